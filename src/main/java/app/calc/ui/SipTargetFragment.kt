/*
 * Computes the monthly SIP needed to reach a target amount at an expected annual return over a
 * period in years or months, then fills a table comparing that SIP across other rates or other
 * periods. Clicks go through onClick, which first copies the fields via readInputs; calculate
 * validates them, shows the results, and setupDefaultRates builds rateValues, periodValues and
 * rateOfReturnList for renderTable to draw. A stored rate/period preference decides whether rows
 * vary the rate or the period, and the return and period buttons step through those lists with
 * rateIndex and periodIndex, redrawing the table each time.
 */
package app.calc.ui

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Html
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
import app.calc.model.RateEntry
import app.ui.feedback.EditorActionListener
import app.ui.feedback.MessageHelper
import app.prefs.PrefsHelper
import app.util.AppHelpers
import com.norrelor.android.R
import com.norrelor.android.activity.HomeActivity
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.pow

/**
 * The fragment is its own View.OnClickListener, so every button and text view registered in
 * onViewCreated arrives in one onClick, dispatched by view id.
 */
class SipTargetFragment : BaseFragment(), View.OnClickListener {

    lateinit var calculateButton: Button
    lateinit var resetButton: Button
    lateinit var targetValueInput: EditText
    lateinit var monthlySipText: TextView
    lateinit var statementText: TextView
    lateinit var totalInvestmentText: TextView
    lateinit var expReturnInput: EditText
    /**
     * expReturnValue, investmentPeriodValue and targetValueText are lateinit and first set by
     * readInputs at the end of onViewCreated. Only targetValueText has its commas stripped, so it
     * is the form that can be parsed as a number.
     */
    lateinit var expReturnValue: String
    lateinit var investmentPeriodValue: String
    lateinit var targetValueText: String
    /**
     * Either "Rate of Return(%)" or "Period". It is written back to the rate/period preference,
     * and the rest of the class rereads that preference through PrefsHelper.getRatePeriod rather
     * than this field.
     */
    var selectedLabel: String = "Rate of Return(%)"
    /**
     * True while this screen is not the stored default calculator. onCreateOptionsMenu clears it
     * when the stored default matches, and the default menu item flips it on each tap.
     */
    var isDefaultTarget = true
    lateinit var dialog: AlertDialog
    /**
     * 0 (YEARS_MODE) means the period field is in years and is multiplied by 12; 1 means months,
     * used as is. It also indexes yearMonthLabels and sets the preselected item in the year/month
     * dialog.
     */
    var periodUnit: Int = 0
    val yearMonthLabels = arrayOf<CharSequence>("Years", "Months")
    /**
     * Offered in the rate-of-return dialog with no item preselected.
     */
    val rateOptions = arrayOf<CharSequence>("8", "12", "15", "20")
    val calculatorTitles = arrayOf<CharSequence>("SIP Calculator", "SIP Target Calculator", "LumpSum Calculator", "LumpSum Target Calculator", "LumpSum Interest Calculator")
    lateinit var selectPeriodText: TextView
    lateinit var investPeriodInput: EditText
    lateinit var periodRadio: RadioButton
    lateinit var rateOfReturnRadio: RadioButton
    /**
     * Period and rate lists as strings. setupDefaultRates replaces them on each calculate, and the
     * period and return buttons then extend them with the entered value when it is missing.
     */
    var periodValues = mutableListOf<String>()
    var rateValues = mutableListOf<String>()
    /**
     * Next positions used by the return and period buttons when cycling through rateValues and
     * periodValues. Neither calculate nor resetFields sets them back to 0, so cycling resumes
     * where it stopped.
     */
    var rateIndex = 0
    var periodIndex = 0
    lateinit var rateRadioGroup: RadioGroup
    lateinit var customTableLayout: LinearLayout
    /**
     * Rows for the table. setupDefaultRates, onReturnButtonClick and onPeriodButtonClick each
     * start it as a new empty list before filling it, and renderTable draws it in order.
     */
    lateinit var rateOfReturnList: ArrayList<RateEntry>
    lateinit var dividerLayout: LinearLayout
    lateinit var contentLayout: LinearLayout
    lateinit var lastDividerLayout: LinearLayout
    lateinit var titleLayout: LinearLayout
    lateinit var optionsMenu: Menu

    companion object {
        /**
         * Sets the title argument and enables the options menu before the fragment is attached, so
         * onCreateOptionsMenu is called for it.
         */
        fun newInstance(): SipTargetFragment =
            SipTargetFragment().apply {
                setHasOptionsMenu(true)
                val bundleArgs = Bundle()
                bundleArgs.putString("title", "SIP Target Calculator")
                arguments = bundleArgs
            }

        const val YEARS_MODE = 0
    }

    override fun onCreateView(
        inflaterLayout: LayoutInflater, container: ViewGroup?, savedState: Bundle?
    ): View = inflaterLayout.inflate(R.layout.fragment_siptargetcalculator, container, false)

    /**
     * Binds views, hides the result table, restores two preferences and wires the listeners.
     * readInputs runs last so the lateinit string fields are set before the first click reaches
     * onClick.
     */
    override fun onViewCreated(rootView: View, savedState: Bundle?) {
        super.onViewCreated(rootView, savedState)

        // Locate UI components
        targetValueInput = rootView.findViewById(R.id.targetvalue)
        expReturnInput = rootView.findViewById(R.id.expReturn)
        investPeriodInput = rootView.findViewById(R.id.invest_period)
        monthlySipText = rootView.findViewById(R.id.monthly_sip)
        statementText = rootView.findViewById(R.id.statement)
        selectPeriodText = rootView.findViewById(R.id.selectYrMonth)
        totalInvestmentText = rootView.findViewById(R.id.totalinvestment)

        val infoIcon = rootView.findViewById<ImageView>(R.id.expReturnInfo)
        val periodBtn = rootView.findViewById<TextView>(R.id.periodBtn)
        val returnBtn = rootView.findViewById<TextView>(R.id.returnBtn)
        calculateButton = rootView.findViewById(R.id.clcBtn)
        resetButton = rootView.findViewById(R.id.resertBtn)

        // Setup period and return buttons
        periodBtn.setOnClickListener(this)
        infoIcon.setOnClickListener(this)
        returnBtn.setOnClickListener(this)

        // Load saved period mode
        val monthMode = requireHostActivity()
            .getSharedPreferences("SIPcalculator", Context.MODE_PRIVATE)
            .getBoolean("MonthYr", false)
        // A missing "MonthYr" flag reads as false, so years is the default. The chosen mode is
        // saved again through PrefsHelper, and the label reads "in Years" or "in Months".
        if (!monthMode) {
            selectPeriodText.text = "in ${yearMonthLabels[0]}"
            periodUnit = YEARS_MODE
            PrefsHelper.saveMonthYearMode(requireHostActivity(), false)
        } else {
            selectPeriodText.text = "in ${yearMonthLabels[1]}"
            periodUnit = 1
            PrefsHelper.saveMonthYearMode(requireHostActivity(), true)
        }

        rateOfReturnRadio = rootView.findViewById(R.id.rateofreturnRadioBtn)
        periodRadio = rootView.findViewById(R.id.periodRadioBtn)
        rateRadioGroup = rootView.findViewById(R.id.rGroup)
        // The radio group and every table part start hidden. setupDefaultRates shows them after a
        // calculation and resetFields hides them again.
        rateRadioGroup.visibility = View.GONE

        customTableLayout = rootView.findViewById(R.id.customTable)
        customTableLayout.visibility = View.GONE
        titleLayout = rootView.findViewById(R.id.title)
        titleLayout.visibility = View.GONE
        dividerLayout = rootView.findViewById(R.id.lineliner)
        dividerLayout.visibility = View.GONE
        contentLayout = rootView.findViewById(R.id.linerLayout)
        contentLayout.visibility = View.GONE
        lastDividerLayout = rootView.findViewById(R.id.lastdivider)
        lastDividerLayout.visibility = View.GONE
        // Assign click listeners
        calculateButton.setOnClickListener(this)
        selectPeriodText.setOnClickListener(this)
        resetButton.setOnClickListener(this)
        (requireHostActivity() as HomeActivity).toolbarTitle
            .setOnClickListener(CalcActionMenuClickListener(
                this
            ))
        // Length limits are 15 characters for the target (grouping commas count toward this), 4
        // for the rate and 3 for the period, so the period is at most 999 years or months.
        targetValueInput
            .setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(15)))
        expReturnInput
            .setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(4)))
        investPeriodInput
            .setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(3)))
        investPeriodInput
            .setOnEditorActionListener(
                EditorActionListener(
                    calculateButton
                )
            )

        // Retrieve and apply saved rate/period setting
        val prefValue = PrefsHelper.getRatePeriod(requireHostActivity())
        // The stored value is tested with contains, so anything lacking "Rate of Return(%)",
        // including an empty value, falls to Period mode. The mode is saved back in its exact
        // form, and the matching radio runnable is posted 10 ms later on this thread's looper.
        val handler = Handler()
        if (prefValue.contains("Rate of Return(%)")) {
            selectedLabel = "Rate of Return(%)"
            PrefsHelper.saveRatePeriod(requireHostActivity(), selectedLabel)
            handler.postDelayed(RateOfReturnSelectRunnable(this), 10)
        } else {
            selectedLabel = "Period"
            PrefsHelper.saveRatePeriod(requireHostActivity(), selectedLabel)
            handler.postDelayed(PeriodSelectRunnable(this), 10)
        }

        // Radio button selection listener
        rateRadioGroup.setOnCheckedChangeListener(
            PeriodTypeChangeListener(
                this
            )
        )

        readInputs()
    }

    /**
     * readInputs runs first so every branch sees the current field text. After any branch the soft
     * keyboard is hidden, using a throwaway View when nothing has focus.
     */
    override fun onClick(view: View) {
        readInputs()
        when (view.id) {
            R.id.selectYrMonth -> {
                // Year/month dialog
                showPeriodTypeDialog()
            }

            R.id.expReturnInfo -> {
                // Return dialog
                showRateOfReturnDialog()
            }

            R.id.clcBtn -> {
                // Calculate
                calculate()
            }

            R.id.resertBtn -> {
                // Reset fields
                resetFields()
            }

            R.id.returnBtn -> {

                // Return button. A field cleared since the last calculation gets calculate's
                // message instead.
                if (AppHelpers.isMissing(targetValueText, expReturnValue, investmentPeriodValue)) calculate()
                else onReturnButtonClick()
            }

            R.id.periodBtn -> {
                // Period button
                if (AppHelpers.isMissing(targetValueText, expReturnValue, investmentPeriodValue)) calculate()
                else onPeriodButtonClick()
            }

        }
        // Hide keyboard
        val activity = requireHostActivity()
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow((activity.currentFocus ?: View(activity)).windowToken, 0)
    }

    /**
     * Checks target, rate and period in that order and shows a snackbar for the first one missing,
     * doing nothing else in that case. Otherwise it fills the monthly SIP, total investment and
     * summary views, then runs setupDefaultRates, which rebuilds the comparison lists and the
     * table.
     */
    fun calculate() {
        // Validate inputs
        val validationMessage = when {
            AppHelpers.isMissing(targetValueText) ->
                "Please add a value of Target Value"

            AppHelpers.isMissing(expReturnValue) ->
                "Please add a value of Rate of Return"

            AppHelpers.isMissing(investmentPeriodValue) ->
                "Please add a value of Investment Period"

            else -> null
        }
        if (validationMessage != null) {
            MessageHelper.showSnackbar(requireHostActivity(), validationMessage)
            return
        }

        // Calculate investment period in months
        val totalMonths = when (periodUnit) {
            // Years are turned into months, and the summary below always shows this month count.
            YEARS_MODE -> investmentPeriodValue.toInt() * 12
            1 -> investmentPeriodValue.toInt()
            else -> 0
        }

        val annualRate = expReturnValue.toDouble()
        val monthlyTarget = targetValueText.toDouble()

        // Calculate SIP required to reach the target
        val monthlyRate = annualRate / 1200
        // Gives the future value of one unit paid at the start of each month for totalMonths
        // months at monthlyRate (annual percent / 1200); dividing the target by it gives the SIP.
        // Example: 12% and 10 years give monthlyRate 0.01 and 120 months, so the factor is
        // ((1.01^120 - 1) / 0.01) * 1.01 ≈ 232.3, and a target of 1,000,000 needs about 4,304 a
        // month.
        val denominator = ((1 + monthlyRate).pow(totalMonths) - 1) / monthlyRate * (1 + monthlyRate)
        val sipAmount = monthlyTarget / denominator
        // The total paid is months times SIP, about 120 × 4,304 ≈ 516,500 in the example above. It
        // is shown without a currency symbol.
        val totalInvestment = totalMonths * sipAmount

        // Select correct currency
        val usdRegion = PrefsHelper.isDollarCurrency(requireHostActivity())
        // The region preference picks the dollar sign or the rupee sign for the monthly SIP and
        // the summary text.
        val currencyDisplay =
            if (usdRegion) getString(R.string.dollar_sign) else getString(R.string.indianrupee_sign)

        // Format and display SIP amount
        val locale = Locale.getDefault()
        // The monthly SIP, like the summary below, takes the symbol chosen from the region
        // preference, with the device locale's grouping.
        with(NumberFormat.getInstance(locale)) {
            // Zero fraction digits round both figures to whole units.
            minimumFractionDigits = 0
            maximumFractionDigits = 0
            monthlySipText.text = currencyDisplay + format(sipAmount)
        }

        // Format and display Total investment
        with(NumberFormat.getInstance(locale)) {
            minimumFractionDigits = 0
            maximumFractionDigits = 0
            totalInvestmentText.text = format(totalInvestment)
        }

        // Build summary statement
        val statement = buildString {
            // The summary is HTML rendered by Html.fromHtml, with the three figures coloured.
            append("<p><h3>You need to invest in Monthly SIP of <font color=\"#F9BA48\">")
            // DecimalFormat uses only the interval after the last grouping separator, so
            // "#,##,###" groups by threes: 1000000 prints as 1,000,000, with the default locale's
            // symbols and no fraction digits.
            append(currencyDisplay)
            // Format and display SIP amount in summary
            append(DecimalFormat("#,##,###")
                .apply { applyPattern("#,##,###") }.format(sipAmount))

            append("</font> for the period of  <font color=\"#F9BA48\">")
            // The period is always given in months here; for example, 10 years appears as 120
            // Months.
            append(totalMonths)
            append(" Months")

            append("</font> to achieve your goal of <font color=\"#F9BA48\">")
            append(currencyDisplay)
            // Format and display target amount in summary
            append(DecimalFormat("#,##,###")
                .apply { applyPattern("#,##,###") }.format(monthlyTarget))
            append(".</font></h3></p>")
        }

        statementText.text = Html.fromHtml(statement)

        // Recalculate for default period/rate list (for SIP table)
        setupDefaultRates()
    }

    /**
     * Rebuilds both comparison lists from fixed defaults, shows the table area, computes one row
     * per list entry and renders the table. In rate mode each row uses a listed rate with the
     * entered period; in Period mode each row uses the entered rate with a listed period.
     */
    fun setupDefaultRates() {
        // Prepare default period values based on mode
        val defaultPeriods = when (periodUnit) {
            // The defaults run from largest to smallest: 40 to 5 years or 96 to 12 months, and
            // rates from 45 down to 12 percent.
            YEARS_MODE -> listOf("40", "35", "30", "25", "20", "15", "10", "5")
            else -> listOf("96", "84", "72", "60", "48", "36", "24", "12")
        }

        periodValues = defaultPeriods.toMutableList()
        val defaultRates = listOf("45", "40", "35", "30", "25", "20", "15", "12")
        rateValues = defaultRates.toMutableList()
        rateOfReturnList = arrayListOf()

        rateRadioGroup.visibility = View.VISIBLE
        customTableLayout.visibility = View.VISIBLE
        titleLayout.visibility = View.VISIBLE
        dividerLayout.visibility = View.VISIBLE
        contentLayout.visibility = View.VISIBLE
        lastDividerLayout.visibility = View.VISIBLE

        // Rereads the raw field text for rate and period. targetValueText is left as readInputs
        // set it, without commas.
        investmentPeriodValue = investPeriodInput.text.toString()
        expReturnValue = expReturnInput.text.toString()

        val itemCount = if (PrefsHelper.getRatePeriod(requireHostActivity()).contains("Rate of Return(%)")) {
            rateValues.size
        } else {
            periodValues.size
        }

        // Append the entered value if it is not already in the list
        for (idx in 0 until itemCount) {
            if (PrefsHelper.getRatePeriod(requireHostActivity())
                    .contains("Rate of Return(%)")
            ) {
                if (expReturnValue == rateValues[idx]) break
                if (idx == rateValues.size - 1) rateValues.add(expReturnValue)
            } else {
                if (investmentPeriodValue == periodValues[idx]) break
                if (idx == rateValues.size - 1) periodValues.add(investmentPeriodValue)
            }
        }

        // This count is taken after the possible append, so the table has eight or nine rows.
        val loopCount = if (!PrefsHelper.getRatePeriod(requireHostActivity())
                .contains("Rate of Return(%)")
        ) periodValues.size else rateValues.size

        // Reverse values into ascending order
        rateValues.reverse()
        // Reversing also moves an appended entered value from the end to the front. Rates 45…12
        // plus "10" become "10", "12", "15" … "45", and an entered "18" gives "18", "12", "15" …,
        // so row 0 holds the entered value whenever it was added.
        periodValues.reverse()

        val targetAmount = targetValueText.toDouble()

        // Calculate SIP for all default return rates & periods
        for (i in 0 until loopCount) {
            // The preference is reread on every pass. investmentPeriodValue is overwritten per
            // row, so in Period mode it ends up holding the last listed period until readInputs
            // runs on the next click.
            val usesRate = PrefsHelper.getRatePeriod(requireHostActivity())
                .contains("Rate of Return(%)")
            val chosenRate = when (usesRate) {
                true -> rateValues[i].toDouble()
                false -> expReturnValue.toDouble()
            }
            investmentPeriodValue = when (usesRate) {
                true -> investPeriodInput.text.toString()
                false -> periodValues[i]
            }
            val chosenPeriod = when (periodUnit) {
                YEARS_MODE -> investmentPeriodValue.toInt() * 12
                1 -> investmentPeriodValue.toInt()
                else -> 0
            }

            // This uses the same factor as calculate, here with the row's rate and month count.
            // Unlike the button handlers, no lower bound is put on the row's SIP.
            val monthlyInterest = chosenRate / 1200
            val divider =
                ((1 + monthlyInterest).pow(chosenPeriod.toDouble()) - 1) / monthlyInterest * (1 + monthlyInterest)
            val sipForRow = targetAmount / divider

            // Build row entry
            val rowObj = RateEntry()
            rowObj.sip = sipForRow
            rowObj.rate = chosenRate
            rowObj.months = chosenPeriod
            rateOfReturnList.add(rowObj)
        }

        renderTable() // Refresh table
    }

    /**
     * Acts only in Period mode. It picks the next rate from rateValues and recomputes the SIP for
     * every listed period at that rate, so each click shows the same periods at another rate. It
     * works on the lists that setupDefaultRates last built, which calculate runs.
     */
    private fun onReturnButtonClick() {
        if (!PrefsHelper.getRatePeriod(requireHostActivity())
                .contains("Rate of Return(%)")
        ) {
            investmentPeriodValue = investPeriodInput.text.toString()
            expReturnValue = expReturnInput.text.toString()
            rateOfReturnList = arrayListOf()
            // Inside this branch the preference lacks "Rate of Return(%)", so count is
            // periodValues.size.
            val count = if (PrefsHelper.getRatePeriod(requireHostActivity())
                    .contains("Rate of Return(%)")
            ) rateValues.size else periodValues.size

            // Append new rate if it's not already in the list
            for (item in 0 until count) {
                // The entered rate is appended to rateValues when no compared entry matches, using
                // the same exact string test as setupDefaultRates.
                if (!PrefsHelper.getRatePeriod(requireHostActivity())
                        .contains("Rate of Return(%)")
                ) {
                    if (expReturnValue == rateValues[item]) break
                    if (item == rateValues.size - 1) rateValues.add(expReturnValue)
                }
            }

            // Cycle through rate values list
            var rate = 0.0
            // Each click takes rateValues[rateIndex] and advances the index. Once the index passes
            // the end the first rate is used and the index moves on to 1.
            if (rateValues.size > 0 && rateIndex <= rateValues.size - 1) {
                rate = rateValues[rateIndex].toDouble()
                rateIndex++
            } else if (rateIndex != 0) {
                if (rateIndex >= rateValues.size) {
                    rateIndex = 0
                    rate = rateValues[0].toDouble()
                    rateIndex++
                }
            } else {
                rate = rateValues[rateIndex].toDouble()
                rateIndex++
            }
            val monthlyTarget = targetValueText.toDouble()
            // Builds one row per listed period, converted to months as in calculate.
            for (iteration in 0 until count) {
                var totalMonths = 0
                when (periodUnit) {
                    YEARS_MODE -> totalMonths = periodValues[iteration].toInt() * 12
                    1 -> totalMonths = periodValues[iteration].toInt()
                }

                // Calculate SIP for the return option
                val monthlyRate = rate / 1200
                val expression =
                    ((1 + monthlyRate).pow(totalMonths) - 1) / monthlyRate * (1 + monthlyRate)
                val sipForMonth = monthlyTarget / expression
                val rateRow = RateEntry()
                // A computed SIP of 1.0 or less is stored as 1.0, for example with a very long
                // period at a high rate.
                rateRow.sip = if (sipForMonth > 1.0) sipForMonth else 1.0
                rateRow.rate = rate
                rateRow.months = totalMonths
                rateOfReturnList.add(rateRow)
            }
            // Update UI table
            renderTable()
        }
    }

    /**
     * Copies the three fields into the string fields. Only the target has its commas removed, so
     * "1,00,000" becomes "100000"; rate and period are kept exactly as typed.
     */
    fun readInputs() {
        // Read SIP Target, Rate, and Period input
        expReturnValue = expReturnInput.text.toString()
        investmentPeriodValue = investPeriodInput.text.toString()
        targetValueText = targetValueInput.text.toString()

        if (targetValueText.isNotEmpty()) {
            //remove , from string value
            if (targetValueText.contains(",")) {
                targetValueText = targetValueText
                    .toString()
                    .replace(",".toRegex(), "")
            }
        }
    }

    /**
     * Clears inputs and results and hides the table area again. The lists, rateOfReturnList,
     * rateIndex, periodIndex and periodUnit keep their values.
     */
    private fun resetFields() {
        // Reset all SIP Target input fields

        targetValueInput.setText("")
        expReturnInput.setText("")
        investPeriodInput.setText("")
        monthlySipText.text = ""
        statementText.text = ""
        totalInvestmentText.text = ""

        targetValueInput.clearFocus()
        expReturnInput.clearFocus()
        investPeriodInput.clearFocus()

        rateRadioGroup.visibility = View.GONE
        titleLayout.visibility = View.GONE
        customTableLayout.visibility = View.GONE
        dividerLayout.visibility = View.GONE
        contentLayout.visibility = View.GONE
        lastDividerLayout.visibility = View.GONE
    }

    /**
     * ExpReturnClickListener handles the chosen item. The dialog field keeps this instance, and
     * both dialogs share that field.
     */
    private fun showRateOfReturnDialog() {
        // Show dialog for selecting rate of return
        val dialogBuilder = AlertDialog.Builder(requireHostActivity(), R.style.MyAlertDialogStyle)

        dialogBuilder.setSingleChoiceItems(
            rateOptions,
            -1,
            ExpReturnClickListener(this)
        )
        dialogBuilder.setTitle("Select Rate of Return (%)")
        dialog = dialogBuilder.create()

        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    /**
     * Preselects the current periodUnit, whose values 0 and 1 line up with yearMonthLabels.
     */
    private fun showPeriodTypeDialog() {
        // Show dialog for year/month selection
        val dialogBuilder = AlertDialog.Builder(requireHostActivity(), R.style.MyAlertDialogStyle)
        dialogBuilder.setSingleChoiceItems(
            yearMonthLabels,
            periodUnit,
            SipTargetYearMonthClickListener(this)
        )
        dialogBuilder.setTitle("Select The Action")
        dialog = dialogBuilder.create()
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    /**
     * Mirrors onReturnButtonClick for rate mode. It picks the next period from periodValues and
     * recomputes the SIP for every listed rate at that period.
     */
    private fun onPeriodButtonClick() {
        // Only applies when comparing by rate of return
        if (!PrefsHelper.getRatePeriod(requireHostActivity())
                .contains("Rate of Return(%)")
        ) return
        investmentPeriodValue = investPeriodInput.text.toString()
        expReturnValue = expReturnInput.text.toString()
        rateOfReturnList = arrayListOf()
        // Past the early return the preference holds "Rate of Return(%)", so count is
        // rateValues.size.
        val count = if (PrefsHelper.getRatePeriod(requireHostActivity())
                .contains("Rate of Return(%)")
        ) {
            rateValues.size
        } else {
            periodValues.size
        }

        // Insert new period if not already included
        for (idx in 0 until count) {
            // Appends the entered period to periodValues when none of the first count entries
            // matches it exactly.
            if (PrefsHelper.getRatePeriod(requireHostActivity()).contains("Rate of Return(%)")) {
                if (investmentPeriodValue == periodValues[idx]) {
                    break
                }
                if (idx == periodValues.size - 1) periodValues.add(investmentPeriodValue)
            }
        }

        // Cycle through period values list
        if (periodValues.size > 0 && periodIndex <= periodValues.size - 1) {
            // This uses the same cycling as for rates: periodIndex walks the list and, once past
            // its end, restarts at the first period and moves on to 1. Example with nine periods:
            // index 9 resets to 0, uses periodValues[0] and leaves periodIndex at 1.
            investmentPeriodValue = periodValues[periodIndex]
            periodIndex++
        } else if (periodIndex != 0) {
            if (periodIndex >= periodValues.size) {
                periodIndex = 0
                investmentPeriodValue = periodValues[0]
                periodIndex++
            }
        } else {
            investmentPeriodValue = periodValues[periodIndex]
            periodIndex++
        }

        // Calculate total months
        var totalMonths = 0
        // The chosen period is converted once, and every row shares it.
        when (periodUnit) {
            YEARS_MODE -> totalMonths = investmentPeriodValue.toInt() * 12
            1 -> totalMonths = investmentPeriodValue.toInt()
        }
        val monthlyTarget = targetValueText.toDouble()

        // Calculate SIP for all rates
        for (index in 0 until count) {
            var currentRate = 0.0
            if (PrefsHelper.getRatePeriod(requireHostActivity())
                    .contains("Rate of Return(%)")
            ) currentRate = rateValues[index].toDouble() else currentRate =
                expReturnValue.toDouble()

            // Calculate SIP for the return option
            val monthlyRate = currentRate / 1200
            val expression =
                ((1 + monthlyRate).pow(totalMonths) - 1) / monthlyRate * (1 + monthlyRate)
            val sipForMonth = monthlyTarget / expression
            val rateEntry = RateEntry()
            // Rows below 1.0 are raised to 1.0, as in onReturnButtonClick.
            rateEntry.sip = if (sipForMonth > 1.0) sipForMonth else 1.0
            rateEntry.rate = currentRate
            rateEntry.months = totalMonths
            rateOfReturnList.add(rateEntry)
        }
        // Update UI table
        renderTable()
    }

    /**
     * Clears the table and inflates one row per entry of rateOfReturnList. Each row gets its
     * period, rate and SIP, a highlight when it matches the typed rate or period, and a click
     * listener.
     */
    private fun renderTable() {
        // Remove previous child views
        customTableLayout.removeAllViews()

        // Build a row for each entry
        for (rowIndex in 0 until rateOfReturnList.size) {
            // View holder
            val holder = RateRowHolder()

            // Inflate row layout
            val row =
                requireHostActivity().layoutInflater.inflate(R.layout.listrow_rateofperiodtabletargetsip, null)
            // Each row's views are looked up once and kept in a RateRowHolder stored as the row's
            // tag. The inner layout's tag is the row index.
            holder.period = row.findViewById(R.id.period)
            holder.rateOfReturn = row.findViewById(R.id.rateofreturn)
            holder.monthSip = row.findViewById(R.id.monthsip)
            holder.layout = row.findViewById(R.id.linerLayout)

            // Set index
            holder.layout.setTag(rowIndex)
            row.tag = holder

            customTableLayout.addView(row)
            holder.layout.setTag(rowIndex)
            var periodActive = 0.0
            var periodInRows = 0.0
            // Years mode shows months / 12 with integer division, so 120 becomes "10 Yr"; months
            // mode shows the count, such as "24 M". periodActive comes from the period field, not
            // from the cycled value, for the highlight test below.
            if (periodUnit == YEARS_MODE) {
                periodActive = investPeriodInput.text.toString().toDouble()
                holder.period.text = String.format(
                    "%s Yr",
                    rateOfReturnList[rowIndex].months / 12
                )
                periodInRows =
                    (rateOfReturnList[rowIndex].months / 12).toDouble()
            } else if (periodUnit == 1) {
                periodActive = investPeriodInput.text.toString().toDouble()
                holder.period.text = String.format(
                    "%s M",
                    rateOfReturnList[rowIndex].months
                )
                periodInRows = rateOfReturnList[rowIndex].months.toDouble()
            }
            // Double.toString gives a decimal point, so 12.0 becomes "12.0", and cutting at the
            // point gives "12".
            var rateStringValue =
                rateOfReturnList[rowIndex].rate.toString()
            // Row 0, which holds the entered value when it was appended, keeps its decimals if the
            // typed rate had a decimal point. In Period mode the other rows share the entered rate
            // and follow the same rule; in rate mode the listed rates are always cut at the point.
            // Example: typing "10.5" in rate mode shows "10.5 %" on row 0 and "15 %" for 15.0.
            if (rowIndex != 0) {
                if (PrefsHelper.getRatePeriod(requireHostActivity())
                        .contains("Period")
                ) {
                    if (!expReturnValue
                            .contains(".")
                    ) rateStringValue =
                        rateStringValue.substring(0, rateStringValue.indexOf("."))
                }
                if (PrefsHelper.getRatePeriod(requireHostActivity())
                        .contains("Rate of Return(%)")
                ) {
                    rateStringValue =
                        rateStringValue.substring(0, rateStringValue.indexOf("."))
                }
            } else {
                if (!expReturnValue.contains(".")) rateStringValue =
                    rateStringValue.substring(0, rateStringValue.indexOf("."))
            }
            holder.rateOfReturn.text =
                (rateStringValue + " " + "%")
            val sipForRate = rateOfReturnList[rowIndex].sip
            // A new NumberFormat per row with no fraction digits rounds the SIP to a whole amount
            // in the device locale.
            val nf = NumberFormat.getInstance(Locale.getDefault())
            nf.minimumFractionDigits = 0
            nf.maximumFractionDigits = 0
            holder.monthSip.text = nf.format(sipForRate)

            val pref =
                PrefsHelper.getRatePeriod(requireHostActivity())
            // In rate mode, the row whose rate equals the typed rate is highlighted. In Period
            // mode, the row whose period, in the displayed unit, equals the typed period is
            // highlighted. Example in years mode: typing 10 and a 120-month row give 10.0 == 10.0.
            val isRateSelected = pref.contains("Rate of Return(%)") && (expReturnInput
                .text.toString().toDouble() == rateOfReturnList[rowIndex].rate)
            val isPeriodSelected =
                !pref.contains("Rate of Return(%)") && (periodActive == periodInRows)
            val backgroundColor = if (isRateSelected || isPeriodSelected) {
                ContextCompat.getColor(requireHostActivity(), R.color.lightmorepurple)
            } else {
                ContextCompat.getColor(requireHostActivity(), R.color.darkBackground)
            }

            holder.layout.setBackgroundColor(backgroundColor)
            // The click listener receives this fragment and the row's holder.
            holder.layout.setOnClickListener(RateOptionClickListener(this, holder))
        }
    }

    // Holder for each row in rate/period table
    class RateRowHolder {
        lateinit var period: TextView
        lateinit var rateOfReturn: TextView
        lateinit var monthSip: TextView
        lateinit var layout: LinearLayout
    }

    // Create options menu
    override fun onCreateOptionsMenu(optionsMenu: Menu, inflater: MenuInflater) {
        // The inflated menu is kept in optionsMenu for onOptionsItemSelected, and item 0 carries
        // the icon that shows the default state.
        inflater.inflate(R.menu.toolbar, optionsMenu)
        this.optionsMenu = optionsMenu
        // The stored default is asserted non-null. When it equals "SIP Target Calculator", item 0
        // gets the selected icon and isDefaultTarget becomes false.
        val defaultCalculatorType =
            PrefsHelper.getDefaultCalculator(requireHostActivity())!!

        // Set icon if SIP Target is default
        if (defaultCalculatorType.contentEquals("SIP Target Calculator")) {
            val menuItem = optionsMenu.getItem(0)
            val iconDrawable =
                ContextCompat.getDrawable(requireHostActivity(), R.drawable.default_iconselect)

            menuItem.setIcon(iconDrawable)
            isDefaultTarget = false
        }
    }

    // Menu item click handler
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // When isDefaultTarget is true, this stores R.string.siptarget as the default, shows
            // the selected icon and a toast. Otherwise it stores "SIP Calculator" as the default
            // and restores the plain icon. Either way isDefaultTarget flips, so repeated taps
            // alternate.
            R.id.dafault -> {
                val isDefault = isDefaultTarget
                val menu = optionsMenu
                val siptarget = getString(R.string.siptarget)
                val activity = requireHostActivity()
                if (isDefault) {

                    // Set as default calculator
                    PrefsHelper.setDefaultCalculator(activity, siptarget)
                    val menuItem = menu.getItem(0)
                    menuItem.setIcon(
                        ContextCompat.getDrawable(
                            activity,
                            R.drawable.default_iconselect
                        )
                    )

                    Toast.makeText(
                        activity,
                        activity.getString(R.string.makedefault),
                        Toast.LENGTH_SHORT
                    ).show()
                    isDefaultTarget = false
                } else {
                    PrefsHelper.setDefaultCalculator(
                        activity,
                        "SIP Calculator"
                    )

                    // Restore the plain icon unless this screen is the SIP Calculator
                    if (!siptarget.contentEquals("SIP Calculator")) {
                        menu.getItem(0).setIcon(
                            ContextCompat.getDrawable(
                                activity, R.drawable.default_icon
                            )
                        )
                    }

                    isDefaultTarget = true
                }
                return true
            }

            // Shares a plain-text message through the system chooser.
            R.id.share -> {
                val activity = requireHostActivity()
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    " Download Now On Google Play: \n https://play.google.com/store/apps/details?id=YOUR_APP_ID"
                )
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Add a SIP Calculator")
                activity.startActivity(Intent.createChooser(shareIntent, "Share App Via"))
                return true
            }
        }
        // Items not handled here return false.
        return false
    }
}
