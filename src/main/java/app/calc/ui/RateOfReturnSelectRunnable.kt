/*
 * Checks rateOfReturnRadio and calls readInputs. Then, only for a non-empty investmentPeriodValue,
 * it calls calculate before setupDefaultRates.
 */
package app.calc.ui

class RateOfReturnSelectRunnable(private val fragment: SipTargetFragment) : Runnable {

    override fun run() {
        fragment.rateOfReturnRadio.isChecked = true
        fragment.readInputs()
        if (fragment.investmentPeriodValue.length > 0) {
            fragment.calculate()
            fragment.setupDefaultRates()
        }
    }
}
