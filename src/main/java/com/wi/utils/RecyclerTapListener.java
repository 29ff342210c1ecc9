/*
 * Turns single taps on a RecyclerView into item clicks: the gesture detector reports true only for
 * a single tap-up, and onInterceptTouchEvent then passes the child under the touch and its adapter
 * position to the listener. Returning true intercepts that event so the child does not receive it;
 * other events pass through.
 */
package com.wi.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerTapListener extends RecyclerView.SimpleOnItemTouchListener {

    private OnItemClickListener listener;
    private GestureDetector gestureDetector;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public RecyclerTapListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        if (gestureDetector.onTouchEvent(e)) {
            View child = view.findChildViewUnder(e.getX(), e.getY());
            if (listener != null && child != null) {
                // The position can be NO_POSITION (-1) while a layout is pending.
                listener.onItemClick(child, view.getChildAdapterPosition(child));
            }
            return true;
        }
        return false;
    }
}
