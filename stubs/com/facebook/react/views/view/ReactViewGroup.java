/* Stand-in for React Native, the host (com.facebook.react): see README. */
package com.facebook.react.views.view;

import android.content.Context;
import android.view.ViewGroup;

/** The plain native container of JS views. */
public class ReactViewGroup extends ViewGroup {
    public ReactViewGroup(Context context) {
        super(context);
    }

    /** React Native lays its views out itself, so this places nothing. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
