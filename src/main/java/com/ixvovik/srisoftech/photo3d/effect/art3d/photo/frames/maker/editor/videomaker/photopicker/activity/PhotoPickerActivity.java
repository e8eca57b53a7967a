/*
 * Lists the device's images grouped into albums, shows one album's photos in a grid, and collects
 * the paths of tapped photos for the next screen. onCreate fills albums and albumPhotos once from
 * the media store before the adapters are built, so both adapters start with their data. photos is
 * the single list the grid adapter holds, and each album tap refills it in place. The album list
 * and the grid share the screen with only one visible at a time, and onBackPressed reads which one
 * to decide whether to leave. selectedPaths keeps growing across albums until "next" sends it.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.photopicker.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.R;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.photopicker.adapter.AlbumAdapter;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.photopicker.adapter.ThumbnailAdapter;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.photopicker.callback.AlbumListener;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.photopicker.callback.ThumbnailListener;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.photopicker.model.AlbumItem;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The video maker's photo picker: the albums of the device's images, then an album's photos; each
 * tapped photo joins the selection, and "next" hands the chosen paths to SwapAndEditActivity.
 */
public class PhotoPickerActivity extends AppCompatActivity implements AlbumListener, ThumbnailListener {
    /**
     * One entry per folder, in the order its newest image came out of the query; each entry is
     * that folder's first (newest) photo, so it doubles as the album's cover.
     */
    private final ArrayList<AlbumItem> albums = new ArrayList<>();
    // Photos of each album, keyed by the album's folder path.
    private final HashMap<String, ArrayList<AlbumItem>> albumPhotos = new HashMap<>();
    /**
     * Backing list of thumbnailAdapter; it is cleared and refilled rather than replaced, because
     * the adapter keeps this same reference.
     */
    private final ArrayList<AlbumItem> photos = new ArrayList<>();
    /**
     * Paths in tap order, across any albums visited; nothing removes a path, so a photo tapped
     * twice is listed twice.
     */
    private final ArrayList<String> selectedPaths = new ArrayList<>();
    private ListView albumList;
    private GridView photoGrid;
    private ThumbnailAdapter thumbnailAdapter;
    private TextView countText;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.photo_picker);
        // A new selection starts clean: no frame or captured path of an earlier run is left.
        FileUtils.createFolders();
        FileUtils.deleteContents(new File(FileUtils.getImageInputFolder()));
        SwapAndEditActivity.capturedImagePaths.clear();
        // Must run before the adapters below are built, since they are given albums and photos as
        // they stand; photos stays empty until an album is tapped.
        loadAlbums();
        albumList = findViewById(R.id.list_album);
        photoGrid = findViewById(R.id.grid_photo);
        countText = findViewById(R.id.txt_count);
        AlbumAdapter albumAdapter = new AlbumAdapter(this, R.layout.album_item, albums);
        albumAdapter.setListener(this);
        albumList.setAdapter(albumAdapter);
        thumbnailAdapter = new ThumbnailAdapter(this, R.layout.thumbnail_item, photos);
        thumbnailAdapter.setListener(this);
        photoGrid.setAdapter(thumbnailAdapter);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.iv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PhotoPickerActivity.this, SwapAndEditActivity.class);
                // The whole selection, possibly empty, goes under the "IMAGE" key; this activity
                // is not finished, so coming back keeps the earlier selection.
                intent.putStringArrayListExtra("IMAGE", selectedPaths);
                startActivity(intent);
            }
        });
    }

    // Groups the device's images by folder, newest first, so each album's first photo is its cover.
    private void loadAlbums() {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        // Rows arrive newest first, so the first row seen for a folder makes that folder's album
        // entry; e.g. images a (newest) and b both in /x give one album with cover a and a list
        // [a, b].
        while (cursor.moveToNext()) {
            String imagePath = cursor.getString(0);
            // The album key is the file's parent directory, not the bucket name, so two folders
            // with the same display name stay separate albums.
            String folder = new File(imagePath).getParent();
            AlbumItem photo = new AlbumItem(cursor.getString(1), folder, imagePath);
            ArrayList<AlbumItem> list = albumPhotos.get(folder);
            if (list == null) {
                list = new ArrayList<>();
                albumPhotos.put(folder, list);
                albums.add(photo);
            }
            list.add(photo);
        }
        cursor.close();
    }

    @Override
    public void onAlbumClick(int position) {
        photos.clear();
        // position indexes albums, which holds exactly the folders that are keys of albumPhotos,
        // so the lookup finds that folder's list, which is then copied into photos.
        photos.addAll(albumPhotos.get(albums.get(position).getPath()));
        thumbnailAdapter.notifyDataSetChanged();
        // Hiding the list and showing the grid is the state onBackPressed checks to step back out.
        albumList.setVisibility(View.GONE);
        photoGrid.setVisibility(View.VISIBLE);
    }

    @Override
    public void onThumbnailClick(AlbumItem item) {
        selectedPaths.add(item.getImagePath());
        // E.g. after three taps the label reads "3 selected".
        countText.setText(selectedPaths.size() + " selected");
    }

    // From an album's photos, back returns to the albums; from the albums it leaves the picker.
    @Override
    public void onBackPressed() {
        if (photoGrid.getVisibility() == View.VISIBLE) {
            photoGrid.setVisibility(View.GONE);
            albumList.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }
}
