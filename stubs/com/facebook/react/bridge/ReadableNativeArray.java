/* Stand-in for React Native, the host (com.facebook.react): see README. */
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.Arrays;

/** The array the bridge makes from JS values; here it is made from Java values. */
public class ReadableNativeArray implements ReadableArray {
    private final Object[] values;

    public ReadableNativeArray(Object... values) {
        this.values = values.clone();
    }

    public ArrayList<Object> toArrayList() {
        return new ArrayList<>(Arrays.asList(values));
    }
}
