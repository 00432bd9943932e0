/*
 * Holds the temperature text, weather text and icon container of one weather row.
 */
package com.velteto.airpurification.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velteto.airpurification.activity.R;

public class ViewHolder extends RecyclerView.ViewHolder {

    public TextView tem, wea;
    public RelativeLayout icon;

    public ViewHolder(View itemView) {
        super(itemView);
        tem = (TextView) itemView.findViewById(R.id.tem);
        wea = (TextView) itemView.findViewById(R.id.wea);
        // The icon id comes from the akiyama.swipe R class rather than the app's own, so the
        // inflated row must carry that id or icon stays null.
        icon = (RelativeLayout) itemView.findViewById(akiyama.swipe.R.id.icon);
    }
}
