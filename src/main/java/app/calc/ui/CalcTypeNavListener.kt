/*
 * Opens the calculator screen picked in a single-choice dialog shown over LumpSumFragment, then
 * closes that dialog. The click index is stored on the fragment and mapped to a new fragment with
 * a "title" argument, which HomeActivity.showFragment displays. Index 2 and any index outside 0..4
 * open nothing. For every index, a LumpSumDialogDismisser is posted 50 ms later, so the dialog
 * closes after this callback returns.
 */
package app.calc.ui

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import com.norrelor.android.activity.HomeActivity

class CalcTypeNavListener(val owner: LumpSumFragment) :
    DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, which: Int) {
        //which is the index
        owner.selectedYrMonthIndex = which
        // Each branch builds a fresh fragment and marks it retained across configuration changes.
        // It passes the action-bar title through the "title" bundle entry.
        when (which) {
            0 -> {
                val activity: HomeActivity = owner.requireHostActivity() as HomeActivity
                val calcFragment:SipCalculatorFragment= SipCalculatorFragment()
                calcFragment.retainInstance = true
                val bundle = Bundle()
                bundle.putString("title", "SIP Calculator")
                calcFragment.arguments = bundle
                activity.showFragment(calcFragment)
            }
            1 -> {
                val activity: HomeActivity = owner.requireHostActivity() as HomeActivity
                val calcFragment:SipTargetFragment= SipTargetFragment()
                calcFragment.retainInstance = true
                val bundle = Bundle()
                bundle.putString("title", "SIP Target Calculator")
                calcFragment.arguments = bundle
                activity.showFragment(calcFragment)
            }

            3 -> {
                val activity: HomeActivity = owner.requireHostActivity() as HomeActivity
                val calcFragment:LumpSumTargetFragment= LumpSumTargetFragment()
                calcFragment.retainInstance = true
                val bundle = Bundle()
                bundle.putString("title", "LumpSum Target Calculator")
                calcFragment.arguments = bundle
                activity.showFragment(calcFragment)
            }

            4 -> {
                val activity: HomeActivity = owner.requireHostActivity() as HomeActivity
                val calcFragment:LumpSumInterestFragment= LumpSumInterestFragment()
                calcFragment.retainInstance = true
                val bundle = Bundle()
                bundle.putString("title", "LumpSum Interest Calculator")
                calcFragment.arguments = bundle
                activity.showFragment(calcFragment)
            }
        }

        // A no-argument Handler binds to the looper of the thread running the click, here the main
        // thread, so the dismisser runs there as a later message.
        val handler: Handler = Handler()
        handler.postDelayed(LumpSumDialogDismisser(owner), 50)

    }
}
