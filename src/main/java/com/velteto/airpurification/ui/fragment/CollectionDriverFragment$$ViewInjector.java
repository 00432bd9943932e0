/*
 * Binds the six indicator TextViews of CollectionDriverFragment from a view source and clears them
 * again. inject looks up each id and assigns the cast view to the matching field, and reset sets
 * every field back to null.
 */
package com.velteto.airpurification.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velteto.airpurification.activity.R;

public class CollectionDriverFragment$$ViewInjector {
  /**
   * findRequiredView fails with a message naming the field when an id is absent, so a layout
   * missing any indicator stops injection at that point.
   */
  public static void inject(ButterKnife.Finder finder, final CollectionDriverFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.indicator_1, "field 'indicator_1'");
    target.indicator_1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.indicator_2, "field 'indicator_2'");
    target.indicator_2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.indicator_3, "field 'indicator_3'");
    target.indicator_3 = (TextView) view;
    view = finder.findRequiredView(source, R.id.indicator_4, "field 'indicator_4'");
    target.indicator_4 = (TextView) view;
    view = finder.findRequiredView(source, R.id.indicator_5, "field 'indicator_5'");
    target.indicator_5 = (TextView) view;
    view = finder.findRequiredView(source, R.id.indicator_6, "field 'indicator_6'");
    target.indicator_6 = (TextView) view;
  }

  /**
   * Dropping these references lets the views be collected once the fragment's view is gone.
   */
  public static void reset(CollectionDriverFragment target) {
    target.indicator_1 = null;
    target.indicator_2 = null;
    target.indicator_3 = null;
    target.indicator_4 = null;
    target.indicator_5 = null;
    target.indicator_6 = null;
  }
}
