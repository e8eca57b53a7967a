/*
 * Feeds a grid of items to an Android AdapterView. Each cell shows a title, a description and an
 * image taken from three parallel arrays at the same position. getView inflates gridview_layout
 * only when no view is passed in for reuse, then fills the cell's three child views.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.R;

public class GridItemAdapter extends BaseAdapter {
    private Context context;
    private final int[] images;
    private final String[] titles;
    private final String[] descriptions;

    public GridItemAdapter(Context context, String[] titles, String[] descriptions, int[] images) {
        this.context = context;
        this.images = images;
        this.titles = titles;
        this.descriptions = descriptions;
    }

    @Override
    public int getCount() {
        // The item count comes from titles alone, so descriptions and images must each hold at
        // least as many entries, or getView throws ArrayIndexOutOfBoundsException.
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        View grid;
        if(view == null){
            grid = new View(context);
            // This inflate call has a null parent, so no parent layout params are applied. Its
            // result replaces the plain View created on the line above.
            grid = inflater.inflate(R.layout.gridview_layout,null);
        }else{
            grid = view;
        }
        // a recycled view must be filled with the current item as well
        TextView textView =  grid.findViewById(R.id.android_gridview_text);
        TextView textView1 = grid.findViewById(R.id.subtextViewAndroid);
        ImageView imageView = grid.findViewById(R.id.android_gridview_image);
        textView.setText(titles[position]);
        textView1.setText(descriptions[position]);
        imageView.setImageResource(images[position]);
        return grid;
    }
}
