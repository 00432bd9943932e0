/*
 * Declares the single setup hook that presenters expose.
 */
package com.velteto.airpurification.ui.activity.presenter;

public interface BasePresenter {	
	
	public void init();
}
