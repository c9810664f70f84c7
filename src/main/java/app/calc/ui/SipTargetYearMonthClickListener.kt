/*
 * Applies a year/month choice on SipTargetFragment. It stores the index in periodUnit, relabels
 * selectPeriodText and saves the mode. It then recalculates at once and dismisses the dialog 200
 * ms later.
 */
package app.calc.ui

import android.content.DialogInterface
import android.os.Handler
import app.prefs.PrefsHelper

// Dialog Item Click to update Year or Month
class SipTargetYearMonthClickListener(private val fragment: SipTargetFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.periodUnit = which
        fragment.selectPeriodText.text = "in " + fragment.yearMonthLabels[which]
        val yearMode: Boolean
        // Index 0 saves yearMode false, and any other index, such as 1, saves true.
        if (fragment.periodUnit == 0) {
            yearMode = false
        } else {
            yearMode = true
        }
        PrefsHelper.saveMonthYearMode(fragment.requireHostActivity(), yearMode)
        Handler().postDelayed(SipDialogDismisser(fragment), 200L)
        fragment.calculate()
    }
}
