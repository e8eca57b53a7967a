package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.activities;

import androidx.appcompat.app.AppCompatActivity;

public class SavedImage extends AppCompatActivity {
}
