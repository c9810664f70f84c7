package app.calc.ui

/**
 * SipYearMonthListener posts this 200 ms after a period unit is picked, to close the owner's
 * dialog.
 */
class DialogDismissTask(val owner: SipCalculatorFragment) : Runnable {
    override fun run() {
        owner.dialog.dismiss()
    }
}
