/*
 * Shows an outdoor weather screen with today's high/low temperature, the date, weekday, conditions
 * and PM2.5 text, a CloudView icon, and a horizontal list of the seven-day forecast. initView
 * fills the screen from a freshly constructed WeatherInfo. request() fetches JSON on a background
 * thread and parses it with Gson into Data. It then passes the first WeatherInfo to bindData,
 * which rebuilds the views.
 */
package com.velteto.airpurification.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.velteto.airpurification.activity.R;
import com.velteto.airpurification.entity.Data;
import com.velteto.airpurification.entity.WeatherInfo;
import com.velteto.airpurification.ui.activity.base.BaseActivity;
import com.velteto.airpurification.ui.adapter.RecycVieAdapter;
import com.velteto.airpurification.widgets.weather.CloudView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OutWindowActivity extends BaseActivity {
    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;
    @InjectView(R.id.tempucter_lable)
    TextView tempucter_lable;
    @InjectView(R.id.detail)
    TextView detail;
    @InjectView(R.id.pm)
    TextView pm;
    @InjectView(R.id.icon_view)
    RelativeLayout icon_view;
    private RecycVieAdapter adapter = null;
    private LinearLayoutManager manager = null;

    /**
     * showLoading is paired with the dismissDialog in onPostExecute, which runs on the main thread
     * after the fetch whether or not it succeeded.
     */
    public void request() {
        showLoading("加载中...");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // result stays null if any step throws, which onPostExecute treats as nothing to
                // show.
                String result = null;
                StringBuffer sbf = new StringBuffer();
                try {
                    URL url = new URL("http://apis.baidu.com/heweather/weather/free?city=beijing");
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setRequestProperty("apikey", "YOUR_API_KEY");
                    connection.connect();
                    InputStream is = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                    String strRead = null;
                    // readLine strips line breaks, so each line is re-joined with "\r\n" to keep
                    // them in the returned body.
                    while ((strRead = reader.readLine()) != null) {
                        sbf.append(strRead);
                        sbf.append("\r\n");
                    }
                    reader.close();
                    result = sbf.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String s) {
                dismissDialog();
                if (s == null) {
                    return;
                }
                // rename the service key so it maps onto Data.WeatherInfo
                s = s.replaceAll("HeWeather data service 3.0", "WeatherInfo");
                Gson gson = new Gson();
                // Only the first entry of d.WeatherInfo is displayed, so the list must hold at
                // least one element.
                Data d = gson.fromJson(s, Data.class);
                bindData(d.WeatherInfo.get(0));
            }
        }.execute();
    }

    private void bindData(WeatherInfo weatherInfo) {
        // Produces text such as "30/20℃" when max is 30 and min is 20.
        tempucter_lable.setText(weatherInfo.max + "/" + weatherInfo.min + "℃");
        // The date is the device's current date formatted as two-digit month and day, not a date
        // taken from the response.
        detail.setText("今天 " + new SimpleDateFormat("MM/dd").format(new Date()) + " " + weatherInfo.xingqi + " " + weatherInfo.weather + " 微风");
        pm.setText("PM2.5  " + weatherInfo.pm + "  优");
        // A new CloudView tagged "weatherIcon" is added to icon_view on each call.
        CloudView cloudView = new CloudView(OutWindowActivity.this);
        cloudView.setTag("weatherIcon");
        icon_view.addView(cloudView);
        // The horizontal LinearLayoutManager lays out the seven_list items in one scrolling row,
        // and the adapter is rebuilt from the given WeatherInfo each time.
        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new RecycVieAdapter(this, weatherInfo.seven_list);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int setContentViewLayoutId() {
        return R.layout.activity_out_window;
    }

    @Override
    protected void initView() {
        // bindData runs once at startup with a freshly constructed WeatherInfo, so the screen
        // shows whatever that object holds until request() rebinds it.
        bindData(new WeatherInfo());
    }

    @Override
    protected void onNetWorkChangeed(boolean isConnect) {

    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected void getBundle(Bundle extras) {

    }

    @Override
    protected View getTargetView() {
        return ButterKnife.findById(this, R.id.container);
    }
}
