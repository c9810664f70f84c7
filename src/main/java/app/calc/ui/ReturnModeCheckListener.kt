/*
 * Switches SipCalculatorFragment between "Rate of Return(%)" and "Period" modes when its radio
 * group changes. It saves the mode label to preferences and resets that mode's cursor. Follow-up
 * work is posted 100 ms later on the handler returned by AppHelpers.setCheckedAndCreateHandler.
 */
package app.calc.ui

import android.os.Handler
import android.widget.RadioButton
import android.widget.RadioGroup
import app.prefs.PrefsHelper
import app.util.AppHelpers

class ReturnModeCheckListener(val owner: SipCalculatorFragment) :
    RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // checkedId is the RadioButton selected
        val rb = group!!.findViewById(checkedId) as RadioButton
        // Only the newly checked button acts. Any button whose text is not exactly "Rate of
        // Return(%)" takes the Period branch.
        if (rb.isChecked) {
            if (rb.text.toString() == "Rate of Return(%)") {
                owner.rateLabel = "Rate of Return(%)"
                owner.rateCursor = 0
                PrefsHelper.saveRatePeriod(owner.requireHostActivity(), owner.rateLabel)
                val handler: Handler =
                    AppHelpers.setCheckedAndCreateHandler(owner.rateOfReturnRadio, true)
                handler.postDelayed(MonthlySipPeriodRecalc(owner), 100)
            } else {
                //rate of return is not
                owner.rateLabel = "Period"
                owner.periodCursor = 0
                PrefsHelper.saveRatePeriod(owner.requireHostActivity(), owner.rateLabel)
                val handler: Handler =
                    AppHelpers.setCheckedAndCreateHandler(owner.periodRadio, true)
                // MonthSipCheckTask repopulates the rate options only if a monthly SIP value is
                // entered.
                handler.postDelayed(MonthSipCheckTask(owner), 100)
            }
        }
    }
}
