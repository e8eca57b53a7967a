package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad library's full-screen ad (the registry does not serve that library, and no
 * ad service is reached): a request never loads an ad, so a() is always false and b() shows
 * nothing. a(AdListener) sets the listener, a(AdRequest) asks for an ad.
 */
public class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void a(AdListener listener) {
        adListener = listener;
    }

    public void a(AdRequest request) {
    }

    public boolean a() {
        return false;
    }

    public void b() {
    }
}
