/*
 * Binds InfateTimeActivity's three time TextViews and its reset Button, and makes a click on the
 * button call setReset_inflate_time.
 */
package com.velteto.airpurification.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velteto.airpurification.activity.R;

public class InfateTimeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final InfateTimeActivity target, Object source) {
    View view;
    // Each lookup fails with the quoted name if the layout lacks that id.
    view = finder.findRequiredView(source, R.id.inflater_time_hepa, "field 'inflater_time_hepa'");
    target.inflater_time_hepa = (TextView) view;
    view = finder.findRequiredView(source, R.id.inflater_time, "field 'inflater_time'");
    target.inflater_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.inflater_time_hepa1, "field 'inflater_time_hepa1'");
    target.inflater_time_hepa1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.reset_inflate_time, "field 'reset_inflate_time' and method 'setReset_inflate_time'");
    target.reset_inflate_time = (Button) view;
    // setOnClickListener makes the view clickable, so a later setClickable(false) must run after
    // this line to take effect.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setReset_inflate_time();
        }
      });
  }

  /**
   * Clears the activity's view references; the button's listener stays attached.
   */
  public static void reset(InfateTimeActivity target) {
    target.inflater_time_hepa = null;
    target.inflater_time = null;
    target.inflater_time_hepa1 = null;
    target.reset_inflate_time = null;
  }
}
