package app.calc.ui

/**
 * Repopulates the rates only when the investment period text is non-empty.
 */
internal class TargetPeriodRecalc(private val outer: LumpSumTargetFragment) : Runnable {
    override fun run() {
        if (outer.investmentPeriod.length > 0) {
            outer.populateRates()
        }
    }
}
