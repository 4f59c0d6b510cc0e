/*
 * Builds and drives the side navigation drawer panel: an expandable list of event sections, a
 * settings list that swaps places with it, a user info header and a branding strip. onCreateView
 * inflates the layout and takes its ColorSetter. onStart then wires, in order, the settings menu,
 * the user header, the logo area, a local broadcast receiver and the expandable adapter, and
 * onStop tears down the receiver, the adapter and the URI observer. Child and group taps resolve
 * to launch item JSON and go through navigateTo, which on phones closes the drawer first and
 * defers the real navigation until the close animation ends. Whether settings are showing, and a
 * diagnostic tool revealed by a long press, are kept in fields and saved across recreation.
 */
package com.pelnenix.bearing.client.eventguide.eventextras;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.analytics.AnalyticsEngine;
import com.pelnenix.bearing.analytics.CCAnalyticsExtentions;
import com.pelnenix.bearing.analytics.facts.CCNavigationActionFact;
import com.pelnenix.bearing.client.ApplicationDelegate;
import com.pelnenix.bearing.client.ApplicationSettings;
import com.pelnenix.bearing.client.account.AuthenticationHelper;
import com.pelnenix.bearing.client.eventguide.helper.ActiveEventHelper;
import com.pelnenix.bearing.client.model.Event;
import com.pelnenix.bearing.client.model.LaunchItem;
import com.pelnenix.bearing.client.model.OpenedEvent;
import com.pelnenix.bearing.client.model.User;
import com.pelnenix.bearing.client.navigation.DrawerNavigationHelper;
import com.pelnenix.bearing.client.util.db.AppContentProvider;
import com.pelnenix.bearing.client.util.resource.ResourceProxy;
import com.pelnenix.bearing.client.util.resource.handler.BitmapHandlerFactory;
import com.pelnenix.bearing.client.util.resource.handler.ListBitmapHandler;
import com.pelnenix.bearing.client.view.util.ColorSetter;
import com.pelnenix.bearing.game.model.PlayerAction;
import com.pelnenix.bearing.widget.GuideActivity;
import com.pelnenix.bearing.widget.MenuItemSelectionHandler;
import com.pelnenix.bearing.widget.MenuItemSelectionHandler.MenuItemSelectionActions;
import com.pelnenix.util.AndroidUtility;
import com.pelnenix.util.CCLogger;
import com.pelnenix.util.analytics.TrackedParameterContext;
import com.pelnenix.view.RoundedLoadableImageView;
import com.pelnenix.view.SemiTransparentStyledLinearLayout;

import org.json.JSONObject;

/**
 * The list view within the DrawerNavigation sidebar.
 */
public class NavigationItemFragment extends Fragment implements ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener,
        ColorSetter.ColorSetterListener {

    private static final String TAG = "NavigationItemFragment";
    private ExpandableListView listView;
    private NavigationItemExpandableAdapter sectionedAdapter;
    private BitmapHandlerFactory bitmapHandlerFactory;
    /**
     * Created once, the first time initBroadcastReceiver runs, and kept across start/stop cycles,
     * so onStop unregisters the same instance that onStart registered.
     */
    BroadcastReceiver receiver;
    /**
     * Replaced on each setupDataSource call. onStop uses it to remove eventChangeObserver from the
     * events URI.
     */
    private UriChangeObserver uriChangeObserver;
    private UriChangeObserver.ChangeObserver eventChangeObserver;
    /**
     * The Bundle given to onCreate, held until the first initSettingsMenu call with a view reads
     * it and clears it, because the settings views only exist from onStart on.
     */
    private Bundle savedInstanceState;
    private SideNavSettingsAdapter settingsAdapter;
    private ListView settingsListView;
    private SideNavSettingsModel settingsModel;
    private MenuItemSelectionHandler settingsSelectionHandler;
    /**
     * True while the settings list replaces the item list. Flipped by onSettingArrowClicked and
     * saved under "settingsState".
     */
    private boolean settingsShowing;
    /**
     * Scaled touch slop in pixels, read in onCreate. pointInView uses it to let a finger drift
     * slightly outside the settings icon without cancelling a long press.
     */
    private int mTouchSlop;
    /**
     * Taken from the inflated root layout. It is the source of background and label colors and
     * calls notifyColorsUpdated when those colors change.
     */
    private ColorSetter colorSetter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;

        // Touch slop depends on the activity's display configuration, so this needs the fragment
        // to be attached to an activity.
        final ViewConfiguration configuration = ViewConfiguration.get(getActivity());
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {

        // The root of the layout is cast, so it must be a SemiTransparentStyledLinearLayout or
        // inflation fails with ClassCastException. This fragment registers as the color listener
        // before the lists are set up.
        final SemiTransparentStyledLinearLayout semiTransparentStyledLinearLayout =
                (SemiTransparentStyledLinearLayout) inflater.inflate(
                R.layout.view_expandable_event_extras, container, false);
        colorSetter = semiTransparentStyledLinearLayout.getColorSetter();
        colorSetter.setListener(this);

        listView = semiTransparentStyledLinearLayout.findViewById(R.id.expandable_list);
        listView.setOnChildClickListener(this);
        listView.setOnGroupClickListener(this);

        // Only looked up here. initSettingsMenu attaches its adapter during onStart.
        settingsListView = semiTransparentStyledLinearLayout.findViewById(R.id.settings_list);
        return semiTransparentStyledLinearLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // These run on every start and each one rebuilds its own state: a new settings model and
        // adapter, a new URI observer and a new section adapter. onStop releases the receiver, the
        // adapter and the observer so the next start can register them again.
        initSettingsMenu();
        loadInfoArea();
        initCCLogoArea();
        initBroadcastReceiver();
        setupDataSource();

        // On tablets hosted by GuideActivity, a view-event-guide player action is registered each
        // time the fragment starts.
        if (ApplicationDelegate.isTablet() && getActivity() instanceof GuideActivity) {
            ((GuideActivity) getActivity()).registerPlayerAction(PlayerAction.TriggerName.VIEW_EVENT_GUIDE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Matches the registration in initBroadcastReceiver. The receiver object itself is kept so
        // it can be reused on the next start.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(ApplicationDelegate.getContext()).unregisterReceiver(receiver);
        }

        // The adapter is stopped and dropped. setupDataSource creates a fresh one on the next
        // start.
        if (sectionedAdapter != null) {
            sectionedAdapter.onStop();
            sectionedAdapter = null;
        }

        if (uriChangeObserver != null) {
            // eventChangeObserver is the same lambda instance that setupDataSource registered on
            // the events URI, so the observer that was added is the one removed.
            uriChangeObserver.removeUriObserver(AppContentProvider.getEventsUri(), eventChangeObserver);
        }
    }

    /*
     * Save off whether the settings menu is currently showing, so that it can be restored
     * after an activity recreation.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in initSettingsMenu. The diagnostic flag is saved only when a settings model
        // exists, which means initSettingsMenu has run with a view.
        outState.putBoolean("settingsState", settingsShowing);

        // Save the diagnostic tool state.
        if (settingsModel != null) {
            outState.putBoolean("diagnosticToolState", settingsModel.getRevealDiagnosticTool());
        }
    }

    public void loadInfoArea() {

        // The header needs both a view and an active event. Without them the header is left as it
        // is.
        if (getView() == null || ActiveEventHelper.getActiveEvent(this) == null) {return;}

        RelativeLayout infoAreaLayout =
                getView().findViewById(R.id.cc_event_extras_user_info_header);
        LinearLayout userInfoContainer =
                getView().findViewById(R.id.cc_event_extras_user_info_container);
        RoundedLoadableImageView userIcon =
                getView().findViewById(R.id.cc_user_icon_async);
        LinearLayout settings = getView().findViewById(R.id.cc_settings_icon);
        TextView userInfo = getView().findViewById(R.id.cc_user_info);
        TextView loginUserInfo = getView().findViewById(R.id.cc_login_user_info);

        // Only these four views are checked for null. settings and loginUserInfo are used later
        // without a check.
        if (infoAreaLayout == null || userInfoContainer == null || userIcon == null || userInfo == null) {
            return;
        }

        // Colors are applied first, so both the login and the user layouts appear in the current
        // theme colors.
        updateUserInfoArea();

        // Unauthenticated users get the login call to action. Authenticated users get their
        // display name and icon.
        if (!AuthenticationHelper.isAuthenticated()) {
            loadLoginArea(userInfoContainer, userIcon, settings, userInfo, loginUserInfo);
        } else {
            loadUserArea(userInfoContainer, userIcon, settings, userInfo, loginUserInfo);
        }
    }

    private void updateUserInfoArea() {
        RelativeLayout infoAreaLayout =
                getView().findViewById(R.id.cc_event_extras_user_info_header);
        TextView userInfo = getView().findViewById(R.id.cc_user_info);
        TextView loginUserInfo = getView().findViewById(R.id.cc_login_user_info);

        if (infoAreaLayout == null || userInfo == null || loginUserInfo == null) {
            return;
        }

        // Both text views share the icon label color, so the header reads the same against the
        // background in either state.
        infoAreaLayout.setBackgroundColor(colorSetter.getBackgroundColor());
        userInfo.setTextColor(colorSetter.getIconLabelColor());
        loginUserInfo.setTextColor(colorSetter.getIconLabelColor());
    }

    private void loadLoginArea(LinearLayout userInfoContainer,
                               RoundedLoadableImageView userIcon,
                               LinearLayout settings,
                               TextView userInfo,
                               TextView loginUserInfo) {
        userIcon.setVisibility(View.GONE);
        userInfo.setVisibility(View.GONE);
        loginUserInfo.setVisibility(View.VISIBLE);
        // If login is disabled for the opened event, the container and the settings icon are both
        // hidden. If it is enabled, tapping the container asks the activity to log in, and the tap
        // is ignored when the activity does not implement MenuItemSelectionActions.
        if (new OpenedEvent().isLoginEnabled()) {
            settings.setVisibility(View.VISIBLE);
            // The string resource holds HTML, and Html.fromHtml turns its markup into styled text.
            loginUserInfo.setText(Html.fromHtml(getString(R.string.side_nav_header_call_to_action)));
            userInfoContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (getActivity() instanceof MenuItemSelectionActions) {
                        ((MenuItemSelectionActions)getActivity()).logIn();
                    }
                }
            });
        } else {
            settings.setVisibility(View.GONE);
            userInfoContainer.setVisibility(View.GONE);
        }
    }

    private void loadUserArea(LinearLayout userInfoContainer,
                              RoundedLoadableImageView userIcon,
                              LinearLayout settings,
                              TextView userInfo,
                              TextView loginUserInfo) {
        User user = User.getInstance();
        userInfo.setText(user.displayName());
        settings.setVisibility(View.VISIBLE);
        // The icon is shown only when load returns true. Otherwise it is hidden.
        if (userIcon.load(user.getUserIcon())) {
            userIcon.setVisibility(View.VISIBLE);
        } else {
            userIcon.setVisibility(View.GONE);
        }
        // This sets the opposite visibility to loadLoginArea. The same views are reused when a
        // userUpdated broadcast reloads the header after the auth state changes.
        loginUserInfo.setVisibility(View.GONE);
        userInfo.setVisibility(View.VISIBLE);
        userInfoContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getActivity() instanceof MenuItemSelectionActions) {
                    ((MenuItemSelectionActions)getActivity()).showProfileSettings();
                }
            }
        });
    }

    /**
     * The factory is created on the first call and reused after that. It uses a default drawable
     * as the placeholder for list item images.
     */
    ListBitmapHandler getBitmapHandler() {
        if (bitmapHandlerFactory == null) {
            bitmapHandlerFactory = new BitmapHandlerFactory(getActivity());
            bitmapHandlerFactory.setDefaultLoadable(R.drawable.ic_default);
        }
        return  bitmapHandlerFactory.getListBitmapHandler();
    }

    protected void setupDataSource() {
        ResourceProxy resources = ((ResourceProxy) getResources());
        // The theme binder and view binder are built before the event check. If there is no
        // selected event or no listView, the method returns without creating an adapter and the
        // list stays empty.
        NavigationItemThemeBinder themeBinder = new NavigationItemThemeBinder(
                R.id.list_item_async_image,
                "image_name",
                "fallback_image",
                "res_id",
                resources);
        themeBinder.setUsingLaunchItems(true);
        NavigationItemViewBinder listAdapterViewBinder =
                new NavigationItemViewBinder(R.layout.list_item_event_extras, new String[] {"title"},
                        new int[] {R.id.list_item_title}, themeBinder);

        Event selectedEvent = Event.getSelectedEvent();
        if (selectedEvent == null || listView == null) {return;}

        listAdapterViewBinder.setColorSetter(colorSetter);
        // Listener for event data update
        uriChangeObserver = new UriChangeObserver(getActivity());
        // A change to the events URI reloads only the settings list. The event guide and my-stuff
        // models receive the same observer and the broadcast manager so they can track their own
        // data.
        eventChangeObserver = uri -> reloadSettings();
        uriChangeObserver.addUriObserver(AppContentProvider.getEventsUri(), eventChangeObserver);

        final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        final SwitchEventItemsModel switchEventItemsModel = new SwitchEventItemsModel(getResources(), selectedEvent);
        final HomeItemsModel homeItemsModel = new HomeItemsModel(getResources(), selectedEvent);
        // Lite events get no notifications section, and my-stuff is null when it is disabled. The
        // adapter receives null for each section that is absent.
        final NotificationsItemModel notificationsItemModel =
                selectedEvent.isLite() ? null : new NotificationsItemModel(getResources(), selectedEvent);
        final EventGuideItemsModel eventGuideItemsModel =
                new EventGuideItemsModel(getResources(), selectedEvent, uriChangeObserver, localBroadcastManager);

        boolean showMyStuff = new OpenedEvent().isMyStuffEnabled();
        final MyItemsModel myStuffItemsModel =
                showMyStuff ? new MyItemsModel(getResources(), selectedEvent, uriChangeObserver, localBroadcastManager) : null;

        sectionedAdapter = new NavigationItemExpandableAdapter(listAdapterViewBinder,
                switchEventItemsModel,
                homeItemsModel,
                notificationsItemModel,
                myStuffItemsModel,
                eventGuideItemsModel);
        sectionedAdapter.setColorSetter(colorSetter);
        // The bitmap handler is set before setAdapter and reloadModel, so rows bound during the
        // reload already have an image handler.
        listAdapterViewBinder.setBitmapHandler(getBitmapHandler());
        listView.setAdapter(sectionedAdapter);
        // The model is reloaded before restoreExpandStates so the group count and the expanded
        // flags reflect the loaded data.
        sectionedAdapter.reloadModel();
        restoreExpandStates();
    }

    /**
     * Copies expanded flags from the adapter into the list view. Group i is expanded only when the
     * adapter reports it expanded and the view does not. Nothing is ever collapsed here. Example:
     * the adapter reports groups 1 and 3 expanded and the view has none, so expandGroup(1) and
     * expandGroup(3) run.
     */
    private void restoreExpandStates() {
        if (ActiveEventHelper.getActiveEvent(getActivity()) == null) {
            return;
        }
        for (int i = 0; i < sectionedAdapter.getGroupCount(); i++) {
            if (!listView.isGroupExpanded(i) && sectionedAdapter.isGroupExpanded(i)) {
                listView.expandGroup(i);
            }
        }
    }

    private void initBroadcastReceiver() {

        // The receiver is created only once. The filter is rebuilt and registered on every start,
        // and onStop unregisters it.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A userUpdated broadcast refreshes both the header and the settings list.
                    if ("com.pelnenix.userUpdated".equals(intent.getAction())) {
                        loadInfoArea();
                        reloadSettings();
                    }
                }
            };
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pelnenix.userUpdated");

        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(ApplicationDelegate.getContext());
        if (broadcastManager != null) {
            broadcastManager.registerReceiver(receiver, filter);
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        // Children that are not JSONObject are logged and ignored. The return value is false
        // either way.
        final NavigationItemExpandableAdapter navAdapter = (NavigationItemExpandableAdapter) parent.getExpandableListAdapter();
        final Object listItem = navAdapter.getChild(groupPosition, childPosition);
        if (listItem instanceof JSONObject) {
            navigateTo((JSONObject) listItem);
        } else {
            CCLogger.warn(TAG, "onChildClick", "Click not handled - list item = " + listItem + " was not of the expected type.");
        }

        // Allow the tapped item to be handled.
        return false;
    }

    /**
     * Handle a navigation tap on an item in the SideNav module.
     *
     * @param jsonObject the launch item JSONObject that was tapped.
     */
    private void navigateTo(@NonNull final JSONObject jsonObject) {
        // Items without an "nxurl" key are ignored. An empty nxurl is still accepted when
        // "dynamic_url" is true.
        if (!jsonObject.has("nxurl")) {
            return;
        }

        final String nxUrl = jsonObject.optString("nxurl");
        final boolean isDynamicUrl = jsonObject.optBoolean("dynamic_url");
        if (TextUtils.isEmpty(nxUrl) && !isDynamicUrl) {
            // Nothing to navigate to.
            return;
        }

        // Need to close the drawer view - if there is one - and navigate to the new view once the animation
        // that closes the drawer is completed. Otherwise the new view will navigate out from under the animation.
        final boolean waitForDrawerAnimation = finishNavigation(nxUrl, new Runnable() {
            @Override
            public void run() {
                // Deferred path: the drawer callback runs this after the close animation.
                navigateTo(jsonObject, nxUrl);
            }
        });

        // Run the action immediately if there is no animation to wait for.
        if (!waitForDrawerAnimation) {
            navigateTo(jsonObject, nxUrl);
        }
    }

    /**
     * Handle a navigation tap on an item in the SideNav module.
     *
     * @param jsonObject the launch item JSONObject that was tapped.
     * @param nxUrl the nxURL if associated with the launch item.
     */
    private void navigateTo(final JSONObject jsonObject, final String nxUrl) {
        // A missing or empty "oid" means the item is not a launch item. It is opened directly with
        // a null launch item and no analytics are logged.
        final String launchItemID = jsonObject.optString("oid");
        if (TextUtils.isEmpty(launchItemID)) {
            // URL is something other than a launch item - just navigate.
            DrawerNavigationHelper.open(nxUrl, getActivity(), null);
        } else {
            // Handle the launch item record.
            final LaunchItem launchItem = sectionedAdapter.getLaunchItem(launchItemID);
            // Analytics -- log metrics that this launch item was selected.
            AnalyticsEngine.logEventLaunchItemSelectedMetrics(launchItem);
            // The fact is supplied lazily through a lambda. It records an icon tap from the side
            // nav with the launch item id.
            CCAnalyticsExtentions.trackFact(() -> new CCNavigationActionFact("icon",
                    launchItemID,
                    "side_nav",
                    null, null));
            // A dynamic URL takes precedence. A launch item with a non-empty dynamic URL "d" logs
            // ("", "d"). Otherwise the app URL (empty when no item was found) is logged together
            // with nxUrl.
            String dynamicUrl = launchItem != null ? launchItem.getDynamicUrl() : "";
            if (!TextUtils.isEmpty(dynamicUrl)) {
                AnalyticsEngine.logExternalLinkViewed(TrackedParameterContext.ACTION_CONTEXT_EVENT_GUIDE, "", dynamicUrl);
            } else {
                AnalyticsEngine.logExternalLinkViewed(TrackedParameterContext.ACTION_CONTEXT_EVENT_GUIDE, launchItem == null ? "" : launchItem.getAppUrl(), nxUrl);
            }

            // When navigation was deferred until after the drawer animation, the fragment may no
            // longer be resumed. In that case opening is skipped, although the analytics have
            // already been logged.
            if (isResumed()) {
                DrawerNavigationHelper.open(nxUrl, getActivity(), launchItem);
            }

        }
    }

    /**
     * Finish dismissing the side nav after user has selected an item to navigate to.
     *
     * @param nxUrl the nxURL linked to the selected item.
     * @param onDrawerClosed action to run when the drawer is closed.
     * @return true if the Drawer nav view will be explicitly closed. (There is an animation though,
     *  which the caller may need to wait on to complete.) false if we do NOT close the drawer.
     */
    private boolean finishNavigation(final String nxUrl, @NonNull final Runnable onDrawerClosed) {
        boolean waitForDrawerAnimation;
        final boolean isTablet = ApplicationDelegate.isTablet();

        // The keyboard is dismissed on every navigation, whether or not a drawer is closed.
        AndroidUtility.dismissKeyboard(getActivity());

        // If on tablet, or the desired navigation is to the My Badge fragment, then
        // we don't need to close the drawer or wait for an animation.
        // On phones, animate the side navigation closing as a part of the navigation.
        final  DrawerNavigationHelper.NavigationDrawerCallbacks drawerCallback;
        // A drawer callback exists only when the host activity implements
        // NavigationDrawerCallbacks.
        if (getActivity() instanceof DrawerNavigationHelper.NavigationDrawerCallbacks) {
            drawerCallback = (DrawerNavigationHelper.NavigationDrawerCallbacks) getActivity();
        } else {
            drawerCallback = null;
        }
        if (!isTablet && ((nxUrl == null) || !nxUrl.startsWith("nx://myBadge")) && drawerCallback != null) {
            waitForDrawerAnimation = true;
            drawerCallback.setDrawerClosedAction(onDrawerClosed);
            drawerCallback.closeDrawer();
        } else {
            waitForDrawerAnimation = false;
        }

        return waitForDrawerAnimation;
    }

    /**
     * Group click handler. Only groups that have a button item can be clicked.
     * @param parent The ExpandableListView where the click happened
     * @param v The view within the expandable list/group that was clicked
     * @param groupPosition The position of the group that was clicked
     * @param id The row id of the group that was clicked
     * @return true if the click was handled
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

        // Every group is cast to NavigationItemsModel, but the switch handles only positions 0 to
        // 2.
        final NavigationItemsModel model = (NavigationItemsModel) sectionedAdapter.getGroup(groupPosition);

        // The cases have no break. When the type check at one position fails, control falls
        // through to the next case's check, so for example a HomeItemsModel at position 0 still
        // navigates. Returning false lets the list view apply its default expand or collapse.
        switch (groupPosition) {
            case 0: // Switch Event
                if (model instanceof SwitchEventItemsModel && getActivity() instanceof MenuItemSelectionActions) {
                    ((MenuItemSelectionActions) getActivity()).backToAllEvents();
                    return true;
                }
            case 1: // Home

                if (model instanceof HomeItemsModel) {
                    final HomeItemsModel homeItemsModel = (HomeItemsModel) model;
                    navigateTo(homeItemsModel.getButtonItem());
                    return true;
                }
            case 2: // Notifications
                if (model instanceof NotificationsItemModel) {
                    final NotificationsItemModel notificationsItemModel = (NotificationsItemModel) model;
                    navigateTo(notificationsItemModel.getButtonItem());
                    return true;
                }
        }

        return false;
    }

    private void reloadSettings() {
        // This does nothing until initSettingsMenu has built both the model and the adapter.
        if (settingsModel != null && settingsAdapter != null) {
            settingsModel.reload();
            settingsAdapter.notifyDataSetChanged();
        }
    }

    private void initSettingsMenu() {

        // Without a view, this returns early and savedInstanceState stays unread for a later
        // start.
        if (getView() == null) {return;}

        boolean showDiagnosticTool = false;
        final View settings = getView().findViewById(R.id.cc_settings_icon);

        /*
         * Restore information about the settings menu to whatever it was
         * before it was recreated, on the first start only.
         */
        if (savedInstanceState != null) {
            settingsShowing = savedInstanceState.getBoolean("settingsState");

            // Restore diagnostic tool menu item.
            showDiagnosticTool = savedInstanceState.getBoolean("diagnosticToolState");
            // Cleared after the first read, so later starts fall into the else branch and begin
            // with settings hidden and the diagnostic tool off.
            savedInstanceState = null;
        } else {
            settingsShowing = false;
        }

        // If the activity is not a MenuItemSelectionActions, no handler is created here and taps
        // on settings items do nothing.
        if (getActivity() instanceof MenuItemSelectionHandler.MenuItemSelectionActions) {
            settingsSelectionHandler = new MenuItemSelectionHandler((MenuItemSelectionHandler.MenuItemSelectionActions) getActivity());
        } else {
            CCLogger.warn(TAG, "initSettingsMenu", "Activity does not support menu item selection.");
        }

        // A new model is created on every start, seeded with the restored diagnostic flag. That
        // flag is false except on the first start after a restore.
        settingsModel = new SideNavSettingsModel(showDiagnosticTool);

        settingsAdapter = new SideNavSettingsAdapter(getActivity(), settingsModel);
        settingsListView.setAdapter(settingsAdapter);

        settingsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                if (settingsSelectionHandler == null) return;

                final SideNavSettingsModel.SideNavSetting sideNavSetting =
                        settingsModel.get(position);
                settingsSelectionHandler.handleMenuItemSelection(sideNavSetting.getAction());

                // Choosing any setting other than my badge hides the diagnostic tool. Choosing my
                // badge leaves it visible.
                if (sideNavSetting.getAction() != R.id.action_my_badge) {
                    // Interaction with unrelated view should hide the diagnostic tool.
                    hideDiagnosticTool();
                }
            }
        });

        // A single tap toggles the settings menu. A long press toggles it and also requests the
        // diagnostic tool.
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSettingArrowClicked(v, false);
            }
        });

        initializeLongPressBehavior(settings, new Runnable() {
            @Override
            public void run() {
                onSettingArrowClicked(settings, true);
            }
        });

        // Brings the arrow and the two lists in line with settingsShowing.
        toggleSettingsArrow(settings);
        toggleSettingsMenu();
    }

    /**
     * Extend the click to allow unlocking of DiagnosticTool with a long press.
     * @param settingsIcon is the view to attach the long-press listener to.
     * @param runWithLongPress is what will run with a long-press occurring. Not run with a single click.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initializeLongPressBehavior(@NonNull final View settingsIcon, final Runnable runWithLongPress) {

        // Only add the listener if the diagnostic tool feature is enabled.
        if (!ApplicationSettings.isFeatureEnabled("diagnostic_tool")) {return;}

        // Each listener keeps its own state. pressStarted of -1 means no press is being tracked.
        // LONG_PRESS_TIMEOUT is in milliseconds.
        settingsIcon.setOnTouchListener(new View.OnTouchListener() {
            int LONG_PRESS_TIMEOUT = 5000;
            long pressStarted = -1;

            @Override
            public boolean onTouch(final View view, final MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:

                        pressStarted = System.currentTimeMillis();
                        break;

                    case MotionEvent.ACTION_UP:
                        // Lifting after more than 5000 ms on a tracked press runs the action and
                        // consumes the event, so the click listener does not also fire. Example:
                        // down at 1000 and up at 6500 gives 5500, so the action runs. Up at 5800
                        // gives 4800, so it does not.
                        if ((pressStarted != -1) && (System.currentTimeMillis() - pressStarted > LONG_PRESS_TIMEOUT)) {
                            // Long Press recognized
                            pressStarted = -1;
                            runWithLongPress.run();
                            return true;   //indicates that we handled the event - see docs
                        }

                    // An ACTION_UP that is not a long press falls through to here. Any event
                    // outside the slop rectangle cancels tracking. Returning false leaves normal
                    // click handling in place.
                    default:
                        if (!pointInView(view, event.getX(), event.getY())) {
                            pressStarted = -1;
                        }
                }
                return false;   //indicates that we did NOT handle the event - see docs
            }
        });

    }

    /**
     * @param x X coordinate of point.
     * @param y Y coordinate of point.
     * @return true if the point (x, y) is inside this view. Includes leeway measured by mTouchSlop.
     */
    private boolean pointInView(@NonNull View view, float x, float y) {
        // x and y are relative to the view. With a width of 100 and a slop of 8, x is inside when
        // -8 <= x < 108.
        return x >= -mTouchSlop && y >= -mTouchSlop && x < view.getWidth() + mTouchSlop &&
                y < view.getHeight() + mTouchSlop;
    }

    private void toggleSettingsArrow(View settings) {
        final ImageView sideNavSettingArrow = settings.findViewById(R.id.cc_settings_arrow);
        // A fresh drawable is loaded and tinted on every call. A scaleY of -1 flips the drop-down
        // arrow to point up while settings are showing.
        final Drawable arrowDrawable = getResources().getDrawable(R.drawable.ic_arrow_drop_down);
        colorSetter.tintWithIconLabelColor(arrowDrawable);
        sideNavSettingArrow.setImageDrawable(arrowDrawable);
        if (settingsShowing) {
            sideNavSettingArrow.setScaleY(-1f);
        } else {
            sideNavSettingArrow.setScaleY(1f);
        }
    }

    private void toggleSettingsMenu() {
        // Exactly one of the two lists is visible at any time.
        if (settingsShowing) {
            settingsListView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            settingsListView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    // Also allows for long-press behavior, which reveals the diagnostic tool.
    private void onSettingArrowClicked(View settings, boolean longPressTriggered) {

        settingsShowing = !settingsShowing;
        toggleSettingsArrow(settings);
        toggleSettingsMenu();

        // The diagnostic tool is revealed only when a long press opens the menu. Every other
        // toggle hides it. Example: a long press while closed opens the menu and reveals the tool.
        // A long press while open closes the menu and hides the tool. The list reloads only when
        // the flag actually changes.
        boolean showDiagnosticTool = settingsShowing && longPressTriggered;
        if (settingsModel != null && settingsModel.getRevealDiagnosticTool() != showDiagnosticTool) {
            settingsModel.setRevealDiagnosticTool(showDiagnosticTool);
            // Update the adapter model for the setting change.
            reloadSettings();
        }
    }

    public void returnDefaultView() {
        // Returns to the item list only when the settings menu is currently showing.
        if (getView() == null || !settingsShowing) {return;}
        // Passing false also hides any revealed diagnostic tool while returning to the item list.
        onSettingArrowClicked(getView().findViewById(R.id.cc_settings_icon), false);
    }

    public void hideDiagnosticTool() {

        // Relies on initSettingsMenu having created settingsModel. The list reloads only when the
        // tool was actually revealed.
        if (settingsModel.getRevealDiagnosticTool()) {
            settingsModel.setRevealDiagnosticTool(false);
            reloadSettings();
        }
    }

    private void initCCLogoArea() {
        final View ccLogoArea = getView().findViewById(R.id.cc_logo_area);
        // The background is always applied. Visibility changes only when there is an active event,
        // and the event's branding flag decides it. The logo is tinted for contrast with the
        // background.
        ccLogoArea.setBackgroundColor(colorSetter.getBackgroundColor());
        Event event = ActiveEventHelper.getActiveEvent(this);
        if (event != null) {
            if (event.getCcBranding()) {
                ccLogoArea.setVisibility(View.VISIBLE);
                final ImageView ccLogo = ccLogoArea.findViewById(R.id.cc_logo);
                colorSetter.tintForBackground(ccLogo.getDrawable());
            } else {
                ccLogoArea.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void notifyColorsUpdated() {
        if (getView() == null) {
            return;
        }
        // The header and logo are recolored. notifyDataSetChanged rebinds the rows so the view
        // binder applies the new colors.
        updateUserInfoArea();
        initCCLogoArea();
        if (listView != null && listView.getExpandableListAdapter() instanceof BaseExpandableListAdapter) {
            final BaseExpandableListAdapter listAdapter =
                    (BaseExpandableListAdapter) listView.getExpandableListAdapter();
            listAdapter.notifyDataSetChanged();
        }
    }
}
