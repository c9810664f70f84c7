/*
 * Shared base for the calculator screens: it keeps the attaching Activity, caches views by id
 * until the view is destroyed, and on view creation sets the action bar title from the "title"
 * argument and turns on the options menu.
 */
package app.calc.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.norrelor.android.activity.HomeActivity

import java.util.LinkedHashMap

open class BaseFragment : Fragment() {
    lateinit var hostActivity: Activity
    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The attaching context must be an Activity, or this cast throws.
        hostActivity = context as Activity
    }
    fun requireHostActivity(): Activity {
        return hostActivity
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
    open fun clearViews() {
        viewCache.clear()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val actionBar = (requireHostActivity() as HomeActivity).supportActionBar
        // Needs arguments that carry "title"; a fragment created with no arguments throws here.
        actionBar?.setTitle(arguments!!.getString("title"))
        // Every screen has the default/share menu, also when the calculator picker created it.
        setHasOptionsMenu(true)
    }
}
