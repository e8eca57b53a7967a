/*
 * Default touch handling for a sticker view. A press is ignored, and moves are handed back to the
 * view's own move handling. A release reports the current sticker to the view's operation
 * listener.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.StickerViewText;

import android.view.MotionEvent;

public class DefaultStickerTouchListener implements StickerTouchListener {
    @Override
    public void onDown(StickerViewText stickerViewText, MotionEvent event) {

    }

    @Override
    public void onMove(StickerViewText stickerViewText, MotionEvent event) {
        stickerViewText.handleCurrentStickerMove(event);
    }

    /**
     * When the view has no operation listener, the release is dropped silently.
     */
    @Override
    public void onUp(StickerViewText stickerViewText, MotionEvent event) {
        if (stickerViewText.getOnStickerOperationListener() != null) {
            stickerViewText.getOnStickerOperationListener().onStickerReleased(stickerViewText.getCurrentSticker());
        }
    }
}
