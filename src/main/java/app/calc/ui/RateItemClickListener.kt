/*
 * Handles a click on one row of the rate list in a LumpSumFragment. The row's rate and month count
 * are copied into the fragment's return and period inputs. The clicked row is then highlighted,
 * and the fragment reads its inputs and recalculates.
 */
package app.calc.ui

import android.view.View
import androidx.core.content.ContextCompat
import app.util.AppHelpers
import com.norrelor.android.R

class RateItemClickListener(val fragment: LumpSumFragment, val holder: LumpSumFragment.RowHolder) :
    View.OnClickListener {

    override fun onClick(view: View) {
        // the row position is kept in the clicked view's tag
        val position = view.tag as Int
        // The rate is used as text, and may be cut down below to the part before its ".", so
        // "12.5" becomes "12".
        var modifiedEtPeriod: String =
            fragment.rateOfReturnList.get(position).rate.toString()
        // Row 0 is cut only when expReturn has no "."; other rows are cut based on the two
        // AppHelpers checks.
        if (position != 0) {
            if (AppHelpers.ratePeriodContains(fragment, "getratePeriod(mActivity)", "Period")) if (!fragment.expReturn.contains(
                    "."
                )
            ) modifiedEtPeriod = modifiedEtPeriod.substring(0, modifiedEtPeriod.indexOf("."))
            if (AppHelpers.ratePeriodContains(
                    fragment,
                    "getratePeriod(mActivity)",
                    "Rate of Return(%)"
                )
            ) modifiedEtPeriod = modifiedEtPeriod.substring(0, modifiedEtPeriod.indexOf("."))
        } else {
            if (!fragment.expReturn.contains(".")) modifiedEtPeriod =
                modifiedEtPeriod.substring(0, modifiedEtPeriod.indexOf("."))
        }

        // Index 0 shows whole years, using integer division, so 30 months gives 2; index 1 shows
        // the month count as it is.
        if (fragment.selectedYrMonthIndex == 0) {
            fragment.investPeriodInput.setText((fragment.rateOfReturnList.get(position).months / 12).toString())
        } else if (fragment.selectedYrMonthIndex == 1) {
            fragment.investPeriodInput.setText((fragment.rateOfReturnList.get(position).months).toString())
        }
        fragment.expReturnInput.setText(modifiedEtPeriod.toString())
        fragment.investPeriodInput.setText((fragment.rateOfReturnList.get(position).months).toString())

        // Only this row's background is changed here; other rows keep their current color.
        holder.layout.setBackgroundColor(ContextCompat.getColor(fragment.requireActivity(), R.color.lightmorepurple))
        // These run after the inputs have been filled with the clicked row's values.
        fragment.readInputs()
        fragment.calculate()

    }
}
