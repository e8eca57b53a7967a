/*
 * Builds an image sticker from a ready drawable or from a bitmap wrapped in a BitmapDrawable.
 * Either way it ends as a DrawableSticker sized by that drawable.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.StickerViewSticker;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * The image sticker ImageEditing adds, from a drawable or a bitmap.
 */
public class StickerImage extends DrawableSticker {

    public StickerImage(Drawable drawable) {
        super(drawable);
    }

    public StickerImage(Bitmap bitmap) {
        super(new BitmapDrawable(Resources.getSystem(), bitmap));
    }
}
