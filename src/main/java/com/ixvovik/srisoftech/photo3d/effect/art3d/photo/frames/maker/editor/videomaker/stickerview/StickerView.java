/*
 * Gives the video maker its own StickerView type by extending StickerViewText without adding
 * behaviour: both constructors pass straight to the parent, so all sticker drawing and touch
 * handling is StickerViewText's. The nested StickerListener adds no methods, so any implementation
 * of it is also an OnStickerOperationListener.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.stickerview;

import android.content.Context;
import android.util.AttributeSet;

import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.StickerViewText.StickerViewText;

/**
 * The video maker's sticker view, for text and drawable stickers: the StickerViewText engine.
 */
public class StickerView extends StickerViewText {

    /**
     * The listener VideoCreateActivity sets.
     */
    public interface StickerListener extends StickerViewText.OnStickerOperationListener {
    }

    public StickerView(Context context) {
        super(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
