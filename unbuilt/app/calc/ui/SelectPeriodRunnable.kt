package app.calc.ui

/** Selects the period radio button and calculates the result after callback delay. */
class SelectPeriodRunnable(private val owner: SipCalculatorFragment) : Runnable {

    override fun run() {
        owner.periodRadio.isChecked = true
        owner.calculateOptionsBreak()
        // The radio and break options update every time, but the result and rate options are
        // computed only once a monthly SIP value exists.
        if (owner.monthlySipValue.isNotEmpty()) {
            owner.calculate()
            owner.populateRateOptions()
        }
    }

}
