/*
 * Exercises StickerViewText's touch handling with two TextStickers, A and B, and records every
 * listener callback as "method:sticker" so each test can assert the exact order of callbacks.
 * Touches are sent through the view's dispatchTouchEvent using a clock that moves 20 ms per event,
 * so two taps in a row come close enough together to be reported as a double tap unless a test
 * adds a pause. The tests cover selecting by tapping, dragging, a two-finger pinch with rotation,
 * the delete and flip corner controls, and how clearing the selection or hiding the controls
 * changes what a tap does.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.StickerViewText;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.customclasses.BackTouchListenerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTextTest {

    /**
     * Filled by a dynamic proxy of the listener interface: every listener method, whatever its
     * name, adds its own name and which sticker it received.
     */
    private final List<String> events = new ArrayList<>();
    private StickerViewText view;
    private TextSticker a, b;
    /**
     * The size of a freshly created TextSticker. The view is laid out as 3w by 6h so that every
     * position in the tests can be written in these units.
     */
    private float w, h;
    /**
     * Event clock in milliseconds, shared by all touches, so the gaps between events are set here
     * and not by the real clock.
     */
    private long time;

    @Before
    public void setUp() {
        view = new StickerViewText(RuntimeEnvironment.getApplication());
        a = new TextSticker(RuntimeEnvironment.getApplication());
        b = new TextSticker(RuntimeEnvironment.getApplication());
        w = a.getWidth();
        h = a.getHeight();
        view.layout(0, 0, (int) (3 * w), (int) (6 * h));
        view.setOnStickerOperationListener((StickerViewText.TextStickerListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{StickerViewText.TextStickerListener.class},
                (proxy, method, args) -> events.add(method.getName() + ":" + (args[0] == a ? "A" : args[0] == b ? "B" : args[0]))));
        // A stays centred, over [w, 2w] x [2.5h, 3.5h]; B is moved 2h down.
        view.addSticker(b);
        // B's centre moves from (1.5w, 3h) to (1.5w, 5h), the point the tests tap to reach B.
        b.getMatrix().postTranslate(0, 2 * h);
        // A is added last and becomes the current sticker, as the first test asserts.
        view.addSticker(a);
        // Drops the callbacks fired while the stickers were added, so each test sees only its own.
        events.clear();
        time += 1000;
    }

    /**
     * Each call moves the clock 20 ms, so a tap's down and up are 20 ms apart and the next tap's
     * down comes 40 ms after the previous one.
     */
    private boolean touch(int action, float... xy) {
        time += 20;
        return view.dispatchTouchEvent(BackTouchListenerTest.touch(time, action, xy));
    }

    private boolean tap(float x, float y) {
        boolean taken = touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        // Reports whether the view consumed the down event, not the up.
        return taken;
    }

    private float[] values(Sticker sticker) {
        float[] v = new float[9];
        sticker.getMatrix().getValues(v);
        return v;
    }

    @Test
    public void tapSelectsTheStickerUnderItAndNoneElsewhere() {
        assertSame(a, view.getCurrentSticker());
        // (1.5w, 5h) is B's centre and lies outside A, so this tap moves the selection to B.
        assertTrue(tap(1.5f * w, 5 * h));
        assertSame(b, view.getCurrentSticker());
        // This tap comes 40 ms after the last one, so the event list expects onStickerDoubleTapped
        // in place of a second onStickerTapped.
        assertTrue(tap(1.5f * w, 5 * h));
        // A tap on empty space is left to the views below and selects nothing.
        assertFalse(tap(0.5f * w, 0.5f * h));
        assertNull(view.getCurrentSticker());
        assertEquals(List.of("onStickerTouched:B", "onStickerReleased:B", "onStickerTapped:B",
                "onStickerTouched:B", "onStickerReleased:B", "onStickerDoubleTapped:B",
                "onStickerDeselected:B"), events);
    }

    @Test
    public void dragMovesOnlyTheCurrentSticker() {
        float[] before = values(b);
        touch(MotionEvent.ACTION_DOWN, 1.5f * w, 3 * h);
        touch(MotionEvent.ACTION_MOVE, 1.5f * w + 20, 3 * h + 50);
        touch(MotionEvent.ACTION_UP, 1.5f * w + 20, 3 * h + 50);
        // A started with its translation at (w, 2.5h); the drag of (20, 50) moves it to (w + 20,
        // 2.5h + 50).
        assertEquals(w + 20, values(a)[Matrix.MTRANS_X], 0.01f);
        assertEquals(2.5f * h + 50, values(a)[Matrix.MTRANS_Y], 0.01f);
        // The zero tolerance means nothing at all may change in B's matrix.
        assertArrayEquals(before, values(b), 0f);
        assertEquals(List.of("onStickerTouched:A", "onStickerDragged:A", "onStickerReleased:A", "onStickerMoved:A"), events);
    }

    @Test
    public void pinchScalesAndRotatesTheCurrentStickerAboutItsCenter() {
        float cx = 1.5f * w, cy = 3 * h;
        touch(MotionEvent.ACTION_DOWN, cx - 40, cy);
        // Pointer index 1 goes down, so the two fingers are 80 px apart horizontally and centred
        // on A's centre (cx, cy).
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 40, cy, cx + 40, cy);
        // Twice the distance, and the line between the fingers turned a quarter turn.
        touch(MotionEvent.ACTION_MOVE, cx, cy - 80, cx, cy + 80);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy - 80, cx, cy + 80);
        touch(MotionEvent.ACTION_UP, cx, cy - 80);
        float[] v = values(a);
        // The scale is the length of the matrix's first column (s·cos, s·sin), which is 2 at any
        // angle. MSCALE_X alone would be near 0 at 90 degrees.
        assertEquals(2f, (float) Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]), 0.001f);
        assertEquals(90f, a.getRotation(), 0.01f);
        PointF center = new PointF();
        // The midpoint of the two fingers stays at (cx, cy) the whole time, and the test requires
        // the scaling and rotation to keep A's centre there.
        a.mapCenter(center, new float[2], new float[2]);
        assertEquals(cx, center.x, 0.01f);
        assertEquals(cy, center.y, 0.01f);
        assertEquals(List.of("onStickerTouched:A", "onStickerScaled:A", "onStickerRotated:A",
                "onStickerZoomFinished:A", "onStickerReleased:A"), events);
    }

    @Test
    public void deleteAndFlipControlsActOnTheCurrentSticker() {
        // Flip sits at the top-right corner of the current sticker: A is mirrored in place.
        tap(2 * w, 2.5f * h);
        assertTrue(a.isHorizontalFlip());
        assertEquals(-1f, values(a)[Matrix.MSCALE_X], 0.001f);
        // Mirroring about the centre line x = 1.5w maps x to 3w − x. With translate w and scale 1,
        // that gives scale −1 and translate 2w.
        assertEquals(2 * w, values(a)[Matrix.MTRANS_X], 0.01f);
        assertSame(a, view.getCurrentSticker());
        // Delete sits at the top-left corner, still at (w, 2.5h) after the flip.
        tap(w, 2.5f * h);
        assertNull(view.getCurrentSticker());
        // A is gone, so its former centre hits nothing and the view refuses the tap.
        assertFalse(tap(1.5f * w, 3 * h));
        assertTrue(tap(1.5f * w, 5 * h));
        assertEquals(List.of("onStickerFlipped:A", "onStickerDeleted:A", "onStickerTouched:B",
                "onStickerReleased:B", "onStickerTapped:B"), events);
    }

    @Test
    public void controlsActOnlyWhileShownOnASelectedSticker() {
        float[] before = values(a);
        view.clearSelection();
        assertNull(view.getCurrentSticker());
        // With no selection, the flip corner is just a point of A: the tap selects A.
        tap(2 * w - 1, 2.5f * h);
        assertSame(a, view.getCurrentSticker());
        view.setControlsVisible(false);
        // With the controls hidden, the corner point only hits A's body. Coming 40 ms after the
        // previous tap, it is reported as a double tap.
        tap(2 * w - 1, 2.5f * h);
        view.setSelectionShown(false);
        // A one-second pause separates the next tap from the previous one, so it is reported as a
        // plain tap again.
        time += 1000;
        tap(2 * w - 1, 2.5f * h);
        // Across all three taps the flip never ran: A's matrix and its flip flag are exactly as
        // before.
        assertArrayEquals(before, values(a), 0f);
        assertFalse(a.isHorizontalFlip());
        assertEquals(List.of("onStickerTouched:A", "onStickerReleased:A", "onStickerTapped:A",
                "onStickerTouched:A", "onStickerReleased:A", "onStickerDoubleTapped:A",
                "onStickerTouched:A", "onStickerReleased:A", "onStickerTapped:A"), events);
    }
}
