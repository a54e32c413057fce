/* Stand-in for React Native, the host (com.facebook.react): see README. */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import java.lang.reflect.Proxy;
import java.util.Arrays;

/**
 * JS is not here: a JS module is a proxy that writes each call to it, as "Module.method [args]",
 * with android.util.Log under JS_LOG_TAG.
 */
public class ReactContext extends ContextWrapper {
    public static final String JS_LOG_TAG = "ReactNativeJSCall";

    private Activity currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public <T extends JavaScriptModule> T getJSModule(final Class<T> jsInterface) {
        Object module = Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (proxy, method, args) -> {
                    Log.i(JS_LOG_TAG, jsInterface.getSimpleName() + "." + method.getName() + " " + Arrays.toString(args));
                    return null;
                });
        return jsInterface.cast(module);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /** Host side: the activity in front becomes the current one. */
    public void onHostResume(Activity activity) {
        currentActivity = activity;
    }
}
