/*
 * Narrows the text sticker view for image stickers. getCurrentSticker casts its result to
 * StickerItem, and StickerListener lets a listener take events typed as StickerItem. The engine
 * still calls the Sticker methods of OnStickerOperationListener. The default methods catch those
 * calls for flip, tap, deselect, drag, rotate, scale, move and double tap, cast the sticker and
 * pass it on. Added, touched, zoom finished, released and deleted still arrive as Sticker and keep
 * their empty defaults unless overridden.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.StickerViewSticker;

import android.content.Context;
import android.util.AttributeSet;

import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.StickerViewText.Sticker;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.StickerViewText.StickerViewText;

/**
 * The image sticker view: the StickerViewText engine, with its stickers and events typed as
 * StickerItem.
 */
public class StickerView extends StickerViewText {

    /**
     * The listener ImageEditing gives the image sticker view; each event comes with the sticker as
     * a StickerItem.
     */
    public interface StickerListener extends StickerViewText.OnStickerOperationListener {
        void onStickerFlipped(StickerItem sticker);

        void onStickerTapped(StickerItem sticker);

        void onStickerDeselected(StickerItem sticker);

        void onStickerDragged(StickerItem sticker);

        void onStickerRotated(StickerItem sticker);

        void onStickerScaled(StickerItem sticker);

        void onStickerMoved(StickerItem sticker);

        void onStickerDoubleTapped(StickerItem sticker);

        /**
         * Each cast assumes every sticker in this view is a StickerItem; a sticker of any other
         * type reaching these events throws ClassCastException.
         */
        @Override
        default void onStickerFlipped(Sticker sticker) { onStickerFlipped((StickerItem) sticker); }

        @Override
        default void onStickerTapped(Sticker sticker) { onStickerTapped((StickerItem) sticker); }

        @Override
        default void onStickerDeselected(Sticker sticker) { onStickerDeselected((StickerItem) sticker); }

        @Override
        default void onStickerDragged(Sticker sticker) { onStickerDragged((StickerItem) sticker); }

        @Override
        default void onStickerRotated(Sticker sticker) { onStickerRotated((StickerItem) sticker); }

        @Override
        default void onStickerScaled(Sticker sticker) { onStickerScaled((StickerItem) sticker); }

        @Override
        default void onStickerMoved(Sticker sticker) { onStickerMoved((StickerItem) sticker); }

        @Override
        default void onStickerDoubleTapped(Sticker sticker) { onStickerDoubleTapped((StickerItem) sticker); }
    }

    public StickerView(Context context) {
        super(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public StickerItem getCurrentSticker() {
        // Same rule as the listener casts. A null current sticker passes the cast and comes back
        // as null.
        return (StickerItem) super.getCurrentSticker();
    }
}
