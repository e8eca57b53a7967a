/*
 * Keeps an ordered list of stickers and draws them after the child views, in list order, so later
 * ones cover earlier ones. The border and two round controls are drawn at the current sticker's
 * corners. Touches run as a small state machine in mode: ACTION_DOWN picks a control, a sticker or
 * nothing. A control acts on release through controlTouchListener, and a sticker gesture goes to
 * stickerTouchListener. handleCurrentStickerMove is the public step that moves, scales and rotates
 * the current sticker according to mode. Each step rebuilds the matrix from downMatrix saved at
 * the gesture's start, so steps never add up.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.StickerViewText;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds stickers, each drawn through its own matrix, over its children. A tap selects the sticker
 * under the finger (the topmost one) and a tap elsewhere selects none and lets the touch go on to
 * the views below. One finger drags the current sticker, two fingers scale and rotate it about its
 * center, and the controls at its corners delete it (top-left) and flip it (top-right). The image
 * and video sticker views extend this one.
 */
public class StickerViewText extends FrameLayout {

    /**
     * Every event carries the sticker it concerns. Dragged, scaled and rotated come with each step
     * of the gesture; moved comes when a drag ends and zoom finished when a pinch ends.
     */
    public interface OnStickerOperationListener {
        default void onStickerAdded(Sticker sticker) {}
        default void onStickerTouched(Sticker sticker) {}
        default void onStickerTapped(Sticker sticker) {}
        default void onStickerDoubleTapped(Sticker sticker) {}
        default void onStickerDragged(Sticker sticker) {}
        default void onStickerMoved(Sticker sticker) {}
        default void onStickerScaled(Sticker sticker) {}
        default void onStickerRotated(Sticker sticker) {}
        default void onStickerZoomFinished(Sticker sticker) {}
        default void onStickerReleased(Sticker sticker) {}
        default void onStickerFlipped(Sticker sticker) {}
        default void onStickerDeleted(Sticker sticker) {}
        default void onStickerDeselected(Sticker sticker) {}
    }

    /**
     * The listener ImageEditing gives the text sticker view.
     */
    public interface TextStickerListener extends OnStickerOperationListener {
    }

    /**
     * Only ACTION_DOWN leaves NONE. DRAG is one finger on a sticker, CONTROL a touch that began on
     * a control, and only DRAG turns into PINCH, on a second finger.
     */
    private static final int NONE = 0, DRAG = 1, PINCH = 2, CONTROL = 3;
    // Each control is named by the corner of the current sticker it sits at (an index into the
    // corner points of Sticker.fillCorners): delete at the top-left one, flip at the top-right one.
    private static final int DELETE = 0, FLIP = 1;
    /**
     * The order decides which control wins when both circles hold the touch point: delete is
     * tested first.
     */
    private static final int[] CONTROLS = {DELETE, FLIP};

    /**
     * Index 0 is drawn first and hit-tested last.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    private final StickerTouchListener stickerTouchListener = new DefaultStickerTouchListener();
    // Acts, on release, by the control the touch went down on.
    private final StickerTouchListener controlTouchListener = new StickerTouchListener() {
        @Override
        public void onDown(StickerViewText stickerViewText, MotionEvent event) {
        }

        @Override
        public void onMove(StickerViewText stickerViewText, MotionEvent event) {
        }

        @Override
        public void onUp(StickerViewText stickerViewText, MotionEvent event) {
            // touchedControl was set on ACTION_DOWN, so the control acts wherever the finger is
            // lifted, even outside its circle.
            if (touchedControl == DELETE) {
                stickerViewText.removeCurrentSticker();
            } else {
                stickerViewText.flipCurrentSticker();
            }
        }
    };
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint controlPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint glyphPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Four x,y pairs each: corners as fillCorners gives them, and mappedCorners as mapPoints
     * returns them for drawing and hit tests.
     */
    private final float[] corners = new float[8];
    private final float[] mappedCorners = new float[8];
    /**
     * Scratch pairs shared by findSticker and mapCenter, overwritten on each use.
     */
    private final float[] point = new float[2];
    private final float[] mappedPoint = new float[2];
    private final PointF center = new PointF();
    /**
     * downMatrix is the sticker's matrix when the drag or the pinch began; moveMatrix is rebuilt
     * from it on every step.
     */
    private final Matrix downMatrix = new Matrix();
    private final Matrix moveMatrix = new Matrix();
    private final float controlRadius;
    /**
     * Scaled slop in pixels. Until the finger has gone this far from the down point, a drag moves
     * nothing and sends nothing.
     */
    private final int touchSlop;
    private Sticker currentSticker;
    private StickerTouchListener activeTouchListener;
    private OnStickerOperationListener listener;
    /**
     * Both flags gate drawing and findControl, so while either is false the controls cannot be
     * hit.
     */
    private boolean selectionShown = true;
    private boolean controlsVisible = true;
    private boolean constrained;
    /**
     * Tells a tap from a drag on release; it stays false until the slop is passed.
     */
    private boolean moved;
    private int mode = NONE;
    private int touchedControl;
    /**
     * oldDistance and oldRotation hold the finger spacing in pixels and the angle in degrees at
     * pinch start.
     */
    private float downX, downY, oldDistance, oldRotation;
    /**
     * The previous single tap, kept for double-tap detection.
     */
    private Sticker lastTapSticker;
    private long lastTapTime;

    public StickerViewText(Context context) {
        this(context, null);
    }

    public StickerViewText(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // 12 dp in pixels: at density 3 it is 36 px. It sets both the size of the control circles
        // and the hit radius in findControl.
        controlRadius = 12 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setStyle(Paint.Style.STROKE);
        // The border is 1 dp wide and the control glyphs 2 dp.
        borderPaint.setStrokeWidth(density);
        borderPaint.setColor(Color.WHITE);
        controlPaint.setColor(Color.WHITE);
        glyphPaint.setStrokeWidth(2 * density);
        glyphPaint.setColor(Color.BLACK);
    }

    /**
     * Shows the selection and the controls, delete at the top-left corner and flip at the top-right
     * one.
     */
    public void initDefaults() {
        selectionShown = true;
        controlsVisible = true;
        invalidate();
    }

    /**
     * Adds the sticker centred in the view and makes it the current one.
     */
    public void addSticker(Sticker sticker) {
        // Replaces any earlier matrix with a translation by half the leftover space. A 200x100
        // sticker in a 1080x1920 view goes to 440, 910. Before layout the view size is 0, so the
        // sticker lands at minus half its own size. The list is not checked for duplicates.
        sticker.getMatrix().setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        stickers.add(sticker);
        selectSticker(sticker);
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
    }

    /**
     * Makes the sticker the current one and shows its selection and controls.
     */
    public void selectSticker(Sticker sticker) {
        currentSticker = sticker;
        selectionShown = true;
        controlsVisible = true;
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    /**
     * Leaves no sticker current; no event is sent.
     */
    public void clearSelection() {
        // The list is untouched, so the sticker is still drawn, only without its border and
        // controls.
        currentSticker = null;
        invalidate();
    }

    /**
     * Shows or hides the current sticker's border and controls until a sticker is next selected.
     */
    public void setSelectionShown(boolean shown) {
        selectionShown = shown;
        invalidate();
    }

    /**
     * Shows or hides the controls (the border stays) until a sticker is next selected; hidden
     * controls do not react to touches.
     */
    public void setControlsVisible(boolean visible) {
        controlsVisible = visible;
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    /**
     * The view is never locked: the app only unlocks it, and touches always reach the stickers.
     */
    public void setLocked(boolean locked) {
    }

    /**
     * A constrained view keeps the center of a dragged sticker inside its bounds.
     */
    public void setConstrained(boolean constrained) {
        // Checked only after each drag step; pinches are not clamped.
        this.constrained = constrained;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    public OnStickerOperationListener getOnStickerOperationListener() {
        return listener;
    }

    private void removeCurrentSticker() {
        // The listener is told after the list and the selection are cleared, so it sees the view
        // without the sticker.
        Sticker removed = currentSticker;
        stickers.remove(removed);
        currentSticker = null;
        invalidate();
        if (listener != null) {
            listener.onStickerDeleted(removed);
        }
    }

    // Mirrors the sticker about its own vertical center line; the flag keeps its corners in place
    private void flipCurrentSticker() {
        // preScale applies the mirror before the existing transform, in the sticker's own
        // coordinates, so its rotation and scale are kept.
        currentSticker.computeCenter(center);
        currentSticker.getMatrix().preScale(-1, 1, center.x, center.y);
        // Flipping twice restores both the matrix and the flag.
        currentSticker.setHorizontalFlip(!currentSticker.isHorizontalFlip());
        invalidate();
        if (listener != null) {
            listener.onStickerFlipped(currentSticker);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so stickers cover them.
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        // With no current sticker, or the selection hidden, only the stickers are drawn.
        if (currentSticker == null || !selectionShown) {
            return;
        }
        currentSticker.fillCorners(corners);
        currentSticker.mapPoints(mappedCorners, corners);
        float[] m = mappedCorners;
        // Pairs 0 and 1 are the top corners and pair 3 lies below pair 1, so the border runs 0, 1,
        // 3, 2 and back, closing the outline without crossing.
        canvas.drawLine(m[0], m[1], m[2], m[3], borderPaint);
        canvas.drawLine(m[2], m[3], m[6], m[7], borderPaint);
        canvas.drawLine(m[6], m[7], m[4], m[5], borderPaint);
        canvas.drawLine(m[4], m[5], m[0], m[1], borderPaint);
        if (!controlsVisible) {
            return;
        }
        // g is half the radius; every glyph line spans at most g either side of the corner, so it
        // stays inside the circle.
        float g = controlRadius / 2;
        for (int control : CONTROLS) {
            // control*2 and control*2+1 index the x and y of that control's corner pair.
            float x = m[control * 2], y = m[control * 2 + 1];
            canvas.drawCircle(x, y, controlRadius, controlPaint);
            // Delete draws an X of two diagonals. Flip draws a horizontal line with an arrowhead
            // at each end.
            if (control == DELETE) {
                canvas.drawLine(x - g, y - g, x + g, y + g, glyphPaint);
                canvas.drawLine(x - g, y + g, x + g, y - g, glyphPaint);
            } else {
                canvas.drawLine(x - g, y, x + g, y, glyphPaint);
                canvas.drawLine(x - g, y, x - g / 2, y - g / 2, glyphPaint);
                canvas.drawLine(x - g, y, x - g / 2, y + g / 2, glyphPaint);
                canvas.drawLine(x + g, y, x + g / 2, y - g / 2, glyphPaint);
                canvas.drawLine(x + g, y, x + g / 2, y + g / 2, glyphPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every action returns true once the down was taken, so the view keeps the whole gesture;
        // only ACTION_DOWN may return false.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onTouchDown(event);
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only a second finger during a sticker drag starts a pinch. A third finger, or a
                // second one during a control press, is ignored.
                if (mode == DRAG && event.getPointerCount() == 2) {
                    oldDistance = distance(event);
                    oldRotation = rotation(event);
                    // The base is the current matrix, which already holds the drag so far.
                    // mapCenter refills center, the pivot for the whole pinch.
                    downMatrix.set(currentSticker.getMatrix());
                    currentSticker.mapCenter(center, mappedPoint, point);
                    mode = PINCH;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (activeTouchListener != null) {
                    activeTouchListener.onMove(this, event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger ends the pinch and sets mode to NONE, not back to DRAG, so
                // the remaining finger moves nothing until a new touch.
                if (mode == PINCH) {
                    mode = NONE;
                    if (listener != null) {
                        listener.onStickerZoomFinished(currentSticker);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
            // Cancel drops the gesture without any event; the sticker keeps the matrix from its
            // last step.
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                activeTouchListener = null;
                break;
        }
        return true;
    }

    private boolean onTouchDown(MotionEvent event) {
        // Drag offsets are measured from this point.
        downX = event.getX();
        downY = event.getY();
        moved = false;
        // Controls are tested before stickers, so a control lying over another sticker wins.
        touchedControl = findControl(downX, downY);
        if (touchedControl >= 0) {
            mode = CONTROL;
            activeTouchListener = controlTouchListener;
        } else {
            Sticker touched = findSticker(downX, downY);
            // An empty spot clears the selection; onStickerDeselected is sent only if a sticker
            // was current.
            if (touched == null) {
                Sticker deselected = currentSticker;
                currentSticker = null;
                mode = NONE;
                activeTouchListener = null;
                invalidate();
                if (deselected != null && listener != null) {
                    listener.onStickerDeselected(deselected);
                }
                // Not taken, so the touch goes on to the views below.
                return false;
            }
            // The touched sticker becomes current but keeps its place in the list, so its draw
            // order does not change. Its matrix at this moment is the base of the drag.
            selectSticker(touched);
            downMatrix.set(touched.getMatrix());
            mode = DRAG;
            activeTouchListener = stickerTouchListener;
            if (listener != null) {
                listener.onStickerTouched(touched);
            }
        }
        // Reached only for a control or a sticker; the empty-spot branch has already returned.
        activeTouchListener.onDown(this, event);
        return true;
    }

    private void onTouchUp(MotionEvent event) {
        // A control acts here, before the tap checks below, which need mode DRAG, so a control
        // press never also counts as a tap.
        if (activeTouchListener != null) {
            activeTouchListener.onUp(this, event);
        }
        // A release that never passed the slop is a tap.
        if (mode == DRAG && !moved) {
            // A second tap on the same sticker within the double-tap time is a double tap.
            boolean doubleTap = currentSticker == lastTapSticker
                    && event.getEventTime() - lastTapTime <= ViewConfiguration.getDoubleTapTimeout();
            // A double tap clears the memory, so a third quick tap is a new single tap. With a 300
            // ms timeout, releases at 0 and 200 ms on the same sticker give a tap then a double
            // tap, and one at 350 ms is a single tap.
            lastTapSticker = doubleTap ? null : currentSticker;
            lastTapTime = event.getEventTime();
            if (listener != null) {
                if (doubleTap) {
                    listener.onStickerDoubleTapped(currentSticker);
                } else {
                    listener.onStickerTapped(currentSticker);
                }
            }
        } else if (mode == DRAG && listener != null) {
            // A drag that passed the slop ends here. A pinch ended by POINTER_UP already set mode
            // NONE, so it sends nothing on release.
            listener.onStickerMoved(currentSticker);
        }
        mode = NONE;
        activeTouchListener = null;
        invalidate();
    }

    /**
     * Drags the current sticker with one finger or, while two are down, scales and rotates it
     * about its center. A drag starts once the finger has gone the touch slop.
     */
    public void handleCurrentStickerMove(MotionEvent event) {
        if (currentSticker == null) {
            return;
        }
        if (mode == DRAG) {
            // Offsets run from the down point, not the last move, because each step starts over
            // from downMatrix.
            float dx = event.getX() - downX, dy = event.getY() - downY;
            // With a 24 px slop, a finger 10 px right and 15 px down (18 px) does nothing. At 20
            // by 15 (25 px) the sticker jumps the whole 25 px at once.
            if (!moved && Math.hypot(dx, dy) < touchSlop) {
                return;
            }
            moved = true;
            moveMatrix.set(downMatrix);
            moveMatrix.postTranslate(dx, dy);
            currentSticker.setMatrix(moveMatrix);
            if (constrained) {
                constrainCurrentSticker();
            }
            if (listener != null) {
                listener.onStickerDragged(currentSticker);
            }
        } else if (mode == PINCH && event.getPointerCount() >= 2) {
            // Reading pointers 0 and 1 needs two fingers down. The scale is current spacing over
            // starting spacing: fingers going from 200 to 300 px apart give 1.5, applied to
            // downMatrix about center.
            float scale = distance(event) / oldDistance;
            moveMatrix.set(downMatrix);
            moveMatrix.postScale(scale, scale, center.x, center.y);
            moveMatrix.postRotate(rotation(event) - oldRotation, center.x, center.y);
            currentSticker.setMatrix(moveMatrix);
            if (listener != null) {
                listener.onStickerScaled(currentSticker);
                // Both events go out on every pinch step, even if only one of spacing or angle
                // changed.
                listener.onStickerRotated(currentSticker);
            }
        } else {
            // CONTROL, NONE, or a pinch with one pointer left: nothing moves and nothing is
            // redrawn.
            return;
        }
        invalidate();
    }

    private void constrainCurrentSticker() {
        // Shifts the sticker back by as much as its center lies outside the view on each axis. In
        // a 1080 wide view, a center at x -30 gets dx 30 and one at 1100 gets -20.
        currentSticker.mapCenter(center, mappedPoint, point);
        float dx = center.x < 0 ? -center.x : center.x > getWidth() ? getWidth() - center.x : 0;
        float dy = center.y < 0 ? -center.y : center.y > getHeight() ? getHeight() - center.y : 0;
        // postTranslate acts in view coordinates, after the drag translation already set.
        currentSticker.getMatrix().postTranslate(dx, dy);
    }

    // The control under the point, or -1 for none.
    private int findControl(float x, float y) {
        if (currentSticker == null || !selectionShown || !controlsVisible) {
            return -1;
        }
        currentSticker.fillCorners(corners);
        currentSticker.mapPoints(mappedCorners, corners);
        for (int control : CONTROLS) {
            // A hit lies within controlRadius of that corner; the first match in CONTROLS is
            // returned.
            if (Math.hypot(x - mappedCorners[control * 2], y - mappedCorners[control * 2 + 1]) <= controlRadius) {
                return control;
            }
        }
        return -1;
    }

    private Sticker findSticker(float x, float y) {
        point[0] = x;
        point[1] = y;
        // Searches from the end, the topmost sticker, so a touch on overlapping stickers picks the
        // one on top.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(point)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float rotation(MotionEvent event) {
        // Degrees from -180 to 180. Only the change from oldRotation is used, and a jump across
        // ±180 changes it by 360, which leaves the rotation the same.
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
    }
}
