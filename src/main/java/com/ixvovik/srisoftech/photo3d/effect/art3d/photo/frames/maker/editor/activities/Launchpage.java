/*
 * Builds the home grid from parallel arrays of titles, descriptions and images. Each frame
 * category gets one cell, followed by three fixed cells, so any position below the category count
 * is a category. A category tap stores its index and asks any content app for an image. When the
 * result comes back, the image is decoded into photoBitmap and the frame screen opens with the
 * index. Back opens Exit_activity instead of just leaving.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.Exit_activity;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.R;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.customclasses.AppPaths;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.CreationsPage;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.photopicker.activity.PhotoPickerActivity;

import java.io.InputStream;

/**
 * The home screen: one grid cell per frame category of AppPaths.folderNames, then the saved
 * photos, the video maker and the saved videos. photoBitmap is the photo the user picked, read by
 * the frame screens.
 */
public class Launchpage extends AppCompatActivity {
    /**
     * Static, so later screens can read it; every successful pick replaces it.
     */
    public static Bitmap photoBitmap;
    private static final int PICK_PHOTO = 1;
    /**
     * Holds the tapped category from the tap until onActivityResult.
     */
    private int categoryPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launchpage);

        // Three extra slots follow the categories: with 5 categories, Album, Video Maker and My
        // Videos sit at positions 5, 6 and 7.
        final int categories = AppPaths.folderNames.length;
        String[] titles = new String[categories + 3];
        String[] descriptions = new String[categories + 3];
        int[] images = new int[categories + 3];
        for (int i = 0; i < categories; i++) {
            titles[i] = AppPaths.folderNames[i];
            descriptions[i] = "Pick a photo and frame it";
            // Each category shows its first frame, so every category needs at least one frame.
            images[i] = AppPaths.getFrames(AppPaths.folderNames[i])[0];
        }
        titles[categories] = "Album";
        descriptions[categories] = "Your saved photos";
        images[categories] = R.drawable.piclist_icon_default;
        titles[categories + 1] = "Video Maker";
        descriptions[categories + 1] = "Make a video from photos";
        images[categories + 1] = R.drawable.play2;
        titles[categories + 2] = "My Videos";
        descriptions[categories + 2] = "Your saved videos";
        images[categories + 2] = R.drawable.pause2;

        ExpandableHeightGridView gridView = findViewById(R.id.gridView);
        gridView.setExpanded(true);
        gridView.setAdapter(new GridItemAdapter(this, titles, descriptions, images));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map back through the same layout: categories first, then the three
                // fixed cells in order.
                if (position < categories) {
                    categoryPosition = position;
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(intent, PICK_PHOTO);
                } else if (position == categories) {
                    startActivity(new Intent(Launchpage.this, Album.class));
                } else if (position == categories + 1) {
                    startActivity(new Intent(Launchpage.this, PhotoPickerActivity.class));
                } else {
                    startActivity(new Intent(Launchpage.this, CreationsPage.class));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that carries a uri goes on; a cancel does nothing.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                // decodeStream returns null for data that is not an image. If the stream cannot be
                // opened, the catch returns before the frame screen opens.
                photoBitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            Intent intent = new Intent(this, Frames_getting_activity.class);
            // The frame screen reads the category index under this key.
            intent.putExtra("getphotolab_pos", categoryPosition);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // finish() also ends the home screen, so it is off the back stack once Exit_activity
        // opens.
        startActivity(new Intent(this, Exit_activity.class));
        finish();
    }
}
