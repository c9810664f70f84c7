/*
 * Dialog button handler that opens the app's store listing through a market URI built from the
 * package name, and shows a toast when no installed app can handle it.
 */
package app.ui.listeners

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import com.norrelor.android.activity.HomeActivity

import app.prefs.PrefsHelper

class RateAppListener(val activity: HomeActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val uri = Uri.parse("market://details?id=" + activity.packageName)
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        try {
            activity.startActivity(goToMarket)
            // This line runs only when startActivity didn't throw, so the rated flag stays unset
            // if no market app exists.
            PrefsHelper.setRated(activity, true)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                activity,
                " unable to find market app",
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
