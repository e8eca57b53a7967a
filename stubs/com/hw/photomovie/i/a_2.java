package com.hw.photomovie.i;

import android.content.res.Resources;

/**
 * Stand-in for the photo-movie library's resource holder (the library is not served): the one
 * instance, c(). Drawing here loads no shaders from the app's resources, so a(resources) keeps
 * nothing.
 */
public class a_2 {
    private static final a_2 instance = new a_2();

    public static a_2 c() {
        return instance;
    }

    public void a(Resources resources) {
    }
}
