package com.velteto.airpurification.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Row gestures for a vertical RecyclerView whose rows carry a hidden area (see SwipeHolder).
 * A swipe or fling to the left opens the row under the finger (closing any other open row), one
 * to the right closes it. A tap on an open row's hidden area closes it and calls
 * onItemHiddenClick; any other tap while a row is open only closes that row; a tap with no row
 * open calls onItemClick. Starting to scroll the list closes the open row. Touches are only
 * watched, never taken, so the list still scrolls.
 */
public abstract class SwipeOnItemTouchAdapter implements RecyclerView.OnItemTouchListener {
    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final GestureDetector detector;
    private final int touchSlop;
    /** Adapter position of the open row, or NO_POSITION. */
    private int openPosition = RecyclerView.NO_POSITION;

    public SwipeOnItemTouchAdapter(Context context, RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                onSwipe(e1, e2);
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                onSwipe(e1, e2);
                return false;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    closeOpenRow();
                }
            }
        });
    }

    public abstract void onItemClick(int position);

    public abstract void onItemHiddenClick(SwipeHolder swipeHolder, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        detector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        detector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void onSwipe(MotionEvent down, MotionEvent now) {
        if (down == null || now == null) {
            return;
        }
        float dx = now.getX() - down.getX();
        float dy = now.getY() - down.getY();
        if (Math.abs(dx) < touchSlop * 2 || Math.abs(dx) < Math.abs(dy) * 1.5f) {
            return;
        }
        View row = recyclerView.findChildViewUnder(down.getX(), down.getY());
        int position = row == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(row);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        SwipeHolder holder = new SwipeHolder(row);
        if (dx < 0) {
            if (openPosition != position) {
                closeOpenRow();
            }
            holder.open();
            openPosition = holder.isOpen() ? position : RecyclerView.NO_POSITION;
        } else {
            holder.close();
            if (openPosition == position) {
                openPosition = RecyclerView.NO_POSITION;
            }
        }
    }

    private void onTap(float x, float y) {
        View row = recyclerView.findChildViewUnder(x, y);
        int position = row == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(row);
        if (openPosition != RecyclerView.NO_POSITION) {
            boolean onHidden = position == openPosition
                    && new SwipeHolder(row).isInHiddenView(x - row.getLeft(), y - row.getTop());
            SwipeHolder holder = closeOpenRow();
            if (onHidden && holder != null) {
                onItemHiddenClick(holder, position);
            }
        } else if (position != RecyclerView.NO_POSITION) {
            onItemClick(position);
        }
    }

    /**
     * Closes the open row, if any, and returns its holder.
     */
    private SwipeHolder closeOpenRow() {
        if (openPosition == RecyclerView.NO_POSITION) {
            return null;
        }
        View row = layoutManager.findViewByPosition(openPosition);
        openPosition = RecyclerView.NO_POSITION;
        if (row == null) {
            return null;
        }
        SwipeHolder holder = new SwipeHolder(row);
        holder.close();
        return holder;
    }
}
