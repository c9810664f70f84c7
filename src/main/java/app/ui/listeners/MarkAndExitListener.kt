/*
 * Dialog button handler that records the app as rated in preferences, then closes the home
 * activity.
 */
package app.ui.listeners

import android.content.DialogInterface

import com.norrelor.android.activity.HomeActivity

import app.prefs.PrefsHelper

class MarkAndExitListener(val activity: HomeActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        PrefsHelper.setRated(activity, true)
        activity.finish()
    }
}
