/*
 * Supplies a default body for k on an ap instance, handing the possibly null argument straight to
 * that instance's B.
 */
package com.applovin.exoplayer2.common.a;

import com.android.tools.r8.annotations.SynthesizedClassV2;

import java.util.Collection;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

@SynthesizedClassV2(kind = 7, versionHash = "5e5398f0546d1d7afd62641edb14d82894f11ddc41bce363a0c8d0dac82c9c5a")
public final class ap$_CC<K, V> {
    /**
     * A null obj is passed on unchanged.
     */
    public static Collection $default$k(ap _this, @NullableDecl Object obj) {
        return _this.B(obj);
    }
}
