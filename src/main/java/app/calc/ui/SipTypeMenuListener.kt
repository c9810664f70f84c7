/*
 * Opens the calculator-choice dialog from the SIP screen, only while the action-bar title equals
 * the sipcal string. Entries come from owner.calculatorNames with index 0 preselected, and choices
 * go to CalculatorMenuListener. The dialog is kept in owner.dialog for later dismissal, and a
 * touch outside it also closes it.
 */
package app.calc.ui

import android.app.AlertDialog
import android.view.View
import androidx.appcompat.app.ActionBar
import app.util.AppHelpers
import com.norrelor.android.R
import com.norrelor.android.activity.HomeActivity

class SipTypeMenuListener(val owner: SipCalculatorFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        val activity: HomeActivity = owner.requireHostActivity() as HomeActivity
        val actionBar: ActionBar = activity.supportActionBar!!
        if (actionBar.title.toString() == owner.getString(R.string.sipcal)) {
            val builder: AlertDialog.Builder =
                AlertDialog.Builder(owner.requireHostActivity(), R.style.MyAlertDialogStyle)
            val testList: Array<CharSequence> = owner.calculatorNames
            builder.setSingleChoiceItems(testList, 0, CalculatorMenuListener(owner))
            //create the AlertDialog
            owner.dialog =
                AppHelpers.buildTitledDialog(builder, "Select The Action")
            owner.dialog.setCanceledOnTouchOutside(true)
            //display modal
            owner.dialog.show()
        }
    }
}
