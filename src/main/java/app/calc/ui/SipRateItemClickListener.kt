/*
 * Copies a tapped rate row into the SIP calculator's inputs, highlights the row, and recalculates.
 * readInputs and calculate run only after both fields are set, so they see the new values.
 */
package app.calc.ui

import android.view.View
import androidx.core.content.ContextCompat
import com.norrelor.android.R
import app.util.AppHelpers

class SipRateItemClickListener(
    val owner: SipCalculatorFragment,
    val holder: SipCalculatorFragment.ReportRowHolder
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The view tag holds the row index into rateOfReturnList.
        val idx = view!!.tag as Int
        var rateRounded = owner.rateOfReturnList[idx].rate.toString()
        // add a check, if period selected
        if (idx != 0) {
            if (AppHelpers.ratePeriodContains(
                    owner, "getratePeriod(mActivity)",
                    "Period", false
                )
            ) {
                if (!owner.expReturnValue.contains(".")) {
                    // Keeping the text up to the first "." drops the fraction, so "12.5" becomes
                    // "12".
                    rateRounded =
                        rateRounded.substring(0, rateRounded.indexOf("."))
                }
            }


            if (AppHelpers.ratePeriodContains(
                    owner, "getratePeriod(mActivity)",
                    "Rate of Return(%)", false
                )
            ) {
                rateRounded = rateRounded.substring(0, rateRounded.indexOf("."))
            }
        } else {
            if (!owner.expReturnValue.contains(".")) {
                rateRounded =
                    rateRounded.substring(0, rateRounded.indexOf("."))
            }

        }

        //now add to the chosen rate
        if (owner.periodUnit == 0) {
            // Unit 0 shows months divided by 12, so 60 months fills in 5. Unit 1 shows raw months,
            // and any other unit leaves the field unchanged.
            owner.investPeriodInput.setText(
                (owner.rateOfReturnList[idx].months / 12).toString()
            )
        } else if (owner.periodUnit == 1) {
            owner.investPeriodInput.setText(
                owner.rateOfReturnList[idx].months.toString()
            )
        }

        owner.expReturnInput.setText(rateRounded)

        val layout = holder.getLayout()
        layout.setBackgroundColor(ContextCompat.getColor(owner.requireHostActivity(), R.color.lightmorepurple))

        owner.readInputs()
        owner.calculate()
    }
}
