/*
 * Puts the chosen rateOptions entry into the expected-return field and schedules the dialog
 * dismissal 200 ms out. It then recalculates at once by calling readInputs and then calculate.
 */
package app.calc.ui

import android.content.DialogInterface
import android.os.Handler

// Dialog item click to set the expected return
class ExpReturnClickListener(private val fragment: SipTargetFragment?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment!!.expReturnInput.setText(fragment.rateOptions[which])
        Handler().postDelayed(SipDialogDismissLater(fragment),200L)
        fragment.readInputs()
        fragment.calculate()
    }
}
