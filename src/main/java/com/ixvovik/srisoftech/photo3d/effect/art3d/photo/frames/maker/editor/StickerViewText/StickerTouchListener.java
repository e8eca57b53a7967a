/*
 * Callback contract for the press, move and release phases on a sticker view. Each call receives
 * the view and the raw motion event.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.StickerViewText;

import android.view.MotionEvent;

public interface StickerTouchListener {
    void onDown(StickerViewText stickerViewText, MotionEvent event);

    void onMove(StickerViewText stickerViewText, MotionEvent event);

    void onUp(StickerViewText stickerViewText, MotionEvent event);
}
