/*
 * Checks the fourth calculator, which finds the lump sum needed today to reach a target at a
 * yearly return. The figures match target ÷ (1 + rate)^years: 1,000,000 ÷ 1.12^10 ≈ 321,973.
 */
package com.norrelor.android

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LumpSumTargetTest {
    @Test
    fun targetGivesLumpSumSummaryAndTable() {
        val home = launchHome()
        home.pickCalculator(3)
        assertEquals("LumpSum Target Calculator", home.supportActionBar!!.title)
        home.enter(R.id.targetvalue to "1000000", R.id.expReturn to "12", R.id.invest_period to "10")

        assertEquals("$321,973", home.text(R.id.totalinvestment))
        assertEquals("You need to invest of $321,973 for the period of 10 Years to achieve your goal of $1,000,000.",
            home.text(R.id.statement).trim())
        assertEquals(listOf("10 Yr", "12 %", "321,973"), home.tableRows()[0].first)
        assertTrue(home.tableRows()[0].second)

        // Row 1 carries 15%, and 1,000,000 ÷ 1.15^10 ≈ 247,185.
        home.tapRow(1)
        assertEquals("15", home.text(R.id.expReturn))
        assertEquals("$247,185", home.text(R.id.totalinvestment))
    }

    @Test
    fun presetRateUnitDialogAndMessages() {
        val home = launchHome()
        home.pickCalculator(3)
        home.enter(R.id.targetvalue to "300000", R.id.expReturn to "9", R.id.invest_period to "15")
        assertEquals("$82,361", home.text(R.id.totalinvestment))
        home.click(R.id.expReturnInfo)
        // Preset 0 puts 8% in place: 300,000 ÷ 1.08^15 ≈ 94,573.
        pickInDialog(0)
        assertEquals("$94,573", home.text(R.id.totalinvestment))
        home.click(R.id.selectYrMonth)
        assertFalse(pickInDialog(1).isShowing)
        assertEquals("in Months", home.text(R.id.selectYrMonth))
        // Switching to Months recalculates with 15 months as 1.25 years: 300,000 ÷ 1.08^1.25 ≈
        // 272,484.
        assertEquals("$272,484", home.text(R.id.totalinvestment))
        assertEquals("You need to invest of $272,484 for the period of 15 Months to achieve your goal of $300,000.",
            home.text(R.id.statement).trim())
        assertEquals("15 M", home.tableRows()[0].first[0])

        home.type(R.id.targetvalue, "")
        // The step button validates the fields too, so the cleared target shows its message
        // without the calculate button.
        home.click(R.id.periodBtn)
        assertEquals("Please add a value of Target Value", home.snackbarText())
        // A zero period counts as missing, like an empty field.
        home.enter(R.id.targetvalue to "300000", R.id.invest_period to "0")
        assertEquals("Please add a value of Investment Period", home.snackbarText())
    }
}
