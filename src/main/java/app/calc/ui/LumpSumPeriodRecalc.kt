package app.calc.ui

/**
 * Reloads the default rates only when the investment period text is non-empty.
 */
internal class LumpSumPeriodRecalc(private val outer: LumpSumFragment) : Runnable {
    override fun run() {
        if (outer.investmentPeriod.length > 0) {
            outer.loadDefaultRates()
        }
    }
}
