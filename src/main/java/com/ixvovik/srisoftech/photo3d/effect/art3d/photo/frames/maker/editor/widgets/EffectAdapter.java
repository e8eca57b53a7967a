/*
 * RecyclerView adapter for effect thumbnails, each with a name under it. Items come from the
 * parallel thumbnail list and names array. The category decides whether the selected item gets a
 * highlight background. A tap on a thumbnail stores the position and reports it to the hosting
 * activity, which must implement OnEffectSelectedListener. Every item is then rebound.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.R;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.customclasses.CustomTextview;

import java.util.ArrayList;

public class EffectAdapter extends RecyclerView.Adapter {
    EditorTypes.Category type;
    /**
     * Indexed by the same position as thumbnails, so it needs at least as many entries. The item
     * count comes from the list alone.
     */
    String[] names;
    private ArrayList<Bitmap> thumbnails;
    private Activity activity;
    /**
     * Starts at 0, so the first item is highlighted before any tap when the category is EFFECTS.
     */
    private int selectedPosition;
    private LayoutInflater inflater;
    private final DisplayMetrics metrics;

    public EffectAdapter(Activity activity, ArrayList<Bitmap> thumbnails, String[] names, EditorTypes.Category type) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.thumbnails = thumbnails;
        this.type = type;
        metrics = activity.getResources().getDisplayMetrics();
        this.names = names;

    }

    @Override
    public int getItemCount() {
        return thumbnails.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);

    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        bindEffectItem((EffectAdapter.EffectViewHolder) viewHolder, position);

    }

    public void bindEffectItem(EffectViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.thumbnail.setImageBitmap(thumbnails.get(position));
        holder.nameView.setText(names[position]);

        // Only EFFECTS sets a background: the selection drawable on the selected item, or resource
        // 0 to clear a reused holder. Any other category leaves the inflated background.
        switch (type) {
            case EFFECTS:
                if (selectedPosition == position) {
                    holder.layout.setBackgroundResource(R.drawable.selection);
                } else {
                    holder.layout.setBackgroundResource(0);
                }
                break;
        }

        // The selection is updated before the activity is told. The full rebind then moves the
        // highlight.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPosition = position;
                ((EffectAdapter.OnEffectSelectedListener) activity).onEffectSelected(position);

                notifyDataSetChanged();
            }
        });
    }

    public EffectViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.effect_item, null);
        EffectViewHolder effectViewHolder = new EffectViewHolder(view);
        return effectViewHolder;
    }

    public interface OnEffectSelectedListener {
        void onEffectSelected(int position);
    }

    class EffectViewHolder extends RecyclerView.ViewHolder {
        private final ImageView thumbnail;
        LinearLayout layout;
        CustomTextview nameView;

        EffectViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imageview);
            layout = itemView.findViewById(R.id.layout);
            nameView = itemView.findViewById(R.id.effect_name);
            // Square thumbnails a sixth of the screen width: 180 px on a 1080 px screen.
            thumbnail.getLayoutParams().width = metrics.widthPixels / 6;
            thumbnail.getLayoutParams().height = metrics.widthPixels / 6;
        }
    }
}
