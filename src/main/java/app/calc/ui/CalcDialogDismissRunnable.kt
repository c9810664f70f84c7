/*
 * Dismisses the fragment's stored dialog; throws if either is null.
 */
package app.calc.ui

class CalcDialogDismissRunnable(private val fragment: SipTargetFragment?) : Runnable {

    override fun run() {
       fragment!!.dialog!!.dismiss()
    }
}
