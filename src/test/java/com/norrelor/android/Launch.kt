package com.norrelor.android

import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.norrelor.android.activity.HomeActivity
import com.norrelor.android.activity.SplashActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/** Starts the app from the launcher activity, in [zone], and returns the HomeActivity that the splash opens. */
fun launchHome(zone: String = "Europe/London"): HomeActivity {
    TimeZone.setDefault(TimeZone.getTimeZone(zone))
    // Material's SnackbarManager is a singleton that outlives each test's activity: a snackbar that
    // an earlier test left showing would hold back this test's messages.
    Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")
        .apply { isAccessible = true }.set(null, null)
    val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    val intent = shadowOf(splash).nextStartedActivity
    val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
    idle()
    return home
}

/** Lets posted work (radio checks, dialog dismissals, list loading) run. */
fun idle() = ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)

fun HomeActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

fun HomeActivity.click(id: Int) {
    findViewById<View>(id).performClick()
    idle()
}

fun HomeActivity.text(id: Int): String = findViewById<TextView>(id).text.toString()

/**
 * The message that MessageHelper shows in a snackbar. A snackbar that replaces another shows only
 * once the old one has gone, so this waits for it in short steps, well within its display time.
 */
fun HomeActivity.snackbarText(): String {
    repeat(20) {
        findViewById<TextView>(R.id.snackbar_text)?.let { return it.text.toString() }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    }
    return text(R.id.snackbar_text)
}

/** Taps item [index] of the dialog on screen and returns that dialog. */
fun pickInDialog(index: Int): AlertDialog {
    val dialog = ShadowAlertDialog.getLatestAlertDialog()
    dialog.listView.performItemClick(dialog.listView.adapter.getView(index, null, dialog.listView), index, 0)
    idle()
    return dialog
}

fun HomeActivity.screen(): Fragment? = supportFragmentManager.findFragmentById(R.id.container)

/** The table rows: each row's texts, and whether it is highlighted as the user's own row. */
fun HomeActivity.tableRows(): List<Pair<List<String>, Boolean>> {
    val table = findViewById<LinearLayout>(R.id.customTable)
    val highlight = ContextCompat.getColor(this, R.color.lightmorepurple)
    return (0 until table.childCount).map { i ->
        val row = table.getChildAt(i).findViewById<LinearLayout>(R.id.linerLayout)
        val texts = (0 until row.childCount).mapNotNull { (row.getChildAt(it) as? TextView)?.text?.toString() }
        texts to ((row.background as? ColorDrawable)?.color == highlight)
    }
}

fun HomeActivity.tapRow(index: Int) {
    findViewById<LinearLayout>(R.id.customTable).getChildAt(index).findViewById<View>(R.id.linerLayout).performClick()
    idle()
}

/** Opens calculator [index] of the toolbar's drop-down list, as a user picks it. */
fun HomeActivity.pickCalculator(index: Int) {
    click(R.id.toolbarTitle)
    pickInDialog(index)
}

fun HomeActivity.enter(vararg fields: Pair<Int, String>) {
    fields.forEach { (id, text) -> type(id, text) }
    click(R.id.clcBtn)
}
