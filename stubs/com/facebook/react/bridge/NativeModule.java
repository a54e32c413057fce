/* Stand-in for React Native, the host (com.facebook.react): see README. */
package com.facebook.react.bridge;

/** A module that JS reaches by its name. */
public interface NativeModule {
    String getName();
}
