/*
 * Binds the views of VerificationWifiActivity's layout to its fields and attaches two buttons to
 * its methods. inject looks up each view by id through the ButterKnife Finder and casts it to the
 * field's type. reset clears the fields again. inject needs the layout in place before it runs,
 * because findRequiredView fails when an id is absent, and the quoted text then names the field or
 * method in the error.
 */
package com.velteto.airpurification.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velteto.airpurification.activity.R;

public class VerificationWifiActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final VerificationWifiActivity target, Object source) {
    View view;
    // The third argument only describes the binding for the error message when the id is missing;
    // it does not affect the lookup.
    view = finder.findRequiredView(source, R.id.wifi_list_spinner, "field 'spinner'");
    target.spinner = (Spinner) view;
    view = finder.findRequiredView(source, R.id.spinner_wifi_name_layout, "field 'spinner_wifi_name_layout'");
    target.spinner_wifi_name_layout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.et_wifi_name_layout, "field 'et_wifi_name_layout'");
    target.et_wifi_name_layout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.et_wifi_name, "field 'et_wifi_name'");
    target.et_wifi_name = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_wifi_pwd, "field 'passWord'");
    target.passWord = (EditText) view;
    view = finder.findRequiredView(source, R.id.hint1, "field 'hint1'");
    target.hint1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.hint2, "field 'hint2'");
    target.hint2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.hint3, "field 'hint3'");
    target.hint3 = (TextView) view;
    view = finder.findRequiredView(source, R.id.hint4, "field 'hint4'");
    target.hint4 = (TextView) view;
    // show_pwd is both stored and given a click listener, so a single lookup serves the field and
    // the handler.
    view = finder.findRequiredView(source, R.id.show_pwd, "field 'show_pwd' and method 'showPwd'");
    target.show_pwd = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.showPwd();
        }
      });
    // The next button has no field of its own; its view is only used to attach the nextClick
    // listener.
    view = finder.findRequiredView(source, R.id.next, "method 'nextClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.nextClick();
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners set by inject stay on the views.
   */
  public static void reset(VerificationWifiActivity target) {
    target.spinner = null;
    target.spinner_wifi_name_layout = null;
    target.et_wifi_name_layout = null;
    target.et_wifi_name = null;
    target.passWord = null;
    target.hint1 = null;
    target.hint2 = null;
    target.hint3 = null;
    target.hint4 = null;
    target.show_pwd = null;
  }
}
