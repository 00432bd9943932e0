/*
 * Declares what a screen offers to the code that drives it: opening another activity, with or
 * without closing itself, and showing messages, toasts, loading and dialogs.
 */
package com.velteto.airpurification.ui.activity.view;

import android.os.Bundle;

public interface BaseView {

	public void goNextActivityThenKillSelf(Class<?> clazz);
	public void goNextActivityThenKillSelf(Class<?> clazz,Bundle bundle);
	public void goNextActivity(Class<?> clazz);
	public void showMessage(String message,int type);
	public void showToast(String message);
	public void dismissDialog();
	public void showLoading(String message);
	
}
