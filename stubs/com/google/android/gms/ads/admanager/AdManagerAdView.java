/* Stand-in for the Google Mobile Ads SDK and its ad server (com.google.android.gms.ads): see README. */
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

/**
 * A banner. A load serves the first of its ad sizes; a tap on a loaded ad opens it, and it closes
 * on the next turn of the main looper. Callbacks arrive on the main looper.
 */
public class AdManagerAdView extends ViewGroup {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener adListener = new AdListener() {
    };
    private AppEventListener appEventListener;
    private AdSize[] adSizes;
    private String adUnitId;
    private AdSize servedSize;
    private boolean destroyed;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAppEventListener(AppEventListener appEventListener) {
        this.appEventListener = appEventListener;
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes.clone();
    }

    public void setAdUnitId(String adUnitId) {
        if (this.adUnitId != null) {
            throw new IllegalStateException("The ad unit ID can only be set once on an AdManagerAdView.");
        }
        this.adUnitId = adUnitId;
    }

    public AdSize getAdSize() {
        return servedSize;
    }

    public void loadAd(final AdManagerAdRequest request) {
        handler.post(() -> {
            if (destroyed) {
                return;
            }
            LoadAdError error = AdServer.serve(adUnitId, request);
            if (error != null) {
                adListener.onAdFailedToLoad(error);
            } else {
                servedSize = adSizes[0];
                adListener.onAdLoaded();
            }
        });
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (servedSize == null || destroyed) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            adListener.onAdOpened();
            handler.post(() -> adListener.onAdClosed());
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
