/*
 * Detects single taps on RecyclerView items. Every touch seen during interception goes to a
 * GestureDetector. When it reports a tap-up over a child view, the listener gets that view and its
 * adapter position. Interception always returns false, so items keep their own touches and
 * scrolling still works.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerTapListener implements RecyclerView.OnItemTouchListener {
    GestureDetector detector;
    private OnItemTapListener listener;

    public RecyclerTapListener(Context context, OnItemTapListener onItemTapListener) {
        this.listener = onItemTapListener;
        // Returning true from onSingleTapUp makes detector.onTouchEvent return true for the up
        // event of a tap; other gestures keep the default false.
        this.detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                return true;
            }
        });
    }

    // Reports single taps on child views; never intercepts the touch stream
    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        // This is null when the touch lands on empty space between or after items, and then no tap
        // is reported.
        View childView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        if (childView != null && this.listener != null && this.detector.onTouchEvent(motionEvent)) {
            // The position can be RecyclerView.NO_POSITION (-1) when the view is not yet laid out
            // for the current data; it is passed on unchanged.
            this.listener.onItemTapped(childView, recyclerView.getChildAdapterPosition(childView));
        }
        return false;
    }

    /**
     * Left empty because interception never returns true, so this method is not called.
     */
    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public interface OnItemTapListener {
        void onItemTapped(View view, int position);
    }
}
