package com.norrelor.android.adpater

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

internal class CustomYearAdapter(activty: Activity, list: ArrayList<String>?) :
	BaseAdapter() {
	private val inflater = activty.layoutInflater
	private var items: ArrayList<String>? = list

	/**
	 * The list passed in must be non-null by the time the list view asks for the row count.
	 */
	override fun getCount(): Int = items!!.size

	override fun getItem(position: Int): Any? = null

	override fun getItemId(position: Int): Long = 0

	override fun getView(position: Int, convertView: View, parent: ViewGroup): View? {
		val holder = convertView.tag as ViewHolder
		val rowData = items!![position]

		// No row view is ever created here, so this always fails
		val view: View? = null
		return view!!
	}


	class ViewHolder
}
