package app.prefs

import android.content.Context

/**
 * The app's stored choices. All but the currency live in the "SIPcalculator" preferences, where
 * HomeActivity reads "Rate" and the SIP screens read "MonthYr".
 */
object PrefsHelper {
    private const val FILE = "SIPcalculator"

    private fun prefs(context: Context) = context.getSharedPreferences(FILE, Context.MODE_PRIVATE)

    /** "Rate of Return(%)" or "Period": what the comparison tables vary. */
    fun getRatePeriod(context: Context): String =
        prefs(context).getString("RatePeriod", "Rate of Return(%)")!!

    fun saveRatePeriod(context: Context, mode: String) {
        prefs(context).edit().putString("RatePeriod", mode).apply()
    }

    /** true when periods are typed in months, false for years. */
    fun saveMonthYearMode(context: Context, months: Boolean) {
        prefs(context).edit().putBoolean("MonthYr", months).apply()
    }

    /** The title of the calculator that opens at start; empty when none is stored. */
    fun getDefaultCalculator(context: Context): String? = prefs(context).getString("Calculator", "")

    fun setDefaultCalculator(context: Context, title: String) {
        prefs(context).edit().putString("Calculator", title).apply()
    }

    /** HomeActivity stores "moneysign" as true outside India. */
    fun isDollarCurrency(context: Context): Boolean =
        context.getSharedPreferences("moneysign", Context.MODE_PRIVATE).getBoolean("moneysign", false)

    fun setRated(context: Context, rated: Boolean) {
        prefs(context).edit().putBoolean("Rate", rated).apply()
    }
}
