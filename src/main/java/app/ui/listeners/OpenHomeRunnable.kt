/*
 * Task that opens the home screen from the splash activity, then finishes the splash so back
 * doesn't return to it.
 */
package app.ui.listeners

import android.content.Intent

import com.norrelor.android.activity.HomeActivity
import com.norrelor.android.activity.SplashActivity

class OpenHomeRunnable(val splashActivity: SplashActivity) : Runnable {

    override fun run() {
        splashActivity.startActivity(Intent(splashActivity, HomeActivity::class.java))
        splashActivity.finish()
    }
}
