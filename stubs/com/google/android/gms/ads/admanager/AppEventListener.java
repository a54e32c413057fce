/* Stand-in for the Google Mobile Ads SDK and its ad server (com.google.android.gms.ads): see README. */
package com.google.android.gms.ads.admanager;

/** Takes the app events an ad sends. */
public interface AppEventListener {
    void onAppEvent(String name, String info);
}
