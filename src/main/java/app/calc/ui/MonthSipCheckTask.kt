/*
 * Rebuilds the SIP rate options, but only when a monthly SIP value has been entered.
 */
package app.calc.ui

class MonthSipCheckTask(val owner: SipCalculatorFragment) : Runnable {
    override fun run() {
        if (owner.monthlySipValue.isNotEmpty()) {
            owner.populateRateOptions()
        }
    }
}
