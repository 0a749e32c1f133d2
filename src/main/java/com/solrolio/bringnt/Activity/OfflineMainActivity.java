/*
 * Drives the main screen for a user who controls a car's digital key over Bluetooth, with drawer
 * menu entries, key-control buttons and a sliding panel that hosts an in-app WebView for service
 * pages. Every click passes through onClick, which opens another screen, loads a service URL into
 * the panel, or asks DeviceManager for a key command. Device results arrive through the
 * DeviceEventListener callbacks and through local broadcasts, and they are pushed onto the UI
 * thread. onResume registers for both; onPause drops the receiver and onDestroy drops the
 * listener. Cached car and device JSON from DevicePrefs fills the screen first, then
 * refreshUserDeviceInfo checks the session with the server.
 */
package com.solrolio.bringnt.Activity;

import android.Manifest;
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import io.paperdb.Paper;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import app.api.ApiClients;
import app.api.BringDeviceViewModel;
import app.api.DeviceApiService;
import app.api.MainApiService;
import app.ble.BleManager;
import app.ble.DeviceCommand;
import app.ble.DeviceConnection;
import app.ble.DeviceInfo;
import codes.CommandCodes;
import app.devicelog.DeviceLogManager;
import item.CarModelItem;
import app.key.KeyChecker;
import app.model.CarInfo;
import app.model2.DeviceRecord;
import app.order.MainRepository;
import app.prefs.DeviceEventListener;
import app.prefs.DeviceManager;
import app.prefs.DevicePrefs;
import errors.ApiError;
import app.ui.CarListAdapter;
import app.ui.DisallowInterceptTouchListener;
import app.utils.LoadingPopup;
import app.utils.LocationHelper;
import app.utils.SessionPrefs;
import security.BaseActivity;

/**
 * Implements DeviceEventListener so DeviceManager can deliver Bluetooth results here; onResume
 * registers this activity and onDestroy removes it from DeviceManager's listeners.
 */
public class OfflineMainActivity extends BaseActivity implements View.OnClickListener, DeviceEventListener
{
    public static final int DEFAULT_VALUE = 0;
    /**
     * Holds the cars decoded from the cached JSON list. updateCarList and the door-lock click both
     * replace it, and updateCarList sorts it so that index 0 becomes the selected car.
     */
    public List<CarInfo> carList = new ArrayList<>();
    /**
     * Editor over the preferences file named after the package, created in onCreate;
     * clearSavedDeviceSettings writes through it.
     */
    public SharedPreferences.Editor prefsEditor;
    /**
     * Read by the key-more click to choose whether the share and auto-door buttons are shown.
     */
    public Boolean keyMoreExpanded = false;
    public TextView userNameText;
    public TextView phoneNumberText;
    public AlertDialog dialog;
    public DrawerLayout drawerLayout;
    public LinearLayout logOutLayout;
    public LinearLayout privPolicyLayout;
    public LinearLayout termServiceLayout;
    public LinearLayout locationTermLayout;
    public LinearLayout carManagementLayout;
    public LinearLayout couponLayout;
    public LinearLayout notificationLayout;
    public LinearLayout paymentLayout;

    public LinearLayout favoriteLayout;
    public LinearLayout carServiceMenuLayout, emptyCarLayout;
    public WebView mWebView;
    public TextView vehicleSubmitButton, loginButton;
    public TextView keyStatusText;
    public RelativeLayout keyExistLayout, keyNotExistsLayout, existTopLayout, fwUpdateLayout;
    public CardView keyMoreCard;
    public LinearLayout mainCarInfoLayout;
    public SlidingUpPanelLayout sliding_layout;
    /**
     * Inserted into the registration-success message and the release-key question;
     * showReleaseKeyDialog does nothing while it is empty.
     */
    public String carNumber = "";
    /**
     * Serial used for the firmware-version lookup and for connection attempts through sendCommand,
     * and passed to AutoDoorActivity as an extra.
     */
    public String deviceSerial = "";
    public List<CarModelItem> carItems = new ArrayList<>();
    public LinearLayout noticeExploreLayout;
    public LinearLayout userGuideLayout;
    /**
     * Session values handed to child screens as extras. accessToken is also appended to service
     * URLs and sent as a header by refreshUserDeviceInfo, which reloads it on every refresh.
     */
    public String userId, accessToken, deviceId;
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int BLUETOOTH_PERMISSIONS = 3055;
    public ImageView batteryImage, vehicleIconImage, doorLockImage;
    public TextView brandNameText, vehicleModelText, versionNameText;

    public BringDeviceViewModel viewModel;
    /**
     * Set to true when unregisterApiCallAgain starts a forced unregister through the view model.
     */
    public boolean unregistering = false;

    /**
     * When true, the next unregisterConnection broadcast opens the release-key dialog; the
     * receiver resets it to false after each such broadcast, whether or not the dialog was shown.
     */
    public boolean releaseKeyPending = false;

    /**
     * Loads cars and ongoing services in onResume; its static selectedCar is shared with the
     * key-release dialog and set by updateCarList.
     */
    public MainRepository serviceHelper;

    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Registered in onCreate for any Internet-capable Wi-Fi or cellular network. Each time such a
     * network becomes available, it re-validates the stored access token through
     * checkForVersionUpdate. These callbacks arrive on a framework thread rather than the main
     * thread, so they only enqueue a request and touch no views.
     */
    public ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            checkForVersionUpdate(OfflineMainActivity.this);
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);

        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
        }
    };

    /**
     * Builds the screen in order: views and click listeners first, then the WebView and panel,
     * then preferences, device logging and the view model with its observers, and finally the
     * location check and the network request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_main);

        ContextCompat.getColor(this, R.color.primaryColor);
        // Created here because onResume calls loadCars and loadOngoingServices on it.
        serviceHelper = new MainRepository(this);

        ((TextView) findViewById(R.id.dev_mode_badge)).setVisibility(View.INVISIBLE);

        userNameText = findViewById(R.id.user_name);
        phoneNumberText = findViewById(R.id.phone_number);

        drawerLayout = findViewById(R.id.drawer_lay);

        LinearLayout navigationLayout = findViewById(R.id.navigation_layout);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        logOutLayout = findViewById(R.id.lin_log_out);
        privPolicyLayout = findViewById(R.id.lin_priv_policy);
        termServiceLayout = findViewById(R.id.lin_term_service);
        locationTermLayout = findViewById(R.id.lin_loc_term_policy);
        carManagementLayout = findViewById(R.id.lin_car_management);
        couponLayout = findViewById(R.id.lin_coupon_management);
        notificationLayout = findViewById(R.id.lin_notification_management);
        paymentLayout = findViewById(R.id.lin_payment_management);
        favoriteLayout = findViewById(R.id.lin_fav_management);
        carServiceMenuLayout = findViewById(R.id.car_service_menu_view);
        emptyCarLayout = findViewById(R.id.empy_car_view);
        ViewPager viewpager = findViewById(R.id.notice_viewpager);
        TabLayout tabLayout = findViewById(R.id.tablayout);
        mainCarInfoLayout = findViewById(R.id.main_car_info_linear);
        TextView digitalKeyUnlockText = findViewById(R.id.digitalKeyUnlockTextView);
        ImageView digitalKeyUnlockImage = findViewById(R.id.digitalKeyUnlockImageView);
        doorLockImage = findViewById(R.id.door_lock_item);
        existTopLayout = findViewById(R.id.existTopLayout);
        keyStatusText = findViewById(R.id.keyStatusTextView);
        // Marquee scrolling works only on a single-line view that is selected, so all three calls
        // are needed for long status text to scroll.
        keyStatusText.setSingleLine(true);
        keyStatusText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        keyStatusText.setSelected(true);

        keyExistLayout = findViewById(R.id.keyExistLayout);
        keyNotExistsLayout = findViewById(R.id.keyNotExistsLayout);
        keyMoreCard = findViewById(R.id.keyMoreLayout);

        batteryImage = findViewById(R.id.batteryImageView);

        ((ImageView) findViewById(R.id.keyMoreButton)).setOnClickListener(this);
        // Every key-control view routes its clicks to onClick, which dispatches on the view id.
        findViewById(R.id.keyShareButton).setOnClickListener(this);
        findViewById(R.id.autoDoorButton).setOnClickListener(this);
        findViewById(R.id.openButton).setOnClickListener(this);
        findViewById(R.id.closeButton).setOnClickListener(this);
        findViewById(R.id.keyExistLayout).setOnClickListener(this);
        findViewById(R.id.keyNotExistsLayout).setOnClickListener(this);
        doorLockImage.setOnClickListener(this);
        findViewById(R.id.batteryImageView).setOnClickListener(this);
        findViewById(R.id.keyReleaseButton).setOnClickListener(this);
        findViewById(R.id.drawer_icon).setOnClickListener(this);
        findViewById(R.id.more_notice).setOnClickListener(this);
        findViewById(R.id.more_ongoing_service).setOnClickListener(this);
        findViewById(R.id.more_recent_service).setOnClickListener(this);



        // digital layout start
        vehicleIconImage = findViewById(R.id.vehicle_icon);
        brandNameText = findViewById(R.id.brand_name);
        noticeExploreLayout = findViewById(R.id.notice_explo);
        vehicleModelText = findViewById(R.id.vehicle_model);

        vehicleSubmitButton = findViewById(R.id.vehicle_submit_btn);
        loginButton = findViewById(R.id.btn_login);
        // Starts hidden. onClick still handles it by closing Bluetooth and stopping the auto-door
        // service before it opens LoginActivity.
        loginButton.setVisibility(View.GONE);

        versionNameText = findViewById(R.id.ver_name);
        userGuideLayout = findViewById(R.id.user_guide);


        // Drawer header shows the name and phone number saved in the session.
        userNameText.setText(SessionPrefs.getUserName(this));
        phoneNumberText.setText(SessionPrefs.getUserPhoneNumber(this));


        logOutLayout.setOnClickListener(this);
        privPolicyLayout.setOnClickListener(this);
        termServiceLayout.setOnClickListener(this);
        locationTermLayout.setOnClickListener(this);
        carManagementLayout.setOnClickListener(this);
        favoriteLayout.setOnClickListener(this);
        vehicleSubmitButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        noticeExploreLayout.setOnClickListener(this);
        userGuideLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        notificationLayout.setOnClickListener(this);
        paymentLayout.setOnClickListener(this);
        // The user-info row opens ProfileActivity. The toolbar and main container have no branch
        // of their own in onClick, so clicking them only runs the common prelude that hides the
        // key-more card and closes the drawer.
        findViewById(R.id.layout_user_info).setOnClickListener(this);
        findViewById(R.id.tool_bar).setOnClickListener(this);
        findViewById(R.id.main_main_linear).setOnClickListener(this);

        fwUpdateLayout = findViewById(R.id.fwUpdateNeeded);
        // Firmware banner. updateFirmwareVisibility decides whether it is shown, and clicking it
        // opens the firmware-update app or its store page.
        fwUpdateLayout.setOnClickListener(this);

        mWebView = findViewById(R.id.mainInAppWebView);

        // Exposes WebViewJsBridge to page scripts under the name WebViewCtl. The bridge is given
        // webViewHandler, which expands or collapses the panel when it receives a webview_visible
        // message.
        mWebView.addJavascriptInterface(new WebViewJsBridge(this, webViewHandler), "WebViewCtl");

        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(false);
        mWebView.getSettings().setSupportZoom(false);

        // The bridge and the loaded web app need JavaScript; DOM storage lets the page keep its
        // local storage.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);

        mWebView.setFocusable(true);
        mWebView.setFocusableInTouchMode(true);
        mWebView.requestFocus(View.FOCUS_DOWN);

        mWebView.setOnTouchListener(DisallowInterceptTouchListener.INSTANCE);
        mWebView.setBackgroundColor(Color.WHITE);
        // With a plain WebViewClient set, link navigation stays inside this WebView instead of
        // launching a browser.
        mWebView.setWebViewClient(new WebViewClient());

        // The loading page is the idle content of the panel; onBackPressed and webViewHandler
        // reload it whenever the panel collapses from a service page.
        String url = "https://webapp.example/PageLoading";

        mWebView.loadUrl(url);
        mWebView.setVisibility(View.VISIBLE);
        mWebView.setWebChromeClient(new GeolocationChromeClient(this));

        sliding_layout = findViewById(R.id.sliding_layout);
        // Panel touch is off, so the panel moves only when code sets its state: service URLs
        // expand it, and Back or the web page collapse it.
        sliding_layout.setTouchEnabled(false);
        sliding_layout.addPanelSlideListener(new PanelStateListener(this));
        sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        // The drawer is locked closed to block edge swipes. Programmatic openDrawer and
        // closeDrawer calls from the drawer icon still work on a locked drawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        findViewById(R.id.refresh_container).setOnClickListener(this);

        // Preferences file named after the package; its editor is kept in prefsEditor for
        // clearSavedDeviceSettings.
        SharedPreferences prefs = this.getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        userId = DevicePrefs.getLastUserId();
        // Tags device logs with the last user id and a fixed version string.
        DeviceLogManager.getInstance(this.getApplicationContext()).setUser(userId, "2.6.1");

        // The view model comes from ViewModelProvider, so the same instance survives configuration
        // changes of this activity.
        viewModel = new ViewModelProvider(this).get(BringDeviceViewModel.class);

        accessToken = DevicePrefs.getAccessToken();
        // Session id and token go into the view model before the observers below are attached; the
        // third value is passed as null.
        viewModel.setBaseDataInViewModel(userId, accessToken, null);

        // Each of the four LiveData streams gets its own OfflineStatusObserver, told apart only by
        // the integer 1 to 4. Observing with this activity as lifecycle owner stops delivery once
        // the activity is destroyed.
        viewModel.errorMessage.observe(this, new OfflineStatusObserver(this, 1));
        viewModel.carModelListData.observe(this, new OfflineStatusObserver(this, 2));
        viewModel.userDeviceLiveData.observe(this, new OfflineStatusObserver(this, 3));
        viewModel.unRegisterResponseData.observe(this, new OfflineStatusObserver(this, 4));

        try {
            // Drawer version label comes from the installed package. If the lookup fails, the
            // exception is only logged and the label keeps its layout text.
            PackageInfo pInfo = OfflineMainActivity.this.getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            versionNameText.setText(getString(R.string.version) + " " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Asks LocationHelper to make sure location is enabled, with an OfflineStatusObserver
        // tagged 0 as its callback.
        new LocationHelper(this).ensureLocationEnabled(new OfflineStatusObserver(this, 0));

        // Matches networks that have Internet capability; listing two transports means either
        // Wi-Fi or cellular satisfies the request.
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).build();

        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        cm.requestNetwork(request, networkCallback);
        // The network callback is unregistered in onDestroy.
    }

    /**
     * Handles every click by view id. Branches that only build an intent fall through to the
     * single startActivity at the end; all others return early after doing their own work, such as
     * showing a dialog, loading a panel URL or sending a device command.
     */
    @Override
    public void onClick(View view) {
        Log.d("MainService", "onClick: " + view.getId());
        // Every click first hides the key-more card and closes an open drawer, whichever view was
        // tapped.
        if (keyMoreCard.isShown()) {
            keyMoreCard.setVisibility(View.GONE);
        }
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        }

        int id = view.getId();
        Intent intent;
        if (id == R.id.drawer_icon) {
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
            return;
        } else if (id == R.id.lin_log_out) {
            // Logout confirmation is built only while the activity is not finishing. Cancel
            // dismisses it through DialogDismissClickListener, and confirm goes to
            // OfflineMenuClickListener with tag 0.
            String heading = getString(R.string.logout_conf);
            String subText = getString(R.string.log_out_text);
            if (!isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View dialogView = LayoutInflater.from(this).inflate(R.layout.alert_dialog_red, null);
                builder.setView(dialogView);
                TextView headingText = dialogView.findViewById(R.id.dialog_heading);
                TextView subTextView = dialogView.findViewById(R.id.dialog_subtext);
                LinearLayout okButton = dialogView.findViewById(R.id.ok_btn);
                TextView okButtonText = dialogView.findViewById(R.id.ok_btn_text);
                LinearLayout cancelButton = dialogView.findViewById(R.id.cancel_btn);
                headingText.setText(heading);
                subTextView.setText(subText);
                builder.setCancelable(false);
                AlertDialog logoutDialog = builder.create();
                okButtonText.setText(getString(R.string.log_out));
                cancelButton.setOnClickListener(new DialogDismissClickListener(logoutDialog, 8));
                okButton.setOnClickListener(new OfflineMenuClickListener(this, 0));
                // A transparent window background lets the inflated layout's own shape act as the
                // dialog's outline.
                logoutDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                logoutDialog.show();
            }
            return;
        } else if (id == R.id.btn_login) {
            // Before a new login, the Bluetooth link is closed and a running auto-door service is
            // told to stop. The STOP action goes through startForegroundService on API 26 and
            // later and through startService before that, and the static instance is cleared so
            // later checks see no service.
            BleManager.getInstance().disconnect();
            Intent serviceIntent = new Intent(getApplicationContext(), AutoDoorService.class);
            if (AutoDoorService.instance != null) {
                serviceIntent.setAction("STOP");
                AutoDoorService.instance = null;
                if (Build.VERSION.SDK_INT >= 26) {
                    getApplicationContext().startForegroundService(serviceIntent);
                } else {
                    getApplicationContext().startService(serviceIntent);
                }
            }
            intent = new Intent(this, LoginActivity.class);
            intent.putExtra("auth", "bringnt");
        } else if (id == R.id.lin_term_service) {
            // Policy pages open in TermWebViewActivity with the URL and the header title as
            // extras.
            openTermsPage("https://service.example/terms.html", getString(R.string.term_service));
            return;
        } else if (id == R.id.lin_priv_policy) {
            openTermsPage("https://service.example/privacy.html", getString(R.string.priv_policy));
            return;
        } else if (id == R.id.lin_loc_term_policy) {
            openTermsPage("https://service.example/location.html", getString(R.string.loc_term_service));
            return;
        } else if (id == R.id.user_guide) {
            // The chat page opens in whatever external app handles ACTION_VIEW for this URI.
            intent = new Intent(Intent.ACTION_VIEW);
            intent.putExtra("auth", "bringnt");
            intent.setData(Uri.parse("http://pf.kakao.com/_CHANNEL_ID/chat"));
        } else if (id == R.id.lin_car_management) {
            intent = new Intent(this, VehicleManagementActivity.class);
            intent.putExtra("auth", "bringnt");
        } else if (id == R.id.notice_explo || id == R.id.more_notice) {
            intent = new Intent(this, EventActivity.class);
            intent.putExtra("auth", "bringnt");
        } else if (id == R.id.more_ongoing_service) {
            // Service pages load into the in-app panel and carry the current accessToken as a
            // query parameter.
            openServiceUrl("https://webapp.example/serviceRouter?pageType=serviceMoreCurrent&accessToken=" + accessToken);
            return;
        } else if (id == R.id.more_recent_service) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
            openServiceUrl("https://webapp.example/serviceRouter?pageType=serviceMoreHistory&accessToken=" + accessToken);
            return;
        } else if (id == R.id.lin_fav_management) {
            // Drawer entries use the delayed loader, which closes the drawer first and loads the
            // page 500 ms later.
            openServiceUrlDelayed("https://webapp.example/serviceRouter?pageType=favorite&accessToken=" + accessToken);
            return;
        } else if (id == R.id.lin_coupon_management) {
            openServiceUrlDelayed("https://webapp.example/serviceRouter?pageType=coupon&accessToken=" + accessToken);
            return;
        } else if (id == R.id.lin_notification_management) {
            intent = new Intent(this, NoticeManagement.class);
            intent.putExtra("auth", "bringnt");
        } else if (id == R.id.lin_payment_management) {
            openServiceUrlDelayed("https://webapp.example/serviceRouter?pageType=payment&accessToken=" + accessToken);
            return;
        } else if (id == R.id.vehicle_submit_btn) {
            intent = new Intent(this, VehicleManagementActivity.class);
            intent.putExtra("auth", "bringnt");
        } else if (id == R.id.keyNotExistsLayout) {
            // Starts key registration for a result with request code 3051, which onActivityResult
            // checks before it shows the success popup.
            LoadingPopup.show(getApplicationContext(), "", getWindow().getDecorView().getRootView());
            Intent registerIntent = new Intent(this, RegisterKeyActivity.class);
            registerIntent.putExtra("auth", "bringnt");
            registerIntent.putExtra("userId", userId);
            registerIntent.putExtra("accessToken", accessToken);
            registerIntent.putExtra("deviceId", deviceId);
            startActivityForResult(registerIntent, 3051);
            return;
        } else if (id == R.id.openButton) {
            // Open and close both disable the two buttons and schedule OfflineUiRunnable on the
            // main looper 2000 ms later (tag 3 here, 4 for close). They then show the in-progress
            // popup, log an event (12 here, 15 for close) and call DeviceManager:
            // requestDeviceInfo here, sendStatusQuery for close.
            if (BleManager.getInstance() != null) {
                findViewById(R.id.openButton).setEnabled(false);
                findViewById(R.id.closeButton).setEnabled(false);
                new Handler(Looper.getMainLooper()).postDelayed(new OfflineUiRunnable(this, 3), 2000L);
                LoadingPopup.show(getApplicationContext(), getString(R.string.order_is_going),
                        getWindow().getDecorView().getRootView());
                DeviceLogManager.getInstance(getApplicationContext()).logEvent(12);
                DeviceManager.getInstance().requestDeviceInfo();
            }
            return;
        } else if (id == R.id.closeButton) {
            if (BleManager.getInstance() != null) {
                findViewById(R.id.openButton).setEnabled(false);
                findViewById(R.id.closeButton).setEnabled(false);
                new Handler(Looper.getMainLooper()).postDelayed(new OfflineUiRunnable(this, 4), 2000L);
                LoadingPopup.show(getApplicationContext(), getString(R.string.order_is_going),
                        getWindow().getDecorView().getRootView());
                DeviceLogManager.getInstance(getApplicationContext()).logEvent(15);
                DeviceManager.getInstance().sendStatusQuery();
            }
            return;
        } else if (id == R.id.keyMoreButton) {
            // After this branch the share button is hidden either way, so only the auto-door
            // button actually follows keyMoreExpanded.
            if (keyMoreExpanded) {
                findViewById(R.id.keyShareButton).setVisibility(View.GONE);
                findViewById(R.id.autoDoorButton).setVisibility(View.GONE);
            } else {
                findViewById(R.id.keyShareButton).setVisibility(View.VISIBLE);
                findViewById(R.id.autoDoorButton).setVisibility(View.VISIBLE);
            }
            findViewById(R.id.keyShareButton).setVisibility(View.GONE);
            // The firmware label appears only while Bluetooth is connected, deviceSerial is
            // non-empty and a firmware version is stored for that serial.
            if (BleManager.getInstance().isConnected() && deviceSerial != null && !deviceSerial.isEmpty()
                    && !DevicePrefs.getFirmwareVersion(deviceSerial).isEmpty()) {
                findViewById(R.id.keyFWVersion).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.keyFWVersion).setVisibility(View.GONE);
            }
            keyMoreCard.setVisibility(View.VISIBLE);
            return;
        } else if (id == R.id.keyShareButton) {
            LoadingPopup.show(getApplicationContext(), "", getWindow().getDecorView().getRootView());
            intent = new Intent(this, ShareMainActivity.class);
            intent.putExtra("auth", "bringnt");
            intent.putExtra("userId", userId);
            intent.putExtra("accessToken", accessToken);
            intent.putExtra("deviceId", deviceId);
        } else if (id == R.id.autoDoorButton) {
            // With a live connection, auto-door settings open directly with the session ids and
            // the serial. Otherwise the connecting popup appears and a connection attempt starts
            // through sendCommand with a null command.
            if (BleManager.getInstance().isConnected()) {
                LoadingPopup.show(getApplicationContext(), "", getWindow().getDecorView().getRootView());
                Intent autoDoorIntent = new Intent(this, AutoDoorActivity.class);
                autoDoorIntent.putExtra("auth", "bringnt");
                autoDoorIntent.putExtra("userId", userId);
                autoDoorIntent.putExtra("accessToken", accessToken);
                autoDoorIntent.putExtra("deviceId", deviceId);
                autoDoorIntent.putExtra("deviceSerial", deviceSerial);
                startActivity(autoDoorIntent);
                return;
            }
            LoadingPopup.show(getApplicationContext(), getString(R.string.ble_connecting),
                    getWindow().getDecorView().getRootView());
            DeviceManager.getInstance().sendCommand(deviceSerial, null);
            return;
        } else if (id == R.id.keyReleaseButton) {
            // Shared keys get a confirmation dialog that shows the selected car; any other key
            // goes through showReleaseKeyDialog.
            if (DevicePrefs.isShared()) {
                String heading = getString(R.string.release_shared_digital_key);
                String description = getString(R.string.release_shared_digital_key_description);
                String okLabel = getString(R.string.release_shared_digital_key);
                String cancelLabel = getString(R.string.cancel);
                // The static car picked by updateCarList, the first one after sorting; its
                // registration number, brand, name and image fill the dialog.
                CarInfo selectedCar = MainRepository.selectedCar;
                if (isFinishing()) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View dialogView = LayoutInflater.from(this).inflate(R.layout.car_dialog_red, null);
                builder.setView(dialogView);
                LinearLayout okButton = dialogView.findViewById(R.id.ok_btn);
                LinearLayout cancelButton = dialogView.findViewById(R.id.cancel_btn);
                ImageView carImage = dialogView.findViewById(R.id.car_image);
                ProgressBar progressBar = dialogView.findViewById(R.id.progress_bar);
                TextView carNumberText = dialogView.findViewById(R.id.car_number);
                TextView carModelText = dialogView.findViewById(R.id.car_model_name);
                TextView headingText = dialogView.findViewById(R.id.dialog_heading);
                TextView descriptionText = dialogView.findViewById(R.id.dialog_subtext);
                TextView okButtonText = dialogView.findViewById(R.id.ok_btn_text);
                TextView cancelButtonText = dialogView.findViewById(R.id.cancel_btn_text);
                ((TextView) dialogView.findViewById(R.id.dialog_alerttext)).setVisibility(View.GONE);
                headingText.setText(heading);
                descriptionText.setText(description);
                okButtonText.setText(okLabel);
                cancelButtonText.setText(cancelLabel);
                carNumberText.setText(selectedCar.getRegistrationNumber());
                carModelText.setText(selectedCar.getMasterCarInfo().getBrandName() + "/"
                        + selectedCar.getMasterCarInfo().getCarName());
                // The image stays hidden while Glide loads it; ImageLoadListener receives both the
                // progress bar and the image view, and the corners are rounded by the _50sdp
                // dimension.
                carImage.setVisibility(View.GONE);
                Glide.with(this)
                        .load(selectedCar.getMasterCarInfo().getCarImg())
                        .listener(new ImageLoadListener(this, progressBar, carImage))
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(Utils.getroundValue(this,
                                R.dimen._50sdp))))
                        .into(carImage);
                builder.setCancelable(false);
                AlertDialog releaseDialog = builder.create();
                // Cancel goes to OfflineDismissListener, and the release button goes to
                // OfflineCancelClickListener with the dialog and the selected car.
                cancelButton.setOnClickListener(new OfflineDismissListener(this, releaseDialog));
                okButton.setOnClickListener(new OfflineCancelClickListener(this, releaseDialog, selectedCar));
                releaseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                releaseDialog.show();
                return;
            }
            showReleaseKeyDialog();
            return;
        } else if (id == R.id.door_lock_item) {
            // Rebuilds the car picker from the cached JSON list. A car is skipped when its id,
            // registration number, device status or car name is null, when its name is empty, or
            // when it has neither a thumbnail nor an image; the thumbnail wins over the full
            // image.
            String carsString = DevicePrefs.getLastCarInfoList(DevicePrefs.getLastUserId());
            if (carsString != null) {
                Type type = new TypeToken<ArrayList<CarInfo>>() {
                }.getType();
                carList = new Gson().fromJson(carsString, type);
            }
            // Reset on each open so that repeated taps do not stack up duplicate entries.
            carItems = new ArrayList<>();
            for (int i = 0; i < carList.size(); i++) {
                CarInfo car = carList.get(i);
                CarModelItem item = new CarModelItem();
                if (car.getId() == null) {
                    continue;
                }
                item.setDeviceId(car.getId());
                if (car.getRegistrationNumber() == null) {
                    continue;
                }
                item.setRegistrationNumber(car.getRegistrationNumber());
                if (car.getDeviceStatus() == null) {
                    continue;
                }
                item.setDeviceStatus(car.getDeviceStatus());
                if (car.getMasterCarInfo() == null
                        || car.getMasterCarInfo().getCarName() == null
                        || car.getMasterCarInfo().getCarName().equals("")) {
                    continue;
                }
                item.setCarName(car.getMasterCarInfo().getCarName());
                String carThumb;
                if (car.getMasterCarInfo().getCarThumb() != null) {
                    carThumb = car.getMasterCarInfo().getCarThumb();
                } else {
                    if (car.getMasterCarInfo().getCarImg() == null) {
                        continue;
                    }
                    carThumb = car.getMasterCarInfo().getCarImg();
                }
                item.setCarThumb(carThumb);
                item.setShared(car.getIsShared());
                // A car enters the picker only if an offline token is stored for its device serial
                // and KeyChecker does not report the token expired. An exception from the checker
                // is logged and leaves that car out.
                String deviceKey = DevicePrefs.getOfflineToken(car.getUserDeviceInfo().getDeviceSerial());
                if (deviceKey != null) {
                    try {
                        if (!KeyChecker.isExpired(deviceKey)) {
                            carItems.add(item);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            PopupWindow carListPopup = new PopupWindow(this);
            View popupView = ((LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.popup_car_list, null);
            RecyclerView carRecyclerView = popupView.findViewById(R.id.recyclerViewInCarList);
            carRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            // The adapter gets a MultiTaskRunner bound to this popup, along with the current
            // deviceId.
            CarListAdapter adapter = new CarListAdapter(this, new MultiTaskRunner(this, carListPopup), deviceId);
            carRecyclerView.setAdapter(adapter);
            adapter.setItems(carItems);
            // Clicks on the popup's root view go to a PopupDismissListener built with this popup.
            popupView.setOnClickListener(new PopupDismissListener(carListPopup, 1));
            carListPopup.setContentView(popupView);
            carListPopup.setAnimationStyle(R.style.popup_window_animation);
            carListPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // -1 is MATCH_PARENT, so the popup covers the whole window in both directions.
            carListPopup.setWindowLayoutMode(-1, -1);
            carListPopup.setTouchable(true);
            // Shown centred over the decor view with no offset.
            carListPopup.showAtLocation(getWindow().getDecorView().getRootView(), Gravity.CENTER, 0, 0);
            return;
        } else if (id == R.id.batteryImageView) {
            // The battery icon acts only while Bluetooth exists and is disconnected: it shows the
            // connecting popup and starts a connection for deviceSerial.
            if (BleManager.getInstance() == null || BleManager.getInstance().isConnected()) {
                return;
            }
            LoadingPopup.show(getApplicationContext(), getString(R.string.ble_connecting),
                    getWindow().getDecorView().getRootView());
            DeviceManager.getInstance().sendCommand(deviceSerial, null);
            return;
        } else if (id == R.id.layout_user_info) {
            intent = new Intent(this, ProfileActivity.class);
            intent.putExtra("auth", "bringnt");
            intent.putExtra("userId", userId);
            intent.putExtra("accessToken", accessToken);
            intent.putExtra("deviceId", deviceId);
        } else if (id == R.id.fwUpdateNeeded) {
            // Opens the firmware-update app if it is installed. Otherwise it tries the store app,
            // and if no activity handles the market URI, it builds a browser intent that the final
            // startActivity launches.
            intent = getPackageManager().getLaunchIntentForPackage("com.emotionwave.bringota");
            if (intent == null) {
                try {
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.emotionwave.bringota"));
                    marketIntent.putExtra("auth", "bringnt");
                    startActivity(marketIntent);
                    return;
                } catch (ActivityNotFoundException e) {
                    // No store app: open the store page in a browser
                    intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.emotionwave.bringota"));
                    intent.putExtra("auth", "bringnt");
                }
            } else {
                // A new task, reset if needed, starts the other app at its launch screen instead
                // of inside this task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            }
        } else {
            // Unmatched ids return after the prelude; only refresh_container does extra work, by
            // re-checking the session.
            if (id == R.id.refresh_container) {
                refreshUserDeviceInfo();
            }
            return;
        }
        startActivity(intent);
    }

    /**
     * Hides the loading popup, unregisters the network callback and removes this listener from
     * DeviceManager. After super, it stops AutoDoorService when Bluetooth exists and auto-door is
     * off for the saved serial, so the service outlives this screen only while auto-door is
     * enabled.
     */
    @Override
    public void onDestroy() {

        LoadingPopup.dismiss();
        mainHandler.removeCallbacks(null);
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        cm.unregisterNetworkCallback(networkCallback);
        DeviceManager deviceManager = DeviceManager.getInstance();
        if (deviceManager.listeners.contains(this)) {
            deviceManager.listeners.remove(this);
        }
        super.onDestroy();
        if (BleManager.getInstance() != null && !DevicePrefs.isAutoDoorEnabled(DevicePrefs.getDeviceSerial()))
            stopService(new Intent(OfflineMainActivity.this, AutoDoorService.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        DeviceManager.getInstance().registerListener(this);
        // Paired with unregisterReceiver in onPause, so broadcasts are received only while the
        // screen is in front.
        registerActionReceiver();

        // Clears the stored ServiceTypeVal entry in the Paper book on every return to this screen.
        Paper.book().delete("ServiceTypeVal");

        serviceHelper.loadCars(null);
        // Reloads the car list and ongoing services; the null and 1 arguments are passed through
        // to the repository as they are.
        serviceHelper.loadOngoingServices(null, 1);

        updateCarList();

        // The last device record cached as JSON is posted to userDeviceLiveData, so the observer
        // can show the last known device while refreshUserDeviceInfo contacts the server.
        String lastUserDeviceJson = DevicePrefs.prefs.getString("LAST_USER_DEVICE", null);

        if (lastUserDeviceJson != null) {
            DeviceRecord userDeviceInfo =
                    new com.google.gson.Gson().fromJson(lastUserDeviceJson, DeviceRecord.class);

            viewModel.userDeviceLiveData.postValue(userDeviceInfo);
        }

        refreshUserDeviceInfo();
    }

    /**
     * Time of the last Back press that showed the exit toast; it stays zero until the first such
     * press.
     */
    public long lastBackPressTime = 0;

    /**
     * Reloads carList from the cached JSON for the last user. A non-empty list is sorted ascending
     * by getSort and its first entry becomes MainRepository.selectedCar; an empty or missing list
     * hides the service menu and shows the empty-car view. For example, sort values 3, 1 and 2
     * order the cars 1, 2, 3, and the car with sort 1 is selected.
     */
    public final void updateCarList() {

        carList.clear();
        String carsString = DevicePrefs.getLastCarInfoList(DevicePrefs.getLastUserId());

        if (carsString != null) {
            Type type = new com.google.gson.reflect.TypeToken<ArrayList<CarInfo>>() {
            }.getType();
            carList = new com.google.gson.Gson().fromJson(carsString, type);
        }

        if (carList.size() > 0) {
            carServiceMenuLayout.setVisibility(View.VISIBLE);
            emptyCarLayout.setVisibility(View.GONE);

            // The raw Comparator casts each element to CarInfo and calls compareTo on getSort, so
            // every car must carry a non-null sort value.
            Collections.sort(carList, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return ((CarInfo) o1).getSort().compareTo(((CarInfo) o2).getSort());
                }
            });

            MainRepository.selectedCar = carList.get(0);

        } else {
            carServiceMenuLayout.setVisibility(View.GONE);
            emptyCarLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * URL of the service page last opened in the panel. onBackPressed compares against it, and
     * webViewHandler clears it when the page asks to close.
     */
    public String currentServiceUrl = "";

    /**
     * Loads a service page at once, expands the panel and records the URL for Back handling.
     */
    public final void openServiceUrl(String url) {
        mWebView.loadUrl(url);
        sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        currentServiceUrl = url;
    }


    /**
     * Closes the drawer first, then loads the page and expands the panel 500 ms later on a Handler
     * bound to the calling thread's looper, which is the main thread when called from onClick.
     */
    public final void openServiceUrlDelayed(final String url) {
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(url);
                sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                currentServiceUrl = url;
            }
        }, 500);

    }

    /**
     * One receiver instance, so that onPause unregisters exactly what onResume registered.
     */
    public final ServiceEventReceiver actionReceiver = new ServiceEventReceiver();

    /**
     * Reacts to five of the eleven actions in the filter; the rest reach the default branch and
     * are ignored.
     */
    public final class ServiceEventReceiver extends BroadcastReceiver {
        public final OfflineMainActivity outer = OfflineMainActivity.this;

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            switch (action) {
                case "registerStatus":
                    String resultString = intent.getStringExtra("registerStatusString");
                    boolean receiveFail = false;
                    // Failure rule: with more than two characters, the result fails when its
                    // second character is 0, so "100" fails and "110" does not. With two or fewer
                    // characters it fails only when it is exactly "00". A failure triggers a
                    // forced unregister.
                    if (resultString.length() > 2) {
                        receiveFail = Character.toString(resultString.charAt(1)).equals("0");
                    } else {
                        receiveFail = resultString.equals("00");
                    }
                    if (receiveFail) {
                        unregisterApiCallAgain();
                    }
                    break;
                case "unregisterConnection":
                    if (releaseKeyPending) {
                        showReleaseKeyDialog();
                    }
                    releaseKeyPending = false;
                    break;
                case "autoDoorResult":
                    // autoDoorResult and error both hand the intent to BroadcastResultRunnable on
                    // the UI thread, with tags 0 and 1.
                    runOnUiThread(new BroadcastResultRunnable(this, intent, 0));
                    break;
                case "error":
                    runOnUiThread(new BroadcastResultRunnable(this, intent, 1));
                    break;
                case "cmd_timeout":
                    // A command timeout shows the red error popup with the time-out text.
                    showErrorPopup(getString(R.string.time_out));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Marks an unregister as in progress and asks the view model to unregister deviceId with the
     * flag set to true.
     */
    private void unregisterApiCallAgain() {
        Log.d("MainService", "unregisterApiCallAgain: ");
        unregistering = true;
        viewModel.unregisterDevice(deviceId, true);
    }

    /**
     * Resets the auto-door values and ranges, the auto-door switch, the device id and the shared
     * flag in the package-named preferences. apply writes asynchronously, and then DevicePrefs
     * leaves shared mode.
     */
    public final void clearSavedDeviceSettings() {
        prefsEditor.putInt("autoUnlockValue", 0);
        prefsEditor.putInt("autoLockValue", 0);
        prefsEditor.putInt("autoUnlockRange", 0);
        prefsEditor.putInt("autoLockRange", 0);
        prefsEditor.putBoolean("autoDoor", false);
        prefsEditor.putString("deviceId", "");
        prefsEditor.putBoolean("isShared", false);
        prefsEditor.apply();

        DevicePrefs.setSharedMode(false);
    }

    /**
     * Registers through LocalBroadcastManager, so only broadcasts sent inside this app reach the
     * receiver.
     */
    public final void registerActionReceiver() {

        IntentFilter filter = new IntentFilter();
        filter.addAction("batterStatus");
        filter.addAction("registerStatus");
        filter.addAction("randomString");
        filter.addAction("deviceInformation");
        filter.addAction("error");
        filter.addAction("error_invalid_token");
        filter.addAction("timeout");
        filter.addAction("cmd_timeout");
        filter.addAction("commandResult");
        filter.addAction("unregisterConnection");
        filter.addAction("autoDoorResult");

        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(actionReceiver, filter);
    }

    /**
     * Extras use the keys URl and HEADER exactly as spelled; the receiving screen must read the
     * same keys.
     */
    public void openTermsPage(String termUrl, String header) {
        Intent TermsWebviewIntent = new Intent(OfflineMainActivity.this, TermWebViewActivity.class);
        TermsWebviewIntent.putExtra("URl", termUrl);
        TermsWebviewIntent.putExtra("HEADER", header);
        startActivity(TermsWebviewIntent);
    }

    /**
     * Any found device runs ActionRunnable.ACTION_4 on the UI thread; the command itself is not
     * inspected.
     */
    @Override
    public void onDeviceFound(DeviceCommand command) {
        runOnUiThread(ActionRunnable.ACTION_4);
    }

    /**
     * UI work is posted to the main thread, while logging runs on the caller's thread right after
     * the post.
     */
    @Override
    public void onDeviceStatus(DeviceCommand command, ApiError status) {
        runOnUiThread(new DeviceEventTask(this, status));
        dispatchKeyCommand(command, status);
    }

    // Log the result of a key command by its status
    public final void dispatchKeyCommand(DeviceCommand command, ApiError status) {

        // Maps the ordinal of the status code to a log event number and attaches the command's
        // name. Several ordinals share an event: 3 and 4 both log 32, and 5 to 8 and 12 log 31.
        // Ordinal 10 logs event 11 without the name, 14 to 16 also pass status.message, and any
        // other ordinal, 0 included, logs nothing. For example, a status with ordinal 6 logs event
        // 31 with the command's name.
        DeviceLogManager aLogger = DeviceLogManager.getInstance(getApplicationContext());
        switch (CommandCodes.ordinal(status.code)) {
            case 1:
                aLogger.logEvent(29, CommandCodes.nameOf(command.type));
                break;
            case 2:
                aLogger.logEvent(30, CommandCodes.nameOf(command.type));
                break;
            case 3:
                aLogger.logEvent(32, CommandCodes.nameOf(command.type));
                break;
            case 4:
                aLogger.logEvent(32, CommandCodes.nameOf(command.type));
                break;
            case 5:
                aLogger.logEvent(31, CommandCodes.nameOf(command.type));
                break;
            case 6:
                aLogger.logEvent(31, CommandCodes.nameOf(command.type));
                break;
            case 7:
                aLogger.logEvent(31, CommandCodes.nameOf(command.type));
                break;
            case 8:
                aLogger.logEvent(31, CommandCodes.nameOf(command.type));
                break;
            case 9:
                aLogger.logEvent(33, CommandCodes.nameOf(command.type));
                break;
            case 10:
                aLogger.logEvent(11);
                break;
            case 11:
                aLogger.logEvent(34, CommandCodes.nameOf(command.type));
                break;
            case 12:
                aLogger.logEvent(31, CommandCodes.nameOf(command.type));
                break;
            case 13:
                aLogger.logEvent(36, CommandCodes.nameOf(command.type));
                break;
            case 14:
                aLogger.logEvent(35, status.message, CommandCodes.nameOf(command.type));
                break;
            case 15:
                aLogger.logEvent(10, status.message, CommandCodes.nameOf(command.type));
                break;
            case 16:
                aLogger.logEvent(36, status.message, CommandCodes.nameOf(command.type));
                break;
            default:
                break;
        }

    }

    /**
     * Picks OfflineUiRunnable tag 1 when Bluetooth is connected at send time, and tag 2 otherwise.
     */
    @Override
    public void onPacketSent(DeviceConnection state) {
        runOnUiThread(BleManager.getInstance().isConnected() ? new OfflineUiRunnable(this, 1) : new OfflineUiRunnable(this, 2));
    }

    /**
     * Bound to the looper of the thread that constructs the activity and used by the WebView
     * bridge. A message whose data has webview_visible true expands the panel. False, or a missing
     * key (getBoolean defaults to false), reloads the loading page, clears currentServiceUrl and
     * collapses the panel.
     */
    public final Handler webViewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final boolean bool = msg.getData().getBoolean("webview_visible");
            if (!bool) {

                mWebView.loadUrl("https://webapp.example/PageLoading");
                currentServiceUrl = "";
            }
            sliding_layout.setPanelState(bool ? SlidingUpPanelLayout.PanelState.EXPANDED : SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    };

    /**
     * Only a successful return from key registration (request 3051) shows the blue success popup,
     * with carNumber in its message.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 3051 && resultCode == RESULT_OK) {
            Context applicationContext = getApplicationContext();
            String title = getString(R.string.reg_success);
            String message = getString(R.string.reg_complete, carNumber);
            getWindow().getDecorView().getRootView();
            showResultPopup(applicationContext, title, message, true);
        }
    }

    /**
     * With the panel expanded, Back walks the WebView history. If the previous entry is the
     * loading page or the recorded service page, it reloads the loading page and collapses the
     * panel instead of going back; with one history entry or none, nothing happens. With the panel
     * collapsed, Back must be pressed twice within 2000 ms to finish.
     */
    @Override
    public void onBackPressed() {

        if (sliding_layout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {

            WebBackForwardList clearBackForwardList = mWebView.copyBackForwardList();
            if (clearBackForwardList != null && clearBackForwardList.getSize() > 1) {

                String previousUrl = clearBackForwardList.getItemAtIndex(clearBackForwardList.getCurrentIndex() - 1).getUrl();
                Log.i("MainActivity_onBackPressed", "previousUrl - " + previousUrl);
                Log.i("MainActivity_onBackPressed", "RESULT - " + String.valueOf(mWebView.getUrl().equals(currentServiceUrl)));

                if (previousUrl.equals("https://webapp.example/PageLoading") || clearBackForwardList.getSize() == 1 || previousUrl.equals(currentServiceUrl)) {
                    mWebView.loadUrl("https://webapp.example/PageLoading");
                    sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                } else {
                    mWebView.goBack();

                }
            }
        } else {

            // Example: a press at t=10000 ms with lastBackPressTime 0 shows the toast and stores
            // 10000. A press at 11500 is within 12000 and finishes the activity, while a press at
            // 12500 shows the toast again.
            if (System.currentTimeMillis() > lastBackPressTime + 2000) {
                lastBackPressTime = System.currentTimeMillis();
                Toast.makeText(this, "Back 버튼 한번 더 누르시면 종료됩니다.", Toast.LENGTH_SHORT).show();
                return;
            }

            // 2000 milliseconds = 2 seconds
            if (System.currentTimeMillis() <= lastBackPressTime + 2000) {
                finish();
            }
        }
    }

    /**
     * Hides the key-more card and stops receiving local broadcasts while the screen is not in
     * front.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (keyMoreCard.isShown()) {
            keyMoreCard.setVisibility(View.GONE);
        }
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(actionReceiver);
    }

    /**
     * Sends the user to LoginActivity with FAILED_VIEW set whenever the session is not logged in
     * or auto-login is off. The clear flags drop the existing task, and this activity finishes.
     */
    public static void redirectToLoginIfNeeded(OfflineMainActivity activity) {
        if (!SessionPrefs.isLoggedIn() || !SessionPrefs.isAutoLogin()) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("FAILED_VIEW", true);

            // CLEAR_TASK together with CLEAR_TOP makes LoginActivity the only activity left in the
            // task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        }

    }

    /**
     * Runs from the network callback. It validates the stored access token through the client from
     * ApiClients.getClient_long and hands the asynchronous result to OfflineStartCallback.
     */
    private void checkForVersionUpdate(OfflineMainActivity aAct) {
        MainApiService mainService = ApiClients.getClient_long().create(MainApiService.class);
        mainService.validateToken(SessionPrefs.getAccessToken(aAct)).enqueue(new OfflineStartCallback(aAct));
    }

    /**
     * Sends a token login with the device type, SDK level and app version; if the package info
     * cannot be read, no request is made. OfflineLoginCallback receives the asynchronous result.
     */
    public static void loginWithAccessToken(OfflineMainActivity aAct) {
        MainApiService mainService = ApiClients.getClient_long().create(MainApiService.class);
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("device_type", "android");
        parameters.put("device_version", String.valueOf(Build.VERSION.SDK_INT));

        try {
            PackageInfo pInfo = aAct.getPackageManager().getPackageInfo(aAct.getPackageName(), 0);
            Log.i("VERSION_CHECK", "version :" + pInfo.versionName);
            parameters.put("app_version", pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }
        mainService.loginWithToken(SessionPrefs.getAccessToken(aAct), parameters).enqueue(new OfflineLoginCallback(aAct));
    }

    /**
     * Checks the session with the device API. When offline, it posts OfflineUiRunnable tag 0 and
     * stops. Otherwise it builds a new OkHttp client and Retrofit instance on each call, and the
     * interceptor reads the accessToken field when each request is sent, not when it is built.
     */
    public final void refreshUserDeviceInfo() {

        if (!Utils.isNetworkAvailable(this)) {
            runOnUiThread(new OfflineUiRunnable(this, 0));
            return;
        }

        // accessToken is read again on each refresh. The service URLs built in onClick carry the
        // token from the latest refresh.
        accessToken = DevicePrefs.getAccessToken();
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();

        httpBuilder.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {

                Request original = chain.request();

                // Request customization: add request headers
                Request.Builder requestBuilder = original.newBuilder()
                        .header("x-access-token", accessToken);

                Request request = requestBuilder.build();

                return chain.proceed(request);
            }
        });


        // The base address passes through ApiClients.url before Retrofit uses it; Retrofit
        // requires a base URL that ends with a slash.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(ApiClients.url("https://devapi.example/api/v1/"))
                .client(httpBuilder.build())
                .build();

        DeviceApiService mainService = retrofit.create(DeviceApiService.class);

        // Asks for the user's device info by userId; RefreshCallback maps every outcome to the
        // next step.
        mainService.getUserDeviceInfoFromFB(userId).enqueue(new RefreshCallback());
    }

    /**
     * On success it runs loginWithAccessToken. When success is false, code 499 posts
     * OfflineStatusRunnable tag 1 and any other code tag 2; a null body or unparsable JSON posts
     * tag 3, and a transport failure tag 0. Retrofit on Android delivers callbacks on the main
     * thread, and the UI work is still posted through runOnUiThread.
     */
    public final class RefreshCallback implements Callback<ResponseBody> {
        public final OfflineMainActivity activity = OfflineMainActivity.this;

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ResponseBody body = response.body();
                    if (body == null) {
                        throw new IOException("Empty response body");
                    }
                    // string() reads the whole body and closes it, so the body can be consumed
                    // only once.
                    String responseString = body.string();
                    JSONObject jObject = new JSONObject(responseString);
                    // getBoolean and getInt throw JSONException when the key is missing, and that
                    // lands in the tag-3 branch.
                    boolean success = jObject.getBoolean("success");
                    if (success) {
                        loginWithAccessToken(OfflineMainActivity.this);
                    } else {
                        int responseCode = jObject.getInt("code");
                        if (responseCode == 499) {
                            runOnUiThread(new OfflineStatusRunnable(this, 1));
                        } else {
                            runOnUiThread(new OfflineStatusRunnable(this, 2));
                        }
                    }

                } catch (IOException | JSONException e) {
                    runOnUiThread(new OfflineStatusRunnable(this, 3));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable error) {
                Log.d("MainService", "onFailure: " + error.toString());
                runOnUiThread(new OfflineStatusRunnable(this, 0));
            }
    }

    /**
     * Each received byte is handed to ControlResultRunnable on the UI thread.
     */
    @Override
    public void onByteReceived(byte data) {

        runOnUiThread(new ControlResultRunnable(this, data));
    }

    /**
     * Packet updates reuse DeviceEventTask, this time with the connection state.
     */
    @Override
    public void onPacketReceived(DeviceConnection state) {
        runOnUiThread(new DeviceEventTask(this, state));
    }

    // Show the update banner when the device firmware is older than the latest version
    public final void updateFirmwareVisibility(DeviceConnection connection) {

        // The device version is its first two bytes, read as major and minor, or 0 and 0 when
        // there are fewer than two bytes. The latest version string must split on the dot into
        // exactly two parts; anything else hides the banner.
        if (fwUpdateLayout == null) return;

        DeviceInfo deviceInfo = connection.deviceInfo;
        if (deviceInfo == null) {
            fwUpdateLayout.setVisibility(View.GONE);
            return;
        }

        byte majorVersion = (deviceInfo.version.length < 2) ? 0 : deviceInfo.version[0];
        byte minorVersion = (deviceInfo.version.length < 2) ? 0 : deviceInfo.version[1];

        String fwVersion = viewModel.fwVersionString.getValue();

        if (fwVersion == null) {
            fwUpdateLayout.setVisibility(View.GONE);
            return;
        }

        String[] splitVersion = fwVersion.split("\\.");
        if (splitVersion.length != 2) {
            fwUpdateLayout.setVisibility(View.GONE);
            return;
        }

        // Both parts are parsed as hexadecimal. For example, "1.0A" gives 1 and 10: device bytes 1
        // and 9 show the banner, and 1 and 10 hide it.
        int fwMajor = Integer.parseInt(splitVersion[0], 16);
        int fwMinor = Integer.parseInt(splitVersion[1], 16);

        // A lower device major shows the banner and a higher one hides it; only equal majors go on
        // to compare minors.
        if (majorVersion > fwMajor) {
            fwUpdateLayout.setVisibility(View.GONE);
            return;
        }
        if (majorVersion < fwMajor) {
            fwUpdateLayout.setVisibility(View.VISIBLE);
            return;
        }

        if (minorVersion < fwMinor) {
            fwUpdateLayout.setVisibility(View.VISIBLE);
        } else {
            fwUpdateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns without a dialog while the activity is finishing or carNumber is empty. An open
     * loading popup is handled first through ActionRunnable.ACTION_4, then the release question
     * naming carNumber is shown; Yes goes to OfflineDialogClickListener tag 1 and No dismisses.
     */
    public final void showReleaseKeyDialog() {
        if (isFinishing()) return;

        if (carNumber.equals("")) return;

        if (LoadingPopup.popupWindow != null) {
            runOnUiThread(ActionRunnable.ACTION_4);
        }
        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popup_release_key, null);

        String middleString = getString(R.string.un_reg_question, carNumber);

        final TextView middleTextView = layout.findViewById(R.id.middleTextView);
        middleTextView.setText(middleString);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        layout.findViewById(R.id.buttonYes).setOnClickListener(new OfflineDialogClickListener(this, dialog, 1));
        final View buttonNo = layout.findViewById(R.id.buttonNo);
        buttonNo.setOnClickListener(new DialogDismissClickListener(dialog, 10));
    }

    /**
     * Uses the same layout as the release dialog, with the searching-failed heading and the no-key
     * text. An open loading popup triggers DeferredTask.TASK_5, and Yes uses
     * OfflineDialogClickListener tag 0.
     */
    public final void showKeySearchFailedDialog() {
        if (isFinishing()) return;

        if (LoadingPopup.popupWindow != null) {
            runOnUiThread(DeferredTask.TASK_5);
        }
        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popup_release_key, null);

        TextView digitalKeySearchingText = layout.findViewById(R.id.textView1);
        digitalKeySearchingText.setText(getString(R.string.digital_key_searching_failed));

        String middleString = getString(R.string.no_digital_key_release);

        final TextView middleTextView = layout.findViewById(R.id.middleTextView);
        middleTextView.setText(middleString);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        layout.findViewById(R.id.buttonYes).setOnClickListener(new OfflineDialogClickListener(this, dialog, 0));


        final View buttonNo = layout.findViewById(R.id.buttonNo);
        buttonNo.setOnClickListener(new DialogDismissClickListener(dialog, 9));
    }

    /**
     * A red single-message popup that closes itself through DismissTask after 1500 ms, or earlier
     * on a tap anywhere on its layout; nothing is shown while finishing.
     */
    public void showErrorPopup(String error) {
        if (this.isFinishing()) return;

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popup_red_transparent_single, null);

        final TextView topTextView = layout.findViewById(R.id.topTextView);
        topTextView.setText(error);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        final Handler handler = new Handler();
        handler.postDelayed(new DismissTask(dialog, 4), 1500);

        layout.setOnClickListener(new DialogDismissClickListener(dialog, 11));
    }

    /**
     * partition picks the blue layout when true and the red one when false. When topMessage equals
     * the control-success title, the top line is hidden and only bottomMessage shows. The layout
     * is inflated from aContext while the dialog is built on this activity, and it dismisses
     * itself after 1500 ms or on a tap.
     */
    public void showResultPopup(Context aContext, String topMessage, String bottomMessage, boolean partition) {
        if (this.isFinishing()) return;

        // An open loading popup is handled first through ActionRunnable.ACTION_5 on the UI thread.
        if (LoadingPopup.popupWindow != null) {
            runOnUiThread(ActionRunnable.ACTION_5);
        }

        LayoutInflater inflater = (LayoutInflater) aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(partition ? R.layout.popup_blue_transparent : R.layout.popup_red_transparent, null);
        if (topMessage.equals(getString(R.string.control_success_title))) {
            final TextView topTextView = layout.findViewById(R.id.topTextView);
            topTextView.setVisibility(View.GONE);
        } else {
            final TextView topTextView = layout.findViewById(R.id.topTextView);
            topTextView.setText(topMessage);
        }

        final TextView bottomTextView = layout.findViewById(R.id.bottomTextView);
        bottomTextView.setText(bottomMessage);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        final Handler handler = new Handler();
        handler.postDelayed(new DismissTask(dialog, 3), 1500);

        layout.setOnClickListener(new DialogDismissClickListener(dialog, 7));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Only the BLUETOOTH_PERMISSIONS request is handled, and only its first result is checked. An
     * empty result array, which the platform returns when the request is cancelled, counts as
     * denied and shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == BLUETOOTH_PERMISSIONS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            } else {
                Toast.makeText(this, getString(R.string.require_permission), Toast.LENGTH_SHORT).show();
            }
        }
    }

}
