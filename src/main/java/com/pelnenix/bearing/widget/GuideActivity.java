package com.pelnenix.bearing.widget;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.account.AuthenticationHelper;
import com.pelnenix.bearing.client.eventguide.eventextras.NavigationItemFragment;
import com.pelnenix.bearing.client.model.Event;
import com.pelnenix.bearing.client.navigation.DrawerNavigationHelper;
import com.pelnenix.bearing.client.util.resource.ResourceProxy;
import com.pelnenix.bearing.game.model.PlayerAction;
import com.pelnenix.signin.SignInService;

import java.util.ArrayList;
import java.util.List;

/**
 * The event guide: the nx:// page it was opened for, or the event's title, beside the side
 * navigation drawer. An "event" extra selects that event's JSON first.
 */
public class GuideActivity extends FragmentActivity implements MenuItemSelectionHandler.MenuItemSelectionActions,
        DrawerNavigationHelper.NavigationDrawerCallbacks {

    /**
     * Grows by one entry per registerPlayerAction call, duplicates included; nothing in this class
     * clears it.
     */
    public final List<PlayerAction.TriggerName> playerActions = new ArrayList<>();
    private ResourceProxy resources;
    private DrawerLayout drawerLayout;
    private Runnable drawerClosedAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String event = getIntent().getStringExtra("event");
        // Only on a fresh start: after recreation the event is already stored, and selecting it
        // again would notify the events observers a second time.
        if (event != null && savedInstanceState == null) {
            Event.select(event);
        }
        setContentView(R.layout.activity_guide);
        // The title fallback depends on a selected or bundled event being readable at this point.
        Uri page = getIntent().getData();
        ((TextView) findViewById(R.id.content)).setText(page != null ? page.toString() : Event.getSelectedEvent().getTitle());

        drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                // Cleared before it runs, so each queued action runs once, and an action that
                // queues a new one keeps it for the next close.
                Runnable action = drawerClosedAction;
                drawerClosedAction = null;
                if (action != null) {
                    action.run();
                }
            }
        });
        // On recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.side_nav, new NavigationItemFragment()).commit();
        }
    }

    @Override
    public Resources getResources() {
        // Built once and then reused, so every caller gets the same proxy.
        if (resources == null) {
            resources = new ResourceProxy(super.getResources(), getPackageName());
        }
        return resources;
    }

    public void registerPlayerAction(PlayerAction.TriggerName triggerName) {
        playerActions.add(triggerName);
    }

    @Override
    public void setDrawerClosedAction(Runnable action) {
        drawerClosedAction = action;
    }

    @Override
    public void closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public void logIn() {
        // Inflated without a parent because the dialog takes it as its view; the handler below
        // reads the two fields from it.
        final View form = getLayoutInflater().inflate(R.layout.dialog_log_in, null);
        // Tapping the button passes SignInService's result straight to
        // AuthenticationHelper.signIn, which stores the user and sends the user and token
        // broadcasts.
        new AlertDialog.Builder(this)
                .setTitle(R.string.log_in)
                .setView(form)
                .setPositiveButton(R.string.log_in, (dialog, which) -> AuthenticationHelper.signIn(SignInService.signIn(
                        ((EditText) form.findViewById(R.id.log_in_name)).getText().toString(),
                        ((EditText) form.findViewById(R.id.log_in_picture)).getText().toString())))
                .show();
    }

    @Override
    public void showProfileSettings() {
        DrawerNavigationHelper.open("nx://profile", this, null);
    }

    @Override
    public void backToAllEvents() {
        // Finishing returns the user to whatever screen started the guide.
        finish();
    }
}
