package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.photopicker.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The video maker's photo picker.
 */
public class PhotoPickerActivity extends AppCompatActivity {
}
