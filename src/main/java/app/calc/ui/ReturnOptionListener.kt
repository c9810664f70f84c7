/*
 * Puts the tapped rate option into the expected-return field, schedules LumpSumDismissLater after
 * 200 ms, then re-reads the inputs and recalculates.
 */
package app.calc.ui

import android.content.DialogInterface
import android.os.Handler

class ReturnOptionListener(private val owner: LumpSumFragment) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        owner.expReturnInput.setText(owner.rateOptions[which])
        Handler().postDelayed(LumpSumDismissLater(owner), 200L)
        owner.readInputs()
        owner.calculate()
    }

}
