/*
 * Opens the calculator picker only while the HomeActivity action bar title equals the siptarget
 * string; otherwise the click does nothing. The dialog is kept in fragment.dialog so dismiss
 * runnables can reach it, and item picks go to CalcTypeClickListener.
 */
package app.calc.ui

import android.app.AlertDialog
import android.view.View
import com.norrelor.android.R
import com.norrelor.android.activity.HomeActivity

class CalcActionMenuClickListener( private val fragment: SipTargetFragment?) : View.OnClickListener {

    override fun onClick(v: View?) {
        val appBar = (fragment!!.requireHostActivity() as HomeActivity).supportActionBar
        if (appBar!!.title.toString() == fragment.getString(R.string.siptarget)) {

            val builder = AlertDialog.Builder(fragment.requireHostActivity(),R.style.MyAlertDialogStyle)
            // Item 1 starts out checked.
            builder.setSingleChoiceItems(fragment.calculatorTitles,1,CalcTypeClickListener(fragment))
            fragment.dialog = builder.create().apply { setTitle("Select The Action") }
            fragment.dialog!!.setCanceledOnTouchOutside(true)
            fragment.dialog!!.show()
        }
    }
}
