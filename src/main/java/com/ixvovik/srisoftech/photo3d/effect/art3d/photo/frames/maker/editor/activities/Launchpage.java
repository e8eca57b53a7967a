package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.activities;

import android.graphics.Bitmap;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The home screen. photoBitmap is the photo the user picked, read by the frame screens.
 */
public class Launchpage extends AppCompatActivity {
    public static Bitmap photoBitmap;
}
