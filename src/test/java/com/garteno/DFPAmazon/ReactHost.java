/*
 * Builds the fixture the tests share: a Robolectric activity, a React context with that activity
 * resumed as current, and the package. Static helpers send banner commands by name, drain or
 * advance the main looper, and read logged messages by tag. SettledPromise records each settlement
 * as a string.
 */
package com.garteno.DFPAmazon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ThemedReactContext;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** React Native's part, as the app does it: the package loaded on an activity's context. */
final class ReactHost {
    /**
     * setup() takes the activity through create, start and resume.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final ReactApplicationContext reactContext = new ReactApplicationContext(activity);
    final RNDFPAmazonPackage reactPackage = new RNDFPAmazonPackage();

    ReactHost() {
        // Without this the context has no current activity, and showing an interstitial is
        // rejected.
        reactContext.onHostResume(activity);
    }

    RNDFPAmazonInterstitialAdModule interstitial() {
        // The package builds a new module on each call, so callers keep the one they got.
        return (RNDFPAmazonInterstitialAdModule) reactPackage.createNativeModules(reactContext).get(0);
    }

    RNDFPAmazonBannerViewManager bannerManager() {
        return (RNDFPAmazonBannerViewManager) reactPackage.createViewManagers(reactContext).get(0);
    }

    ReactDFPAmazonAdView banner(RNDFPAmazonBannerViewManager manager, int reactTag, Map<String, Object> props) {
        ReactDFPAmazonAdView view = manager.createView(reactTag, new ThemedReactContext(reactContext, activity));
        manager.updateProperties(view, props);
        return view;
    }

    static void command(RNDFPAmazonBannerViewManager manager, ReactDFPAmazonAdView view, String name) {
        // The commands map turns the name into the id receiveCommand takes; no arguments are sent.
        manager.receiveCommand(view, manager.getCommandsMap().get(name), null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(Duration duration) {
        // Advances the looper's clock by the duration, running tasks that fall due on the way; the
        // refresh tests wait this way.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** What reached JS, one call a line, as "Module.method [args]". */
    static List<String> jsCalls() {
        return logs(ReactContext.JS_LOG_TAG);
    }

    /** A JS promise that keeps how it was settled. */
    static final class SettledPromise implements Promise {
        /**
         * Every settlement is added, so a promise settled twice, as after a failed show, keeps
         * both.
         */
        final List<String> settled = new ArrayList<>();

        @Override
        public void resolve(Object value) {
            settled.add("resolved " + value);
        }

        @Override
        public void reject(String code, String message) {
            settled.add("rejected " + code + " " + message);
        }
    }
}
