/*
 * Binds OutWindowActivity's RecyclerView, three TextViews and the icon_view container from source
 * by id, and findRequiredView throws if any is missing. No listeners are attached here.
 */
package com.velteto.airpurification.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velteto.airpurification.activity.R;

public class OutWindowActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.velteto.airpurification.ui.activity.OutWindowActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = (android.support.v7.widget.RecyclerView) view;
    view = finder.findRequiredView(source, R.id.tempucter_lable, "field 'tempucter_lable'");
    target.tempucter_lable = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.detail, "field 'detail'");
    target.detail = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.pm, "field 'pm'");
    target.pm = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.icon_view, "field 'icon_view'");
    target.icon_view = (android.widget.RelativeLayout) view;
  }

  /**
   * Nulls every field set in inject so the activity holds no view references after reset.
   */
  public static void reset(com.velteto.airpurification.ui.activity.OutWindowActivity target) {
    target.recyclerView = null;
    target.tempucter_lable = null;
    target.detail = null;
    target.pm = null;
    target.icon_view = null;
  }
}
