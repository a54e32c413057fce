/*
 * Checks that ap's default k gives what B gives for the same key, null included, whether reached
 * through the interface or through the holder method directly.
 */
package com.applovin.exoplayer2.common.a;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Collection;
import java.util.Collections;

public class ApTest {

    @Test
    public void defaultKGivesWhatBGivesForTheKeyNullIncluded() {
        // B is ap's one abstract method, so a lambda implements it.
        ap<String, String> multimap = key -> Collections.singletonList("values of " + key);

        assertEquals(Collections.singletonList("values of a"), multimap.k("a"));
        assertEquals(Collections.singletonList("values of null"), multimap.k(null));
        Collection<?> viaHolder = ap$_CC.$default$k(multimap, "b");
        assertEquals(Collections.singletonList("values of b"), viaHolder);
    }
}
