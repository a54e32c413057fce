/*
 * Checks that the package gives exactly one native module and one view manager, and the names they
 * report.
 */
package com.garteno.DFPAmazon;

import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.uimanager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RNDFPAmazonPackageTest {

    @Test
    public void givesTheInterstitialModuleAndTheBannerViewManager() {
        ReactHost host = new ReactHost();

        List<NativeModule> modules = host.reactPackage.createNativeModules(host.reactContext);
        List<ViewManager> managers = host.reactPackage.createViewManagers(host.reactContext);

        assertEquals(1, modules.size());
        // getName is the name JS looks the module up by, so changing it breaks callers.
        assertEquals("RNDFPAmazonInterstitial", modules.get(0).getName());
        assertEquals(1, managers.size());
        assertEquals("RNDFPAmazonBannerView", managers.get(0).getName());
    }
}
