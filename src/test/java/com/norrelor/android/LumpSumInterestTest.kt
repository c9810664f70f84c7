/*
 * Drives the fifth calculator in the picker, which turns an invested amount and a current value
 * into a return percentage. Each test starts from a fresh launch, enters values through the shared
 * helpers and reads the result fields and snackbar messages.
 */
package com.norrelor.android

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LumpSumInterestTest {
    @Test
    fun returnInPercentForGainAndLoss() {
        val home = launchHome()
        home.pickCalculator(4)
        assertEquals("LumpSum Interest Calculator", home.supportActionBar!!.title)
        // The comma in "10,000" is accepted; 10,000 growing to 12,500 is a 25% gain, and 8,000
        // falling to 6,000 is a 25% loss.
        home.enter(R.id.investmentAmt to "10,000", R.id.currentValue to "12500")
        assertEquals("$10,000", home.text(R.id.totalinvestment))
        assertEquals("25%", home.text(R.id.interestRateResult))
        home.enter(R.id.investmentAmt to "8000", R.id.currentValue to "6000")
        assertEquals("-25%", home.text(R.id.interestRateResult))

        home.click(R.id.resertBtn)
        assertEquals("", home.text(R.id.interestRateResult))
    }

    @Test
    fun yearsMonthsListAndMessages() {
        val home = launchHome()
        home.pickCalculator(4)
        home.click(R.id.selectYrMonth)
        val list = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().listView
        assertEquals(listOf("Years", "Months"),
            (0 until list.adapter.count).map { (list.adapter.getView(it, null, list) as android.widget.TextView).text.toString() })
        assertFalse(pickInDialog(1).isShowing)
        assertEquals("in Months", home.text(R.id.selectYrMonth))
        // Picking a unit recalculates at once, so the empty amount field already brings up its
        // message.
        assertEquals("Please add a value of Amount Invested", home.snackbarText())

        home.enter(R.id.investmentAmt to "8000", R.id.currentValue to "0")
        assertEquals("Please add a value of Current Value", home.snackbarText())
    }

    @Test
    fun yearlyReturnOverThePeriodInRupees() {
        val home = launchHome("Asia/Kolkata")
        home.pickCalculator(4)
        // With a two-year period the return is yearly: 12,100 / 10,000 = 1.21, whose square root
        // 1.1 gives 10%; 24 entered after switching to Months gives the same.
        home.enter(R.id.investmentAmt to "10000", R.id.currentValue to "12100", R.id.invest_period to "2")
        assertEquals("₹10,000", home.text(R.id.totalinvestment))
        assertEquals("10%", home.text(R.id.interestRateResult))
        home.click(R.id.selectYrMonth)
        pickInDialog(1)
        home.enter(R.id.invest_period to "24")
        assertEquals("10%", home.text(R.id.interestRateResult))

        home.enter(R.id.currentValue to ".")
        assertEquals("Please add a value of Current Value", home.snackbarText())
    }
}
