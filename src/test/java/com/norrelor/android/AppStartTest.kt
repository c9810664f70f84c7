/*
 * Starts the app from its launcher activity and checks the first-run hand-over. The splash
 * finishes within 100 ms of main-looper time, and the HomeActivity built from the intent it
 * started opens the SIP calculator with its title. That first start also stores the SIP
 * calculator's title as the default calculator and shows the ad view.
 */
package com.norrelor.android

import android.content.Context
import app.calc.ui.SipCalculatorFragment
import app.prefs.PrefsHelper
import com.norrelor.android.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun splashHandsOverToHomeWithSipCalculator() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertTrue(splash.isFinishing)
        val home = Robolectric.buildActivity(
            com.norrelor.android.activity.HomeActivity::class.java, shadowOf(splash).nextStartedActivity
        ).setup().get()
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)

        assertEquals("SIP Calculator", home.supportActionBar!!.title)
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.container) is SipCalculatorFragment)
        // Each test begins with fresh preferences, where the stored default reads as empty, so
        // this shows that the first start writes it.
        assertEquals("SIP Calculator", PrefsHelper.getDefaultCalculator(home))
        assertTrue(home.findViewById<android.view.View>(R.id.adView).isShown)
    }
}
