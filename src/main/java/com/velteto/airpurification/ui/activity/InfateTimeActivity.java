/*
 * Shows the remaining filter times and lets the user reset them. The first time value and the HEPA
 * value arrive in the bundle and are shown in hours. The reset button is enabled only once either
 * value passes its limit. Pressing it sends the driver's reset command through the cloud to the
 * stored device id.
 */
package com.velteto.airpurification.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lanvirel.android.Result;
import com.lanvirel.android.platform.MiotlinkPlatform;
import com.velteto.airpurification.activity.R;
import com.velteto.airpurification.modle.ColoudController;
import com.velteto.airpurification.modle.DriverController;
import com.velteto.airpurification.modle.TaskListener;
import com.velteto.airpurification.ui.activity.base.BaseActivity;
import com.velteto.airpurification.utils.LoginSharedPreferendces;

public class InfateTimeActivity extends BaseActivity {

    @InjectView(R.id.inflater_time_hepa)
    TextView inflater_time_hepa;

    @InjectView(R.id.inflater_time)
    TextView inflater_time;

    @InjectView(R.id.inflater_time_hepa1)
    TextView inflater_time_hepa1;

    @InjectView(R.id.reset_inflate_time)
    Button reset_inflate_time;

    private int time;
    private int time_peha;

    private String puid = null;
    private MiotlinkPlatform sdk = null;
    private ColoudController coloudController = null;
    private DriverController driverController = null;
    private LoginSharedPreferendces sharedPreferendces = null;

    @Override
    protected void getBundle(Bundle bundle) {
        if (bundle != null) {
            // "time" arrives as a string and is parsed, while "time_peha" arrives as an int; a
            // non-numeric "time" makes parseInt throw.
            time = Integer.parseInt(bundle.getString("time"));
            time_peha = bundle.getInt("time_peha");
        }
    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected int setContentViewLayoutId() {
        return R.layout.activity_infate_time;
    }

    @Override
    protected View getTargetView() {
        return ButterKnife.findById(this, R.id.container);
    }

    @Override
    protected void onNetWorkChangeed(boolean isOnLine) {

    }

    @Override
    protected void initView() {
        sdk = new MiotlinkPlatform(this);
        coloudController = new ColoudController(sdk);
        driverController = new DriverController();
        sharedPreferendces = new LoginSharedPreferendces(this);
        puid = sharedPreferendces.getPuid();
        inflater_time.setText(time + "小时");
        inflater_time_hepa.setText(time_peha + "小时");
        // The HEPA value is shown in two places, inflater_time_hepa and inflater_time_hepa1.
        inflater_time_hepa1.setText(time_peha + "小时");

        // Disabled by default; this only blocks clicks if it runs after the click listener has
        // been attached.
        reset_inflate_time.setClickable(false);
        // The limits are 360 for the first value and 2200 for HEPA, and either one is enough: time
        // 360 with time_peha 100 enables the button, while 359 with 2199 leaves it disabled.
        if (time >= 360 || time_peha >= 2200) {
            reset_inflate_time.setClickable(true);
            reset_inflate_time.setBackgroundResource(R.drawable.green_btn_selector);
        }
    }

    @OnClick(R.id.reset_inflate_time)
    void setReset_inflate_time() {
        showLoading("正在重置滤网时间...");
        // Sends the reset command to the device through the cloud, then closes the loading dialog
        // and shows the outcome.
        coloudController.sendToteDriver(getMobilePhone(), puid, driverController.resetDriver().toString(), new TaskListener<Result>() {
            @Override
            public void taskFinish(final Result ret) {
                dismissDialog();
                // Only code 1 counts as success; any other code shows the message returned by the
                // platform.
                if (ret.getCode() != 1) {
                    showToast(ret.getMsg());
                } else {
                    showToast("滤网时间已重置");
                }
            }
        });
    }
}
