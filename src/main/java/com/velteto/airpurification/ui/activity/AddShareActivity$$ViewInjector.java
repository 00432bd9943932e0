/*
 * Binds AddShareActivity's views by id: the account EditText, and the confirm Button, whose click
 * calls sureClick. reset clears both fields so the activity no longer holds the views.
 */
package com.velteto.airpurification.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.velteto.airpurification.activity.R;

public class AddShareActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AddShareActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.share_account_id, "field 'share_id'");
    target.share_id = (EditText) view;
    view = finder.findRequiredView(source, R.id.share_sure_add, "field 'sure_btn' and method 'sureClick'");
    target.sure_btn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.sureClick();
        }
      });
  }

  public static void reset(AddShareActivity target) {
    target.share_id = null;
    target.sure_btn = null;
  }
}
