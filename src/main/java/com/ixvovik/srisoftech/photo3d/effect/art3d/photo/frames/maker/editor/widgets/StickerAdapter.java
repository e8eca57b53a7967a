/*
 * RecyclerView adapter that shows one image per drawable resource id in the given array, one item
 * per id. onCreateViewHolder and onBindViewHolder pass straight to the public createHolder and
 * bindSticker, which inflate sticker_item and load the resource into it with Glide.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.R;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
    private Context context;

    /**
     * Its length is the item count, so a null array would make getItemCount throw.
     */
    private int[] stickerIds;

    @Override
    public int getItemCount() {
        return stickerIds.length;
    }

    public StickerAdapter(Context context, int[] stickerIds) {
        this.context = context;
        this.stickerIds = stickerIds;
    }

    @NonNull
    @Override
    public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull StickerViewHolder holder, int position) {
        bindSticker(holder, position);
    }

    /**
     * Glide shows piclist_icon_default until the drawable loads, and thumbnail(0.5f) first shows a
     * copy at half the target size.
     */
    public void bindSticker(StickerViewHolder holder, int position) {
        // The position indexes stickerIds directly, so positions stay valid only while the array
        // is unchanged.
        Glide.with(this.context).load(this.stickerIds[position]).thumbnail(0.5f).placeholder(R.drawable.piclist_icon_default).into(holder.imageView);
    }

    public StickerViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view to the parent itself.
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_item, parent, false);
        return new StickerViewHolder(layout);
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public StickerViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.sticker);
        }
    }
}
