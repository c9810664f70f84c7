package app.calc.ui

/**
 * Checks the period radio, rereads the inputs, and, if a period was entered, recalculates and then
 * reloads the default rates.
 */
internal class LumpSumPeriodSelector(private val outer: LumpSumFragment) : Runnable {
    override fun run() {
        outer.periodRadio.isChecked = true
        outer.readInputs()
        if (outer.investmentPeriod.length > 0) {
            outer.calculate()
            outer.loadDefaultRates()
        }
    }
}
