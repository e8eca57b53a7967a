package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.activities;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.ClassicWall;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.R;

import java.io.File;

/**
 * Shows the photo just saved ("savedpath"), shares it, or makes it the live wallpaper: the path is
 * stored under "savedphoto", which ClassicWall draws, and the system chooser opens on ClassicWall.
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
        imageView.setImageBitmap(BitmapFactory.decodeFile(savedPath));

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareImage(SavedImage.this, savedPath);
            }
        });
        findViewById(R.id.setwallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferenceManager.getDefaultSharedPreferences(SavedImage.this).edit().putString("savedphoto", savedPath).apply();
                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(SavedImage.this, ClassicWall.class));
                startActivity(intent);
            }
        });
    }

    /**
     * Opens the share chooser on the JPEG, handed over through the app's file provider.
     */
    static void shareImage(Activity activity, String path) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity,
                activity.getPackageName() + ".fileprovider", new File(path)));
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(share, "Share Image"));
    }
}
