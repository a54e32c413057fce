/* Stand-in for SafeDK's touch detection (com.safedk.android): see README. */
package com.safedk.android.analytics.brandsafety;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/** Records each touch on an SDK's view, with android.util.Log under LOG_TAG. */
public final class DetectTouchUtils {
    public static final String LOG_TAG = "SafeDK";

    private DetectTouchUtils() {
    }

    public static void viewOnTouch(String sdkPackageName, View view, MotionEvent event) {
        Log.i(LOG_TAG, "touch for " + sdkPackageName + " on " + view.getClass().getName() + " id " + view.getId()
                + " action " + MotionEvent.actionToString(event.getActionMasked()) + " at " + event.getX() + "," + event.getY());
    }
}
