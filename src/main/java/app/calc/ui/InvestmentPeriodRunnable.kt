/*
 * Calls populateRates only when investmentPeriod is non-empty; throws if it is null.
 */
package app.calc.ui

class InvestmentPeriodRunnable(private val fragment: LumpSumTargetFragment?) : Runnable {

    override fun run() {
        if (fragment!!.investmentPeriod!!.length > 0) fragment.populateRates()
    }
}
