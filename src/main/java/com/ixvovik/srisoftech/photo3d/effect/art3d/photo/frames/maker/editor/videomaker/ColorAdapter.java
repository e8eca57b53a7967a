/*
 * Shows a row of color swatches built from an array of color strings and tracks which one is
 * selected. Each bound card is tinted from its string and marked when its position equals the
 * selected index. A click reports the position to the host activity, stores it as the new
 * selection and rebinds all items, so only that card keeps the mark. Cards are sized to a seventh
 * of the screen width.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker;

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

    Activity activity;
    private final DisplayMetrics metrics;
    /**
     * Index of the marked swatch. A value that matches no position, such as -1, leaves every
     * swatch unmarked.
     */
    private int selectedIndex;
    private LayoutInflater inflater;
    /**
     * Each entry must be a string Color.parseColor accepts, such as "#FF0000"; anything else
     * throws when that item is bound.
     */
    String[] colors;

    public ColorAdapter(Activity activity, String[] colors, int selectedIndex) {
        this.colors = colors;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        metrics = activity.getResources().getDisplayMetrics();
        this.selectedIndex = selectedIndex;
    }

    public interface OnColorSelectedListener {
        void onColorSelected(int pos);
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        bindColor((ColorViewHolder) holder, position);
    }


    public void bindColor(ColorViewHolder holder, final @SuppressLint("RecyclerView") int position) {
        holder.cardView.setCardBackgroundColor(Color.parseColor(colors[position]));
        if (selectedIndex == position) {
            holder.selectionView.setVisibility(View.VISIBLE);
        } else {
            holder.selectionView.setVisibility(View.GONE);
        }
        // A click needs the activity given to the constructor to implement
        // OnColorSelectedListener, or the cast throws. The listener is told first, then the
        // selection moves and notifyDataSetChanged rebinds every item so the old mark is hidden.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((OnColorSelectedListener) activity).onColorSelected(position);
                selectedIndex = position;
                notifyDataSetChanged();
            }
        });
    }

    public ColorViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.color_item, null);
        ColorViewHolder viewHolder = new ColorViewHolder(view);
        return viewHolder;
    }

    class ColorViewHolder extends RecyclerView.ViewHolder {
        private final CardView cardView;
        private final ImageView selectionView;

        ColorViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.color_card);
            selectionView = (ImageView) itemView.findViewById(R.id.selection);
            // Integer division makes the cards square: on a 1080-pixel-wide screen each side is
            // 1080 / 7 = 154 pixels.
            cardView.getLayoutParams().width = metrics.widthPixels / 7;
            cardView.getLayoutParams().height = metrics.widthPixels / 7;
        }
    }
}
