/*
 * Supplies list rows from a list of strings. Each row uses the platform's single-text-line layout
 * and shows the string at its position; recycled rows are reused and only their text is replaced.
 */
package com.norrelor.android.adpater

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

internal class CustomYearAdapter(activty: Activity, list: ArrayList<String>?) :
	BaseAdapter() {
	private val inflater = activty.layoutInflater
	private var items: ArrayList<String>? = list

	override fun getCount(): Int = items!!.size

	override fun getItem(position: Int): Any? = null

	override fun getItemId(position: Int): Long = 0

	override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
		// simple_list_item_1 has a TextView as its root, which is why the inflated or recycled
		// view can be cast directly below.
		val view = convertView ?: inflater.inflate(android.R.layout.simple_list_item_1, parent, false)
		val rowData = items!![position]

		(view as TextView).text = rowData
		return view
	}


	class ViewHolder
}
