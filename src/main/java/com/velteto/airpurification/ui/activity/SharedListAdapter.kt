/*
 * Shows a list of UserInfo entries in a RecyclerView, one share_item row each, binding each
 * entry's BE01 into the holder's name view.
 */
package com.velteto.airpurification.ui.activity

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.velteto.airpurification.activity.R
import com.velteto.airpurification.entity.UserInfo
import com.velteto.airpurification.ui.adapter.SharedViewHolder

class SharedListAdapter(var userInfoList: ArrayList<UserInfo>) : RecyclerView.Adapter<SharedViewHolder>() {
    override fun onBindViewHolder(holder: SharedViewHolder, position: Int) {
        // The safe call skips binding when the holder has no name view.
        holder.name?.text = userInfoList[position].BE01
    }

    override fun getItemCount(): Int {
        return userInfoList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SharedViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.share_item, parent, false)
        return SharedViewHolder(view)
    }


}
