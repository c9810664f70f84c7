/*
 * Dialog button handler that closes the home activity whichever button was pressed.
 */
package app.ui.listeners

import android.content.DialogInterface

import com.norrelor.android.activity.HomeActivity

class ExitListener(val activity: HomeActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.finish()
    }
}
