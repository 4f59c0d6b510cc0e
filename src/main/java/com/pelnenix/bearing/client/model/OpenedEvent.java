/*
 * Answers two per-event switches from the event selected when this object was created. Later
 * selections don't change the answers, and both are false when no event could be read.
 */
package com.pelnenix.bearing.client.model;

public class OpenedEvent {

    private final Event event = Event.getSelectedEvent();

    public boolean isLoginEnabled() {
        return event != null && event.getData().optBoolean("login_enabled");
    }

    public boolean isMyStuffEnabled() {
        return event != null && event.getData().optBoolean("my_stuff_enabled");
    }
}
