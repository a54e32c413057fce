/* Stand-in for React Native, the host (com.facebook.react): see README. */
package com.facebook.react.bridge;

/** A JS function a module method calls back. */
public interface Callback {
    void invoke(Object... args);
}
