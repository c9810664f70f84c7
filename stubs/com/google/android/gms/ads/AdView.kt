// Stand-in for the ad service's banner view (the real SDK and its ad server are not to be had here).
// It sits in the home layout as a plain grey strip and loads nothing.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View

class AdView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    init {
        setBackgroundColor(Color.DKGRAY)
    }

    fun loadAd(request: AdRequest) {
    }
}
