/*
 * Click handler that performs the home activity's back action and then hides the soft keyboard
 * from the window that holds focus.
 */
package app.ui.listeners

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.norrelor.android.activity.HomeActivity

class HideKeyboardListener(val activity: HomeActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        // The back action runs first, so the focus read below is whatever remains after it.
        activity.onBackPressed()

        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // Without a focused view a throwaway view supplies the window token.
        val view = activity.currentFocus
        val target = view ?: View(activity)

        imm.hideSoftInputFromWindow(target.windowToken, 0)
    }
}
