/* Stand-in for the Google Mobile Ads SDK and its ad server (com.google.android.gms.ads): see README. */
package com.google.android.gms.ads;

/** Holds the request configuration of the whole app. */
public final class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    private MobileAds() {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }
}
