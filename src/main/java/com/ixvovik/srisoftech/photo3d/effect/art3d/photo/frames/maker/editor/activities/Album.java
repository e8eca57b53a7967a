/*
 * Shows the .jpg, .jpeg and .png files of one external-storage folder in a grid, newest first, and
 * opens a tapped image in SavedImage_from_creations with its path. loadFiles and onResume both
 * fill the static files array and the static savedPaths list from the folder listing, in the same
 * sorted order, after savedPaths has been emptied. The inner ImageGridAdapter takes its count and
 * image paths from savedPaths and sizes each cell from metrics. onCreate sets up the toolbar,
 * metrics and the first listing before it creates the adapter, and onResume then re-lists and
 * calls notifyDataSetChanged.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class Album extends AppCompatActivity {
    /**
     * Static, so it is shared by every Album instance and outlives the activity; each reload
     * empties it first, otherwise the same paths would be appended again.
     */
    public static ArrayList<String> savedPaths = new ArrayList();

    /**
     * Sorted listing of the folder; files[i] and savedPaths.get(i) name the same file, because the
     * paths are copied in array order.
     */
    static File[] files;
    Toolbar toolbar;
    /**
     * Filled in onCreate before the adapter exists; getView reads widthPixels to size each cell.
     */
    DisplayMetrics metrics;
    TextView emptyView;
    private ImageGridAdapter adapter;
    GridView gridView;

    @Override
    public void setSupportActionBar(@Nullable Toolbar toolbar) {
        getDelegate().setSupportActionBar(toolbar);
    }

    @Override
    public ActionBar getSupportActionBar() {
        return getDelegate().getSupportActionBar();
    }

    /**
     * Appends to savedPaths without clearing it, so the caller must empty the list first, as
     * onCreate does. If the folder is not a directory, nothing is added and files keeps its
     * previous value.
     */
    public void loadFiles() {
        File folder = new File(Environment
                                     .getExternalStorageDirectory(), "/Photo Lab Effects SS/");

        if (folder.isDirectory()) {
            files = folder.listFiles(new FilenameFilter() {
                public boolean accept(File dir, String filename) {
                    // endsWith is case-sensitive, so a name such as "IMG.JPG" is not listed.
                    return (filename.endsWith(".jpg") || filename.endsWith(".jpeg") || filename.endsWith(
                            ".png"));
                }
            });
            // listFiles returns null when the folder cannot be read, and the empty array lets the
            // sort and the loop run without an exception.
            if (files == null) files = new File[0];
            // Orders newest first: with lastModified values of 2000 and 1000, compare returns -1,
            // so the 2000 file comes first. Equal times return 0, and because Arrays.sort on
            // objects is stable those files keep their listing order.
            Arrays.sort(files, new Comparator<File>() {
                public int compare(File first, File second) {
                    if (first.lastModified() > second.lastModified()) {
                        return -1;
                    }
                    if (first.lastModified() < second.lastModified()) {
                        return 1;
                    }
                    return 0;
                }
            });
            for (File file : files) {
                savedPaths.add(file.getAbsolutePath());
            }
        }
    }

    public void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar); // Sets Toolbar to act as the ActionBar for this Activity window.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.album_layout);
        setupToolbar();
        metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(this.metrics);
        // removeAll with the list itself removes every element, leaving savedPaths empty before
        // loadFiles refills it.
        savedPaths.removeAll(savedPaths);
        loadFiles();
        gridView = findViewById(R.id.sdcard);
        this.emptyView = findViewById(R.id.textempty);
        this.gridView.invalidateViews();
        // Created after loadFiles and metrics, so the first getCount and getView calls see a
        // filled list and a known screen width.
        this.adapter = new ImageGridAdapter(this);
        gridView.setAdapter(this.adapter);
        // The empty view appears when getCount is 0, that is, when the folder is missing, cannot
        // be listed (listFiles gives null, e.g. without the storage permission) or holds no
        // matching files.
        gridView.setEmptyView(emptyView);

    }


    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }


    protected void onResume() {

        super.onResume();
        // onResume also runs straight after onCreate, so on first start the list is built twice;
        // this clearing step prevents each path from appearing twice.
        savedPaths.removeAll(savedPaths);
        File folder = new File(Environment.getExternalStorageDirectory(), "/Photo Lab Effects SS/");
        if (folder.isDirectory()) {
            files = folder.listFiles(new FilenameFilter() {
                public boolean accept(File dir, String filename) {
                    return (filename.endsWith(".jpg") || filename.endsWith(".jpeg") || filename.endsWith(
                            ".png"));
                }
            });
            if (files == null) files = new File[0];
            Arrays.sort(files, new Comparator<File>() {
                public int compare(File first, File second) {
                    if (first.lastModified() > second.lastModified()) {
                        return -1;
                    }
                    if (first.lastModified() < second.lastModified()) {
                        return 1;
                    }
                    return 0;
                }
            });
            for (File file : files) {
                savedPaths.add(file.getAbsolutePath());
            }
        }
        // Makes the grid ask getCount and getView again. The adapter is not null here because
        // onCreate always runs before onResume.
        adapter.notifyDataSetChanged();
    }


    /**
     * Adapter over the shared savedPaths list; positions index that list directly.
     */
    public class ImageGridAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        Context context;

        ImageGridAdapter(Album album) {
            this.context = album;
            this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return savedPaths.size();
        }

        public Object getItem(int position) {
            // Returns the File at the same position as savedPaths, since both are filled in one
            // order.
            return files[position];
        }

        public long getItemId(int position) {
            // The row position is used as the id.
            return position;
        }

        @SuppressLint({"ViewHolder", "InflateParams"})
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A new item view is inflated on every call and the recycled view is ignored, which is
            // what the ViewHolder lint suppression covers.
            ItemHolder holder = new ItemHolder();
            View itemView = this.inflater.inflate(R.layout.grid_item, null);
            holder.image = itemView.findViewById(R.id.imageView1);
            holder.card = itemView.findViewById(R.id.cardView);
            // Square cell of half the screen width: on a screen 1080 pixels wide each card is 540
            // by 540.
            holder.card.getLayoutParams().width = metrics.widthPixels / 2;
            holder.card.getLayoutParams().height = metrics.widthPixels / 2;
            // Glide decodes the file off the main thread and places it in the ImageView when it is
            // ready.
            Glide.with(context).load(new File(savedPaths.get(position))).into(holder.image);
            // The final position is captured, so the click sends the path for this cell under the
            // "savedpath" extra.
            holder.image.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent(Album.this, SavedImage_from_creations.class);
                    intent.putExtra("savedpath", savedPaths.get(position));
                    Album.this.startActivity(intent);
                }
            });
            return itemView;
        }

        class ItemHolder {
            CardView card;
            ImageView image;
        }

    }


}
