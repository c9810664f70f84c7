/*
 * Checks the rate-of-return radio and rereads inputs. It recalculates and reloads default rates
 * only when an investment period is present.
 */
package app.calc.ui

class RateOfReturnSelectTask(val owner: LumpSumFragment) : Runnable {
    override fun run() {
        owner.rateOfReturnRadio.setChecked(true)

        owner.readInputs()

        if (owner.investmentPeriod.isNotEmpty()) {
            owner.calculate()
            owner.loadDefaultRates()
        }

    }
}
