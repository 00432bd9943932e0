/*
 * Binds ControllerActivity's SegmentControl field and wires two click handlers: the sure view
 * calls doSure and the background view calls back. Only segmentControl is stored on the activity,
 * so reset clears only that field; the two clickable views are reachable only through their
 * listeners.
 */
package com.velteto.airpurification.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.velteto.airpurification.activity.R;
import com.velteto.airpurification.widget.SegmentControl;

public class ControllerActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ControllerActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.segmentControl, "field 'segmentControl'");
    target.segmentControl = (SegmentControl) view;
    view = finder.findRequiredView(source, R.id.sure, "method 'doSure'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.doSure();
        }
      });
    view = finder.findRequiredView(source, R.id.back_ground, "method 'back'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.back();
        }
      });
  }

  public static void reset(ControllerActivity target) {
    target.segmentControl = null;
  }
}
