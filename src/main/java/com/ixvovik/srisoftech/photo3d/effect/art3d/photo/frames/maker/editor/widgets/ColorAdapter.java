/*
 * RecyclerView adapter for color swatches given as color strings. Each item paints its card in the
 * parsed color, and only the selected position shows the selection mark. A tap reports the
 * position to the hosting activity, moves the selection there and rebinds every item. The activity
 * passed in must implement OnColorSelectedListener, since the click handler casts it.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.R;

public class ColorAdapter extends RecyclerView.Adapter {
    private final DisplayMetrics metrics;
    Activity activity;
    /**
     * Strings must be in a format Color.parseColor accepts, such as "#RRGGBB"; an unknown format
     * makes binding throw IllegalArgumentException.
     */
    String[] colors;
    /**
     * Comes from the caller; a value outside the list range marks no item.
     */
    private int selectedPosition;
    private LayoutInflater inflater;

    public ColorAdapter(Activity activity, String[] colors, int selectedPosition) {
        this.colors = colors;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        metrics = activity.getResources().getDisplayMetrics();
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);

    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        bindColorItem((ColorAdapter.ColorViewHolder) viewHolder, position);

    }

    public void bindColorItem(ColorViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.card.setCardBackgroundColor(Color.parseColor(colors[position]));

        if (selectedPosition == position) {
            holder.selection.setVisibility(View.VISIBLE);
        } else {
            holder.selection.setVisibility(View.GONE);
        }

        // The position is captured at bind time. The activity is told first, then the selection
        // moves, and notifyDataSetChanged rebinds everything so the old mark is hidden.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ColorAdapter.OnColorSelectedListener) activity).onColorSelected(position);
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    public ColorViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.color_item, null);
        ColorViewHolder colorViewHolder = new ColorViewHolder(view);
        return colorViewHolder;
    }

    public interface OnColorSelectedListener {
        void onColorSelected(int position);
    }

    class ColorViewHolder extends RecyclerView.ViewHolder {
        private final CardView card;
        private final ImageView selection;

        ColorViewHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.color_card);
            selection = itemView.findViewById(R.id.selection);
            // Square cards a seventh of the screen width: 154 px on a 1080 px wide screen.
            card.getLayoutParams().width = metrics.widthPixels / 7;
            card.getLayoutParams().height = metrics.widthPixels / 7;
        }
    }
}
