/*
 * Wires InputActivity's input field to the view with id input_et in source, and clears it on
 * reset; findRequiredView throws if that view is missing, naming "field 'input'" in the error.
 */
package com.velteto.airpurification.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.velteto.airpurification.activity.R;

public class InputActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.velteto.airpurification.ui.activity.InputActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.input_et, "field 'input'");
    target.input = (android.widget.EditText) view;
  }

  public static void reset(com.velteto.airpurification.ui.activity.InputActivity target) {
    target.input = null;
  }
}
