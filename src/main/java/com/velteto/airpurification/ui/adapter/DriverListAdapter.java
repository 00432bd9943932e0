/*
 * Binds a list of Pus records to RecyclerView rows. Each row shows the record's name and a
 * two-line state label whose background colour follows the state field. The adapter keeps the list
 * passed in, not a copy, so addItem and removeItem change the caller's list and then notify only
 * the one row that changed.
 */
package com.velteto.airpurification.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velteto.airpurification.activity.R;
import com.velteto.airpurification.entity.Pus;

import java.util.List;

public class DriverListAdapter extends RecyclerView.Adapter<DriverListViewHolder> {
    Context context;
    List<Pus> pusList;
    public DriverListAdapter(Context context, List<Pus> pusList) {
        this.context = context;
        this.pusList = pusList;
    }

    @Override
    public DriverListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.driver_list_item, parent, false);
        return new DriverListViewHolder(view);
    }


    @Override
    public void onBindViewHolder(DriverListViewHolder holder, int position) {
    	String lable = "";
    	// State 1 gets the green background and the first label text; every other value, 0
    	// included, gets gray and the second text.
    	if(pusList.get(position).state == 1){
    		lable = "在线";
    		holder.state.setBackgroundColor(context.getResources().getColor(R.color.green));
    	}else{
    		holder.state.setBackgroundColor(context.getResources().getColor(R.color.gray));
    		lable = "下线";
    	}
    	// The second line depends only on share: value 2 picks one text and any other value picks
    	// the other. For example, state 1 with share 0 gives the green label with the second text.
    	if(pusList.get(position).share == 2){
    		lable = lable + "\n配置设备";
    	}else{
    		lable = lable + "\n分享设备";
    	}
    	holder.state.setText(lable);
        holder.name.setText(pusList.get(position).name);
    }


    @Override
    public int getItemCount() {
        return pusList.size();
    }

    public void addItem(int position, Pus result) {
        pusList.add(position, result);
        notifyItemInserted(position);
    }

    public void removeItem(Pus result) {
        // indexOf finds the first equal element, so when there are duplicates the earliest one is
        // removed.
        int position = pusList.indexOf(result);
        pusList.remove(position);
        notifyItemRemoved(position);
    }
}
