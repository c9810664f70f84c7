package app.calc.ui

/**
 * Repopulates the rate options only when the monthly SIP value text is non-empty.
 */
internal class MonthlySipPeriodRecalc(private val outer: SipCalculatorFragment) : Runnable {
    override fun run() {
        if (outer.monthlySipValue.length > 0) {
            outer.populateRateOptions()
        }
    }
}
