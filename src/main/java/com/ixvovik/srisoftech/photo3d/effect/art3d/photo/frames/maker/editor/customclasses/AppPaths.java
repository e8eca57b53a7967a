/*
 * Static lookup tables and locations shared by the editor screens: drawable ids for stickers and
 * frames, font file names, color strings, paths under the external storage root, and a network
 * check. Everything sits in public static fields, so every caller reads and writes the same arrays
 * and strings; the two methods keep no state of their own.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.customclasses;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.R;

import java.io.File;

/**
 * Holds no instance state; all members are static and are used without creating an object.
 */
public class AppPaths {


    /**
     * Not final, so it can be reassigned at runtime, and every reader then sees the new value.
     */
    public static String downloadUrl = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Photo%20Lab%203D%20Effects%2Fphotolabeffects.txt?alt=media&token";
    /**
     * Nine of the ids that also appear in allStickerResIds. The elements are boxed Integer, so
     * Arrays.asList on this array gives a List<Integer> rather than a one-element list holding the
     * array.
     */
    public static final Integer[] stickerResIds = {
            R.drawable.stick_1,
            R.drawable.stick_2,
            R.drawable.stick_3,
            R.drawable.stick_4,
            R.drawable.stick_5,
            R.drawable.stick_6,
            R.drawable.stick_8,
            R.drawable.stick_9,
            R.drawable.stick_10

    };

    /**
     * Returns true only when the platform reports an active network that is connected; with no
     * active network, getActiveNetworkInfo gives null and the result is false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * The full set of 40 sticker drawables, in numeric order; the shorter stickerResIds array is a
     * subset of these ids.
     */
    public static final Integer[] allStickerResIds = {
            R.drawable.stick_1,
            R.drawable.stick_2,
            R.drawable.stick_3,
            R.drawable.stick_4,
            R.drawable.stick_5,
            R.drawable.stick_6,
            R.drawable.stick_7,
            R.drawable.stick_8,
            R.drawable.stick_9,
            R.drawable.stick_10,
            R.drawable.stick_11,
            R.drawable.stick_12,
            R.drawable.stick_13,
            R.drawable.stick_14,
            R.drawable.stick_15,
            R.drawable.stick_16,
            R.drawable.stick_17,
            R.drawable.stick_18,
            R.drawable.stick_19,
            R.drawable.stick_20,
            R.drawable.stick_21,
            R.drawable.stick_22,
            R.drawable.stick_23,
            R.drawable.stick_24,
            R.drawable.stick_25,
            R.drawable.stick_26,
            R.drawable.stick_27,
            R.drawable.stick_28,
            R.drawable.stick_29,
            R.drawable.stick_30,
            R.drawable.stick_31,
            R.drawable.stick_32,
            R.drawable.stick_33,
            R.drawable.stick_34,
            R.drawable.stick_35,
            R.drawable.stick_36,
            R.drawable.stick_37,
            R.drawable.stick_38,
            R.drawable.stick_39,
            R.drawable.stick_40
    };
    /**
     * Twenty-three bare file names with no directory part, so whoever opens them must resolve them
     * against a base location.
     */
    public static final String[] fontFiles = {
            "f0.ttf",
            "f1.ttf",
            "f2.ttf",
            "f3.ttf",
            "f4.ttf",
            "f5.ttf",
            "f6.ttf",
            "f8.ttf",
            "f9.ttf",
            "f10.ttf",
            "f11.ttf",
            "f12.ttf",
            "f13.ttf",
            "f14.ttf",
            "f15.ttf",
            "f16.ttf",
            "f17.ttf",
            "f18.ttf",
            "f19.ttf",
            "f20.ttf",
            "f21.ttf",
            "f22.ttf",
            "f23.ttf"
    };
    /**
     * Forty strings in #RRGGBB form, which Color.parseColor accepts.
     */
    public static final String[] colorHexValues = {
            "#FF0000", // Red
            "#FF5733", // Orange
            "#FF1493", // Pink
            "#C71585", // Medium Violet Red
            "#FFB6C1", // Light Pink
            "#FF6347", // Tomato
            "#FF8C00", // Dark Orange
            "#FFFF00", // Yellow
            "#F0E68C", // Khaki
            "#BDB76B", // Dark Khaki
            "#800000", // Maroon
            "#D2691E", // Chocolate
            "#191970", // Midnight Blue
            "#0000FF", // Blue
            "#00BFFF", // Deep Sky Blue
            "#4682B4", // Steel Blue
            "#7FFFD4", // Aquamarine
            "#008080", // Teal
            "#808000", // Olive
            "#006400", // Dark Green
            "#00FF7F", // Spring Green
            "#ADFF2F", // Green Yellow
            "#4B0082", // Indigo
            "#483D8B", // Dark Slate Blue
            "#800080", // Purple
            "#FF00FF", // Magenta
            "#EE82EE", // Violet
            "#E6E6FA", // Lavender
            "#F08080", // Light Coral
            "#FFA07A", // Light Salmon
            "#000000", // Black
            "#F44336", // Red 500
            "#9C27B0", // Purple 500
            "#3F51B5", // Indigo 500
            "#03A9F4", // Light Blue 500
            "#009688", // Teal 500
            "#8BC34A", // Light Green 500
            "#FFEB3B", // Yellow 500
            "#FF9800", // Orange 500
            "#795548"  // Brown 500
    };

    /**
     * A single folder label, the same string that getFrames compares against.
     */
    public static String[] folderNames = {"Photo Lab"};


    /**
     * Built once, when the class loads, from the external storage root, the platform separator and
     * a fixed folder name; later changes to the storage root are not picked up.
     */
    public static String appFolderPath = Environment.getExternalStorageDirectory() + File.separator + "Photo Lab Effects SS";
    /**
     * A file inside appFolderPath, but built from the same pieces instead of from appFolderPath
     * itself, so the folder name must be edited in both places to stay consistent.
     */
    public static String frameListFilePath = Environment.getExternalStorageDirectory() + File.separator+"Photo Lab Effects SS" + File.separator+"photolabframes.txt";


    /**
     * Six frame drawables. The array itself is handed out by getFrames, so a caller that writes
     * into it changes it for every other caller.
     */
    public static int[] frameResIds = {
            R.drawable.photolab_frame_1,
            R.drawable.photolab_frame_2,
            R.drawable.photolab_frame_3,
            R.drawable.photolab_frame_4,
            R.drawable.photolab_frame_5,
            R.drawable.photolab_frame_6
    };

    /**
     * Every input gets frameResIds: the "Photo Lab" branch and the fallback return the same array.
     * A null folder also reaches the fallback, because equals is called on the literal.
     */
    public static int[] getFrames(String folder) {
        if ("Photo Lab".equals(folder)) {
            return frameResIds;
        }
        return frameResIds;
    }

}
