/*
 * Applies a year/month choice on the lump-sum screen: stores the index and relabels with the
 * chosen yrMonthOptions entry. It saves month mode as true for any index but 0, posts
 * LumpSumDismissTask 200 ms later, and recalculates at once.
 */
package app.calc.ui

import android.content.DialogInterface
import android.os.Handler
import app.prefs.PrefsHelper

class YearMonthSelectListener(val owner: LumpSumFragment) :
    DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, which: Int) {
        //which is the index
        owner.selectedYrMonthIndex = which
        owner.selectYrMonthText.setText("in " + owner.yrMonthOptions[which])

        if (owner.selectedYrMonthIndex == 0) {
            PrefsHelper.saveMonthYearMode(owner.requireHostActivity(), false)
        } else {
            PrefsHelper.saveMonthYearMode(owner.requireHostActivity(), true)
        }

        val handler: Handler = Handler()
        handler.postDelayed(LumpSumDismissTask(owner), 200)

        //finally call calculation
        owner.calculate()
    }
}
