/* Stand-in for the Amazon Publisher Services SDK and its bid server (com.amazon.device.ads): see README. */
package com.amazon.device.ads;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

/** Turns a bid into Ad Manager targeting: each size's slot UUID and size, keyed by its index. */
public enum DTBAdUtil {
    INSTANCE;

    public AdManagerAdRequest.Builder createAdManagerAdRequestBuilder(DTBAdResponse response) {
        AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
        for (int i = 0; i < response.sizes.length; i++) {
            builder.addCustomTargeting("amzn_slot_" + i, response.sizes[i].slotUUID);
            builder.addCustomTargeting("amzn_size_" + i, response.sizes[i].size);
        }
        return builder;
    }
}
