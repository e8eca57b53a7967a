/*
 * RecyclerView adapter for frame or overlay thumbnails, given as drawable resource ids and loaded
 * with Glide. For FRAMES and OVERLAYS the selected item gets a highlight background; other
 * categories never change it. A tap stores the position and reports it to the hosting activity,
 * which must implement OnFrameSelectedListener. Every item is then rebound.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.R;

public class FrameAdapter extends RecyclerView.Adapter {
    private final DisplayMetrics metrics;
    EditorTypes.Category type;
    private Activity activity;
    /**
     * Starts at 0, so the first item is highlighted before any tap in the two highlighted
     * categories.
     */
    private int selectedPosition;
    private LayoutInflater inflater;
    private Integer[] images;

    public FrameAdapter(Activity activity, Integer[] images, EditorTypes.Category type) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.images = images;
        this.type = type;
        metrics = activity.getResources().getDisplayMetrics();

    }

    @Override
    public int getItemCount() {
        return images.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);

    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        bindFrameItem((FrameAdapter.FrameViewHolder) viewHolder, position);

    }

    public void bindFrameItem(FrameViewHolder holder, @SuppressLint("RecyclerView") final int position) {


        Glide.with(activity).load(images[position]).into(holder.imageView);

        // Both categories follow the same rule: the selection drawable on the selected item and
        // resource 0 on the others. Resource 0 also clears a reused holder.
        switch (type) {
            case FRAMES:
                if (selectedPosition == position) {
                    holder.layout.setBackgroundResource(R.drawable.selection);
                } else {
                    holder.layout.setBackgroundResource(0);
                }
                break;
            case OVERLAYS:
                if (selectedPosition == position) {
                    holder.layout.setBackgroundResource(R.drawable.selection);
                } else {
                    holder.layout.setBackgroundResource(0);
                }
                break;
        }

        // The position is captured at bind time. The rebind after a tap moves the highlight.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPosition = position;
                ((FrameAdapter.OnFrameSelectedListener) activity).onFrameSelected(position);

                notifyDataSetChanged();
            }
        });
    }

    public FrameViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.frames_item, null);
        FrameViewHolder frameViewHolder = new FrameViewHolder(view);
        return frameViewHolder;
    }

    public interface OnFrameSelectedListener {
        void onFrameSelected(int position);
    }

    class FrameViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        RelativeLayout layout;

        FrameViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageview);
            layout = itemView.findViewById(R.id.layout);
            // Square, a sixth of the screen width: 180 px on a 1080 px screen.
            imageView.getLayoutParams().width = metrics.widthPixels / 6;
            imageView.getLayoutParams().height = metrics.widthPixels / 6;
        }
    }
}
