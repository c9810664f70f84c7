package app.calc.ui

/**
 * LumpSumNavListener posts this 50 ms after a calculator pick, to close the owner's dialog.
 */
class LumpSumDismissTask2(val owner: LumpSumInterestFragment) :
    Runnable {
    override fun run() {
        owner.dialog.dismiss()
    }
}
