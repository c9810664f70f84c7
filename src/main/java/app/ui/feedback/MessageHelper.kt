/*
 * Helper functions that activities call for user feedback: a long, accent-colored Snackbar with
 * white text attached to the content root, dismissal of the soft keyboard, and number formatting
 * in the device locale. showSnackbar calls hideKeyboard before showing the bar.
 */
package app.ui.feedback

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.snackbar.Snackbar
import com.norrelor.android.R

import java.text.NumberFormat
import java.util.Locale

object  MessageHelper
{
    fun showSnackbar(activity: Activity, message: String?) {
        val contentView = activity.findViewById<View>(android.R.id.content)
        // The message is force-unwrapped, so passing null throws instead of showing an empty bar.
        val snackbar = Snackbar.make(contentView, message!!, Snackbar.LENGTH_LONG)
        val sbView = snackbar.view
        sbView.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccent))
        val textView = sbView.findViewById<TextView>(R.id.snackbar_text)
        textView.setTextColor(ContextCompat.getColor(activity, R.color.white))
        hideKeyboard(activity)
        snackbar.show()
    }
    fun hideKeyboard(activity: Activity) {
        // Check if no view has focus:
        val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // When nothing has focus, a new View is used so there is still a view to take a window
        // token from.
        val currentFocusedView = activity.currentFocus ?: View(activity)
        inputManager.hideSoftInputFromWindow(
            currentFocusedView.windowToken,
            0
        )
    }
    // Uses the default locale's grouping and separators. With wholeNumbers, fractions are rounded
    // with the format's default HALF_EVEN mode, so 1234.5 gives "1,234" and 1235.5 gives "1,236"
    // in an English locale. Otherwise up to three decimals are kept, so 2.34567 gives "2.346".
    fun formatNumber(value: Double, wholeNumbers: Boolean,mActivity: Activity): String {
        var format = NumberFormat.getInstance(Locale.getDefault())
        if (wholeNumbers) {
            format.minimumFractionDigits = 0
            format.maximumFractionDigits = 0
        }
        var rnd = format.format(value)

        return rnd
    }

}
