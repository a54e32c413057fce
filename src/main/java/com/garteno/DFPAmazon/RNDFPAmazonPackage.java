/*
 * Hands React Native one native module, the interstitial, and one view manager, the banner.
 */
package com.garteno.DFPAmazon;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * The entry point React Native loads: the interstitial module and the banner view manager.
 */
public class RNDFPAmazonPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call builds a new module, so two calls give two separate instances.
        return Collections.<NativeModule>singletonList(new RNDFPAmazonInterstitialAdModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Likewise a new banner manager on every call.
        return Collections.<ViewManager>singletonList(new RNDFPAmazonBannerViewManager());
    }
}
