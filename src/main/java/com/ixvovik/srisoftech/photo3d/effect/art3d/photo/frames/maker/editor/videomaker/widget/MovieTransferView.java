/*
 * Fills MoviePanelView's row with TextOverlayView entries shown by name only, hiding each row's
 * picture, and passes a tapped entry through onSelect to the TransferCallback.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.R;

/**
 * The transitions (effects) panel (layout movie_transfer_view): a row of the transitions by name;
 * a tapped one goes to the callback.
 */
public class MovieTransferView extends MoviePanelView<TextOverlayView> {
    private TransferCallback callback;

    public interface TransferCallback {
        void onTransferSelect(TextOverlayView item);
    }

    public MovieTransferView(Context context, AttributeSet attrs) {
        super(context, attrs, R.id.transfer_list);
    }

    @Override
    void bindItem(ImageView image, TextView name, TextOverlayView item) {
        // The shared movie_item layout has a picture slot, which this panel leaves unused.
        image.setVisibility(View.GONE);
        name.setText(item.name);
    }

    @Override
    void onSelect(TextOverlayView item) {
        // setTransferCallback must come before the first tap; callback is used unchecked.
        callback.onTransferSelect(item);
    }

    public void setTransferCallback(TransferCallback callback) {
        this.callback = callback;
    }
}
