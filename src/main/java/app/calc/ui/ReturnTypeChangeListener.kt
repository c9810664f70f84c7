/*
 * Reacts to the rate/period radio group on LumpSumTargetFragment. The checked button's text sets
 * rateLabel, which is saved through PrefsHelper before a delayed refresh runnable is posted.
 */
package app.calc.ui

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import app.util.AppHelpers
import app.prefs.PrefsHelper

class ReturnTypeChangeListener(private val fragment: LumpSumTargetFragment) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // The checked view must be a RadioButton, or the cast throws.
        val radioButton = group!!.findViewById<View>(checkedId) as RadioButton

        // This will get the radiobutton that has changed in its check state
        // Checks whether the radio button is checked or not
        if (radioButton.isChecked) {

            // Only this exact text picks rate mode, which resets rateIndex and posts
            // TargetPeriodRecalc after 100 ms. Any other button means Period, which resets
            // periodIndex and posts InvestmentPeriodRunnable after 100 ms.
            if (radioButton!!.text.toString() == "Rate of Return(%)") {
                fragment.rateLabel = "Rate of Return(%)"
                fragment.rateIndex = 0
                PrefsHelper.saveRatePeriod(fragment.requireHostActivity(), fragment.rateLabel!!)
                AppHelpers.setCheckedAndCreateHandler(fragment.rateOfReturnRadio, true).postDelayed(TargetPeriodRecalc(fragment), 100L)
            } else {
                fragment.rateLabel = "Period"
                fragment.periodIndex = 0
                PrefsHelper.saveRatePeriod(fragment.requireHostActivity(), fragment.rateLabel!!)
                AppHelpers.setCheckedAndCreateHandler(fragment.periodRadio, true).postDelayed(InvestmentPeriodRunnable(fragment), 100L)
            }
        }
    }
}
