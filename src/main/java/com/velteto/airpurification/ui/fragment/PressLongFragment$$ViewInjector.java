/*
 * Looks up the six text fields of the device-entry layout into PressLongFragment and forwards taps
 * on the next and get_mac views to nextClick and getMac. The two tappable views get listeners but
 * no fields, so reset clears only the six EditText fields. Every id is required, and each
 * looked-up field view is cast to EditText.
 */
package com.velteto.airpurification.ui.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.velteto.airpurification.activity.R;

public class PressLongFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PressLongFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.driver_code, "field 'driver_code'");
    target.driver_code = (EditText) view;
    view = finder.findRequiredView(source, R.id.mac_code, "field 'mac_code'");
    target.mac_code = (EditText) view;
    view = finder.findRequiredView(source, R.id.drivertype, "field 'drivertype'");
    target.drivertype = (EditText) view;
    view = finder.findRequiredView(source, R.id.drivername, "field 'drivername'");
    target.drivername = (EditText) view;
    view = finder.findRequiredView(source, R.id.driverid, "field 'driverid'");
    target.driverid = (EditText) view;
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = (EditText) view;
    // Listener only; the view is not kept in a field, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.next, "method 'nextClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.nextClick();
        }
      });
    view = finder.findRequiredView(source, R.id.get_mac, "method 'getMac'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.getMac();
        }
      });
  }

  public static void reset(PressLongFragment target) {
    target.driver_code = null;
    target.mac_code = null;
    target.drivertype = null;
    target.drivername = null;
    target.driverid = null;
    target.address = null;
  }
}
