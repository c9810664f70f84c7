/*
 * Opens the lump-sum interest action dialog when its menu view is tapped, but only while the
 * action-bar title equals the lumpsumcalinterest string. The dialog is kept in owner.dialog so
 * that InterestDialogDismisser can close it later.
 */
package app.calc.ui

import android.app.AlertDialog
import android.view.View
import androidx.appcompat.app.ActionBar
import app.util.AppHelpers
import com.norrelor.android.R
import com.norrelor.android.activity.HomeActivity

class LumpSumTypeMenuListener(val owner: LumpSumInterestFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        val activity: HomeActivity = owner.requireHostActivity() as HomeActivity
        val actionBar: ActionBar = activity.supportActionBar!!
        if (actionBar.title.toString() == owner.getString(R.string.lumpsumcalinterest)) {
            val builder: AlertDialog.Builder =
                AlertDialog.Builder(owner.requireHostActivity(), R.style.MyAlertDialogStyle)
            val testList: Array<CharSequence> = owner.calcOptions
            // Index 4 is preselected. LumpSumNavListener has no branch for 4, so picking that
            // entry only closes the dialog.
            builder.setSingleChoiceItems(testList, 4, LumpSumNavListener(owner))
            //create the AlertDialog
            owner.dialog =
                AppHelpers.buildTitledDialog(builder, "Select The Action")
            owner.dialog.setCanceledOnTouchOutside(true)
            //display modal
            owner.dialog.show()
        }
    }
}
