/* Stand-in for React Native, the host (com.facebook.react): see README. */
package com.facebook.react.bridge;

/** An array that JS hands to native code. */
public interface ReadableArray {
}
