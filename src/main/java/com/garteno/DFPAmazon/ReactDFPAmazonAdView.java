/*
 * Hosts a Google Ad Manager banner inside a React Native view and fetches an Amazon bid before
 * each Ad Manager load. Setters store the ad unit, sizes, content URL, test devices, Amazon slot
 * UUID and refresh interval. loadBanner then applies the sizes and starts an auto-refreshing
 * DTBAdRequest; each successful bid builds the Ad Manager request and loads it into adView.
 * Listener callbacks and app events become React events keyed by this view's id, and setters that
 * change the ad unit or content URL rebuild adView, so loadBanner belongs after them.
 */
package com.garteno.DFPAmazon;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.DTBAdUtil;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.views.view.ReactViewGroup;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AppEventListener;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import java.util.ArrayList;
import java.util.List;

class ReactDFPAmazonAdView extends ReactViewGroup implements AppEventListener {


	  /**
	   * The only child view, replaced wholesale by createAdView, so any reference held to an
	   * earlier instance goes stale after a rebuild.
	   */
	  protected AdManagerAdView adView;
	  String adUnitID;
	  String contentUrl;
	  /**
	   * Amazon bid loader from the last loadBanner; it is stopped and cleared before a new loader
	   * or a new adView replaces it.
	   */
	  DTBAdRequest dtbLoader;
	  AdSize adSize;
	  AdSize[] validAdSizes;
	  /**
	   * Interval handed to the Amazon loader; loadBanner raises anything below 20 to 20, so 5
	   * becomes 20 while 30 stays 30.
	   */
	  Integer autoRefreshInterval = 20;
	  String amazonUUID;
	  String[] testDevices;

	  public ReactDFPAmazonAdView(Context context) {
	    super(context);
	    createAdView();
	  }
	  /**
	   * Tears down any previous ad view (Amazon loader stopped first, then destroy and remove) and
	   * builds a fresh one wired to this listener; the teardown has its own try so a failure there
	   * still lets a new view be created.
	   */
	  private void createAdView()
	  {
	    try {
	      if (this.adView != null) {
	        try {
	          if (this.dtbLoader != null) {
	            this.dtbLoader.stop();
	            this.dtbLoader = null;
	          }
	          this.adView.destroy();
	          removeView(this.adView);
	        } catch (Exception e) {
	          Log.e("RNDFPAmazon", e.getMessage());
	        }
	      }
	      final Context context = getContext();
	      this.adView = new AdManagerAdView(context);
	      this.adView.setAppEventListener(this);
	      this.adView.setAdListener(new AdListener() {
	        public void onAdLoaded() {
	          try {
	            // Measures and lays out the ad view directly at the served ad's pixel size,
	            // keeping its current left and top, before JS is told the new size.
	            int width = ReactDFPAmazonAdView.this.adView.getAdSize().getWidthInPixels(context);
	            int height = ReactDFPAmazonAdView.this.adView.getAdSize().getHeightInPixels(context);
	            int left = ReactDFPAmazonAdView.this.adView.getLeft();
	            int top = ReactDFPAmazonAdView.this.adView.getTop();
	            ReactDFPAmazonAdView.this.adView.measure(width, height);
	            ReactDFPAmazonAdView.this.adView.layout(left, top, left + width, top + height);

	            ReactDFPAmazonAdView.this.sendOnSizeChangeEvent();

	            ReactDFPAmazonAdView.this.sendEvent("onAdLoaded", null);
	          } catch (Exception e) {
	            Log.e("RNDFPAmazon", e.getMessage());
	          }           
	        }

	        public void onAdFailedToLoad(LoadAdError adError) {
	          try
	          {
	            // Codes not matched below keep this generic text; the payload is {error:
	            // {message}}, the same shape loadBanner sends for Amazon and request-building
	            // failures.
	            String errorMessage = "Unknown error";
	    	    switch (adError.getCode()) {
	    	      case AdManagerAdRequest.ERROR_CODE_INTERNAL_ERROR:
	    	        errorMessage = "Internal error, an invalid response was received from the ad server.";
	    	        break;
	    	      case AdManagerAdRequest.ERROR_CODE_INVALID_REQUEST:
	    	        errorMessage = "Invalid ad request, possibly an incorrect ad unit ID was given.";
	    	        break;
	    	      case  AdManagerAdRequest.ERROR_CODE_NETWORK_ERROR:
	    	        errorMessage = "The ad request was unsuccessful due to network connectivity.";
	    	        break;
	    	      case AdManagerAdRequest.ERROR_CODE_NO_FILL:
	    	        errorMessage = "The ad request was successful, but no ad was returned due to lack of ad inventory.";
	    	        break;
	    	    }
	            WritableMap event = Arguments.createMap();
	            WritableMap error = Arguments.createMap();
	            error.putString("message", errorMessage);
	            event.putMap("error", error);
	            ReactDFPAmazonAdView.this.sendEvent("onAdFailedToLoad", event);
	          } catch (Exception e) {
	            Log.e("RNDFPAmazon", e.getMessage());
	          }
	        }
	        public void onAdOpened() {
	          ReactDFPAmazonAdView.this.sendEvent("onAdOpened", null);
	        }
	        public void onAdClosed() {
	          ReactDFPAmazonAdView.this.sendEvent("onAdClosed", null);
	        }
	      });
	      addView(this.adView);
	    } catch (Exception e) {
	      Log.e("RNDFPAmazon", e.getMessage());
	    }
	  }

	  /**
	   * Reports size in density-independent units, e.g. a BANNER sends width 320 and height 50.
	   */
	  private void sendOnSizeChangeEvent() {
	    try {
	      ReactContext reactContext = (ReactContext)getContext();
	      WritableMap event = Arguments.createMap();
	      AdSize adSize = this.adView.getAdSize();
	      int width;
	      int height;
	      // SMART_BANNER has no fixed width or height, so its pixel size is converted to DIP;
	      // other sizes already give DIP from getWidth and getHeight. This is a reference
	      // comparison, so only that exact constant takes this branch.
	      if (adSize == AdSize.SMART_BANNER) {
	        width = (int)PixelUtil.toDIPFromPixel(adSize.getWidthInPixels(reactContext));
	        height = (int)PixelUtil.toDIPFromPixel(adSize.getHeightInPixels(reactContext));
	      } else {
	        width = adSize.getWidth();
	        height = adSize.getHeight();
	      }
	      event.putDouble("width", width);
	      event.putDouble("height", height);
	      sendEvent("onSizeChange", event);
	    } catch (Exception e) {
	      Log.e("RNDFPAmazon", e.getMessage());
	    }
	  }

	  /**
	   * Dispatches to JS through RCTEventEmitter with this view's React tag; the cast requires the
	   * view to have been created with a ReactContext.
	   */
	  private void sendEvent(String name, WritableMap event) {
	    try {
	      ((ReactContext)getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), name, event);
	    } catch (Exception e) {
	      Log.e("RNDFPAmazon", e.getMessage());
	    }
	  }

	  /**
	   * Stops Amazon auto refresh but keeps dtbLoader, which loadBanner or createAdView will stop
	   * again before replacing it.
	   */
	  public void stopAutoRefresh()
	  {
	    try {
	      if (this.dtbLoader != null)
	        this.dtbLoader.stop();
	    } catch (Exception e) {
	      Log.e("RNDFPAmazon", e.getMessage());
	    }
	  }

	  /**
	   * Ad Manager gets adSize first, then every validAdSizes entry, or BANNER when both are
	   * absent; Amazon gets one size, adSize or BANNER. With adSize null and validAdSizes
	   * [MEDIUM_RECTANGLE], Ad Manager receives [MEDIUM_RECTANGLE] while Amazon asks for 320x50.
	   */
	  public void loadBanner() {
	    try {
	      ArrayList<AdSize> adSizes = new ArrayList<>();
	      AdSize amazonAdSize = this.adSize;
	      if (this.adSize != null) {
	        adSizes.add(this.adSize);
	      }
	      else {
	        amazonAdSize = AdSize.BANNER;
	      }

	      if (this.validAdSizes != null) {
	        for (int i = 0; i < this.validAdSizes.length; i++) {
	          adSizes.add(this.validAdSizes[i]);
	        }
	      }
	      if (adSizes.size() == 0) {
	        adSizes.add(AdSize.BANNER);
	      }
	      this.adView.setAdSizes(adSizes.toArray(new AdSize[adSizes.size()]));

	      // Stopping the previous loader leaves only the new one refreshing after repeated calls.
	      if (this.dtbLoader != null) {
	        this.dtbLoader.stop();
	        this.dtbLoader = null;
	      }
	      if (this.autoRefreshInterval < 20) {
	    	  this.autoRefreshInterval = 20;
	      }
	      this.dtbLoader = new DTBAdRequest();
	      // The Amazon slot is identified by amazonUUID together with the chosen width and height.
	      this.dtbLoader.setSizes(new DTBAdSize(amazonAdSize.getWidth(), amazonAdSize.getHeight(), this.amazonUUID));
	      this.dtbLoader.setAutoRefresh(this.autoRefreshInterval);
	      this.dtbLoader.loadAd(new DTBAdCallback() {
	        @Override
	        public void onSuccess(DTBAdResponse adResponse) {
	          try {
	        	// Builder pre-filled from the Amazon bid response; the content URL is added to it
	        	// below.
	        	AdManagerAdRequest.Builder builder = DTBAdUtil.INSTANCE.createAdManagerAdRequestBuilder(adResponse);
	            List<String> testDeviceIdList = new ArrayList<>();
	            if (ReactDFPAmazonAdView.this.testDevices != null) {
	              for (int i = 0; i < ReactDFPAmazonAdView.this.testDevices.length; i++) {
	                String testDeviceId = ReactDFPAmazonAdView.this.testDevices[i];
	                // "SIMULATOR" stands for the emulator's test device id
	                if ("SIMULATOR".equals(testDeviceId)) {
	                  testDeviceId = "B3EEABB8EE11C2BE770B684D95219ECB";
	                }
	                testDeviceIdList.add(testDeviceId);
	              }
	            }
	            // The test device list is applied through MobileAds for the whole app, not just
	            // this view; an empty list is set when testDevices is null.
	            RequestConfiguration configuration = new RequestConfiguration.Builder()
	                    .setTestDeviceIds(testDeviceIdList)
	                    .build();
	            MobileAds.setRequestConfiguration(configuration);

	            AdManagerAdRequest adRequest = builder.setContentUrl(ReactDFPAmazonAdView.this.contentUrl)
	            		.build();
	            Log.i("RNDFPAmazon", "ad request with content url " + ReactDFPAmazonAdView.this.contentUrl);
	            ReactDFPAmazonAdView.this.adView.loadAd(adRequest);
	          } catch (Exception e) {
	            // Failures while building or loading the request reach JS as onAdFailedToLoad
	            // carrying the exception message.
	            WritableMap event = Arguments.createMap();
	            WritableMap error = Arguments.createMap();
	            error.putString("message", e.getMessage());
	            event.putMap("error", error);
	            ReactDFPAmazonAdView.this.sendEvent("onAdFailedToLoad", event);
	            Log.e("RNDFPAmazon", e.getMessage());
	          }           
	        }
	        @Override
	        public void onFailure(AdError e) {
	          try {
	            // A failed Amazon bid is reported as onAdFailedToLoad and no Ad Manager request is
	            // made for that round.
	            WritableMap event = Arguments.createMap();
	            WritableMap error = Arguments.createMap();
	            error.putString("message", e.getMessage());
	            event.putMap("error", error);
	            ReactDFPAmazonAdView.this.sendEvent("onAdFailedToLoad", event);
	          } catch (Exception ex) {
	            Log.e("RNDFPAmazon", ex.getMessage());
	          }
	        }
	      });
	    } catch (Exception e) {
	      Log.e("RNDFPAmazon", e.getMessage());
	    }
	  }

	  /**
	   * Only a second or later call rebuilds adView before setting the id; the first call sets it
	   * on the view made by the constructor.
	   */
	  public void setAdUnitID(String adUnitID) {
	    try {
	      if (this.adUnitID != null)
	      {
	        createAdView();
	      }
	      this.adUnitID = adUnitID;
	      this.adView.setAdUnitId(adUnitID);
	    } catch (Exception e) {
	      Log.e("RNDFPAmazon", e.getMessage());
	    }
	  }

	  /**
	   * Changing an already set URL rebuilds adView and reapplies the stored ad unit; the new URL
	   * is only stored here and is used when the next Amazon bid succeeds.
	   */
	  public void setContentUrl(String contentUrl)
	  {
	    if (this.contentUrl != null)
	    {
	      createAdView();
	      this.adView.setAdUnitId(this.adUnitID);
	    }
	    Log.i("RNDFPAmazon", "ad request with content url " + contentUrl);
	    this.contentUrl = contentUrl;
	  }

	  public void setAmazonUUID(String amazonUUID) {
	    this.amazonUUID = amazonUUID;
	  }

	  public void setTestDevices(String[] testDevices) {
	    this.testDevices = testDevices;
	  }

	  public void setAdSize(AdSize adSize) {
	    this.adSize = adSize;
	  }

	  public void setValidAdSizes(AdSize[] adSizes) {
	    this.validAdSizes = adSizes;
	  }

	  public void setAutoRefreshInterval(Integer autoRefreshInterval) {
	    this.autoRefreshInterval = autoRefreshInterval;
	  }

	  /**
	   * Forwards Ad Manager app events to JS as onAppEvent with their name and info strings.
	   */
	  public void onAppEvent(String name, String info)
	  {
	    try {
	      WritableMap event = Arguments.createMap();
	      event.putString("name", name);
	      event.putString("info", info);
	      sendEvent("onAppEvent", event);
	    } catch (Exception e) {
	      Log.e("RNDFPAmazon", e.getMessage());
	    }
	  }
	  
	  /**
	   * Reports each touch to DetectTouchUtils.viewOnTouch, then returns the result of normal
	   * dispatch unchanged.
	   */
	  public boolean dispatchTouchEvent(MotionEvent event){
		  DetectTouchUtils.viewOnTouch("com.facebook.react",this, event);
		  return super.dispatchTouchEvent(event);
	  }
	  
	  /**
	   * Defers to ReactViewGroup; the ad view's own size is set directly in onAdLoaded.
	   */
	  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		  }
	
}
