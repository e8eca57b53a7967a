package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.activities;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.R;

import java.io.File;

/**
 * Shows a photo of the album ("savedpath"), shares it or deletes it; Album reloads its folder on
 * resume, so a deleted photo leaves the grid.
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

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SavedImage.shareImage(SavedImage_from_creations.this, savedPath);
            }
        });
        findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new File(savedPath).delete();
                finish();
            }
        });
    }
}
