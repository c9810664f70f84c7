/*
 * Opens the calculator picker only while the action bar title equals the lumpsumcaltarget string;
 * otherwise the click does nothing. The dialog is kept in fragment.dialog for the dismiss
 * runnables, and picks go to CalculatorTypeClickListener.
 */
package app.calc.ui

import android.app.AlertDialog
import android.view.View
import com.norrelor.android.R
import com.norrelor.android.activity.HomeActivity

class HomeActionMenuClickListener(private val fragment: LumpSumTargetFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        val appBar = (fragment.requireHostActivity() as HomeActivity).supportActionBar
        if (appBar!!.title.toString() ==fragment.getString(R.string.lumpsumcaltarget)) {
            val builder = AlertDialog.Builder(fragment.requireHostActivity(),R.style.MyAlertDialogStyle)
            // Item 3 starts out checked, and CalculatorTypeClickListener opens nothing for it.
            builder.setSingleChoiceItems(fragment.calculatorTitles, 3, CalculatorTypeClickListener(fragment))
            fragment.dialog = builder.create().apply { setTitle("Select The Action") }
            fragment.dialog!!.setCanceledOnTouchOutside(true)
            fragment.dialog!!.show()
        }
    }
}
