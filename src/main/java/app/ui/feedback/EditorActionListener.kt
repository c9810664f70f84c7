/*
 * Clicks the given button when the keyboard's Done action fires, so pressing Done acts like
 * tapping that button.
 */
package app.ui.feedback

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView

class EditorActionListener(val button: Button) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        var isEditorHandlingAction = false
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            button.performClick()
            isEditorHandlingAction = true
        }
        // True only for IME_ACTION_DONE; any other action returns false, so the system's default
        // handling still applies.
        return isEditorHandlingAction
    }
}
