package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.stickerview;

import android.content.Context;
import android.util.AttributeSet;

import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.StickerViewText.Sticker;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.StickerViewText.StickerViewText;

/**
 * The video maker's sticker view, for text and drawable stickers: the StickerViewText engine.
 */
public class StickerView extends StickerViewText {

    /**
     * The listener VideoCreateActivity sets. A tap comes as clicked, the end of a drag as drag
     * finished and a double tap as double tapped.
     */
    public interface StickerListener extends StickerViewText.OnStickerOperationListener {
        void onStickerClicked(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onDoubleTapped(Sticker sticker);

        @Override
        default void onStickerTapped(Sticker sticker) { onStickerClicked(sticker); }

        @Override
        default void onStickerMoved(Sticker sticker) { onStickerDragFinished(sticker); }

        @Override
        default void onStickerDoubleTapped(Sticker sticker) { onDoubleTapped(sticker); }
    }

    public StickerView(Context context) {
        super(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
