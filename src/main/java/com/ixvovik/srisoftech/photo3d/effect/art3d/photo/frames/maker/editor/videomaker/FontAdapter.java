/*
 * Shows font file names as cards, each drawn in its own typeface loaded from the app's assets
 * under "fonts/", with one card highlighted as the current choice. Card size comes from the screen
 * width, read once in the constructor. A tap casts the activity to OnFontClickListener, reports
 * the position, stores it as the new selection and redraws every card. The activity must implement
 * that interface, or the first tap throws ClassCastException.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker;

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
     * Compared against each bound position, so at most one card is highlighted at a time.
     */
    private int selectedPosition;

    public interface OnFontClickListener {
        void onFontSelected(int position);
    }

    Activity activity;
    private final DisplayMetrics displayMetrics;
    String[] fonts;
    private LayoutInflater inflater;

    class FontViewHolder extends RecyclerView.ViewHolder {
        private final CardView card;
        private final TextView text;

        FontViewHolder(View view) {
            super(view);
            this.card = (CardView) view.findViewById(R.id.font_card);
            this.text = (TextView) view.findViewById(R.id.font_text);
            // Sizes follow the screen width, not the parent: a 1080 px wide screen gives cards 360
            // px wide and 216 px high.
            this.card.getLayoutParams().width = FontAdapter.this.displayMetrics.widthPixels / 3;
            this.card.getLayoutParams().height = FontAdapter.this.displayMetrics.widthPixels / 5;
        }
    }

    /**
     * selectedPosition is the position highlighted at start. A value outside 0..length-1
     * highlights nothing until a font is tapped.
     */
    public FontAdapter(Activity activity, String[] fonts, int selectedPosition) {
        this.fonts = fonts;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        // Read once here because every holder created later needs the width for its card size.
        this.displayMetrics = activity.getResources().getDisplayMetrics();
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        // An empty fonts array gives zero items, so the list shows nothing.
        return this.fonts.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createFontHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint({"RecyclerView"}) final int position) {
        bindFont((FontViewHolder) holder, position);
    }

    public void bindFont(FontViewHolder fontViewHolder, @SuppressLint({"RecyclerView"}) final int position) {
        // A new Typeface is built from assets on every bind, so each name must be a file under
        // assets/fonts, or the call fails.
        fontViewHolder.text.setTypeface(Typeface.createFromAsset(this.activity.getAssets(), "fonts/" + this.fonts[position]));
        // The selected font is highlighted with inverted colours
        if (this.selectedPosition == position) {
            fontViewHolder.card.setCardBackgroundColor(Color.parseColor("#e11e17"));
            fontViewHolder.text.setTextColor(Color.parseColor("#ffffff"));
        } else {
            fontViewHolder.card.setCardBackgroundColor(Color.parseColor("#ffffff"));
            fontViewHolder.text.setTextColor(Color.parseColor("#000000"));
        }
        fontViewHolder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((OnFontClickListener) FontAdapter.this.activity).onFontSelected(position);
                FontAdapter.this.selectedPosition = position;
                // A full refresh rebinds every card, which clears the old highlight as well as
                // drawing the new one.
                FontAdapter.this.notifyDataSetChanged();
            }
        });
    }

    public FontViewHolder createFontHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with no parent drops the root's layout attributes, so the card's size is set
        // in FontViewHolder instead.
        return new FontViewHolder(this.inflater.inflate(R.layout.font_item, null));
    }
}
