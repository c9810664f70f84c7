/*
 * Checks the toolbar picker, the options menu and the two-step exit with its rating dialog. Each
 * launchHome call starts a new app run, while stored preferences carry over between runs within
 * one test. That carry-over is what lets the default calculator and the "Rate" flag shape the next
 * launch.
 */
package com.norrelor.android

import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import app.calc.ui.LumpSumTargetFragment
import app.calc.ui.SipCalculatorFragment
import app.prefs.PrefsHelper
import com.norrelor.android.activity.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MenuAndExitTest {
    /**
     * Listed in picker order, so an index into this list is also the picker position.
     */
    private val titles = listOf("SIP Calculator", "SIP Target Calculator", "LumpSum Calculator",
        "LumpSum Target Calculator", "LumpSum Interest Calculator")

    @Test
    fun everyScreenPicksEveryOtherCalculator() {
        val home = launchHome()
        // Visits all 20 ordered pairs of distinct screens; the picker must mark the current screen
        // as checked and close once a new one is picked.
        for (from in titles.indices) for (to in titles.indices) {
            if (from == to) continue
            home.pickCalculator(from)
            home.click(R.id.toolbarTitle)
            val picker = ShadowAlertDialog.getLatestAlertDialog()
            assertEquals(from, picker.listView.checkedItemPosition)
            pickInDialog(to)
            assertFalse(picker.isShowing)
            assertEquals("$from -> $to", titles[to], home.supportActionBar!!.title)
        }
    }

    @Test
    fun defaultMenuItemTogglesAndTheNextLaunchOpensTheDefault() {
        val home = launchHome()
        home.pickCalculator(3)
        // The same menu item sets the current screen as default and, when it already is the
        // default, puts the SIP calculator back.
        shadowOf(home).clickMenuItem(R.id.dafault)
        assertEquals("LumpSum Target Calculator", PrefsHelper.getDefaultCalculator(home))
        assertEquals("Set as your default calculator", ShadowToast.getTextOfLatestToast())

        val next = launchHome()
        assertTrue(next.screen() is LumpSumTargetFragment)
        assertEquals("LumpSum Target Calculator", next.supportActionBar!!.title)
        shadowOf(next).clickMenuItem(R.id.dafault)
        assertEquals("SIP Calculator", PrefsHelper.getDefaultCalculator(next))
        assertTrue(launchHome().screen() is SipCalculatorFragment)
    }

    @Test
    fun shareStartsAPlainTextChooser() {
        val home = launchHome()
        shadowOf(home).clickMenuItem(R.id.share)
        val chooser = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the share intent, whose type is plain text.
        assertEquals("text/plain", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type)
    }

    /**
     * The first Back only warns with a toast and keeps the activity open; the second leads on to
     * the rating dialog or the exit.
     */
    private fun backTwice(home: HomeActivity) {
        home.onBackPressed()
        assertEquals("Press again close app", ShadowToast.getTextOfLatestToast())
        assertFalse(home.isFinishing)
        home.onBackPressed()
        idle()
    }

    /** Taps [button] of the rating dialog that the second Back shows. */
    private fun answerRating(button: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        idle()
    }

    @Test
    fun exitAsksForARatingUntilRated() {
        // Rating opens a view intent and stores "Rate" as true, so the next run closes on the
        // second Back without asking again.
        val home = launchHome()
        backTwice(home)
        answerRating(DialogInterface.BUTTON_POSITIVE)
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).nextStartedActivity.action)
        assertTrue(home.getSharedPreferences("SIPcalculator", 0).getBoolean("Rate", false))

        val rated = launchHome()
        backTwice(rated)
        assertTrue(rated.isFinishing)
    }

    @Test
    fun laterClosesWithoutMarkingAndNoThanksMarks() {
        // Later (neutral) closes without storing the flag, so the next run asks again; No Thanks
        // (negative) closes and stores it.
        val home = launchHome()
        backTwice(home)
        answerRating(DialogInterface.BUTTON_NEUTRAL)
        assertTrue(home.isFinishing)
        assertFalse(home.getSharedPreferences("SIPcalculator", 0).getBoolean("Rate", false))

        val again = launchHome()
        backTwice(again)
        answerRating(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(again.isFinishing)
        assertTrue(again.getSharedPreferences("SIPcalculator", 0).getBoolean("Rate", false))
    }

    @Test
    fun moneysignFollowsTheTimeZone() {
        // Asia/Kolkata stores moneysign as false and gives rupee amounts: 5,000 a month for 120
        // months is 600,000 invested.
        val india = launchHome("Asia/Kolkata")
        assertFalse(PrefsHelper.isDollarCurrency(india))
        india.enter(R.id.monthly_sip to "5000", R.id.expReturn to "12", R.id.invest_period to "10")
        assertEquals("₹600,000", india.text(R.id.totalinvestment))
        india.pickCalculator(1)
        india.enter(R.id.targetvalue to "1000000", R.id.expReturn to "12", R.id.invest_period to "10")
        assertTrue(india.text(R.id.statement).contains("goal of ₹1,000,000"))

        // Europe/London stores it as true.
        assertTrue(PrefsHelper.isDollarCurrency(launchHome("Europe/London")))
    }
}
