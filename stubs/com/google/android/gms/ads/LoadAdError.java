/* Stand-in for the Google Mobile Ads SDK and its ad server (com.google.android.gms.ads): see README. */
package com.google.android.gms.ads;

/** Why an ad did not load; its codes are AdManagerAdRequest's ERROR_CODE_ constants. */
public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
