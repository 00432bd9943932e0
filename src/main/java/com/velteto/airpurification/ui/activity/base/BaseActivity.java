/*
 * Supplies the shared screen behaviour layered on the lifecycle base. Once the layout is set, it
 * wires an optional toolbar as the action bar with an up arrow, creates the login preferences
 * helper and the local broadcast manager, and then hands off to the subclass's initView. The
 * BaseView methods forward to the parent's dialog, toast, message and navigation helpers, so a
 * presenter can drive a screen through that interface alone.
 */
package com.velteto.airpurification.ui.activity.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;

import com.velteto.airpurification.activity.R;
import com.velteto.airpurification.ui.activity.view.BaseView;
import com.velteto.airpurification.utils.LoginSharedPreferendces;

/**
 * Activity Base类
 *
 */
public abstract class BaseActivity extends BaseAppCommpantActivity implements BaseView {

	protected Toolbar toolbar = null;
	public LoginSharedPreferendces sharedPreferendces = null;
	public LocalBroadcastManager localBroadcastManager = null;

	@Override
	protected void initViewAndEvents() {
		// The toolbar is optional, so layouts without an R.id.toolbar view get no action bar
		// setup. The up arrow enabled here is handled by the parent's onOptionsItemSelected, which
		// finishes the screen.
		toolbar = ButterKnife.findById(this, R.id.toolbar);
		if (toolbar != null) {
			toolbar.setTitleTextColor(Color.WHITE);
			setSupportActionBar(toolbar);
			// 设置返回箭头可用
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		// Both helpers are created before initView runs, so subclasses can use them there.
		sharedPreferendces = new LoginSharedPreferendces(this);
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		initView();
	}

	protected abstract void initView();

	@Override
	public void showMessage(String msg, int state) {
		// This throws IllegalArgumentException when the subclass's getTargetView returned null,
		// because no message controller exists then.
		toggleShowMessage(true, msg, state, null);
	}

	@Override
	public void showLoading(String msg) {
		toggleShowProgressDialog(msg);
	}

	@Override
	public void showToast(String msg) {
		togglerShowToast(msg);
	}

	@Override
	public void dismissDialog() {
		toggleDismissDialog();
	}

	@Override
	public void goNextActivity(Class<?> activityClass) {
		goActivity(activityClass);
	}

	@Override
	public void goNextActivityThenKillSelf(Class<?> activityClass) {
		goActivityAndKillSelf(activityClass);
	}

	@Override
	public void goNextActivityThenKillSelf(Class<?> activityClass, Bundle bundle) {
		goActivityAndKillSelf(activityClass, bundle);
	}

	public String getMobilePhone() {
		return sharedPreferendces.getUserName();
	}
}
