/*
 * Holds the single name TextView of a share_item row; it is found once when the holder is built,
 * so each bind only sets text.
 */
package com.velteto.airpurification.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velteto.airpurification.activity.R;

public class SharedViewHolder extends RecyclerView.ViewHolder {

    public TextView name;
    public SharedViewHolder(View itemView) {
        super(itemView);
        name = (TextView) itemView.findViewById(R.id.share_user_name);
    }
}
