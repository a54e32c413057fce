/*
 * Tests the interstitial module by calling its methods directly, as JS would, then idling the main
 * looper. It then checks how each SettledPromise was settled, what was emitted to JS and what the
 * Amazon and ad server tags logged. loadAd is the usual sequence: register, set the ad unit and
 * slot UUID, then request. Most tests start from it.
 */
package com.garteno.DFPAmazon;

import static com.garteno.DFPAmazon.ReactHost.idle;
import static com.garteno.DFPAmazon.ReactHost.jsCalls;
import static com.garteno.DFPAmazon.ReactHost.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.ReadableNativeArray;
import com.garteno.DFPAmazon.ReactHost.SettledPromise;
import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RNDFPAmazonInterstitialAdModuleTest {
    /**
     * The load failure message when no ad unit ID was set.
     */
    private static final String INVALID_REQUEST = "Invalid ad request, possibly an incorrect ad unit ID was given.";

    private final ReactHost host = new ReactHost();
    private final RNDFPAmazonInterstitialAdModule module = host.interstitial();

    private SettledPromise request() {
        SettledPromise promise = new SettledPromise();
        module.requestAd(promise);
        // The bid is posted to the main looper, so the promise settles only after the looper runs.
        idle();
        return promise;
    }

    private SettledPromise loadAd() {
        module.initAPSSdk("app-key", false);
        module.setAdUnitID("/6499/interstitial");
        module.setAmazonUUID("slot-1");
        return request();
    }

    private boolean isReady() {
        List<Object> answers = new ArrayList<>();
        // args[0] is the ready flag; it is read after idling in case the answer was posted.
        module.isReady(args -> answers.add(args[0]));
        idle();
        return (Boolean) answers.get(0);
    }

    @Test
    public void initRegistersWithAmazonOnTheMainLooper() {
        module.initAPSSdk("app-key", true);
        // Nothing is registered until the looper runs, because the registration is posted.
        assertEquals(List.of(), logs("AmazonAds"));

        idle();

        assertEquals(List.of("registered app key app-key", "MRAID versions [1.0, 2.0, 3.0]", "MRAID policy CUSTOM",
                "testing true", "logging true"), logs("AmazonAds"));
    }

    @Test
    public void requestCarriesTheBidAndTheSettingsToAdManagerAndResolves() {
        module.setTestDevices(new ReadableNativeArray("SIMULATOR", "device-2"));

        SettledPromise promise = loadAd();

        assertEquals(List.of("resolved null"), promise.settled);
        assertEquals(List.of("RCTDeviceEventEmitter.emit [interstitialAdLoaded, null]"), jsCalls());
        // No content URL was set, so it goes out as null; an interstitial bids with the size
        // interstitial.
        assertEquals(List.of("request adUnitId=/6499/interstitial contentUrl=null"
                + " customTargeting={amzn_slot_0=slot-1, amzn_size_0=interstitial}"), logs("AdManagerServer"));
        // SIMULATOR becomes the fixed id, and other device ids pass through as given.
        assertEquals(Arrays.asList("B3EEABB8EE11C2BE770B684D95219ECB", "device-2"),
                MobileAds.getRequestConfiguration().getTestDeviceIds());
    }

    @Test
    public void secondRequestWhileLoadedIsRejected() {
        loadAd();

        // A loaded ad that has not been shown blocks a new request.
        assertEquals(List.of("rejected E_AD_ALREADY_LOADED Ad is already loaded."), request().settled);
    }

    @Test
    public void failedBidsRejectWithTheMappedCodeAndTheNestedMessage() {
        module.setAmazonUUID("slot-1");
        // This test has not called initAPSSdk yet, and each Robolectric test has its own
        // Application, so the bid finds no registration; INTERNAL_ERROR maps to
        // ERROR_CODE_INTERNAL_ERROR.
        assertEquals(List.of("rejected ERROR_CODE_INTERNAL_ERROR The app is not registered with AdRegistration."),
                request().settled);

        module.initAPSSdk("app-key", false);
        module.setAmazonUUID(null);
        // A null slot UUID fails the bid with REQUEST_ERROR, which maps to
        // ERROR_CODE_INVALID_REQUEST.
        assertEquals(List.of("rejected ERROR_CODE_INVALID_REQUEST A size has no slot UUID."), request().settled);
        assertEquals("RCTDeviceEventEmitter.emit [interstitialAdFailedToLoad, {error={message=A size has no slot UUID.}}]",
                jsCalls().get(1));
    }

    @Test
    public void failedLoadRejectsInvalidRequestAndARetryIsNotRefused() {
        module.initAPSSdk("app-key", false);
        module.setAmazonUUID("slot-1");

        // The bid succeeds but the ad server refuses a request with no ad unit.
        assertEquals(List.of("rejected ERROR_CODE_INVALID_REQUEST " + INVALID_REQUEST), request().settled);
        // Unlike a failed bid, a failed load sends the message at the top level, not under error.
        assertEquals(List.of("RCTDeviceEventEmitter.emit [interstitialAdFailedToLoad, {message=" + INVALID_REQUEST + "}]"),
                jsCalls());

        module.setAdUnitID("/6499/interstitial");
        // The failed load left no ad behind, so the retry is not refused as already loaded.
        assertEquals(List.of("resolved null"), request().settled);
    }

    @Test
    public void showResolvesThenOpensAndClosesAndTheAdIsNoLongerReady() {
        loadAd();
        assertTrue(isReady());
        SettledPromise show = new SettledPromise();

        module.showAd(show);
        idle();

        assertEquals(List.of("resolved null"), show.settled);
        assertEquals(List.of("RCTDeviceEventEmitter.emit [interstitialAdLoaded, null]",
                "RCTDeviceEventEmitter.emit [interstitialAdOpened, null]",
                "RCTDeviceEventEmitter.emit [interstitialAdClosed, null]"), jsCalls());
        assertFalse(isReady());
    }

    @Test
    public void showWithoutAnAdOrACurrentActivityIsRejected() {
        assertFalse(isReady());
        SettledPromise show = new SettledPromise();

        // The same promise serves both attempts, so settled lists them in order.
        module.showAd(show);
        idle();
        loadAd();
        // Resuming with null clears the current activity while the ad stays loaded.
        host.reactContext.onHostResume(null);
        module.showAd(show);
        idle();

        assertEquals(List.of("rejected E_AD_NOT_READY Ad is not ready.", "rejected ERROR_UNKNOWN No current activity."),
                show.settled);
    }

    @Test
    public void failedShowEmitsTheFailureRejectsTheRequestPromiseAndDropsTheAd() {
        SettledPromise request = loadAd();
        host.activity.finish();

        module.showAd(new SettledPromise());
        idle();

        String internalError = "Internal error, an invalid response was received from the ad server.";
        // The failure settles the request promise a second time, after its earlier resolve.
        assertEquals(List.of("resolved null", "rejected ERROR_CODE_INTERNAL_ERROR " + internalError), request.settled);
        assertEquals("RCTDeviceEventEmitter.emit [interstitialAdFailedToLoad, {message=" + internalError + "}]",
                jsCalls().get(1));
        assertFalse(isReady());
    }
}
