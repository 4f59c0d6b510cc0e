/*
 * Robolectric tests that drive GuideActivity through its side navigation, settings list, user
 * header and settings-icon presses. They check views, started intents, cookies and the analytics
 * log file. Every test begins with launch, which builds the activity and opens the drawer. All the
 * helpers read the current activity field, so launch must come first, and the field must be
 * refreshed after recreate. Interactions are followed by idle because drawer motion, dialogs and
 * content observers post work that the paused main looper runs only when told.
 */
package com.pelnenix.bearing;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.pelnenix.bearing.client.util.db.AppContentProvider;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The side navigation's jobs, each through GuideActivity as the manifest starts it. The test
 * "start" is also how the README starts the app: it prints what the side navigation shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.pelnenix.bearing.client.eventguide") // a clock that long presses can wait on
public class GuideTest {

    /**
     * Kept so a test can recreate the activity; after that, the activity field has to be read
     * again from it.
     */
    private ActivityController<GuideActivity> controller;
    private GuideActivity activity;

    /**
     * Starts the guide, on the bundled event with each key given set to the value after it, and
     * opens the drawer.
     */
    private void launch(Object... changes) throws Exception {
        Intent intent = new Intent();
        // With no changes, the intent carries no event extra. With changes, the asset is read by a
        // path relative to the working directory, so the tests must run from the module root.
        if (changes.length > 0) {
            JSONObject event = new JSONObject(new String(Files.readAllBytes(new File("src/main/assets/event.json").toPath())));
            // Arguments come as key, value pairs. For example, launch("lite", true,
            // "my_stuff_enabled", false) sets two keys. An odd count throws
            // ArrayIndexOutOfBoundsException, and a key that is not a String throws
            // ClassCastException.
            for (int i = 0; i < changes.length; i += 2) {
                event.put((String) changes[i], changes[i + 1]);
            }
            intent.putExtra("event", event.toString());
        }
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // before the drawer is opened.
        controller = Robolectric.buildActivity(GuideActivity.class, intent).setup();
        activity = controller.get();
        ((DrawerLayout) view(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        idle();
    }

    /**
     * Runs what the main thread has queued, and draws a frame of the drawer's animation.
     */
    private void idle() {
        // Advancing the clock by one second lets posts delayed up to that long run.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // computeScroll steps the DrawerLayout's settling motion, which does not advance here
        // without drawing; the second idle runs what that step posted.
        view(R.id.drawer_layout).computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        return (T) activity.findViewById(id);
    }

    /**
     * @return the side navigation's rows by title, in the order shown.
     */
    private Map<String, View> rows() {
        ExpandableListView list = view(R.id.expandable_list);
        // Laying the list out forces the adapter to create row views, and the 5000 pixel height
        // leaves room for every row, since only laid-out rows are children.
        list.layout(0, 0, 1000, 5000);
        Map<String, View> rows = new LinkedHashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Keyed by title in display order: a duplicate title keeps its first position but the
            // later row's view.
            rows.put(((TextView) list.getChildAt(i).findViewById(R.id.list_item_title)).getText().toString(), list.getChildAt(i));
        }
        return rows;
    }

    private List<String> titles() {
        return new ArrayList<>(rows().keySet());
    }

    private void tap(String title) {
        ExpandableListView list = view(R.id.expandable_list);
        // ExpandableListView routes the position to its group or child click handling, so a group
        // tap can expand or collapse as a touch would.
        list.performItemClick(rows().get(title), list.getPositionForView(rows().get(title)), 0);
    }

    private int imageColour(String title) {
        ImageView image = rows().get(title).findViewById(R.id.list_item_async_image);
        // Samples the pixel at (12, 12) of the row icon, which must be a BitmapDrawable, or the
        // cast throws ClassCastException.
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(12, 12);
    }

    private int textColour(String title) {
        return ((TextView) rows().get(title).findViewById(R.id.list_item_title)).getCurrentTextColor();
    }

    private String opened() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getDataString() + (intent.getPackage() == null ? "" : " in app");
    }

    private String analytics() throws Exception {
        File log = new File(activity.getFilesDir(), "analytics.log");
        // A missing log reads as empty, so after the file is deleted, only later events show.
        return log.exists() ? new String(Files.readAllBytes(log.toPath())) : "";
    }

    private void signIn(String name, String picture) {
        // Needs a signed-out header, since when signed in this tap opens the profile instead of
        // the log-in dialog.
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
            // Builds each row straight from the adapter instead of reading laid-out children, so
            // every entry is listed; each row must be a TextView.
            titles.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return titles;
    }

    private void selectSetting(String title) {
        ListView list = view(R.id.settings_list);
        // The view passed is null, so the activity's handler gets only the position; a title that
        // is not listed gives -1.
        list.performItemClick(null, settings().indexOf(title), 0);
        idle();
    }

    private void press(long millis) {
        View icon = view(R.id.cc_settings_icon);
        // The down and up event times bracket an idleFor of the same length, so the gesture and
        // the looper clock both span the hold.
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
        icon.dispatchTouchEvent(MotionEvent.obtain(0, millis, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
    }

    // Build, start and the side navigation

    @Test
    public void start() throws Exception {
        launch();
        // Prints the event name and the rows to stdout, so a run shows the current menu.
        System.out.println("Side navigation of " + ((TextView) view(R.id.content)).getText());
        titles().forEach(System.out::println);
        assertEquals(asList("Switch Event", "Home", "Notifications", "My Stuff", "Event Guide",
                "Schedule", "Venue Map", "Help", "Sponsors"), titles());
        // res_id, else image_name, else fallback_image, else ic_default
        assertEquals(0xFF388E3C, imageColour("Home"));
        assertEquals(0xFF1976D2, imageColour("Schedule"));
        assertEquals(0xFF388E3C, imageColour("Venue Map"));
        assertEquals(0xFF9E9E9E, imageColour("Help"));

        // With lite true and my_stuff_enabled false, Notifications and My Stuff disappear and the
        // other rows keep their order.
        launch("lite", true, "my_stuff_enabled", false);
        assertEquals(asList("Switch Event", "Home", "Event Guide", "Schedule", "Venue Map", "Help", "Sponsors"), titles());
    }

    @Test
    public void brandingAndColoursFollowTheEvent() throws Exception {
        launch();
        assertEquals(View.VISIBLE, view(R.id.cc_logo_area).getVisibility());
        assertEquals(0xFF1E3A5F, ((ColorDrawable) view(R.id.cc_event_extras_user_info_header).getBackground()).getColor());
        assertEquals(0xFFFFFFFF, textColour("Schedule"));

        // Selecting the current event again with a new colors object recolours the open screen
        // after idle, without relaunching: the header follows background, and the row text follows
        // icon_label.
        Event.select(Event.getSelectedEvent().getData().put("colors", new JSONObject("{background: '#FFF8E1', icon_label: '#3E2723'}")).toString());
        idle();
        assertEquals(0xFFFFF8E1, ((ColorDrawable) view(R.id.cc_event_extras_user_info_header).getBackground()).getColor());
        assertEquals(0xFF3E2723, textColour("Schedule"));

        launch("cc_branding", false);
        // cc_branding false removes the logo area from layout (GONE, not INVISIBLE).
        assertEquals(View.GONE, view(R.id.cc_logo_area).getVisibility());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletRegistersViewingTheGuideAndOpensItemsAtOnce() throws Exception {
        launch();
        // With tablet resources, launching records a VIEW_EVENT_GUIDE player action, and a tap
        // opens the item without an idle, unlike the phone test, which has to wait for the drawer.
        assertEquals(asList(PlayerAction.TriggerName.VIEW_EVENT_GUIDE), activity.playerActions);
        tap("Schedule");
        assertEquals("nx://schedule in app", opened());
    }

    // The user header, signing in, and the access-token receiver

    @Test
    public void signedOutHeaderAsksToLogInWhereTheEventAllowsIt() throws Exception {
        launch();
        TextView callToAction = view(R.id.cc_login_user_info);
        assertEquals("Log in to see your schedule", callToAction.getText().toString());
        assertEquals(View.VISIBLE, callToAction.getVisibility());
        view(R.id.cc_event_extras_user_info_container).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // login_enabled false hides the whole header container, so the dialog can't be reached.
        launch("login_enabled", false);
        assertEquals(View.GONE, view(R.id.cc_event_extras_user_info_container).getVisibility());
    }

    @Test
    public void signingInShowsTheUserAndWritesTheTokenCookie() throws Exception {
        launch();
        // The picture is a real image in the source tree, so the icon decodes and the icon view
        // shows.
        signIn("Ada Lovelace", "src/main/res/drawable/ic_item.png");
        assertEquals("Ada Lovelace", ((TextView) view(R.id.cc_user_info)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.cc_user_icon_async).getVisibility());
        // Once signed in, the second settings entry reads Profile where it read Log in.
        assertEquals("Profile", settings().get(1));
        // The cookie carries the user's access token and the bundled event's oid, joined as cookie
        // pairs.
        assertEquals("access_token=" + User.getInstance().getAccessToken() + "; event_oid=ev-1001",
                CookieManager.getInstance().getCookie("https://guide.bearing.example"));
        // Signed in, the header tap opens the profile route instead of the dialog.
        view(R.id.cc_event_extras_user_info_container).performClick();
        assertEquals("nx://profile in app", opened());
    }

    @Test
    public void userWithoutIconOrEventOidGetsNeither() throws Exception {
        launch();
        signIn("Bo", "");
        // A blank picture leaves the user without an icon, so the icon view is GONE.
        assertEquals(View.GONE, view(R.id.cc_user_icon_async).getVisibility());
        CookieManager.getInstance().removeAllCookies(null);
        // With cookies cleared, the token-refreshed broadcast alone writes the cookie again, and
        // this time it holds only the access_token pair.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(AuthenticationHelper.ACTION_ACCESS_TOKEN_REFRESHED));
        idle();
        assertEquals("access_token=" + User.getInstance().getAccessToken(),
                CookieManager.getInstance().getCookie("https://guide.bearing.example"));
    }

    // The settings menu, the diagnostic tool, and reloads

    @Test
    public void settingsIconSwapsTheListsAndSurvivesRecreation() throws Exception {
        launch();
        view(R.id.cc_settings_icon).performClick();
        assertEquals(View.VISIBLE, view(R.id.settings_list).getVisibility());
        assertEquals(View.GONE, view(R.id.expandable_list).getVisibility());
        // While settings show, the arrow is flipped by a vertical scale of -1; it returns to 1
        // with the default view.
        assertEquals(-1f, view(R.id.cc_settings_arrow).getScaleY(), 0);

        // recreate destroys and rebuilds the activity; the settings list staying visible shows
        // that this state survives it.
        controller.recreate();
        activity = controller.get();
        assertEquals(View.VISIBLE, view(R.id.settings_list).getVisibility());
        ((NavigationItemFragment) activity.getSupportFragmentManager().findFragmentById(R.id.side_nav)).returnDefaultView();
        assertEquals(View.GONE, view(R.id.settings_list).getVisibility());
        assertEquals(1f, view(R.id.cc_settings_arrow).getScaleY(), 0);
    }

    @Test
    public void settingsCarryOutTheirActionsAndReload() throws Exception {
        launch();
        assertEquals(asList("My Badge", "Log in", "Back to all events"), settings());
        selectSetting("My Badge");
        assertEquals("nx://myBadge in app", opened());
        selectSetting("Log in");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The user is set directly and the events URI is notified; after idle, the list has
        // Profile in place of Log in.
        User.setInstance(new JSONObject("{access_token: 't'}"));
        activity.getContentResolver().notifyChange(AppContentProvider.getEventsUri(), null);
        idle();
        assertEquals(asList("My Badge", "Profile", "Back to all events"), settings());
        selectSetting("Back to all events");
        // Back to all events finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void holdingTheSettingsIconRevealsTheDiagnosticTool() throws Exception {
        launch();
        press(4000);
        // A single 4000 ms hold leaves the settings list without the diagnostic tool.
        assertEquals(asList("My Badge", "Log in", "Back to all events"), settings());
        press(4000);
        press(5001);
        // After another 4000 ms hold, a 5001 ms hold shows the settings list with Diagnostic tool
        // as a fourth entry.
        assertEquals(View.VISIBLE, view(R.id.settings_list).getVisibility());
        assertEquals("Diagnostic tool", settings().get(3));
        selectSetting("My Badge");
        assertEquals("nx://myBadge in app", opened());
        selectSetting("Diagnostic tool");
        assertEquals("nx://diagnostics in app", opened());
        // Once the tool has been chosen, the list is back to three entries.
        assertEquals(3, settings().size());

        // With the diagnostic_tool preference false, even a 5001 ms hold on a fresh launch adds no
        // entry.
        ApplicationDelegate.getPreferences().edit().putBoolean("diagnostic_tool", false).apply();
        launch();
        press(5001);
        assertEquals(3, settings().size());
    }

    // Navigating from the side navigation

    @Test
    public void phoneTapClosesTheDrawerThenOpensTheItemWithAnalytics() throws Exception {
        // Home is given an nxurl in the event, so tapping it opens that route. On a phone,
        // launching records no player action.
        launch("home", new JSONObject("{nxurl: 'nx://myBadge'}"));
        assertTrue(activity.playerActions.isEmpty());
        tap("Home");
        assertEquals("nx://myBadge in app", opened());
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown first so that the next tap can be seen to dismiss it.
        keyboard.showSoftInput(view(R.id.content), 0);
        tap("Schedule");
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        // On a phone nothing starts until the drawer has closed: no intent right after the tap,
        // then the schedule once idle lets the drawer settle.
        assertNull(opened());
        idle();
        assertFalse(((DrawerLayout) view(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        assertEquals("nx://schedule in app", opened());
        // Tab-separated, one event per line; the external_link_viewed line carries the event_guide
        // context, then the item's app URL and its nx URL.
        assertEquals("launch_item_selected\tli-1\nfact\tnavigation_action icon li-1 side_nav null null\n"
                + "external_link_viewed\tevent_guide\tapp://schedule\tnx://schedule\n", analytics());
    }

    @Test
    public void dynamicUrlOpensTheBrowserAndItemsWithoutOidOrUrlSkipTheirPart() throws Exception {
        launch();
        // Venue Map opens an external link, so the intent has no package, and its analytics line
        // leaves the app URL field empty.
        tap("Venue Map");
        idle();
        assertEquals("https://maps.bearing.example/venue", opened());
        assertTrue(analytics().endsWith("external_link_viewed\tevent_guide\t\thttps://maps.bearing.example/venue\n"));

        new File(activity.getFilesDir(), "analytics.log").delete();
        ((DrawerLayout) view(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        idle();
        tap("Sponsors");
        tap("Help");
        idle();
        // Of the two taps, only Help starts anything, and neither writes an analytics line.
        assertEquals("nx://help in app", opened());
        assertNull(opened());
        assertEquals("", analytics());
    }

    @Test
    public void groupTapsLeaveNavigateOrExpand() throws Exception {
        launch();
        // Tapping the expanded Event Guide group collapses it, so the four rows after it vanish.
        tap("Event Guide");
        idle();
        assertEquals(asList("Switch Event", "Home", "Notifications", "My Stuff", "Event Guide"), titles());
        // Home is a group with a route, so tapping it navigates instead of expanding.
        tap("Home");
        idle();
        assertEquals("nx://home in app", opened());
        tap("Switch Event");
        // Switch Event leaves the guide by finishing the activity.
        assertTrue(activity.isFinishing());
    }
}
