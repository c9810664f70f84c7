/*
 * Works out how large a single investment made today must be to grow to a target amount, given a
 * yearly rate and a period in years or months. It also shows a table of the same calculation for
 * other rates or periods. Every click goes through onClick, which first copies the three text
 * fields into string fields via readInputs. The Calculate button runs calculateTarget, which
 * validates the input and shows the result and a statement, then calls populateRates to fill the
 * preset option lists and draw the table through buildRateRows. A saved preference chooses the
 * table mode. With "Rate of Return(%)" the rows vary the rate at the typed period; otherwise
 * ("Period") they vary the period at the typed rate. The two table buttons then step through those
 * lists with rateIndex and periodIndex and redraw the rows.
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

/**
 * The fragment is its own click listener, so the single onClick below serves every button and
 * clickable view registered in onViewCreated.
 */
class LumpSumTargetFragment : BaseFragment(), View.OnClickListener {

    lateinit var targetValueInput: EditText
    lateinit var expReturnInput: EditText
    lateinit var investPeriodInput: EditText
    lateinit var monthlySipView: TextView
    lateinit var statementView: TextView
    lateinit var selectYrMonthView: TextView
    lateinit var totalInvestmentView: TextView
    lateinit var calcButton: Button
    lateinit var resetButton: Button
    /**
     * These hold the raw text of the three inputs, set by readInputs and overwritten by the table
     * handlers. targetValue has its commas removed.
     */
    lateinit var expReturn: String
    lateinit var investmentPeriod: String
    lateinit var targetValue: String
    /**
     * 0 means Years and 1 means Months. periodInYears, the preset periods in populateRates, the
     * row unit labels and the unit word in the statement all branch on it.
     */
    var selectedUnitIndex = 0
    val unitLabels: Array<CharSequence> = arrayOf("Years", "Months")
    /**
     * These are the choices in the info dialog next to the rate field, opened with no item
     * checked.
     */
    val rateOptions: Array<CharSequence> = arrayOf("8", "12", "15", "20")
    /**
     * Preset periods and rates for the table, rebuilt by populateRates. The typed value is
     * appended when its text is absent, and the table handlers read both lists by position.
     */
    var periodOptions: MutableList<String> = ArrayList()
    var rateOfReturnOptions: MutableList<String?> = ArrayList()
    /**
     * onViewCreated sets this in step with the saved preference. The rest of the code reads the
     * preference itself rather than this field.
     */
    var rateLabel = "Rate of Return(%)"
    /**
     * This is true while this calculator is not saved as the default. The default menu item uses
     * it to choose between saving and clearing, and onCreateOptionsMenu clears it when this
     * calculator is already the default.
     */
    var defaultFlag = true
    /**
     * Only index 0 is read: it is the calculator saved when the default is cleared from this
     * screen.
     */
    val calculatorTitles: Array<CharSequence> = arrayOf(
        "SIP Calculator",
        "SIP Target Calculator",
        "LumpSum Calculator",
        "LumpSum Target Calculator",
        "LumpSum Interest Calculator"
    )
    /**
     * The rows for the table, one RateEntry each. populateRates and both table buttons replace
     * this with a new list before buildRateRows draws it.
     */
    lateinit var rateOfReturnList: ArrayList<RateEntry>
    lateinit var menu: Menu
    lateinit var dialog: AlertDialog
    lateinit var rateOfReturnRadio: RadioButton
    lateinit var periodRadio: RadioButton
    lateinit var customTableLayout: LinearLayout
    lateinit var rateRadioGroup: RadioGroup
    lateinit var titleLayout: LinearLayout
    lateinit var linerLayout: LinearLayout
    lateinit var linerLineLayout: LinearLayout
    lateinit var lastDividerLayout: LinearLayout
    /**
     * These are cursors for stepping through periodOptions and rateOfReturnOptions, one entry per
     * tap. Neither populateRates nor Reset sets them back to 0, so the next tap continues from
     * where the last one stopped.
     */
    var periodIndex = 0
    var rateIndex = 0
    lateinit var expReturnInfoView: ImageView

    override fun onClick(v: View) {
        // Reading first means every branch, including the validation in calculateTarget, sees the
        // current text of the fields.
        readInputs()
        when (v.id) {
            R.id.expReturnInfo -> {
                // ReturnOptionClickListener handles the picked rate, and the built dialog is kept
                // in the dialog field.
                val themedActivity = requireHostActivity()
                val builder = AlertDialog.Builder(themedActivity, R.style.MyAlertDialogStyle)
                builder.setSingleChoiceItems(rateOptions, -1, ReturnOptionClickListener(this))
                builder.setTitle("Select Rate of Return (%)")
                val dlg: AlertDialog = builder.create()
                dialog = dlg
                dialog.setCanceledOnTouchOutside(true)
                dialog.show()
            }
            R.id.returnBtn -> {
                // This only acts in Period mode, where the table lists every period for a single
                // rate. Each tap swaps that rate for the next entry of rateOfReturnOptions, so
                // optionCount here is the period count. A field cleared since the last calculation
                // gets calculateTarget's message instead.
                if (AppHelpers.isMissing(targetValue, expReturn, investmentPeriod)) calculateTarget()
                else if (!PrefsHelper.getRatePeriod(requireHostActivity()).contains("Rate of Return(%)")) {
                    // The fields are read again, and a new list drops the rows of the previous
                    // tap.
                    investmentPeriod = investPeriodInput.text.toString()
                    expReturn = expReturnInput.text.toString()
                    rateOfReturnList = ArrayList()
                    val optionCount = if (PrefsHelper.getRatePeriod(requireHostActivity()).contains("Rate of Return(%)")) {
                        rateOfReturnOptions.size
                    } else {
                        periodOptions.size
                    }
                    var rateOfReturn = 0.0
                    var idx = 0
                    var listIdx = 0
                    // This makes sure the typed rate is one of the rate options. Texts are
                    // compared, not numbers, so "12.0" does not match "12". When the last option
                    // is reached without a match, the typed rate is appended, and a later tap
                    // finds it and appends nothing more.
                    while (idx < optionCount) {
                        if (!PrefsHelper.getRatePeriod(requireHostActivity()).contains("Rate of Return(%)")) {
                            if (expReturn.contentEquals(rateOfReturnOptions[idx]!!)) {
                                break
                            }
                            if (idx == rateOfReturnOptions.size - 1) {
                                rateOfReturnOptions.add(expReturn)
                            }
                        }
                        idx = listIdx + 1
                        listIdx = idx
                    }
                    // Each tap moves on to the next preset rate, wrapping around at the end
                    if (rateOfReturnOptions.size > 0 && rateIndex <= rateOfReturnOptions.size - 1) {
                        rateOfReturn = rateOfReturnOptions[rateIndex]!!.toDouble()
                        rateIndex++
                    } else if (rateIndex != 0) {
                        if (rateIndex >= rateOfReturnOptions.size) {
                            rateIndex = 0
                            rateOfReturn = rateOfReturnOptions[0]!!.toDouble()
                            rateIndex++
                        }
                    } else {
                        rateOfReturn = rateOfReturnOptions[rateIndex]!!.toDouble()
                        rateIndex++
                    }
                    val targetVal = targetValue.toDouble()
                    var periodCounter = 0
                    // Every row shares the rate picked above, and each period option gives one
                    // row. investmentPeriod is overwritten with each row's period, and readInputs
                    // restores it from the field on the next click.
                    while (periodCounter < optionCount) {
                        investmentPeriod = periodOptions[periodCounter]
                        investmentPeriod.let { valueStr ->
                            val parsedPeriod: Int = Integer.valueOf(valueStr)
                            // The formula is the same as in calculateTarget. For example, 100000
                            // at 15% over 5 years needs about 49718, since 1.15^5 ≈ 2.0114.
                            val lumpSumNeeded = targetVal / Math.pow(rateOfReturn / 100 + 1, periodInYears(parsedPeriod))
                            RateEntry().let { entry ->
                                entry.totalInvestment = lumpSumNeeded
                                entry.rate = rateOfReturn
                                entry.months = parsedPeriod
                                rateOfReturnList.add(entry)
                            }
                        }
                        periodCounter++
                    }
                    buildRateRows()
                }
            }
            // This clears the inputs and results and hides the table. It leaves the unit choice,
            // the mode preference and both cursors as they are.
            R.id.resertBtn -> {
                targetValueInput.setText("")
                expReturnInput.setText("")
                investPeriodInput.setText("")
                monthlySipView.text = ""
                statementView.text = ""
                totalInvestmentView.text = ""
                targetValueInput.clearFocus()
                expReturnInput.clearFocus()
                investPeriodInput.clearFocus()
                rateRadioGroup.visibility = View.GONE
                titleLayout.visibility = View.GONE
                customTableLayout.visibility = View.GONE
                linerLineLayout.visibility = View.GONE
                linerLayout.visibility = View.GONE
                lastDividerLayout.visibility = View.GONE
            }
            // This mirrors returnBtn for Rate of Return mode, where the table lists every rate for
            // a single period. Each tap takes the next entry of periodOptions and recomputes one
            // row per rate, so optionCount here is the rate count.
            R.id.periodBtn -> {
                if (AppHelpers.isMissing(targetValue, expReturn, investmentPeriod)) calculateTarget()
                else if (PrefsHelper.getRatePeriod(requireHostActivity()).contains("Rate of Return(%)")) {
                    investmentPeriod = investPeriodInput.text.toString()
                    expReturn = expReturnInput.text.toString()
                    rateOfReturnList = ArrayList()
                    val optionCount = if (PrefsHelper.getRatePeriod(requireHostActivity()).contains("Rate of Return(%)")) {
                        rateOfReturnOptions.size
                    } else {
                        periodOptions.size
                    }
                    var idx = 0
                    var listIdx = 0
                    // The typed period is appended to periodOptions when its text matches none of
                    // them, as returnBtn does for the rate.
                    while (listIdx < optionCount) {
                        if (PrefsHelper.getRatePeriod(requireHostActivity()).contains("Rate of Return(%)")) {
                            if (investmentPeriod.contentEquals(periodOptions[idx])) {
                                break
                            }
                            if (idx == periodOptions.size - 1) {
                                periodOptions.add(investmentPeriod)
                            }
                        }
                        idx = listIdx + 1
                        listIdx = idx
                    }
                    // Each tap moves on to the next preset period, wrapping around at the end
                    if (periodOptions.size > 0 && periodIndex <= periodOptions.size - 1) {
                        investmentPeriod = periodOptions[periodIndex]
                        ++periodIndex
                    } else if (periodIndex != 0) {
                        if (periodIndex >= periodOptions.size) {
                            periodIndex = 0
                            investmentPeriod = periodOptions[0]
                            ++periodIndex
                        }
                    } else {
                        investmentPeriod = periodOptions[periodIndex]
                        ++periodIndex
                    }
                    val targetVal = targetValue.toDouble()
                    var listInsertIdx = 0
                    // One row is made per rate option, all at the period picked above. For 100000
                    // over 10 years, the 12% row needs about 32197 and the 15% row about 24718.
                    while (listInsertIdx < optionCount) {
                        val rateOfReturn = if (PrefsHelper.getRatePeriod(requireHostActivity()).contains("Rate of Return(%)")) {
                            rateOfReturnOptions[listInsertIdx].toString().toDouble()
                        } else {
                            expReturn.toDouble()
                        }
                        val parsedPeriod: Int = Integer.valueOf(investmentPeriod)
                        val lumpSumNeeded = targetVal / Math.pow(rateOfReturn / 100 + 1, periodInYears(parsedPeriod))
                        RateEntry().let { rowPayload ->
                            rowPayload.totalInvestment = lumpSumNeeded
                            rowPayload.rate = rateOfReturn
                            rowPayload.months = parsedPeriod
                            rateOfReturnList.add(rowPayload)
                        }
                        listInsertIdx++
                    }
                    buildRateRows()
                }
            }
            // Calculate also redraws the table, since calculateTarget ends in populateRates.
            R.id.clcBtn -> calculateTarget()
            // The current unit starts checked, and YearMonthClickListener handles the choice.
            R.id.selectYrMonth -> {
                val themedActivity = requireHostActivity()
                val builder = AlertDialog.Builder(themedActivity, R.style.MyAlertDialogStyle)
                builder.setSingleChoiceItems(unitLabels, selectedUnitIndex, YearMonthClickListener(this))
                builder.setTitle("Select The Action")
                val dlg: AlertDialog = builder.create()
                dialog = dlg
                dialog.setCanceledOnTouchOutside(true)
                dialog.show()
            }
        }
        val currentActivity = requireHostActivity()
        // The keyboard is hidden after every click. With nothing focused, a new, unattached View
        // supplies the window token.
        val inputMethodManager = currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(
            (currentActivity.currentFocus ?: View(currentActivity)).windowToken, 0
        )
    }

    /**
     * The default item shows its selected icon only when the saved default calculator is this one.
     * defaultFlag is then cleared, so the next tap on the item clears the default.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.toolbar, menu)
        this.menu = menu
        val savedTitle = PrefsHelper.getDefaultCalculator(requireHostActivity())!!
        if (savedTitle != "LumpSum Target Calculator") {
            return
        }
        menu.getItem(0).icon = ContextCompat.getDrawable(requireHostActivity(), R.drawable.default_iconselect)
        defaultFlag = false
    }

    /**
     * Inflates the layout whose views onViewCreated binds.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_lumsumtargetcalculator, container, false).let {
            return@let it
        }
    }

    /**
     * menuItemIndex is 0 whenever it is set, so clearing the default saves calculatorTitles[0].
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val menuItemIndex: Int
        when (item.itemId) {
            R.id.dafault -> {
                menuItemIndex = 0
                // The first tap saves this calculator as the default and shows a toast. The next
                // tap saves "SIP Calculator" instead and restores the plain icon, unless the
                // resource string equals that title.
                if (defaultFlag) {
                    PrefsHelper.setDefaultCalculator(requireHostActivity(), getString(R.string.lumpsumcaltarget))
                    menu.getItem(0).icon = ContextCompat.getDrawable(requireHostActivity(), R.drawable.default_iconselect)
                    Toast.makeText(requireHostActivity(), requireHostActivity().getString(R.string.makedefault), Toast.LENGTH_SHORT).show()
                    defaultFlag = false
                } else {
                    PrefsHelper.setDefaultCalculator(requireHostActivity(), calculatorTitles[menuItemIndex].toString())
                    if (getString(R.string.lumpsumcaltarget) != calculatorTitles[menuItemIndex].toString()) {
                        menu.getItem(0).icon = ContextCompat.getDrawable(requireHostActivity(), R.drawable.default_icon)
                    }
                    defaultFlag = true
                }
                return true
            }
            R.id.share -> {
                // The link is shared as plain text through the system chooser. Returning true
                // marks the item as handled, and false passes other items on.
                val sendIntent = Intent(Intent.ACTION_SEND)
                sendIntent.type = "text/plain"
                sendIntent.putExtra(Intent.EXTRA_TEXT, " Download Now On Google Play: \n https://play.google.com/store/apps/details?id=APP_ID_PLACEHOLDER")
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Add a SIP Calculator")
                requireHostActivity().startActivity(Intent.createChooser(sendIntent, "Share App Via"))
                return true
            }
            else -> return false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        targetValueInput = view.findViewById<EditText>(R.id.targetvalue)
        expReturnInput = view.findViewById<EditText>(R.id.expReturn)
        investPeriodInput = view.findViewById<EditText>(R.id.invest_period)
        monthlySipView = view.findViewById<TextView>(R.id.monthly_sip)
        statementView = view.findViewById<TextView>(R.id.statement)
        selectYrMonthView = view.findViewById<TextView>(R.id.selectYrMonth)
        totalInvestmentView = view.findViewById<TextView>(R.id.totalinvestment)
        expReturnInfoView = view.findViewById<ImageView>(R.id.expReturnInfo)
        monthlySipView.visibility = View.GONE
        calcButton = view.findViewById<Button>(R.id.clcBtn)
        resetButton = view.findViewById<Button>(R.id.resertBtn)
        val returnBtn = view.findViewById<TextView>(R.id.returnBtn)
        val periodBtn = view.findViewById<TextView>(R.id.periodBtn)
        (requireHostActivity() as HomeActivity).toolbarTitle.setOnClickListener(HomeActionMenuClickListener(this))
        calcButton.setOnClickListener(this)
        resetButton.setOnClickListener(this)
        expReturnInfoView.setOnClickListener(this)
        // Length caps are 15 characters for the target and 3 for rate and period. So a rate like
        // 8.5 can be typed but 12.5 cannot, and a period is at most 999 years or months.
        targetValueInput.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(15))
        expReturnInput.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(3))
        investPeriodInput.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(3))
        // The editor action on the period field is tied to the Calculate button through
        // EditorActionListener.
        val editor = EditorActionListener(calcButton)
        investPeriodInput.setOnEditorActionListener(editor)
        rateOfReturnRadio = view.findViewById<RadioButton>(R.id.rateofreturnRadioBtn)
        periodRadio = view.findViewById<RadioButton>(R.id.periodRadioBtn)
        rateRadioGroup = view.findViewById<RadioGroup>(R.id.rGroup)
        // The table parts stay hidden until populateRates shows them, and Reset hides them again.
        rateRadioGroup.visibility = View.GONE
        customTableLayout = view.findViewById<LinearLayout>(R.id.customTable)
        customTableLayout.visibility = View.GONE
        titleLayout = view.findViewById<LinearLayout>(R.id.title)
        titleLayout.visibility = View.GONE
        linerLineLayout = view.findViewById<LinearLayout>(R.id.lineliner)
        linerLineLayout.visibility = View.GONE
        linerLayout = view.findViewById<LinearLayout>(R.id.linerLayout)
        linerLayout.visibility = View.GONE
        lastDividerLayout = view.findViewById<LinearLayout>(R.id.lastdivider)
        lastDividerLayout.visibility = View.GONE
        periodBtn.setOnClickListener(this)
        selectYrMonthView.setOnClickListener(this)
        returnBtn.setOnClickListener(this)
        // A saved value that does not contain "Rate of Return(%)" is saved back as "Period", so
        // after this the preference holds one of the two labels. The matching runnable is posted
        // on this thread's looper to run after 10 ms.
        val selectedRatePeriod = PrefsHelper.getRatePeriod(requireHostActivity())
        if (selectedRatePeriod.contains("Rate of Return(%)")) {
            rateLabel = "Rate of Return(%)"
            PrefsHelper.saveRatePeriod(requireHostActivity(), rateLabel)
            Handler().postDelayed(RateOfReturnCheckRunnable(this), 10)
        } else {
            rateLabel = "Period"
            PrefsHelper.saveRatePeriod(requireHostActivity(), rateLabel)
            Handler().postDelayed(TargetPeriodChecker(this), 10)
        }
        rateRadioGroup.setOnCheckedChangeListener(ReturnTypeChangeListener(this))
        // This sets the three lateinit strings, so a click before any typing does not hit an
        // uninitialized field.
        readInputs()
    }

    /**
     * calculateTarget calls this after validating. It rebuilds both preset lists, shows the table,
     * adds the typed value when missing, and makes one row per option of the active mode.
     */
    fun populateRates() {
        periodOptions = ArrayList()
        // Years give 40 down to 5 in steps of 5, and Months give 12 up to 96 in steps of 12. After
        // the reverse below, Years run 5 to 40 and Months 96 down to 12.
        if (selectedUnitIndex == 0) {
            periodOptions.add("40")
            periodOptions.add("35")
            periodOptions.add("30")
            periodOptions.add("25")
            periodOptions.add("20")
            periodOptions.add("15")
            periodOptions.add("10")
            periodOptions.add("5")
        } else {
            periodOptions.add("12")
            periodOptions.add("24")
            periodOptions.add("36")
            periodOptions.add("48")
            periodOptions.add("60")
            periodOptions.add("72")
            periodOptions.add("84")
            periodOptions.add("96")
        }
        rateOfReturnOptions = ArrayList()
        rateOfReturnOptions.add("45")
        rateOfReturnOptions.add("40")
        rateOfReturnOptions.add("35")
        rateOfReturnOptions.add("30")
        rateOfReturnOptions.add("25")
        rateOfReturnOptions.add("20")
        rateOfReturnOptions.add("15")
        rateOfReturnOptions.add("12")
        rateOfReturnList = ArrayList()
        rateRadioGroup.visibility = View.VISIBLE
        customTableLayout.visibility = View.VISIBLE
        titleLayout.visibility = View.VISIBLE
        linerLineLayout.visibility = View.VISIBLE
        linerLayout.visibility = View.VISIBLE
        lastDividerLayout.visibility = View.VISIBLE
        investmentPeriod = investPeriodInput.text.toString()
        expReturn = expReturnInput.text.toString()
        var optionCount = if (PrefsHelper.getRatePeriod(requireHostActivity()).contains("Rate of Return(%)")) {
            rateOfReturnOptions.size
        } else {
            periodOptions.size
        }
        var listIdx = 0
        var idx = 0
        // In Rate mode this appends expReturn to the rates when its text matches none of them. In
        // Period mode it appends investmentPeriod to the periods. Both preset lists hold 8
        // entries, so any append happens at index 7, and the fixed optionCount ends the loop.
        while (listIdx < optionCount) {
            if (PrefsHelper.getRatePeriod(requireHostActivity()).contains("Rate of Return(%)")) {
                if (expReturn.contentEquals(rateOfReturnOptions[listIdx]!!)) {
                    break
                }
                if (listIdx == rateOfReturnOptions.size - 1) {
                    rateOfReturnOptions.add(expReturn)
                }
            } else {
                if (investmentPeriod.contentEquals(periodOptions[idx])) {
                    break
                }
                if (listIdx == rateOfReturnOptions.size - 1) {
                    periodOptions.add(investmentPeriod)
                }
            }
            idx = listIdx + 1
            listIdx = idx
        }
        // Counting again gives an appended value its own row: 9 rows instead of 8.
        optionCount = if (PrefsHelper.getRatePeriod(requireHostActivity()).contains("Rate of Return(%)")) {
            rateOfReturnOptions.size
        } else {
            periodOptions.size
        }
        // Reversing puts an appended value first and flips the presets. A typed rate of 10 gives
        // the rows 10, 12, 15, 20, 25, 30, 35, 40, 45.
        rateOfReturnOptions.reverse()
        periodOptions.reverse()
        val targetVal = targetValue.toDouble()
        idx = 0
        while (idx < optionCount) {
            val rateOfReturnDouble: Double
            val investmentPeriodVal: String
            // In Rate mode each row takes one rate at the typed period. In Period mode each row
            // takes one period at the typed rate.
            if (PrefsHelper.getRatePeriod(requireHostActivity()).contains("Rate of Return(%)")) {
                rateOfReturnDouble = rateOfReturnOptions[idx].toString().toDouble()
                investmentPeriodVal = investPeriodInput.text.toString()
            } else {
                rateOfReturnDouble = expReturn.toDouble()
                investmentPeriodVal = periodOptions[idx]
            }
            investmentPeriod = investmentPeriodVal
            val parsedPeriod: Int = Integer.valueOf(investmentPeriod)
            // This is the lump sum needed today to grow to the target with compounding once a
            // year: target / (1 + r/100)^years. For 100000 at 12% over 10 years, 1.12^10 ≈ 3.1058,
            // so the result is about 32197; 24 months are 2 years.
            val lumpSumNeeded = targetVal / Math.pow(1.0 + rateOfReturnDouble / 100, periodInYears(parsedPeriod))
            RateEntry().let {
                it.totalInvestment = lumpSumNeeded
                it.rate = rateOfReturnDouble
                it.months = parsedPeriod
                rateOfReturnList.add(it)
            }
            idx++
        }
        buildRateRows()
    }

    /**
     * This reads only the strings set by readInputs, so a caller must run readInputs first, as
     * onClick does.
     */
    fun calculateTarget() {
        val msg = when {
            // The checks run in order and only the first failure is shown. Text that is no number,
            // or zero, is rejected at this point.
            AppHelpers.isMissing(targetValue) -> "Please add a value of Target Value"
            AppHelpers.isMissing(expReturn) -> "Please add a value of Rate of Return"
            AppHelpers.isMissing(investmentPeriod) -> "Please add a value of Investment Period"
            else -> null
        }
        if (msg != null) {
            MessageHelper.showSnackbar(requireHostActivity(), msg)
        } else {
            val targetVal = targetValue.toDouble()
            val investPeriodInt: Int = Integer.valueOf(investmentPeriod)
            val rate = expReturn.toDouble()
            // Example in Months: 100000 at 8% for 60 months is 5 years, and 1.08^5 ≈ 1.4693, so
            // about 68058 is needed.
            val totalInvestmentAmt = targetVal / Math.pow(1.0 + rate / 100, periodInYears(investPeriodInt))
            val monthlySipAmt = targetVal / Math.pow(1.0 + rate / 1200, investPeriodInt.toDouble())
            val targetSign = if (PrefsHelper.isDollarCurrency(requireHostActivity())) {
                getString(R.string.dollar_sign)
            } else {
                getString(R.string.indianrupee_sign)
            }
            val currencyFormat = NumberFormat.getInstance(Locale.getDefault())
            currencyFormat.minimumFractionDigits = 0
            currencyFormat.maximumFractionDigits = 0
            // The grouping here comes from the device locale, and the sign from the dollar/rupee
            // preference, as in the statement below.
            totalInvestmentView.text = targetSign + currencyFormat.format(totalInvestmentAmt)
            // The statement formats the amounts with DecimalFormat, which uses the last grouping
            // interval of a pattern with several separators. So "#,##,###" groups by three, and
            // with no fraction part the value is rounded to a whole number.
            statementView.text = Html.fromHtml(
                StringBuilder().append(
                    "<p><h3>You need to invest of <font color=\"#F9BA48\">"
                ).append(
                    targetSign
                ).append(DecimalFormat("#,##,###").let { it.applyPattern("#,##,###"); it.format(totalInvestmentAmt) }).append(
                    "</font> for the period of  <font color=\"#F9BA48\">"
                ).append(investPeriodInt.toString()).append(
                    " ${unitLabels[selectedUnitIndex]}</font> to achieve your goal of <font color=\"#F9BA48\">"
                ).append(targetSign).append(
                    DecimalFormat("#,##,###").let { it.applyPattern("#,##,###"); it.format(targetVal) }
                ).append(".</font></h3></p>").toString()
            )
            // The table is rebuilt only after a valid calculation, from the same strings.
            populateRates()
        }
    }

    /** The period in years: in Months (selectedUnitIndex 1) 24 is 2 years. */
    fun periodInYears(period: Int): Double = if (selectedUnitIndex == 1) period / 12.0 else period.toDouble()

    /**
     * Commas are stripped only from the target, so "1,00,000" becomes "100000". The rate and
     * period keep their text as typed.
     */
    fun readInputs() {
        expReturn = expReturnInput.text.toString()
        investmentPeriod = investPeriodInput.text.toString()
        targetValue = targetValueInput.text.toString()
        if (targetValue.isNotEmpty() && targetValue.contains(",")) {
            targetValue = Regex(",").replace(targetValue, "")
        }
    }

    /**
     * Holds the views of one inflated table row. It is stored as the row's tag and passed to
     * TargetRateItemClickListener.
     */
    class RowPayload {
        lateinit var period: TextView
        lateinit var rateOfReturn: TextView
        lateinit var totalInvestment: TextView
        lateinit var layout: LinearLayout
    }

    companion object {
        const val ZERO = 0

        @JvmStatic
        fun newInstance(): LumpSumTargetFragment {
            // Turns on the options menu and passes a "title" argument.
            return LumpSumTargetFragment().apply {
                setHasOptionsMenu(true)
                arguments = Bundle().apply {
                    putString("title", "LumpSum Target Calculator")
                }
            }
        }
    }

    /**
     * Removes all previous rows, then inflates one row per entry of rateOfReturnList, in list
     * order.
     */
    fun buildRateRows() {
        customTableLayout.removeAllViews()
        val total: Int = rateOfReturnList.size
        for (idx: Int in 0 until total) {
            val row: View = requireHostActivity().layoutInflater.inflate(R.layout.listrow_rateofperiodtablelumsumptarget, null)
            val payload: RowPayload = RowPayload().apply {
                period = row.findViewById(R.id.period)
                rateOfReturn = row.findViewById(R.id.rateofreturn)
                totalInvestment = row.findViewById(R.id.totalinvestment)
                layout = row.findViewById(R.id.linerLayout)
                // The row index goes in the inner layout's tag, and the payload in the row's tag.
                layout.tag = idx
                row.tag = this
            }
            customTableLayout.addView(row)
            payload.layout.tag = idx
            // The typed period and, below, the row's period. In Period mode the two are compared
            // to highlight the row matching the typed period.
            val enteredPeriod = investPeriodInput.text.toString().toDouble()
            payload.period.text = "${rateOfReturnList[idx].months} ${if (selectedUnitIndex == 1) "M" else "Yr"}"
            val rowPeriod = rateOfReturnList[idx].months.toDouble()
            val rateOfReturnDouble = rateOfReturnList[idx].rate.toString()
            // Rates are Doubles, so whole numbers end in ".0", which is cut off at the dot. Row 0
            // keeps its decimals when the typed rate has a dot. Other rows are always cut in Rate
            // mode, and in Period mode when the typed rate has no dot. So in Rate mode a typed 8.5
            // shows "8.5 %" in the first row and "12 %" below it.
            var rateOfReturnStr = rateOfReturnDouble
            if (idx != 0) {
                if (PrefsHelper.getRatePeriod(requireHostActivity()).contains("Period") && !expReturn.contains(".")) {
                    rateOfReturnStr = rateOfReturnStr.substring(0, rateOfReturnStr.indexOf("."))
                }
                if (PrefsHelper.getRatePeriod(requireHostActivity()).contains("Rate of Return(%)")) {
                    rateOfReturnStr = rateOfReturnStr.substring(0, rateOfReturnStr.indexOf("."))
                }
            } else if (!expReturn.contains(".")) {
                rateOfReturnStr = rateOfReturnStr.substring(0, rateOfReturnStr.indexOf("."))
            }
            payload.rateOfReturn.text = "$rateOfReturnStr %"
            val totalInvestment = rateOfReturnList[idx].totalInvestment
            val numberFormat = NumberFormat.getInstance(Locale.getDefault())
            numberFormat.minimumFractionDigits = 0
            numberFormat.maximumFractionDigits = 0
            payload.totalInvestment.text = numberFormat.format(totalInvestment)
            val ratePrefStr = PrefsHelper.getRatePeriod(requireHostActivity())
            // The row equal to the typed value is highlighted: the rate in Rate mode, the period
            // in Period mode. They are compared as numbers, so a typed 12 matches the row rate
            // 12.0.
            val colorId = if (ratePrefStr.contains("Rate of Return(%)")) {
                if (expReturnInput.text.toString().toDouble() == rateOfReturnList[idx].rate)
                    R.color.lightmorepurple
                else
                    R.color.darkBackground
            } else {
                if (enteredPeriod == rowPeriod)
                    R.color.lightmorepurple
                else
                    R.color.darkBackground
            }
            payload.layout.setBackgroundColor(ContextCompat.getColor(requireHostActivity(), colorId))
            // A tap on a row goes to TargetRateItemClickListener along with that row's payload.
            payload.layout.setOnClickListener(TargetRateItemClickListener(this, payload))
        }
    }
}
