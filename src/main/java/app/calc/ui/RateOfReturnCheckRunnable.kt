/*
 * Checks rateOfReturnRadio and calls readInputs. With a non-empty investmentPeriod, it then calls
 * calculateTarget before populateRates.
 */
package app.calc.ui

class RateOfReturnCheckRunnable(private val fragment: LumpSumTargetFragment?) : Runnable {

    override fun run() {
        fragment!!.rateOfReturnRadio.isChecked = true
        fragment.readInputs();
        if (fragment!!.investmentPeriod!!.length > 0){ fragment.calculateTarget();fragment.populateRates()}
    }
}
