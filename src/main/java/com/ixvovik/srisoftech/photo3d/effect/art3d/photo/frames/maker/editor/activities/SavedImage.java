/*
 * Displays a saved photo decoded from the path in the intent and offers it as a live wallpaper.
 * The path is written to the default shared preferences before the chooser intent starts, so the
 * wallpaper can already find it when the user confirms. apply() writes to disk in the background
 * but updates the in-memory preferences at once.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.activities;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.ClassicWall;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.R;

/**
 * Shows the photo just saved ("savedpath") and makes it the live wallpaper: the path is stored
 * under "savedphoto", which ClassicWall draws, and the system chooser opens on ClassicWall.
 */
public class SavedImage extends AppCompatActivity {
    String savedPath;
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saved_image);
        savedPath = getIntent().getStringExtra("savedpath");
        imageView = findViewById(R.id.image);
        // decodeFile returns null for a missing or unreadable path, and the image view then shows
        // nothing.
        imageView.setImageBitmap(BitmapFactory.decodeFile(savedPath));

        findViewById(R.id.setwallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each press overwrites the stored path, so the wallpaper shows the photo set
                // last.
                PreferenceManager.getDefaultSharedPreferences(SavedImage.this).edit().putString("savedphoto", savedPath).apply();
                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(SavedImage.this, ClassicWall.class));
                startActivity(intent);
            }
        });
    }
}
