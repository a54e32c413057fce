/*
 * Drives the banner view manager through ReactHost as React Native would: it makes a view with tag
 * 7 from a props map, sends commands by name and idles the main looper. It then compares the
 * messages logged under the Amazon, ad server and JS tags with exact strings. Tests that expect a
 * bid to succeed call initAmazon first, because a bid fails unless the app is registered for the
 * current Application.
 */
package com.garteno.DFPAmazon;

import static com.garteno.DFPAmazon.ReactHost.command;
import static com.garteno.DFPAmazon.ReactHost.idle;
import static com.garteno.DFPAmazon.ReactHost.idleFor;
import static com.garteno.DFPAmazon.ReactHost.jsCalls;
import static com.garteno.DFPAmazon.ReactHost.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.react.bridge.ReadableNativeArray;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RNDFPAmazonBannerViewManagerTest {
    /**
     * Becomes the view's id and the first element of every event the view sends.
     */
    private static final int TAG = 7;

    private final ReactHost host = new ReactHost();
    private final RNDFPAmazonBannerViewManager manager = host.bannerManager();

    private ReactDFPAmazonAdView banner(Object... namesAndValues) {
        Map<String, Object> props = new HashMap<>();
        // Arguments come as name, value pairs; an odd count reads past the end and throws.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            props.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return host.banner(manager, TAG, props);
    }

    private ReactDFPAmazonAdView loadedBanner(Object... props) {
        ReactDFPAmazonAdView view = banner(props);
        command(manager, view, "loadBanner");
        // Lets the posted bid and ad load run, so their events are in jsCalls when this returns.
        idle();
        return view;
    }

    private void initAmazon() {
        // A new module is fine here, because the registration is kept statically for the
        // Application, not per module.
        host.interstitial().initAPSSdk("app-key", false);
        idle();
    }

    private static String event(String name, String payload) {
        return "RCTEventEmitter.receiveEvent [" + TAG + ", " + name + ", " + payload + "]";
    }

    private void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void createsTheViewAroundAnAdManagerViewAndRefusesChildren() {
        ReactDFPAmazonAdView view = banner();

        assertEquals(TAG, view.getId());
        assertEquals(1, view.getChildCount());
        assertTrue(view.getChildAt(0) instanceof AdManagerAdView);
        assertThrows(RuntimeException.class, () -> manager.addView(view, new View(host.activity), 0));
    }

    @Test
    public void exportsEachDirectEventUnderItsOwnName() {
        Map<String, Object> events = manager.getExportedCustomDirectEventTypeConstants();

        List<String> names = Arrays.asList("onSizeChange", "onAdLoaded", "onAdFailedToLoad", "onAdOpened",
                "onAdClosed", "onAdLeftApplication", "onAppEvent");
        assertEquals(names.size(), events.size());
        for (String name : names) {
            // Each event maps to a registrationName equal to its own name.
            assertEquals(Map.of("registrationName", name), events.get(name));
        }
    }

    @Test
    public void loadBannerBidsThenLoadsWithThePropsAndReportsTheSize() {
        initAmazon();

        // adSize wins over validAdSizes: only 300x250 is bid for and reported.
        loadedBanner("adSize", "mediumRectangle", "validAdSizes", new ReadableNativeArray("banner"),
                "adUnitID", "/6499/banner", "amazonUUID", "slot-1", "contentUrl", "https://example.com/a",
                "testDevices", new ReadableNativeArray("SIMULATOR"));

        assertEquals(List.of("registered app key app-key", "MRAID versions [1.0, 2.0, 3.0]", "MRAID policy CUSTOM",
                "testing false", "logging false", "bid for [300x250 in slot slot-1]"), logs("AmazonAds"));
        // The targeting keys carry the bid's slot UUID and size at index 0.
        assertEquals(List.of("request adUnitId=/6499/banner contentUrl=https://example.com/a"
                + " customTargeting={amzn_slot_0=slot-1, amzn_size_0=300x250}"), logs("AdManagerServer"));
        // SIMULATOR is expected to be replaced by this fixed id in the request configuration.
        assertEquals(List.of("B3EEABB8EE11C2BE770B684D95219ECB"), MobileAds.getRequestConfiguration().getTestDeviceIds());
        assertEquals(List.of(event("onSizeChange", "{width=300.0, height=250.0}"), event("onAdLoaded", "null")), jsCalls());
    }

    @Test
    public void offeredSizesFallBackToValidAdSizesThenBanner() {
        initAmazon();

        // With no adSize, the first valid size, largeBanner at 320x100, is used, and again on the
        // second load.
        ReactDFPAmazonAdView view = loadedBanner("validAdSizes", new ReadableNativeArray("largeBanner", "leaderBoard"),
                "adUnitID", "/6499/a", "amazonUUID", "slot-1");
        command(manager, view, "loadBanner");
        idle();
        // With neither prop set, the size falls back to banner, 320x50.
        loadedBanner("adUnitID", "/6499/b", "amazonUUID", "slot-1");

        assertEquals(List.of(event("onSizeChange", "{width=320.0, height=100.0}"), event("onAdLoaded", "null"),
                event("onSizeChange", "{width=320.0, height=100.0}"), event("onAdLoaded", "null"),
                event("onSizeChange", "{width=320.0, height=50.0}"), event("onAdLoaded", "null")), jsCalls());
    }

    @Test
    public void unknownSizeNamesGiveBannerAndBadValuesKeepThePropAsItWas() {
        initAmazon();
        ReactDFPAmazonAdView view = banner("adSize", "leaderBoard", "adUnitID", "/6499/a", "amazonUUID", "slot-1");
        // A number where size names are expected, and then a null adSize, are each logged as an
        // error and leave the prop as it was.
        manager.updateProperties(view, Map.of("validAdSizes", new ReadableNativeArray(5)));
        Map<String, Object> nullSize = new HashMap<>();
        nullSize.put("adSize", null);
        manager.updateProperties(view, nullSize);
        assertEquals(2, ShadowLog.getLogsForTag("RNDFPAmazon").stream().filter(log -> log.type == Log.ERROR).count());

        command(manager, view, "loadBanner");
        idle();
        // A string that names no size gives banner rather than an error.
        manager.updateProperties(view, Map.of("adSize", "notASize"));
        command(manager, view, "loadBanner");
        idle();

        assertEquals(List.of(event("onSizeChange", "{width=728.0, height=90.0}"), event("onAdLoaded", "null"),
                event("onSizeChange", "{width=320.0, height=50.0}"), event("onAdLoaded", "null")), jsCalls());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void smartBannerReportsItsPixelSizeInDp() {
        initAmazon();

        loadedBanner("adSize", "smartBanner", "adUnitID", "/6499/a", "amazonUUID", "slot-1");

        assertEquals(event("onSizeChange", "{width=411.0, height=90.0}"), jsCalls().get(0));
    }

    @Test
    public void changingTheAdUnitIdOrTheContentUrlMakesAFreshAdViewWithTheAdUnitId() {
        initAmazon();
        ReactDFPAmazonAdView view = banner("adUnitID", "/6499/a", "amazonUUID", "slot-1", "contentUrl", "https://a");
        AdManagerAdView first = view.adView;

        manager.updateProperties(view, Map.of("adUnitID", "/6499/b"));
        AdManagerAdView second = view.adView;
        manager.updateProperties(view, Map.of("contentUrl", "https://b"));
        command(manager, view, "loadBanner");
        idle();

        // Each of the two changes replaces the ad view, and the old one is not left beside the new
        // one as a child.
        assertNotSame(first, second);
        assertNotSame(second, view.adView);
        assertEquals(1, view.getChildCount());
        assertSame(view.adView, view.getChildAt(0));
        assertEquals(List.of("request adUnitId=/6499/b contentUrl=https://b customTargeting={amzn_slot_0=slot-1,"
                + " amzn_size_0=320x50}"), logs("AdManagerServer"));
        // The load event follows the size change at index 0.
        assertEquals(event("onAdLoaded", "null"), jsCalls().get(1));
    }

    @Test
    public void loadFailuresReachJsAsOnAdFailedToLoad() {
        initAmazon();

        // No ad unit: the bid succeeds but the ad server refuses the request.
        loadedBanner("amazonUUID", "slot-1");
        // No slot UUID: the bid itself fails, before any request.
        loadedBanner("adUnitID", "/6499/a");

        assertEquals(List.of(
                event("onAdFailedToLoad", "{error={message=Invalid ad request, possibly an incorrect ad unit ID was given.}}"),
                event("onAdFailedToLoad", "{error={message=A size has no slot UUID.}}")), jsCalls());
    }

    @Test
    public void autoRefreshBidsAgainEveryTwentySecondsAtLeastUntilStopped() {
        initAmazon();
        ReactDFPAmazonAdView view = loadedBanner("adUnitID", "/6499/a", "amazonUUID", "slot-1",
                "autoRefreshInterval", 5);
        // An interval of 5 seconds is expected to be raised to 20: no refresh after 19 s, one at
        // 20 s.
        idleFor(Duration.ofSeconds(19));
        assertEquals(1, logs("AdManagerServer").size());
        idleFor(Duration.ofSeconds(1));
        assertEquals(2, logs("AdManagerServer").size());

        // Loading again at 20 s is expected to replace the running refresh, not add one: this load
        // is the third request and the only refresh in the next 20 s is the fourth, where two
        // schedules would give five.
        command(manager, view, "loadBanner");
        idle();
        idleFor(Duration.ofSeconds(20));
        assertEquals(4, logs("AdManagerServer").size());

        command(manager, view, "stopAutoRefresh");
        // After stopAutoRefresh, a minute passes with no further request.
        idleFor(Duration.ofSeconds(60));
        assertEquals(4, logs("AdManagerServer").size());
    }

    @Test
    public void tapIsReportedToSafeDkThenOpensAndClosesTheLoadedAd() {
        initAmazon();
        ReactDFPAmazonAdView view = loadedBanner("adUnitID", "/6499/a", "amazonUUID", "slot-1");

        tap(view);
        // The down and the up are each logged under the touch tag, one line apiece.
        assertEquals(2, logs("SafeDK").size());
        assertTrue(logs("SafeDK").get(1).startsWith("touch for com.facebook.react on "
                + ReactDFPAmazonAdView.class.getName() + " id 7 action ACTION_UP"));
        // Indexes 0 and 1 are the load's size change and loaded events.
        assertEquals(event("onAdOpened", "null"), jsCalls().get(2));
        idle();

        assertEquals(event("onAdClosed", "null"), jsCalls().get(3));
    }

    @Test
    public void appEventReachesJsWithItsNameAndInfo() {
        ReactDFPAmazonAdView view = banner();

        // No load or registration is needed for app events to reach JS.
        view.onAppEvent("score", "42");

        assertEquals(List.of(event("onAppEvent", "{name=score, info=42}")), jsCalls());
    }
}
