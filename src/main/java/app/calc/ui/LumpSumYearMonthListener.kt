/*
 * Applies a year/month choice on the lump-sum interest screen: stores the index, shows "in " plus
 * the matching yearMonthList entry, then recalculates.
 */
package app.calc.ui

import android.content.DialogInterface

class LumpSumYearMonthListener(val owner: LumpSumInterestFragment) :
    DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, which: Int) {
        //which is the index
        owner.selectedYrMonthIndex = which
        owner.selectYrMonth.setText("in " + owner.yearMonthList[which])
        //finally call calculation
        owner.calculate()
    }
}
