/* Stand-in for React Native, the host (com.facebook.react): see README. */
package com.facebook.react.bridge;

import java.util.LinkedHashMap;
import java.util.Map;

/** A map that native code hands to JS; it prints as its entries in the order they were put. */
public class WritableMap {
    private final Map<String, Object> entries = new LinkedHashMap<>();

    public void putString(String key, String value) {
        entries.put(key, value);
    }

    public void putDouble(String key, double value) {
        entries.put(key, value);
    }

    public void putMap(String key, WritableMap value) {
        entries.put(key, value);
    }

    @Override
    public String toString() {
        return entries.toString();
    }
}
