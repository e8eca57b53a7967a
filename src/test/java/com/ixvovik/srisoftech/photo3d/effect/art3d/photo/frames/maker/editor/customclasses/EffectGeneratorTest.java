/*
 * Runs EffectGenerator.applyEffect on a flat 20×20 photo of colour (200, 120, 40) with real native
 * graphics. Indices 0 to 9 must each return a new mutable bitmap of the same size, and 1 to 9 must
 * change the sampled pixel while the input keeps its colour. A few effects are pinned to exact
 * results, and an index past the last one returns the input itself.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.customclasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectGeneratorTest {

    @Test
    public void eachEffectPaintsACopyAndAnUnknownOneGivesTheOriginalBack() {
        Bitmap photo = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 120, 40));
        for (int effect = 0; effect < 10; effect++) {
            Bitmap result = EffectGenerator.applyEffect(effect, photo);
            assertNotSame("effect " + effect, photo, result);
            assertTrue("effect " + effect, result.isMutable());
            assertEquals(20, result.getWidth());
            assertEquals(20, result.getHeight());
            // Effect 0 is left out of the pixel-change check; below it is shown to keep the pixel
            // unchanged.
            if (effect > 0) {
                assertNotEquals("effect " + effect, photo.getPixel(10, 10), result.getPixel(10, 10));
            }
        }
        // The input still holds (200, 120, 40), so no effect painted over it.
        assertEquals(Color.rgb(200, 120, 40), photo.getPixel(10, 10));
        assertEquals(photo.getPixel(10, 10), EffectGenerator.applyEffect(0, photo).getPixel(10, 10));
        int gray = EffectGenerator.applyEffect(5, photo).getPixel(10, 10);
        assertTrue(Color.red(gray) == Color.green(gray) && Color.green(gray) == Color.blue(gray));
        // From (200, 120, 40), effect 8 gives (160, 120, 60) and effect 9 changes only blue, to
        // 60.
        assertEquals(Color.rgb(160, 120, 60), EffectGenerator.applyEffect(8, photo).getPixel(10, 10));
        assertEquals(Color.rgb(200, 120, 60), EffectGenerator.applyEffect(9, photo).getPixel(10, 10));

        // Index 10 matches no effect, and the same object comes back without a copy.
        assertSame(photo, EffectGenerator.applyEffect(10, photo));
    }
}
