/*
 * Drives the package the way a React Native app and its JS would, in a single Robolectric test,
 * and asserts nothing. run() builds an activity and a React context bound to it, then takes the
 * interstitial module and the banner view manager from the package. Module methods are reached by
 * name through callFromJS, which drains the main looper after each call. The banner gets its props
 * as one map, then commands by name, then a tap, with an idle after each step that posts work.
 */
package com.garteno.DFPAmazon.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableNativeArray;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.garteno.DFPAmazon.RNDFPAmazonPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Does React Native's part, under Robolectric, and what JS would do: loads RNDFPAmazonPackage,
 * calls the interstitial module's methods, then makes a banner view, sets its props, sends its
 * commands and taps it. Every promise, callback and event that reaches JS is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class ReactHostExample {

    @Test
    public void run() throws Exception {
        // Sends android.util.Log output to standard output, so log lines interleave with the
        // printed JS results in the order they happened.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext reactContext = new ReactApplicationContext(activity);
        // Makes the activity the context's current activity; the module tests show showAd
        // rejecting with "No current activity." when there is none.
        reactContext.onHostResume(activity);
        RNDFPAmazonPackage reactPackage = new RNDFPAmazonPackage();

        System.out.println("== interstitial");
        NativeModule interstitial = reactPackage.createNativeModules(reactContext).get(0);
        callFromJS(interstitial, "initAPSSdk", "example-app-key", true);
        callFromJS(interstitial, "setAdUnitID", "/6499/example/interstitial");
        callFromJS(interstitial, "setAmazonUUID", "4e918ac0-5c68-4fe1-8d26-4e76e8f74831");
        callFromJS(interstitial, "setTestDevices", new ReadableNativeArray("SIMULATOR"));
        callFromJS(interstitial, "requestAd", promise("requestAd"));
        // The cast gives the lambda a target type; passed as an Object vararg it would otherwise
        // not compile.
        callFromJS(interstitial, "isReady", (Callback) args -> System.out.println("JS: isReady callback " + args[0]));
        callFromJS(interstitial, "showAd", promise("showAd"));

        System.out.println("== banner");
        ViewManager manager = reactPackage.createViewManagers(reactContext).get(0);
        // The tag 7 becomes the view's id and is the first element of every event the view sends.
        View banner = manager.createView(7, new ThemedReactContext(reactContext, activity));
        Map<String, Object> props = new LinkedHashMap<>();
        // When adSize is set it is the size bid for, and validAdSizes is only the fallback, as the
        // banner tests show.
        props.put("adSize", "banner");
        props.put("validAdSizes", new ReadableNativeArray("mediumRectangle"));
        props.put("adUnitID", "/6499/example/banner");
        props.put("amazonUUID", "5ab6a4ae-4aa5-43f4-9da4-e30755f2b295");
        props.put("contentUrl", "https://example.com/article");
        props.put("autoRefreshInterval", 30);
        props.put("testDevices", new ReadableNativeArray("SIMULATOR"));
        manager.updateProperties(banner, props);
        Map<String, Integer> commands = manager.getCommandsMap();
        manager.receiveCommand(banner, commands.get("loadBanner"), null);
        idle();
        manager.receiveCommand(banner, commands.get("stopAutoRefresh"), null);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make one tap; on a loaded banner the tests
        // show it opening the ad, with the close arriving on the next idle.
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
    }

    /** JS calls a module's @ReactMethod by its name; the main looper then runs what it posted. */
    private static void callFromJS(NativeModule module, String name, Object... args) throws Exception {
        // getMethods covers public methods, inherited ones too; the first with this name and
        // @ReactMethod is taken, so overloads are not told apart by their parameters.
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(ReactMethod.class)) {
                System.out.println("JS calls " + module.getName() + "." + name);
                method.invoke(module, args);
                // Runs what the call posted to the main looper, so promises and callbacks settle
                // before the next JS call.
                idle();
                return;
            }
        }
        throw new IllegalArgumentException(name);
    }

    private static void idle() {
        // Runs every task already due on the main looper; delayed ones, such as a refresh, stay
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Promise promise(final String name) {
        return new Promise() {
            @Override
            public void resolve(Object value) {
                System.out.println("JS: " + name + " resolved " + value);
            }

            @Override
            public void reject(String code, String message) {
                System.out.println("JS: " + name + " rejected " + code + " " + message);
            }
        };
    }
}
