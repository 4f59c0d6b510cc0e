/*
 * Builds the fact's text once, at construction: "navigation_action" and the five arguments joined
 * by single spaces. A null argument appears as "null". toString hands this text to the analytics
 * record.
 */
package com.pelnenix.bearing.analytics.facts;

/**
 * A navigation the user took: what was tapped, which item, and where.
 */
public class CCNavigationActionFact {

    private final String fact;

    public CCNavigationActionFact(String targetType, String targetId, String source, String section, Integer position) {
        fact = "navigation_action " + targetType + " " + targetId + " " + source + " " + section + " " + position;
    }

    @Override
    public String toString() {
        return fact;
    }
}
