/*
 * Computes the axis-aligned bounding box of a flat array of x/y pairs; the sticker hit test uses
 * it.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.StickerViewText;

import android.graphics.RectF;

class RectHelper {

    // Bounding box of x/y pairs, each coordinate rounded to one decimal
    public static void computeBounds(RectF dst, float[] points) {
        dst.set(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY,
                Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
        // Starts at index 1 and steps by 2, so each pass reads one pair and a trailing odd value
        // is ignored.
        for (int i = 1; i < points.length; i += 2) {
            // Rounding example: 12.345 becomes Math.round(123.45) = 123, then 12.3.
            float x = Math.round(points[i - 1] * 10) / 10f;
            float y = Math.round(points[i] * 10) / 10f;
            dst.left = (x < dst.left) ? x : dst.left;
            dst.top = (y < dst.top) ? y : dst.top;
            dst.right = (x > dst.right) ? x : dst.right;
            dst.bottom = (y > dst.bottom) ? y : dst.bottom;
        }

        // With an empty array the infinities remain, and sort swaps them, so left ends at negative
        // infinity and right at positive infinity.
        dst.sort();
    }

}
