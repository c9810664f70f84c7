package app.calc.ui

/**
 * Runnable that dismisses SipTargetFragment's dialog, posted with a delay.
 */
internal class SipDialogDismisser(private val outer: SipTargetFragment) : Runnable {
    override fun run() {
        outer.dialog.dismiss()
    }
}
