/* Stand-in for the Google Mobile Ads SDK and its ad server (com.google.android.gms.ads): see README. */
package com.google.android.gms.ads.admanager;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** An ad request: the page's content URL and the custom targeting; it prints as both. */
public final class AdManagerAdRequest {
    /**
     * These are the values of the SDK's AdRequest ERROR_CODE_ constants, which AdManagerAdRequest
     * gets there by extending AdRequest; this stub extends nothing.
     */
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    private final String contentUrl;
    private final Map<String, String> customTargeting;

    private AdManagerAdRequest(String contentUrl, Map<String, String> customTargeting) {
        this.contentUrl = contentUrl;
        this.customTargeting = customTargeting;
    }

    @Override
    public String toString() {
        return "contentUrl=" + contentUrl + " customTargeting=" + customTargeting;
    }

    public static final class Builder {
        private String contentUrl;
        private final Map<String, String> customTargeting = new LinkedHashMap<>();

        public Builder setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder addCustomTargeting(String key, String value) {
            customTargeting.put(key, value);
            return this;
        }

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(contentUrl, Collections.unmodifiableMap(new LinkedHashMap<>(customTargeting)));
        }
    }
}
