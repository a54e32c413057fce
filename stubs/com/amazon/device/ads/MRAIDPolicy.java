/* Stand-in for the Amazon Publisher Services SDK and its bid server (com.amazon.device.ads): see README. */
package com.amazon.device.ads;

/** Which MRAID rules the SDK follows. */
public enum MRAIDPolicy {
    CUSTOM
}
