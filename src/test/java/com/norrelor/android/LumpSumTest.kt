/*
 * Covers the third calculator, which grows a single investment at a yearly return. Results match
 * amount × (1 + rate)^years and carry the currency sign chosen from the time zone. The comparison
 * table puts the user's own row first and highlights it.
 */
package com.norrelor.android

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LumpSumTest {
    @Test
    fun amountGrowsAndTableFollows() {
        val home = launchHome()
        home.pickCalculator(2)
        assertEquals("LumpSum Calculator", home.supportActionBar!!.title)
        home.enter(R.id.investmentAmt to "100000", R.id.expReturn to "12", R.id.invest_period to "5")

        assertEquals("$100,000", home.text(R.id.totalinvestment))
        assertEquals("12%", home.text(R.id.rateofreturn))
        assertEquals("$176,234", home.text(R.id.maturityAmt))
        assertEquals("$76,234", home.text(R.id.totalgain))
        assertEquals(listOf("5 Yr", "12 %", "76,234", "176,234"), home.tableRows()[0].first)
        assertTrue(home.tableRows()[0].second)

        // Row 1 holds 15%: 100,000 × 1.15^5 ≈ 201,136.
        home.tapRow(1)
        assertEquals("15", home.text(R.id.expReturn))
        assertEquals("$201,136", home.text(R.id.maturityAmt))

        // In Rate of Return(%) mode every row keeps the 5-year period after the step button.
        home.click(R.id.periodBtn)
        assertEquals(setOf("5 Yr"), home.tableRows().map { it.first[0] }.toSet())
    }

    @Test
    fun presetRateUnitDialogMessagesAndReset() {
        val home = launchHome()
        home.pickCalculator(2)
        home.enter(R.id.investmentAmt to "25000", R.id.expReturn to "", R.id.invest_period to "20")
        assertEquals("Please add a value of Rate of Return", home.snackbarText())

        // Preset 0 fills the empty rate with 8% and recalculates: 25,000 × 1.08^20 ≈ 116,524.
        home.click(R.id.expReturnInfo)
        assertFalse(pickInDialog(0).isShowing)
        assertEquals("$116,524", home.text(R.id.maturityAmt))
        home.click(R.id.selectYrMonth)
        assertFalse(pickInDialog(1).isShowing)
        assertEquals("in Months", home.text(R.id.selectYrMonth))

        home.click(R.id.resertBtn)
        assertEquals("", home.text(R.id.maturityAmt))
        home.enter(R.id.investmentAmt to "0")
        assertEquals("Please add a value of Investment Amount", home.snackbarText())
    }

    @Test
    fun rupeeSignMonthsAndFieldsClearedOrNoNumber() {
        val home = launchHome("Asia/Kolkata")
        home.pickCalculator(2)
        home.enter(R.id.investmentAmt to "100000", R.id.expReturn to "12", R.id.invest_period to "24")
        assertEquals("₹100,000", home.text(R.id.totalinvestment))
        home.click(R.id.selectYrMonth)
        // Switching to Months reads the 24 as months: 100,000 × 1.12^2 = 125,440.
        pickInDialog(1)
        assertEquals("₹125,440", home.text(R.id.maturityAmt))
        assertEquals(listOf("24 M", "12 %", "25,440", "125,440"), home.tableRows()[0].first)

        home.type(R.id.investmentAmt, "")
        home.click(R.id.periodBtn)
        assertEquals("Please add a value of Investment Amount", home.snackbarText())
        // A lone dot leaves the earlier total on screen.
        home.enter(R.id.investmentAmt to ".")
        assertEquals("₹100,000", home.text(R.id.totalinvestment))
    }
}
