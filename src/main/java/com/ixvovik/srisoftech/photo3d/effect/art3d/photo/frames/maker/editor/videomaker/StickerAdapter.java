/*
 * Shows a set of drawable resources in a RecyclerView, one item per entry of the id array given to
 * the constructor. The array fixes both the item count and the order. onCreateViewHolder inflates
 * the sticker_item layout and wraps it in a StickerViewHolder. onBindViewHolder casts the holder
 * back and has Glide load the resource id at that position into the holder's image view.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.R;

public class StickerAdapter extends RecyclerView.Adapter {
    private Context context;
    private int[] imageIds;

    public StickerAdapter(Context context, int[] imageIds) {
        this.context = context;
        this.imageIds = imageIds;
    }

    @Override
    public int getItemCount() {
        return imageIds.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createStickerHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createStickerHolder is the only source of holders and returns a
        // StickerViewHolder for every view type.
        bindSticker((StickerViewHolder) holder, position);
    }

    public void bindSticker(StickerViewHolder holder, int position) {
        // Glide first loads a half-resolution thumbnail, then the full image; the default list
        // icon shows until a load completes.
        Glide.with(context).load(imageIds[position]).thumbnail(0.5f).placeholder(R.drawable.piclist_icon_default).into(holder.imageView);
    }

    public StickerViewHolder createStickerHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_item, parent, false);
        return new StickerViewHolder(view);
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public StickerViewHolder(View view) {
            super(view);

            // The inflated sticker_item layout must contain an ImageView with id sticker, or this
            // cast or later binding fails.
            imageView = (ImageView) view.findViewById(R.id.sticker);
        }
    }
}
