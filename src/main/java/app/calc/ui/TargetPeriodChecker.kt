package app.calc.ui

/**
 * Checks the period radio and rereads the inputs; if a period was entered, it recalculates the
 * target and repopulates the rates.
 */
internal class TargetPeriodChecker(private val outer: LumpSumTargetFragment) : Runnable {
    override fun run() {
        outer.periodRadio.isChecked = true
        outer.readInputs()
        if (outer.investmentPeriod.length > 0) {
            outer.calculateTarget()
            outer.populateRates()
        }
    }
}
