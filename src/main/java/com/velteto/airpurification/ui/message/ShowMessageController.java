/*
 * Builds a message panel from R.layout.layout_message, fills in its text and icon, and hands it to
 * a ShowMessageHelper to display. restore asks the same helper to undo that display. The helper is
 * either passed in or created from a View, and all view work goes through it.
 */
package com.velteto.airpurification.ui.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velteto.airpurification.activity.R;
import com.velteto.airpurification.utils.CommonUtils;

/**
 * message显示的控制器
 */
public class ShowMessageController {
    private ShowMessageHelper helper;

    public ShowMessageController(View view) {
        this(new ShowMessageHelperImpl(view));
    }

    public ShowMessageController(ShowMessageHelper helper) {
        this.helper = helper;
    }

    /**
     * 显示message及图标
     *
     * @param message String 以message为值,为null或""则显示"sorry
     */
    public void showMessage(String message, int iconId, View.OnClickListener l) {
        View messageLayout = helper.inflate(R.layout.layout_message);
        TextView msgView = (TextView) messageLayout.findViewById(R.id.message_info);
        // When CommonUtils.isEmpty reports the message as empty, the fixed error text is shown
        // instead.
        if (CommonUtils.isEmpty(message)) {
            msgView.setText("Sorry! System Error!");
        } else {
            msgView.setText(message);
        }
        ImageView iconView = (ImageView) messageLayout.findViewById(R.id.message_icon);
        iconView.setImageResource(iconId);
        // A null listener leaves the newly inflated panel with no click handler.
        if (null != l) {
            messageLayout.setOnClickListener(l);
        }
        helper.showLayout(messageLayout);
    }

    /**
     * 取消所有正在显示,相当于重置this
     */
    public void restore() {
        helper.restoreView();
    }

}
