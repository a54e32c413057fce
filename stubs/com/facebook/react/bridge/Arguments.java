/* Stand-in for React Native, the host (com.facebook.react): see README. */
package com.facebook.react.bridge;

/** Makes the values that go to JS. */
public final class Arguments {
    private Arguments() {
    }

    public static WritableMap createMap() {
        return new WritableMap();
    }
}
