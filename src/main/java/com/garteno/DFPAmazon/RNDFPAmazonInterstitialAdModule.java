/*
 * Manages one interstitial ad at a time for React Native. JavaScript first stores the ad unit id,
 * amazonUUID and test devices through setters, then calls requestAd. requestAd asks the DTB
 * library for a response, turns it into a Google Ad Manager request, and loads an
 * AdManagerInterstitialAd into mInterstitialAd. showAd displays the stored ad, and isReady reports
 * whether one is held. Ad work is posted to the main looper, and results reach JavaScript both as
 * device events and as promise outcomes. mInterstitialAd is the shared state: load sets it, a
 * show, a failed show or a failed load clears it, and requestAd refuses while it is set.
 */
package com.garteno.DFPAmazon;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.DTBAdUtil;
import com.amazon.device.ads.MRAIDPolicy;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableNativeArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RNDFPAmazonInterstitialAdModule extends ReactContextBaseJavaModule {
    public static final String REACT_CLASS = "RNDFPAmazonInterstitial";

    /**
     * These names are emitted through RCTDeviceEventEmitter. EVENT_AD_FAILED_TO_LOAD is used for
     * DTB failures, Ad Manager load failures and show failures alike.
     */
    public static final String EVENT_AD_LOADED = "interstitialAdLoaded";
    public static final String EVENT_AD_FAILED_TO_LOAD = "interstitialAdFailedToLoad";
    public static final String EVENT_AD_OPENED = "interstitialAdOpened";
    public static final String EVENT_AD_CLOSED = "interstitialAdClosed";
    public static final String EVENT_AD_LEFT_APPLICATION = "interstitialAdLeftApplication";

    /**
     * Holds the promise of the most recent requestAd that got past the already-loaded check; a
     * failed show rejects it. The bid and load callbacks settle their own request's promise.
     */
    private Promise mRequestAdPromise;
    /**
     * Holds the loaded ad until it is shown. While it is non-null, requestAd rejects with
     * E_AD_ALREADY_LOADED and isReady reports true.
     */
    AdManagerInterstitialAd mInterstitialAd;
    /**
     * This field is read only when the Ad Manager load starts, inside the DTB success callback,
     * not when requestAd is called. A value set after requestAd but before that callback therefore
     * still applies to that load.
     */
    String adUnitID;
    /**
     * This field is read when the requestAd runnable builds the DTB size, so it must be set before
     * requestAd.
     */
    String amazonUUID;
    /**
     * The ids are stored as given, and the SIMULATOR substitution happens later, at load time in
     * requestAd.
     */
    String[] testDevices;

    public RNDFPAmazonInterstitialAdModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    private void sendEvent(String eventName,
                           WritableMap params) {

        // An emit failure is logged and dropped, so the ad callbacks that call this method never
        // throw from here.
        try {
            getReactApplicationContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        } catch (Exception ex) {
            Log.e("RNDFPAmazon", ex.getMessage());
        }
    }

    @ReactMethod
    public void initAPSSdk(final String appKey, final Boolean isTesting) {
        try {
            // The handler is built on the context's main looper, so the whole SDK setup runs on
            // the UI thread.
            Handler uiHandler =
                    new Handler(this.getReactApplicationContext().getMainLooper());

            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Registration with the app key comes first. Only after it are the MRAID
                        // versions, the CUSTOM MRAID policy, testing mode and logging set.
                        AdRegistration
                                .getInstance(appKey, getReactApplicationContext());

                        AdRegistration
                                .setMRAIDSupportedVersions(new String[]{"1.0", "2.0", "3.0"});

                        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);

                        // isTesting controls both testing mode and logging.
                        AdRegistration.enableTesting(isTesting);

                        AdRegistration.enableLogging(isTesting);

                    } catch (Exception ex) {
                        Log.e("RNDFPAmazon", ex.getMessage());
                    }
                }
            });
        } catch (Exception ex) {
            Log.e("RNDFPAmazon", ex.getMessage());
        }
    }

    @ReactMethod
    public void setAdUnitID(String adUnitID) {
        try {
            this.adUnitID = adUnitID;
        } catch (Exception ex) {
            Log.e("RNDFPAmazon", ex.getMessage());
        }
    }

    @ReactMethod
    public void setAmazonUUID(String amazonUUID) {
        this.amazonUUID = amazonUUID;
    }

    @ReactMethod
    public void setTestDevices(final ReadableArray testDevices) {
        try {
            // The cast and the String[] copy throw on a non-native array or a non-string element.
            // The error is then logged, and the previous testDevices value stays, because the
            // assignment happens last.
            ReadableNativeArray nativeArray = (ReadableNativeArray) testDevices;
            ArrayList<Object> sourceDeviceList = nativeArray.toArrayList();
            this.testDevices = sourceDeviceList.toArray(new String[sourceDeviceList.size()]);
        } catch (Exception ex) {
            Log.e("RNDFPAmazon", ex.getMessage());
        }
    }

    @ReactMethod
    public void requestAd(final Promise promise) {
        // All of the work below runs on the main looper, and the promise is settled later by
        // callbacks rather than by this method.
        Handler uiHandler =
                new Handler(Looper.getMainLooper());

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A loaded ad that has not been shown blocks a new request. Showing the ad, or
                    // a failure to show it, clears the field.
                    if (mInterstitialAd != null) {
                        promise.reject("E_AD_ALREADY_LOADED", "Ad is already loaded.");
                    } else {
                        // This is set only after the guard, so a rejected duplicate request cannot
                        // replace the promise of the ad currently held.
                        mRequestAdPromise = promise;

                        DTBAdRequest loader = new DTBAdRequest();

                        // amazonUUID is read here, at request time, and wrapped as the
                        // interstitial size for the DTB request.
                        DTBAdSize.DTBInterstitialAdSize nimaSize = new DTBAdSize.DTBInterstitialAdSize(amazonUUID);

                        // Set the sizes for the ad request
                        loader.setSizes(nimaSize);

                        loader.loadAd(new DTBAdCallback() {
                            @Override
                            public void onFailure(AdError adError) {
                                try {
                                    // Maps DTB error codes to the same ERROR_CODE_* strings that
                                    // the Ad Manager paths use, so JavaScript sees one set of
                                    // codes. Any other code stays ERROR_UNKNOWN. For example,
                                    // NO_FILL rejects with "ERROR_CODE_NO_FILL" and the SDK's own
                                    // message.
                                    String dfpErrorCode = "ERROR_UNKNOWN";
                                    switch (adError.getCode()) {
                                        case INTERNAL_ERROR:
                                            dfpErrorCode = "ERROR_CODE_INTERNAL_ERROR";
                                            break;
                                        case REQUEST_ERROR:
                                            dfpErrorCode = "ERROR_CODE_INVALID_REQUEST";
                                            break;
                                        case NETWORK_ERROR:
                                            dfpErrorCode = "ERROR_CODE_NETWORK_ERROR";
                                            break;
                                        case NETWORK_TIMEOUT:
                                            dfpErrorCode = "ERROR_CODE_NETWORK_TIMEOUT";
                                            break;
                                        case NO_FILL:
                                            dfpErrorCode = "ERROR_CODE_NO_FILL";
                                            break;
                                    }

                                    WritableMap params = Arguments.createMap();
                                    WritableMap error = Arguments.createMap();
                                    error.putString("message", adError.getMessage());

                                    // Here the event payload nests the message as error.message,
                                    // whereas the Ad Manager failure events put message at the top
                                    // level.
                                    params.putMap("error", error);
                                    sendEvent(EVENT_AD_FAILED_TO_LOAD, params);
                                    promise.reject(dfpErrorCode, adError.getMessage());
                                } catch (Exception ex) {
                                    Log.e("RNDFPAmazon", ex.getMessage());
                                }
                            }

                            @Override
                            public void onSuccess(DTBAdResponse dtbAdResponse) {
                                try {
                                    // Unwrap the DTB response to create GAM targeting parameters
                                    AdManagerAdRequest.Builder builder = DTBAdUtil.INSTANCE.createAdManagerAdRequestBuilder(dtbAdResponse);

                                    // The list is rebuilt on every successful DTB response, so a
                                    // setTestDevices call takes effect on the next load. For
                                    // example, ["SIMULATOR", "abc"] becomes [the fixed id below,
                                    // "abc"].
                                    List<String> testDeviceIds = new ArrayList<>();

                                    if(testDevices != null) {
                                        for (int i = 0; i < testDevices.length; i++) {
                                            String deviceId = testDevices[i];

                                            if("SIMULATOR".equals(deviceId)) {
                                                deviceId = "B3EEABB8EE11C2BE770B684D95219ECB";
                                            }

                                            testDeviceIds.add(deviceId);
                                        }
                                    }

                                    // This sets the process-wide Mobile Ads configuration. An
                                    // empty list is applied when testDevices is null.
                                    MobileAds.setRequestConfiguration(
                                            new RequestConfiguration
                                                    .Builder()
                                                    .setTestDeviceIds(testDeviceIds)
                                                    .build());

                                    // The request is built after the configuration call, so the
                                    // test device ids already apply to this load.
                                    AdManagerAdRequest adRequest = builder.build();

                                    //Create and set the listener for receiving ad callbacks
                                    AdManagerInterstitialAd.load(getReactApplicationContext(), adUnitID, adRequest, new AdManagerInterstitialAdLoadCallback() {
                                        @Override
                                        public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
                                            super.onAdLoaded(interstitialAd);

                                            // The ad is stored before the promise resolves, so a
                                            // showAd or isReady call made after resolution finds
                                            // it.
                                            mInterstitialAd = interstitialAd;
                                            sendEvent(EVENT_AD_LOADED, null);
                                            promise.resolve(null);
                                            // The full-screen callback is attached to the loaded
                                            // ad here. It reports open, close and show failure for
                                            // that ad only.
                                            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                                @Override
                                                public void onAdDismissedFullScreenContent() {
                                                    super.onAdDismissedFullScreenContent();

                                                    sendEvent(EVENT_AD_CLOSED, null);
                                                }

                                                @Override
                                                public void onAdShowedFullScreenContent() {
                                                    super.onAdShowedFullScreenContent();

                                                    sendEvent(EVENT_AD_OPENED, null);
                                                    // The field is cleared as soon as the ad appears, so
                                                    // isReady turns false and a new requestAd is
                                                    // accepted while this one is still on screen. The
                                                    // close event still arrives through this same
                                                    // callback object.
                                                    mInterstitialAd = null;
                                                }

                                                @Override
                                                public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                                    // Codes are matched against the AdManagerAdRequest
                                                    // load-error constants. mInterstitialAd is cleared, as
                                                    // after a show, so the next requestAd can load a new one.
                                                    super.onAdFailedToShowFullScreenContent(adError);
                                                    mInterstitialAd = null;
                                                    try {
                                                        // The SDK's message is replaced by a fixed text for
                                                        // each code, and unlisted codes keep ERROR_UNKNOWN
                                                        // with "Unknown error". The rejection goes to the
                                                        // stored request promise, not to the showAd promise.
                                                        String dfpErrorCode = "ERROR_UNKNOWN";
                                                        String dfpErrorMessage = "Unknown error";

                                                        switch (adError.getCode()) {
                                                            case AdManagerAdRequest.ERROR_CODE_INTERNAL_ERROR:
                                                                dfpErrorCode = "ERROR_CODE_INTERNAL_ERROR";
                                                                dfpErrorMessage = "Internal error, an invalid response was received from the ad server.";
                                                                break;
                                                            case AdManagerAdRequest.ERROR_CODE_INVALID_REQUEST:
                                                                dfpErrorCode = "ERROR_CODE_INVALID_REQUEST";
                                                                dfpErrorMessage = "Invalid ad request, possibly an incorrect ad unit ID was given.";
                                                                break;
                                                            case AdManagerAdRequest.ERROR_CODE_NETWORK_ERROR:
                                                                dfpErrorCode = "ERROR_CODE_NETWORK_ERROR";
                                                                dfpErrorMessage = "The ad request was unsuccessful due to network connectivity.";
                                                                break;
                                                            case AdManagerAdRequest.ERROR_CODE_NO_FILL:
                                                                dfpErrorCode = "ERROR_CODE_NO_FILL";
                                                                dfpErrorMessage = "The ad request was successful, but no ad was returned due to lack of ad inventory.";
                                                                break;
                                                        }

                                                        WritableMap params = Arguments.createMap();

                                                        params.putString("message", dfpErrorMessage);

                                                        sendEvent(EVENT_AD_FAILED_TO_LOAD, params);
                                                        mRequestAdPromise.reject(dfpErrorCode, dfpErrorMessage);
                                                    } catch (Exception ex) {
                                                        Log.e("RNDFPAmazon", ex.getMessage());
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                                            super.onAdFailedToLoad(loadAdError);

                                            try {
                                                String dfpErrorCode = "ERROR_UNKNOWN";
                                                String dfpErrorMessage = "Unknown error";

                                                // Uses the same code-to-text table as the
                                                // show-failure path. For example,
                                                // ERROR_CODE_NETWORK_ERROR gives that code with the
                                                // connectivity message instead of the SDK's own
                                                // text.
                                                switch (loadAdError.getCode()) {
                                                    case AdManagerAdRequest.ERROR_CODE_INTERNAL_ERROR:
                                                        dfpErrorCode = "ERROR_CODE_INTERNAL_ERROR";
                                                        dfpErrorMessage = "Internal error, an invalid response was received from the ad server.";
                                                        break;
                                                    case AdManagerAdRequest.ERROR_CODE_INVALID_REQUEST:
                                                        dfpErrorCode = "ERROR_CODE_INVALID_REQUEST";
                                                        dfpErrorMessage = "Invalid ad request, possibly an incorrect ad unit ID was given.";
                                                        break;
                                                    case AdManagerAdRequest.ERROR_CODE_NETWORK_ERROR:
                                                        dfpErrorCode = "ERROR_CODE_NETWORK_ERROR";
                                                        dfpErrorMessage = "The ad request was unsuccessful due to network connectivity.";
                                                        break;
                                                    case AdManagerAdRequest.ERROR_CODE_NO_FILL:
                                                        dfpErrorCode = "ERROR_CODE_NO_FILL";
                                                        dfpErrorMessage = "The ad request was successful, but no ad was returned due to lack of ad inventory.";
                                                        break;
                                                }

                                                WritableMap params = Arguments.createMap();
                                                params.putString("message", dfpErrorMessage);

                                                // The field is cleared so the next requestAd passes
                                                // the already-loaded check.
                                                mInterstitialAd = null;

                                                sendEvent(EVENT_AD_FAILED_TO_LOAD, params);
                                                promise.reject(dfpErrorCode, dfpErrorMessage);
                                            } catch (Exception ex) {
                                                Log.e("RNDFPAmazon", ex.getMessage());
                                            }
                                        }
                                    });
                                } catch (Exception ex) {
                                    // If building or starting the Ad Manager load fails, this
                                    // request's promise is rejected with the exception message.
                                    promise.reject("ERROR_UNKNOWN", ex.getMessage());
                                    Log.e("RNDFPAmazon", ex.getMessage());
                                }
                            }
                        });
                    }
                } catch (Exception ex) {
                    Log.e("RNDFPAmazon", ex.getMessage());
                }
            }
        });
    }

    @ReactMethod
    public void showAd(final Promise promise) {
        try {
            Handler uiHandler =
                    new Handler(Looper.getMainLooper());

            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mInterstitialAd != null) {
                            // show() needs an Activity. When none is attached, requireNonNull
                            // throws with "No current activity.", and the catch turns that into an
                            // ERROR_UNKNOWN rejection.
                            mInterstitialAd
                                    .show(Objects.requireNonNull(getCurrentActivity(), "No current activity."));
                            // The promise resolves as soon as show() returns. The opened and
                            // closed events come later through the full-screen callback.
                            promise.resolve(null);
                        } else {
                            // This branch is reached when nothing was loaded, or when the ad was
                            // already shown and cleared.
                            promise.reject("E_AD_NOT_READY", "Ad is not ready.");
                        }
                    } catch (Exception ex) {
                        promise.reject("ERROR_UNKNOWN", ex.getMessage());
                        Log.e("RNDFPAmazon", ex.getMessage());
                    }
                }
            });
        } catch (Exception ex) {
            Log.e("RNDFPAmazon", ex.getMessage());
        }
    }

    @ReactMethod
    public void isReady(final Callback callback) {
        try {
            Handler uiHandler =
                    new Handler(Looper.getMainLooper());

            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The field is read on the main looper, after any work posted there
                        // earlier. The callback gets true only while an ad is loaded and not yet
                        // shown.
                        callback.invoke(mInterstitialAd != null);
                    } catch (Exception ex) {
                        Log.e("RNDFPAmazon", ex.getMessage());
                    }
                }
            });
        } catch (Exception ex) {
            Log.e("RNDFPAmazon", ex.getMessage());
        }
    }
}
