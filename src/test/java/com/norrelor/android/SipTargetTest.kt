/*
 * Checks the second calculator, which finds the monthly SIP that reaches a target by inverting the
 * SIP growth factor. At 12% for 10 years each 1 a month grows to about 232.34, so 1,000,000 needs
 * about 4,304 a month, or 516,487 paid over 120 months.
 */
package com.norrelor.android

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SipTargetTest {
    @Test
    fun targetGivesMonthlySipSummaryAndTable() {
        val home = launchHome()
        home.pickCalculator(1)
        assertEquals("SIP Target Calculator", home.supportActionBar!!.title)
        home.enter(R.id.targetvalue to "1000000", R.id.expReturn to "12", R.id.invest_period to "10")

        assertEquals("$4,304", home.text(R.id.monthly_sip))
        // The total paid is shown without a currency sign, and the statement gives the period in
        // months though it was entered in years.
        assertEquals("516,487", home.text(R.id.totalinvestment))
        assertEquals("You need to invest in Monthly SIP of $4,304 for the period of 120 Months to achieve your goal of $1,000,000.",
            home.text(R.id.statement).trim())
        assertEquals(listOf("10 Yr", "12 %", "4,304"), home.tableRows()[0].first)
        assertTrue(home.tableRows()[0].second)

        // Row 2 holds 20%, where the factor is about 382.36, giving 2,615.
        home.tapRow(2)
        assertEquals("20", home.text(R.id.expReturn))
        assertEquals("$2,615", home.text(R.id.monthly_sip))
    }

    @Test
    fun presetRateMonthsUnitAndReset() {
        val home = launchHome()
        home.pickCalculator(1)
        home.click(R.id.selectYrMonth)
        assertFalse(pickInDialog(1).isShowing)
        // With Months chosen first, 60 is read as months: 500,000 at 10% needs about 6,403 a
        // month.
        home.enter(R.id.targetvalue to "500000", R.id.expReturn to "10", R.id.invest_period to "60")
        assertEquals("$6,403", home.text(R.id.monthly_sip))
        assertEquals("60 M", home.tableRows()[0].first[0])

        home.click(R.id.expReturnInfo)
        // Preset 0 writes 8 into the rate field and recalculates to 6,760.
        assertFalse(pickInDialog(0).isShowing)
        assertEquals("8", home.text(R.id.expReturn))
        assertEquals("$6,760", home.text(R.id.monthly_sip))

        home.click(R.id.resertBtn)
        assertEquals("", home.text(R.id.monthly_sip))
        assertEquals(View.GONE, home.findViewById<View>(R.id.customTable).visibility)
    }

    @Test
    fun missingFieldShowsItsMessageAndResultsTakeTheRupeeSign() {
        val home = launchHome("Asia/Kolkata")
        home.pickCalculator(1)
        // A zero target counts as missing, and while a field is missing the result stays blank.
        home.enter(R.id.targetvalue to "0", R.id.expReturn to "12", R.id.invest_period to "10")
        assertEquals("Please add a value of Target Value", home.snackbarText())
        home.enter(R.id.targetvalue to "1000", R.id.invest_period to "")
        assertEquals("Please add a value of Investment Period", home.snackbarText())
        assertEquals("", home.text(R.id.monthly_sip))

        home.enter(R.id.targetvalue to "1000000", R.id.invest_period to "10")
        assertEquals("₹4,304", home.text(R.id.monthly_sip))
        // Clearing the rate and pressing the step button brings up the rate message.
        home.type(R.id.expReturn, "")
        home.click(R.id.periodBtn)
        assertEquals("Please add a value of Rate of Return", home.snackbarText())
    }
}
