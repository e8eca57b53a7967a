package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.stickerview;

import android.graphics.drawable.Drawable;

/**
 * The video maker's drawable sticker: the image sticker view's one.
 */
public class DrawableSticker extends com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.StickerViewSticker.DrawableSticker {

    public DrawableSticker(Drawable drawable) {
        super(drawable);
    }
}
