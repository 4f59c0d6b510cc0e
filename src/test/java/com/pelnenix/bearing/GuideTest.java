package com.pelnenix.bearing;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelnenix.bearing.client.ApplicationDelegate;
import com.pelnenix.bearing.client.account.AuthenticationHelper;
import com.pelnenix.bearing.client.eventguide.eventextras.NavigationItemFragment;
import com.pelnenix.bearing.client.model.Event;
import com.pelnenix.bearing.client.model.User;
import com.pelnenix.bearing.game.model.PlayerAction;
import com.pelnenix.bearing.widget.GuideActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The side navigation's jobs, each through GuideActivity as the manifest starts it. The test
 * "start" is also how the README starts the app: it prints what the side navigation shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.pelnenix.bearing.client.eventguide") // a clock that long presses can wait on
public class GuideTest {

    private ActivityController<GuideActivity> controller;
    private GuideActivity activity;

    /**
     * Starts the guide, on the bundled event with each key given set to the value after it, and
     * opens the drawer.
     */
    private void launch(Object... changes) throws Exception {
        Intent intent = new Intent();
        if (changes.length > 0) {
            JSONObject event = new JSONObject(new String(Files.readAllBytes(new File("src/main/assets/event.json").toPath())));
            for (int i = 0; i < changes.length; i += 2) {
                event.put((String) changes[i], changes[i + 1]);
            }
            intent.putExtra("event", event.toString());
        }
        controller = Robolectric.buildActivity(GuideActivity.class, intent).setup();
        activity = controller.get();
        ((DrawerLayout) view(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        return (T) activity.findViewById(id);
    }

    private List<View> rowViews() {
        ExpandableListView list = view(R.id.expandable_list);
        list.layout(0, 0, 1000, 5000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.list_item_title)).getText().toString();
    }

    private List<String> rows() {
        List<String> titles = new ArrayList<>();
        for (View row : rowViews()) {
            titles.add(title(row));
        }
        return titles;
    }

    private View row(String title) {
        return rowViews().get(rows().indexOf(title));
    }

    private void tap(String title) {
        ExpandableListView list = view(R.id.expandable_list);
        View row = row(title);
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    private int imageColour(String title) {
        ImageView image = row(title).findViewById(R.id.list_item_async_image);
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(12, 12);
    }

    private String opened() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getDataString() + (intent.getPackage() == null ? "" : " in app");
    }

    private String analytics() throws Exception {
        File log = new File(activity.getFilesDir(), "analytics.log");
        return log.exists() ? new String(Files.readAllBytes(log.toPath())) : "";
    }

    private void signIn(String name, String picture) {
        view(R.id.cc_event_extras_user_info_container).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.log_in_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.log_in_picture)).setText(picture);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private List<String> settings() {
        ListView list = view(R.id.settings_list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return titles;
    }

    private void selectSetting(String title) {
        ListView list = view(R.id.settings_list);
        list.performItemClick(null, settings().indexOf(title), 0);
        idle();
    }

    private void press(long millis) {
        View icon = view(R.id.cc_settings_icon);
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
        icon.dispatchTouchEvent(MotionEvent.obtain(0, millis, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
    }

    // Build, start and the side navigation

    @Test
    public void start() throws Exception {
        launch();
        System.out.println("Side navigation of " + ((TextView) view(R.id.content)).getText());
        rows().forEach(System.out::println);
        assertEquals(asList("Switch Event", "Home", "Notifications", "My Stuff", "Event Guide",
                "Schedule", "Venue Map", "Help", "Sponsors"), rows());
        // res_id, else image_name, else fallback_image, else ic_default
        assertEquals(0xFF388E3C, imageColour("Home"));
        assertEquals(0xFF1976D2, imageColour("Schedule"));
        assertEquals(0xFF388E3C, imageColour("Venue Map"));
        assertEquals(0xFF9E9E9E, imageColour("Help"));

        launch("lite", true, "my_stuff_enabled", false);
        assertEquals(asList("Switch Event", "Home", "Event Guide", "Schedule", "Venue Map", "Help", "Sponsors"), rows());
    }
}
