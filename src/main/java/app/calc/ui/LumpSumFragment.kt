/*
 * Lump-sum growth calculator screen: it reads an amount, an annual rate in percent and a period in
 * years or months, then shows the total invested, the rate, the maturity value and the gain, using
 * amount × (1 + rate/100)^years. Each calculation also fills a comparison table whose rows vary
 * either the rate or the period, depending on the mode string saved through
 * PrefsHelper.getRatePeriod, which every table path reads again. onClick always runs readInputs
 * first, so the string snapshots hold the current text before calculate, loadDefaultRates or the
 * two cycle buttons use them. Those fill rateOfReturnList, which buildResultTable turns into rows.
 * The period and rate buttons step through periodList and rateList with periodCycleIndex and
 * rateCycleIndex, which persist between presses; the options menu toggles the saved default
 * calculator and shares the app.
 */
package app.calc.ui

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
import app.calc.model.RateEntry
import app.ui.feedback.EditorActionListener
import app.ui.feedback.MessageHelper
import app.prefs.PrefsHelper
import app.util.AppHelpers
import com.norrelor.android.R
import com.norrelor.android.activity.HomeActivity
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.pow

/**
 * Implements View.OnClickListener so a single onClick, dispatching on view id, serves every button
 * wired in onViewCreated.
 */
class LumpSumFragment : BaseFragment(), View.OnClickListener {

    private lateinit var investmentAmt: EditText
    lateinit var expReturnInput: EditText
    lateinit var investPeriodInput: EditText
    private lateinit var totalInvestmentText: TextView
    private lateinit var rateOfReturnText: TextView
    private lateinit var maturityAmountText: TextView
    private lateinit var totalGainText: TextView
    /**
     * Text snapshots of the three inputs, set by readInputs. They are lateinit, so they must be
     * set before calculate or any button reads them; onViewCreated ends with readInputs for that
     * reason. investAmount has commas removed, while the other two keep the text as typed.
     */
    private lateinit var investAmount: String
    lateinit var expReturn: String
    lateinit var investmentPeriod: String
    lateinit var selectYrMonthText: TextView
    /**
     * Index 0 is Years and 1 is Months, matching selectedYrMonthIndex, which periodInYears and the
     * row labels read.
     */
    val yrMonthOptions = arrayOf<CharSequence>("Years", "Months")
    /**
     * Preset rates offered by the dialog opened from expReturnInfo; none is pre-checked.
     */
    val rateOptions = arrayOf<CharSequence>("8", "12", "15", "20")
    /**
     * Periods shown as rows in Period mode and cycled by periodBtn in Rate mode. They are stored
     * as strings and matched to the input by string equality, so 05 and 5 count as different.
     */
    private var periodList: MutableList<String> = ArrayList<String>()
    /**
     * Rates shown as rows in Rate mode and cycled by returnBtn in Period mode; also matched as
     * text, so 12.0 does not equal 12.
     */
    private var rateList: MutableList<String> = ArrayList<String>()
    /**
     * Set in onViewCreated to one of the two mode strings and saved back; the table code reads the
     * saved preference rather than this field.
     */
    var ratePeriodMode = "Rate of Return(%)"
    /**
     * True when pressing the default menu item should make this calculator the default.
     * onCreateOptionsMenu sets it false when the saved default is already LumpSum Calculator.
     */
    private var isDefaultCalculator = true
    /**
     * Kept from onCreateOptionsMenu so the default item's icon can be swapped later; reading it
     * before the menu exists throws.
     */
    private lateinit var menu: Menu
    val calculatorTypes = arrayOf<CharSequence>(
        "SIP Calculator",
        "SIP Target Calculator",
        "LumpSum Calculator",
        "LumpSum Target Calculator",
        "LumpSum Interest Calculator"
    )
    var selectedYrMonthIndex = 0
    /**
     * Holds whichever choice dialog was opened last; each open replaces it.
     */
    lateinit var dialog: AlertDialog
    /**
     * Table rows, rebuilt from scratch by loadDefaultRates and by both cycle buttons before
     * buildResultTable draws them.
     */
    lateinit var rateOfReturnList: ArrayList<RateEntry>
    lateinit var rateOfReturnRadio: RadioButton
    lateinit var periodRadio: RadioButton
    /**
     * Next position in periodList for periodBtn. It starts at DEFAULT_INDEX, and loadDefaultRates
     * does not reset it.
     */
    var periodCycleIndex = DEFAULT_INDEX
    /**
     * Next position in rateList for returnBtn; like periodCycleIndex, it survives recalculation.
     */
    var rateCycleIndex = DEFAULT_INDEX
    /**
     * The table and the three dividers stay hidden until loadDefaultRates shows them, and the
     * reset button hides them again.
     */
    private lateinit var customTable: LinearLayout
    private lateinit var rateRadioGroup: RadioGroup
    private lateinit var lineDivider: LinearLayout
    private lateinit var firstDivider: LinearLayout
    private lateinit var lastDivider: LinearLayout

    /**
     * Checks the snapshots and stops with a snackbar at the first problem, then fills the four
     * result texts and rebuilds the table. Callers must run readInputs first. Only the exact text
     * 0 is refused for the amount and the rate, and the period has no zero check: a period of 0
     * gives growth 1.0 and a gain of 0.
     */
    fun calculate() {
        val rate: Double
        if (AppHelpers.isMissing(this.investAmount)) {
            MessageHelper.showSnackbar(this.requireHostActivity(), getString(R.string.Toastinvestment))
            return
        }
        if (this.investAmount == "0") {
            MessageHelper.showSnackbar(this.requireHostActivity(), getString(R.string.Toastinvestment))
            return
        }
        if (AppHelpers.isMissing(this.expReturn)) {
            MessageHelper.showSnackbar(this.requireHostActivity(), getString(R.string.Toastratreturn))
            return
        }
        if (this.expReturn == "0") {
            MessageHelper.showSnackbar(this.requireHostActivity(), getString(R.string.Toastratreturn))
            return
        }
        if (AppHelpers.isMissing(this.investmentPeriod)) {
            MessageHelper.showSnackbar(this.requireHostActivity(), getString(R.string.Toastloanperiod))
            return
        }
        val amount: Double = investAmount.toDouble()
        val period: Int = Integer.valueOf(investmentPeriod)

        // Compound growth minus principal, so `rate` holds the gain. For example, 10000 at 12% for
        // 5 years gives 1.12^5 × 10000 ≈ 17623.42, a gain of about 7623.42; 24 months are 2 years.
        rate = (expReturn.toDouble() / 100).plus(1).pow(periodInYears(period)) * amount - amount

        // Currency sign from the saved preference: the dollar string when isDollarCurrency is
        // true, otherwise the rupee string.
        val rupee = getString(
            if (PrefsHelper.isDollarCurrency(
                    requireHostActivity()
                )) R.string.dollar_sign else R.string.indianrupee_sign
        )

        var formatter = NumberFormat.getInstance(Locale.getDefault())
        // With no fraction digits, amounts round to whole units, using NumberFormat's default
        // half-even rounding. For example, 17623.42 becomes 17,623, after the chosen currency
        // sign.
        formatter.minimumFractionDigits = 0
        formatter.maximumFractionDigits = 0

        this.totalInvestmentText.text = rupee + formatter.format(amount)
        // Shows the rate exactly as typed, so 12.5 becomes 12.5%.
        this.rateOfReturnText.text = "${expReturn}%"

        // A new formatter with the same settings is made for each result, so each one rounds to
        // whole units like the first.
        formatter = NumberFormat.getInstance(Locale.getDefault())
        formatter.minimumFractionDigits = 0
        formatter.maximumFractionDigits = 0

        // Maturity value is principal plus gain, since rate holds only the gain.
        maturityAmountText.text = rupee + formatter.format(amount + rate)

        formatter = NumberFormat.getInstance(Locale.getDefault())
        formatter.minimumFractionDigits = 0
        formatter.maximumFractionDigits = 0

        this.totalGainText.text = rupee + formatter.format(rate)
        // loadDefaultRates reads rate and period again from the fields, so it works on the values
        // just checked.
        this.loadDefaultRates()
    }

    /**
     * Replaces every view in customTable with one inflated row per rateOfReturnList entry, in list
     * order. Each row shows the period with an M or Yr suffix from selectedYrMonthIndex, the rate,
     * and the gain and maturity rounded to whole units with no currency sign. The row whose rate
     * (Rate mode) or period (Period mode) equals the current input gets the highlight colour.
     */
    private fun buildResultTable() {
        this.customTable.removeAllViews()
        val count: Int = this.rateOfReturnList.size
        for (index in 0 until count) {
            val holder = RowHolder()
            val row: View = this.requireHostActivity().layoutInflater
                .inflate(R.layout.listrow_rateofperiodtablelumpsum, null)
            holder.periodText = row.findViewById(R.id.period) as TextView
            holder.rateText = row.findViewById(R.id.rateofreturn) as TextView
            holder.gainText = row.findViewById(R.id.totalgain) as TextView
            holder.maturityText = row.findViewById(R.id.mautrityAmount) as TextView
            holder.layout = row.findViewById(R.id.linerLayout) as LinearLayout
            // The layout is tagged with the entry's index and the row with its holder; the index
            // tag is set again after addView with the same value.
            holder.layout.setTag(index)
            row.setTag(holder)
            this.customTable.addView(row)
            holder.layout.setTag(index)
            // The period field is parsed on every row and compared below with each row's period
            // for Period-mode highlighting.
            val period = this.investPeriodInput.getText().toString().toDouble()
            holder.periodText.setText("${this.rateOfReturnList[index].months} ${if (this.selectedYrMonthIndex == 1) "M" else "Yr"}")
            val selectedYear: String = this.rateOfReturnList[index].months.toString()
            val addOn = selectedYear.toDouble()
            // Double.toString gives text such as 12.0, and the branches below cut it from the
            // point on. Row 0 is cut only when the typed rate has no point. Later rows are always
            // cut in Rate mode, and in Period mode only when the typed rate has no point. For
            // example, 12.0 shows as 12 %, while a typed 12.5 in Period mode shows 12.5 % on every
            // row.
            var rate = this.rateOfReturnList[index].rate.toString()
            // Drop the fractional part of whole-number rates
            if (index != 0) {
                if (PrefsHelper.getRatePeriod(this.requireHostActivity()).contains("Period")) {
                    if (!this.expReturn.contains(".")) {
                        rate = rate.substring(0, rate.indexOf("."))
                    }
                }
                if (PrefsHelper.getRatePeriod(this.requireHostActivity()).contains("Rate of Return(%)")) {
                    rate = rate.substring(0, rate.indexOf("."))
                }
            } else if (!this.expReturn.contains(".")) {
                rate = rate.substring(0, rate.indexOf("."))
            }

            holder.rateText.setText("$rate %")
            var formatter = NumberFormat.getInstance(Locale.getDefault())
            formatter.minimumFractionDigits = 0
            formatter.maximumFractionDigits = 0
            holder.gainText.setText(formatter.format(this.rateOfReturnList[index].interest))
            formatter = NumberFormat.getInstance(Locale.getDefault())
            formatter.minimumFractionDigits = 0
            formatter.maximumFractionDigits = 0
            holder.maturityText.setText(formatter.format(this.rateOfReturnList[index].maturityAmount))
            val ratePeriod = PrefsHelper.getRatePeriod(this.requireHostActivity())
            // Highlight the row that matches the user's own input
            val isSelected: Boolean
            // In Rate mode the typed rate is compared as a Double, so both 12 and 12.0 match a row
            // rate of 12.0. In Period mode the typed period is compared with the row's period.
            if (ratePeriod.contains("Rate of Return(%)")) {
                isSelected = this.expReturnInput.text.toString().toDouble() == this.rateOfReturnList[index].rate
            } else {
                isSelected = period == addOn
            }

            val colorRes: Int
            if (isSelected) {
                colorRes = R.color.lightmorepurple
            } else {
                colorRes = R.color.darkBackground
            }

            holder.layout.setBackgroundColor(ContextCompat.getColor(this.requireHostActivity(), colorRes))
            // Each row gets its own click listener, built from this fragment and that row's
            // holder.
            holder.layout.setOnClickListener(RateItemClickListener(this, holder))
        }
    }

    /**
     * Runs only because newInstance calls setHasOptionsMenu(true). Item 0 is the default toggle.
     * When the saved default is already LumpSum Calculator, it gets the selected icon and the
     * toggle is set to clear it on the next press. The !! throws if getDefaultCalculator returns
     * null.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.toolbar, menu)
        this.menu = menu
        val calType: String = PrefsHelper.getDefaultCalculator(this.requireHostActivity())!!
        if (calType == "LumpSum Calculator") {
            menu.getItem(0).icon = ContextCompat.getDrawable(this.requireHostActivity(), R.drawable.default_iconselect)
            this.isDefaultCalculator = false
        }
    }

    /**
     * The default item alternates between saving this calculator's name (string resource
     * lumpsumcal) and restoring SIP Calculator. Each press swaps item 0's icon and flips
     * isDefaultCalculator. Handled items return true to consume the event, and others return
     * false.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            R.id.dafault -> {
                val defaultCalc = getString(R.string.lumpsumcal)
                val activity = this.requireHostActivity()
                if (this.isDefaultCalculator) {
                    PrefsHelper.setDefaultCalculator(activity, defaultCalc)
                    this.menu.getItem(0).icon = ContextCompat.getDrawable(activity, R.drawable.default_iconselect)
                    Toast.makeText(activity, activity.getString(R.string.makedefault), Toast.LENGTH_SHORT).show()
                    this.isDefaultCalculator = false
                } else {
                    PrefsHelper.setDefaultCalculator(activity, "SIP Calculator")
                    // The icon is restored unless this calculator's own name is SIP Calculator, in
                    // which case it stays marked as the default.
                    if (defaultCalc != "SIP Calculator") {
                        this.menu.getItem(0).icon = ContextCompat.getDrawable(activity, R.drawable.default_icon)
                    }

                    this.isDefaultCalculator = true
                }

                return true
            }
            R.id.share -> {
                val activity = this.requireHostActivity()
                // Sends a plain-text message with a store link through the system chooser, so the
                // user picks the target app.
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.setType("text/plain")
                shareIntent.putExtra(Intent.EXTRA_TEXT, " Download Now On Google Play: \n https://play.google.com/store/apps/details?id=com.android.norrelor")
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Add a SIP Calculator")
                activity.startActivity(Intent.createChooser(shareIntent, "Share App Via"))
                return true
            }
            else -> return false
        }
    }

    /**
     * readInputs runs before the dispatch, so every branch sees the current text; whichever branch
     * runs, the soft keyboard is hidden at the end.
     */
    override fun onClick(view: View) {
        this.readInputs()
        when (view.id) {
            R.id.clcBtn -> this.calculate()
            R.id.expReturnInfo -> {
                val builder =
                    AlertDialog.Builder(this.requireHostActivity(), R.style.MyAlertDialogStyle)
                // Preset-rate dialog with nothing pre-checked (-1); ReturnOptionListener handles
                // the pick.
                builder.setSingleChoiceItems(this.rateOptions, -1, ReturnOptionListener(this))
                builder.setTitle("Select Rate of Return (%)")
                this.dialog = builder.create()
                this.dialog.setCanceledOnTouchOutside(true)
                this.dialog.show()
            }
            R.id.periodBtn -> {
                // This button acts only in Rate mode, where every row shares one period and each
                // press moves to the next period in periodList. A field cleared since the last
                // calculation gets calculate's message instead.
                if (AppHelpers.isMissing(this.investAmount, this.expReturn, this.investmentPeriod)) this.calculate()
                else if (PrefsHelper.getRatePeriod(this.requireHostActivity()).contains("Rate of Return(%)")) {
                    // Period and rate are read again from the fields; the period read here is
                    // replaced by the cycle step below.
                    this.investmentPeriod = this.investPeriodInput.text.toString()
                    this.expReturn = this.expReturnInput.text.toString()
                    this.rateOfReturnList = ArrayList<RateEntry>()
                    // Always rateList.size here, since this branch runs only in Rate mode. The
                    // bound is fixed before periodList can grow.
                    val units = (if (PrefsHelper.getRatePeriod(this.requireHostActivity()).contains("Rate of Return(%)")) this.rateList else this.periodList).size

                    // Appends the typed period when no entry equals it. The append happens at
                    // index periodList.size - 1, and the next index then finds the new entry and
                    // breaks. For example, periodList 5 to 40 (8 entries) with a typed 7 becomes 5
                    // to 40 followed by 7.
                    for (index in 0 until units) {
                        if (PrefsHelper.getRatePeriod(this.requireHostActivity()).contains("Rate of Return(%)")) {
                            if (this.investmentPeriod == this.periodList[index]) {
                                break
                            }

                            if (index == this.periodList.size - 1) {
                                this.periodList.add(this.investmentPeriod)
                            }
                        }
                    }

                    // Step to the next period in the list, wrapping around at the end
                    if (!this.periodList.isNullOrEmpty() && this.periodCycleIndex <= this.periodList.size - 1) {
                        // With the index at 0 and 9 entries, presses take entries 0 to 8. On press
                        // 10 the index is 9, so the third branch wraps to entry 0 and sets the
                        // index to 1.
                        this.investmentPeriod = this.periodList[this.periodCycleIndex]
                        ++this.periodCycleIndex
                    } else if (this.periodCycleIndex == 0) {
                        this.investmentPeriod = this.periodList[this.periodCycleIndex]
                        ++this.periodCycleIndex
                    } else if (this.periodCycleIndex >= this.periodList.size) {
                        // Also reached when loadDefaultRates has rebuilt a shorter list while the
                        // index stayed high, for example index 9 with 8 entries.
                        this.periodCycleIndex = 0
                        this.investmentPeriod = this.periodList[0]
                        ++this.periodCycleIndex
                    }

                    // One row per rate in rateList, all using the period just chosen; in this
                    // branch initAmt is always the rate string.
                    for (index in 0 until units) {
                        val initAmt: String
                        if (PrefsHelper.getRatePeriod(this.requireHostActivity()).contains("Rate of Return(%)")) {
                            initAmt = this.rateList[index].toString()
                        } else {
                            initAmt = this.expReturn
                        }

                        val rate: Double = initAmt.toDouble()
                        val yrMonth: Int = Integer.valueOf(investmentPeriod)
                        val amount: Double = investAmount.toDouble()
                        // Same growth formula as calculate: 45% for 2 years on 1000 gives 1.45² ×
                        // 1000 = 2102.5, a gain of 1102.5.
                        val growthRate: Double = Math.pow((rate / 100 + 1), periodInYears(yrMonth))
                        val total: Double = (growthRate * amount)
                        val gain = total - amount

                        val result = RateEntry()
                        result.maturityAmount = amount + gain
                        result.interest = gain
                        result.rate = rate
                        result.months = yrMonth
                        this.rateOfReturnList.add(result)
                    }

                    this.buildResultTable()
                }
            }
            R.id.resertBtn -> {
                // Clears results and inputs and hides the table group. The lists and cycle indexes
                // are left as they are, and the next calculate rebuilds the lists.
                this.maturityAmountText.setText("")
                this.totalInvestmentText.setText("")
                this.rateOfReturnText.setText("")
                this.totalGainText.setText("")
                this.investmentAmt.setText("")
                this.expReturnInput.setText("")
                this.investPeriodInput.setText("")
                this.investmentAmt.clearFocus()
                this.expReturnInput.clearFocus()
                this.investPeriodInput.clearFocus()
                this.rateRadioGroup.setVisibility(View.GONE)
                this.customTable.setVisibility(View.GONE)
                this.lineDivider.setVisibility(View.GONE)
                this.firstDivider.setVisibility(View.GONE)
                this.lastDivider.setVisibility(View.GONE)
            }
            R.id.returnBtn -> {
                // This button acts only in Period mode, where every row shares one rate and each
                // press moves to the next rate in rateList. A field cleared since the last
                // calculation gets calculate's message instead.
                if (AppHelpers.isMissing(this.investAmount, this.expReturn, this.investmentPeriod)) this.calculate()
                else if (!PrefsHelper.getRatePeriod(this.requireHostActivity()).contains("Rate of Return(%)")) {
                    this.investmentPeriod = this.investPeriodInput.text.toString()
                    this.expReturn = this.expReturnInput.text.toString()
                    this.rateOfReturnList = ArrayList<RateEntry>()
                    // Always periodList.size here, since this branch runs only in Period mode. The
                    // bound is fixed before rateList can grow.
                    val units = (if (PrefsHelper.getRatePeriod(this.requireHostActivity()).contains("Rate of Return(%)")) this.rateList else this.periodList).size

                    // Appends the typed rate when no entry equals it as text. After an append, the
                    // next index finds the new entry and breaks.
                    for (index in 0 until units) {
                        if (!PrefsHelper.getRatePeriod(this.requireHostActivity()).contains("Rate of Return(%)")) {
                            if (this.expReturn == this.rateList[index]) {
                                break
                            }

                            if (index == this.rateList.size - 1) {
                                this.rateList.add(this.expReturn)
                            }
                        }
                    }

                    // Step to the next rate in the list, wrapping around at the end
                    val selectedRate: Double
                    // Steps like periodBtn: it takes the entry at rateCycleIndex and advances;
                    // once the index reaches the size, it wraps to entry 0 and becomes 1.
                    if (!this.rateList.isNullOrEmpty() && this.rateCycleIndex <= this.rateList.size - 1) {
                        selectedRate = this.rateList[this.rateCycleIndex].toDouble()
                        ++this.rateCycleIndex
                    } else if (this.rateCycleIndex == 0) {
                        selectedRate = this.rateList[this.rateCycleIndex].toDouble()
                        ++this.rateCycleIndex
                    } else if (this.rateCycleIndex >= this.rateList.size) {
                        this.rateCycleIndex = 0
                        selectedRate = this.rateList[0].toDouble()
                        ++this.rateCycleIndex
                    } else {
                        selectedRate = 0.0
                    }

                    // One row per period in periodList, all at selectedRate, so the table shows
                    // the gain growing with time at that one rate.
                    for (index in 0 until units) {
                        val period: Int = Integer.valueOf(this.periodList[index])
                        val amount = investAmount.toDouble()
                        val growthRate: Double = Math.pow((selectedRate / 100 + 1), periodInYears(period))
                        val total: Double = growthRate * amount
                        val gain: Double = total - amount

                        val result = RateEntry()
                        result.maturityAmount = amount + gain
                        result.interest = gain
                        result.rate = selectedRate
                        result.months = period
                        this.rateOfReturnList.add(result)
                    }

                    this.buildResultTable()
                }
            }
            R.id.selectYrMonth -> {
                val builder =
                    AlertDialog.Builder(this.requireHostActivity(), R.style.MyAlertDialogStyle)
                // Years/Months dialog with the current unit pre-checked; YearMonthSelectListener
                // handles the pick.
                builder.setSingleChoiceItems(this.yrMonthOptions, this.selectedYrMonthIndex, YearMonthSelectListener(this))
                builder.setTitle("Select The Action")
                this.dialog = builder.create()
                this.dialog.setCanceledOnTouchOutside(true)
                this.dialog.show()
            }
        }

        // Hide the soft keyboard
        val activity = this.requireHostActivity()
        val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // When nothing has focus, a new unattached View is used, and its window token is null.
        inputManager.hideSoftInputFromWindow((activity.currentFocus ?: View(activity)).windowToken, 0)
    }

    /**
     * Binds views, hides the table group until the first calculation, sends every button to
     * onClick, and caps the inputs at 15, 4 and 3 characters. The saved mode is normalised: saved
     * text containing Rate of Return(%) becomes exactly that string and anything else becomes
     * Period. The result is saved back before the task for that mode is posted.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rootView = view
        this.investmentAmt = rootView.findViewById<View>(R.id.investmentAmt) as EditText
        this.expReturnInput = rootView.findViewById<View>(R.id.expReturn) as EditText
        this.investPeriodInput = rootView.findViewById<View>(R.id.invest_period) as EditText
        this.totalInvestmentText = rootView.findViewById<View>(R.id.totalinvestment) as TextView
        this.rateOfReturnText = rootView.findViewById<View>(R.id.rateofreturn) as TextView
        this.maturityAmountText = rootView.findViewById<View>(R.id.maturityAmt) as TextView
        this.totalGainText = rootView.findViewById<View>(R.id.totalgain) as TextView
        this.selectYrMonthText = rootView.findViewById<View>(R.id.selectYrMonth) as TextView
        val expReturnInfo = rootView.findViewById<View>(R.id.expReturnInfo) as ImageView
        val clcBtn = rootView.findViewById<Button>(R.id.clcBtn)
        val resetBtn = rootView.findViewById<Button>(R.id.resertBtn)
        val returnBtn = rootView.findViewById<TextView>(R.id.returnBtn)
        val periodBtn = rootView.findViewById<TextView>(R.id.periodBtn)
        this.rateOfReturnRadio = rootView.findViewById<View>(R.id.rateofreturnRadioBtn) as RadioButton
        this.periodRadio = rootView.findViewById<View>(R.id.periodRadioBtn) as RadioButton
        this.rateOfReturnRadio = rootView.findViewById<View>(R.id.rateofreturnRadioBtn) as RadioButton
        this.periodRadio = rootView.findViewById<View>(R.id.periodRadioBtn) as RadioButton
        this.rateRadioGroup = rootView.findViewById<View>(R.id.rGroup) as RadioGroup
        this.rateRadioGroup.setVisibility(View.GONE)
        this.customTable = rootView.findViewById<View>(R.id.customTable) as LinearLayout
        this.customTable.setVisibility(View.GONE)
        this.firstDivider = rootView.findViewById<View>(R.id.linerLayout) as LinearLayout
        this.firstDivider.setVisibility(View.GONE)
        this.lineDivider = rootView.findViewById<View>(R.id.lineliner) as LinearLayout
        this.lineDivider.setVisibility(View.GONE)
        this.lastDivider = rootView.findViewById<View>(R.id.lastdivider) as LinearLayout
        this.lastDivider.setVisibility(View.GONE)
        clcBtn.setOnClickListener(this)
        resetBtn.setOnClickListener(this)
        periodBtn.setOnClickListener(this)
        expReturnInfo.setOnClickListener(this)
        selectYrMonthText.setOnClickListener(this)
        returnBtn.setOnClickListener(this)
        (this.requireHostActivity() as HomeActivity).toolbarTitle.setOnClickListener(ShowActionDialogListener(this))
        this.investmentAmt.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(15)))
        this.expReturnInput.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(4)))
        this.investPeriodInput.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(3)))
        this.investPeriodInput.setOnEditorActionListener(EditorActionListener(clcBtn))
        val ratePeriod = PrefsHelper.getRatePeriod(this.requireHostActivity())
        if (ratePeriod.contains("Rate of Return(%)")) {
            this.ratePeriodMode = "Rate of Return(%)"
            PrefsHelper.saveRatePeriod(this.requireHostActivity(), this.ratePeriodMode)
            // Handler() binds to the calling thread's Looper, here the main thread. The task runs
            // about 10 ms later, after this method has returned.
            val handler = Handler()
            handler.postDelayed(RateOfReturnSelectTask(this), 10L)
        } else {
            this.ratePeriodMode = "Period"
            PrefsHelper.saveRatePeriod(this.requireHostActivity(), this.ratePeriodMode)
            val handler = Handler()
            handler.postDelayed(LumpSumPeriodSelector(this), 10L)
        }

        this.rateRadioGroup.setOnCheckedChangeListener(RateModeChangeListener(this))
        // Sets the lateinit input snapshots so calculate and the buttons can read them.
        this.readInputs()
    }

    /**
     * Rebuilds both lists from the defaults and makes the table and dividers visible.
     */
    fun loadDefaultRates() {
        // Both lists start in descending order and are reversed after the user's value is added.
        // Defaults therefore run from low to high, with an appended value first. For example, a
        // typed rate of 10 in Rate mode gives 10, 12, 15, 20, 25, 30, 35, 40, 45.
        this.periodList = ArrayList<String>()
        this.periodList.add("40")
        this.periodList.add("35")
        this.periodList.add("30")
        this.periodList.add("25")
        this.periodList.add("20")
        this.periodList.add("15")
        this.periodList.add("10")
        this.periodList.add("5")
        this.rateList = ArrayList<String>()
        this.rateList.add("45")
        this.rateList.add("40")
        this.rateList.add("35")
        this.rateList.add("30")
        this.rateList.add("25")
        this.rateList.add("20")
        this.rateList.add("15")
        this.rateList.add("12")
        this.rateOfReturnList = ArrayList<RateEntry>()
        this.rateRadioGroup.setVisibility(View.VISIBLE)
        this.firstDivider.setVisibility(View.VISIBLE)
        this.lineDivider.setVisibility(View.VISIBLE)
        this.lastDivider.setVisibility(View.VISIBLE)
        this.customTable.setVisibility(View.VISIBLE)

        this.investmentPeriod = this.investPeriodInput.text.toString()
        this.expReturn = this.expReturnInput.text.toString()

        // The bound is fixed before the loop, so an append cannot extend it; the append happens at
        // the last original index only when nothing matched.
        val count = (if (PrefsHelper.getRatePeriod(this.requireHostActivity()).contains("Rate of Return(%)")) this.rateList else this.periodList).size

        // Append the user's own value when it is not already in the list
        for (index in 0 until count) {
            if (PrefsHelper.getRatePeriod(this.requireHostActivity()).contains("Rate of Return(%)")) {
                // String equality: a typed 12.0 or 012 is added as a new entry next to 12.
                if ((this.expReturn == this.rateList[index])) {
                    break
                }

                if (index == this.rateList.size - 1) {
                    this.rateList.add(this.expReturn)
                }
            } else {
                if ((this.investmentPeriod == this.periodList[index])) {
                    break
                }

                if (index == this.periodList.size - 1) {
                    this.periodList.add(this.investmentPeriod)
                }
            }
        }

        // Counted again after a possible append, so the user's own value gets its own row.
        val rowCount = (if (PrefsHelper.getRatePeriod(this.requireHostActivity()).contains("Rate of Return(%)")) this.rateList else this.periodList).size
        this.rateList.reverse()
        this.periodList.reverse()
        // Rate mode gives each row a list rate with the typed period. Period mode gives each row
        // the typed rate with a list period, so investmentPeriod ends holding the last list entry.
        for (index in 0 until rowCount) {
            val rate: Double
            if (PrefsHelper.getRatePeriod(this.requireHostActivity()).contains("Rate of Return(%)")) {
                rate = this.rateList[index].toString().toDouble()
                this.investmentPeriod = this.investPeriodInput.text.toString()
            } else {
                rate = this.expReturn.toDouble()
                this.investmentPeriod = this.periodList[index]
            }

            val period: Int = Integer.valueOf(this.investmentPeriod)
            // investAmount is the comma-free snapshot from readInputs and is not read again from
            // the field here.
            val amount: Double = this.investAmount.toDouble()
            val growthRate: Double = Math.pow(rate / 100 + 1, periodInYears(period))
            val gain: Double = growthRate * amount - amount
            val result = RateEntry()
            result.maturityAmount = amount + gain
            result.interest = gain
            result.rate = rate
            result.months = period
            this.rateOfReturnList.add(result)
        }

        this.buildResultTable()
    }

    /** The period in years: in Months (selectedYrMonthIndex 1) 24 is 2 years. */
    fun periodInYears(period: Int): Double = if (this.selectedYrMonthIndex == 1) period / 12.0 else period.toDouble()

    fun readInputs() {
        // Copies the three fields into the snapshots. Only the amount has commas removed, so
        // 1,00,000 becomes 100000.
        this.investAmount = this.investmentAmt.getText().toString()
        this.expReturn = this.expReturnInput.getText().toString()
        this.investmentPeriod = this.investPeriodInput.getText().toString()
        if (this.investAmount.length > 0) {
            if (this.investAmount.contains(",")) {
                this.investAmount = this.investAmount.replace(Regex(","), "")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Only inflates the layout; all binding happens in onViewCreated.
        val view = inflater.inflate(R.layout.fragment_lumpsumcalculator, container, false)
        return view
    }

    /**
     * Views of one table row, filled by buildResultTable and stored as that row's tag.
     */
    class RowHolder {
        lateinit var periodText: TextView
        lateinit var rateText: TextView
        lateinit var gainText: TextView
        lateinit var maturityText: TextView
        lateinit var layout: LinearLayout
    }

    companion object {
        /**
         * Start value for both cycle indexes.
         */
        const val DEFAULT_INDEX = 0

        /**
         * Turns on the options menu so onCreateOptionsMenu runs, and passes the title in the
         * arguments under the key title.
         */
        fun newInstance(): LumpSumFragment {
            val f = LumpSumFragment()
            f.setHasOptionsMenu(true)
            val args = Bundle()
            args.putString("title", "LumpSum Calculator")
            f.setArguments(args)
            return f
        }
    }

}
