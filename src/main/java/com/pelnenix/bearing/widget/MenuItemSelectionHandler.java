/*
 * Turns a settings menu item id into an action. Log in, profile and back-to-all-events call back
 * into the host through MenuItemSelectionActions. My Badge and the diagnostic tool open in-app nx
 * routes through DrawerNavigationHelper, with the host passed as the Activity.
 */
package com.pelnenix.bearing.widget;

import android.app.Activity;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.navigation.DrawerNavigationHelper;

public class MenuItemSelectionHandler {

    public interface MenuItemSelectionActions {
        void logIn();

        void showProfileSettings();

        void backToAllEvents();
    }

    private final MenuItemSelectionActions actions;

    public MenuItemSelectionHandler(MenuItemSelectionActions actions) {
        this.actions = actions;
    }

    /**
     * Carries out the menu action with that id on the host.
     */
    public void handleMenuItemSelection(int action) {
        if (action == R.id.action_log_in) {
            actions.logIn();
        } else if (action == R.id.action_profile) {
            actions.showProfileSettings();
        } else if (action == R.id.action_back_to_all_events) {
            actions.backToAllEvents();
        } else if (action == R.id.action_my_badge) {
            // For these two ids the host must be an Activity, or the cast throws
            // ClassCastException; an id that matches no branch does nothing.
            DrawerNavigationHelper.open("nx://myBadge", (Activity) actions, null);
        } else if (action == R.id.action_diagnostic_tool) {
            DrawerNavigationHelper.open("nx://diagnostics", (Activity) actions, null);
        }
    }
}
