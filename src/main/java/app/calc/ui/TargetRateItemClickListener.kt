/*
 * Fills the lump sum target inputs from a tapped rate row. The view's tag gives the row position;
 * the row's months go to the period field, and its rate, possibly cut at the decimal point, goes
 * to the return field. The row is then highlighted and the target recalculated.
 */
package app.calc.ui

import android.view.View
import app.util.AppHelpers
import androidx.core.content.ContextCompat
import com.norrelor.android.R

// Click on a rate row fills the inputs from it and recalculates
class TargetRateItemClickListener(private val fragment: LumpSumTargetFragment?, private val holder: LumpSumTargetFragment.RowPayload) : View.OnClickListener {

    override fun onClick(v: View) {
        // The clicked view's tag must hold an Int position into rateOfReturnList.
        val position = v.tag as Int
        var item = fragment!!.rateOfReturnList!![position].rate.toString()
        // Decimals are cut off depending on the chosen mode and the entered return
        if(position!=0) {
            // For rows other than 0, the first check cuts the decimals only when expReturn has no
            // dot, while the second cuts them regardless of expReturn.
            if (AppHelpers.ratePeriodContains(
                    fragment,
                    "getratePeriod(mActivity)",
                    "Period",
                    false,
                    2,
                    null
                )
            ) if (!fragment.expReturn!!.contains(".")) item =
                item.substring(0, item.indexOf(
                    ".")
                )
            if (AppHelpers.ratePeriodContains(
                    fragment,
                    "getratePeriod(mActivity)",
                    "Rate of Return(%)",
                    false,
                    2,
                    null
                )
            ) item = item.substring(0, item.indexOf(".")
            )
        }
        else
        {
            // Row 0 cuts the decimals only when expReturn has no dot. For example, rate 12.5 with
            // expReturn "12" becomes "12" through substring(0, 2).
            if (!fragment.expReturn!!.contains(".")) item =
                item.substring(0, item.indexOf(
                    ".")
                )
        }
        fragment.investPeriodInput!!.setText(fragment.rateOfReturnList!![position].months.toString())
        fragment.expReturnInput!!.setText(item)
        holder.layout.setBackgroundColor(
            ContextCompat.getColor(
                fragment.requireHostActivity(),
                R.color.lightmorepurple
            )
        )
        // readInputs runs after both fields are written and before calculateTarget.
        fragment.readInputs();
        fragment.calculateTarget()
    }
}
