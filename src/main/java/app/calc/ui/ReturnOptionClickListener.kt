package app.calc.ui

import android.content.DialogInterface
import android.os.Handler

/**
 * Puts the chosen rate option into the expected-return field, schedules the dialog dismissal after
 * 200 ms, then rereads the inputs and recalculates the target.
 */
internal class ReturnOptionClickListener(private val outer: LumpSumTargetFragment) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        outer.expReturnInput.setText(outer.rateOptions[i])
        Handler().postDelayed(HomeDialogDismissRunnable(outer), 200L)
        outer.readInputs()
        outer.calculateTarget()
    }
}
