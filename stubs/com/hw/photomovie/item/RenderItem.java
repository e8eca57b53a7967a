package com.hw.photomovie.item;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import com.hw.photomovie.opengl.Frame;

/**
 * Stand-in for the photo-movie library's movie item (the library is not served): one photo shown
 * for a duration, either still or leaving by a transfer (fading or sliding out over the next item,
 * which the renderer draws first). Drawing goes into a Frame's bitmap instead of GL.
 */
public class RenderItem<T> {
    public static final int TRANSFER_NONE = 0;
    public static final int TRANSFER_FADE = 1;
    public static final int TRANSFER_SLIDE_LEFT = 2;
    public static final int TRANSFER_SLIDE_UP = 3;

    protected Bitmap bitmap;
    protected final Rect bounds = new Rect();
    private final int duration;
    private final int transfer;

    public RenderItem(Bitmap bitmap, int duration, int transfer) {
        this.bitmap = bitmap;
        this.duration = duration;
        this.transfer = transfer;
    }

    public int getDuration() {
        return duration;
    }

    /** A transfer shows the next item from under this one. */
    public boolean needsNextItem() {
        return transfer != TRANSFER_NONE;
    }

    public void setBounds(int left, int top, int right, int bottom) {
        bounds.set(left, top, right, bottom);
    }

    /**
     * Draws the photo centre-cropped to the bounds; a transfer moves it out or fades it as the
     * progress runs from 0 to 1.
     */
    public void draw(T target, float progress) {
        if (!(target instanceof Frame) || bitmap == null || bounds.isEmpty()) {
            return;
        }
        float scale = Math.max(bounds.width() / (float) bitmap.getWidth(), bounds.height() / (float) bitmap.getHeight());
        float width = bitmap.getWidth() * scale;
        float height = bitmap.getHeight() * scale;
        RectF dst = new RectF(bounds.centerX() - width / 2, bounds.centerY() - height / 2,
                bounds.centerX() + width / 2, bounds.centerY() + height / 2);
        int alpha = 255;
        if (transfer == TRANSFER_FADE) {
            alpha = Math.round(255 * (1 - progress));
        } else if (transfer == TRANSFER_SLIDE_LEFT) {
            dst.offset(-bounds.width() * progress, 0);
        } else if (transfer == TRANSFER_SLIDE_UP) {
            dst.offset(0, -bounds.height() * progress);
        }
        ((Frame) target).drawBitmap(bitmap, dst, alpha, 0);
    }

    /** Nothing to mark: without GL the item holds no texture to load again. */
    public void setRecycled(boolean recycled) {
    }

    /** Nothing to free: without GL the item holds no texture, and the photo stays its owner's. */
    public void release() {
    }

    /** Nothing to upload again after a new surface: the photo is drawn straight from its bitmap. */
    public void prepare() {
    }
}
