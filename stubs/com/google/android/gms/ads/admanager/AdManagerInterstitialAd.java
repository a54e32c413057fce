/* Stand-in for the Google Mobile Ads SDK and its ad server (com.google.android.gms.ads): see README. */
package com.google.android.gms.ads.admanager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/**
 * A full-screen ad, shown once. Once shown it is dismissed on the next turn of the main looper.
 * Callbacks arrive on the main looper.
 */
public final class AdManagerInterstitialAd {
    private FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
    };
    private boolean shown;

    private AdManagerInterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdManagerAdRequest request,
                            AdManagerInterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            LoadAdError error = AdServer.serve(adUnitId, request);
            if (error != null) {
                loadCallback.onAdFailedToLoad(error);
            } else {
                loadCallback.onAdLoaded(new AdManagerInterstitialAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void show(Activity activity) {
        final String failure = shown ? "The ad has been shown already."
                : activity.isFinishing() ? "The activity is finishing." : null;
        if (failure == null) {
            shown = true;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (failure != null) {
                fullScreenContentCallback.onAdFailedToShowFullScreenContent(
                        new AdError(AdManagerAdRequest.ERROR_CODE_INTERNAL_ERROR, failure));
                return;
            }
            fullScreenContentCallback.onAdShowedFullScreenContent();
            // Dismissal comes here one looper turn after showing, with no user action; in the SDK
            // it comes only when the user closes the ad.
            handler.post(() -> fullScreenContentCallback.onAdDismissedFullScreenContent());
        });
    }
}
