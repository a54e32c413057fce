/* Stand-in for the Amazon Publisher Services SDK and its bid server (com.amazon.device.ads): see README. */
package com.amazon.device.ads;

/** Takes the outcome of a bid. */
public interface DTBAdCallback {
    void onSuccess(DTBAdResponse response);

    void onFailure(AdError error);
}
