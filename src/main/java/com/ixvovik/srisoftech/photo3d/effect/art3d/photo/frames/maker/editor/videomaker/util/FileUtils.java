/*
 * Manages the app's folders under "Photo Lab Effects SS" on external storage. It creates the input
 * and video subfolders, returns their paths after creating them when absent, and deletes files or
 * whole folder trees.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.videomaker.util;

import android.os.Environment;

import java.io.File;

public class FileUtils {
    public static void createFolders() {
        String[] subfolders = {"/.image_input", "/photolab_video",};

        for (String subfolder : subfolders) {
            File folder = new File(Environment.getExternalStorageDirectory() + "/Photo Lab Effects SS" + subfolder);
            if (!folder.exists()) {
                // mkdirs also creates the missing parent folder, so one call builds the full path.
                folder.mkdirs();
            }
        }
    }

    public static void deleteRecursively(File file) {
        // Null, non-writable and missing files are skipped silently. Children are deleted before
        // their folder, because a folder can only be deleted once it is empty.
        if (file != null && file.canWrite() && file.exists()) {
            if (file.isDirectory()) {
                File[] listFiles = file.listFiles();
                if (listFiles != null) {
                    for (File child : listFiles) {
                        deleteRecursively(child);
                    }
                }
            }
            file.delete();
        }
    }
    public static String getImageInputFolder() {
        File folder = new File(Environment.getExternalStorageDirectory() + "/Photo Lab Effects SS/.image_input");
        if (!folder.exists()) {
            // mkdir creates only the last level, so it fails when the parent folder is absent. The
            // path is returned either way, whether or not the folder now exists.
            folder.mkdir();
        }
        return Environment.getExternalStorageDirectory() + "/Photo Lab Effects SS/.image_input";
    }

    /**
     * Empties a folder but keeps the folder itself; a plain file passed in is left untouched.
     */
    public static void deleteContents(File file) {
        if (file != null && file.canWrite() && file.exists()) {
            if (file.isDirectory()) {
                File[] listFiles = file.listFiles();
                if (listFiles != null) {
                    for (File child : listFiles) {
                        deleteRecursively(child);
                    }
                }
            }
        }
    }

    public static String getVideoFolder() {
        File folder = new File(Environment.getExternalStorageDirectory() + "/Photo Lab Effects SS/photolab_video");
        if (!folder.exists()) {
            // As with the input folder, this depends on the parent already existing, which
            // createFolders ensures.
            folder.mkdir();
        }
        return Environment.getExternalStorageDirectory() + "/Photo Lab Effects SS/photolab_video";
    }
}
