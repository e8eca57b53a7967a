/*
 * Tracks two fingers across a stream of MotionEvents and reports a pinch to a GestureListener
 * through onStart, onScale and onEnd. prevEvent is the baseline and currEvent the latest event;
 * updateState compares the two by pointer id to get the focus midpoint, the vector between the
 * fingers and pressures. Span and scale factor are worked out lazily from those values. prevEvent
 * moves forward only when onScale returns true, so scale is measured from the last accepted event.
 * ACTION_DOWN must begin each stream, because it is the only event that clears the invalid flag.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.customclasses;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class MultiTouchDetector {
    /**
     * Pointer ids, not indexes, since indexes shift as fingers are added or lifted. Both are -1
     * after reset.
     */
    private int pointerId1;
    private int pointerId2;

    private final GestureListener listener;

    private boolean started;
    private boolean invalid;
    /**
     * Records which id is the one kept when a new finger joins a running gesture. It is true after
     * a single finger went down or pointerId1 was replaced, and false after pointerId2 was set.
     */
    private boolean swapped;

    /**
     * Milliseconds between the current and baseline event times. It is 0 when a gesture starts
     * because both events are the same.
     */
    private long timeDelta;

    private float focusX;
    private float focusY;

    /**
     * Each pressure value is the sum of both tracked pointers' pressures.
     */
    private float prevPressure;
    private float currPressure;

    /**
     * The start values come from prevEvent and the current values from the latest event. Spans are
     * cached as -1 until a getter computes them.
     */
    private float startSpan;
    private float startDeltaX;
    private float startDeltaY;
    
    private float currSpan;
    private float currDeltaX;
    private float currDeltaY;
    
    /**
     * -1 means not yet computed for this event, since a real span ratio is never negative.
     */
    private float scaleFactor;

    /**
     * Both are private copies made with obtain and must be recycled before being replaced or
     * dropped.
     */
    private MotionEvent currEvent;
    private MotionEvent prevEvent;

    /**
     * A single instance reused for every event, so callers of getDelta see it overwritten on the
     * next update.
     */
    private VectorPoint delta;

    public MultiTouchDetector(GestureListener listener) {
        this.listener = listener;
        delta = new VectorPoint();
    }

    // Returns the index of a pointer that is neither the given pointer id nor the excluded index, or -1.
    private int findThirdPointerIndex(MotionEvent motionEvent, int pointerId, int excludedIndex) {
        int pointerCount = motionEvent.getPointerCount();
        // findPointerIndex gives -1 for an id that is not present, so then only excludedIndex is
        // skipped.
        int pointerIndex = motionEvent.findPointerIndex(pointerId);
        for (int index = 0; index < pointerCount; index++) {
            if (!(index == excludedIndex || index == pointerIndex)) {
                return index;
            }
        }
        // Returned when no other pointer exists, for example with two pointers where one is
        // excluded and the other is the given id.
        return -1;
    }

    /**
     * Needs prevEvent to be set already; every caller obtains it first.
     */
    private void updateState(View view, MotionEvent motionEvent) {
        if (currEvent != null) {
            currEvent.recycle();
        }
        currEvent = MotionEvent.obtain(motionEvent);
        // Clears the lazy caches so the getters compute fresh values for this event.
        currSpan = -1.0f;
        startSpan = -1.0f;
        scaleFactor = -1.0f;
        delta.set(0.0f, 0.0f);
        int prevIndex1 = prevEvent.findPointerIndex(pointerId1);
        int prevIndex2 = prevEvent.findPointerIndex(pointerId2);
        int currIndex1 = motionEvent.findPointerIndex(pointerId1);
        int currIndex2 = motionEvent.findPointerIndex(pointerId2);
        // Either tracked id missing from either event means the stream cannot be paired. The
        // detector then ignores events until the next ACTION_DOWN.
        if (prevIndex1 < 0 || prevIndex2 < 0 || currIndex1 < 0 || currIndex2 < 0) {
            invalid = true;
            Log.e("CustomDetector", "Invalid MotionEvent stream detected.", new Throwable());
            if (started) {
                listener.onEnd(view, this);
                return;
            }
            return;
        }
        float prevX1 = prevEvent.getX(prevIndex1);
        float prevY1 = prevEvent.getY(prevIndex1);
        float prevX2 = prevEvent.getX(prevIndex2);
        float prevY2 = prevEvent.getY(prevIndex2);
        float currX1 = motionEvent.getX(currIndex1);
        float currY1 = motionEvent.getY(currIndex1);
        // The vector from pointer 1 to pointer 2 in the current event.
        float currVectorX = motionEvent.getX(currIndex2) - currX1;
        float currVectorY = motionEvent.getY(currIndex2) - currY1;
        delta.set(currVectorX, currVectorY);
        // The start vector uses the same pointer order as the current one, so spans and angles
        // compare like with like.
        startDeltaX = prevX2 - prevX1;
        startDeltaY = prevY2 - prevY1;
        currDeltaX = currVectorX;
        currDeltaY = currVectorY;
        // Half the vector from pointer 1 puts the focus midway between the two fingers.
        focusX = (currDeltaX * 0.5f) + currX1;
        focusY = (currDeltaY * 0.5f) + currY1;
        // getEventTime is in milliseconds, so this is the gap from the baseline event.
        timeDelta = motionEvent.getEventTime() - prevEvent.getEventTime();
        currPressure = motionEvent.getPressure(currIndex1) + motionEvent.getPressure(currIndex2);
        prevPressure = prevEvent.getPressure(prevIndex1) + prevEvent.getPressure(prevIndex2);
    }
    /**
     * Also used between two gestures in one stream, after which the caller rebuilds the pointer
     * ids itself.
     */
    private void reset() {
        if (prevEvent != null) {
            prevEvent.recycle();
            prevEvent = null;
        }
        if (currEvent != null) {
            currEvent.recycle();
            currEvent = null;
        }
        started = false;
        pointerId1 = -1;
        pointerId2 = -1;
        invalid = false;
    }
    /**
     * True from an onStart that returned true until the gesture ends or resets.
     */
    public boolean isInProgress() {
        return started;
    }

    // Returns true unless the event stream has been marked invalid.
    public boolean onTouchEvent(View view, MotionEvent event) {
        int actionMasked = event.getActionMasked();
        // A fresh stream drops any state left from the last one, including the invalid flag,
        // before anything else runs.
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            reset();
        }
        boolean handled = false;
        if (!invalid) {
            if (!started) {
                if (actionMasked != MotionEvent.ACTION_POINTER_DOWN) {
                    switch (actionMasked) {
                        case MotionEvent.ACTION_DOWN:
                            pointerId1 = event.getPointerId(0);
                            // Marks pointerId1 as the lone finger to keep when the second finger
                            // arrives.
                            swapped = true;
                            break;
                        case MotionEvent.ACTION_UP:
                            reset();
                            break;
                        default:
                            break;
                    }
                } else {
                    // A second finger went down: start tracking the pair.
                    if (prevEvent != null) {
                        prevEvent.recycle();
                    }
                    // The baseline and current event are the same here, so the first scale factor
                    // is 1 and the start span equals the current span.
                    prevEvent = MotionEvent.obtain(event);
                    timeDelta = 0L;
                    int actionIndex = event.getActionIndex();
                    int index1 = event.findPointerIndex(pointerId1);
                    pointerId2 = event.getPointerId(actionIndex);
                    // pointerId1 can be missing if no ACTION_DOWN was seen, or can equal the new
                    // pointer; either way another finger on screen is chosen.
                    if (index1 < 0 || index1 == actionIndex) {
                        pointerId1 = event.getPointerId(findThirdPointerIndex(event, pointerId2, -1));
                    }
                    swapped = false;
                    updateState(view, event);
                    // The gesture runs only if the listener accepts it. A false from onStart
                    // leaves the detector waiting for another POINTER_DOWN.
                    started = listener.onStart(view, this);
                }
            } else {
                switch (actionMasked) {
                    case MotionEvent.ACTION_UP:
                        reset();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        updateState(view, event);
                        // Both pressures positive passes the test. A zero baseline with positive
                        // current pressure gives infinity and passes, while 0/0 gives NaN and
                        // fails. A false from onScale keeps the old baseline, so the ratio grows
                        // across events.
                        if (currPressure / prevPressure > 0.0f && listener.onScale(view, this)) {
                            prevEvent.recycle();
                            prevEvent = MotionEvent.obtain(event);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        listener.onEnd(view, this);
                        reset();
                        break;
                    // A third finger ends the current pinch and starts a new one from this event.
                    // The pair becomes the kept pointer and the new finger.
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        listener.onEnd(view, this);
                        int oldPointerId1 = pointerId1;
                        int oldPointerId2 = pointerId2;
                        reset();
                        prevEvent = MotionEvent.obtain(event);
                        // For example, with A as pointerId1, B as pointerId2, swapped false and C
                        // going down, the new pair is (B, C). With swapped true it is (A, C).
                        pointerId1 = swapped ? oldPointerId1 : oldPointerId2;
                        pointerId2 = event.getPointerId(event.getActionIndex());
                        swapped = false;
                        // If the kept id is gone or equals the new pointer, the code falls through
                        // and picks another finger on screen as pointerId1.
                        if (event.findPointerIndex(pointerId1) >= 0 && pointerId1 != pointerId2) {
                            updateState(view, event);
                            started = listener.onStart(view, this);
                            break;
                        }
                        pointerId1 = event.getPointerId(findThirdPointerIndex(event, pointerId2, -1));
                        updateState(view, event);
                        started = listener.onStart(view, this);
                        break;
                    }
                    // Lifting a finger from more than two either swaps in a spare finger and
                    // restarts the gesture, or, when none is left, ends it.
                    case MotionEvent.ACTION_POINTER_UP: {
                        int pointerCount = event.getPointerCount();
                        int actionIndex = event.getActionIndex();
                        int pointerId = event.getPointerId(actionIndex);
                        boolean endGesture = false;
                        if (pointerCount > 2) {
                            // Replace the lifted pointer with another one still on screen.
                            int activeId1 = pointerId1;
                            if (pointerId == activeId1) {
                                int newIndex = findThirdPointerIndex(event, pointerId2, actionIndex);
                                if (newIndex < 0) {
                                    endGesture = true;
                                } else {
                                    listener.onEnd(view, this);
                                    pointerId1 = event.getPointerId(newIndex);
                                    swapped = true;
                                    prevEvent = MotionEvent.obtain(event);
                                    updateState(view, event);
                                    started = listener.onStart(view, this);
                                }
                            } else if (pointerId == pointerId2) {
                                int newIndex = findThirdPointerIndex(event, activeId1, actionIndex);
                                if (newIndex < 0) {
                                    endGesture = true;
                                } else {
                                    listener.onEnd(view, this);
                                    pointerId2 = event.getPointerId(newIndex);
                                    swapped = false;
                                    prevEvent = MotionEvent.obtain(event);
                                    updateState(view, event);
                                    started = listener.onStart(view, this);
                                }
                            }
                            // The baseline is reset to this event whichever branch ran, so the
                            // next move measures from here.
                            prevEvent.recycle();
                            prevEvent = MotionEvent.obtain(event);
                            updateState(view, event);
                        } else {
                            endGesture = true;
                        }
                        // Ending reports the remaining finger's position as the focus. Afterwards
                        // only that finger is tracked, as pointerId1 with swapped true, ready for
                        // a new POINTER_DOWN.
                        if (endGesture) {
                            updateState(view, event);
                            int remainingId = pointerId1;
                            if (pointerId == remainingId) {
                                remainingId = pointerId2;
                            }
                            int index = event.findPointerIndex(remainingId);
                            // The remaining finger is the one not lifted. Its coordinates replace
                            // the midpoint so onEnd sees where the gesture finished.
                            focusX = event.getX(index);
                            focusY = event.getY(index);
                            listener.onEnd(view, this);
                            reset();
                            pointerId1 = remainingId;
                            swapped = true;
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
            handled = true;
        }
        return handled;
    }


    public float getFocusX() {
        return focusX;
    }
    public float getFocusY() {
        return focusY;
    }
    public float getCurrSpan() {
        // For example, a vector of (60, 80) gives a span of 100.
        if (currSpan == -1f)
            currSpan = (float)Math.sqrt(currDeltaX * currDeltaX + currDeltaY * currDeltaY);
        return currSpan;
    }
    /**
     * VectorPoint.angleBetween normalizes its arguments in place, so passing this instance to it
     * changes the stored delta until the next update.
     */
    public VectorPoint getDelta() {
        return delta;
    }
    public float getStartSpan() {
        // Measured from prevEvent, so after an accepted onScale this is the span at the last
        // accepted move, not at the first touch.
        if (startSpan == -1f)
            startSpan = (float)Math.sqrt(startDeltaX * startDeltaX + startDeltaY * startDeltaY);
        return startSpan;
    }
    public float getScaleFactor() {
        if (scaleFactor == -1) {
            // For example, fingers 100 apart at the baseline and 150 apart now give 1.5. A zero
            // start span gives infinity, or NaN when both spans are zero.
            scaleFactor = getCurrSpan() / getStartSpan();

        }
        return scaleFactor;
    }

    /**
     * onStart's result decides whether the gesture runs. A true from onScale tells the detector to
     * move its baseline to the current event.
     */
    public interface GestureListener {
        boolean onStart(View view, MultiTouchDetector detector);
        boolean onScale(View view, MultiTouchDetector detector);
        void onEnd(View view, MultiTouchDetector detector);
    }

    public static class GestureListenerAdapter implements GestureListener {
        @Override
        public boolean onStart(View view, MultiTouchDetector detector) {
            // Accepts every gesture, so a subclass that overrides only onScale still gets
            // callbacks.
            return true;
        }
        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {
            // Returning false keeps the baseline at the gesture start, so the scale factor is
            // measured against the start of the gesture.
            return false;
        }
        @Override
        public void onEnd(View view, MultiTouchDetector detector) { }
    }
}
