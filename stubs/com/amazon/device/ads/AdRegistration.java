/* Stand-in for the Amazon Publisher Services SDK and its bid server (com.amazon.device.ads): see README. */
package com.amazon.device.ads;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Arrays;

/**
 * Registers the app with Amazon; bids are refused until it is. The registration lasts as long as
 * the app's process, that is, its Application. Each setting kept is logged under LOG_TAG.
 */
public final class AdRegistration {
    static final String LOG_TAG = "AmazonAds";

    private static Context registeredApp;
    private static String[] mraidSupportedVersions;
    private static MRAIDPolicy mraidPolicy;
    private static boolean testing;
    private static boolean logging;

    private AdRegistration() {
    }

    public static AdRegistration getInstance(String appKey, Context context) {
        if (appKey == null || appKey.isEmpty()) {
            throw new IllegalArgumentException("An app key is required.");
        }
        registeredApp = context.getApplicationContext();
        Log.i(LOG_TAG, "registered app key " + appKey);
        return new AdRegistration();
    }

    static boolean isRegistered() {
        Application app = ActivityThread.currentApplication();
        return registeredApp != null && registeredApp == app;
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
        mraidSupportedVersions = versions.clone();
        Log.i(LOG_TAG, "MRAID versions " + Arrays.toString(mraidSupportedVersions));
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
        mraidPolicy = policy;
        Log.i(LOG_TAG, "MRAID policy " + mraidPolicy);
    }

    public static void enableTesting(boolean enabled) {
        testing = enabled;
        Log.i(LOG_TAG, "testing " + testing);
    }

    public static void enableLogging(boolean enabled) {
        logging = enabled;
        Log.i(LOG_TAG, "logging " + logging);
    }
}
