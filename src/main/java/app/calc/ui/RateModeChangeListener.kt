/*
 * Reacts to LumpSumFragment's rate/period radio group. It records the chosen mode, resets that
 * mode's cycle index, saves the mode through PrefsHelper, rechecks the matching radio, and posts a
 * follow-up task 100 ms later.
 */
package app.calc.ui

import android.os.Handler
import android.widget.RadioButton
import android.widget.RadioGroup

import app.prefs.PrefsHelper
import app.util.AppHelpers

internal class RateModeChangeListener(private val owner: LumpSumFragment) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val selected = group.findViewById<RadioButton>(checkedId)
        if (selected.isChecked) {
            val handler: Handler
            val runnable: Runnable
            // Any button whose label is not exactly "Rate of Return(%)" is handled as Period mode.
            if (selected.text.toString() == "Rate of Return(%)") {
                owner.ratePeriodMode = "Rate of Return(%)"
                owner.rateCycleIndex = 0
                PrefsHelper.saveRatePeriod(owner.requireHostActivity(), owner.ratePeriodMode)
                handler = AppHelpers.setCheckedAndCreateHandler(owner.rateOfReturnRadio, true)
                runnable = PeriodCheckTask(owner)
            } else {
                owner.ratePeriodMode = "Period"
                owner.periodCycleIndex = 0
                PrefsHelper.saveRatePeriod(owner.requireHostActivity(), owner.ratePeriodMode)
                handler = AppHelpers.setCheckedAndCreateHandler(owner.periodRadio, true)
                runnable = LumpSumPeriodRecalc(owner)
            }
            // The delay lets the radio change take effect before PeriodCheckTask or
            // LumpSumPeriodRecalc reads the fragment's inputs.
            handler.postDelayed(runnable, 100L)
        }
    }
}
