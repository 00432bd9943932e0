/*
 * Adds one query to the shared screen contract: whether login is automatic.
 */
package com.velteto.airpurification.ui.activity.view;

public interface LoginView extends BaseView{

	public boolean isAutoLogin();
}
