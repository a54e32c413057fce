/*
 * Exposes a native banner ad view to React Native under the name RNDFPAmazonBannerView. Props from
 * JavaScript arrive through the @ReactProp setters, and each one converts its value and forwards
 * it to the ReactDFPAmazonAdView instance. Each setter logs any exception instead of rethrowing
 * it, so a bad prop never crashes the bridge. Ad-size strings are turned into Google Mobile Ads
 * AdSize values by one shared lookup. The view's direct events are registered under their own
 * names. Two imperative commands, loadBanner and stopAutoRefresh, are sent to the view by integer
 * id.
 */
package com.garteno.DFPAmazon;

import android.util.Log;
import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableNativeArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;
import java.util.Map;

import javax.annotation.Nullable;

public class RNDFPAmazonBannerViewManager extends ViewGroupManager<ReactDFPAmazonAdView>{
    /**
     * These ids must match the values published by getCommandsMap, because receiveCommand switches
     * on the same constants.
     */
    public static final int COMMAND_LOAD_BANNER = 1;
    public static final int COMMAND_STOP_AUTO_REFRESH = 2;

    /**
     * getName returns this name, and the JavaScript side uses it to look up this native view.
     */
    public static final String REACT_CLASS = "RNDFPAmazonBannerView";

    public final static String PROP_AD_SIZE = "adSize";
    public final static String PROP_VALID_AD_SIZES = "validAdSizes";
    public final static String PROP_AD_UNIT_ID = "adUnitID";
    public final static String PROP_AMAZON_UUID = "amazonUUID";
    public final static String PROP_CONTENT_URL = "contentUrl";
    public final static String PROP_AUTO_REFRESH_INTERVAL = "autoRefreshInterval";
    public final static String PROP_TEST_DEVICES = "testDevices";

    /**
     * All seven are exported as direct events, each with itself as registrationName, so onAdLoaded
     * is delivered to the JavaScript prop of the same name.
     */
    public final static String EVENT_SIZE_CHANGE = "onSizeChange";
    public final static String EVENT_AD_LOADED = "onAdLoaded";
    public final static String EVENT_AD_FAILED_TO_LOAD = "onAdFailedToLoad";
    public final static String EVENT_AD_OPENED = "onAdOpened";
    public final static String EVENT_AD_CLOSED = "onAdClosed";
    public final static String EVENT_AD_LEFT_APPLICATION = "onAdLeftApplication";
    public final static String EVENT_APP_EVENT = "onAppEvent";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected ReactDFPAmazonAdView createViewInstance(ThemedReactContext themedReactContext) {
        // A construction failure is logged and then rethrown, so view creation still fails instead
        // of returning no view.
        try {
            return new ReactDFPAmazonAdView(themedReactContext);
        } catch (Exception ex) {
            Log.e("RNDFPAmazon", ex.getMessage());
            throw ex;
        }
    }

    @Override
    public void addView(ReactDFPAmazonAdView parent, View child, int index) {
        // Any React child placed inside this view throws at once, so the view must be used without
        // children.
        throw new RuntimeException("RNDFPAmazonBannerView cannot have subviews");
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        try {
            // Builds a map from each event name to a map of registrationName to that same name. A
            // failure here is logged and rethrown rather than swallowed.
            MapBuilder.Builder<String, Object> builder = MapBuilder.builder();

            String[] events = {
                    EVENT_SIZE_CHANGE,
                    EVENT_AD_LOADED,
                    EVENT_AD_FAILED_TO_LOAD,
                    EVENT_AD_OPENED,
                    EVENT_AD_CLOSED,
                    EVENT_AD_LEFT_APPLICATION,
                    EVENT_APP_EVENT
            };

            for (String eventName : events) {
                builder.put(eventName, MapBuilder.of("registrationName", eventName));
            }

            return builder.build();
        } catch (Exception ex) {
            Log.e("RNDFPAmazon", ex.getMessage());
            throw ex;
        }
    }

    @ReactProp(name = PROP_AD_SIZE)
    public void setPropAdSize(final ReactDFPAmazonAdView view, final String adSize) {
        try {
            // Unknown size strings fall back to BANNER inside getAdSizeFromString. A null adSize
            // makes the string switch throw, which is caught here and only logged.
            view.setAdSize(this.getAdSizeFromString(adSize));
        } catch (Exception ex) {
            Log.e("RNDFPAmazon", ex.getMessage());
        }
    }

    @ReactProp(name = PROP_VALID_AD_SIZES)
    public void setPropValidAdSizes(final ReactDFPAmazonAdView view, final ReadableArray adSizeStrings) {
        try {
            // The cast expects the bridge to pass a ReadableNativeArray. Copying into a String[]
            // throws ArrayStoreException if any element is not a string, and then the whole prop
            // is dropped with a log entry. For example, ["banner", "mediumRectangle"] becomes
            // {BANNER, MEDIUM_RECTANGLE}.
            ReadableNativeArray nativeArray = (ReadableNativeArray) adSizeStrings;
            ArrayList<Object> list = nativeArray.toArrayList();

            String[] adSizes = list.toArray(new String[list.size()]);

            // This array has the same length as the input and is filled index by index, so the
            // order of the sizes is kept.
            AdSize[] dfpAdSizes = new AdSize[list.size()];

            for (int i = 0; i < adSizes.length; i++) {
                dfpAdSizes[i] = this.getAdSizeFromString(adSizes[i]);
            }

            view.setValidAdSizes(dfpAdSizes);
        } catch (Exception ex) {
            Log.e("RNDFPAmazon", ex.getMessage());
        }
    }

    @ReactProp(name = PROP_AD_UNIT_ID)
    public void setPropAdUnitID(final ReactDFPAmazonAdView view, final String adUnitID) {
        try {
            view.setAdUnitID(adUnitID);
        } catch (Exception ex) {
            Log.e("RNDFPAmazon", ex.getMessage());
        }
    }

    @ReactProp(name = PROP_AMAZON_UUID)
    public void setPropAmazonUUID(final ReactDFPAmazonAdView view, final String amazonUUID) {
        try {
            view.setAmazonUUID(amazonUUID);
        } catch (Exception ex) {
            Log.e("RNDFPAmazon", ex.getMessage());
        }
    }

    @ReactProp(name = PROP_CONTENT_URL)
    public void setPropContentUrl(final ReactDFPAmazonAdView view, final String contentUrl) {
        try {
            view.setContentUrl(contentUrl);
        } catch (Exception ex) {
            Log.e("RNDFPAmazon", ex.getMessage());
        }
    }

    @ReactProp(name = PROP_AUTO_REFRESH_INTERVAL)
    public void setAutoRefreshInterval(final ReactDFPAmazonAdView view, final Integer interval) {
        try {
            view.setAutoRefreshInterval(interval);
        } catch (Exception ex) {
            Log.e("RNDFPAmazon", ex.getMessage());
        }
    }

    @ReactProp(name = PROP_TEST_DEVICES)
    public void setPropTestDevices(final ReactDFPAmazonAdView view, final ReadableArray testDevices) {
        try {
            // This uses the same conversion as validAdSizes. A non-string element throws, the
            // error is logged, and setTestDevices is not called.
            ReadableNativeArray nativeArray = (ReadableNativeArray) testDevices;
            ArrayList<Object> sourceDeviceList = nativeArray.toArrayList();
            String[] deviceIds = sourceDeviceList.toArray(new String[sourceDeviceList.size()]);

            view.setTestDevices(deviceIds);
        } catch (Exception ex) {
            Log.e("RNDFPAmazon", ex.getMessage());
        }
    }

    /**
     * Maps JavaScript size names to AdSize values. All three smart-banner names give SMART_BANNER,
     * so orientation is not distinguished here. Any other string, such as "skyscraper", yields
     * BANNER. A null argument throws NullPointerException from the switch, and both callers catch
     * it.
     */
    private AdSize getAdSizeFromString(String adSize) {
        switch (adSize) {
            case "banner":
                return AdSize.BANNER;
            case "largeBanner":
                return AdSize.LARGE_BANNER;
            case "mediumRectangle":
                return AdSize.MEDIUM_RECTANGLE;
            case "fullBanner":
                return AdSize.FULL_BANNER;
            case "leaderBoard":
                return AdSize.LEADERBOARD;
            case "smartBannerPortrait":
                return AdSize.SMART_BANNER;
            case "smartBannerLandscape":
                return AdSize.SMART_BANNER;
            case "smartBanner":
                return AdSize.SMART_BANNER;
            default:
                return AdSize.BANNER;
        }
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        // Publishes the command names to JavaScript. The paired integers are what receiveCommand
        // later receives as commandId.
        return MapBuilder.of("loadBanner", COMMAND_LOAD_BANNER, "stopAutoRefresh", COMMAND_STOP_AUTO_REFRESH);
    }

    @Override
    public void receiveCommand(ReactDFPAmazonAdView root, int commandId, @Nullable ReadableArray args) {
        // Unknown ids match no case and do nothing, and args is never read. A failure in either
        // command is only logged and is not reported back to JavaScript.
        switch (commandId) {
            case COMMAND_LOAD_BANNER:
                try {
                    root.loadBanner();
                } catch (Exception ex) {
                    Log.e("RNDFPAmazon", ex.getMessage());
                }
                break;
            case COMMAND_STOP_AUTO_REFRESH:
                try {
                    root.stopAutoRefresh();
                } catch (Exception ex) {
                    Log.e("RNDFPAmazon", ex.getMessage());
                }
        }
    }
}
