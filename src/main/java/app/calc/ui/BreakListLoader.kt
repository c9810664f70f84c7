/*
 * Binds a SIPBreakAdapter over the fragment's loaded items to its list, then hides the progress
 * bar; the items must already be non-null.
 */
package app.calc.ui

import android.view.View

import com.norrelor.android.adpater.SIPBreakAdapter

internal class BreakListLoader(private val outer: BreakSipFragment) : Runnable {
    override fun run() {
        val activity = outer.requireHostActivity()
        val list = outer.breakSipItems!!
        outer.breakSipAdapter = SIPBreakAdapter(activity, list)
        outer.breakSipList.adapter = outer.breakSipAdapter
        outer.progressBar.visibility = View.GONE
    }
}
