/* Stand-in for the Google Mobile Ads SDK and its ad server (com.google.android.gms.ads): see README. */
package com.google.android.gms.ads;

/** What a banner tells its app; every callback is empty until overridden. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
