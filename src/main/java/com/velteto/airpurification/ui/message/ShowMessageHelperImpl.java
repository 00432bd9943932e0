package com.velteto.airpurification.ui.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows a layout in place of the target view: the layout takes the target's slot (index and
 * layout params) in its parent, and restoreView puts the target back. A target without a parent
 * that is a ViewGroup gets the layout laid over its content instead.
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
        if (parent != null && parent != view) {
            // Swap in the same slot, so the layout takes the target's size and position.
            int index = parent.indexOfChild(currentLayout);
            ViewGroup.LayoutParams params = currentLayout.getLayoutParams();
            parent.removeViewAt(index);
            if (layoutView.getParent() != null) {
                ((ViewGroup) layoutView.getParent()).removeView(layoutView);
            }
            parent.addView(layoutView, index, params);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            if (currentLayout != view) {
                group.removeView(currentLayout);
            }
            if (layoutView != view) {
                group.addView(layoutView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        } else {
            return;
        }
        currentLayout = layoutView;
    }
}
