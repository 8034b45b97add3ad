// Stand-in for the Google Mobile Ads SDK, which can't be had here: an ad's events.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }
}
