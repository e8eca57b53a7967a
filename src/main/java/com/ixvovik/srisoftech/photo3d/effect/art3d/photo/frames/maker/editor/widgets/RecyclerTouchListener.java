/*
 * Item click detection for a RecyclerView that watches touch events without taking them over.
 * Events over a child go to a gesture detector that answers only single taps. On a tap, the child
 * view and its adapter position go to the listener. Returning false leaves scrolling and the
 * children's own handling to the RecyclerView.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.widgets;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    GestureDetector gestureDetector;
    private RecyclerTouchListener.OnItemClickListener listener;

    public RecyclerTouchListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        // Only onSingleTapUp returns true, so the detector reports true for the finger-up event of
        // a single tap.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View childView = rv.findChildViewUnder(e.getX(), e.getY());
        // The detector only receives events that land on a child while a listener is set, because
        // the condition stops before it otherwise.
        if (childView != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(childView, rv.getChildAdapterPosition(childView));
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
