/* Stand-in for the Google Mobile Ads SDK and its ad server (com.google.android.gms.ads): see README. */
package com.google.android.gms.ads.admanager;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;

/** The ad server: it logs each request it takes under LOG_TAG and fills every valid one. */
final class AdServer {
    static final String LOG_TAG = "AdManagerServer";

    private AdServer() {
    }

    /** Gives null when an ad is served, else why not. */
    static LoadAdError serve(String adUnitId, AdManagerAdRequest request) {
        Log.i(LOG_TAG, "request adUnitId=" + adUnitId + " " + request);
        if (adUnitId == null || adUnitId.isEmpty()) {
            return new LoadAdError(AdManagerAdRequest.ERROR_CODE_INVALID_REQUEST, "No ad unit ID was given.");
        }
        return null;
    }
}
