/*
 * Binds the tip_viewpager view into Tips1Activity.container when inject runs; reset clears that
 * reference. No click handlers are attached for this activity.
 */
package com.velteto.airpurification.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.velteto.airpurification.activity.R;

public class Tips1Activity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.velteto.airpurification.ui.activity.Tips1Activity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tip_viewpager, "field 'container'");
    target.container = (ViewPager) view;
  }

  public static void reset(com.velteto.airpurification.ui.activity.Tips1Activity target) {
    target.container = null;
  }
}
