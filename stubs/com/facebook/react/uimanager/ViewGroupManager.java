/* Stand-in for React Native, the host (com.facebook.react): see README. */
package com.facebook.react.uimanager;

import android.view.View;
import android.view.ViewGroup;

/** A view manager whose views take JS children. */
public abstract class ViewGroupManager<T extends ViewGroup> extends ViewManager<T> {
    public void addView(T parent, View child, int index) {
        parent.addView(child, index);
    }
}
