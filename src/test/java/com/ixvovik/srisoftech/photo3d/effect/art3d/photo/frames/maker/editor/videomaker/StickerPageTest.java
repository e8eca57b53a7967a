/*
 * Opens the sticker picker, expects 40 stickers in its grid, taps the fourth child and checks that
 * the activity finishes with result code 101 and the tapped position 3 in the "sticker_click"
 * extra.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StickerPageTest {

    @Test
    public void tappedStickerReturnsWith101() {
        StickerPage activity = Robolectric.buildActivity(StickerPage.class).setup().get();
        // Runs work posted during setup, so the grid has its items and laid-out children before it
        // is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(R.id.sticker_recyclerView);
        assertEquals(40, grid.getAdapter().getItemCount());
        // Child 3 is the fourth sticker because the grid is unscrolled.
        CreationsPageTest.tap(grid, 3);

        assertTrue(activity.isFinishing());
        assertEquals(101, shadowOf(activity).getResultCode());
        assertEquals(3, shadowOf(activity).getResultIntent().getIntExtra("sticker_click", -1));
    }
}
