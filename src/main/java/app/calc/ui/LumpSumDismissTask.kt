package app.calc.ui

/**
 * Runnable that dismisses LumpSumFragment's dialog, posted with a delay.
 */
internal class LumpSumDismissTask(private val outer: LumpSumFragment) : Runnable {
    override fun run() {
        outer.dialog.dismiss()
    }
}
