/*
 * Loads default rates for LumpSumFragment only when an investment period is entered.
 */
package app.calc.ui

class PeriodCheckTask(val owner: LumpSumFragment) : Runnable {
    override fun run() {
        if (owner.investmentPeriod.isNotEmpty()) {
            owner.loadDefaultRates()
        }
    }
}
