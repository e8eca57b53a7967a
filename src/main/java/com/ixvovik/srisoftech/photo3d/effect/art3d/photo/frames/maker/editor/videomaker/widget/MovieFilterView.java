/*
 * Fills MoviePanelView's row with FilterItems: each row shows one fixed sample drawable tinted by
 * that item's matrix, together with the item's name. A tap goes through onSelect to the
 * FilterCallback.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.widget;

import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.R;

/**
 * The filters panel (layout movie_filter_view): a row of the filters, each shown on a sample
 * picture; a tapped filter goes to the callback.
 */
public class MovieFilterView extends MoviePanelView<FilterItem> {
    private FilterCallback callback;

    public interface FilterCallback {
        void onFilterSelect(FilterItem item);
    }

    public MovieFilterView(Context context, AttributeSet attrs) {
        super(context, attrs, R.id.filter_list);
    }

    @Override
    void bindItem(ImageView image, TextView name, FilterItem item) {
        image.setImageResource(R.drawable.bitmap_for_disply_effect);
        // A null matrix clears any tint the recycled row view kept from an earlier filter, so the
        // sample shows unfiltered.
        image.setColorFilter(item.matrix == null ? null : new ColorMatrixColorFilter(item.matrix));
        name.setText(item.name);
    }

    @Override
    void onSelect(FilterItem item) {
        // setFilterCallback must have been called before the first tap, as callback is used
        // without a check.
        callback.onFilterSelect(item);
    }

    public void setFilterCallback(FilterCallback callback) {
        this.callback = callback;
    }
}
