/* Stand-in for React Native, the host (com.facebook.react): see README. */
package com.facebook.react.bridge;

/** Marks an interface whose calls go to JS. */
public interface JavaScriptModule {
}
