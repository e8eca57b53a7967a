package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor;

import android.os.CountDownTimer;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.InterstitialAd;

/**
 * The launcher screen. It holds the interstitial ad state that ImageEditing reads.
 */
public class Splashscreen extends AppCompatActivity {
    public static InterstitialAd interstitialAd;
    public static int adCount = 0;
    public static CountDownTimer adTimer;
    public static boolean showAdAfterFirst = false;
}
