/*
 * Checks the rate-of-return radio and rereads inputs. It recalculates and repopulates rate options
 * only when monthSip is non-empty.
 */
package app.calc.ui

class PeriodRadioSelectTask(val owner: SipCalculatorFragment) : Runnable {
    override fun run() {
        owner.rateofreturnRadioBtn.setChecked(true)

        owner.readInputs()

        if (owner.monthSip.isNotEmpty()) {
            owner.calculate()
            owner.populateRateOptions()
        }

    }
}
