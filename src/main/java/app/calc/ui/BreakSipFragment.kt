/*
 * Shows a list screen whose loading is left to BreakListLoader: onViewCreated looks up the list
 * and progress bar, then posts the loader, given this fragment, to the main thread's message
 * queue.
 */
package app.calc.ui

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.ProgressBar
import com.norrelor.android.adpater.SIPBreakAdapter
import app.calc.model.RateEntry
import com.norrelor.android.R

class BreakSipFragment : BaseFragment() {

    lateinit var breakSipList: ListView
    var breakSipItems: ArrayList<RateEntry>? = null
    var breakSipAdapter: SIPBreakAdapter? = null
    lateinit var progressBar: ProgressBar

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_breaksip, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        breakSipList = view.findViewById(R.id.breakSipList)
        progressBar = view.findViewById(R.id.progressBar)
        // Even a zero delay defers the loader until onViewCreated has returned, so both lateinit
        // views are assigned before it can run.
        Handler().postDelayed(BreakListLoader(this), 0L)
    }

    override fun onDestroyView() {
        clearViews()
        super.onDestroyView()
    }

    override fun clearViews() {
    }

    companion object {
        private const val defaultValue = 0

    }

}
