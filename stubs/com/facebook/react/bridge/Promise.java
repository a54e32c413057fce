/* Stand-in for React Native, the host (com.facebook.react): see README. */
package com.facebook.react.bridge;

/** The JS promise a module method settles. */
public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);
}
