/* Stand-in for React Native, the host (com.facebook.react): see README. */
package com.facebook.react.uimanager;

import android.content.res.Resources;

/** Converts between pixels and dp by the display's density. */
public final class PixelUtil {
    private PixelUtil() {
    }

    public static float toDIPFromPixel(float value) {
        return value / Resources.getSystem().getDisplayMetrics().density;
    }
}
