/*
 * Shows the calculator matching the option picked in a dialog owned by a SipCalculatorFragment,
 * then closes that dialog. The picked index is always stored on the fragment as periodUnit.
 * Indexes 1 to 4 each open their own calculator fragment through HomeActivity, with a title
 * argument and retainInstance set. Any other index opens nothing but still closes the dialog.
 */
package app.calc.ui

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import com.norrelor.android.activity.HomeActivity

class CalculatorMenuListener(val fragment: SipCalculatorFragment) : DialogInterface.OnClickListener {

    /**
     * which is the index of the option picked in the dialog; it is also saved as periodUnit on the
     * owning fragment before any navigation.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.periodUnit = which
        // Only 1 to 4 have branches, so index 0 or anything else skips navigation entirely.
        when (which) {
            1 -> {
                (fragment.requireActivity() as HomeActivity).showFragment(SipTargetFragment().apply {
                    retainInstance = true
                    val bundle = Bundle()
                    bundle.putString("title", "SIP Target Calculator")
                    arguments = bundle
                })
            }
            2 -> {
                (fragment.requireActivity() as HomeActivity).showFragment(LumpSumFragment().apply {
                    retainInstance = true
                    val bundle = Bundle()
                    bundle.putString("title", "LumpSum Calculator")
                    arguments = bundle
                })
            }
            3 -> {
                (fragment.requireActivity() as HomeActivity).showFragment(LumpSumTargetFragment().apply {
                    retainInstance = true
                    val bundle = Bundle()
                    bundle.putString("title", "LumpSum Target Calculator")
                    arguments = bundle
                })
            }
            4 -> {
                (fragment.requireActivity() as HomeActivity).showFragment(LumpSumInterestFragment().apply {
                    retainInstance = true
                    val bundle = Bundle()
                    bundle.putString("title", "LumpSum Interest Calculator")
                    arguments = bundle
                })
            }
        }
        // The dismiss is posted to run 50 ms later through a Handler on the current thread's
        // looper, rather than called at once inside the click callback.
        Handler().postDelayed({
            fragment.dialog.dismiss()
        }, 50)

    }
}
