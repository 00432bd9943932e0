/*
 * Holds the name and state TextViews of one driver_list_item row. They are looked up once when the
 * holder is built, so each bind only sets text and colour.
 */
package com.velteto.airpurification.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velteto.airpurification.activity.R;

class DriverListViewHolder extends RecyclerView.ViewHolder {

    public TextView name, state;
    public DriverListViewHolder(View itemView) {
        super(itemView);
        name = (TextView) itemView.findViewById(R.id.driver_name);
        state = (TextView) itemView.findViewById(R.id.state);
    }
}
