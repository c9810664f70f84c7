/*
 * Renders a month-by-month breakdown of RateEntry records, one list row per entry. getItemViewType
 * splits the rows: year-closing months (type 0) show three separators and a yearly summary of
 * maturity, interest and total investment as whole-unit currency in the default locale, while the
 * other rows hide the separators. Every row also fills month, investment, cumulative investment,
 * interest and maturity through MessageHelper.formatNumber. Each row view is inflated once, and
 * its child lookups are cached in a ViewHolder kept in the view's tag for reuse when the list
 * recycles it.
 */
package com.norrelor.android.adpater

import android.app.Activity
import android.content.ContentValues
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.norrelor.android.R
import app.calc.model.RateEntry
import app.ui.feedback.MessageHelper
import java.text.NumberFormat
import java.util.Locale

class SIPBreakAdapter(
    activty: Activity,
    list: ArrayList<RateEntry>
) : BaseAdapter() {
    /**
     * The caller's list is held by reference, not copied, so later changes to it show up once the
     * list view refreshes.
     */
    private var items = list
    private val inflater: LayoutInflater
    val activity: Activity

    init {
        this.inflater = activty.layoutInflater
        this.activity = activty
    }

    override fun getCount(): Int { return items.size }

    override fun getItem(position: Int): Any { return 0 }

    override fun getItemId(position: Int): Long { return 0 }

    /**
     * Must match the two values, 0 and 1, that getItemViewType returns, so that rows are recycled
     * only into rows of the same type.
     */
    override fun getViewTypeCount(): Int { return 2 }


    // Rows closing a year (every 12th month) use type 0 and show the yearly summary
    override fun getItemViewType(position: Int): Int {
        // For example, month 24 gives type 0. A month value of 0 would also land here.
        return if (items[position].months % 12 == 0) 0 else 1
    }


    override fun getView(position: Int, convert1: View?, parent: ViewGroup): View {
        val holder: ViewHolder
        val convert2: View
        val type = getItemViewType(position)
        // A fresh row is inflated and its lookups are stored in the tag; a recycled row hands its
        // holder back through that same tag.
        if (convert1 == null) {
            holder = ViewHolder()
            convert2 = inflater!!.inflate(R.layout.listrow_breaksip, null)
            val srNo = convert2.findViewById<TextView>(R.id.srNo)
            val investment = convert2.findViewById<TextView>(R.id.investmentValue)
            val totalInvestment = convert2.findViewById<TextView>(R.id.totalinvestment)
            val sipInterest = convert2.findViewById<TextView>(R.id.sipInterest)
            val separator = convert2.findViewById<LinearLayout>(R.id.seperator)
            val separator2 = convert2.findViewById<LinearLayout>(R.id.seperator2)
            val separator3 = convert2.findViewById<LinearLayout>(R.id.seperator3)
            val maturityAmount = convert2.findViewById<TextView>(R.id.mautrityAmount)
            val maturityAmt = convert2.findViewById<TextView>(R.id.maturityAmt)
            val maturityLabel = convert2.findViewById<TextView>(R.id.mautrityLabel)
            val interestAmt = convert2.findViewById<TextView>(R.id.interestAmt)
            val totalSipAmt = convert2.findViewById<TextView>(R.id.totalsipinvestAmount)
            holder.srNo = srNo
            holder.investment = investment
            holder.totalinvestment = totalInvestment
            holder.sipInterest = sipInterest
            holder.maturityAmt = maturityAmt
            holder.seperator = separator
            holder.seperator2 = separator2
            holder.seperator3 = separator3
            holder.mautrityAmount = maturityAmount
            holder.mautrityLabel = maturityLabel
            holder.interestAmt = interestAmt
            holder.totalsipinvestAmount = totalSipAmt
            convert2.tag = holder
        } else {
            // Holds because every view this adapter returns got a ViewHolder tag in the branch
            // above.
            holder = convert1.tag as ViewHolder
            convert2 = convert1
        }
        // Type 0 rows reveal the separators and fill the yearly summary; other rows hide the
        // separators on every bind, so a reused row never keeps them.
        if (type == 0) {
            holder.seperator!!.visibility = View.VISIBLE
            holder.seperator2!!.visibility = View.VISIBLE
            holder.seperator3!!.visibility = View.VISIBLE
            // The year comes from the row position rather than from months: position 11 gives 11 /
            // 12 + 1 = 1, and position 23 gives 2.
            holder.mautrityLabel!!.text = "Maturity Amount After " + (position / 12 + 1) + " year"


            // With zero fraction digits the amount is rounded to whole units, e.g. 12345.67 in a
            // US locale prints as $12,346. The same formatter setup is repeated below for interest
            // and total investment.
            val currencyFT1 = NumberFormat.getCurrencyInstance(Locale.getDefault())
            currencyFT1.minimumFractionDigits = 0
            currencyFT1.maximumFractionDigits = 0
            val monthly10 = items!![position].yearMaturityAmount
            val formattedTotal10 = currencyFT1.format(monthly10)

            holder.mautrityAmount!!.text = formattedTotal10

            val currencyFT2 = NumberFormat.getCurrencyInstance(Locale.getDefault())
            currencyFT2.minimumFractionDigits = 0
            currencyFT2.maximumFractionDigits = 0
            val monthly11 = items!![position].yearInterest
            val formattedTotal11 = currencyFT2.format(monthly11)
            holder.interestAmt!!.text = formattedTotal11

            val currencyFT3 = NumberFormat.getCurrencyInstance(Locale.getDefault())
            currencyFT3.minimumFractionDigits = 0
            currencyFT3.maximumFractionDigits = 0
            val monthly12 = items!![position].yearTotalInvestment
            val formattedTotal12 = currencyFT3.format(monthly12)
            holder.totalsipinvestAmount!!.text = formattedTotal12
        } else {
            holder.seperator!!.visibility = View.GONE
            holder.seperator2!!.visibility = View.GONE
            holder.seperator3!!.visibility = View.GONE
        }

        // Writes a debug log line with this row's investment under the ContentValues tag.
        val tag = "getView: ${items!![position].investment}"
        Log.d(ContentValues.TAG, tag)
        // Months is converted to Double so it goes through the same formatter as the money fields.
        // The activity is set in init, so each let block runs.
        holder.srNo!!.text = activity?.let { MessageHelper.formatNumber(items!![position].months.toDouble(), true, it) }
        holder.investment!!.text =   activity?.let { MessageHelper.formatNumber(items!![position].investment, true, it) }
        holder.totalinvestment!!.text =   activity?.let { MessageHelper.formatNumber(items!![position].totalInvestment, true, it) }
        holder.sipInterest!!.text =   activity?.let { MessageHelper.formatNumber(items!![position].interest, true, it) }
        holder.maturityAmt!!.text =   activity?.let { MessageHelper.formatNumber(items!![position].maturityAmount, true, it) }
        return convert2
    }


    /**
     * Caches a row's child views. Every field is lateinit and is assigned right after inflation,
     * before any read; reading one earlier would throw UninitializedPropertyAccessException.
     */
    class ViewHolder {
        lateinit var srNo: TextView
        lateinit var investment: TextView
        lateinit var totalinvestment: TextView
        lateinit var sipInterest: TextView
        lateinit var maturityAmt: TextView
        lateinit var seperator: LinearLayout
        lateinit var seperator2: LinearLayout
        lateinit var seperator3: LinearLayout
        lateinit var mautrityAmount: TextView
        lateinit var mautrityLabel: TextView
        lateinit var interestAmt: TextView
        lateinit var totalsipinvestAmount: TextView
    }
}
