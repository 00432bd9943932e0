/*
 * Builds a horizontal bar of equal-width text segments inside a rounded green frame and keeps a
 * single selected index. The constructor reads the pipe-separated labels, makes one TextView per
 * label with a click handler bound to its position, and then paints the starting state. Every
 * change of selection, from a tap or from setSelectedIndex, goes through refresh, which recolours
 * all segments from selectedIndex. A tap first updates the selection and only then calls the
 * listener, if one is set.
 */
package com.velteto.airpurification.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velteto.airpurification.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of equal segments of which at most one is selected. The segments come from the
 * app:texts attribute, labels separated by '|' (e.g. app:texts="静音|低档|中档|高档"). A tap
 * selects the segment and reports its 0-based index; setting selectedIndex from code reports
 * nothing. An index outside the segments selects none.
 */
public class SegmentControl extends LinearLayout {

    public interface OnSegmentControlClickListener {
        void onSegmentControlClick(int index);
    }

    private final List<TextView> segments = new ArrayList<>();
    /**
     * -1 means no segment is selected; it is also the value any out-of-range index turns into.
     */
    private int selectedIndex = -1;
    private OnSegmentControlClickListener listener;
    /**
     * Used for the frame's stroke, the selected segment's background and, through refresh, nowhere
     * else.
     */
    private final int selectedColor;
    private final int normalTextColor;

    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        selectedColor = ContextCompat.getColor(context, R.color.green);
        normalTextColor = ContextCompat.getColor(context, R.color.gray);
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(Color.WHITE);
        frame.setStroke(dp(1), selectedColor);
        frame.setCornerRadius(dp(4));
        ViewCompat.setBackground(this, frame);
        // The 1dp padding matches the stroke width, so segment backgrounds stay inside the frame
        // line instead of covering it.
        int padding = dp(1);
        setPadding(padding, padding, padding, padding);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SegmentControl);
        String texts = a.getString(R.styleable.SegmentControl_texts);
        // The TypedArray is recycled right after the one read; no attribute is read from it later.
        a.recycle();
        if (texts != null) {
            // split takes a regex, so the pipe is escaped. Java's split drops trailing empty
            // strings, so "a|b|" gives two segments, while "a||b" gives three, the middle one with
            // an empty label.
            for (String text : texts.split("\\|")) {
                // Read before the add below, so index equals the segment's position in segments
                // and among the child views.
                final int index = segments.size();
                TextView segment = new TextView(context);
                segment.setText(text.trim());
                segment.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                segment.setPadding(0, dp(8), 0, dp(8));
                segment.setGravity(Gravity.CENTER);
                segment.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selecting before notifying means a listener that calls getSelectedIndex
                        // already sees the tapped index.
                        setSelectedIndex(index);
                        if (listener != null) {
                            listener.onSegmentControlClick(index);
                        }
                    }
                });
                // Zero width with weight 1 gives each segment an equal share of the row's width.
                addView(segment, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                segments.add(segment);
            }
        }
        // Paints every segment in the unselected style, since selectedIndex is still -1 here.
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < segments.size(); i++) {
            TextView segment = segments.get(i);
            // Each call restyles every segment, so the one selected before loses its colours
            // without being tracked separately.
            boolean selected = i == selectedIndex;
            segment.setSelected(selected);
            segment.setBackgroundColor(selected ? selectedColor : Color.TRANSPARENT);
            segment.setTextColor(selected ? Color.WHITE : normalTextColor);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        // With four segments, 3 is kept, while 4 or -2 becomes -1 and clears the selection.
        selectedIndex = index >= 0 && index < segments.size() ? index : -1;
        refresh();
    }

    public void setOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
        this.listener = listener;
    }

    private int dp(float value) {
        // The cast truncates toward zero, so a fractional pixel size is rounded down.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
