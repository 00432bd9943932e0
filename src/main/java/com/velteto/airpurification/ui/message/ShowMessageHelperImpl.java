package com.velteto.airpurification.ui.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows a layout in place of the target view: the layout takes the target's slot (index and
 * layout params) in its parent, and restoreView puts the target back.
 */
public class ShowMessageHelperImpl implements ShowMessageHelper {
    private final View view;
    private View currentLayout;

    public ShowMessageHelperImpl(View view) {
        this.view = view;
        this.currentLayout = view;
    }

    @Override
    public Context getContext() {
        return view.getContext();
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public View getCurrentLayout() {
        return currentLayout;
    }

    @Override
    public void restoreView() {
        showLayout(view);
    }

    @Override
    public View inflate(int resource) {
        return LayoutInflater.from(view.getContext()).inflate(resource, null, false);
    }

    @Override
    public void showLayout(View layoutView) {
        if (layoutView == null || layoutView == currentLayout) {
            return;
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent == null) {
            parent = (ViewGroup) currentLayout.getParent();
        }
        // Swap in the same slot, so the layout takes the target's size and position.
        int index = parent.indexOfChild(currentLayout);
        ViewGroup.LayoutParams params = currentLayout.getLayoutParams();
        parent.removeViewAt(index);
        if (layoutView.getParent() != null) {
            ((ViewGroup) layoutView.getParent()).removeView(layoutView);
        }
        parent.addView(layoutView, index, params);
        currentLayout = layoutView;
    }
}
