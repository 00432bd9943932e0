/*
 * Binds every view of the main fragment's layout to the matching MainFragment field and wires the
 * clickable views to its handler methods. inject looks up each id in the source through the finder
 * and casts the result to the field's type. For the eight views that take clicks, it also sets a
 * listener that only calls the named method on the target. reset nulls the same twenty-four
 * fields. inject has to run after the layout exists and before any fragment method that reads
 * these fields.
 */
package com.velteto.airpurification.ui.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velteto.airpurification.activity.R;

public class MainFragment$$ViewInjector {
  /**
   * The third argument of each findRequiredView call is the text that names the field or method
   * when the id is not in the layout. Every lookup here is required, so a layout lacking any of
   * these ids stops injection at that call, and the fields after it stay unset.
   */
  public static void inject(ButterKnife.Finder finder, final MainFragment target, Object source) {
    // One local is reused for every lookup. Each cast below must match the widget type in the
    // layout, or it throws ClassCastException.
    View view;
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.modle_lable, "field 'modle_lable'");
    target.modle_lable = (TextView) view;
    // The field name differs from the id here, as with city_text to text, modle_iamgeview to
    // autoModle and top to topBackGround. Only the id ties a field to the layout.
    view = finder.findRequiredView(source, R.id.round, "field 'imageView'");
    target.imageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.city_text, "field 'text'");
    target.text = (TextView) view;
    // This view both fills a field and gets a click listener, so a tap on it runs the fragment's
    // onlick guard.
    view = finder.findRequiredView(source, R.id.modle_iamgeview, "field 'autoModle' and method 'onlick'");
    target.autoModle = (ImageButton) view;
    // The listener captures the final target and calls its method at tap time. The clicked view
    // passed in is ignored.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onlick();
        }
      });
    view = finder.findRequiredView(source, R.id.power_btn, "field 'power' and method 'setPower'");
    target.power = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.setPower();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_uv, "field 'btn_uv' and method 'setUv'");
    target.btn_uv = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.setUv();
        }
      });
    view = finder.findRequiredView(source, R.id.childre_clock, "field 'childre_clock' and method 'setChildrenClock'");
    target.childre_clock = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.setChildrenClock();
        }
      });
    view = finder.findRequiredView(source, R.id.sleep_btn, "field 'sleep_btn' and method 'setSleepModle'");
    target.sleep_btn = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.setSleepModle();
        }
      });
    view = finder.findRequiredView(source, R.id.controller_wind, "field 'controller_wind' and method 'controllerWind'");
    target.controller_wind = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.controllerWind();
        }
      });
    view = finder.findRequiredView(source, R.id.set_time, "field 'set_time' and method 'set_time'");
    target.set_time = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.set_time();
        }
      });
    // From here on, the views only fill fields and get no listeners; the fragment's setters change
    // their images and text.
    view = finder.findRequiredView(source, R.id.controller_wind_bg, "field 'controller_wind_bg'");
    target.controller_wind_bg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.power_btn_bg, "field 'power_btn_bg'");
    target.power_btn_bg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.set_time_bg, "field 'set_time_bg'");
    target.set_time_bg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.temputer, "field 'temputer'");
    target.temputer = (TextView) view;
    view = finder.findRequiredView(source, R.id.water, "field 'water'");
    target.water = (TextView) view;
    view = finder.findRequiredView(source, R.id.pm_lable, "field 'pm_lable'");
    target.pm_lable = (TextView) view;
    view = finder.findRequiredView(source, R.id.pm2_5, "field 'pm2_5'");
    target.pm2_5 = (TextView) view;
    view = finder.findRequiredView(source, R.id.driver_state, "field 'driver_state'");
    target.driver_state = (TextView) view;
    view = finder.findRequiredView(source, R.id.controller_wind_lable, "field 'controller_wind_lable'");
    target.controller_wind_lable = (TextView) view;
    view = finder.findRequiredView(source, R.id.power_lable, "field 'power_lable'");
    target.power_lable = (TextView) view;
    view = finder.findRequiredView(source, R.id.set_time_lable, "field 'set_time_lable'");
    target.set_time_lable = (TextView) view;
    // out_window is a TextView, yet it still takes a click listener, which any view can.
    view = finder.findRequiredView(source, R.id.out_window, "field 'out_window' and method 'outWindow'");
    target.out_window = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.outWindow();
        }
      });
    view = finder.findRequiredView(source, R.id.top, "field 'topBackGround'");
    target.topBackGround = (LinearLayout) view;
  }

  /**
   * Clears the same fields that inject set, but leaves the listeners on the views. After this,
   * only the fragment's null checks on topBackGround, imageView, out_window and driver_state keep
   * its setters from touching views.
   */
  public static void reset(MainFragment target) {
    target.container = null;
    target.modle_lable = null;
    target.imageView = null;
    target.text = null;
    target.autoModle = null;
    target.power = null;
    target.btn_uv = null;
    target.childre_clock = null;
    target.sleep_btn = null;
    target.controller_wind = null;
    target.set_time = null;
    target.controller_wind_bg = null;
    target.power_btn_bg = null;
    target.set_time_bg = null;
    target.temputer = null;
    target.water = null;
    target.pm_lable = null;
    target.pm2_5 = null;
    target.driver_state = null;
    target.controller_wind_lable = null;
    target.power_lable = null;
    target.set_time_lable = null;
    target.out_window = null;
    target.topBackGround = null;
  }
}
