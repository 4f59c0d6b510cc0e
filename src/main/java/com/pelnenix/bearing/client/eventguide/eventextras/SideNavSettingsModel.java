/*
 * Builds the ordered settings rows, each a title string and an action id, from the sign-in state
 * and the diagnostic flag. isAuthenticated and the flag are read only inside reload. After sign-in
 * or setRevealDiagnosticTool, a caller must call reload before the list changes.
 */
package com.pelnenix.bearing.client.eventguide.eventextras;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.account.AuthenticationHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The side navigation's settings: My Badge, log in or profile, back to all events, and the
 * diagnostic tool while it is revealed.
 */
public class SideNavSettingsModel {

    /**
     * One settings row: the string resource to show and the id that getAction reports.
     */
    public static class SideNavSetting {

        final int title;
        private final int action;

        SideNavSetting(int title, int action) {
            this.title = title;
            this.action = action;
        }

        public int getAction() {
            return action;
        }
    }

    private final List<SideNavSetting> settings = new ArrayList<>();
    private boolean revealDiagnosticTool;

    public SideNavSettingsModel(boolean revealDiagnosticTool) {
        this.revealDiagnosticTool = revealDiagnosticTool;
        reload();
    }

    public SideNavSetting get(int position) {
        return settings.get(position);
    }

    int size() {
        return settings.size();
    }

    public void reload() {
        // Clearing first keeps repeated reloads from piling up duplicate rows.
        settings.clear();
        // The order is fixed, so positions follow it. Signed out without the tool there are three
        // rows: My Badge, log in, back to all events. With the tool there are four.
        settings.add(new SideNavSetting(R.string.my_badge, R.id.action_my_badge));
        if (AuthenticationHelper.isAuthenticated()) {
            settings.add(new SideNavSetting(R.string.profile, R.id.action_profile));
        } else {
            settings.add(new SideNavSetting(R.string.log_in, R.id.action_log_in));
        }
        settings.add(new SideNavSetting(R.string.back_to_all_events, R.id.action_back_to_all_events));
        if (revealDiagnosticTool) {
            settings.add(new SideNavSetting(R.string.diagnostic_tool, R.id.action_diagnostic_tool));
        }
    }

    public boolean getRevealDiagnosticTool() {
        return revealDiagnosticTool;
    }

    public void setRevealDiagnosticTool(boolean revealDiagnosticTool) {
        // Nothing shown changes until the next reload.
        this.revealDiagnosticTool = revealDiagnosticTool;
    }
}
