package com.norrelor.android

import com.norrelor.android.activity.HomeActivity
import com.norrelor.android.activity.SplashActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Starts the app from the launcher activity and returns the HomeActivity that the splash opens. */
fun launchHome(): HomeActivity {
    val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    val intent = shadowOf(splash).nextStartedActivity
    val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
    idle()
    return home
}

/** Lets posted work (radio checks, dialog dismissals, list loading) run. */
fun idle() = ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
