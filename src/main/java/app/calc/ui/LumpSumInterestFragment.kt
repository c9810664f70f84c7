/*
 * Computes the yearly interest rate implied by an invested amount, its current value and an
 * optional period in years or months, and lets the user store this calculator as the default or
 * share the app. onViewCreated binds the views, limits input lengths, wires the click listeners
 * and then calls readInputs, so the two comma-free amount strings exist before any calculation.
 * Each click re-reads the inputs, then calculates, opens the Years/Months list or clears the
 * fields, and finally hides the keyboard. The chosen unit is kept in selectedYrMonthIndex and the
 * default state in isDefaultMode, which the menu code reads and flips.
 */
package app.calc.ui

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.norrelor.android.adpater.CustomYearAdapter
import app.prefs.PrefsHelper
import app.util.AppHelpers
import app.ui.feedback.EditorActionListener
import app.ui.feedback.MessageHelper
import com.norrelor.android.R
import com.norrelor.android.activity.HomeActivity
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

/**
 * Lump Sum Interest Calculator
 */
class LumpSumInterestFragment(): BaseFragment(), View.OnClickListener {

    lateinit var dialog: AlertDialog
    /**
     * 0 means the period is in years and 1 means months; calculate divides the period by 12 only
     * for 1. The value matches the index into yearMonthList.
     */
    var selectedYrMonthIndex=defaultValue
    /**
     * Comma-free copies of the two amount fields, written only by readInputs; calculate parses
     * them, so readInputs must have run first.
     */
    private lateinit var currentValueText: String
    private lateinit var investAmt: String
    /**
     * True while this calculator is not marked as the default, so the menu action will make it the
     * default; false once it is, so the next tap hands the default back to the SIP Calculator.
     */
    private var isDefaultMode=true
    private lateinit var monthlyInvestmentAmt: EditText
    private lateinit var currentValue: EditText
    private lateinit var investPeriod: EditText
    private lateinit var totalInvestment: TextView
    private lateinit var interestRateResult: TextView
    lateinit var selectYrMonth: TextView
    private lateinit var menu: Menu
    lateinit var yearMonthList:ArrayList<String>
    val calcOptions =arrayOf<CharSequence>("SIP Calculator", "SIP Target Calculator", "LumpSum Calculator",
        "LumpSum Target Calculator", "LumpSum Interest Calculator")

    companion object {
        private const val defaultValue = 0
        fun newInstance(): LumpSumInterestFragment{
            val fragment = LumpSumInterestFragment().apply {
                    retainInstance = true
            }
            val bundle = Bundle()
            bundle.putString("title", "LumpSum Interest Calculator")
            fragment.arguments=bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_lumpsuminterestcalculator, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        monthlyInvestmentAmt = view.findViewById(R.id.investmentAmt)
        currentValue = view.findViewById(R.id.currentValue)
        investPeriod=view.findViewById(R.id.invest_period)
        totalInvestment=view.findViewById(R.id.totalinvestment)
        interestRateResult=view.findViewById(R.id.interestRateResult)
        selectYrMonth=view.findViewById(R.id.selectYrMonth)

        // Rebuilt with every new view, so the unit label and selectedYrMonthIndex both return to
        // years even when the retained fragment still holds an older index.
        yearMonthList= ArrayList()
        yearMonthList.add("Years")
        yearMonthList.add("Months")
        selectYrMonth.text = "in "+yearMonthList[0]
        selectedYrMonthIndex=0
        val calcBtn = view.findViewById<Button>(R.id.clcBtn)
        val resetBtn = view.findViewById<Button>(R.id.resertBtn)
        calcBtn.setOnClickListener(this)
        resetBtn.setOnClickListener(this)
        selectYrMonth.setOnClickListener(this)
        (requireHostActivity() as HomeActivity).toolbarTitle.setOnClickListener(LumpSumTypeMenuListener(this))
        monthlyInvestmentAmt.apply {
            // Assigning filters replaces any set in the layout: amounts accept up to 15 characters
            // and the period up to 3, so at most 999 years or months.
            filters = arrayOf<InputFilter>(InputFilter.LengthFilter(15))
        }
        currentValue.apply {
            filters = arrayOf<InputFilter>(InputFilter.LengthFilter(15))
        }
        investPeriod.apply {
            filters = arrayOf<InputFilter>(InputFilter.LengthFilter(3))
        }

        investPeriod.setOnEditorActionListener(EditorActionListener(calcBtn))

        readInputs()
    }

    private fun readInputs() {
        investAmt=monthlyInvestmentAmt.text.toString()
        currentValueText=currentValue.text.toString()
        if(investAmt.isNotEmpty()&& investAmt.contains(",")){
            investAmt=investAmt.replace(",".toRegex(),"")
        }
        if(currentValueText.isNotEmpty()&& currentValueText.contains(",")){
            currentValueText =currentValueText.replace(",".toRegex(), "")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.toolbar, menu)
        this.menu=menu
        // A stored default equal to this calculator's title shows the selected icon and clears
        // isDefaultMode; the !! throws if the stored value is null.
        val currentCalc = PrefsHelper.getDefaultCalculator(requireHostActivity())!!
        if(currentCalc == "LumpSum Interest Calculator"){
            this.menu.getItem(0).icon = ContextCompat.getDrawable(requireHostActivity(),
                R.drawable.default_iconselect
            )
            isDefaultMode=false
        }

    }

    override fun onDestroyView() {
        clearViews()
        super.onDestroyView()
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item?.itemId) {
            R.id.dafault -> {
                val calType=getString(R.string.lumpsumcalinterest)
                val currentActivity=requireHostActivity()
                // Makes this calculator the default and marks the icon; the else branch hands the
                // default back to the SIP Calculator and restores the plain icon unless calType
                // itself is that name.
                if(isDefaultMode) {
                    PrefsHelper.setDefaultCalculator(currentActivity, calType)
                    isDefaultMode=false
                    this.menu.getItem(0).icon = ContextCompat.getDrawable(currentActivity,
                        R.drawable.default_iconselect
                    )
                    Toast.makeText(currentActivity, currentActivity.getString(R.string.makedefault),
                        Toast.LENGTH_SHORT).show()
                }else {
                    PrefsHelper.setDefaultCalculator(currentActivity, "SIP Calculator")
                    if(calType !="SIP Calculator")
                        this.menu.getItem(0).icon =
                            ContextCompat.getDrawable(currentActivity, R.drawable.default_icon)
                    isDefaultMode=true
                }
            }
            R.id.share -> {
                val context=requireHostActivity()
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    " Download Now On Google Play: \n https://play.google.com/store/apps/details?id=com.android.norrelor"
                )
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Add a SIP Calculator")
                context.startActivity(Intent.createChooser(shareIntent, "Share App Via"))
            }
            else -> return false
        }
        // Reached only for the two handled items; any other id has already returned false, so
        // other handlers can take it.
        return true
    }

    override fun clearViews() {
        // A Years/Months list still open goes with the view, so it leaks no window.
        if (::dialog.isInitialized) dialog.dismiss()
    }

    override fun onClick(v: View) {
        // Reading first lets every branch, including calculate, see the current text of the
        // fields.
        readInputs()
        when(v.id){
            R.id.clcBtn -> calculate()
            R.id.selectYrMonth -> {
                val builder =
                AlertDialog.Builder(requireHostActivity(), R.style.MyAlertDialogStyle)
                // LumpSumYearMonthListener receives this fragment; the OK button has no listener
                // of its own, so tapping it only closes the list.
                builder.setAdapter(CustomYearAdapter(requireHostActivity(), yearMonthList), LumpSumYearMonthListener(this))
                builder.setNegativeButton("OK",null)
                builder.setTitle("Select The Action")
                // Each tap builds and stores a new dialog, so the field and clearViews refer only
                // to the latest one.
                dialog = builder.create()
                dialog.setCanceledOnTouchOutside(true)
                dialog.show()
            }
            R.id.resertBtn ->{
                // Clears the inputs and results on screen; the stored strings keep their old
                // values until the next click re-reads the now empty fields.
                monthlyInvestmentAmt.setText("")
                currentValue.setText("")
                investPeriod.setText("")
                totalInvestment.setText("")
                interestRateResult.setText("")
                investPeriod.clearFocus()
            }
        }
        val imm = requireHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // When nothing has focus, a new View that is attached to no window stands in, so a null
        // currentFocus does not throw here.
        imm.hideSoftInputFromWindow(((requireHostActivity().currentFocus)?: View(requireHostActivity())).windowToken, 0)
    }

    fun calculate(){
        // Text that is no number, or zero, shows a message instead of reaching the parse.
        if(AppHelpers.isMissing(investAmt))
            MessageHelper.showSnackbar(requireHostActivity(), getString(R.string.monthlyinvestement))
        else if(AppHelpers.isMissing(currentValueText))
            MessageHelper.showSnackbar(requireHostActivity(), getString(R.string.currentvaluemessgae))
        else{

            val monthlyInvest=investAmt.toDouble()
            val currentValue=currentValueText.toDouble()
            // The yearly rate that, compounded once a year over the period, grows the amount
            // invested into its current value; months count as twelfths of a year. With no period
            // it is the whole change: 10,000 growing to 12,500 gives 25, and over 2 years 10,000
            // growing to 12,100 gives 10. A current value below the investment gives a negative rate.
            val periodText=investPeriod.text.toString()
            // For example, 18 months gives 1.5 years; an empty period counts as one year.
            val years=if(AppHelpers.isMissing(periodText)) 1.0 else periodText.toDouble()/(if(selectedYrMonthIndex==1) 12 else 1)
            // Traced for months: 10,000 growing to 11,576.25 over 18 months gives 1.157625 to the
            // power 1/1.5, which is 1.1025, so the rate is 10.25.
            val interestRate=(Math.pow(currentValue/monthlyInvest, 1/years)-1)*100
            val currencySymbol = if(PrefsHelper.isDollarCurrency(requireHostActivity())) getString(R.string.dollar_sign) else getString(R.string.indianrupee_sign)
            // The chosen currency sign before the device locale's number format, with fraction
            // digits forced to zero, so the invested amount is shown as a whole number.
            val currencyFormat: NumberFormat = NumberFormat.getInstance(Locale.getDefault())
            currencyFormat.minimumFractionDigits = 0
            currencyFormat.maximumFractionDigits = 0
            val monthlyforamted=currencySymbol+currencyFormat.format(monthlyInvest)

            totalInvestment.text=monthlyforamted
            // The pattern has no fraction digits, so the rate is rounded to a whole number with
            // DecimalFormat's half-even rounding and grouped by threes: 10.25 shows as "10%", 12.5
            // as "12%", and a fall from 10,000 to 8,000 as "-20%".
            val formatinteger = DecimalFormat("#,##,###")
            formatinteger.applyPattern("#,##,###")
            val result = formatinteger.format(interestRate)
            interestRateResult.text=result+"%"
        }
    }
}
