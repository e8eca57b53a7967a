package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.StickerViewSticker;

import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.StickerViewText.Sticker;

/**
 * A sticker of the image sticker view. It is drawn and handled as any StickerViewText sticker.
 */
public abstract class StickerItem extends Sticker {
}
