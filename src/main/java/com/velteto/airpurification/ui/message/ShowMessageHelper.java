/*
 * Declares the view operations ShowMessageController relies on: inflating a layout, showing it,
 * reading the current layout, and restoring the earlier view.
 */
package com.velteto.airpurification.ui.message;

import android.content.Context;
import android.view.View;

/**
 * view的操作类,view显示和恢复的帮助类,记录之前layout对象与当前layout对象,
 * 以便进行恢复至操作之前状态
 */
public interface ShowMessageHelper {

    public Context getContext();

    public View getView();

    public View getCurrentLayout();

    public void restoreView();

    public View inflate(int resource);

    public void showLayout(View layoutView);

}
