/* Stand-in for the Amazon Publisher Services SDK and its bid server (com.amazon.device.ads): see README. */
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;

/**
 * A bid for its sizes at the bid server, which bids on every valid request. With auto refresh it
 * bids again every that many seconds, into the same callback, until stop(). Callbacks arrive on
 * the main looper.
 */
public final class DTBAdRequest {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DTBAdSize[] sizes = new DTBAdSize[0];
    private int autoRefreshSeconds;

    public void setSizes(DTBAdSize... sizes) {
        this.sizes = sizes.clone();
    }

    public void setAutoRefresh(int seconds) {
        this.autoRefreshSeconds = seconds;
    }

    public void loadAd(final DTBAdCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                bid(callback);
                if (autoRefreshSeconds > 0) {
                    handler.postDelayed(this, autoRefreshSeconds * 1000L);
                }
            }
        });
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    private void bid(DTBAdCallback callback) {
        Log.i(AdRegistration.LOG_TAG, "bid for " + Arrays.toString(sizes));
        if (!AdRegistration.isRegistered()) {
            callback.onFailure(new AdError(AdError.ErrorCode.INTERNAL_ERROR, "The app is not registered with AdRegistration."));
            return;
        }
        for (DTBAdSize size : sizes) {
            if (size.slotUUID == null || size.slotUUID.isEmpty()) {
                callback.onFailure(new AdError(AdError.ErrorCode.REQUEST_ERROR, "A size has no slot UUID."));
                return;
            }
        }
        callback.onSuccess(new DTBAdResponse(sizes));
    }
}
