/*
 * Dismisses the fragment's stored dialog; throws if it is null.
 */
package app.calc.ui

class DialogDismissRunnable(private val fragment: LumpSumTargetFragment) : Runnable {

    override fun run() {
        fragment!!.dialog!!.dismiss()
    }

}
