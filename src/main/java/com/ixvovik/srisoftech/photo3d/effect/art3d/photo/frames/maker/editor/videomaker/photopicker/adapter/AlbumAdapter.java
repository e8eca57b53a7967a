/*
 * Feeds a list of albums to an AdapterView, one row per AlbumItem showing its name, path and cover
 * image. Row, cover and arrow-icon sizes are computed once in the constructor from the screen
 * width of the Activity passed as context, and are applied only when a row view is first inflated.
 * getView reuses rows through a view holder kept in the view's tag, binds the item at the given
 * position and passes row clicks to the AlbumListener set by setListener, if one is set.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.R;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.photopicker.model.AlbumItem;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.photopicker.callback.AlbumListener;

import java.io.File;
import java.util.ArrayList;

public class AlbumAdapter extends ArrayAdapter<AlbumItem> {
    /**
     * Replaced in the constructor by the caller's list, which is also handed to the superclass, so
     * getView reads the same entries that ArrayAdapter counts.
     */
    ArrayList<AlbumItem> items = new ArrayList<>();
    int itemLayoutRes;
    Context context;
    AlbumListener listener;
    int rowHeight = 0, imageSize = 0, iconSize = 0;

    /**
     * context must be an Activity, since it is cast here for the display metrics and in getView
     * for the layout inflater; any other Context throws ClassCastException.
     */
    public AlbumAdapter(Context context, int itemLayoutRes, ArrayList<AlbumItem> items) {
        super(context, itemLayoutRes, items);
        this.itemLayoutRes = itemLayoutRes;
        this.context = context;
        this.items = items;
        // sizes are derived from the screen width
        rowHeight = getDisplayMetrics((Activity) context).widthPixels / 2;
        // On a 1080-pixel-wide screen this gives rows 540 high, covers 360 square and, below, a
        // next icon of 540 / 4 = 135 square.
        imageSize = getDisplayMetrics((Activity) context).widthPixels / 3;
        iconSize = rowHeight / 4;
    }

    /**
     * Fills a fresh DisplayMetrics from the window's default display, so widthPixels is the
     * current screen width in pixels.
     */
    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    public void setListener(AlbumListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AlbumViewHolder holder;
        // View lookups and sizing happen only on inflation; a recycled view keeps its sizes, and
        // its holder comes back from the tag.
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(itemLayoutRes, parent, false);
            holder = new AlbumViewHolder();
            holder.nameText = convertView.findViewById(R.id.name_album);
            holder.pathText = convertView.findViewById(R.id.path_album);
            holder.iconView = convertView.findViewById(R.id.icon_album);
            holder.nextIcon = convertView.findViewById(R.id.iconNext);
            holder.rootLayout = convertView.findViewById(R.id.layoutRoot);
            holder.rootLayout.getLayoutParams().height = rowHeight;
            holder.iconView.getLayoutParams().width = imageSize;
            holder.iconView.getLayoutParams().height = imageSize;
            holder.nextIcon.getLayoutParams().width = iconSize;
            holder.nextIcon.getLayoutParams().height = iconSize;
            convertView.setTag(holder);

        } else {
            holder = (AlbumViewHolder) convertView.getTag();
        }

        final AlbumItem item = items.get(position);
        holder.nameText.setText(item.getName());
        holder.pathText.setText(item.getPath());
        // load the album cover file with a default placeholder
        Glide.with(context).load(new File(item.getImagePath())).placeholder(R.drawable.piclist_icon_default).into(holder.iconView);

        // The listener is set again on every bind, so a recycled row reports its current position;
        // clicks before setListener is called are ignored.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAlbumClick(position);
                }
            }
        });

        return convertView;
    }

    static class AlbumViewHolder {
        TextView nameText;
        TextView pathText;
        ImageView iconView;
        ImageView nextIcon;
        RelativeLayout rootLayout;
    }

}
