/* Stand-in for the Amazon Publisher Services SDK and its bid server (com.amazon.device.ads): see README. */
package com.amazon.device.ads;

/** A size to bid for, in the slot its UUID names. */
public class DTBAdSize {
    final String size;
    final String slotUUID;

    public DTBAdSize(int width, int height, String slotUUID) {
        this(width + "x" + height, slotUUID);
    }

    private DTBAdSize(String size, String slotUUID) {
        this.size = size;
        this.slotUUID = slotUUID;
    }

    @Override
    public String toString() {
        return size + " in slot " + slotUUID;
    }

    /** A full-screen slot. */
    public static class DTBInterstitialAdSize extends DTBAdSize {
        public DTBInterstitialAdSize(String slotUUID) {
            super("interstitial", slotUUID);
        }
    }
}
