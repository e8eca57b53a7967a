/*
 * Shows the saved .mp4 videos in a two-column grid and opens the tapped one in
 * Saved_video_activity, passing its path as the "share_path" extra. Before opening, it sets the
 * static flags that the player screen reads to decide whether to show its delete button.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Collections;

public class CreationsPage extends AppCompatActivity {
    public static int showDeleteOption = 0;
    RecyclerView recyclerView;
    File[] videoFiles;
    GalleryAdapter galleryAdapter;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appgallery);


        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        recyclerView = findViewById(R.id.galleryview);
        String path = Environment.getExternalStorageDirectory().toString() + "/Photo Lab Effects SS/photolab_video";
        File file = new File(path);
        // Creates the folder if it is missing, so a first run lists an empty folder. listFiles
        // returns null when the path is not a readable directory, and the grid is then left
        // without an adapter.
        file.mkdirs();
        videoFiles = file.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".mp4");
            }
        });
        if (videoFiles != null) {
            // Arrays.asList is backed by the array, so this reverses videoFiles in place; grid
            // positions and array indexes stay in step, which the tap handler relies on.
            Collections.reverse(Arrays.asList(videoFiles));
            galleryAdapter = new GalleryAdapter(CreationsPage.this, videoFiles);
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(CreationsPage.this, 2);
            recyclerView.setLayoutManager( layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(galleryAdapter);
            recyclerView.addOnItemTouchListener(new RecyclerTapListener(getApplicationContext(), new RecyclerTapListener.OnItemTapListener() {
                @Override
                public void onItemTapped(View view, int position) {
                    // showDeleteOption 1 turns the player's delete button on, and openedFromMaker
                    // 0 stops the player from hiding it again.
                    showDeleteOption = 1;
                    VideoMaker.openedFromMaker = 0;
                    Intent intent = new Intent(getApplicationContext(), Saved_video_activity.class);
                    intent.putExtra("share_path", videoFiles[position].getAbsolutePath());
                    startActivity(intent);

                }
            }));
        }
    }


}
