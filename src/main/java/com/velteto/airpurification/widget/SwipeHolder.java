package com.velteto.airpurification.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.velteto.airpurification.activity.R;

/**
 * Wraps one list row for swipe-to-reveal. The row's hidden area is its descendant with id
 * R.id.swipe_hidden (declared gone in the layout). Open and closed is the hidden view's
 * visibility, so any holder made for the same row sees the same state.
 */
public class SwipeHolder {
    private final View itemView;
    private final View hiddenView;

    public SwipeHolder(View itemView) {
        this.itemView = itemView;
        this.hiddenView = itemView.findViewById(R.id.swipe_hidden);
    }

    public boolean isOpen() {
        return hiddenView.getVisibility() == View.VISIBLE;
    }

    public void open() {
        hiddenView.setVisibility(View.VISIBLE);
    }

    public void close() {
        hiddenView.setVisibility(View.GONE);
    }

    /**
     * Whether (x, y), in the row's own coordinates, falls on the shown hidden area.
     */
    public boolean isInHiddenView(float x, float y) {
        if (!isOpen()) {
            return false;
        }
        Rect rect = new Rect(0, 0, hiddenView.getWidth(), hiddenView.getHeight());
        if (hiddenView != itemView && itemView instanceof ViewGroup) {
            ((ViewGroup) itemView).offsetDescendantRectToMyCoords(hiddenView, rect);
        }
        return rect.contains((int) x, (int) y);
    }
}
