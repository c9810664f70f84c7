/*
 * Runs the app's launch path under Robolectric and saves a picture of the screen. SplashActivity
 * is set up first, and the main looper is advanced so that the splash can start its successor.
 * That started intent then builds HomeActivity. Once the looper runs again, the home screen's
 * title and container fragment are printed, and its decor view is drawn into a PNG.
 */
package com.norrelor.android

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.appcompat.app.AppCompatActivity
import com.norrelor.android.activity.HomeActivity
import com.norrelor.android.activity.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * README's start command: starts the app as the launcher would, lets the splash hand over to
 * HomeActivity, prints what the screen shows and writes target/screen.png.
 * The default test run leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        println("Started: ${splash.javaClass.simpleName}")
        // Runs only main-looper tasks due within 100 ms, so the splash's handover must be posted
        // within that delay to be seen below.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        val next = shadowOf(splash).nextStartedActivity
        println("Splash finishing: ${splash.isFinishing}; it opens ${next.component?.shortClassName}")
        // Passing the captured intent keeps any extras the splash put on it.
        val home: AppCompatActivity = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        println("Activity: ${home.javaClass.simpleName}")
        println("Title: ${home.supportActionBar?.title}")
        println("Calculator on screen: ${home.supportFragmentManager.findFragmentById(R.id.container)?.javaClass?.simpleName}")
        val root = home.window.decorView
        // createBitmap rejects a zero width or height, so an unlaid-out view still gets a 1×1
        // bitmap.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Relative to the working directory, and the target folder must already exist for the
        // stream to open.
        val file = File("target/screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen written to ${file.absolutePath}")
    }
}
