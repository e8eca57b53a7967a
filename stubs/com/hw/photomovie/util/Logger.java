package com.hw.photomovie.util;

import android.util.Log;

/** Stand-in for the photo-movie library's logger (the library is not served): the platform log. */
public class Logger {
    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
