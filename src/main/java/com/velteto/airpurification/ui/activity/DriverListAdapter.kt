/*
 * Shows a list of Pus devices in a RecyclerView. onCreateViewHolder inflates a driver_list_item
 * row into a DriverListViewHolder, and onBindViewHolder fills that row's state, name and model
 * text from pusList at the given position. pusList is a public mutable field, and removeItem
 * changes it and then redraws every row.
 */
package com.velteto.airpurification.ui.activity

import android.content.Context
import android.support.v4.app.ActivityCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.velteto.airpurification.activity.R
import com.velteto.airpurification.entity.Pus

class DriverListAdapter (val context: Context, var pusList: ArrayList<Pus>) : RecyclerView.Adapter<DriverListViewHolder>() {
    override fun getItemCount() = pusList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DriverListViewHolder {
        val  view= LayoutInflater.from(context).inflate(R.layout.driver_list_item, parent, false)
        return DriverListViewHolder(view)
    }

    override fun onBindViewHolder(holder: DriverListViewHolder, position: Int) {
          var label: String;
        // A state of 1 gives a green background and the online label; any other value gives gray
        // and the offline label.
        if(pusList[position].state==1) {
            label = "在线"
            holder.state?.setBackgroundColor(ActivityCompat.getColor(context, R.color.green))
        }else{
            holder.state?.setBackgroundColor(ActivityCompat.getColor(context, R.color.gray))
              label="下线"
        }
        // A second line is always added to the label, so the state view shows two lines: share 2
        // adds the configure text, and any other value adds the share text.
        if(pusList[position].share==2){
            label+="\n配置设备"
        }else{
            label+="\n分享设备"
        }

        holder.state?.text = label
        holder.name?.text = pusList[position].name

        if(pusList[position].modelId=="353")
            holder.driver_modle?.text = "示例空气净化机K04"
        else
        holder.driver_modle?.text = "示例空气净化机K08C"

    }

    /**
     * Returns true only when the removal leaves the list empty. If pus is not in the list, nothing
     * is removed, but the list still redraws.
     */
    fun removeItem(pus: Pus):Boolean {
        pusList.remove(pus)
        notifyDataSetChanged()
        if (pusList.size < 1) {
            return true
        } else {
            return false
        }
    }

}
