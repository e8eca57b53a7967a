/*
 * The sticker's geometry works in the drawable's own pixel space, from 0 to its intrinsic width
 * and height. Saving and restoring around concat keeps the matrix from reaching stickers drawn
 * later on the same canvas.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.StickerViewSticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A drawable at its intrinsic size, drawn through the sticker's matrix.
 */
public class DrawableSticker extends StickerItem {

    private final Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(getMatrix());
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getWidth() {
        // A drawable with no intrinsic size returns -1 here, which gives the sticker a negative
        // size.
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }
}
