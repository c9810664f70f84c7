/*
 * Applies a year/month choice on LumpSumTargetFragment. It stores the index in selectedUnitIndex,
 * relabels selectYrMonthView and saves the mode. It then recalculates the target at once and has
 * DialogDismissRunnable close the dialog 200 ms later.
 */
package app.calc.ui

import android.content.DialogInterface
import android.os.Handler
import app.prefs.PrefsHelper

// Dialog Item Click to update Year or Month
class YearMonthClickListener(private val fragment: LumpSumTargetFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.selectedUnitIndex = which
        fragment.selectYrMonthView.text = "in " + fragment.unitLabels[which]
        val yearMode: Boolean
        // Index 0 saves yearMode false, and any other index saves true.
        if (fragment.selectedUnitIndex== 0) {
            yearMode = false
        } else {
            yearMode = true
        }
        PrefsHelper.saveMonthYearMode(fragment.requireHostActivity(), yearMode)
        Handler().postDelayed(DialogDismissRunnable(fragment), 200L)
        fragment.calculateTarget()
    }
}
