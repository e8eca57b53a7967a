package com.google.android.gms.ads;

/**
 * Stand-in for the ad library's listener (the registry does not serve that library): the
 * callbacks the app overrides, doing nothing by default.
 */
public class AdListener {
    /**
     * The library's listener has more callbacks; only this one is here.
     */
    public void onAdClosed() {
    }
}
