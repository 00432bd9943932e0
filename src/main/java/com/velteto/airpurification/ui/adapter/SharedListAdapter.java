/*
 * Binds a list of UserInfo records to share_item rows and shows each record's BE01 field as the
 * row's name. The list given to the constructor is kept, not copied, so addItem and removeItem
 * edit the caller's list and notify only the one row that changed.
 */
package com.velteto.airpurification.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velteto.airpurification.activity.R;
import com.velteto.airpurification.entity.UserInfo;

import java.util.List;

public class SharedListAdapter extends RecyclerView.Adapter<SharedViewHolder> {
    Context context;
    List<UserInfo> shareListList;
    public SharedListAdapter(Context context, List<UserInfo> shareListList) {
        this.context = context;
        this.shareListList = shareListList;
    }

    @Override
    public SharedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.share_item, parent, false);
        return new SharedViewHolder(view);
    }


    @Override
    public void onBindViewHolder(SharedViewHolder holder, int position) {
        holder.name.setText(shareListList.get(position).BE01);
    }


    @Override
    public int getItemCount() {
        return shareListList.size();
    }

    public void addItem(int position, UserInfo result) {
        shareListList.add(position, result);
        notifyItemInserted(position);
    }

    public void removeItem(UserInfo result) {
        // Removes the first element equal to result and reports the position it held before
        // removal.
        int position = shareListList.indexOf(result);
        shareListList.remove(position);
        notifyItemRemoved(position);
    }
}
