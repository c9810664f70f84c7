package app.calc.ui

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.ProgressBar
import app.sip.adapter.SipBreakAdapter
import app.calc.model.RateEntry
import com.norrelor.android.R

class BreakSipFragment : BaseFragment() {

    private lateinit var breakSipList: ListView
    /**
     * Stays null until the list is loaded.
     */
    private var breakSipItems: ArrayList<RateEntry>? = null
    /**
     * Stays null until the list is loaded.
     */
    private var breakSipAdapter: SipBreakAdapter? = null
    private lateinit var progressBar: ProgressBar

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_breaksip, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        breakSipList = view.findViewById(R.id.breakSipList)
        progressBar = view.findViewById(R.id.progressBar)
        // A zero delay still defers loading until onViewCreated has returned, running it on a
        // later pass of the main looper.
        Handler().postDelayed(BreakListLoader(this), 0L)
    }

    override fun onDestroyView() {
        // Called before super so clearViews runs while the view still exists.
        clearViews()
        super.onDestroyView()
    }

    override fun clearViews() {
    }

    companion object {
        private const val defaultValue = 0

    }

}
