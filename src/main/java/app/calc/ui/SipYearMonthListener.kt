/*
 * Applies a years/months choice on the SIP calculator. Index 0 is saved to preferences as false
 * and any other index as true. The label becomes "in " plus the chosen periodUnitLabels entry.
 * DismissDialogRunnable is posted 200 ms later, while calculate runs at once, before the dialog
 * closes.
 */
package app.calc.ui

import android.content.DialogInterface
import android.os.Handler
import app.prefs.PrefsHelper

class SipYearMonthListener(val owner: SipCalculatorFragment) :
    DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, which: Int) {
        // periodUnit decides the period display in SipRateItemClickListener: 0 for years, 1 for
        // months.
        owner.periodUnit = which
        owner.selectYrMonthText.setText("in " + owner.periodUnitLabels[which])

        if (owner.periodUnit == 0) {
            PrefsHelper.saveMonthYearMode(owner.requireHostActivity(), false)
        } else {
            PrefsHelper.saveMonthYearMode(owner.requireHostActivity(), true)
        }

        val handler: Handler = Handler()
        handler.postDelayed(DismissDialogRunnable(owner), 200)

        //finally call calculation
        owner.calculate()
    }
}
