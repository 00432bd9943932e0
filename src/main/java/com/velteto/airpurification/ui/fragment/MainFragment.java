/*
 * Drives the main control screen for an air purifier: it shows readings, mode labels and button
 * states pushed in from outside, and forwards button taps to the hosting activity through the
 * HomeView interface. onAttach takes the activity as HomeView, and onCreateView inflates and
 * injects the layout and starts location updates aimed at the city text view. onViewCreated
 * reports the stored online flag to the host, and onDestroy undoes the location setup. Tap
 * handlers first check the static online flag, the power button's selected state and the
 * child-lock button's selected state before asking the controller to act. The setters change view
 * state only, so the selected state of the buttons is the fragment's record of the device state.
 */
package com.velteto.airpurification.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.baidu.location.LocationClient;
import com.velteto.airpurification.activity.R;
import com.velteto.airpurification.AirApp;
import com.velteto.airpurification.ui.activity.view.HomeView;
import com.velteto.airpurification.utils.SharedPreferencesUtil;

public class MainFragment extends Fragment {

    @InjectView(R.id.round)
    ImageView imageView;
    Animation animator;
    @InjectView(R.id.city_text)
    TextView text;
    @InjectView(R.id.modle_iamgeview)
    ImageButton autoModle;
    @InjectView(R.id.power_btn)
    ImageButton power;
    @InjectView(R.id.btn_uv)
    ImageButton btn_uv;
    @InjectView(R.id.childre_clock)
    ImageButton childre_clock;
    @InjectView(R.id.sleep_btn)
    ImageButton sleep_btn;
    @InjectView(R.id.controller_wind)
    ImageButton controller_wind;
    @InjectView(R.id.set_time)
    ImageButton set_time;
    @InjectView(R.id.controller_wind_bg)
    ImageView controller_wind_bg;
    @InjectView(R.id.power_btn_bg)
    ImageView power_btn_bg;
    @InjectView(R.id.set_time_bg)
    ImageView set_time_bg;
    @InjectView(R.id.temputer)
    TextView temputer;
    @InjectView(R.id.water)
    TextView water;
    @InjectView(R.id.pm_lable)
    TextView pm_lable;
    @InjectView(R.id.pm2_5)
    TextView pm2_5;
    @InjectView(R.id.driver_state)
    TextView driver_state;
    @InjectView(R.id.controller_wind_lable)
    TextView controller_wind_lable;
    @InjectView(R.id.power_lable)
    TextView power_lable;
    @InjectView(R.id.set_time_lable)
    TextView set_time_lable;
    @InjectView(R.id.out_window)
    TextView out_window;
    @InjectView(R.id.container)
    RelativeLayout container;
    @InjectView(R.id.modle_lable)
    TextView modle_lable;
    @InjectView(R.id.top)
    LinearLayout topBackGround;
    /**
     * Static, so the value is shared by every MainFragment instance and outlives any one of them.
     * getIntence and setDriverState both write it.
     */
    private static boolean driverState = false;
    /**
     * Set in onAttach. onViewCreated and the tap handlers call through it, so it must be set
     * before the view exists.
     */
    private HomeView controller = null;
    private LocationClient mLocationClient;

    /**
     * Returns a new fragment but stores the flag in the static field, not on the instance. For
     * example, getIntence(true) marks every instance online until setDriverState(false) runs.
     */
    public static MainFragment getIntence(boolean driverstate) {
        MainFragment fragment = new MainFragment();
        driverState = driverstate;
        return fragment;
    }

    /*
    只是更改了本fragement上部的背景颜色
     */
    public void setBackGroundColor(int color) {
        // Only topBackGround is checked; the three labels are injected together with it, so they
        // are set whenever it is.
        if (topBackGround != null) {
            topBackGround.setBackgroundColor(color);
            controller_wind_lable.setTextColor(color);
            power_lable.setTextColor(color);
            set_time_lable.setTextColor(color);
        }
    }

    /**
     * Unlike setBackGroundColor, this has no null check, so call it only while the views are
     * injected.
     */
    public void setBottomColor(int resId) {
        controller_wind_bg.setImageResource(resId);
        power_btn_bg.setImageResource(resId);
        set_time_bg.setImageResource(resId);
    }

    public void setPMLable(String lable) {
        pm_lable.setText(lable);
    }

    /**
     * Levels outside 0 to 4 match no case and leave the label as it was.
     */
    public void setWindLable(int level) {//0 风速,1静音,2低档,3中档,4高档
        switch (level) {
            case 0:
                controller_wind_lable.setText("风速");
                break;
            case 1:
                controller_wind_lable.setText("静音");
                break;
            case 2:
                controller_wind_lable.setText("低档");
                break;
            case 3:
                controller_wind_lable.setText("中档");
                break;
            case 4:
                controller_wind_lable.setText("高档");
                break;
        }

    }

    /**
     * Modes 0 and 3 set the same text, and any other value leaves the label unchanged.
     */
    public void setTimeLable(int modele) {
        switch (modele) {
            case 0:
                set_time_lable.setText("定时");
                break;
            case 1:
                set_time_lable.setText("定时开启");
                break;
            case 2:
                set_time_lable.setText("定时关闭");
                break;
            case 3:
                set_time_lable.setText("定时");
                break;
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onAttach, so controller is set. It hands the host the flag from getIntence or
        // from the last setDriverState call.
        controller.driverOutLineV(driverState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails with ClassCastException when the activity does not implement HomeView. It
        // is rethrown as a RuntimeException rather than leaving controller null.
        try {
            this.controller = (HomeView) activity;
        } catch (Exception e) {
            throw new RuntimeException("Activity can not case HomeView!");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout parameters are not applied to the
        // root.
        View view = inflater.inflate(R.layout.fragment_main, null);
        ButterKnife.inject(this, view);
        // Keeps the application's location client, stores the city text view in the application's
        // mLocationResult field and then starts the client.
        mLocationClient = ((AirApp) getActivity().getApplication()).mLocationClient;
        ((AirApp) getActivity().getApplication()).mLocationResult = text;
        mLocationClient.start();
        return view;
    }

    @OnClick(R.id.modle_iamgeview)
    void onlick() {
        // Auto mode must pass all three checks of checkCommandLine.
        if (checkCommandLine()) {
            controller.setAutoModle();
        }
    }

    public void startAnimator() {
        // Loads the animation only once. While animator is non-null, a second call does nothing
        // until cancleAnimator clears it.
        if (imageView != null && animator == null) {
            animator = AnimationUtils.loadAnimation(getActivity(), R.anim.progress_round);
            imageView.setAnimation(animator);
        }
    }

    public void cancleAnimator() {
        // Clearing animator lets the next startAnimator load and set a new animation.
        if (imageView != null) {
            imageView.clearAnimation();
            animator = null;
        }
    }

    @OnClick(R.id.set_time)
    void set_time() { //定时
        // Only the online and child-lock checks apply, not the power check, so the timer can be
        // used while the device is off.
        if (!driverState) {
            controller.showDialogMessage("设备[ " + controller.getDriverName() + " ]不在线，不能进行任何操作");
        } else {
            if (childre_clock.isSelected()) {
                controller.showDialogMessage("儿童锁[ 锁定 ]状态下不能操作");
                return;
            }
            controller.setTime();
        }
    }

    @OnClick(R.id.controller_wind)
    void controllerWind() { //控制风速
        if (checkCommandLine()) {
            controller.controllerWind();
        }
    }

    @OnClick(R.id.power_btn)
    void setPower() {//开关机
        // Same checks as set_time. The button's current selected state is passed on;
        // setPower(boolean) is the method that updates that state.
        if (!driverState) {
            controller.showDialogMessage("设备[ " + controller.getDriverName() + " ]不在线，不能进行任何操作");
        } else {
            if (childre_clock.isSelected()) {
                controller.showDialogMessage("儿童锁[ 锁定 ]状态下不能操作");
                return;
            }
            controller.setPower(power.isSelected());
        }
    }

    @OnClick(R.id.out_window)
    void outWindow() {//室外pm2.5
    }

    private void powerOff() {

    }

    @OnClick(R.id.btn_uv)
    void setUv() {//uv 灯
        // Forwards the button's current selected state; the state itself changes only through
        // setUv(boolean).
        if (checkCommandLine()) {
            btn_uv.isClickable();
            controller.setUv(btn_uv.isSelected());
        }
    }

    @OnClick(R.id.childre_clock)
    void setChildrenClock() { //setChildrenClock 儿童锁
        // Only the online check applies, so the child lock can be switched while it is locked or
        // while the device is off.
        if (!driverState) {
            controller.showDialogMessage("设备[ " + controller.getDriverName() + " ]不在线，不能进行任何操作");
        } else {
            btn_uv.isClickable();
            controller.setChildrenClock(childre_clock.isSelected());
        }
    }

    @OnClick(R.id.sleep_btn)
    void setSleepModle() { //设置睡眠模式
        if (checkCommandLine()) {
            sleep_btn.isClickable();
            controller.setSleepModle(sleep_btn.isSelected());
        }
    }

    /**
     * Going offline also stops the rotating image. The static flag is written last, after the
     * label has been updated.
     */
    public void setDriverState(boolean flag) {
        if (flag) {
            setDriverState("在线");
        } else {
            setDriverState("离线");
            cancleAnimator();
        }
        driverState = flag;
    }

    public boolean getDriverState() {
        return driverState;
    }

    /**
     * Checks in order and shows only the first failing message: offline, then powered off (power
     * button not selected), then child lock selected. For example, online, powered on and locked
     * gives the lock message and returns false, while online, powered on and unlocked returns
     * true.
     */
    public boolean checkCommandLine() {
        boolean flag = false;
        if (!driverState) {
            controller.showDialogMessage("设备[ " + controller.getDriverName() + " ]不在线，不能进行任何操作");
        } else if (!power.isSelected()) {
            controller.showDialogMessage("设备[ " + controller.getDriverName() + " ]已关机，除预约开启和儿童锁功能外，其他不能操作");
        } else if (childre_clock.isSelected()) {
            controller.showDialogMessage("儿童锁[ 锁定 ]状态下不能操作");
        } else {
            // flag is still false here, so this sets it to true.
            flag = !flag;
        }
        return flag;
    }

    /*
    控制各功能按钮是否可点击
     */
    public void driverPowerState(boolean flag) {
        // Only these five buttons change; power and set_time keep their clickable state either
        // way.
        autoModle.setClickable(flag);
        btn_uv.setClickable(flag);
        childre_clock.setClickable(flag);
        sleep_btn.setClickable(flag);
        controller_wind.setClickable(flag);
    }

    public void setOutWindowPm25(String pm25, int color) {
        if (out_window != null) {
            out_window.setTextColor(color);
            out_window.setText("室外PM2.5 : " + pm25);
        }
    }

    public void setDriverState(String state) {
        // driver_state is null before onCreateView has injected the views or after reset. In that
        // case AirApp.logOut() is called instead of setting the text.
        if (driver_state == null) {
            AirApp.logOut();
        } else {
            driver_state.setText(state);
        }
    }

    public void setModleLable(String lable) {
        modle_lable.setText(lable);
    }

    public void setAutoModle(boolean flag) { //true 自动模式, false 非自动模式
        // A false flag only clears the selection and leaves the mode label showing its previous
        // text.
        autoModle.setSelected(flag);
        if (flag) {
            setModleLable("自动模式");
        }
    }

    public void setSleepModle(boolean flag) { //true 睡眠模式, false 非睡眠模式
        sleep_btn.setSelected(flag);
        if (flag) {
            setModleLable("睡眠模式");
        }
    }

    public void setPower(boolean flag) { //true 开机, false 关机
        // true also marks the device online through setDriverState(true) and starts the rotating
        // image. false only stops the image and leaves the online flag unchanged.
        power.setSelected(flag);
        if (flag) {
            setDriverState(flag);
            power_lable.setText("关机");
            startAnimator();
        } else {
            power_lable.setText("开机");
            cancleAnimator();
        }
    }

    public void setUv(boolean flag) {
        btn_uv.setSelected(flag);
    }

    public void setChildreClock(boolean flag) {
        childre_clock.setSelected(flag);
    }

    public void setTempucter(String tempucter) {
        // For example, "23" shows as 23℃.
        temputer.setText(String.format("%s℃", tempucter));
    }

    public void setWater(String water) {
        // For example, "45" becomes 45%; the percent sign is appended outside the format string.
        this.water.setText(String.format("%s", water) + "%");
    }

    public void setPm(int pm) {
        // 999 and 0 both show as "- -" and also set the PM label to "- -". Any other value, such
        // as 35, shows as 35 and leaves the label as setPMLable last set it.
        if (pm == 999 || pm == 0) {
            pm2_5.setText("- -");
            setPMLable("- -");
        } else {
            pm2_5.setText(String.format("%s", pm));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the client started in onCreateView and lets go of the city view handed over there.
        mLocationClient.stop();
        ((AirApp) getActivity().getApplication()).mLocationResult = null;
    }

    private void putState(String key, boolean state) {
        // Stores a boolean under key through SharedPreferencesUtil, with the activity as context.
        SharedPreferencesUtil.put(getActivity(), key, state);
    }

    private boolean getState(String key) {
        // Reads the value with false as default and casts it to Boolean, so a non-boolean stored
        // under the same key throws ClassCastException.
        return (Boolean) SharedPreferencesUtil.get(getActivity(), key, false);
    }

}
