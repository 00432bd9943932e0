/*
 * Binds ModifyPassWordActivity's next button, three password fields and three show/hide buttons
 * from source by id. It attaches click listeners that call the activity's doNext and toggle
 * methods. Each findRequiredView call throws if its id is absent and names the field in the
 * message, so the layout must contain all seven views. reset drops every view reference
 * afterwards.
 */
package com.velteto.airpurification.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.velteto.airpurification.activity.R;

public class ModifyPassWordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.velteto.airpurification.ui.activity.ModifyPassWordActivity target, Object source) {
    View view;
    // target is declared final so the anonymous listeners below can call back into the activity.
    // view is reused for each lookup, so every listener is attached before view is reassigned.
    view = finder.findRequiredView(source, R.id.next, "field 'next' and method 'doNext'");
    target.next = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.doNext();
        }
      });
    // phone_num, new_pwd and confirm_pass_word get no click listener here.
    view = finder.findRequiredView(source, R.id.phone_num, "field 'phone_num'");
    target.phone_num = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.new_pwd, "field 'new_pwd'");
    target.new_pwd = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.confirm_pass_word, "field 'confirm_pass_word'");
    target.confirm_pass_word = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.show_old_pwd, "field 'show_old_pwd' and method 'show_old_pwd'");
    target.show_old_pwd = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.show_old_pwd();
        }
      });
    view = finder.findRequiredView(source, R.id.show_new_pwd, "field 'show_new_pwd' and method 'show_new_pwd'");
    target.show_new_pwd = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.show_new_pwd();
        }
      });
    view = finder.findRequiredView(source, R.id.show_confirm_pwd, "field 'show_confirm_pwd' and method 'show_confirm_pwd'");
    target.show_confirm_pwd = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.show_confirm_pwd();
        }
      });
  }

  /**
   * Nulls all seven bound fields; the listeners set in inject stay on the views themselves.
   */
  public static void reset(com.velteto.airpurification.ui.activity.ModifyPassWordActivity target) {
    target.next = null;
    target.phone_num = null;
    target.new_pwd = null;
    target.confirm_pass_word = null;
    target.show_old_pwd = null;
    target.show_new_pwd = null;
    target.show_confirm_pwd = null;
  }
}
