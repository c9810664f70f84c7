package app.calc.ui

/** Dismisses a dialog after callback delay. */
class DismissDialogRunnable(private val owner: SipCalculatorFragment) : Runnable {

    override fun run() {
        // periodDialog must already be assigned by the time this runs, because it is dismissed
        // unconditionally.
        owner.periodDialog.dismiss()
    }

}
