/*
 * Handles a tap on a rate row in SipTargetFragment. The row's rate becomes the expected-return
 * text, and its months fill the period field according to periodUnit. The row is then highlighted,
 * and the fragment rereads its inputs and recalculates.
 */
package app.calc.ui

import android.view.View

import androidx.core.content.ContextCompat

import app.util.AppHelpers

import com.norrelor.android.R

internal class RateOptionClickListener(
    private val outer: SipTargetFragment,
    private val holder: SipTargetFragment.RateRowHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The row view's tag must be an Int index into rateOfReturnList.
        val tag = view.tag as Int
        var s = outer.rateOfReturnList[tag].rate.toString()
        if (tag != 0) {
            if (AppHelpers.ratePeriodContains(
                    outer,
                    "getratePeriod(mActivity)",
                    "Period",
                    false
                )
            ) {
                if (!outer.expReturnValue.contains(".")) {
                    s = s.substring(0, s.indexOf("."))
                }
            }
            if (AppHelpers.ratePeriodContains(
                    outer,
                    "getratePeriod(mActivity)",
                    "Rate of Return(%)",
                    false
                )
            ) {
                // Cutting the string at the decimal point turns a rate such as "12.0" into "12".
                s = s.substring(0, s.indexOf("."))
            }
        } else {
            // For the first row, the fraction is kept only when the current expected-return text
            // already has a point.
            if (!outer.expReturnValue.contains(".")) {
                s = s.substring(0, s.indexOf("."))
            }
        }
        // With periodUnit 0, months are shown as whole years, so 30 becomes 2; with 1 they are
        // shown as they are; other units leave the field unchanged.
        when (outer.periodUnit) {
            0 -> {
                outer.investPeriodInput.setText((outer.rateOfReturnList[tag].months / 12).toString())
            }
            1 -> {
                outer.investPeriodInput.setText(outer.rateOfReturnList[tag].months.toString())
            }
        }
        outer.expReturnInput.setText(s)
        when (outer.periodUnit) {
            0 -> {
                outer.investPeriodInput.setText((outer.rateOfReturnList[tag].months / 12).toString())
            }
            1 -> {
                outer.investPeriodInput.setText(outer.rateOfReturnList[tag].months.toString())
            }
        }
        holder.layout.setBackgroundColor(
            ContextCompat.getColor(
                outer.requireHostActivity(),
                R.color.lightmorepurple
            )
        )
        outer.readInputs()
        outer.calculate()
    }
}
