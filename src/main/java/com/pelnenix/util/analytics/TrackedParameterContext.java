/*
 * Holds the analytics context value for event guide actions.
 */
package com.pelnenix.util.analytics;

public final class TrackedParameterContext {

    public static final String ACTION_CONTEXT_EVENT_GUIDE = "event_guide";
}
