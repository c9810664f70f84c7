/*
 * Reacts to the rate/period radio group on SipTargetFragment. The checked button's text decides
 * the mode, which is stored in selectedLabel and saved through PrefsHelper before a delayed
 * refresh runnable is posted.
 */
package app.calc.ui

import android.widget.RadioButton
import android.widget.RadioGroup
import app.util.AppHelpers
import app.prefs.PrefsHelper

class PeriodTypeChangeListener(private val fragment: SipTargetFragment) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
          val radioButton = group!!.findViewById<RadioButton>(checkedId)

          // This will get the radiobutton that has changed in its check state
          // Checks whether the radio button is checked or not
          if (radioButton.isChecked) {

              // Only this exact text selects rate mode; any other checked button falls through to
              // Period. Each branch resets its index to 0, re-checks its radio through AppHelpers,
              // and posts PeriodUpdateRunnable or PeriodCheckRunnable 100 ms later on the returned
              // handler.
              if (radioButton!!.text.toString() == "Rate of Return(%)") {
                  fragment.selectedLabel = "Rate of Return(%)"
                  fragment.rateIndex = 0
                  PrefsHelper.saveRatePeriod(fragment.requireHostActivity(), fragment.selectedLabel!!)
                  AppHelpers.setCheckedAndCreateHandler(fragment.rateOfReturnRadio, true).postDelayed(PeriodUpdateRunnable(fragment), 100L)

              } else {
                  fragment.selectedLabel = "Period"
                  fragment. periodIndex = 0
                  PrefsHelper.saveRatePeriod(fragment.requireHostActivity(), fragment.selectedLabel!!)
                  AppHelpers.setCheckedAndCreateHandler(fragment.periodRadio, true).postDelayed(PeriodCheckRunnable(fragment), 100L)
            }
        }
    }
}
