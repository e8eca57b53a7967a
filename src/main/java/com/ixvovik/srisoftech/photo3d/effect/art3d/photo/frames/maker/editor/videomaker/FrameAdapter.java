package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.R;

/**
 * Shows drawable resource ids as thumbnails. A click reports the list position, not the resource
 * id.
 */
public class FrameAdapter extends RecyclerView.Adapter {
    private OnFrameClickListener listener;
    private Context context;
    private int[] frameIds;

    public interface OnFrameClickListener {
        void onFrameSelected(int i);
    }

    class FrameViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        FrameViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.frame_view);
        }
    }

    FrameAdapter(Context context, int[] iArr) {
        // The context must implement OnFrameClickListener, or construction fails with a
        // ClassCastException.
        this.listener = (OnFrameClickListener) context;
        this.context = context;
        this.frameIds = iArr;
    }

    @Override
    public int getItemCount() {
        return this.frameIds.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createFrameHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder xVar, int i) {
        bindFrame((FrameViewHolder) xVar, i);
    }

    public void bindFrame(FrameViewHolder frameViewHolder, final int i) {
        Glide.with(this.context).load(Integer.valueOf(this.frameIds[i])).thumbnail(0.1f).into(frameViewHolder.imageView);
        frameViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured when the row was bound.
                FrameAdapter.this.listener.onFrameSelected(i);
            }
        });
    }

    public FrameViewHolder createFrameHolder(ViewGroup viewGroup, int i) {
        // Inflated with the parent but attachToRoot false, so frame_item's layout params apply and
        // RecyclerView does the attaching.
        return new FrameViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.frame_item, viewGroup, false));
    }
}
