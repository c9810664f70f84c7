/*
 * Turns a tapped rate row into a report. The view tag indexes rateOfReturnList, and that entry's
 * months and rate, with the monthly SIP amount, feed buildSipBreakdown before openReports runs.
 */
package app.calc.ui

import android.view.View

class RateItemComputeListener(val owner: SipCalculatorFragment) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        val idx = view!!.tag as Int
        val months = owner.rateOfReturnList[idx].months
        val rate = owner.rateOfReturnList[idx].rate
        val principal = owner.monthlySipValue

        owner.buildSipBreakdown(principal.toDouble(), months.toDouble(), rate)
        owner.openReports()
    }
}
