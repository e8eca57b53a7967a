/*
 * Drives a RecyclerView of image paths that the user can reorder by dragging and remove with a
 * cancel button. The adapter keeps the caller's list itself rather than a copy. onItemMove,
 * onItemDismissed and the cancel button therefore change that list in place, and getItems returns
 * it in its current order. A long press on a thumbnail hands its holder to the DragStarter, while
 * moves and dismissals reported through the ItemMoveListener methods edit the list. Plain taps go
 * to the ItemClickListener with the holder's current position.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.photopicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.R;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.photopicker.callback.DragStarter;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.photopicker.callback.ItemMoveListener;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.photopicker.callback.SelectionCallbacks;

import java.util.ArrayList;

public class EditListAdapter extends RecyclerView.Adapter implements ItemMoveListener {
    private ArrayList<String> items;
    private final DragStarter dragStarter;
    private Context context;

    private ItemClickListener listener;

    public EditListAdapter(Context context, DragStarter dragStarter, ArrayList<String> items, ItemClickListener listener) {
        this.dragStarter = dragStarter;
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because every holder comes from inflateViewHolder, which builds only
        // EditViewHolder whatever the viewType.
        bindItem((EditViewHolder) viewHolder, position);
    }

    public void bindItem(final EditViewHolder holder, final int position) {

        Glide.with(context).load(items.get(position)).into(holder.thumbnail);

        // a long press starts dragging the item
        holder.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                dragStarter.startDrag(holder);
                return false;
            }
        });

        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time goes stale after moves and removals, so the
                // holder's adapter position is read when the tap happens. NO_POSITION means the
                // row is being removed or is not laid out yet, and the tap is dropped.
                int current = holder.getAdapterPosition();
                if (current == RecyclerView.NO_POSITION) {
                    return;
                }
                // listener is called without a null check, so the constructor must receive a
                // non-null one.
                listener.onItemClick(current);
            }
        });

        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = holder.getAdapterPosition();
                if (current == RecyclerView.NO_POSITION) {
                    return;
                }
                // Removing index 1 from [A, B, C] leaves [A, C]; notifyDataSetChanged then rebinds
                // every visible row against the shortened list.
                items.remove(current);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Moves the entry and shifts the range between, as the grid shows it. Indices outside the
        // list throw IndexOutOfBoundsException.
        // Returning true reports that the move was applied.
        this.items.add(toPosition, this.items.remove(fromPosition));
        // For [A, B, C, D] with a move from 0 to 2, removing A gives [B, C, D] and inserting at 2
        // gives [B, C, A, D]. notifyItemMoved then shifts that one row without rebinding the
        // others.
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    public EditViewHolder inflateViewHolder(ViewGroup viewGroup, int viewType) {
        return new EditViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.multi_item_edit_swap, viewGroup, false));
    }

    /**
     * Returns the adapter's own list, which reflects every reorder and removal made so far.
     */
    public ArrayList<String> getItems() {
        return items;
    }

    @Override
    public void onItemDismissed(final int position) {
        // notifyItemRemoved lets the rows after the removed one shift up and take their new
        // adapter positions.
        items.remove(position);
        notifyItemRemoved(position);
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public static class EditViewHolder extends RecyclerView.ViewHolder implements SelectionCallbacks {
        public ImageView thumbnail;
        public ImageView cancelButton;

        public EditViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            cancelButton = (ImageView) view.findViewById(R.id.iv_cancel);
        }

        @Override
        public void onItemSelected() {
        }

        @Override
        public void onItemClear() {
        }
    }
}
