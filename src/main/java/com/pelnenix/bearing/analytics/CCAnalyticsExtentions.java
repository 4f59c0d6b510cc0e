/*
 * Records the supplier's value as a one-field "fact" line; a null value is written as the text
 * "null".
 */
package com.pelnenix.bearing.analytics;

import java.util.function.Supplier;

public final class CCAnalyticsExtentions {

    public static void trackFact(Supplier<?> fact) {
        AnalyticsEngine.record("fact", String.valueOf(fact.get()));
    }
}
