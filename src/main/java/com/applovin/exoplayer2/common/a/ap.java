package com.applovin.exoplayer2.common.a;

import java.util.Collection;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public interface ap<K, V> {
    Collection<V> B(@NullableDecl Object obj);

    /**
     * Its body is held by ap$_CC, where R8 moved it.
     */
    default Collection<V> k(@NullableDecl Object obj) {
        return ap$_CC.$default$k(this, obj);
    }
}
