/*
 * Binds a list of WeatherInfo records to RecyclerView rows. Each row shows a max/min temperature,
 * the weather text and a drawn icon chosen from that text. The caller's list is kept as is, so
 * addItem and removeItem edit it in place and notify only the affected row.
 */
package com.velteto.airpurification.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velteto.airpurification.activity.R;
import com.velteto.airpurification.entity.WeatherInfo;
import com.velteto.airpurification.widgets.weather.CloudRainView;
import com.velteto.airpurification.widgets.weather.CloudSnowView;
import com.velteto.airpurification.widgets.weather.SunView;

import java.util.List;

public class RecycVieAdapter extends RecyclerView.Adapter<ViewHolder> {
    Context context;
    List<WeatherInfo> resultList;
    public RecycVieAdapter(Context context, List<WeatherInfo> resultList) {
        this.context = context;
        this.resultList = resultList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.seven_weather_item, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Max comes first, then a slash, then min, then the Celsius sign; max 25 and min 18 show
        // as 25/18℃.
        holder.tem.setText(resultList.get(position).max+"/"+resultList.get(position).min+"℃");
        holder.wea.setText(resultList.get(position).weather);
        // Rows are reused, so the previous icon is cleared first; without this, icons would pile
        // up in one container.
        holder.icon.removeAllViews();
        // Only four exact weather strings are matched, and the first two both get SunView. Any
        // other text falls through to CloudSnowView. The weather field must not be null, because
        // equals is called on it.
        if(resultList.get(position).weather.equals("晴")){
        	holder.icon.addView(new SunView(context));
        }else if(resultList.get(position).weather.equals("大雾")){
        	holder.icon.addView(new SunView(context));
        }else if(resultList.get(position).weather.equals("小雨")){
        	holder.icon.addView(new CloudRainView(context));
        }else if(resultList.get(position).weather.equals("小雪")){
        	holder.icon.addView(new CloudSnowView(context));
        }else{
        	holder.icon.addView(new CloudSnowView(context));
        }
    }


    @Override
    public int getItemCount() {
        return resultList.size();
    }

    public void addItem(int position, WeatherInfo result) {
        resultList.add(position, result);
        notifyItemInserted(position);
    }

    public void removeItem(WeatherInfo result) {
        int position = resultList.indexOf(result);
        resultList.remove(position);
        notifyItemRemoved(position);
    }
}
