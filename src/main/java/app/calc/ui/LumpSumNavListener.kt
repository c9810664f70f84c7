/*
 * Switches from the lump-sum interest screen to another calculator chosen in its action dialog.
 * The chosen index is saved on the fragment. Indices 0 to 3 each create a retained fragment with a
 * "title" argument and show it through HomeActivity. Index 4, which CalcTypeNavListener maps to
 * LumpSumInterestFragment, matches no branch here. An InterestDialogDismisser is then posted 50 ms
 * later, so the dialog closes for every choice, even one that opens nothing.
 */
package app.calc.ui

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import com.norrelor.android.activity.HomeActivity

class LumpSumNavListener(val owner: LumpSumInterestFragment) :
    DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, which: Int) {
        //which is the index
        owner.selectedYrMonthIndex = which
        // The branch numbers must follow the order of owner.calcOptions, since which is a position
        // in the array that LumpSumTypeMenuListener hands to setSingleChoiceItems.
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

            2 -> {
                val activity: HomeActivity = owner.requireHostActivity() as HomeActivity
                val calcFragment: LumpSumFragment = LumpSumFragment()
                calcFragment.retainInstance = true
                val bundle = Bundle()
                bundle.putString("title", "LumpSum Calculator")
                calcFragment.arguments = bundle
                activity.showFragment(calcFragment)
            }

            3 -> {
                val activity: HomeActivity = owner.requireHostActivity() as HomeActivity
                val calcFragment: LumpSumTargetFragment = LumpSumTargetFragment()
                calcFragment.retainInstance = true
                val bundle = Bundle()
                bundle.putString("title", "LumpSum Target Calculator")
                calcFragment.arguments = bundle
                activity.showFragment(calcFragment)
            }


        }

        // Because it is posted, the dismiss runs after this click callback has returned.
        val handler: Handler = Handler()
        handler.postDelayed(InterestDialogDismisser(owner), 50)

    }
}
