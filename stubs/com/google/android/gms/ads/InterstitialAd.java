package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad library's full-screen ad (the registry does not serve that library, and no
 * ad service is reached): a request never loads an ad, so isLoaded() is always false, show() shows
 * nothing and the listener that setAdListener is given is never called. loadAd asks for an ad.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener listener) {
    }

    /**
     * Drops the request; the library loads an ad in the background.
     */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
