/*
 * Binds SetTimeActivity's views into its fields and wires click handlers to its methods. The
 * quoted description names the field or method in the error raised when a required view is absent.
 * inject must run after the layout is set, and reset drops the field references.
 */
package com.velteto.airpurification.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velteto.airpurification.activity.R;

public class SetTimeActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.velteto.airpurification.ui.activity.SetTimeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.modle_spinner, "field 'spinner'");
    target.spinner = (Spinner) view;
    view = finder.findRequiredView(source, R.id.select_time, "field 'time'");
    target.time = (TextView) view;
    // This one view both fills select_time_layout and, when tapped, opens the time picker through
    // selectTime.
    view = finder.findRequiredView(source, R.id.select_time_layout, "field 'select_time_layout' and method 'selectTime'");
    target.select_time_layout = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.selectTime();
        }
      });
    // The sure and back_ground views are looked up only to attach click handlers, so no field
    // holds them.
    view = finder.findRequiredView(source, R.id.sure, "method 'doSure'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.doSure();
        }
      });
    view = finder.findRequiredView(source, R.id.back_ground, "method 'back'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
  }

  /**
   * Only the three injected fields are cleared here; the click listeners stay attached to their
   * views.
   */
  public static void reset(com.velteto.airpurification.ui.activity.SetTimeActivity target) {
    target.spinner = null;
    target.time = null;
    target.select_time_layout = null;
  }
}
