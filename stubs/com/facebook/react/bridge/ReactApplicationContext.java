/* Stand-in for React Native, the host (com.facebook.react): see README. */
package com.facebook.react.bridge;

import android.content.Context;

/** The context that native modules are made with. */
public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) {
        super(context);
    }
}
