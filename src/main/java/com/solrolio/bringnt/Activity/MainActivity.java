/*
 * Runs the home screen: it shows the user's car and digital-key status, the ongoing and completed
 * service lists, a service grid, a promotional banner, a side drawer, and a sliding panel that
 * hosts an in-app WebView for service pages. onCreate binds every view to this single click
 * handler, wires the WebView's JavaScript bridge to webHandler, and subscribes
 * MainActivityCallback instances to the CustomerDeviceViewModel's live data. onResume registers
 * the activity with DeviceManager and the local status receiver and reloads the lists; onPause and
 * onDestroy undo those registrations. Device callbacks and local broadcasts are posted back to the
 * UI thread, where they update key controls, show result popups, and log failures through
 * DeviceLogManager.
 */
package com.solrolio.bringnt.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Service.AutoDoorService;
import com.solrolio.bringnt.Utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import errors.ApiError;
import app.ble.BleManager;
import app.ble.DeviceCommand;
import app.ble.DeviceConnection;
import app.ble.DeviceInfo;
import callback.CompletionCallback;
import callbacks.DataCallback;
import app.listener.ItemClickListener;
import codes.CommandCodes;
import item.CarModelItem;
import app.devicelog.DeviceLogManager;
import app.devicelog.LogUploader;
import app.model.CarInfo;
import app.order.MainRepository;
import app.prefs.DeviceEventListener;
import app.prefs.DeviceManager;
import app.prefs.DevicePrefs;
import security.BaseActivity;
import app.ui.CarListAdapter;
import app.ui.OngoingAdapter;
import app.ui.ServiceAdapter;
import app.utils.LoadingPopup;
import app.utils.LocationHelper;
import app.utils.SessionPrefs;
import app.api.CustomerDeviceViewModel;
import app.ui.DisallowInterceptTouchListener;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Implements DeviceEventListener, so DeviceManager calls the on* device methods near the end of
 * the class once onResume has registered this instance; onDestroy removes it from the manager's
 * listener list.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, DeviceEventListener {

    /**
     * Static, so it reflects whichever MainActivity instance last passed through onResume or
     * onPause; it is true between those two calls.
     */
    public static boolean isResumed = false;
    public ImageView vehicleIcon;

    public TextView brandNameText, vehicleModelText, vehicleSubmitButton;
    public LinearLayout carInfoLayout;
    public LinearLayout recentServiceView, ongoingServiceView;
    public TextView moreRecentText, moreOngoingText, moreNoticeText;
    public RecyclerView serviceViewList;
    public ImageView doorLockItem;
    public TextView keyStatusText;
    public ImageView batteryImageView, keyMoreButton;
    public DrawerLayout drawerLayout;
    public TextView userNameText, phoneNumberText, versionText;
    public LinearLayout logOutLayout;
    public ImageView drawerIcon;
    public LinearLayout privacyPolicyLayout, termsServiceLayout, carManagementLayout, locationTermsLayout, favManagementLayout, couponManagementLayout, emptyCarLayout, paymentManagementLayout, carServiceMenuLayout, notificationManagementLayout, noticeExploLayout, userGuideLayout;
    public SlidingUpPanelLayout slidingLayout;
    public WebView mainWebView;
    public ViewPager noticeViewPager;
    public TabLayout noticeTabLayout;
    public LinearLayout noticeLayout;

    public RecyclerView recentServiceList, ongoingServiceList;
    /**
     * Starts empty; it is not filled anywhere in the code shown here.
     */
    public List<CarInfo> carModels = new ArrayList<>();
    public CardView keyMoreCard;
    public OngoingAdapter recentServiceAdapter, ongoingServiceAdapter;
    public MainRepository serviceRepository;

    public RelativeLayout keyExistLayout, keyNotExistsLayout, existTopLayout;
    public ServiceAdapter serviceViewAdapter;
    /**
     * Stays empty until other code sets it; showReleaseKeyDialog returns without showing anything
     * while it is empty, and onActivityResult inserts it into the registration success message.
     */
    public String keyName = "";
    /**
     * Comes from the launching intent's "userId" extra; if that extra is absent it stays null and
     * is passed to the view model as null.
     */
    public String userId;
    /**
     * When true, the key menu hides the share and auto-door buttons and labels the release button
     * as releasing a shared key.
     */
    public Boolean isSharedKey = Boolean.FALSE;
    public String deviceId;
    /**
     * Serial of the paired device, used by the key menu's firmware row and by the auto-door and
     * battery reconnect commands; the empty default makes the firmware-row check fail.
     */
    public String deviceSerial = "";
    public String pendingText;
    /**
     * Fallback source for the car list popup, used only when viewModel is null.
     */
    public List<CarModelItem> lastCarModels = new ArrayList<>();

    /**
     * Read first from the launching intent and then reloaded from DevicePrefs on every onResume;
     * it is appended to each service-page URL as a query parameter.
     */
    public String accessToken;
    /**
     * isUnregisterRetry is set when a "registerStatus" broadcast reports a pending state and the
     * unregister call is repeated; isUnregisterPending decides whether an "unregisterConnection"
     * broadcast opens the release dialog, and that broadcast always clears it.
     */
    public boolean isUnregisterRetry = false, isUnregisterPending = false;
    /**
     * Editor for the app-private preferences file named after the package; clearAutoDoorSettings
     * writes through it.
     */
    public SharedPreferences.Editor prefsEditor;

    public AlertDialog alertDialog;
    /**
     * Bound to the main looper so posted work runs on the UI thread; onDestroy calls
     * removeCallbacks on it.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Registered in onCreate through requestNetwork for an internet-capable Wi-Fi or cellular
     * network, and unregistered in onDestroy. Only onLost does anything beyond the superclass, and
     * it runs the code-0 MainActivityTask on the UI thread.
     */
    public ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            // The same refresh task is run when an "error_invalid_token" broadcast arrives and
            // when reportError sees error case 14.
            refreshOnUiThread(MainActivity.this);
        }
    };
    /**
     * Banner that updateFirmwareVisibility shows or hides by comparing the device firmware
     * revision with the minimum version held by the view model; tapping it opens the updater app
     * or its store page.
     */
    public RelativeLayout firmwareUpdateLayout;
    public CustomerDeviceViewModel viewModel;
    public ImageView mallBannerButton;
    /**
     * Holds the banner keys "topBannerLink", "topBannerImg" and "topBannerProduct"; it stays null
     * until other code assigns it, and while it is null the banner click and image load do
     * nothing.
     */
    public HashMap<String, String> bannerMap;
    /**
     * Time of the last back press that only showed the exit toast; a second press within 2000 ms
     * of it finishes the activity.
     */
    public long lastBackPressTime = 0;
    /**
     * First URL loaded into the sliding panel for the current page. onBackPressed collapses the
     * panel when going back would reach this URL, and it is cleared when the web page hides the
     * panel.
     */
    public String lastPanelUrl = "";
    public boolean isForeground = false;

    /** Log upload listener of the user-guide tap; LogUploader reads the activity's context from it. */
    public static class DeviceLogListener implements DeviceLogManager.LogListener {
        public final MainActivity activity;

        public DeviceLogListener(MainActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Static helper that posts MainActivityTask with code 0 to the activity's UI thread; the
     * network callback and view-model error callbacks use it because they may run off the main
     * thread.
     */
    public static void refreshOnUiThread(MainActivity activity) {
        activity.runOnUiThread(new MainActivityTask(activity, 0));
    }

    /**
     * Loads the URL in the panel WebView, expands the panel, and records the URL in lastPanelUrl
     * so that back navigation knows where this page's history begins. loadPanelUrl does the same
     * three steps as an instance method.
     */
    public static void openPanelUrl(MainActivity activity, String url) {
        activity.mainWebView.loadUrl(url);
        activity.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        activity.lastPanelUrl = url;
    }

    /**
     * Receives messages that the WebViewJsBridge passes on from the page's "WebViewCtl" JavaScript
     * interface, and runs them on the thread that created the activity, which is the UI thread.
     */
    public final Handler webHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The message bundle carries a single "webview_visible" flag, and a missing key reads
            // as false, which closes the panel.
            boolean isWebViewVisible = msg.getData().getBoolean("webview_visible");
            // When the page asks to be hidden, the WebView goes back to the loading placeholder so
            // the old page is not visible the next time the panel opens, both service lists are
            // reloaded, and lastPanelUrl is cleared so later back presses do not match a stale
            // page.
            if (!isWebViewVisible) {
                mainWebView.loadUrl("https://web.acme.example/PageLoading");
                refreshOngoingServices();
                refreshRecentServices();
                lastPanelUrl = "";
            }
            slidingLayout.setPanelState(isWebViewVisible ? SlidingUpPanelLayout.PanelState.EXPANDED : SlidingUpPanelLayout.PanelState.COLLAPSED);

        }
    };

    @SuppressLint({"SetJavaScriptEnabled", "MissingInflatedId"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be set before any findViewById call below, or every lookup returns
        // null.
        setContentView(R.layout.activity_main);

        TextView devBadge = findViewById(R.id.dev_mode_badge);
        devBadge.setVisibility(View.INVISIBLE);

        userNameText = findViewById(R.id.user_name);
        phoneNumberText = findViewById(R.id.phone_number);
        drawerLayout = findViewById(R.id.drawer_lay);
        drawerIcon = findViewById(R.id.drawer_icon);
        LinearLayout navigationLayout = findViewById(R.id.navigation_layout);
        Toolbar toolbar = findViewById(R.id.tool_bar);


        logOutLayout = findViewById(R.id.lin_log_out);
        privacyPolicyLayout = findViewById(R.id.lin_priv_policy);
        termsServiceLayout = findViewById(R.id.lin_term_service);
        locationTermsLayout = findViewById(R.id.lin_loc_term_policy);


        carManagementLayout = findViewById(R.id.lin_car_management);
        couponManagementLayout = findViewById(R.id.lin_coupon_management);
        notificationManagementLayout = findViewById(R.id.lin_notification_management);
        paymentManagementLayout = findViewById(R.id.lin_payment_management);
        favManagementLayout = findViewById(R.id.lin_fav_management);

        carServiceMenuLayout = findViewById(R.id.car_service_menu_view);
        emptyCarLayout = findViewById(R.id.empy_car_view);


        noticeViewPager = findViewById(R.id.notice_viewpager);
        noticeTabLayout = findViewById(R.id.tablayout);
        noticeLayout = findViewById(R.id.notice_view);


        recentServiceView = findViewById(R.id.recent_ser_view);
        moreRecentText = findViewById(R.id.more_recent_service);
        recentServiceList = findViewById(R.id.recent_service_list);
        mallBannerButton = findViewById(R.id.main_mall_banner_btn);
        // Every clickable view below registers this activity as its listener, so onClick tells
        // them apart by view id.
        mallBannerButton.setOnClickListener(this);
        ConstraintLayout mainMallBannerSection = findViewById(R.id.main_mall_banner_section);
        carInfoLayout = findViewById(R.id.main_car_info_linear);


        TextView digitalKeyUnlockTextView = findViewById(R.id.digitalKeyUnlockTextView);
        ImageView digitalKeyUnlockImageView = findViewById(R.id.digitalKeyUnlockImageView);

        doorLockItem = findViewById(R.id.door_lock_item);
        existTopLayout = findViewById(R.id.existTopLayout);
        keyStatusText = findViewById(R.id.keyStatusTextView);
        // Single-line marquee text scrolls only while the view is selected, so setSelected(true)
        // is required to start the scrolling for long status strings.
        keyStatusText.setSingleLine(true);
        keyStatusText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        keyStatusText.setSelected(true);
        keyExistLayout = findViewById(R.id.keyExistLayout);
        keyNotExistsLayout = findViewById(R.id.keyNotExistsLayout);
        keyMoreCard = findViewById(R.id.keyMoreLayout);
        batteryImageView = findViewById(R.id.batteryImageView);
        keyMoreButton = findViewById(R.id.keyMoreButton);
        keyMoreButton.setOnClickListener(this);
        findViewById(R.id.keyShareButton).setOnClickListener(this);
        findViewById(R.id.autoDoorButton).setOnClickListener(this);
        findViewById(R.id.keyReleaseButton).setOnClickListener(this);
        findViewById(R.id.openButton).setOnClickListener(this);
        findViewById(R.id.closeButton).setOnClickListener(this);
        findViewById(R.id.keyExistLayout).setOnClickListener(this);
        findViewById(R.id.keyNotExistsLayout).setOnClickListener(this);
        doorLockItem.setOnClickListener(this);
        findViewById(R.id.batteryImageView).setOnClickListener(this);

        vehicleIcon = findViewById(R.id.vehicle_icon);
        brandNameText = findViewById(R.id.brand_name);
        noticeExploLayout = findViewById(R.id.notice_explo);
        vehicleModelText = findViewById(R.id.vehicle_model);
        ongoingServiceView = findViewById(R.id.ongoing_ser_view);
        vehicleSubmitButton = findViewById(R.id.vehicle_submit_btn);
        moreNoticeText = findViewById(R.id.more_notice);
        moreOngoingText = findViewById(R.id.more_ongoing_service);
        ongoingServiceList = findViewById(R.id.ongoing_service_list);
        versionText = findViewById(R.id.ver_name);
        userGuideLayout = findViewById(R.id.user_guide);
        serviceViewList = findViewById(R.id.service_view_list);


        // Drawer header values are read once from SessionPrefs here and are not refreshed in
        // onResume.
        userNameText.setText(SessionPrefs.getUserName(this));
        phoneNumberText.setText(SessionPrefs.getUserPhoneNumber(this));

        drawerIcon.setOnClickListener(this);
        logOutLayout.setOnClickListener(this);
        privacyPolicyLayout.setOnClickListener(this);
        termsServiceLayout.setOnClickListener(this);
        locationTermsLayout.setOnClickListener(this);
        carManagementLayout.setOnClickListener(this);
        favManagementLayout.setOnClickListener(this);
        vehicleSubmitButton.setOnClickListener(this);
        noticeExploLayout.setOnClickListener(this);
        userGuideLayout.setOnClickListener(this);
        couponManagementLayout.setOnClickListener(this);
        notificationManagementLayout.setOnClickListener(this);
        moreNoticeText.setOnClickListener(this);
        moreOngoingText.setOnClickListener(this);
        paymentManagementLayout.setOnClickListener(this);

        moreRecentText.setOnClickListener(this);
        findViewById(R.id.layout_user_info).setOnClickListener(this);
        findViewById(R.id.tool_bar).setOnClickListener(this);
        findViewById(R.id.main_main_linear).setOnClickListener(this);

        firmwareUpdateLayout = findViewById(R.id.fwUpdateNeeded);
        firmwareUpdateLayout.setOnClickListener(this);


        mainWebView = findViewById(R.id.mainInAppWebView);
        // Exposes the bridge to page scripts as the global "WebViewCtl". It gets webHandler so
        // that JavaScript calls, which arrive on a WebView thread, can change the panel through
        // messages on the UI thread.
        mainWebView.addJavascriptInterface(new WebViewJsBridge(this, webHandler), "WebViewCtl");

        mainWebView.getSettings().setLoadWithOverviewMode(true);
        mainWebView.getSettings().setUseWideViewPort(false);
        mainWebView.getSettings().setSupportZoom(false);
        // JavaScript is needed for the bridge above, and DOM storage for the service pages'
        // client-side state.
        mainWebView.getSettings().setJavaScriptEnabled(true);
        mainWebView.getSettings().setDomStorageEnabled(true);

        // 포커스 및 터치 이벤트 처리
        mainWebView.setFocusable(true);
        mainWebView.setFocusableInTouchMode(true);
        mainWebView.requestFocus(View.FOCUS_DOWN);

        // Single shared touch listener instance installed on the WebView, so its touch handling
        // applies to the panel contents.
        mainWebView.setOnTouchListener(DisallowInterceptTouchListener.INSTANCE);

        mainWebView.setBackgroundColor(Color.WHITE);
        // WebViewClient 설정
        mainWebView.setWebViewClient(new WebViewClient());

        // The loading placeholder is the panel's resting page; onBackPressed and webHandler
        // compare against this same URL to detect the bottom of the panel history.
        mainWebView.loadUrl("https://web.acme.example/PageLoading");

        mainWebView.setVisibility(View.VISIBLE);

        // The WebChromeClient gets the activity so that geolocation prompts from page scripts can
        // be handled in its context.
        mainWebView.setWebChromeClient(new GeolocationWebChromeClient(this));

        slidingLayout = findViewById(R.id.sliding_layout);
        // With touch turned off, the panel opens and closes only through setPanelState calls in
        // openPanelUrl, loadPanelUrl, webHandler and onBackPressed.
        slidingLayout.setTouchEnabled(false);
        slidingLayout.addPanelSlideListener(new MainSlidingPanelListener(this));
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        // Locked closed blocks swipe gestures, so the drawer opens only through openDrawer in the
        // drawer_icon click branch.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);


        prefsEditor = getSharedPreferences(getPackageName(), MODE_PRIVATE).edit();
        // The user id and token come only from the launching intent. The token is also stored in
        // DevicePrefs, which onResume reads back, and the user id is handed to DeviceLogManager so
        // later log events carry it.
        if (getIntent().hasExtra("userId")) {
            userId = getIntent().getStringExtra("userId");
            accessToken = getIntent().getStringExtra("accessToken");
            DevicePrefs.setAccessToken(accessToken);
            Log.d("MainService", "onCreate: " + userId);
            DeviceLogManager.getInstance(getApplicationContext()).setUser(userId, "2.6.1");
        }

        viewModel = new ViewModelProvider(this).get(CustomerDeviceViewModel.class);
        // The view model needs the base user data before the first fetch; the second argument true
        // is passed through to getCustomerInformationById unchanged.
        viewModel.setBaseDataInViewModel(userId, accessToken, null);
        viewModel.getCustomerInformationById(userId, true);


        viewModel.isLoading.observe(this, loading -> {
        });
        // Each MainActivityCallback is one observer class that switches on its code: 2 for error
        // messages, 3 for the car model list, 4 for the user device, 5 for the unregister
        // response, and 6 for app configuration.
        viewModel.errorMessage.observe(this, new MainActivityCallback(this, 2));
        viewModel.carModelListData.observe(this, new MainActivityCallback(this, 3));
        viewModel.userDeviceLiveData.observe(this, new MainActivityCallback(this, 4));
        viewModel.unRegisterResponseData.observe(this, new MainActivityCallback(this, 5));
        viewModel.appConfigLiveData.observe(this, new MainActivityCallback(this, 6));


        // The repository keeps the service lists in static fields, MainRepository.ongoingServices
        // and completedServices, which the adapters below share directly. refreshOngoingServices
        // and refreshRecentServices reload those lists and then notify the adapters.
        serviceRepository = new MainRepository(this);
        ongoingServiceList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter is given the repository's list object itself, not a copy, so a reload only
        // needs notifyDataSetChanged to show new rows.
        ongoingServiceAdapter = new OngoingAdapter(this, MainRepository.ongoingServices, new ItemClickListener() {
            @Override
            public void onItemClick(Object item, int position) {
                // Items are maps of strings; "_id" becomes the serviceId query parameter of the
                // detail page. For example, an item whose "_id" is "a1" opens a serviceRouter URL
                // with serviceId=a1 and the current accessToken.
                HashMap<String, String> service = (HashMap<String, String>) item;
                String serviceDetailsUrl = "https://web.acme.example/serviceRouter?serviceId=" + service.get("_id") + "&accessToken=" + accessToken;

                openPanelUrl(MainActivity.this, serviceDetailsUrl);
            }
        }, 1);
        ongoingServiceList.setAdapter(ongoingServiceAdapter);
        // Nested scrolling is turned off so the list scrolls with the outer page instead of on its
        // own.
        ongoingServiceList.setNestedScrollingEnabled(false);

        recentServiceList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recentServiceAdapter = new OngoingAdapter(this, MainRepository.completedServices, new ItemClickListener() {
            @Override
            public void onItemClick(Object item, int position) {
                HashMap<String, String> service = (HashMap<String, String>) item;
                Log.i("serviceDetail_url_ongoing", "https://web.acme.example/serviceRouter?serviceId=" + service.get("_id"));
                String serviceDetailsUrl = "https://web.acme.example/serviceRouter?serviceId=" + service.get("_id") + "&accessToken=" + accessToken;

                openPanelUrl(MainActivity.this, serviceDetailsUrl);
            }
        }, 1);
        recentServiceList.setAdapter(recentServiceAdapter);
        recentServiceList.setNestedScrollingEnabled(false);

        // Prepare service view list and adapter
        serviceViewList.setLayoutManager(new GridLayoutManager(this, 3));  // 3-column grid
        serviceViewList.addItemDecoration(new SpacingItemDecoration());
        // MainActivityCallback with code 0 handles taps on service grid items.
        MainActivityCallback listener = new MainActivityCallback(this, 0);

        serviceViewAdapter = new ServiceAdapter(this, MainRepository.serviceList, listener);
        // Sorting the shared list in place before setAdapter means the grid's first layout already
        // shows the sorted order.
        Collections.sort(MainRepository.serviceList, new ServiceSortComparator(this));

        serviceViewList.setNestedScrollingEnabled(false);
        serviceViewList.setAdapter(serviceViewAdapter);

        // Initially hide sections until data loads
        ongoingServiceView.setVisibility(View.GONE);
        recentServiceView.setVisibility(View.GONE);

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = packageInfo.versionName;
            int versionCode = packageInfo.versionCode;
            // Shows the version label followed by name and code, for example "<version label>
            // 1.4.0(27)".
            versionText.setText(getString(R.string.version) + " " + versionName + "(" + versionCode + ")");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        LocationHelper locationHelper = new LocationHelper(this);

        // The LocationHelper reports back to MainActivityCallback with code 1 once its
        // location-enabled check has finished.
        locationHelper.ensureLocationEnabled(new MainActivityCallback(this, 1));

        // FcmTokenListener receives the push-messaging token when the asynchronous getToken task
        // completes.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new FcmTokenListener(this, this));

        int statusBarColor = getColor(R.color.primaryColor);

        NetworkRequest networkRequest = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .build();

        ConnectivityManager connectivityManager = getSystemService(ConnectivityManager.class);
        connectivityManager.requestNetwork(networkRequest, networkCallback);

    }


    @Override
    public void onDestroy() {
        // Dismisses the shared LoadingPopup first so its window does not outlive the activity.
        LoadingPopup.dismiss();
        mainHandler.removeCallbacks(null);
        // Pairs with requestNetwork in onCreate; without this the system would keep calling a
        // callback that points at a destroyed activity.
        getSystemService(ConnectivityManager.class).unregisterNetworkCallback(networkCallback);
        DeviceManager deviceManager = DeviceManager.getInstance();
        // The listener list lives in the DeviceManager singleton, so leaving this instance in it
        // would keep the destroyed activity reachable and still notified.
        if (deviceManager.listeners.contains(this)) {
            deviceManager.listeners.remove(this);
        }

        super.onDestroy();

        // The auto-door service keeps running past this screen only when auto-door is enabled for
        // the stored device serial; otherwise it is stopped along with the activity.
        if (BleManager.getInstance() != null && !DevicePrefs.isAutoDoorEnabled(DevicePrefs.getDeviceSerial())) {
            stopService(new Intent(MainActivity.this, AutoDoorService.class));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration here is paired with the removal in onDestroy; registerStatusReceiver is
        // paired with the unregister in onPause.
        DeviceManager.getInstance().registerListener(this);
        registerStatusReceiver();
        isResumed = true;
        isForeground = true;
        // Clears the stored "ServiceTypeVal" entry in Paper's default book every time the screen
        // comes back to the front.
        Paper.book().delete("ServiceTypeVal");
        refreshOngoingServices();
        refreshRecentServices();
        // Stops any earlier listening before starting again, so repeated resumes do not stack up
        // duplicate car-change listeners.
        serviceRepository.stopListening();
        serviceRepository.listenCarChanges();
        serviceRepository.loadCars(new CarListUpdateCallback(this));
        // The notice section is hidden until MainPagerRefresher handles the loaded configuration.
        noticeLayout.setVisibility(View.GONE);
        serviceRepository.loadConfig(new MainPagerRefresher(this));

        // Reloads customer info on every resume; only a failure causes an action, which is the
        // code-0 refresh task on the UI thread.
        viewModel.getCustomerInfoWithFBInfoWithComplete(userId, new CompletionCallback() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError() {
                refreshOnUiThread(MainActivity.this);
            }
        });

        // Picks up a token refreshed while the activity was in the background, so URLs built after
        // this point use the current value.
        accessToken = DevicePrefs.getAccessToken();
    }

    /**
     * Reloads MainRepository.ongoingServices and, in onLoaded, shows the section only when the
     * list has at least one entry before notifying the adapter. The trailing 1 is passed straight
     * to loadOngoingServices.
     */
    public final void refreshOngoingServices() {
        serviceRepository.loadOngoingServices(new DataCallback() {
            @Override
            public void onLoaded() {
                int size = MainRepository.ongoingServices.size();
                if (size > 0) {
                    ongoingServiceView.setVisibility(View.VISIBLE);
                } else {
                    ongoingServiceView.setVisibility(View.GONE);
                }
                ongoingServiceAdapter.notifyDataSetChanged();
            }
        }, 1);

    }

    /**
     * Same pattern as refreshOngoingServices, but for MainRepository.completedServices and the
     * recent section.
     */
    public final void refreshRecentServices() {
        serviceRepository.loadCompletedServices(new DataCallback() {
            @Override
            public void onLoaded() {
                int size = MainRepository.completedServices.size();
                if (size > 0) {
                    recentServiceView.setVisibility(View.VISIBLE);
                } else {
                    recentServiceView.setVisibility(View.GONE);
                }
                recentServiceAdapter.notifyDataSetChanged();
            }
        }, 1);
    }

    /**
     * Starts TermWebViewActivity with the URL under the extra key "URl" (spelled that way) and the
     * title under "HEADER"; the receiving activity has to read those exact keys.
     */
    public void openWebPage(String url, String headerString) {
        Intent intent = new Intent(this, TermWebViewActivity.class);
        intent.putExtra("URl", url);
        intent.putExtra("HEADER", headerString);
        startActivity(intent);
    }

    /**
     * Does nothing when no banner data has arrived. Otherwise it opens the "topBannerLink" URL
     * with the token appended as the first query parameter, which assumes the link has no query
     * string of its own.
     */
    public final void openBannerLink(String generateBearerToken, HashMap bannerMap) {
        if (bannerMap != null) {
            String bannerURL = bannerMap.get("topBannerLink").toString();
            Intent intent = new Intent(this, TermWebViewActivity.class);
            intent.putExtra("URl", bannerURL + "?accessToken=" + generateBearerToken);
            startActivity(intent);
        }
    }

    /**
     * showProduct picks the "topBannerProduct" image URL, otherwise "topBannerImg"; Glide loads it
     * center-cropped into the banner button.
     */
    public final void loadBannerImage(boolean showProduct) {
        HashMap<String, String> map = bannerMap;
        if (map != null) {
            String imageUrl = map.get(showProduct ? "topBannerProduct" : "topBannerImg").toString();
            Glide.with(this).load(imageUrl).centerCrop().into(mallBannerButton);
        }
    }

    public final void loadPanelUrl(String url) {
        mainWebView.loadUrl(url);
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        lastPanelUrl = url;
    }

    /**
     * Closes the right-side drawer if it is open and opens the panel 500 ms later, so the panel
     * opens while the drawer is closing rather than under it. The Handler is created on the
     * calling thread's looper, which is the UI thread for click handling.
     */
    public final void openPageWithDelay(String pageUrl) {
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);  // 메뉴 닫기
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                openPanelUrl(MainActivity.this, pageUrl);
            }
        }, 500);

    }

    /**
     * Registers statusReceiver with the app-wide LocalBroadcastManager for the action names below;
     * senders must use these exact strings, including "batterStatus".
     */
    public final void registerStatusReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("batterStatus");
        intentFilter.addAction("registerStatus");
        intentFilter.addAction("randomString");
        intentFilter.addAction("deviceInformation");
        intentFilter.addAction("error");
        intentFilter.addAction("error_invalid_token");
        intentFilter.addAction("timeout");
        intentFilter.addAction("cmd_timeout");
        intentFilter.addAction("commandResult");
        intentFilter.addAction("unregisterConnection");
        intentFilter.addAction("autoDoorResult");
        LocalBroadcastManager.getInstance(this.getApplicationContext()).registerReceiver(statusReceiver, intentFilter);
    }

    /**
     * Zeroes the auto-unlock and auto-lock values and ranges, turns auto-door off, clears the
     * stored device id and shared flag in the package preferences, and also clears the auto-door
     * flag kept by DevicePrefs.
     */
    public final void clearAutoDoorSettings() {
        prefsEditor.putInt("autoUnlockValue", 0);
        prefsEditor.putInt("autoLockValue", 0);
        prefsEditor.putInt("autoUnlockRange", 0);
        prefsEditor.putInt("autoLockRange", 0);
        prefsEditor.putBoolean("autoDoor", false);
        prefsEditor.putString("deviceId", "");
        prefsEditor.putBoolean("isShared", false);
        prefsEditor.apply();

        DevicePrefs.setAutoDoor(false);
    }

    /**
     * One receiver instance is kept for the whole activity, so the same object that onResume
     * registers is the one that onPause unregisters.
     */
    public final MainActivityReceiver statusReceiver = new MainActivityReceiver();

    /**
     * Inner class, so it reads and changes the activity's fields directly; work that touches views
     * is posted to the UI thread with runOnUiThread.
     */
    public final class MainActivityReceiver extends BroadcastReceiver {
        public static final int DEFAULT_FLAG = 0;
        public final MainActivity outer = MainActivity.this;

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "registerStatus":
                    // The status string is read by position. Longer than two characters: pending
                    // when the second character is '0' (for example "101"). Two characters or
                    // fewer: pending only for exactly "00", so "10" is not pending.
                    String statusString = intent.getStringExtra("registerStatusString");
                    boolean isPending = false;
                    if (statusString.length() > 2) {
                        isPending = Character.toString(statusString.charAt(1)).equals("0");
                    } else {
                        isPending = statusString.equals("00");
                    }
                    if (isPending) {
                        Log.d("MainService", "unregisterApiCallAgain: ");
                        // Marks this as a retry and repeats the unregister call for the current
                        // deviceId; the second argument true is passed through to the view model.
                        isUnregisterRetry = true;
                        viewModel.unregisterDevice(deviceId, true);
                    }
                    break;
                case "unregisterConnection":
                    // The release dialog appears only when an unregister was flagged as pending;
                    // the flag is cleared either way, so a repeated broadcast does not open a
                    // second dialog.
                    if (isUnregisterPending) {
                        showReleaseKeyDialog();
                    }
                    isUnregisterPending = false;

                    break;
                case "deviceInformation":

                    break;
                case "autoDoorResult":
                    // MainActivityReceiverRunnable with code 0 handles auto-door results and with
                    // code 1 handles errors, each receiving the broadcast intent.
                    runOnUiThread(new MainActivityReceiverRunnable(this, intent, 0));
                    break;
                case "error":
                    runOnUiThread(new MainActivityReceiverRunnable(this, intent, 1));
                    break;
                case "error_invalid_token":
                    runOnUiThread(new MainActivityTask(MainActivity.this, 0));
                    break;

                case "timeout":
                    break;

                case "commandResult":
                    break;

                case "cmd_timeout":
                    // Shows a timeout message in a red popup that closes itself after 1500 ms.
                    showErrorPopup(getString(R.string.time_out));
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Asks whether to release the key named in keyName. It returns early when the activity is
     * finishing, so no dialog is attached to a dying window, or when keyName is empty, so the
     * question never shows a blank name.
     */
    public final void showReleaseKeyDialog() {
        if (isFinishing())
            return;

        if (keyName.equals(""))
            return;

        // Any loading popup still open is closed first so the dialog does not appear beneath it.
        if (LoadingPopup.popupWindow != null) {
            runOnUiThread(LoadingPopup::dismiss);
        }

        LayoutInflater inflater = (LayoutInflater) getBaseContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.popup_release_key, null);
        TextView textViewKeyName = dialogLayout.findViewById(R.id.middleTextView);
        String keyNameKeyStatusText = "";
        if (!keyName.equals("")) keyNameKeyStatusText = keyName;

        String keyNumberText = getString(R.string.un_reg_question, keyNameKeyStatusText);
        textViewKeyName.setText(keyNumberText);

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(MainActivity.this);
        mBuilder.setView(dialogLayout);
        AlertDialog mDialog = mBuilder.create();
        // A transparent window background lets the rounded popup layout show without the default
        // dialog frame.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.show();

        View mButtonYes = dialogLayout.findViewById(R.id.buttonYes);
        // KeyReleaseClickListener mode 0 confirms the release; mode 1 is used by
        // showNoKeyReleaseDialog. The no button goes through DialogHelper with code 3.
        mButtonYes.setOnClickListener(new KeyReleaseClickListener(this, mDialog, 0));

        View mButtonNo = dialogLayout.findViewById(R.id.buttonNo);
        DialogHelper.bindDialogClick(mDialog, 3, mButtonNo);
    }

    /**
     * Reuses the release popup layout but replaces its heading and body with the key-search
     * failure text; its yes button uses KeyReleaseClickListener mode 1 and its no button
     * DialogHelper code 5.
     */
    public final void showNoKeyReleaseDialog() {
        if (isFinishing())
            return;

        if (LoadingPopup.popupWindow != null) {
            runOnUiThread(LoadingPopup::dismiss);
        }

        LayoutInflater inflater = (LayoutInflater) getBaseContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.popup_release_key, null);
        TextView textView = dialogLayout.findViewById(R.id.textView1);
        textView.setText(getString(R.string.digital_key_searching_failed));
        String messageText = getString(R.string.no_digital_key_release);
        TextView messageTextView = dialogLayout.findViewById(R.id.middleTextView);
        messageTextView.setText(messageText);

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(MainActivity.this);
        mBuilder.setView(dialogLayout);
        AlertDialog mDialog = mBuilder.create();
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.show();

        View mButtonYes = dialogLayout.findViewById(R.id.buttonYes);
        mButtonYes.setOnClickListener(new KeyReleaseClickListener(this, mDialog, 1));

        View mButtonNo = dialogLayout.findViewById(R.id.buttonNo);
        DialogHelper.bindDialogClick(mDialog, 5, mButtonNo);

    }

    /**
     * Red single-line popup that closes itself after 1500 ms; DialogHelper code 6 binds a tap on
     * the whole layout as well.
     */
    public void showErrorPopup(String message) {
        if (isFinishing())
            return;
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.popup_red_transparent_single, null);
        TextView textView = dialogLayout.findViewById(R.id.topTextView);
        textView.setText(message);

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        mBuilder.setView(dialogLayout);
        AlertDialog mDialog = mBuilder.create();
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.show();

        // The Handler is tied to the calling thread's looper, so this must be called from a thread
        // that has one, such as the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDialog.dismiss();
            }
        }, 1500);

        DialogHelper.bindDialogClick(mDialog, 6, dialogLayout);
    }

    /**
     * The context argument is used only to inflate the layout; the dialog itself is built on this
     * activity. isError true selects the blue layout and false the red one.
     */
    public void showResultPopup(Context context, String title, String resultString, boolean isError) {
        if (isFinishing())
            return;
        if (LoadingPopup.popupWindow != null) {
            runOnUiThread(LoadingPopup::dismiss);
        }

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogLayout = isError ? inflater.inflate(R.layout.popup_blue_transparent, null) : inflater.inflate(R.layout.popup_red_transparent, null);
        // When the title equals the control_success_title string, the top line is hidden and only
        // the result text shows.
        boolean titleCheck = title.equals(getString(R.string.control_success_title));
        if (titleCheck) {
            TextView textView1 = dialogLayout.findViewById(R.id.topTextView);
            textView1.setVisibility(android.view.View.GONE);
        } else {
            TextView textView1 = dialogLayout.findViewById(R.id.topTextView);
            textView1.setText(title);
        }
        TextView textView = dialogLayout.findViewById(R.id.bottomTextView);
        textView.setText(resultString);

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        mBuilder.setView(dialogLayout);
        AlertDialog mDialog = mBuilder.create();
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.show();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDialog.dismiss();
            }
        }, 1500);

        // Besides the 1500 ms self-dismiss, DialogHelper code 2 binds a tap on the layout.
        DialogHelper.bindDialogClick(mDialog, 2, dialogLayout);
    }

    @Override
    public void onClick(View view) {
        Log.d("MainService", "onClick: " + view.getId());

        // Any tap first hides the key menu card and closes the drawer, so both close whichever
        // control is tapped, including taps on the background layouts registered for this.
        if (keyMoreCard.isShown()) {

            keyMoreCard.setVisibility(View.GONE);

        }

        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);  // 메뉴 닫기
        }

        if (view.getId() == R.id.drawer_icon) {
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawer(Gravity.RIGHT);  // 메뉴 닫기
            } else {
                drawerLayout.openDrawer(Gravity.RIGHT);  // 메뉴 열기
            }
        } else if (view.getId() == R.id.lin_log_out) {
            String headingText = getString(R.string.logout_conf);
            String subtextText = getString(R.string.log_out_text);
            if (!isFinishing()) {
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
                final LayoutInflater inflater = LayoutInflater.from(this);
                View dialogLayout = inflater.inflate(R.layout.alert_dialog_red, null);
                mBuilder.setView(dialogLayout);
                TextView dialogHeading = dialogLayout.findViewById(R.id.dialog_heading);
                TextView dialogSubtext = dialogLayout.findViewById(R.id.dialog_subtext);
                LinearLayout okBtn = dialogLayout.findViewById(R.id.ok_btn);
                TextView okBtnText = dialogLayout.findViewById(R.id.ok_btn_text);
                LinearLayout cancelBtn = dialogLayout.findViewById(R.id.cancel_btn);
                dialogHeading.setText(headingText);
                dialogSubtext.setText(subtextText);
                mBuilder.setCancelable(false);
                AlertDialog mDialog = mBuilder.create();
                okBtnText.setText(getString(R.string.log_out));
                cancelBtn.setOnClickListener(new DialogDismissClickListener(mDialog, 4));
                // Only the cancel button dismisses the dialog, since it is set non-cancelable;
                // MainActivityClickListener code 0 runs the logout itself.
                okBtn.setOnClickListener(new MainActivityClickListener(this, 0));
                // DialogHelper code 0 styles the window and shows the dialog.
                DialogHelper.showColoredDialog(0, mDialog.getWindow(), mDialog);
            }

        } else if (view.getId() == R.id.lin_term_service) {
            openWebPage("https://acme.example/terms.html", getString(R.string.term_service));
        } else if (view.getId() == R.id.lin_priv_policy) {
            openWebPage("https://acme.example/privacy.html", getString(R.string.priv_policy));
        } else if (view.getId() == R.id.lin_loc_term_policy) {
            openWebPage("https://acme.example/location.html", getString(R.string.loc_term_service));
        } else if (view.getId() == R.id.user_guide) {
            // Opens the support chat link in whichever app handles the view intent.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.putExtra("auth", "acmeapp");
            intent.setData(Uri.parse("http://pf.kakao.com/_Example/chat"));

            startActivity(intent);

            // After opening the chat, builds a LogUploader from the log manager and a
            // DeviceLogListener for this activity and hands it on together with
            // DeviceLogManager.realmConfig.
            DeviceLogManager logManager = DeviceLogManager.getInstance(getApplicationContext());
            DeviceLogManager.LogListener logListener = new DeviceLogListener(this);
            new ArrayList<>();
            io.realm.y_2.F(DeviceLogManager.realmConfig).o(new LogUploader(logManager, logListener));
        } else if (view.getId() == R.id.lin_car_management) {
            Intent intent = new Intent(MainActivity.this, VehicleManagementActivity.class);
            intent.putExtra("auth", "acmeapp");
            startActivity(intent);
        } else if (view.getId() == R.id.notice_explo) {
            Intent intent = new Intent(MainActivity.this, EventActivity.class);
            intent.putExtra("auth", "acmeapp");
            startActivity(intent);
        } else if (view.getId() == R.id.more_notice) {

            Intent intent = new Intent(MainActivity.this, EventActivity.class);
            intent.putExtra("auth", "acmeapp");
            startActivity(intent);
        } else if (view.getId() == R.id.more_ongoing_service) {
            // Each service-page URL has the form
            // serviceRouter?pageType=<page>&accessToken=<token>; the "more" links load it directly
            // into the panel.
            String serviceDetailsUrl = "https://web.acme.example/serviceRouter?pageType=serviceMoreCurrent&accessToken=" + accessToken;
            loadPanelUrl(serviceDetailsUrl);

        } else if (view.getId() == R.id.more_recent_service) {
            drawerLayout.closeDrawer(Gravity.RIGHT);  // 메뉴 닫기
            String serviceDetailsUrl = "https://web.acme.example/serviceRouter?pageType=serviceMoreHistory&accessToken=" + accessToken;
            loadPanelUrl(serviceDetailsUrl);


        } else if (view.getId() == R.id.lin_fav_management) {
            // Drawer menu entries go through openPageWithDelay so the drawer is closed before the
            // panel expands.
            String serviceDetailsUrl = "https://web.acme.example/serviceRouter?pageType=favorite&accessToken=" + accessToken;
            openPageWithDelay(serviceDetailsUrl);

        } else if (view.getId() == R.id.lin_coupon_management) {
            String serviceDetailsUrl = "https://web.acme.example/serviceRouter?pageType=coupon&accessToken=" + accessToken;
            openPageWithDelay(serviceDetailsUrl);

        } else if (view.getId() == R.id.lin_notification_management) {
            Intent intent = new Intent(MainActivity.this, NoticeManagement.class);
            intent.putExtra("auth", "acmeapp");
            startActivity(intent);

        } else if (view.getId() == R.id.lin_payment_management) {
            String serviceDetailsUrl = "https://web.acme.example/serviceRouter?pageType=payment&accessToken=" + accessToken;
            openPageWithDelay(serviceDetailsUrl);

        } else if (view.getId() == R.id.vehicle_submit_btn) {
            Intent intent = new Intent(MainActivity.this, VehicleManagementActivity.class);
            intent.putExtra("auth", "acmeapp");
            startActivity(intent);
        } else if (view.getId() == R.id.keyNotExistsLayout) {

            // The loading popup stays up while RegisterKeyActivity starts. Its result comes back
            // to onActivityResult under request code 3051.
            LoadingPopup.show(getApplicationContext(), "", getWindow().getDecorView().getRootView());
            Intent intent = new Intent(MainActivity.this, RegisterKeyActivity.class);
            intent.putExtra("auth", "acmeapp");
            intent.putExtra("userId", userId);
            intent.putExtra("accessToken", accessToken);
            intent.putExtra("deviceId", deviceId);
            startActivityForResult(intent, 3051);

        } else if (view.getId() == R.id.openButton) {
            // Open and close do nothing without a BleManager instance. Otherwise both buttons are
            // disabled at once and MainActivityTask code 2 runs 2000 ms later, while the loading
            // popup covers the screen until a device callback dismisses it.
            if (BleManager.getInstance() != null) {
                findViewById(R.id.openButton).setEnabled(false);
                findViewById(R.id.closeButton).setEnabled(false);
                new Handler(Looper.getMainLooper()).postDelayed(new MainActivityTask(this, 2), 2000L);
                LoadingPopup.show(getApplicationContext(), getString(R.string.order_is_going), getWindow().getDecorView().getRootView());
                DeviceLogManager.getInstance(getApplicationContext()).logEvent(12);
                // Opening logs event 12 and asks DeviceManager for device info; the close branch
                // logs event 15 and sends a status query, with MainActivityTask code 3 as its
                // delayed task.
                DeviceManager.getInstance().requestDeviceInfo();
            }
        } else if (view.getId() == R.id.closeButton) {
            if (BleManager.getInstance() != null) {
                findViewById(R.id.openButton).setEnabled(false);
                findViewById(R.id.closeButton).setEnabled(false);
                new Handler(Looper.getMainLooper()).postDelayed(new MainActivityTask(this, 3), 2000L);
                LoadingPopup.show(getApplicationContext(), getString(R.string.order_is_going), getWindow().getDecorView().getRootView());
                DeviceLogManager.getInstance(getApplicationContext()).logEvent(15);
                DeviceManager.getInstance().sendStatusQuery();
            }

        } else if (view.getId() == R.id.keyMoreButton) {
            // A shared key hides sharing and auto-door, leaving only release with the shared-key
            // label; an owned key shows all three buttons.
            if (isSharedKey) {
                findViewById(R.id.keyShareButton).setVisibility(View.GONE);
                findViewById(R.id.autoDoorButton).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.textKeyReleaseButton)).setText(getString(R.string.release_shared_digital_key));
            } else {
                findViewById(R.id.keyShareButton).setVisibility(View.VISIBLE);
                findViewById(R.id.autoDoorButton).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.textKeyReleaseButton)).setText(getString(R.string.release_digital_key));
            }

            // The firmware-version row is shown only when BLE is connected, the serial is
            // non-empty, and DevicePrefs has a non-empty firmware version for that serial.
            if (BleManager.getInstance().isConnected() && deviceSerial != null && !deviceSerial.isEmpty() && !DevicePrefs.getFirmwareVersion(deviceSerial).isEmpty()) {
                findViewById(R.id.keyFWVersion).setVisibility(View.VISIBLE);

            } else {
                findViewById(R.id.keyFWVersion).setVisibility(View.GONE);
            }

            keyMoreCard.setVisibility(View.VISIBLE);

        } else if (view.getId() == R.id.keyShareButton) {
            LoadingPopup.show(getApplicationContext(), "", getWindow().getDecorView().getRootView());
            Intent intent = new Intent(MainActivity.this, ShareMainActivity.class);
            intent.putExtra("auth", "acmeapp");
            intent.putExtra("userId", userId);
            intent.putExtra("accessToken", accessToken);
            intent.putExtra("deviceId", deviceId);
            startActivity(intent);
        } else if (view.getId() == R.id.autoDoorButton) {
            // Auto-door settings open only while connected; otherwise the tap shows a connecting
            // popup and sends a command for deviceSerial, so the user has to tap again once
            // connected.
            if (BleManager.getInstance().isConnected()) {
                LoadingPopup.show(getApplicationContext(), "", getWindow().getDecorView().getRootView());
                Intent intent = new Intent(MainActivity.this, AutoDoorActivity.class);
                intent.putExtra("auth", "acmeapp");
                intent.putExtra("userId", userId);
                intent.putExtra("accessToken", accessToken);
                intent.putExtra("deviceId", deviceId);
                intent.putExtra("deviceSerial", deviceSerial);
                startActivity(intent);
            } else {
                LoadingPopup.show(getApplicationContext(), getString(R.string.ble_connecting), getWindow().getDecorView().getRootView());
                DeviceManager.getInstance().sendCommand(deviceSerial, null);
            }

        } else if (view.getId() == R.id.keyReleaseButton) {

            // The shared flag stored in DevicePrefs decides the dialog here, not the isSharedKey
            // field used for the menu labels.
            if (DevicePrefs.isShared()) {
                String headingText = getString(R.string.release_shared_digital_key);
                String subtextText = getString(R.string.release_shared_digital_key_description);
                String positiveBtnText = getString(R.string.release_shared_digital_key);
                String negativeNtnText = getString(R.string.cancel);
                // The confirmation dialog shows MainRepository.selectedCar's registration number,
                // brand/model name and image, so a car must be selected before this branch runs.
                CarInfo carInfo = MainRepository.selectedCar;
                if (!isFinishing()) {
                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
                    final LayoutInflater inflater = LayoutInflater.from(this);
                    View dialogLayout = inflater.inflate(R.layout.car_dialog_red, null);
                    mBuilder.setView(dialogLayout);
                    LinearLayout okBtn = dialogLayout.findViewById(R.id.ok_btn);
                    LinearLayout cancelBtn = dialogLayout.findViewById(R.id.cancel_btn);
                    ImageView carImage = dialogLayout.findViewById(R.id.car_image);
                    ProgressBar carImageProgress = dialogLayout.findViewById(R.id.progress_bar);
                    TextView carNumber = dialogLayout.findViewById(R.id.car_number);
                    TextView carName = dialogLayout.findViewById(R.id.car_model_name);
                    TextView dialogHeading = dialogLayout.findViewById(R.id.dialog_heading);
                    TextView dialogSubtext = dialogLayout.findViewById(R.id.dialog_subtext);
                    TextView okBtnText = dialogLayout.findViewById(R.id.ok_btn_text);
                    TextView cancelBtnText = dialogLayout.findViewById(R.id.cancel_btn_text);
                    TextView dialogAlertText = dialogLayout.findViewById(R.id.dialog_alerttext);
                    dialogAlertText.setVisibility(View.GONE);
                    dialogHeading.setText(headingText);
                    dialogSubtext.setText(subtextText);
                    okBtnText.setText(positiveBtnText);
                    cancelBtnText.setText(negativeNtnText);
                    carNumber.setText(carInfo.getRegistrationNumber());
                    carName.setText(carInfo.getMasterCarInfo().getBrandName() + "/" + carInfo.getMasterCarInfo().getCarName());

                    // The image stays hidden while Glide loads; MainCarImageLoadListener gets both
                    // the progress bar and the image view to switch them once loading finishes.
                    carImage.setVisibility(View.GONE);
                    Glide.with(this)
                            .load(carInfo.getMasterCarInfo().getCarImg())
                            .listener(new MainCarImageLoadListener(this, carImageProgress, carImage))
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(Utils.getroundValue(this, R.dimen._50sdp))))
                            .into(carImage);

                    mBuilder.setCancelable(false);
                    AlertDialog mDialog = mBuilder.create();
                    cancelBtn.setOnClickListener(new DismissAlertListener(this, mDialog));
                    // SharedCarCancelClickListener gets the dialog and the car so that confirming
                    // can release the shared key for that car.
                    okBtn.setOnClickListener(new SharedCarCancelClickListener(this, mDialog, carInfo));
                    DialogHelper.showColoredDialog(0, mDialog.getWindow(), mDialog);
                }
            } else {
                showReleaseKeyDialog();
            }

        } else if (view.getId() == R.id.door_lock_item) {

            // Customer info is reloaded first so the car list popup shows current data; a failed
            // reload shows nothing.
            viewModel.getCustomerInfoWithFBInfoWithComplete(userId, new CompletionCallback() {
                @Override
                public void onComplete() {
                    Log.i("CompleteMethodTest", "onMetohdComplete called");

                    PopupWindow popupWindow = new PopupWindow(MainActivity.this);
                    LayoutInflater inflater = (LayoutInflater) getBaseContext()
                            .getSystemService(LAYOUT_INFLATER_SERVICE);
                    View view = inflater.inflate(R.layout.popup_car_list, null);
                    RecyclerView carListView = view.findViewById(R.id.recyclerViewInCarList);
                    carListView.setLayoutManager(new LinearLayoutManager(MainActivity.this, RecyclerView.VERTICAL, false));
                    // MultiTaskRunner receives the popup so that choosing a car can close it;
                    // deviceId is passed so the adapter can tell which car is tied to the current
                    // device.
                    CarListAdapter carListAdapter = new CarListAdapter(MainActivity.this, new MultiTaskRunner(MainActivity.this, popupWindow), deviceId);
                    carListView.setAdapter(carListAdapter);

                    carListAdapter.setItems(viewModel != null ? viewModel.getLastUpdatedCarModelList() : lastCarModels);
                    // Tapping outside the list, on the popup's root view, closes the popup through
                    // PopupDismissListener code 0.
                    view.setOnClickListener(new PopupDismissListener(popupWindow, 0));

                    popupWindow.setContentView(view);
                    popupWindow.setAnimationStyle(R.style.popup_window_animation);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    popupWindow.setTouchable(true);
                    popupWindow.showAtLocation(getWindow().getDecorView().getRootView(),
                            Gravity.CENTER, 0, 0);


                }

                @Override
                public void onError() {
                }
            });

        } else if (view.getId() == R.id.batteryImageView) {
            // Tapping the battery icon retries the BLE connection only while not connected; when
            // already connected it does nothing.
            if (BleManager.getInstance() != null && !BleManager.getInstance().isConnected()) {
                LoadingPopup.show(getApplicationContext(), getString(R.string.ble_connecting), getWindow().getDecorView().getRootView());
                DeviceManager.getInstance().sendCommand(deviceSerial, null);
            }
        } else if (view.getId() == R.id.layout_user_info) {
            Intent intent = new Intent(MainActivity.this, ProfileActivity.class);
            intent.putExtra("auth", "acmeapp");
            intent.putExtra("userId", userId);
            intent.putExtra("accessToken", accessToken);
            intent.putExtra("deviceId", deviceId);
            startActivity(intent);
        } else if (view.getId() == R.id.fwUpdateNeeded) {
            // Opens the separate updater app when it is installed. Otherwise it opens the store
            // page through a market: URI, and falls back to the web store page when no app handles
            // market: links.
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.acme.otaupdater");
            if (launchIntent != null) {
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                startActivity(launchIntent);
            } else {
                // 업데이트 앱이 설치되지 않은 경우, 스토어로 이동
                try {
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.acme.otaupdater"));
                    marketIntent.putExtra("auth", "acmeapp");
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException anfe) {
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.acme.otaupdater"));
                    webIntent.putExtra("auth", "acmeapp");
                    startActivity(webIntent);
                }

            }


        } else if (view.getId() == R.id.main_mall_banner_btn) {
            openBannerLink(accessToken, bannerMap);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3051 is the request code used when RegisterKeyActivity is started from the
        // keyNotExistsLayout click. On success it reloads customer info and shows the registration
        // message with keyName; with true, showResultPopup uses the blue layout.
        if (requestCode == 3051) {
            if (resultCode == Activity.RESULT_OK) {
                viewModel.getCustomerInformationById(userId, true);
                Context applicationContext = getApplicationContext();
                String title = getString(R.string.reg_success);
                String message = getString(R.string.reg_complete, keyName);
                getWindow().getDecorView().getRootView();
                showResultPopup(applicationContext, title, message, true);
            }
        }
    }

    @Override
    public void onBackPressed() {


        // While the panel is open, back moves through the WebView history. Once the previous entry
        // would be the loading placeholder or the page that first opened the panel, the panel is
        // reset and collapsed instead, so back never walks into an earlier panel session.
        if (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {

            WebBackForwardList historyList = mainWebView.copyBackForwardList();
            // With only one history entry, neither branch below runs and the back press is ignored
            // while the panel stays open.
            if (historyList != null && historyList.getSize() > 1) {
                // The previous entry is at getCurrentIndex() - 1; for example, with history
                // [placeholder, page A] and index 1, it is the placeholder, so the panel
                // collapses.
                String previousUrl = historyList.getItemAtIndex(historyList.getCurrentIndex() - 1).getUrl();
                Log.i("MainActivity_onBackPressed", "previousUrl - " + previousUrl);

                Log.i("MainActivity_onBackPressed", "RESULT - " + mainWebView.getUrl().equals(lastPanelUrl));

                if (previousUrl.equals("https://web.acme.example/PageLoading") || historyList.getSize() == 1 || previousUrl.equals(lastPanelUrl)) {
                    mainWebView.loadUrl("https://web.acme.example/PageLoading");
                    refreshOngoingServices();
                    refreshRecentServices();
                    slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                } else {
                    mainWebView.goBack();
                }

            }
        } else {
            // Double-press to exit: a press more than 2000 ms after the last recorded one only
            // records the time and shows a toast. For example, a press at 10000 ms records it, and
            // a second at 11500 ms is within 12000 ms and finishes the activity.
            if (System.currentTimeMillis() > lastBackPressTime + 2000) {
                lastBackPressTime = System.currentTimeMillis();
                Toast.makeText(this, "Back 버튼 한번 더 누르시면 종료됩니다.", Toast.LENGTH_SHORT).show();
                return;
            }
            if (System.currentTimeMillis() <= lastBackPressTime + 2000) {
                finish();
            }
        }
    }

    @Override
    public void onPause() {
        // Cleared before super.onPause so the flags already read false while pausing.
        isResumed = false;
        isForeground = false;
        super.onPause();
        if (keyMoreCard.isShown()) {
            keyMoreCard.setVisibility(View.GONE);
        }
        // Pairs with registerStatusReceiver in onResume, so broadcasts are not delivered while the
        // screen is in the background.
        LocalBroadcastManager.getInstance(this.getApplicationContext()).unregisterReceiver(statusReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // 3055 is the location permission request code. A denial shows the require_permission
            // toast; a grant only runs a permission check.
            case 3055:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
                } else {
                    Toast.makeText(this, getString(R.string.require_permission), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        String deviceSerialTemp = DevicePrefs.getDeviceSerial();

        // Only when a device serial is stored and auto-door is enabled for it is MainActivityTask
        // code 1 posted 500 ms after start.
        if (deviceSerialTemp != null &&
                !deviceSerialTemp.equals("") &&
                DevicePrefs.isAutoDoorEnabled(deviceSerialTemp)) {
            new Handler(Looper.getMainLooper()).postDelayed(new MainActivityTask(this, 1), 500L);
        }
    }

    @Override
    public void onDeviceFound(DeviceCommand command) {
        // Any found device closes the loading popup shown by the key controls.
        runOnUiThread(LoadingPopup::dismiss);
    }

    @Override
    public void onDeviceStatus(DeviceCommand command, ApiError errorDetail) {
        // The UI update is posted while reportError runs immediately on the calling thread, so the
        // log entry may be written before the view changes.
        runOnUiThread(new DeviceEventTask(this, errorDetail));
        reportError(command, errorDetail);
    }

    @Override
    public void onByteReceived(byte packet) {
        // The single result byte is passed to ControlResultRunnable on the UI thread.
        runOnUiThread(new ControlResultRunnable(this, packet));
    }

    @Override
    public void onPacketReceived(DeviceConnection connection) {
        runOnUiThread(new DeviceEventTask(this, connection));
    }

    /**
     * Shows the update banner when the device firmware is older than the minimum from the view
     * model. That minimum is a "minor.patch" string of two hexadecimal parts. For example, "2.1"
     * and device bytes {0x02, 0x00} give equal minor versions and patch 0 < 1, so the banner
     * appears.
     */
    public final void updateFirmwareVisibility(DeviceConnection controlStatus) {
        if (firmwareUpdateLayout == null) return;

        DeviceInfo info = controlStatus.deviceInfo;
        if (info == null) {
            firmwareUpdateLayout.setVisibility(View.GONE);
            return;
        }

        byte[] revision = info.version;
        // Fewer than two version bytes count as revision 0.0, which the comparison below treats as
        // older than any positive minimum.
        byte rev = revision.length < 2 ? 0 : revision[0];
        byte patchRev = revision.length < 2 ? 0 : revision[1];

        String minimumVersionString = viewModel.fwVersionString.getValue();

        int minMinor;
        int minPatch;
        if (minimumVersionString != null) {
            // A minimum that is missing, or that does not split into exactly two parts, hides the
            // banner instead of guessing.
            String[] parts = minimumVersionString.split("\\.");
            if (parts.length != 2) {
                firmwareUpdateLayout.setVisibility(View.GONE);
                return;
            }

            minMinor = Integer.parseInt(parts[0], 16);
            minPatch = Integer.parseInt(parts[1], 16);
        } else {
            firmwareUpdateLayout.setVisibility(View.GONE);
            return;
        }


        // The minor revision decides first; the patch is compared only when the minor revisions
        // are equal, and an equal patch counts as up to date.
        if (rev > minMinor) {
            firmwareUpdateLayout.setVisibility(View.GONE);
        } else if (rev < minMinor) {
            firmwareUpdateLayout.setVisibility(View.VISIBLE);
        } else {

            if (patchRev < minPatch) {
                firmwareUpdateLayout.setVisibility(View.VISIBLE);
            } else {
                firmwareUpdateLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPacketSent(DeviceConnection connection) {

        // MainActivityTask code 4 runs when BLE is connected at the time of sending, and code 5
        // when it is not.
        runOnUiThread(BleManager.getInstance().isConnected() ? new MainActivityTask(this, 4) : new MainActivityTask(this, 5));


    }

    /**
     * Maps the ordinal of the error code to a DeviceLogManager event id, adding the command name
     * and, for some cases, a reason tag. Unlisted ordinals log nothing. Case 14 also runs the
     * code-0 refresh task on the UI thread.
     */
    public final void reportError(DeviceCommand cmd, ApiError error) {

        DeviceLogManager logManager = DeviceLogManager.getInstance(getApplicationContext());
        switch (CommandCodes.ordinal(error.code)) {
            case 1:
                logManager.logEvent(29, CommandCodes.nameOf(cmd.type));
                break;
            case 2:
                logManager.logEvent(30, CommandCodes.nameOf(cmd.type));
                break;
            case 3:
                logManager.logEvent(32, CommandCodes.nameOf(cmd.type), "BLE_NO_SERVICE");
                break;
            case 4:
                logManager.logEvent(32, CommandCodes.nameOf(cmd.type), "BLE_NO_CHARACTER");
                break;
            case 5:
                logManager.logEvent(31, CommandCodes.nameOf(cmd.type), "BLE_FAIL_TO_CONNECT");
                break;
            case 6:
                logManager.logEvent(31, CommandCodes.nameOf(cmd.type));
                break;
            case 7:
                logManager.logEvent(31, CommandCodes.nameOf(cmd.type), "BLE_NOT_CONNECTED");
                break;
            case 8:
                logManager.logEvent(31, CommandCodes.nameOf(cmd.type), "BLE_NOT_PAIRED");
                break;
            case 9:
                logManager.logEvent(33, CommandCodes.nameOf(cmd.type));
                break;
            case 10:
                logManager.logEvent(11);
                break;
            case 11:
                logManager.logEvent(34, CommandCodes.nameOf(cmd.type));
                break;
            case 12:
                logManager.logEvent(31, CommandCodes.nameOf(cmd.type), "CMD_TIMEOUT");
                break;
            case 13:
                logManager.logEvent(36, CommandCodes.nameOf(cmd.type));
                break;
            case 14:
                logManager.logEvent(35, error.extra, CommandCodes.nameOf(cmd.type));
                runOnUiThread(new MainActivityTask(this, 0));
                break;
            case 15:
                logManager.logEvent(10, error.extra, CommandCodes.nameOf(cmd.type));
                break;
            case 16:
                logManager.logEvent(36, error.extra, CommandCodes.nameOf(cmd.type));
                break;
            default:
                break;
        }
    }
}
