/*
 * Saves a bitmap as a JPEG file at a given path.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapSaver {
    /**
     * Writes the bitmap to path as a JPEG, replacing any file there.
     */
    public static void save(String path, Bitmap bitmap, Context context) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            // Quality 100 is the top JPEG quality; an IOException from opening, writing or closing
            // is only printed, so the caller is not told the save failed.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
