/*
 * Handles a pick in the calculator-type dialog. It stores the chosen index as the fragment's
 * period unit, opens the matching calculator in HomeActivity with a title argument, and then
 * dismisses the dialog after a short delay. Index 1, and any index above 4, opens nothing but
 * still stores the index and schedules the dismissal.
 */
package app.calc.ui

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler

import androidx.fragment.app.Fragment

import com.norrelor.android.activity.HomeActivity

internal class CalcTypeClickListener(private val outer: SipTargetFragment) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) {
        // The index is stored before navigating, so it changes periodUnit even when no screen
        // opens; RateOptionClickListener reads periodUnit to choose years or months.
        outer.periodUnit = which
        when (which) {
            0 -> {
                val activity = outer.requireHostActivity() as HomeActivity
                val fragment: Fragment = SipCalculatorFragment()
                fragment.retainInstance = true
                val bundle = Bundle()
                // Every new screen gets a title, because BaseFragment.onViewCreated reads it with
                // a non-null assertion.
                bundle.putString("title", "SIP Calculator")
                fragment.arguments = bundle
                activity.showFragment(fragment)
            }
            2 -> {
                val activity = outer.requireHostActivity() as HomeActivity
                val fragment: Fragment = LumpSumFragment()
                fragment.retainInstance = true
                val bundle = Bundle()
                bundle.putString("title", "LumpSum Calculator")
                fragment.arguments = bundle
                activity.showFragment(fragment)
            }
            3 -> {
                val activity = outer.requireHostActivity() as HomeActivity
                val fragment: Fragment = LumpSumTargetFragment()
                fragment.retainInstance = true
                val bundle = Bundle()
                bundle.putString("title", "LumpSum Target Calculator")
                fragment.arguments = bundle
                activity.showFragment(fragment)
            }
            4 -> {
                val activity = outer.requireHostActivity() as HomeActivity
                val fragment: Fragment = LumpSumInterestFragment()
                fragment.retainInstance = true
                val bundle = Bundle()
                bundle.putString("title", "LumpSum Interest Calculator")
                fragment.arguments = bundle
                activity.showFragment(fragment)
            }
        }
        // The dismissal is posted 50 ms later on the current thread's looper, not run here.
        Handler().postDelayed(CalcDialogDismissRunnable(outer), 50L)
    }
}
