/*
 * When the action bar title equals the lump-sum string resource, a click opens a single-choice
 * list of calculator types with index 2 preselected; with any other title the click does nothing.
 */
package app.calc.ui

import android.app.AlertDialog
import android.view.View
import com.norrelor.android.R
import com.norrelor.android.activity.HomeActivity

class ShowActionDialogListener(private val owner: LumpSumFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        // The !! throws if the host has no support action bar.
        val actionBar = (owner.requireHostActivity() as HomeActivity).supportActionBar!!
        val actionBarTitle = actionBar.title
        if (actionBarTitle.toString() == owner.getString(R.string.lumpsumcal)) {
            val builder =
                AlertDialog.Builder(owner.requireHostActivity(), R.style.MyAlertDialogStyle)
            builder.setSingleChoiceItems(owner.calculatorTypes, 2, CalcTypeNavListener(owner))
            builder.setTitle("Select The Action")
            // The new dialog replaces any earlier one stored on the owner; CalcTypeNavListener
            // receives the owner.
            owner.dialog = builder.create()
            owner.dialog.setCanceledOnTouchOutside(true)
            owner.dialog.show()
        }
    }

}
