/*
 * Names the player actions that GuideActivity collects in its playerActions list.
 */
package com.pelnenix.bearing.game.model;

public class PlayerAction {

    /**
     * What a player did that counts in the event's game.
     */
    public enum TriggerName {
        VIEW_EVENT_GUIDE
    }
}
