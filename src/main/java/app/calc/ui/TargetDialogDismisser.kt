package app.calc.ui

/**
 * Runnable that dismisses LumpSumTargetFragment's dialog, posted with a delay.
 */
internal class TargetDialogDismisser(private val outer: LumpSumTargetFragment) : Runnable {
    override fun run() {
        outer.dialog.dismiss()
    }
}
