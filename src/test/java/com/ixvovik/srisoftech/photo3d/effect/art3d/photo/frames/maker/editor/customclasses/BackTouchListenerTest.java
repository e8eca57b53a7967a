/*
 * Feeds built-up touch events to BackTouchListener on a 400×400 ImageView and checks the view's
 * translation, scale and rotation. One finger moves the view by the finger's travel. Two fingers
 * scale it by the change in their distance and rotate it by the change in their angle. Scale is
 * capped, and the point between the fingers stays fixed on screen.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.customclasses;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackTouchListenerTest {
    /**
     * A pointer-down action with index 1 packed into the pointer-index bits, meaning a second
     * finger touches while the first is held.
     */
    private static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    private ImageView photo;
    private BackTouchListener listener;

    @Before
    public void layOutPhoto() {
        Context context = RuntimeEnvironment.getApplication();
        photo = new ImageView(context);
        photo.layout(0, 0, 400, 400);
        listener = new BackTouchListener(context);
    }

    /** A touch event at the time with the given pointers (x, y pairs), each pressing as a finger does. */
    public static MotionEvent touch(long time, int action, float... xy) {
        // Pointer ids run from 0 and each pair of values gives one pointer, so an odd trailing
        // value is dropped by the integer division.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1f;
        }
        // Down time, meta and button state, device, edge flags, source and flags are all 0, and
        // both precisions are 1; only time, action and pointers vary.
        return MotionEvent.obtain(0, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void oneFingerDragsTheViewAndTwoFingersScaleAndRotateIt() {
        listener.onTouch(photo, touch(0, MotionEvent.ACTION_DOWN, 50, 50));
        listener.onTouch(photo, touch(0, MotionEvent.ACTION_MOVE, 60, 70));
        listener.onTouch(photo, touch(0, MotionEvent.ACTION_UP, 60, 70));
        // The finger moved from (50, 50) to (60, 70), so the view moves by (10, 20) and its scale
        // stays 1.
        assertEquals(10f, photo.getTranslationX(), 0.01f);
        assertEquals(20f, photo.getTranslationY(), 0.01f);
        assertEquals(1f, photo.getScaleX(), 0.01f);

        listener.onTouch(photo, touch(0, MotionEvent.ACTION_DOWN, 100, 100));
        listener.onTouch(photo, touch(0, SECOND_DOWN, 100, 100, 200, 100));
        // The second finger swings from right of the first to twice as far below it.
        listener.onTouch(photo, touch(0, MotionEvent.ACTION_MOVE, 100, 100, 100, 300));
        // The fingers start 100 apart along x and end 200 apart along y: the distance doubles,
        // giving scale 2, and the angle turns from 0° to 90°.
        assertEquals(2f, photo.getScaleX(), 0.01f);
        assertEquals(2f, photo.getScaleY(), 0.01f);
        assertEquals(90f, photo.getRotation(), 0.01f);
    }

    @Test
    public void aPinchPastTheLargestScaleKeepsThePointBetweenTheFingersInPlace() {
        listener.onTouch(photo, touch(0, MotionEvent.ACTION_DOWN, 190, 200));
        listener.onTouch(photo, touch(0, SECOND_DOWN, 190, 200, 210, 200));
        // The fingers spread twenty times apart; the scale stops at maxScale, 10.
        listener.onTouch(photo, touch(0, MotionEvent.ACTION_MOVE, 0, 200, 400, 200));
        // (200, 200) is the midpoint of the fingers both before and after the spread; mapping it
        // through the view's matrix gives its place in the parent, which must not move.
        float[] between = {200, 200};
        photo.getMatrix().mapPoints(between);
        assertEquals(10f, photo.getScaleX(), 0.01f);
        assertEquals(200f, between[0], 0.01f);
        assertEquals(200f, between[1], 0.01f);
    }
}
