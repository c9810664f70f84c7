/*
 * Hosts the calculator screens in one container, with a toolbar and a banner ad. onCreate opens
 * the calculator saved as the default, falling back to the SIP calculator and saving that choice.
 * It also stores a moneysign flag taken from the device time zone. showFragment swaps screens
 * using the class name as the tag and puts only BreakSipFragment and SipCalculatorFragment on the
 * back stack. onBackPressed relies on this: with at most one entry it treats the screen as the
 * root, needs a second press to leave, and first shows a rating dialog if no rating is recorded.
 */
package com.norrelor.android.activity

import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import app.prefs.PrefsHelper

import app.calc.ui.BreakSipFragment
import app.calc.ui.LumpSumFragment
import app.calc.ui.LumpSumInterestFragment
import app.calc.ui.LumpSumTargetFragment
import app.calc.ui.SipCalculatorFragment
import app.calc.ui.SipTargetFragment

import app.ui.listeners.ExitListener
import app.ui.listeners.HideKeyboardListener
import app.ui.listeners.MarkAndExitListener
import app.ui.listeners.RateAppListener

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.norrelor.android.R

import java.util.TimeZone

class HomeActivity : AppCompatActivity() {
    /**
     * Set by the first back press at the root and cleared by the second. No timer resets it, so
     * the second press can come at any later time.
     */
    private var backPressedOnce: Boolean? = false

    
    private lateinit var bundle: Bundle
    
    companion object {
        const val NO_FLAGS = 0
    }
    
    /**
     * Both views are assigned in onCreate before the first showFragment call, which reads them.
     */
    lateinit var toolbarTitle:ImageView
    lateinit var toolbar:Toolbar
    
    override fun onBackPressed() {
        // Zero or one entry means the root calculator is showing, so back leaves the app instead
        // of popping.
        if (supportFragmentManager.backStackEntryCount<=1) {
            if (backPressedOnce!!) {
                backPressedOnce = false
                // Rating state is kept in the SIPcalculator preferences under the key Rate, which
                // defaults to false. While it is false, the dialog is shown instead of finishing
                // right away.
                val prefs= getSharedPreferences("SIPcalculator", NO_FLAGS)
                val isRated=prefs.getBoolean("Rate",false)
                if(!isRated)
                {
    
                    val builder = AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                    builder.setTitle("Rate this app")
                    val markAndExit = MarkAndExitListener(this)
                    builder.setNegativeButton(("NO,THANKS"), markAndExit)
    
                    val positiveButtonListener = RateAppListener(this)
                    builder.setPositiveButton(("RATE NOW"), positiveButtonListener)

                    val laterListener = ExitListener(this)
                    builder.setNeutralButton(("LATER"), laterListener)
    
                    val alertDialog = builder.create()
                    // Taps outside the dialog are ignored. What happens next depends on the chosen
                    // button's listener.
                    alertDialog.setCanceledOnTouchOutside(false)
                    alertDialog.show()
                } else {
                    finish()
                }
            }
            else
            {
                Toast.makeText(this, "Press again close app", Toast.LENGTH_SHORT).show()
                backPressedOnce = true
            }
        } else {
            // After popping, the fragment found in the container decides the title visibility. For
            // BreakSipFragment it also turns off the home and up display.
            supportFragmentManager.popBackStack()
            val isBreakSip = supportFragmentManager.findFragmentById(R.id.container) is BreakSipFragment
            if (isBreakSip) {
                toolbarTitle.visibility = View.VISIBLE
            } else {
                toolbarTitle.visibility = View.GONE
            }
            if (isBreakSip) {
                supportActionBar?.setDisplayHomeAsUpEnabled(false)
                supportActionBar?.setDisplayShowHomeEnabled(false)
            }
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drawer)
        bundle = Bundle()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        toolbar = findViewById(R.id.toolbar)
        toolbar.setTitleTextColor(Color.WHITE)
        setSupportActionBar(toolbar)
        toolbarTitle = findViewById(R.id.toolbarTitle)
        val mAdView = findViewById<AdView>(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        bundle.putString("item_name", "StockAverage")
    
        // Each branch compares PrefsHelper.getDefaultCalculator(this) with a screen title string. The first match picks the
        // starting fragment.
        when {
            // Each branch reads the preference again, so up to five reads happen before a match.
            PrefsHelper.getDefaultCalculator(this)!!.contentEquals(getString(R.string.sipcal)) -> showFragment(
                SipCalculatorFragment.newInstance()
            )
            PrefsHelper.getDefaultCalculator(this)!!.contentEquals(getString(R.string.siptarget)) -> showFragment(
                SipTargetFragment.newInstance()
            )
            PrefsHelper.getDefaultCalculator(this)!!.contentEquals(getString(R.string.lumpsumcal)) -> showFragment(
                LumpSumFragment.newInstance()
            )
            PrefsHelper.getDefaultCalculator(this)!!.contentEquals(getString(R.string.lumpsumcaltarget)) -> showFragment(
                LumpSumTargetFragment.newInstance()
            )
            PrefsHelper.getDefaultCalculator(this)!!.contentEquals(getString(R.string.lumpsumcalinterest)) -> showFragment(
                LumpSumInterestFragment.newInstance()
            )
            else -> {
                // When no title matches, the SIP calculator opens and is saved as the default, so
                // the next launch matches the first branch.
                showFragment(SipCalculatorFragment.newInstance())
                PrefsHelper.setDefaultCalculator(this, getString(R.string.sipcal))
            }
        }
        // Both spellings of the India zone ID are compared ignoring case and store
        // moneysign=false. Every other zone stores true. The value is rewritten on every onCreate.
        val timeZoneId=TimeZone.getDefault().id
        var editor: SharedPreferences.Editor
        if(timeZoneId.equals("Asia/Calcutta", true) ||
            timeZoneId.equals("Asia/Kolkata",true)) {
            editor = getSharedPreferences("moneysign", NO_FLAGS).edit()
            editor.putBoolean("moneysign",false)
        }
        else {
            editor = getSharedPreferences("moneysign", NO_FLAGS).edit()
            editor.putBoolean("moneysign",true)
        }
        // commit writes synchronously and returns a success flag, which is not checked here.
        editor.commit()
        editor.clear()
    }
    fun showFragment(f: Fragment) {
        // The class name is used as both the fragment tag and the back-stack name, so each screen
        // type has a single tag.
        val backStateName = f.javaClass.name
        val manager = supportFragmentManager
        val ft = manager.beginTransaction()
        // This lookup runs before the replace, so it shows whether a fragment of this class
        // already exists. If one does, no second back-stack entry is added.
        val fragmentPopped = manager.findFragmentByTag(backStateName)
        ft.replace(R.id.container, f, backStateName)
        // For example, starting on SipCalculatorFragment adds one entry (count 1, root). Opening
        // BreakSipFragment adds a second (count 2), so back pops to the calculator instead of
        // exiting. Other calculators replace the content without an entry.
        if (fragmentPopped == null && (backStateName == BreakSipFragment::class.java.name || backStateName == SipCalculatorFragment::class.java.name)) {
            ft.addToBackStack(backStateName)
        }
        ft.commit()
        Log.d("calculator_icon","last class"+backStateName)
        Log.d("calculator_icon","back entry"+supportFragmentManager.backStackEntryCount)
        
        // BreakSipFragment hides the title image and shows a back arrow whose click is handled by
        // HideKeyboardListener. Every other screen shows the title image.
        toolbarTitle.visibility = if (backStateName == BreakSipFragment::class.java.name) {
            View.GONE
        } else {
            View.VISIBLE
        }
        if (backStateName == BreakSipFragment::class.java.name) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)
            toolbar.setNavigationOnClickListener(HideKeyboardListener(this))
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            toolbar.setNavigationIcon(R.drawable.back_key_icon)
        }
    }
}
