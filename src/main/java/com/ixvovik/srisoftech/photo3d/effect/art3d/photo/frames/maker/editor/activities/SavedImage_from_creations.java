/*
 * Decodes the image file at the "savedpath" extra at full size on the main thread. With no extra
 * or an unreadable file, decodeFile returns null and the view stays empty.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.activities;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.R;

/**
 * Shows a photo of the album ("savedpath").
 */
public class SavedImage_from_creations extends AppCompatActivity {
    String savedPath;
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saved_image_from_creations);
        savedPath = getIntent().getStringExtra("savedpath");
        imageView = findViewById(R.id.image);
        imageView.setImageBitmap(BitmapFactory.decodeFile(savedPath));
    }
}
