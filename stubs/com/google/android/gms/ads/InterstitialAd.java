package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad library's full-screen ad (the registry does not serve that library, and no
 * ad service is reached): a request never loads an ad, so a() is always false, b() shows nothing
 * and the listener that a(AdListener) is given is never called. a(AdRequest) asks for an ad.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void a(AdListener listener) {
    }

    public void a(AdRequest request) {
    }

    public boolean a() {
        return false;
    }

    public void b() {
    }
}
