/*
 * Holds the three TextViews of one driver_list_item row, looked up once when the holder is built,
 * so binding a row sets its text without repeated findViewById calls.
 */
package com.velteto.airpurification.ui.activity

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.velteto.airpurification.activity.R

class DriverListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var name: TextView? = itemView.findViewById(R.id.driver_name) as TextView
    var state: TextView? = itemView.findViewById(R.id.state) as TextView
    var driver_modle: TextView? = itemView.findViewById(R.id.driver_modle) as TextView
}
