/*
 * Handles a pick in the calculator dialog opened by HomeActionMenuClickListener. It records the
 * index, shows a new calculator fragment in HomeActivity with an options menu and a "title"
 * argument, and then schedules the dialog's dismissal.
 */
package app.calc.ui

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import androidx.fragment.app.Fragment
import com.norrelor.android.activity.HomeActivity

// Dialog item click to open the chosen calculator
class CalculatorTypeClickListener(private val fragment: LumpSumTargetFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // selectedUnitIndex is also the field YearMonthClickListener sets for its year/month
        // choice, so this write changes that shared value as well.
        fragment.selectedUnitIndex= which
        // Index 3, the item HomeActionMenuClickListener preselects, opens no fragment, and neither
        // does any other index not listed; only the delayed dismissal below runs for them.
        when(which) {
            0-> {
                (fragment.requireHostActivity() as HomeActivity).showFragment(SipCalculatorFragment().apply {
                    setHasOptionsMenu(true)
                    arguments = Bundle().apply {
                        putString("title", "SIP Calculator")
                    }
                } as Fragment)
            }

            1-> {
                val siptargetCalcFragment=SipTargetFragment()
                siptargetCalcFragment.setHasOptionsMenu(true)
                siptargetCalcFragment.arguments = Bundle().apply { putString("title", "SIP Target Calculator") }
                (fragment.requireHostActivity() as HomeActivity).showFragment(siptargetCalcFragment)
            }

            2-> {
                val lumpSumCalculatorFragment=LumpSumFragment()
                lumpSumCalculatorFragment.setHasOptionsMenu(true)
                lumpSumCalculatorFragment.arguments = Bundle().apply { putString("title", "LumpSum Calculator") }
                (fragment.requireHostActivity() as HomeActivity).showFragment(lumpSumCalculatorFragment)
            }

            4-> {
                val lumpSumInterestCalculatorFragment=LumpSumInterestFragment()
                lumpSumInterestCalculatorFragment.setHasOptionsMenu(true)
                lumpSumInterestCalculatorFragment.arguments = Bundle().apply { putString("title", "LumpSum Interest Calculator") }
                (fragment.requireHostActivity() as HomeActivity).showFragment(lumpSumInterestCalculatorFragment)
            }
        }
        // Runs for every index: TargetDialogDismisser is posted 50 ms later on the current
        // thread's looper.
        Handler().postDelayed(TargetDialogDismisser(fragment), 50L)
    }
}
