/*
 * Implements a calculator screen for a fixed monthly investment: it reads the amount, the yearly
 * rate and the period, then works out the invested principal, the maturity value and the gain with
 * the annuity-due formula, and shows them in dollar or rupee style. Each click first re-reads the
 * text fields through readInputs, so every handler starts from the current text, and each click
 * ends by hiding the keyboard. A successful calculate builds a month-by-month list for the report
 * screen. It also fills a comparison table: rows for a set of rates at the typed period, or for a
 * set of periods at the typed rate, depending on the stored rate/period mode. The period and
 * return buttons then step cursors through those option lists and rebuild the table from fresh
 * RateEntry rows.
 */
package app.calc.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.prefs.PrefsHelper
import app.calc.model.RateEntry
import app.ui.feedback.EditorActionListener
import app.ui.feedback.MessageHelper
import com.norrelor.android.R
import com.norrelor.android.activity.HomeActivity
import app.util.AppHelpers
import app.util.AppHelpers.ratePeriodContains
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

class SipCalculatorFragment : BaseFragment(), View.OnClickListener {

    // UI components
    private lateinit var monthlySipInput: EditText
    /**
     * Read only through readInputs and the table handlers; the views are bound in onViewCreated,
     * so none of these may be touched before it runs.
     */
    lateinit var expReturnInput: EditText
    lateinit var investPeriodInput: EditText

    /**
     * Result labels filled by calculate and blanked by the reset button.
     */
    private lateinit var totalInvestmentText: TextView
    private lateinit var rateOfReturnText: TextView
    private lateinit var maturityAmtText: TextView
    private lateinit var totalGainText: TextView

    /**
     * Shows "in Years" or "in Months", using periodUnitLabels indexed by periodUnit.
     */
    lateinit var selectYrMonthText: TextView
    /**
     * 0 means the period is typed in years and 1 means months; it is the index into
     * periodUnitLabels and the checked item of the year/month dialog.
     */
    var periodUnit: Int = 0

    /**
     * The report link under the results; it is hidden at the start of every validation and shown
     * again only after a calculation succeeds.
     */
    private lateinit var reportsLayout: LinearLayout

    /**
     * Month rows for the report screen. It is assigned only in buildSipBreakdown, so openReports
     * needs a completed calculate first.
     */
    private lateinit var sipBreaksList: ArrayList<RateEntry>
    /**
     * Rows of the comparison table, replaced with a new list before each rebuild; buildRateTable
     * draws exactly these rows.
     */
    lateinit var rateOfReturnList: ArrayList<RateEntry>

    /**
     * Text snapshots taken by readInputs; the amount has its commas removed, and the period and
     * rate may later be overwritten by the table handlers.
     */
    lateinit var monthlySipValue: String
    lateinit var expReturnValue: String
    private lateinit var investmentPeriodValue: String

    /**
     * The year/month chooser, built anew on each tap of the unit label.
     */
    lateinit var periodDialog: AlertDialog
    /** The calculator picker, opened from the toolbar's drop-down icon. */
    lateinit var dialog: AlertDialog

    lateinit var rateOfReturnRadio: RadioButton
    lateinit var periodRadio: RadioButton
    /**
     * The rate/period mode label, written back to preferences in onViewCreated.
     */
    var rateLabel: String = "Rate of Return(%)"
    private lateinit var customTableLayout: LinearLayout
    private lateinit var rateOrPeriodGroup: RadioGroup
    private lateinit var firstDividerLayout: LinearLayout
    private lateinit var secondDividerLayout: LinearLayout
    private lateinit var lastDividerLayout: LinearLayout
    /**
     * Index of the next entry to use from periodOptions (and rateCursor for rateOptions);
     * populateRateOptions does not reset them, so stepping carries on after a new calculation.
     */
    var periodCursor: Int = 0
    var rateCursor: Int = 0
    /**
     * True while a tap on the default-calculator menu item should store this calculator as the
     * default; each tap flips it.
     */
    private var isDefaultCalculator = true
    private lateinit var optionsMenu: Menu

    val calculatorNames = arrayOf<CharSequence>(
        "SIP Calculator", "SIP Target Calculator", "LumpSum Calculator",
        "LumpSum Target Calculator", "LumpSum Interest Calculator"
    )
    val periodUnitLabels = arrayOf<CharSequence>("Years", "Months")
    /**
     * String lists of table choices. populateRateOptions rebuilds them on each calculation, so any
     * value a button tap appended is dropped then.
     */
    private var periodOptions = mutableListOf<String>()
    private var rateOptions = mutableListOf<String>()

    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * Factory: creates a fragment with a toolbar title argument and
         * options-menu support enabled.
         */
        fun newInstance(): SipCalculatorFragment {
            // Options-menu support is turned on here, before the fragment is attached, so
            // onCreateOptionsMenu is called for it.
            val fragment = SipCalculatorFragment()
            fragment.setHasOptionsMenu(true)
            val args = Bundle()
            args.putString("title", "SIP Calculator")
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * SIP_Amount,(Xi), :calculate maturityAmtText and total gain value from user entered inputs .
     * ROR ( r ), Exp_return(%) :calculate rate of return (%) and convert into monthly interest (r/1200).
     * Period_in_Year/Month, (t),:calculate period in year and month .
     */
    @SuppressLint("SetTextI18n")
    fun calculate() {
        // validateInputs returns true on failure, so a rejected field stops the method here with
        // its message shown and the old results left in place.
        if (validateInputs()) return
        reportsLayout.visibility = View.GONE
        //SIP_Amount,(Xi)
        val sipAmount = monthlySipValue.toDouble()
        // Period_in_Year/Month, (t)
        val p: Int = when (periodUnit) {
            // Years are turned into months, so the formula always counts monthly payments: 10
            // years gives p = 120.
            0 -> investmentPeriodValue.toInt() * 12
            1 -> Integer.valueOf(investmentPeriodValue)
            else -> 0
        }
        //calculate total Invested Principal (P).
        val investedPrincipal = sipAmount * p
        // ROR ( r ),  Exp_return(%)carry a value as double
        val rateOfReturn = expReturnValue.toDouble()
        // (r) value is expected return convert into monthly interest divided by 12 and then 100//100=1200
        val r = rateOfReturn / 1200
        // (1+r)
        val s1 = 1 + r
        // ((1+r)^t - 1) / r
        val s2 = (Math.pow(s1, p.toDouble()) - 1) / r
        // Future value with each payment made at the start of its month, hence the extra (1 + r)
        // factor. With 1000 a month at 12% for 12 months, r = 0.01, s2 = 12.6825 and maturity =
        // 12682.5 × 1.01 = 12809.33, against 12000 invested, so the gain is 809.33.
        val maturityValue = s2 * sipAmount * s1
        // Total Gain value formula maturity value - investedPrincipal
        val totalGain = maturityValue - investedPrincipal

        val symbol:String
        // The currency preference picks between a locale currency formatter and a rupee sign with
        // a fixed grouping pattern; both drop the fraction digits.
        if (PrefsHelper.isDollarCurrency(requireHostActivity())) {
            // With no fraction digits, 12809.33 is rounded to a whole amount before the currency
            // sign and grouping of the default locale are applied.
            val currencyFormatter = NumberFormat.getCurrencyInstance(Locale.getDefault())
            currencyFormatter.minimumFractionDigits = 0
            currencyFormatter.maximumFractionDigits = 0
            totalInvestmentText.text = currencyFormatter.format(investedPrincipal)
            rateOfReturnText.text = "$expReturnValue%"

            //calculate maturity value and print to textview
            val maturity = investedPrincipal + totalGain
            // The maturity is principal plus gain, which equals maturityValue itself.
            val currencyFormatterm = NumberFormat.getCurrencyInstance(Locale.getDefault())
            currencyFormatterm.minimumFractionDigits = 0
            currencyFormatterm.maximumFractionDigits = 0

            maturityAmtText.text = currencyFormatterm.format(maturity)

            //calculate total gain value with currency format
            val maturityV = maturityValue.toDouble()

            val currencyFormatter1 = NumberFormat.getCurrencyInstance(Locale.getDefault())
            currencyFormatter1.minimumFractionDigits = 0
            currencyFormatter1.maximumFractionDigits = 0
            // add currency sign in total gain value
            symbol = currencyFormatter1.format(maturityV-investedPrincipal)
        } else {
            // The rupee sign comes from a string resource and is prefixed to the pattern output.
            val rupeeSign = getString(R.string.indianrupee_sign)
            //total value to invest and convert in currency format and then print
            val d1_ = DecimalFormat("#,##,###")
            d1_.applyPattern("#,##,###")
            // With this pattern, 12000 prints with the rupee sign followed by 12,000.
            totalInvestmentText.text= (rupeeSign + d1_.format(investedPrincipal))

            rateOfReturnText.text = "$expReturnValue%"
            val maturity = investedPrincipal + totalGain
            //maturity value convert in currency format and then print
            val d2_ = DecimalFormat("#,##,###")
            d2_.applyPattern("#,##,###")

            // For the example above this shows the rupee sign followed by 12,809.
            maturityAmtText.text = rupeeSign + d2_.format(maturity)
            val maturityV = maturityValue.toDouble()
            val d3 = DecimalFormat("#,##,###")
            d3.applyPattern("#,##,###")
            // covert total gain value in currency format and then print
            symbol=rupeeSign+d3.format(maturityV - investedPrincipal)

        }
        // symbol holds the formatted gain from whichever branch ran.
        totalGainText.text = symbol
        // The report link under the results opens this calculation's month-by-month report.
        reportsLayout.visibility = View.VISIBLE

        //SIP table interest (separating contributions from gains )
        buildSipBreakdown(sipAmount, p.toDouble(), rateOfReturn)
        // The table is built after the breakdown list; it reads the period and rate text again and
        // shows the table views.
        populateRateOptions()
    }

    /**
     * Opens the report screen for the current inputs, after the same validation as calculate. The
     * report shows the list from the last buildSipBreakdown, not one rebuilt here.
     */
    fun openReports() {
        if (validateInputs()) return

        val activity = requireHostActivity() as HomeActivity
        val nextFragment = BreakSipFragment().apply {
            setHasOptionsMenu(true)
            val title = Bundle()
            title.putString("title", "SIP Report")
            arguments = title
            // The report fragment gets this list itself; no copy is made here.
            breakSipItems = sipBreaksList
        }
        // The cast requires the host to be HomeActivity, which does the fragment switch.
        activity.showFragment(nextFragment)
    }

    /**
     * Draws one inflated row per entry in rateOfReturnList: period, rate, gain and maturity. It
     * highlights the row that matches the user's own rate or period and attaches the row and
     * report-icon listeners.
     */
    private fun buildRateTable() {
        // Old rows are removed first, because this runs again on every button tap.
        customTableLayout.removeAllViews()
       for(i3 in rateOfReturnList.indices) {
            val rowHolder = ReportRowHolder()
            // Inflated with a null parent; addView below attaches it to the table.
            val rowView = requireHostActivity().layoutInflater.inflate(R.layout.listrow_rateofperiodtable, null)
            rowHolder.periodText =
                rowView.findViewById<View>(R.id.period) as TextView
            rowHolder.rateText =
                rowView.findViewById<View>(R.id.rateofreturn) as TextView
            rowHolder.gainText =
                rowView.findViewById<View>(R.id.totalgain) as TextView
            rowHolder.reportIcon =
                rowView.findViewById<View>(R.id.report) as ImageView
            rowHolder.maturityText =
                rowView.findViewById<View>(R.id.mautrityAmount) as TextView
            rowHolder.layoutView =
                rowView.findViewById<View>(R.id.linerLayout) as LinearLayout
            rowHolder.getReport().tag = i3
            rowHolder.getLayout().tag = i3
            rowView.tag = rowHolder
            customTableLayout.addView(rowView)
            rowHolder.getReport().tag = i3
            rowHolder.getLayout().tag = i3
            var str =""
            var str2 =""
            var enteredPeriod=0.0
            var rowPeriod = 0.0
            when (periodUnit) {
                0 -> {
                    // enteredPeriod is kept in the unit the user typed, so the highlight check
                    // below compares like with like.
                    enteredPeriod = investPeriodInput.text.toString().toDouble()
                    // The row holds months. In years mode they were built as years × 12, so integer
                    // division by 12 is exact: 120 gives "10 Yr".
                    rowHolder.periodText.text = "${(rateOfReturnList[i3].months / 12)} Yr"
                    str =(rateOfReturnList[i3].months / 12).toString()
                    rowPeriod = str.toDouble()
                }
                1 -> {
                    enteredPeriod = investPeriodInput.text.toString().toDouble()
                    // In months mode the row shows raw months, for example 24 M.
                    rowHolder.periodText.text = "${rateOfReturnList[i3].months} M"
                    str =(rateOfReturnList[i3].months).toString()
                    rowPeriod = str.toDouble()
                }

            }

            // rate is a Double, so its text always has a decimal point: 12 becomes "12.0", and
            // cutting at the point gives "12".
            str2 =rateOfReturnList[i3].rate.toString()
            // The first row is handled apart from the rest. In rate mode the typed rate, when it
            // is not in the preset list, is appended and then moved to the front by the reversal
            // in populateRateOptions.
            if (i3 != 0) {
                // Period mode: every row carries the typed rate, so the decimals go only when the
                // typed text had none. A typed 12.5 stays "12.5".
                if (ratePeriodContains(this,
                        "getratePeriod(mActivity)", "Period")
                ) {
                    if(!expReturnValue.contains(".")) {
                        str2 = str2.substring(
                            0, str2.indexOf(".")
                        )
                    }
                }
                // Rate mode: rows after the first are preset whole-number rates, so their ".0" is
                // always cut.
                if (ratePeriodContains(this,
                        "getratePeriod(mActivity)", "Rate of Return(%)")
                ) {
                    str2 = str2.substring(
                        0, str2.indexOf(".")
                    )
                }
            } else {
                // Removes the decimal part
                if(!expReturnValue.contains(".")) {
                    str2 = str2.substring(
                        0, str2.indexOf(".")
                    )
                }
            }
            rowHolder.rateText.text = "$str2 %"
            // Gain and maturity use the locale's number grouping with no fraction digits and no
            // currency sign.
            val gainValue: Double = rateOfReturnList[i3].interest
            val gainFormat = NumberFormat.getInstance(Locale.getDefault())
            gainFormat.minimumFractionDigits = 0
            gainFormat.maximumFractionDigits = 0
            rowHolder.gainText.text = gainFormat.format(gainValue)
            val maturityValue: Double = rateOfReturnList[i3].maturityAmount
            val maturityFormat = NumberFormat.getInstance(Locale.getDefault())
            maturityFormat.minimumFractionDigits = 0
            maturityFormat.maximumFractionDigits = 0
            rowHolder.maturityText.text = maturityFormat.format(maturityValue)
            // The report icon of each row gets a listener that holds this fragment; the row index
            // is in the icon's tag.
            rowHolder.getReport().setOnClickListener(RateItemComputeListener(this))
            // Rate mode highlights the row whose rate equals the typed rate, and period mode
            // highlights the row whose period equals the typed period; all other rows get the
            // black background.
            if (PrefsHelper.getRatePeriod(requireHostActivity()).contains("Rate of Return(%)") ) {
                    if(expReturnInput.text.toString().toDouble() != rateOfReturnList[i3].rate)
                    {

                        rowHolder.getLayout()
                            .setBackgroundColor(
                                ContextCompat.getColor(
                                    requireHostActivity(),
                                    R.color.black

                                )
                            )
                    }else {
                        rowHolder.getLayout().setBackgroundColor(
                            ContextCompat.getColor(
                                requireHostActivity(),
                                R.color.lightmorepurple
                            )
                        )
                    }

            }else{

                // In years mode rowPeriod is months/12, so it compares in the same unit the user typed.
                if (enteredPeriod != rowPeriod
                ) {
                    rowHolder.getLayout()
                        .setBackgroundColor(
                            ContextCompat.getColor(
                                requireHostActivity(),
                                R.color.black
                            )
                        )
                }else{
                    rowHolder.getLayout()
                        .setBackgroundColor(
                            ContextCompat.getColor(
                                requireHostActivity(),
                                R.color.lightmorepurple

                            )
                        )

                }
            }
            // The whole row also gets a click listener, built with the fragment and this row's
            // holder.
            rowHolder.getLayout().setOnClickListener(
                SipRateItemClickListener(
                    this,
                    rowHolder
                )
            )
        }
    }


    /**
     * Inflates the toolbar menu and keeps a reference to it, so onOptionsItemSelected can swap the
     * icon later.
     */
    override fun onCreateOptionsMenu(
        menu: Menu,
        menuflater: MenuInflater
    ) {
        menuflater.inflate(R.menu.toolbar, menu)
        optionsMenu = menu
        // The stored default name is compared with "SIP Calculator". On a match, item 0 shows the
        // selected icon and the flag is set so that the next tap clears the default.
        val sharedPref = PrefsHelper.getDefaultCalculator(requireHostActivity())!!
        //get data from sharedPreference
        if (sharedPref.contentEquals("SIP Calculator")) {
            val item = menu.getItem(0)
            item.setIcon(
                ContextCompat.getDrawable(requireHostActivity(),R.drawable.default_iconselect)
            )
            isDefaultCalculator = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Handles the default toggle and app sharing and returns true for both; any other item returns
     * false so that other handlers can take it.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        val menuItemId = item.itemId
        var status = false

        when (menuItemId) {
            R.id.dafault -> {
                // isClicked is the state before this tap; status becomes the state after it.
                val isClicked = isDefaultCalculator
                val menu = optionsMenu
                val selected = getString(R.string.sipcal)
                val sharedPref = requireHostActivity()

                if (isClicked) {
                    // Save new default
                    PrefsHelper.setDefaultCalculator(sharedPref, selected)

                    // Set the appropriate menu icon
                    menu.getItem(0).setIcon(
                        ContextCompat.getDrawable(
                            sharedPref,
                            R.drawable.default_iconselect
                        )
                    )

                    Toast.makeText(
                        sharedPref,
                        sharedPref.getString(R.string.makedefault),
                        Toast.LENGTH_SHORT
                    ).show()

                    // Once this calculator is the default, the next tap takes the reset branch.
                    status = false
                } else {
                    // Reset default to SIP Calculator
                    PrefsHelper.setDefaultCalculator(sharedPref, "SIP Calculator")

                    // Update icon only if this is not the SIP Calculator
                    if (!selected.contentEquals("SIP Calculator")) {
                        val iconDrawable =
                            ContextCompat.getDrawable(sharedPref, R.drawable.default_icon)
                        // The plain icon is shown only when the resource text differs from "SIP
                        // Calculator".
                        menu.getItem(0).setIcon(iconDrawable)
                    }

                    status = true
                }
                isDefaultCalculator = status
            }
            R.id.share -> {

                val mContext = requireHostActivity()
                // A plain-text send intent carrying a store message and a subject, shown through a
                // chooser so the user can pick the target app.
                val shareIntent = Intent(Intent.ACTION_SEND)
                    .also {
                        it.type = "text/plain"
                        it.putExtra(
                            Intent.EXTRA_TEXT,
                            " Download Now On Google Play: \n https://play.google.com/store/apps/details?id=YOUR_APP_ID"
                        )
                        it.putExtra(
                            Intent.EXTRA_SUBJECT,
                            "Add a SIP Calculator"
                        )
                    }
                mContext.startActivity(Intent.createChooser(shareIntent,"Share App Via"))

            }
            else -> return false
        }

        return true
    }

    /**
     * One listener serves the calculate, reset, report, period, return and unit-label views. The
     * branch is picked by view id, and each click ends by closing the keyboard.
     */
    override fun onClick(view: View) {

        var i : Int
        var i1 : Int = 0
        var d : Double

        // The snapshots are refreshed before any branch, so each check uses the text as it is now.
        readInputs()

        when (view.id) {
            R.id.periodBtn -> {
                //Check period and rateofreturn
                val isRatePeriod = ratePeriodContains(this,"getratePeriod(mActivity)", "Rate of Return(%)")
                // In rate mode each tap moves to the next period in periodOptions, using
                // periodCursor. The table is then rebuilt with every rate at that period. A field
                // cleared since the last calculation gets calculate's message instead.
                if (AppHelpers.isMissing(monthlySipValue, expReturnValue, investmentPeriodValue)) calculate()
                else if (isRatePeriod) {

                    val sipValue = monthlySipValue.toDouble()
                    investmentPeriodValue = investPeriodInput.text.toString()
                    expReturnValue = expReturnInput.text.toString()
                    // A fresh list, so rows from the previous table do not carry over.
                    rateOfReturnList = ArrayList()
                    // array size depends on the selected radio button
                    val size = (if(ratePeriodContains(this,"getratePeriod(mActivity)",
                            "Rate of Return(%)")) rateOptions.size
                    else { periodOptions.size })
                   // In rate mode the typed period is looked up in periodOptions. When the scan
                   // reaches the last index without a match, the period is appended, so stepping
                   // can also land on it.
                   i = 0
                    while (i < size) {
                        if (ratePeriodContains(this,"getratePeriod(mActivity)", "Rate of Return(%)")) {
                            if (investmentPeriodValue.contentEquals(periodOptions[i])) {
                                break
                            } else if (i == periodOptions.size - 1) {
                                periodOptions.add(investmentPeriodValue)
                            }
                        }
                        i++
                    }
                    // check period and period Cursor
                    if (periodOptions.size > 0 && periodCursor <= periodOptions.size - 1) {
                        //Set to value at cursor position
                        investmentPeriodValue = periodOptions[periodCursor]
                        // Increase the cursor position by 1
                        ++periodCursor
                    } else if (periodCursor != 0 && periodCursor >= periodOptions.size) {

                        //Set Cursor to Value 0
                        periodCursor = 0
                        //Set to first value from List
                        investmentPeriodValue = periodOptions[0]
                        // Increase the cursor position by 1
                        ++periodCursor

                    } else {

                        //Set to value at cursor position
                        investmentPeriodValue = periodOptions[periodCursor]
                        // Increase the cursor position by 1
                        ++periodCursor
                    }

                    //Check Year Mode or Months mode
                    when (periodUnit) {
                        // years converted to months
                        0 -> i1 = investmentPeriodValue.toInt() * 12
                        //Months
                        1 -> i1 = java.lang.Integer.valueOf(investmentPeriodValue)
                    }
                    // The cursor step above sets the period. With the ascending year list 5, 10 …
                    // 40 and the cursor at 0, successive taps give 5, 10 and so on to 40 and then
                    // 5 again, because a cursor equal to the list size is reset to 0 before use.
                    var count = 0
                    while (count < size) {

                        // One row per rate option, all at period i1. The row layout matches
                        // populateRateOptions: months, rate, interest (the gain) and maturity amount.
                        val rateOfInterest = rateOptions[count].toDouble()
                        val doubleTotalPeriod = i1.toDouble()
                        d = 1.0
                        val monthlyRateInterest = rateOfInterest / 1200
                        val onePlusRate = d + monthlyRateInterest
                        ++count
                        // The same annuity-due formula as calculate, so 1000 a month at 12% over
                        // 12 months gives 12809.33 here too.
                        val calculatedMaturityValue = (Math.pow(onePlusRate, doubleTotalPeriod) - d) / monthlyRateInterest * sipValue * onePlusRate
                        //investedPrincipalValue
                        val investedPrincipalValue = sipValue * doubleTotalPeriod// total investement value
                        val totalGain = calculatedMaturityValue - investedPrincipalValue // total Gain
                        val rateRow = RateEntry()
                        rateRow.maturityAmount = investedPrincipalValue + totalGain
                        rateRow.interest = totalGain
                        rateRow.rate = rateOfInterest
                        rateRow.months = i1

                        // Rows keep the order of rateOptions, which populateRateOptions reversed
                        // so the rates run upward from the front.
                        rateOfReturnList.add(rateRow)
                    }

                    // The table is redrawn from the new rows, and the row whose rate equals the
                    // typed rate is highlighted.
                    buildRateTable()
                }
            }
            R.id.returnBtn->{

                // In period mode each tap moves to the next rate in rateOptions, using rateCursor.
                // The table is then rebuilt with every period at that rate. A field cleared since
                // the last calculation gets calculate's message instead.
                if (AppHelpers.isMissing(monthlySipValue, expReturnValue, investmentPeriodValue)) calculate()
                else if(!ratePeriodContains(this,"getratePeriod(mActivity)", "Rate of Return(%)"))
                {

                    val sipValue = monthlySipValue.toDouble()
                    investmentPeriodValue = investPeriodInput.text.toString()
                    expReturnValue = expReturnInput.text.toString()
                    // The table is rebuilt from an empty list for the next rate.
                    rateOfReturnList = ArrayList()

                    val size = (if(ratePeriodContains(this,"getratePeriod(mActivity)",
                            "Rate of Return(%)")) rateOptions.size
                    else { periodOptions.size })
                    // In period mode the typed rate is added to rateOptions if the scan reaches
                    // the last index without a match, so the cursor can select it.
                    i=0

                    while (i < size) {


                        if ( !ratePeriodContains(this,"getratePeriod(mActivity)", "Rate of Return(%)")) {

                            if(expReturnValue.contentEquals(rateOptions[i])){
                                break;
                            }else if(i==rateOptions.size-1){
                                rateOptions.add(expReturnValue);
                            }

                        }

                        i++
                    }

                    val rateOfInterest: Double
                    // Same cursor rule as for periods: use the entry at rateCursor and advance; a
                    // cursor at or past the end wraps to the first rate.
                    if(rateOptions.size>0 && rateCursor<=rateOptions.size-1){
                        //Set to value at cursor position
                        rateOfInterest = rateOptions[rateCursor].toDouble()

                        // Increase the cursor posistion by 1
                        rateCursor++;

                    }else if(rateCursor!=0 && rateCursor>=rateOptions.size){
                            ////Set Cursor to Value 0
                        rateCursor=0
                        //Set to first value from List
                        rateOfInterest = rateOptions[0].toDouble()
                        // Increase the cursor posistion by 1
                        rateCursor++


                    }else{
                            //Set to value at cursor position
                            rateOfInterest = rateOptions[rateCursor].toDouble();

                            // Increase the cursor posistion by 1
                            rateCursor++;
                    }


                    // One row per entry in periodOptions, all at the single rate chosen above; the
                    // period text is read in the current unit and turned into months.
                    i = 0
                    while (i < size) {
                        when (periodUnit) {
                            // years converted to months
                            0 -> i1 = java.lang.Integer.valueOf(periodOptions[i]) * 12
                            // months
                            1 -> i1 = java.lang.Integer.valueOf(periodOptions[i])
                        }
                        val doubleTotalPeriod = i1.toDouble()
                        var investedPrincipalValue = sipValue * doubleTotalPeriod// total investement value
                        d = 1.0
                        val monthlyRateInterest = rateOfInterest / 1200
                        val onePlusRate = d + monthlyRateInterest
                        // For 1000 a month at 12% over 12 months this gives 12809.33, matching
                        // calculate.
                        val calculatedMaturityValue = (Math.pow(onePlusRate, doubleTotalPeriod) - d) / monthlyRateInterest * sipValue * onePlusRate
                        val totalGain = calculatedMaturityValue - investedPrincipalValue
                        val rateRow = RateEntry()
                        rateRow.maturityAmount = investedPrincipalValue + totalGain
                        rateRow.interest = totalGain
                        rateRow.rate = rateOfInterest
                        rateRow.months = i1
                        rateOfReturnList.add(rateRow)
                        i++
                    }

                    // The new table highlights the row whose period equals the typed period.
                    buildRateTable()


                }
            }
            R.id.clcBtn ->calculate()
            // Reset hides the table, the mode radios, the dividers and the report link, and blanks
            // every result and input. The option lists, cursors and period unit are kept.
            R.id.resertBtn -> {

                val viewGONE=View.GONE

                rateOrPeriodGroup.visibility = viewGONE
                reportsLayout.visibility = viewGONE
                firstDividerLayout.visibility = viewGONE
                secondDividerLayout.visibility = viewGONE
                lastDividerLayout.visibility = viewGONE
                customTableLayout.visibility = viewGONE

                maturityAmtText.text = ""
                totalInvestmentText.text = ""
                rateOfReturnText.text = ""
                totalGainText.text = ""
                monthlySipInput.setText("")
                expReturnInput.setText("")
                investPeriodInput.setText("")
                monthlySipInput.clearFocus()
                expReturnInput.clearFocus()
                investPeriodInput.clearFocus()
            }

            R.id.reports -> openReports()

            // Opens a single-choice dialog of Years and Months with the current unit checked; the
            // listener receives the choice.
            R.id.selectYrMonth -> {
                val builder = AlertDialog.Builder(
                    requireHostActivity(),
                    R.style.MyAlertDialogStyle
                )
                builder.setSingleChoiceItems(
                    periodUnitLabels, periodUnit,
                    SipYearMonthListener(this)
                )

                // The built dialog is kept in periodDialog, so the listener can reach it.
                periodDialog = AppHelpers.buildTitledDialog(builder, "Select The Action")
                periodDialog.setCanceledOnTouchOutside(true)
                periodDialog.show()
            }
            else ->{}
        }

        // Runs after every branch. When nothing has focus, a new unattached View supplies the
        // window token.
        val mActivity = requireHostActivity()
        val inputManager = mActivity
            .getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        val currentFocusedView = mActivity.currentFocus
        inputManager.hideSoftInputFromWindow(
            (currentFocusedView ?: View(mActivity)).windowToken,
            0
        )
    }

    /**
     * Binds every view, hides the table area until a calculation shows it, wires the listeners and
     * restores the year/month and rate/period modes from preferences.
     */
    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)

        monthlySipInput = rootView.findViewById<View>(R.id.monthly_sip) as EditText // SIP Amount input value
        expReturnInput = rootView.findViewById<View>(R.id.expReturn) as EditText // Exp_return(%) input value
        investPeriodInput = rootView.findViewById<View>(R.id.invest_period) as EditText // invest_period input value

        totalInvestmentText = rootView.findViewById<View>(R.id.totalinvestment) as TextView // total invest amount value

        rateOfReturnText = rootView.findViewById<View>(R.id.rateofreturn) as TextView // total rate of return amount value
        maturityAmtText = rootView.findViewById<View>(R.id.maturityAmt) as TextView // total maturity amount value
        totalGainText = rootView.findViewById<View>(R.id.totalgain) as TextView // total gain amount value

        selectYrMonthText = rootView.findViewById<View>(R.id.selectYrMonth) as TextView // select month or year in spinner

        val expReturnInfoImage = rootView.findViewById<View>(R.id.expReturnInfo) as ImageView // expected return info icon
        val returnBtn = rootView.findViewById<View>(R.id.returnBtn) as TextView // return button
        val periodBtn = rootView.findViewById<View>(R.id.periodBtn) as TextView // period button
        val clcBtn = rootView.findViewById<View>(R.id.clcBtn) as Button // calculate button
        val resertBtn = rootView.findViewById<View>(R.id.resertBtn) as Button // resert button

        reportsLayout = rootView.findViewById<View>(R.id.reports) as LinearLayout // report layout

        rateOfReturnRadio = rootView.findViewById(R.id.rateofreturnRadioBtn)
        periodRadio = rootView.findViewById(R.id.periodRadioBtn)
        rateOrPeriodGroup = rootView.findViewById<View>(R.id.rGroup) as RadioGroup
        // The radios, table and three dividers stay hidden until populateRateOptions makes them
        // visible.
        rateOrPeriodGroup.visibility = View.GONE
        customTableLayout = rootView.findViewById<View>(R.id.customTable) as LinearLayout
        customTableLayout.visibility = View.GONE
        firstDividerLayout = rootView.findViewById<View>(R.id.linerLayout) as LinearLayout
        firstDividerLayout.visibility = View.GONE
        secondDividerLayout = rootView.findViewById(R.id.lineliner)
        secondDividerLayout.visibility = View.GONE
        lastDividerLayout = rootView.findViewById(R.id.lastdivider)
        lastDividerLayout.visibility = View.GONE
        (requireHostActivity() as HomeActivity).toolbarTitle.setOnClickListener(
            SipTypeMenuListener(this)
        )
        // The unit label, buttons and report link all go to onClick in this fragment.
        selectYrMonthText.setOnClickListener(this)

        clcBtn.setOnClickListener(this)

        resertBtn.setOnClickListener(this)
        reportsLayout.setOnClickListener(this)
        periodBtn.setOnClickListener(this)
        returnBtn.setOnClickListener(this)
        //get SharedPreference
        val SharedPrefs = requireHostActivity().getSharedPreferences(
            "SIPcalculator", Context.MODE_PRIVATE
        )
        //using boolean flag to read MonthYr status
        if (!SharedPrefs.getBoolean("MonthYr", false)) {
            // When the MonthYr flag is missing or false, years is chosen, and the same value is
            // written back through PrefsHelper.
            selectYrMonthText.text = "in " + periodUnitLabels[0]
            periodUnit = 0
            PrefsHelper.saveMonthYearMode(requireHostActivity(), false)
        } else {
            selectYrMonthText.text = "in " + periodUnitLabels[1]
            periodUnit = 1
            PrefsHelper.saveMonthYearMode(requireHostActivity(), true)
        }

        // Length caps: 15 characters for the amount, 4 for the rate and 3 for the period, so the
        // period is at most 999 years or months.
        monthlySipInput.filters = arrayOf(InputFilter.LengthFilter(15))

        expReturnInput.filters = arrayOf(InputFilter.LengthFilter(4))
        investPeriodInput.filters = arrayOf(InputFilter.LengthFilter(3))
        // The editor-action listener on the period field is given the calculate button.
        investPeriodInput.setOnEditorActionListener(EditorActionListener(clcBtn))

        rateLabel = if (
            PrefsHelper.getRatePeriod(requireHostActivity()).contains("Rate of Return(%)")
        ) {
            "Rate of Return(%)"
        } else {
            "Period"
        }
        // Any stored label without "Rate of Return(%)" is saved back as "Period", so only these
        // two labels remain.
        PrefsHelper.saveRatePeriod(requireHostActivity(), rateLabel)

        // select radio button

        val rateRadioRunner = Runnable { rateOfReturnRadio.isChecked = true }
        // Handler() binds to the calling thread's looper. The posted task runs after this method
        // returns, so the check-change listener set below is already in place when the radio
        // changes.
        val rateRadioHandler = Handler()

        // select radio button
        val perionRadioRunner = Runnable {
            rateOfReturnRadio.isChecked = false
            periodRadio.isChecked = true
        }
        val perionRadioHandler = Handler()
        if (rateLabel == "Rate of Return(%)") {
            rateRadioHandler.postDelayed(rateRadioRunner, 10)
        } else {
            perionRadioHandler.postDelayed(perionRadioRunner, 10)
        }

        // Radio changes are handled by ReturnModeCheckListener, which is created with this
        // fragment.
        rateOrPeriodGroup.setOnCheckedChangeListener(
            ReturnModeCheckListener(
                this
            )
        )


        // Takes the first snapshot, so the lateinit string fields exist before any click or
        // calculation reads them.
        readInputs()
    }

    // read input text as a string
    fun readInputs() {
        // Copies the three fields into the string snapshots. Only the amount is cleaned:
        // "1,00,000" becomes "100000". The rate and period text are kept as typed.
        monthlySipValue = monthlySipInput.text.toString()
        expReturnValue = expReturnInput.text.toString()
        investmentPeriodValue = investPeriodInput.text.toString()

        if (monthlySipValue.isNotEmpty()) {
            if (monthlySipValue.contains(",")) {
                monthlySipValue = monthlySipValue.replace(",".toRegex(), "")
            }
        }
    }

    /**
     * Returns true when an input is invalid. Only the first failing field's message is shown,
     * checked in the order amount, rate, period. Text that is no number, or zero, counts as missing.
     */
    private fun validateInputs(): Boolean {
        // The report link is hidden even when every field passes; calculate shows it again after
        // its results.
        reportsLayout.visibility = View.GONE
        return when {

            // No SIP Amount Value Entered
            AppHelpers.isMissing(monthlySipValue) ->
            { MessageHelper.showSnackbar(
                requireHostActivity(),
                getString(R.string.ToastSIP)
            )
            //invalid value return true
            true
            }
            // No ROR Value Entered
            AppHelpers.isMissing(expReturnValue) ->
            {MessageHelper.showSnackbar(
                requireHostActivity(),
                getString(R.string.Toastrateofreturn)
            ) //invalid value return true
            true
            }

            // No Investment Value Entered
            AppHelpers.isMissing(investmentPeriodValue) ->
            { MessageHelper.showSnackbar(
                requireHostActivity(),getString(R.string.Toastinvestementterm)
            ) //invalid value return true
            true
            }else -> false
    }
    }
    /**
     * Rebuilds the preset option lists, adds the user's own rate or period when it is missing, and
     * fills rateOfReturnList. In rate mode there is one row per rate at the typed period; in
     * period mode there is one row per period at the typed rate. The table is then drawn.
     */
    fun populateRateOptions(){
        // year array
        if (periodUnit == 0) {

            // Preset periods in years, listed from largest to smallest before the reversal below.
            periodOptions = mutableListOf()
            periodOptions.add("40")
            periodOptions.add("35")
            periodOptions.add("30")
            periodOptions.add("25")
            periodOptions.add("20")
            periodOptions.add("15")
            periodOptions.add("10")
            periodOptions.add("5")

        } else {
            // month Array
            periodOptions = mutableListOf()
            // Preset periods in months, also from largest to smallest.
            periodOptions.add("96")
            periodOptions.add("84")
            periodOptions.add("72")
            periodOptions.add("60")
            periodOptions.add("48")
            periodOptions.add("36")
            periodOptions.add("24")
            periodOptions.add("12")

        }
        // rate of return array
        rateOptions = mutableListOf()
        // Preset rates, from largest to smallest.
        rateOptions.add("45")
        rateOptions.add("40")
        rateOptions.add("35")
        rateOptions.add("30")
        rateOptions.add("25")
        rateOptions.add("20")
        rateOptions.add("15")
        rateOptions.add("12")


        // A fresh list drops the rows of any earlier table.
        rateOfReturnList = ArrayList()

        // The table area becomes visible only here, after a successful calculate.
        rateOrPeriodGroup.visibility = View.VISIBLE
        secondDividerLayout.visibility = View.VISIBLE
        firstDividerLayout.visibility = View.VISIBLE
        lastDividerLayout.visibility = View.VISIBLE
        customTableLayout.visibility = View.VISIBLE

        // The amount comes from the snapshot without commas, while the rate and period are read
        // again from the fields.
        val sipAmount = monthlySipValue.toDouble()

        investmentPeriodValue = investPeriodInput.text.toString()

        expReturnValue = expReturnInput.text.toString()

        //array size
        val size = (if(ratePeriodContains(this,"getratePeriod(mActivity)",
            "Rate of Return(%)")) rateOptions.size
        else { periodOptions.size })

        // Rate mode adds the typed rate to rateOptions when no preset matches its text exactly,
        // and period mode does the same for the period. The comparison is on strings, so "12.0"
        // does not match "12".
        for (i in 0 until size) {
            if (ratePeriodContains(this,"getratePeriod(mActivity)",
                    "Rate of Return(%)")
            ) {
                if (expReturnValue.contentEquals(rateOptions[i])) {
                    break
                } else if (i == rateOptions.size - 1) {
                    rateOptions.add(expReturnValue)
                }

            } else {
                if (investmentPeriodValue.contentEquals(periodOptions[i])) {
                    break
                } else if (i == rateOptions.size - 1) {
                    periodOptions.add(investmentPeriodValue)
                }
            }
        }

        // The row count is taken after the append, so a typed value adds one more row.
        val arrayLength = (if(ratePeriodContains(this,"getratePeriod(mActivity)",
                "Rate of Return(%)")) rateOptions.size
        else { periodOptions.size })

        // After the reversal an appended value comes first. A typed 10 gives 10, 12, 15 … 45, and
        // a typed 18 gives 18, 12, 15 … 45.
        rateOptions.reverse()
        periodOptions.reverse()

        var i1=0
        for (i in 0 until arrayLength) {

            // Rate mode takes the rate from the list; period mode uses the typed rate for every
            // row.
            val expReturn = if(ratePeriodContains(this,"getratePeriod(mActivity)",
                    "Rate of Return(%)")) rateOptions[i].toDouble()
            else { expReturnValue.toDouble() }

            // Period mode takes the period from the list; rate mode uses the typed period for
            // every row. The chosen text is left in investmentPeriodValue.
            investmentPeriodValue = if(ratePeriodContains(this,
                    "getratePeriod(mActivity)", "Rate of Return(%)")) investPeriodInput.text.toString()
            else { periodOptions[i] }
            when (periodUnit) {
                // In years mode 25 becomes 300 months.
                0 -> i1 = java.lang.Integer.valueOf(investmentPeriodValue) * 12
                1 -> i1 = java.lang.Integer.valueOf(investmentPeriodValue)
            }
            val doubleTotalPeriod = i1.toDouble()
            var investedPrincipalValue = sipAmount * doubleTotalPeriod// total investement value
            val rateOfInterest = expReturn
            val d1 = 1.0
            val monthlyRateInterest = rateOfInterest / 1200
            val onePlusRate = d1 + monthlyRateInterest
            // Same formula as calculate; with 1000 a month at 12% over 12 months the factor is
            // 12.6825 and the maturity is 12809.33.
            val calculatedFVaTESt = (Math.pow(onePlusRate, doubleTotalPeriod) - d1) / monthlyRateInterest
            val calculatedMaturityValue = calculatedFVaTESt * sipAmount * onePlusRate
            val  totalGain = calculatedMaturityValue - investedPrincipalValue
            val rateRow = RateEntry()
            rateRow.maturityAmount = investedPrincipalValue + totalGain
            rateRow.interest = totalGain
            rateRow.rate = rateOfInterest
            rateRow.months = i1
            // months is stored in months, so buildRateTable divides by 12 to show years.
            rateOfReturnList.add(rateRow)

        }



        // The table is drawn with the row that matches the user's rate or period highlighted.
        buildRateTable()

    }
    // SIP table interest
    fun buildSipBreakdown(
        sipAmount: Double,
        totalPeriod: Double,
        rateOfInterest: Double
    ) {
        // Builds one row per month from 1 to totalPeriod. Each row holds the value reached by that
        // month, the gain to date and the principal to date; the list is replaced, not appended
        // to.
        sipBreaksList = ArrayList()
        var principalInvested = 0.0
        var month = 1
        // Example: 1000 a month at 12%. Month 1 gives (1.01 − 1)/0.01 × 1000 × 1.01 = 1010, so the
        // interest is 10. Month 2 gives 2.01 × 1010 = 2030.1, so the interest is 30.1.
        while (month <= totalPeriod) {
            val monthRow = RateEntry()
            monthRow.months = month
            monthRow.investment = sipAmount
            val monthlyRate = rateOfInterest / 1200
            val onePlusRate = 1 + monthlyRate
            // This is the full annuity-due value after this month, found again from the formula
            // rather than carried over from the previous row.
            val calculatedFVaTESt = (Math.pow(onePlusRate, month.toDouble()) - 1) / monthlyRate * sipAmount * onePlusRate
            if (month != 1) {
                // This is the principal to date plus the previous month's gain. For month 2 in the
                // example above: 2000 + 10 = 2010.
                monthRow.totalInvestment = sipAmount * month + sipBreaksList[month - 2].interest
            } else {
                monthRow.totalInvestment = sipAmount * month
            }
            // The gain to date is the value minus all payments so far: 1010 − 1000 = 10 for month
            // 1.
            monthRow.interest = calculatedFVaTESt - sipAmount * month
            monthRow.maturityAmount = calculatedFVaTESt
            // principalInvested grows by one payment per month, so yearTotalInvestment equals
            // sipAmount × month.
            principalInvested = principalInvested + sipAmount
            monthRow.yearMaturityAmount = calculatedFVaTESt
            monthRow.yearInterest = calculatedFVaTESt - sipAmount * month
            monthRow.yearTotalInvestment = principalInvested
            sipBreaksList.add(monthRow)
            month++
        }
    }

    /**
     * Inflates the calculator layout without attaching it; onViewCreated then binds the views.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_sipcalculator, container, false)
    }

    /**
     * Holds the views of one table row. The row view stores the holder as its tag, and the getters
     * return the icon and layout that carry the row index.
     */
    class ReportRowHolder {
        lateinit var periodText: TextView
        lateinit var rateText: TextView
        lateinit var gainText: TextView
        lateinit var maturityText: TextView
        lateinit var reportIcon: ImageView
        lateinit var layoutView: LinearLayout

        fun getLayout(): LinearLayout {
            return layoutView
        }

        fun getReport(): ImageView {
            return reportIcon
        }
    }
}
