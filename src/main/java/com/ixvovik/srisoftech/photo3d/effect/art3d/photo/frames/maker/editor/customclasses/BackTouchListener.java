/*
 * Lets the user drag, pinch-scale and twist-rotate the view it is attached to. onTouch first hides
 * the controls of the two sticker views held statically in ImageEditing. It then feeds the event
 * to a MultiTouchDetector, whose ScaleListener packs the scale factor, angle and focus shift into
 * a Transform and applies it through applyTransform. One-finger drags are handled inside onTouch
 * with translateView. The public enable flags and scale bounds are read on every event, so
 * changing them takes effect on the next touch, and the last view touched is kept in the static
 * currentView, which all instances share.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.customclasses;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.activities.ImageEditing;

public class BackTouchListener implements GestureDetector.OnGestureListener,View.OnTouchListener {
    /**
     * Static, so all instances write the same slot; it holds whichever view most recently received
     * an event or a transform.
     */
    static View currentView;
    public boolean rotationEnabled = true;
    public boolean translationEnabled = true;
    public boolean scaleEnabled = true;
    /**
     * These bounds are copied into each Transform, and a scale step that falls outside them is
     * clamped rather than rejected.
     */
    public float minScale = 0.1f;
    public float maxScale = 10.0f;
    Context context;
    private MultiTouchDetector scaleDetector;
    private GestureDetector gestureDetector;
    private float lastX;
    private float lastY;
    /**
     * The pointer that drives one-finger drags. A value of -1 means none; findPointerIndex then
     * returns -1, so moves are ignored.
     */
    private int activePointerId = -1;


    public  BackTouchListener(Context context){

        this.context=context;
        scaleDetector = new MultiTouchDetector(new ScaleListener());

        gestureDetector = new GestureDetector(this);
        // Of the tap callbacks, only the confirmed single tap is consumed; double taps and their
        // events return false.
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(final MotionEvent event) {
                return true;
            }

            @Override
            public boolean onDoubleTap(final MotionEvent event) {

                return false;
            }

            @Override
            public boolean onDoubleTapEvent(final MotionEvent event) {
                final int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Corrects an angle by one full turn when it leaves [-180, 180]. For example, a rotation of
     * 170 plus a step of 20 gives 190, which is returned as -170. Only one correction is made, so
     * an input such as 541 still comes out as 181.
     */
    private static float normalizeAngle(float angle) {
        if (angle > 180.0f) {
            angle -= 360;
        } else if (angle < -180.0f) {
            angle += 360;
        }
        return angle;
    }

    /** Translates the specified view by (dx,dy). */
    private static void translateView(View view, float dx, float dy) {
        // mapVectors applies the view's scale and rotation but not its translation, so a movement
        // measured along the view's own axes becomes the matching movement in the parent.
        float[] delta = new float[] {dx, dy};
        view.getMatrix().mapVectors(delta);
        view.setTranslationX(view.getTranslationX() + delta[0]);
        view.setTranslationY(view.getTranslationY() + delta[1]);
    }

    /** Sets the (pivotX, pivotY) of the specified view, while keeping its visual
     * position constant. */
    private static void setPivotKeepPosition(View view, float pivotX, float pivotY) {
        if (view.getPivotX() == pivotX && view.getPivotY() == pivotY) return;
        // The view's local origin is mapped into the parent before and after the pivot change. The
        // difference is how far the view would visibly jump, and it is subtracted from the
        // translation to cancel that jump.
        float[] before = new float[] {0, 0};
        view.getMatrix().mapPoints(before);
        view.setPivotX(pivotX);
        view.setPivotY(pivotY);
        float[] after = new float[] {0, 0};
        view.getMatrix().mapPoints(after);
        float dx = after[0] - before[0], dy = after[1] - before[1];
        view.setTranslationX(view.getTranslationX() - dx);
        view.setTranslationY(view.getTranslationY() - dy);
    }

    /** Transforms the specified view. */
    private static void applyTransform(View view, Transform parms) {
        currentView = view;
        // Move pivot to keep the same transform origin.
        setPivotKeepPosition(view, parms.pivotX, parms.pivotY);
        // Translate view.
        translateView(view, parms.deltaX, parms.deltaY);
        // Scale view.
        float newScale = view.getScaleX() * parms.deltaScale;
        // Clamp scale factor to [minScale,maxScale].
        newScale = Math.max(parms.minScale, Math.min(parms.maxScale, newScale));
        // With the default bounds, a view at scale 9.5 that receives a factor of 1.2 would reach
        // 11.4 and is held at 10. Y is set from the same value, so any earlier uneven scale is
        // replaced by the X scale.
        view.setScaleX(newScale);
        view.setScaleY(newScale);
        // Rotate view.
        view.setRotation(normalizeAngle(view.getRotation() + parms.deltaAngle));
    }

    @Override
    public boolean onDown(final MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(final MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(final MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(final MotionEvent motionEvent, final MotionEvent motionEvent1, final float v, final float v1) {
        return false;
    }

    @Override
    public void onLongPress(final MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(final MotionEvent motionEvent, final MotionEvent motionEvent1, final float v, final float v1) {
        return false;
    }


    @Override
    public boolean onTouch(final View v, final MotionEvent event) {

        // Any touch on this view hides the edit controls of both sticker views and redraws them,
        // so the change shows at once.
        if (ImageEditing.stickerTextView != null) {
            ImageEditing.stickerTextView.setControlsVisible(false);
            ImageEditing.stickerTextView.refresh();
        }
        if (ImageEditing.stickerView != null) {
            ImageEditing.stickerView.setControlsVisible(false);
            ImageEditing.stickerView.refresh();
        }

        currentView = v;
        // The scale detector sees each event first. The GestureDetector is consulted only when no
        // multi-touch gesture is running, so taps are not reported during a pinch.
        scaleDetector.onTouchEvent(v, event);
        boolean retVal = scaleDetector.isInProgress();
        if (!retVal) {
            retVal = gestureDetector.onTouchEvent(event);
        }

        // With translation off, the event is consumed before any pointer tracking, so scaling and
        // rotation still work but one-finger drags do nothing.
        if (!translationEnabled) return true;

        int action = event.getAction();
        switch (action & event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                lastX = event.getX();
                lastY = event.getY();
                activePointerId = event.getPointerId(0);
                break;
            }
            // Event coordinates are in the view's own transformed space, so after each move the
            // finger maps back near the down point. The offset from lastX/lastY is therefore the
            // movement since the last step. Dragging is skipped while a scale gesture runs,
            // because that gesture's focus shift already pans the view.
            case MotionEvent.ACTION_MOVE: {
                int pointerIndex = event.findPointerIndex(activePointerId);
                if(pointerIndex != -1) {
                    float currentX = event.getX(pointerIndex);
                    float currentY = event.getY(pointerIndex);
                    if (!scaleDetector.isInProgress()) {
                        translateView(v, currentX - lastX, currentY - lastY);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // The lifted finger's index is taken from the high bits of the action. If that
                // finger was driving the drag, the other of the first two pointers takes over and
                // becomes the new reference point, so the view does not jump; for example, lifting
                // index 0 hands the drag to index 1.
                int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                int pointerId = event.getPointerId(pointerIndex);
                if(pointerId == activePointerId) {
                    int newPointerIndex = (pointerIndex == 0) ? 1 : 0;
                    lastX = event.getX(newPointerIndex);
                    lastY = event.getY(newPointerIndex);
                    activePointerId = event.getPointerId(newPointerIndex);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Ends the drag; later moves find no pointer until the next ACTION_DOWN.
                activePointerId = -1;
                break;
            }
        }
        if(!retVal) {
            retVal = scaleDetector.onTouchEvent(v, event);
        }
        return retVal;
    }

    /**
     * Turns detector events into scale, rotation and translation deltas measured from the state
     * saved in onStart.
     */
    private class ScaleListener extends MultiTouchDetector.GestureListenerAdapter {
        /**
         * The starting vector between the pointers, set in onStart; onScale measures rotation as
         * the angle from this vector to the current one.
         */
        private VectorPoint angleTracker = new VectorPoint();
        // Focus point cached at the begin event.
        private float startFocusX;
        private float startFocusY;

        @Override
        public boolean onScale(View targetView, MultiTouchDetector detector) {
            currentView = targetView;
            // Collect the scale, rotate and translate deltas of this event.
            Transform transform = new Transform();
            // Each disabled part falls back to a neutral value (factor 1, angle 0, no shift), so
            // applyTransform runs unchanged.
            transform.deltaScale = scaleEnabled ? detector.getScaleFactor() : 1.0f;
            transform.deltaAngle = rotationEnabled ?
                    VectorPoint.angleBetween(angleTracker, detector.getDelta()) : 0.0f;
            transform.deltaX = translationEnabled ?
                    (detector.getFocusX() - startFocusX) : 0.0f;
            transform.deltaY = translationEnabled ?
                    (detector.getFocusY() - startFocusY) : 0.0f;
            // The pivot stays at the focus saved in onStart, so scaling and rotation turn about
            // the point where the gesture began.
            transform.pivotX = startFocusX;
            transform.pivotY = startFocusY;
            transform.minScale = minScale;
            transform.maxScale = maxScale;
            applyTransform(targetView, transform);
            return false;
        }

        @Override
        public boolean onStart(View view, MultiTouchDetector detector) {
            currentView = view;
            // Save the state used by the following transform events.
            startFocusX = detector.getFocusX();
            startFocusY = detector.getFocusY();
            angleTracker.set(detector.getDelta());
            return true;
        }
    }

    /** Deltas and bounds of one transform step. */
    private class Transform {
        public float deltaX, deltaY, deltaScale, deltaAngle, pivotX, pivotY;
        // Bounds for the resulting scale.
        public float minScale, maxScale;
    }

}
