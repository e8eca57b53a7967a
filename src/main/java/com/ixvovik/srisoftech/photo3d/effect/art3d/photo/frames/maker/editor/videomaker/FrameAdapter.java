/*
 * Shows frame images given as drawable resource ids, loaded through Glide, and sends a tapped
 * image's position to the context as the frame choice. The constructor casts the context to
 * OnFrameClickListener, so the context must implement it. No selection or highlight is kept here.
 * Each bind replaces the image's click listener, so a recycled view reports only its latest
 * position.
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

public class FrameAdapter extends RecyclerView.Adapter {
    private OnFrameClickListener listener;
    private Context context;
    private int[] frameIds;

    public interface OnFrameClickListener {
        void onFrameSelected(int position);
    }

    class FrameViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        FrameViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.frame_view);
        }
    }

    FrameAdapter(Context context, int[] frameIds) {
        // The cast happens at construction, so a context without the interface fails here with
        // ClassCastException rather than on a tap.
        this.listener = (OnFrameClickListener) context;
        this.context = context;
        this.frameIds = frameIds;
    }

    @Override
    public int getItemCount() {
        return this.frameIds.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createFrameHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFrame((FrameViewHolder) holder, position);
    }

    public void bindFrame(FrameViewHolder frameViewHolder, final int position) {
        // thumbnail(0.1f) first shows a copy at one tenth of the target size while the full image
        // loads.
        Glide.with(this.context).load(this.frameIds[position]).thumbnail(0.1f).into(frameViewHolder.imageView);
        frameViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is fixed when the view was bound, not looked up at tap time.
                FrameAdapter.this.listener.onFrameSelected(position);
            }
        });
    }

    public FrameViewHolder createFrameHolder(ViewGroup viewGroup, int viewType) {
        // Passing the parent with attach false keeps the item's XML layout parameters without
        // adding the view twice, since RecyclerView attaches it itself.
        return new FrameViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.frame_item, viewGroup, false));
    }
}
