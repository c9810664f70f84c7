/*
 * Exercises the SIP calculator, the screen that opens first, through its inputs, comparison table,
 * step buttons and month-by-month report. The expected figures follow monthly compounding at rate
 * ÷ 12 with each payment made at the start of its month. For example, 5,000 for 120 months at 1%
 * gives 5,000 × ((1.01^120 − 1) ÷ 0.01) × 1.01 ≈ 1,161,695.
 */
package com.norrelor.android

import android.view.View
import android.widget.ListView
import app.calc.ui.BreakSipFragment
import app.calc.ui.SipCalculatorFragment
import app.prefs.PrefsHelper
import com.norrelor.android.activity.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SipCalculatorTest {
    private fun HomeActivity.calculate(amount: String, rate: String, period: String) =
        enter(R.id.monthly_sip to amount, R.id.expReturn to rate, R.id.invest_period to period)

    @Test
    fun calculateShowsFiguresAndTableWithOwnRowHighlighted() {
        val home = launchHome()
        home.calculate("5000", "12", "10")

        assertEquals("$600,000", home.text(R.id.totalinvestment))
        assertEquals("12%", home.text(R.id.rateofreturn))
        assertEquals("$1,161,695", home.text(R.id.maturityAmt))
        assertEquals("$561,695", home.text(R.id.totalgain))
        val rows = home.tableRows()
        assertEquals(listOf("10 Yr", "12 %", "561,695", "1,161,695"), rows[0].first)
        // Eight rows, and only the first, the user's own, is highlighted.
        assertEquals(listOf(true, false, false, false, false, false, false, false), rows.map { it.second })
        assertTrue(home.findViewById<View>(R.id.reports).isShown)
    }

    @Test
    fun monthsUnitIsRememberedAndUsed() {
        val home = launchHome()
        home.click(R.id.selectYrMonth)
        val dialog = pickInDialog(1)

        assertFalse(dialog.isShowing)
        assertEquals("in Months", home.text(R.id.selectYrMonth))
        assertTrue(home.getSharedPreferences("SIPcalculator", 0).getBoolean("MonthYr", false))
        // In Months mode 36 is read as months: 2,000 a month at 8% ÷ 12 gives 72,000 paid and
        // about 81,612 at maturity.
        home.calculate("2000", "8", "36")
        assertEquals("$72,000", home.text(R.id.totalinvestment))
        assertEquals("$81,612", home.text(R.id.maturityAmt))
        assertEquals("$9,612", home.text(R.id.totalgain))
        assertEquals("36 M", home.tableRows()[0].first[0])
    }

    @Test
    fun rowTapFillsInputsAndRecalculates() {
        val home = launchHome()
        home.calculate("5000", "12", "10")
        // Row 2 holds 20%; tapping copies it into the rate field, recalculates and highlights that
        // row.
        home.tapRow(2)

        assertEquals("20", home.text(R.id.expReturn))
        assertEquals("$1,911,818", home.text(R.id.maturityAmt))
        assertTrue(home.tableRows()[2].second)
    }

    @Test
    fun stepButtonsFollowTheRateOrPeriodMode() {
        val home = launchHome()
        home.calculate("5000", "12", "10")
        // In Rate of Return(%) mode the period step moves every row to 5 years, and the return
        // step leaves the table as it is.
        home.click(R.id.periodBtn)
        assertEquals(setOf("5 Yr"), home.tableRows().map { it.first[0] }.toSet())
        home.click(R.id.returnBtn) // only steps in Period mode
        assertEquals(setOf("5 Yr"), home.tableRows().map { it.first[0] }.toSet())

        // Switching to Period mode stores the choice and varies the period over eight rows, with
        // the current 5 years first; the return step then moves every row from 12% to 15%.
        home.click(R.id.periodRadioBtn)
        assertEquals("Period", PrefsHelper.getRatePeriod(home))
        assertEquals("5 Yr", home.tableRows()[0].first[0])
        assertEquals(8, home.tableRows().map { it.first[0] }.toSet().size)
        home.click(R.id.returnBtn)
        assertEquals(setOf("12 %"), home.tableRows().map { it.first[1] }.toSet())
        home.click(R.id.returnBtn)
        assertEquals(setOf("15 %"), home.tableRows().map { it.first[1] }.toSet())
    }

    @Test
    fun emptyOrZeroFieldShowsItsMessageAndResetClears() {
        val home = launchHome()
        // Each empty or zero field shows its own message and leaves the results blank.
        home.calculate("", "12", "10")
        assertEquals("Please add a value of Monthly SIP Investment", home.snackbarText())
        assertEquals("", home.text(R.id.totalinvestment))
        home.calculate("5000", "0", "10")
        assertEquals("Please add a value of Rate of Return", home.snackbarText())
        home.calculate("5000", "12", "")
        assertEquals("Please add a value of Investment Period", home.snackbarText())

        home.calculate("5000", "12", "10")
        home.type(R.id.monthly_sip, "")
        // The step button validates as well, so it reports the cleared amount.
        home.click(R.id.periodBtn)
        assertEquals("Please add a value of Monthly SIP Investment", home.snackbarText())
        // Reset empties inputs and results and hides the table.
        home.click(R.id.resertBtn)
        assertEquals("", home.text(R.id.monthly_sip))
        assertEquals("", home.text(R.id.maturityAmt))
        assertFalse(home.findViewById<View>(R.id.customTable).isShown)
    }

    @Test
    fun reportListsEveryMonthAndBackReturns() {
        val home = launchHome()
        home.calculate("5000", "12", "10")
        home.click(R.id.reports)

        assertTrue(home.screen() is BreakSipFragment)
        assertEquals("SIP Report", home.supportActionBar!!.title)
        val list = home.findViewById<ListView>(R.id.breakSipList)
        // Ten years give 120 monthly entries. Index 11 is month 12, which carries the year-end
        // label and 5,000 × ((1.01^12 − 1) ÷ 0.01) × 1.01 ≈ 64,047, while month 11 hides its
        // separator.
        assertEquals(120, list.adapter.count)
        val year = list.adapter.getView(11, null, list)
        assertEquals("12", (year.findViewById<android.widget.TextView>(R.id.srNo)).text)
        assertEquals("Maturity Amount After 1 year", year.findViewById<android.widget.TextView>(R.id.mautrityLabel).text)
        assertEquals("$64,047", year.findViewById<android.widget.TextView>(R.id.mautrityAmount).text)
        assertEquals(View.GONE, list.adapter.getView(10, null, list).findViewById<View>(R.id.seperator).visibility)

        // Back returns from the report to the calculator and shows the toolbar title again.
        home.onBackPressed()
        idle()
        assertTrue(home.screen() is SipCalculatorFragment)
        assertTrue(home.findViewById<View>(R.id.toolbarTitle).isShown)
    }

    @Test
    fun rowReportIconOpensThatRowsReport() {
        val home = launchHome()
        home.calculate("2000", "8", "3")
        home.click(R.id.periodRadioBtn)
        val table = home.findViewById<android.widget.LinearLayout>(R.id.customTable)
        table.getChildAt(1).findViewById<View>(R.id.report).performClick() // the 5-year row
        idle()

        // The report has 60 entries, one per month of that row's period rather than of the 3 years
        // entered.
        assertEquals(60, home.findViewById<ListView>(R.id.breakSipList).adapter.count)
    }
}
