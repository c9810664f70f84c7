package app.calc.ui

/**
 * Closes the owner's calculator picker. The Years/Months dialog is kept in periodDialog, and
 * SipYearMonthListener closes it with DismissDialogRunnable.
 */
class DialogDismissTask(val owner: SipCalculatorFragment) : Runnable {
    override fun run() {
        owner.dialog.dismiss()
    }
}
