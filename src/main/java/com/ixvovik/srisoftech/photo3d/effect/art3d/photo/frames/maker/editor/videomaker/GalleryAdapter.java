/*
 * Shows one thumbnail for each File in the given array, loaded through Glide from the file's
 * absolute path. A default icon stands in until each load finishes. Items are display only: this
 * adapter sets no click handling. The item count is the array length, so an empty array shows
 * nothing.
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

import java.io.File;

public class GalleryAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Entries are read by adapter position, so the order of this array is the order on screen.
     */
    private File[] files;

    class GalleryViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        GalleryViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.galleryitem);
        }
    }

    GalleryAdapter(Context context, File[] files) {
        this.files = files;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.files.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createGalleryHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGallery((GalleryViewHolder) holder, position);
    }

    public void bindGallery(GalleryViewHolder galleryViewHolder, int position) {
        // The placeholder also covers views recycled from another position until the new path has
        // loaded.
        Glide.with(this.context).load(this.files[position].getAbsolutePath()).placeholder(R.drawable.piclist_icon_default).into(galleryViewHolder.imageView);
    }

    public GalleryViewHolder createGalleryHolder(ViewGroup viewGroup, int viewType) {
        // Passing the parent with attach false keeps the item's XML layout parameters while
        // RecyclerView does the attaching.
        return new GalleryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gallery_item, viewGroup, false));
    }
}
