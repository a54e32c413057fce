/* Stand-in for the Google Mobile Ads SDK and its ad server (com.google.android.gms.ads): see README. */
package com.google.android.gms.ads;

/** What a shown full-screen ad tells its app; every callback is empty until overridden. */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
