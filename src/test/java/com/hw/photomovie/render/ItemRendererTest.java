/*
 * Robolectric tests of MovieRenderer with native graphics, so real bitmap pixels can be read. The
 * first drives a three-item PhotoMovie through chosen times and checks the centre pixel of the
 * output frame. The second uses a GLSurfaceView stub that counts render requests. It checks that
 * nothing is queued before the surface exists, and that release works with no surface.
 */
package com.hw.photomovie.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLSurfaceView;

import com.hw.photomovie.PhotoMovie;
import com.hw.photomovie.item.RenderItem;
import com.hw.photomovie.opengl.Frame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ItemRendererTest {
    /**
     * A 4x4 bitmap of one colour, so any part of it drawn over the 8x8 target reads as that colour
     * at the sampled centre pixel.
     */
    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void drawsTheItemOfEachTimeAndFadesIntoTheNext() {
        PhotoMovie<Frame> movie = new PhotoMovie<>(Arrays.asList(
                new RenderItem<Frame>(solid(Color.RED), 100, RenderItem.TRANSFER_NONE),
                new RenderItem<Frame>(solid(Color.GREEN), 100, RenderItem.TRANSFER_FADE),
                new RenderItem<Frame>(solid(Color.BLUE), 100, RenderItem.TRANSFER_NONE)));
        Bitmap out = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        MovieRenderer renderer = new MovieRenderer();
        renderer.setTarget(new Frame(out));
        renderer.setMovie(movie);
        renderer.setBounds(0, 0, 8, 8);

        // Each item lasts 100 ms, so red covers 0 to 99, green 100 to 199 and blue 200 on; -5
        // shows the first item, and 300, past the end, still shows the last.
        int[] times = {-5, 99, 100, 150, 199, 200, 300};
        // Green fades to blue over its whole span because it carries TRANSFER_FADE. At 150 it is
        // halfway, giving about (0,128,127), and at 199 it is 99% blue, giving (0,3,252). Red uses
        // TRANSFER_NONE, so it cuts straight to green at 100.
        int[] colors = {Color.RED, Color.RED, Color.GREEN, Color.rgb(0, 128, 127), Color.rgb(0, 3, 252), Color.BLUE, Color.BLUE};
        for (int i = 0; i < times.length; i++) {
            renderer.applyTime(times[i]);
            // Colours are compared as hex strings, tagged with the time, so a failure shows both
            // values readably.
            assertEquals("at " + times[i], Integer.toHexString(colors[i]), Integer.toHexString(out.getPixel(4, 4)));
        }
    }

    @Test
    public void surfaceViewRendererQueuesFramesOnlyOnceItsSurfaceExists() {
        int[] requests = {0};
        // setRenderer and setRenderMode are stubbed out so no GL thread starts, and requestRender
        // just counts calls.
        GLSurfaceView view = new GLSurfaceView(RuntimeEnvironment.getApplication()) {
            @Override
            public void setRenderer(Renderer renderer) {
            }

            @Override
            public void setRenderMode(int renderMode) {
            }

            @Override
            public void requestRender() {
                requests[0]++;
            }
        };
        MovieRenderer renderer = new MovieRenderer(view);
        boolean[] released = {false};
        renderer.setReleaseListener(() -> released[0] = true);
        // Released before any surface: there is no target to free, and the listener is told.
        renderer.release();
        assertTrue(released[0]);

        Bitmap out = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        renderer.setTarget(new Frame(out));
        renderer.setMovie(new PhotoMovie<>(Arrays.asList(new RenderItem<Frame>(solid(Color.RED), 100, RenderItem.TRANSFER_NONE))));
        renderer.setBounds(0, 0, 8, 8);
        renderer.renderAt(50);
        // Still transparent black (0) and no request: without a surface, renderAt neither draws
        // nor queues.
        assertEquals(0, out.getPixel(4, 4));
        assertEquals(0, requests[0]);

        renderer.onSurfaceCreated(null, null);
        renderer.renderAt(50);
        // Once the surface exists, the same call queues exactly one render; the test checks only
        // the request count, not the pixels.
        assertEquals(1, requests[0]);
    }
}
