// Stand-in for Android-PickerView's OptionsPopupWindow (library not served): only the members this
// app calls. A bottom popup built in code: a cancel/confirm bar above two NumberPickers,
// each followed by a label. Confirm reports the selected indexes (options3 is always 0) and dismisses.
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

public class OptionsPopupWindow extends PopupWindow {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final NumberPicker picker1;
    private final NumberPicker picker2;
    private final TextView label1;
    private final TextView label2;
    private ArrayList<String> items1;
    private ArrayList<ArrayList<String>> items2;
    private OnOptionsSelectListener listener;

    public OptionsPopupWindow(Context context) {
        super(context);
        picker1 = newPicker(context);
        label1 = new TextView(context);
        picker2 = newPicker(context);
        label2 = new TextView(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dismiss());
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            if (listener != null) {
                listener.onOptionsSelect(picker1.getValue(), picker2.getValue(), 0);
            }
            dismiss();
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        wheels.addView(picker1);
        wheels.addView(label1);
        wheels.addView(picker2);
        wheels.addView(label2);
        root.addView(wheels);

        picker1.setOnValueChangedListener((p, oldVal, newVal) -> fillSecond(picker2.getValue()));

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    private static NumberPicker newPicker(Context context) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        return picker;
    }

    /**
     * options2.get(i) is the second column shown while item i of the first column is selected.
     * Changing the first column keeps the second's index (clamped to the new list). linkage is ignored.
     */
    public void setPicker(ArrayList<String> options1, ArrayList<ArrayList<String>> options2, boolean linkage) {
        this.items1 = options1;
        this.items2 = options2;
        show(picker1, items1, 0);
        fillSecond(0);
    }

    public void setLabels(String label1, String label2) {
        this.label1.setText(label1);
        this.label2.setText(label2);
    }

    public void setSelectOptions(int option1, int option2) {
        picker1.setValue(clamp(option1, picker1.getMaxValue()));
        fillSecond(option2);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    private void fillSecond(int index) {
        int i = picker1.getValue();
        show(picker2, items2.get(i), index);
    }

    private static void show(NumberPicker picker, ArrayList<String> items, int index) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(items.size() - 1);
        picker.setDisplayedValues(items.toArray(new String[0]));
        picker.setValue(clamp(index, picker.getMaxValue()));
    }

    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, max));
    }
}
