/*
 * Turns touches on a RecyclerView into tap and long-press callbacks that carry the child view and
 * its adapter position. The touch is only watched, never consumed.
 */
package com.selravo.euro2016.helpers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Tells a tap and a long press on a row of a RecyclerView. It never consumes the touch, so other
 * listeners of the list still get it.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View childView, int position);

        void onItemLongPress(View childView, int position);
    }

    private final OnItemClickListener mListener;
    private final GestureDetector mGestureDetector;
    /**
     * Set on each intercepted event, so onLongPress, which gets no view, uses the list last
     * touched.
     */
    private RecyclerView mRecyclerView;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector report the finger-up of a tap, which triggers
                // onItemClick.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The child is looked up under the press point; a press over empty space gives
                // null and no callback.
                View childView = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                if (childView != null) {
                    mListener.onItemLongPress(childView, mRecyclerView.getChildAdapterPosition(childView));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        mRecyclerView = view;
        View childView = view.findChildViewUnder(e.getX(), e.getY());
        // The detector sees every event, including those over empty space, so long presses are
        // still tracked; a click fires only on a tap over a child.
        if (mGestureDetector.onTouchEvent(e) && childView != null) {
            mListener.onItemClick(childView, view.getChildAdapterPosition(childView));
        }
        // Returning false leaves the event to the list and its other listeners.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
