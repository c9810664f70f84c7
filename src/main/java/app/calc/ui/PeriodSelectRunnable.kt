/*
 * Checks periodRadio and calls readInputs. Then, only for a non-empty investmentPeriodValue, it
 * calls calculate before setupDefaultRates.
 */
package app.calc.ui

class PeriodSelectRunnable(private val fragment: SipTargetFragment) : Runnable {

    override fun run() {
        fragment.periodRadio.isChecked = true
        fragment.readInputs()
        if (fragment.investmentPeriodValue.length > 0) {
            fragment.calculate()
            fragment.setupDefaultRates()
        }
    }
}
