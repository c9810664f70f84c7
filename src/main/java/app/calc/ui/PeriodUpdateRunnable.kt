/*
 * Same steps as PeriodCheckRunnable: readInputs, then setupDefaultRates only for a non-empty
 * investmentPeriodValue.
 */
package app.calc.ui

class PeriodUpdateRunnable(private val fragment: SipTargetFragment?) : Runnable {

    override fun run() {
        fragment!!.readInputs();
        if (fragment!!.investmentPeriodValue.length > 0) fragment.setupDefaultRates()
    }
}
