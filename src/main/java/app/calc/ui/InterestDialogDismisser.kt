/*
 * Closes the dialog held by a LumpSumInterestFragment when it runs as a posted Runnable.
 */
package app.calc.ui

class InterestDialogDismisser(val owner: LumpSumInterestFragment) :
    Runnable {
    override fun run() {
        owner.dialog.dismiss()
    }
}
