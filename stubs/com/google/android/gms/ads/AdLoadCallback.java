/* Stand-in for the Google Mobile Ads SDK and its ad server (com.google.android.gms.ads): see README. */
package com.google.android.gms.ads;

/** What a full-screen ad's load tells its app; both callbacks are empty until overridden. */
public abstract class AdLoadCallback<T> {
    public void onAdLoaded(T ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
