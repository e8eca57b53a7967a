package com.hw.photomovie.item;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.hw.photomovie.opengl.Frame;

/**
 * Stand-in for the photo-movie library's overlay (the library is not served): a bitmap drawn at a
 * place in the frame, turned by an angle, over whatever the frame already shows.
 */
public class OverlayItem extends RenderItem<Frame> {
    private RectF position;
    private float rotate;

    public OverlayItem() {
        super(null, 0, TRANSFER_NONE);
    }

    /** position is in the frame's pixels; rotate in degrees about the position's centre. */
    public void setBitmap(Bitmap bitmap, RectF position, float rotate) {
        this.bitmap = bitmap;
        this.position = new RectF(position);
        this.rotate = rotate;
    }

    public OverlayItem copy() {
        OverlayItem copy = new OverlayItem();
        if (bitmap != null) {
            copy.setBitmap(bitmap, position, rotate);
        }
        return copy;
    }

    @Override
    public void draw(Frame target, float progress) {
        if (bitmap != null) {
            target.drawBitmap(bitmap, position, 255, rotate);
        }
    }
}
