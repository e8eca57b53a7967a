/*
 * Shared base for the movie screen's horizontal item panels: after inflation it finds its
 * RecyclerView by the id the subclass passes in. setItemList builds an adapter that inflates
 * movie_item rows and defers display and taps to the subclass's bindItem and onSelect. Order
 * matters: onFinishInflate must have run before setItemList, since list is set there. show and
 * hide only toggle visibility.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.R;

import java.util.List;

/**
 * A panel of the movie screen: a row of items (layout movie_item) in the list with the given id; a
 * tapped item goes to onSelect. The filters and the transitions panels are its two kinds.
 */
public abstract class MoviePanelView<T> extends FrameLayout {
    private final int listId;
    private RecyclerView list;

    MoviePanelView(Context context, AttributeSet attrs, int listId) {
        super(context, attrs);
        this.listId = listId;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // listId comes from the subclass constructor; the child view can only be found once
        // inflation is done, which is why the lookup waits until here.
        list = findViewById(listId);
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    public void setItemList(final List<T> items) {
        // Each call installs a fresh adapter over the given list; items is held rather than
        // copied, so later changes to it show only when rows are rebound.
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // An empty anonymous ViewHolder is enough, since binding looks up the image and
                // name views each time.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.movie_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final T item = items.get(position);
                bindItem((ImageView) holder.itemView.findViewById(R.id.item_image), (TextView) holder.itemView.findViewById(R.id.item_name), item);
                // The listener is reset on every bind because a recycled row may have shown a
                // different item; the item captured here is this position's.
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onSelect(item);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
    }

    // Shows the item in its row's picture and name.
    abstract void bindItem(ImageView image, TextView name, T item);

    // Hands the tapped item to the panel's callback.
    abstract void onSelect(T item);

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
