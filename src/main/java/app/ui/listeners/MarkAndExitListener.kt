package app.ui.listeners

import android.content.DialogInterface

import com.norrelor.android.activity.HomeActivity

import c.b.b.b.b.b_2

class MarkAndExitListener(val activity: HomeActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Called with true before finishing. The pressed button is not checked.
        b_2.P(activity, true)
        activity.finish()
    }
}
