/*
 * Feeds album images to a grid, one square cell per AlbumItem. The cell side is a third of the
 * screen width of the Activity passed as context. It is computed once in the constructor and
 * applied to the root, the image and the overlay click view only when a cell is first inflated.
 * getView reuses cells through a holder kept in the view's tag, loads each image path with Glide
 * and hands the tapped AlbumItem itself, not its position, to the ThumbnailListener set by
 * setListener.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.photopicker.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.R;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.photopicker.model.AlbumItem;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.photopicker.callback.ThumbnailListener;

import java.util.ArrayList;

public class ThumbnailAdapter extends ArrayAdapter<AlbumItem> {
    ArrayList<AlbumItem> items = new ArrayList<>();
    int itemLayoutRes;
    Context context;
    ThumbnailListener listener;
    int itemSize = 0;

    /**
     * context must be an Activity, since it is cast here and in getView; on a 1080-pixel-wide
     * screen each cell comes out 360 pixels square.
     */
    public ThumbnailAdapter(Context context, int itemLayoutRes, ArrayList<AlbumItem> items) {
        super(context, itemLayoutRes, items);
        this.itemLayoutRes = itemLayoutRes;
        this.context = context;
        this.items = items;
        // three items per screen width
        itemSize = getDisplayMetrics((Activity) context).widthPixels / 3;
    }

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    public void setListener(ThumbnailListener listener) {
        this.listener = listener;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThumbnailViewHolder holder;
        // Lookups and sizing run only for a new view; a recycled cell keeps its sizes and returns
        // its holder from the tag.
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(itemLayoutRes, parent, false);
            holder = new ThumbnailViewHolder();
            holder.imageView = convertView.findViewById(R.id.imageItem);
            holder.clickView = convertView.findViewById(R.id.click);
            holder.rootLayout = convertView.findViewById(R.id.layoutRoot);
            holder.rootLayout.getLayoutParams().height = itemSize;
            holder.imageView.getLayoutParams().width = itemSize;
            holder.imageView.getLayoutParams().height = itemSize;
            holder.clickView.getLayoutParams().width = itemSize;
            holder.clickView.getLayoutParams().height = itemSize;
            convertView.setTag(holder);
        } else {
            holder = (ThumbnailViewHolder) convertView.getTag();
        }

        final AlbumItem item = items.get(position);
        // load the image with a default placeholder
        Glide.with(context).load(item.getImagePath()).placeholder(R.drawable.piclist_icon_default).into(holder.imageView);


        // Set again on every bind, so the captured item matches the cell's current row; taps
        // before setListener is called do nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onThumbnailClick(item);
                }
            }
        });
        return convertView;
    }

    static class ThumbnailViewHolder {
        ImageView imageView;
        ImageView clickView;
        RelativeLayout rootLayout;
    }

}
