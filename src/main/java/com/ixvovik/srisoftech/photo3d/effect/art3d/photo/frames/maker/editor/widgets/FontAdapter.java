/*
 * RecyclerView adapter for font cards, each rendered in its own font loaded from the fonts asset
 * folder. The selected card has a red background with white text; the others are white with black
 * text. A tap reports the position to the hosting activity, which must implement
 * OnFontSelectedListener. The selection then moves and every item is rebound.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.R;

public class FontAdapter extends RecyclerView.Adapter {
    /**
     * Asset file names under fonts/, so a name such as x.ttf is loaded from fonts/x.ttf.
     */
    String[] fontNames;
    Activity activity;
    private final DisplayMetrics metrics;
    private int selectedPosition;
    private LayoutInflater inflater;

    public FontAdapter(Activity activity, String[] fontNames, int selectedPosition) {
        this.fontNames = fontNames;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        metrics = activity.getResources().getDisplayMetrics();
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        return fontNames.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);

    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        bindFontItem((FontAdapter.FontViewHolder) viewHolder, position);

    }

    public void bindFontItem(FontViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // A new Typeface is created from assets on every bind, including the full rebind after
        // each tap.
        Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/" + fontNames[position]);
        holder.nameView.setTypeface(tf);

        // The card's text is never set in this adapter, only its font and colors.
        if (selectedPosition == position) {
            holder.card.setCardBackgroundColor(Color.parseColor("#e11e17"));
            holder.nameView.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.card.setCardBackgroundColor(Color.parseColor("#ffffff"));
            holder.nameView.setTextColor(Color.parseColor("#000000"));
        }

        // The listener is told first, then the selection and a full rebind return the previous
        // card to white.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FontAdapter.OnFontSelectedListener) activity).onFontSelected(position);
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    public FontViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.font_item, null);
        FontViewHolder fontViewHolder = new FontViewHolder(view);
        return fontViewHolder;
    }

    public interface OnFontSelectedListener {
        void onFontSelected(int position);
    }

    class FontViewHolder extends RecyclerView.ViewHolder {
        private final CardView card;
        private final TextView nameView;

        FontViewHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.font_card);
            nameView = itemView.findViewById(R.id.font_text);
            // A third of the screen wide and a fifth tall: 360 by 216 px on a 1080 px screen.
            card.getLayoutParams().width = metrics.widthPixels / 3;
            card.getLayoutParams().height = metrics.widthPixels / 5;
        }
    }
}
