/*
 * Hides the status bar, shows the splash layout, and posts OpenHomeRunnable to run after 100 ms.
 */
package com.norrelor.android.activity

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.WindowInsets
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import app.ui.listeners.OpenHomeRunnable

import com.norrelor.android.R

class SplashActivity : AppCompatActivity() {
    
    companion object {
        const val NO_FLAGS = 0
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any exception while changing the window flags is swallowed, so the splash still appears,
        // only not fullscreen.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Fall back to the fullscreen flag when no insets controller is available
                this.window.insetsController?.hide(WindowInsets.Type.statusBars())
                    ?: this.window.setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                    )
            } else {
                this.window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
            }
        }catch(ex:Exception){
        
        }
        setContentView(R.layout.activity_splash)
        // A Handler built without arguments uses the calling thread's looper, here the main
        // thread, so the runnable runs on the UI thread.
        val handler=Handler()
        // The runnable receives this activity and runs once, 100 ms after onCreate.
        handler.postDelayed(OpenHomeRunnable(this), 100L)
    }
}
