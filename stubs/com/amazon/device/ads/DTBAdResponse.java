/* Stand-in for the Amazon Publisher Services SDK and its bid server (com.amazon.device.ads): see README. */
package com.amazon.device.ads;

/** A won bid: the sizes it was made for. */
public final class DTBAdResponse {
    final DTBAdSize[] sizes;

    DTBAdResponse(DTBAdSize[] sizes) {
        this.sizes = sizes;
    }
}
