/*
 * Runs one service-booking screen. The user sets a start point, an optional stop and a destination
 * on a map, picks the service item, date and coupon, sees a price breakdown and submits the order.
 * Map camera moves, device location fixes and address picks all go through showLocation, which
 * places markers or starts a reverse address lookup. Picker screens launched through
 * pickerLauncher merge their selections into the shared Utils.requestMap and fill the form fields.
 * updateFormState then either calls requestPaymentApi, which builds a payload from requestMap and
 * hands it to PaymentCallback after a customer lookup, or resets the panel with showBasicState.
 * Utils.ServiceType and the RouteStop list that Utils.serviceRequiredForms() returns for it
 * decide, by position, which rows, hints, pin icons and pickers appear.
 */
package com.solrolio.bringnt.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.aigestudio.wheelpicker.WheelPicker;
import com.solrolio.bringnt.CustomView.ToggleSwitchBtn;
import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.CameraAnimation;
import com.naver.maps.map.CameraUpdate;
import com.naver.maps.map.MapView;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.OnMapReadyCallback;
import com.naver.maps.map.UiSettings;
import com.naver.maps.map.overlay.LocationOverlay;
import com.naver.maps.map.overlay.Marker;
import com.naver.maps.map.overlay.OverlayImage;
import com.naver.maps.map.overlay.PathOverlay;
import com.naver.maps.map.overlay.PolygonOverlay;

import app.api.ApiClients;
import app.api.MainApiService;
import security.BaseActivity;
import app.utils.DateAvailability;
import app.utils.SessionPrefs;
import callbacks.DataCallback;
import app.model.Airport;
import app.model.CallSummary;
import app.model.CustomerResponse;
import app.model.EstimateResponse;
import app.model.FavoriteAddress;
import app.model.PlaceInfo;
import app.model.PlaceSearchResult;
import app.model.WashOption;
import app.model.Waypoint;
import app.order.MainRepository;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.LocalTime;
import org.joda.time.chrono.ISOChronology;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen controller that is also its own click handler, map-ready callback and platform
 * LocationListener. Its state sits in public fields. The static helpers in this class take the
 * activity as a parameter, and listener classes are built with CarWashActivity.this, so both can
 * reach the views, markers and picked addresses.
 */
public class CarWashActivity extends BaseActivity implements View.OnClickListener, OnMapReadyCallback, LocationListener
{
    /**
     * Both entries must be granted for hasLocationPermission to pass. The array is passed to each
     * requestPermissions call with request code 100, which onRequestPermissionsResult matches
     * through REQUEST_CODE_LOCATION.
     */
    public static final String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION};
    public TextView serviceSelectBtn;
    public TextView chooseCoupon;
    public TextView cardHolder;
    public TextView cardChange;
    public CardView backButton;
    public LinearLayout coupon_view;
    public CardView currentLocationBtn;
    public LinearLayout coupon_selcted_view;
    public ImageView carImage;
    public LinearLayout store_selection_view;
    public TextView regNumber;
    public LinearLayout golf_selection_view;
    public TextView cancelCouponBtn;
    public LinearLayout home_loc;
    public TextView homeText;
    public LinearLayout work_loc;
    public TextView workText;
    public LinearLayout lin_3_lay;
    public TextView messageText;
    public LinearLayout custom_view_visiting;
    public TextView addPoint;
    public LinearLayout sec_stop_click_lay;
    public TextView cardNum;
    public LinearLayout red_info_lay;
    public TextView totalAmount;
    public LinearLayout indicator;
    public TextView grossAmount;
    public LinearLayout bill_detail_view;
    public TextView detailGolfBillBtn;
    public TextView serviceChargeName;
    public TextView infoMsg;
    public MapView mapView;
    public View progressView;
    public UiSettings uiSettings;
    /**
     * Null until onMapReady delivers the map; the coordinate branch of showLocation checks it
     * before drawing markers.
     */
    public NaverMap naverMap;
    /**
     * Held in a field so showLocation can detach the exact instance onMapReady registered. That
     * stops a settling camera from starting more reverse lookups while fixed markers are shown.
     */
    public NaverMap.OnCameraIdleListener cameraIdleListener;
    /**
     * Written by the camera change listener and read by the idle listener, which hands it to
     * showLocation once the camera stops.
     */
    public LatLng cameraTarget;
    public TextView selectBtn;
    public DateTimeFormatter dateFormatter;
    public ToggleSwitchBtn airportReturnToggle;
    /**
     * The three address slots filled by the ADDRESS result for selectedPointIndex 0, 1 and 2.
     * Wherever a LatLng is built from one, getY is parsed as latitude and getX as longitude.
     */
    public PlaceSearchResult startAddress;
    public BottomSheetBehavior bottomSheetBehavior;
    public PlaceSearchResult viaAddress;
    public LinearLayout bottomSheet;
    public PlaceSearchResult destAddress;
    public LinearLayout formView;
    /**
     * startMarker is created lazily inside showLocation. viaMarker, destMarker and routePath are
     * created in onCreate, so showLocation relies on those three never being null.
     */
    public Marker startMarker;
    public Marker viaMarker;
    public Marker destMarker;
    public PathOverlay routePath;
    /**
     * Built once in onCreate and reused; the detail_golf_bill click and the dialog's own button
     * both toggle it between shown and dismissed.
     */
    public AlertDialog golfFeeDialog;
    /**
     * Kept after requestLocationUpdates so onActivityResult can reuse the same request once the
     * location-settings resolution returns RESULT_OK.
     */
    public LocationRequest locationRequest;
    public FusedLocationProviderClient fusedLocationClient;
    public LocationCallback locationCallback;
    public MainRepository serviceManager;
    public ImageView startPinIcon;
    public ImageView viaPinIcon;
    public ImageView destPinIcon;
    public ImageView removePointBtn;
    public LocationManager locationManager;
    public EditText startAddressInput;
    public EditText partInput;
    public EditText packageInput;
    public EditText dateSelection;
    public EditText addressDesc;
    /**
     * Parsed from the GOLFMAP result. While non-null, the non-chauffeur path of showLocation moves
     * the stop marker here with the golf pin instead of following selectedPointIndex.
     */
    public LatLng golfPosition = null;
    /**
     * Checked by showLocation only when golfPosition is null; when set, the stop marker moves here
     * with the airport pin.
     */
    public LatLng airportPosition = null;
    /**
     * Set to true only by the camera change listener and reset to false after showLocation
     * redraws, so the idle listener resolves a camera position once per recorded move.
     */
    public boolean cameraMoved = false;
    /**
     * Cleared before pickers and dialogs are opened and set back to true at the end of the
     * pickerLauncher callback; onStart requests location updates only while it is true.
     */
    public boolean allowLocationUpdates = true;
    /**
     * Chooses which route slot the next ADDRESS result fills: 0 start, 1 stop, 2 destination. When
     * no golf or airport position is set, showLocation also uses it to pick which marker and pin
     * to place.
     */
    public int selectedPointIndex = 0;
    /**
     * Filled by fetchAddress from the customer response and searched by findFavorite. It is
     * cleared at the start of every fetch, so it stays empty until the response arrives.
     */
    public List<FavoriteAddress> favoriteAddresses = new ArrayList<>();
    /**
     * Quiet period for addressDesc edits. Each change reposts debounceRunnable this many
     * milliseconds later, and lastTextChangeTime records when the last edit finished.
     */
    public long debounceDelay = 1000L;
    public long lastTextChangeTime = 0L;
    public Handler debounceHandler = new Handler();
    /**
     * Lists for the date sheet: dateList holds the LocalDate at each wheel position, dateLabels
     * holds its text and timeLabels holds the 15-minute slot strings. showDatePicker clears them
     * before rebuilding.
     */
    public List<LocalDate> dateList = new ArrayList<>();
    public List<LocalTime> dateSlots = new ArrayList<>();
    public List<String> dateLabels = new ArrayList<>();
    public List<String> timeLabels = new ArrayList<>();
    public List<Airport> billItems = new ArrayList<>();
    /**
     * Handed to the airport wheel picker in the part_selection handler as its item labels.
     */
    public List<String> airportNames = new ArrayList<>();
    /**
     * Date chosen on the date wheel; null means none yet, and showDatePicker then sets it to today
     * before building the time list.
     */
    public LocalDate selectedDate = null;

    /**
     * Runs updateFormState once typing in addressDesc pauses. The TextWatcher cancels the pending
     * run on every change and reposts it, so a burst of keystrokes leads to one check.
     */
    public Runnable debounceRunnable = new Runnable() {
        @Override
        public void run() {
            long currentTime = System.currentTimeMillis();
            // The run is posted debounceDelay after lastTextChangeTime, so this test normally
            // passes. For example, a last edit at 10,000 ms schedules the run for about 11,000 ms,
            // which is past the 10,500 ms threshold.
            if (currentTime > lastTextChangeTime + debounceDelay - 500) {
                updateFormState(CarWashActivity.this);
            }
        }
    };

    /**
     * One launcher serves every picker screen. The extra present in the returned Intent says which
     * picker answered, and most branches merge the returned map into Utils.requestMap through
     * Utils.addMapToRequest before filling a form field.
     */
    public ActivityResultLauncher<Intent> pickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), (ActivityResult result) -> {

        // A result other than OK, such as the user backing out, skips all merging and only
        // re-checks the form.
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent intent = result.getData();
            // An address pick lands in the slot chosen by selectedPointIndex, which the click
            // handler set before launching the picker.
            if (intent.hasExtra("ADDRESS")) {
                PlaceSearchResult p = (PlaceSearchResult) intent.getSerializableExtra("ADDRESS");
                if (selectedPointIndex == 0) {
                    startAddress = p;
                    startAddressInput.setText(p.getAddressName());
                    // Passing false sends the coordinate through a reverse address lookup instead
                    // of redrawing stored markers; getY supplies latitude and getX longitude.
                    showLocation(new LatLng(Double.parseDouble(p.getY()),Double.parseDouble(p.getX())),false);
                }else if (selectedPointIndex == 1) {
                    viaAddress = p;
                    partInput.setText(p.getAddressName());
                    showLocation(new LatLng(Double.parseDouble(p.getY()),Double.parseDouble(p.getX())),false);
                }else if (selectedPointIndex == 2){
                    destAddress = p;
                    // For delivery the destination is typed in the second row, so its text goes
                    // into partInput; other services show the destination in packageInput.
                    if(Utils.serviceTypeEnum.equals(MainRepository.ServiceType.delivery)){
                        partInput.setText(p.getAddressName());
                    }
                    else{
                        packageInput.setText(p.getAddressName());
                    }
                    showLocation(new LatLng(Double.parseDouble(p.getY()),Double.parseDouble(p.getX())),false);
                }

            } else if (intent.hasExtra("RETURNMAP")) {
                HashMap<String, Object> geoMap = (HashMap<String, Object>) intent.getSerializableExtra("RETURNMAP");
                Utils.addMapToRequest(geoMap);
                // The second required stop's ordinal picks the field for the item name: 6 or 8
                // fill partInput, 7 or 9 fill packageInput. Any other ordinal leaves both fields
                // unchanged, though the map has already been merged.
                switch (((List<MainRepository.RouteStop>)Utils.serviceRequiredForms().get(Utils.ServiceType)).get(1).ordinal()){
                    case 6:
                    case 8:
                        partInput.setText(Utils.getServiceItemName(CarWashActivity.this,geoMap));
                        break;
                    case 7:
                    case 9:
                        packageInput.setText(Utils.getServiceItemName(CarWashActivity.this,geoMap));
                        break;
                    default:
                        break;
                }
            } else if (intent.hasExtra("RETURNWASHMAP")) {
                HashMap<String, Object> geoMap = (HashMap<String, Object>) intent.getSerializableExtra("RETURNWASHMAP");
                Utils.addMapToRequest(geoMap);
                // Same mapping as the RETURNMAP branch, but keyed on the third required stop.
                switch (((List<MainRepository.RouteStop>)Utils.serviceRequiredForms().get(Utils.ServiceType)).get(2).ordinal()){
                    case 6:
                    case 8:
                        partInput.setText(Utils.getServiceItemName(CarWashActivity.this,geoMap));
                        break;
                    case 7:
                    case 9:
                        packageInput.setText(Utils.getServiceItemName(CarWashActivity.this,geoMap));
                        break;
                    default:
                        break;
                }

            } else if (intent.hasExtra("TIMETABLEMAP")) {
                HashMap<String, Object> geoMap = (HashMap<String, Object>) intent.getSerializableExtra("TIMETABLEMAP");
                Utils.addMapToRequest(geoMap);
                // The time is shown only when the last required stop has ordinal 15. A three-stop
                // form shows it in packageInput and a longer one in dateSelection. For example,
                // four stops give lastIndex 3, so service_due goes into dateSelection.
                int lastIndex = ((List<MainRepository.RouteStop>)Utils.serviceRequiredForms().get(Utils.ServiceType)).size() - 1;
                if (((List<MainRepository.RouteStop>)Utils.serviceRequiredForms().get(Utils.ServiceType)).get(lastIndex).ordinal() == 15) {
                    if(lastIndex == 2){
                        packageInput.setText((String) geoMap.get("service_due"));
                    }
                    else{
                        dateSelection.setText((String) geoMap.get("service_due"));
                    }
                }

            }
            else if(intent.hasExtra("COUPONMAP")){
                // The merge runs before the null check; when a map is present the coupon row
                // switches to its selected view.
                HashMap<String, Object> geoMap = (HashMap<String, Object>) intent.getSerializableExtra("COUPONMAP");
                Utils.addMapToRequest(geoMap);
                if (geoMap != null) {
                    coupon_view.setVisibility(View.GONE);
                    coupon_selcted_view.setVisibility(View.VISIBLE);
                }
            } else if (intent.hasExtra("RETURNCUSTOMMAP")) {
                HashMap<String, Object> geoMap = (HashMap<String, Object>) intent.getSerializableExtra("RETURNCUSTOMMAP");
                Utils.addMapToRequest(geoMap);
                // Only ordinals 12 and 13 in the second stop show the custom item name.
                int stopOrdinal = ((List<MainRepository.RouteStop>)Utils.serviceRequiredForms().get(Utils.ServiceType)).get(1).ordinal();
                if (stopOrdinal == 12 || stopOrdinal == 13) {
                    partInput.setText(Utils.getServiceItemName(CarWashActivity.this,geoMap));
                }
            } else if (intent.hasExtra("TIREMAP")) {
                HashMap<String, Object> geoMap = (HashMap<String, Object>) intent.getSerializableExtra("TIREMAP");
                Utils.addMapToRequest(geoMap);
                if (((List<MainRepository.RouteStop>)Utils.serviceRequiredForms().get(Utils.ServiceType)).get(1).ordinal() == 10) {
                    partInput.setText(Utils.getServiceItemName(CarWashActivity.this,geoMap));
                }
            }else if (intent.hasExtra("GOLFMAP")) {
                HashMap<String, Object> geoMap = (HashMap<String, Object>) intent.getSerializableExtra("GOLFMAP");
                Utils.addMapToRequest(geoMap);
                // golfPosition is set from the returned strings before the ordinal check, so
                // showLocation draws the golf pin even when the name is not written into
                // partInput.
                MainRepository.RouteStop o = ((List<MainRepository.RouteStop>)Utils.serviceRequiredForms().get(Utils.ServiceType)).get(1);
                golfPosition = new LatLng(
                        Double.parseDouble((String) geoMap.get("cc_pos_lat")),
                        Double.parseDouble((String) geoMap.get("cc_pos_lng")));
                if (o.ordinal() == 5) {
                    partInput.setText(Utils.getServiceItemName(CarWashActivity.this,geoMap));
                }
            }

            // Address results skip the immediate form check here; every other extra re-checks the
            // form right after merging.
            if (!intent.hasExtra("ADDRESS")) {
                updateFormState(CarWashActivity.this);
            }
        } else {
            updateFormState(CarWashActivity.this);
        }
        // Re-enabled after every result, OK or not, so a later onStart may request location
        // updates again.
        allowLocationUpdates = true;

    });

    /**
     * Takes the activity explicitly and is called from the picker callback and the debounce
     * runnable. It reads the text fields and the required-stop count, then calls requestPaymentApi
     * or showBasicState. Every completed check therefore starts a network request.
     */
    public static void updateFormState(CarWashActivity carWashActivity) {
        boolean formComplete;
        if(!TextUtils.isEmpty(carWashActivity.startAddressInput.getText()) && !TextUtils.isEmpty(carWashActivity.partInput.getText()) &&
                !TextUtils.isEmpty(carWashActivity.packageInput.getText())){
            // With the start, second and third rows filled, a four-stop form also needs the date
            // row and the description, while shorter forms need only the description. For example,
            // a three-stop form with those three rows and a non-empty addressDesc counts as
            // complete.
            if (((List) Utils.serviceRequiredForms().get(Utils.ServiceType)).size() == 4) {
                formComplete = !TextUtils.isEmpty(carWashActivity.dateSelection.getText()) && !TextUtils.isEmpty(carWashActivity.addressDesc.getText());
            } else {
                formComplete = !TextUtils.isEmpty(carWashActivity.addressDesc.getText());
            }
        } else {
            // Otherwise only chauffeur can complete. With the stop row hidden the second field is
            // not needed, and with it visible the second field must be filled; start, package and
            // description are required either way.
            formComplete = Utils.serviceTypeEnum.equals(MainRepository.ServiceType.chauffeur)
                    && ((!TextUtils.isEmpty(carWashActivity.startAddressInput.getText()) && carWashActivity.sec_stop_click_lay.getVisibility() != View.VISIBLE && !TextUtils.isEmpty(carWashActivity.packageInput.getText()) && !TextUtils.isEmpty(carWashActivity.addressDesc.getText()))
                    || (!TextUtils.isEmpty(carWashActivity.startAddressInput.getText()) && carWashActivity.sec_stop_click_lay.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(carWashActivity.partInput.getText()) && !TextUtils.isEmpty(carWashActivity.packageInput.getText()) && !TextUtils.isEmpty(carWashActivity.addressDesc.getText())));
        }
        if (formComplete) {
            carWashActivity.requestPaymentApi();
        } else {
            carWashActivity.showBasicState();
        }
    }

    /**
     * Builds the result dialog; its two info lines depend on the service type. Cancel closes it
     * through CarWashDismissListener, and OK hands pRegId to ServiceCompletedClickListener.
     */
    public static void showConfirmDialog(CarWashActivity carWashActivity, String pRegId)
    {
        AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(carWashActivity);
        View popupView = LayoutInflater.from(carWashActivity).inflate(R.layout.alert_success_dialog, null);
        confirmBuilder.setView(popupView);
        LinearLayout okBtn = popupView.findViewById(R.id.ok_btn);
        LinearLayout cancelLay = popupView.findViewById(R.id.cancel_btn);
        LinearLayout info1Layout = popupView.findViewById(R.id.info1_lay);
        LinearLayout info2Layout = popupView.findViewById(R.id.info2_lay);
        TextView info1Text = popupView.findViewById(R.id.info1_text);
        TextView info2Text = popupView.findViewById(R.id.info2_text);
        // Delivery and golf share one message pair. Chauffeur uses a different first line with the
        // same second line. Wash and parts show a single line, and any other type hides both
        // lines.
        if (Utils.serviceTypeEnum.equals(MainRepository.ServiceType.delivery) || Utils.serviceTypeEnum.equals(MainRepository.ServiceType.golf)) {
            info1Layout.setVisibility(View.VISIBLE);
            info2Layout.setVisibility(View.VISIBLE);
            info1Text.setText(carWashActivity.getString(R.string.driver_30_not_assign));
            info2Text.setText(carWashActivity.getString(R.string.dispatch_unsuccessful));
        } else if (Utils.serviceTypeEnum.equals(MainRepository.ServiceType.chauffeur)) {
            info1Layout.setVisibility(View.VISIBLE);
            info2Layout.setVisibility(View.VISIBLE);
            info1Text.setText(carWashActivity.getString(R.string.driver_10_not_assign));
            info2Text.setText(carWashActivity.getString(R.string.dispatch_unsuccessful));
        } else if (Utils.serviceTypeEnum.equals(MainRepository.ServiceType.wash) || Utils.serviceTypeEnum.equals(MainRepository.ServiceType.parts)) {
            info1Layout.setVisibility(View.VISIBLE);
            info2Layout.setVisibility(View.GONE);
            info1Text.setText(carWashActivity.getString(R.string.park_normal_dispatch));
            info2Text.setText("");
        }
        else
        {
            info1Layout.setVisibility(View.GONE);
            info2Layout.setVisibility(View.GONE);
        }

        // Not cancelable, so back presses and touches outside the dialog do not close it; only its
        // buttons act on it.
        confirmBuilder.setCancelable(false);
        AlertDialog confirmDialog = confirmBuilder.create();
        cancelLay.setOnClickListener(new CarWashDismissListener(carWashActivity,confirmDialog));
        okBtn.setOnClickListener(new ServiceCompletedClickListener(carWashActivity,pRegId));

        DialogHelper.showColoredDialog(0,confirmDialog.getWindow(),confirmDialog);
    }

    // Ray casting: an odd number of edge crossings to the right of the point means it lies inside the region.
    public static boolean isInsidePolygon(CarWashActivity ac, LatLng latLng){
        int intersectCount = 0;
        // Only the first overlay in MainRepository.regionOverlays is tested, and edges run between
        // consecutive coordinates. The closing edge therefore counts only if the list ends with a
        // copy of its first vertex.
        for (int j = 0; j < ((PolygonOverlay) ((ArrayList) MainRepository.regionOverlays).get(0)).getCoords().size() - 1; j++) {
            LatLng vertA = ((PolygonOverlay) ((ArrayList) MainRepository.regionOverlays).get(0)).getCoords().get(j);
            LatLng vertB = ((PolygonOverlay) ((ArrayList) MainRepository.regionOverlays).get(0)).getCoords().get(j + 1);
            double aY = vertA.latitude;
            double bY = vertB.latitude;
            double aX = vertA.longitude;
            double bX = vertB.longitude;
            double pY = latLng.latitude;
            double pX = latLng.longitude;

            boolean intersects;
            // An edge cannot cross the rightward ray when both ends lie above the point, both
            // below it, or both to its left.
            if ((aY > pY && bY > pY) || (aY < pY && bY < pY)
                    || (aX < pX && bX < pX)) {
                intersects = false;
            } else {
                // Builds the line through the two vertices as y = m·x + bee and solves for the x
                // where it reaches the point's latitude; the edge counts when that x lies to the
                // right. For example, A(x 1, y 0), B(x 3, y 2) and point (0, 1) give m 1, bee −1
                // and x 2, which is greater than 0, so the edge counts.
                double m = (aY - bY) / (aX - bX);
                double bee = (-aX) * m + aY;
                double x = (pY - bee) / m;
                intersects = x > pX;
            }
            if(intersects){
                intersectCount++;
            }
        }
        return ((intersectCount % 2) == 1);
    }

    /**
     * Refreshes the order panel: the submit button label by service type, which selection and
     * coupon views show, the total and original amounts, and bill rows for item-based services.
     * With null data the amounts stay untouched, but the rows are still rebuilt from zeros plus
     * whatever requestMap holds.
     */
    public static void updateBillViews(CarWashActivity carWashActivity, EstimateResponse data){
        // These checks run one after another with no else, so when more than one matches, the
        // label set last stays.
        if(Utils.ServiceType.equalsIgnoreCase("CUSTOM_VISITING") || Utils.ServiceType.equalsIgnoreCase("custom_delivery")){
            carWashActivity.serviceSelectBtn.setText(carWashActivity.getString(R.string.btn_delivery));
        }

        if(Utils.ServiceType.equalsIgnoreCase("TIRE")){
            carWashActivity.serviceSelectBtn.setText(carWashActivity.getString(R.string.btn_tire));
        }

        if(Utils.serviceTypeEnum.equals(MainRepository.ServiceType.chauffeur)){
            carWashActivity.serviceSelectBtn.setText(carWashActivity.getString(R.string.char_btn));
            carWashActivity.infoMsg.setText(carWashActivity.getString(R.string.info_red_1_msg));
        }
        if(Utils.serviceTypeEnum.equals(MainRepository.ServiceType.golf)){
            carWashActivity.serviceSelectBtn.setText(carWashActivity.getString(R.string.golf_btn));
        }
        if(Utils.serviceTypeEnum.equals(MainRepository.ServiceType.air)){
            carWashActivity.serviceSelectBtn.setText(carWashActivity.getString(R.string.air_btn));
            carWashActivity.infoMsg.setText(carWashActivity.getString(R.string.info_red_1_msg));
        }

        if(Utils.serviceTypeEnum.equals(MainRepository.ServiceType.wash)){
            carWashActivity.serviceSelectBtn.setText(carWashActivity.getString(R.string.wash_btn));
        }

        if(Utils.serviceTypeEnum.equals(MainRepository.ServiceType.delivery)){
            carWashActivity.serviceSelectBtn.setText(carWashActivity.getString(R.string.delivery_btn));
            carWashActivity.infoMsg.setText(carWashActivity.getString(R.string.info_red_1_msg));
        }
        if(Utils.serviceTypeEnum.equals(MainRepository.ServiceType.parts)){
            carWashActivity.serviceSelectBtn.setText(carWashActivity.getString(R.string.part_btn));
            carWashActivity.infoMsg.setText(carWashActivity.getString(R.string.info_red_1_msg));
        }


        // The submit button and the selection rows appear only when data is present. Golf swaps
        // the store row for the golf row and hides the red info line.
        if(data != null){
            carWashActivity.serviceSelectBtn.setVisibility(View.VISIBLE);
            if(Utils.serviceTypeEnum.equals(MainRepository.ServiceType.golf)){
                carWashActivity.store_selection_view.setVisibility(View.GONE);
                carWashActivity.golf_selection_view.setVisibility(View.VISIBLE);
                carWashActivity.red_info_lay.setVisibility(View.GONE);
            }
            else{
                carWashActivity.store_selection_view.setVisibility(View.VISIBLE);
                carWashActivity.golf_selection_view.setVisibility(View.GONE);
                carWashActivity.red_info_lay.setVisibility(View.VISIBLE);

            }
            // The coupon row follows whether requestMap currently holds coupon_id;
            // requestPaymentApi forwards the same key as couponId.
            if(Utils.requestMap.containsKey("coupon_id")){
                carWashActivity.coupon_view.setVisibility(View.GONE);
                carWashActivity.coupon_selcted_view.setVisibility(View.VISIBLE);
            }
            else{
                carWashActivity.coupon_view.setVisibility(View.VISIBLE);
                carWashActivity.coupon_selcted_view.setVisibility(View.GONE);
            }

        }


        carWashActivity.bill_detail_view.removeAllViews();
        if(data != null){
            // Amounts are rounded to the nearest whole unit before formatting, so a fee of 12345.6
            // shows as 12346.
            carWashActivity.totalAmount.setText(Utils.numberToCurrency((int)Math.round(data.getPriceData().getFee().doubleValue())));
            carWashActivity.grossAmount.setText(Utils.numberToCurrency((int)Math.round(data.getPriceData().getOriginFee().doubleValue())));

        }


        // A case-sensitive switch on the service string, so only these exact upper-case values get
        // bill rows; every other type keeps the cleared list.
        switch (Utils.ServiceType){
            case "TIRE":
            case "WASH":
            case "PARTS":
            case "CUSTOM_VISITING":
            case "CUSTOM":
                int partPrice = 0, washPrice = 0, transferFee = 0, additionalFee = 0;
                if(data != null){
                    // Keeps the first PARTS entry with a non-zero sum. A zero-sum entry leaves
                    // partPrice at 0, so a later PARTS entry can still fill it; for example, PARTS
                    // 0 then PARTS 30000 give 30000.
                    for(CallSummary callSummary : data.getProductPriceList()){
                        if (partPrice == 0){
                            if (callSummary.getCallType().equalsIgnoreCase("PARTS")){
                                partPrice = callSummary.getSumPrice();
                            }
                        }
                    }
                    Log.e("TAGS", "disc "+data.getPriceData().getWashDiscountFee() + " ti "+data.getTransferFee());
                    // The wash discount is read directly, while the transfer fee is optional and
                    // stays 0 when absent.
                    washPrice = data.getPriceData().getWashDiscountFee().intValue();
                    if(data.getTransferFee() != null){
                        transferFee = data.getTransferFee().intValue();
                    }
                    // The additional fee is stored as an Integer, whereas wash_product_price below
                    // is stored as a String and parsed.
                    if(Utils.requestMap.get("wash_product_additionalFee") != null){
                        additionalFee = (Integer) Utils.requestMap.get("wash_product_additionalFee");
                    }
                }

                // For parts and wash, the part amount goes in the price column with no item value;
                // other types put it in the item-value column instead. The wash discount is passed
                // as the struck-through amount in both cases.
                View partView = carWashActivity.createBillRow(Utils.getServiceItemName(carWashActivity,Utils.requestMap), Utils.serviceTypeEnum.equals(MainRepository.ServiceType.parts) || Utils.serviceTypeEnum.equals(MainRepository.ServiceType.wash) ? partPrice : 0 , Utils.serviceTypeEnum.equals(MainRepository.ServiceType.parts) || Utils.serviceTypeEnum.equals(MainRepository.ServiceType.wash) ? 0 : partPrice,washPrice);
                View transferView = carWashActivity.createBillRow(carWashActivity.getString(R.string.tra_exp), 0, transferFee,0);
                Log.e("TAGS","price is "+Utils.requestMap.get("wash_product_price"));
                View addView = null;
                View addView1 = null;

                // The wash product row is built whenever a product name is present, and the extra
                // charge row only for a positive fee.
                if(Utils.requestMap.get("wash_product_name") != null){
                    addView1 = carWashActivity.createBillRow((String) Utils.requestMap.get("wash_product_name"), 0, Integer.parseInt((String) Utils.requestMap.get("wash_product_price")),0);
                }
                if(additionalFee > 0){
                    addView = carWashActivity.createBillRow(carWashActivity.getString(R.string.addition_charge), 0, additionalFee,0);
                }
                // Row order depends on the type. Parts list the part, transfer, wash product and
                // extra charge; wash lists the wash product, extra charge, part and transfer;
                // other listed types show only the part row. A zero transfer fee leaves its row
                // out.
                if(Utils.serviceTypeEnum.equals(MainRepository.ServiceType.parts)){
                    carWashActivity.bill_detail_view.addView(partView);
                    if(transferFee > 0){
                        carWashActivity.bill_detail_view.addView(transferView);
                    }

                    if(addView1 != null){
                        carWashActivity.bill_detail_view.addView(addView1);
                    }

                    if(additionalFee > 0){
                        carWashActivity.bill_detail_view.addView(addView);
                    }
                }
                else if(Utils.serviceTypeEnum.equals(MainRepository.ServiceType.wash)){
                    if(addView1 != null){
                        carWashActivity.bill_detail_view.addView(addView1);
                    }
                    if(additionalFee > 0){
                        carWashActivity.bill_detail_view.addView(addView);
                    }
                    carWashActivity.bill_detail_view.addView(partView);
                    if(transferFee > 0){
                        carWashActivity.bill_detail_view.addView(transferView);
                    }
                }
                else{
                    carWashActivity.bill_detail_view.addView(partView);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Asks the location-settings service whether high-accuracy updates can run. If they can, fused
     * updates go to locationCallback on the main looper; if settings must change, the system
     * resolution dialog opens.
     */
    public void requestLocationUpdates() {
        locationRequest = LocationRequest.create();
        // Updates are requested every 10 seconds and accepted as often as every 5 seconds, at high
        // accuracy.
        locationRequest.setInterval(10000L);
        locationRequest.setFastestInterval(5000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        // Marks location as required for this request, which changes how the settings dialog is
        // presented.
        builder.setAlwaysShow(true);

        LocationSettingsRequest locationSettingsRequest = builder.build();

        Task<LocationSettingsResponse> lSR = LocationServices.getSettingsClient(this).checkLocationSettings(locationSettingsRequest);
        lSR.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                // Only fine location is tested here; without it a toast appears and no updates
                // start.
                if(ContextCompat.checkSelfPermission(CarWashActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED){
                    Toast.makeText(CarWashActivity.this, getString(R.string.perm_not_grant), Toast.LENGTH_SHORT).show();
                }else{
                    fusedLocationClient.requestLocationUpdates(locationRequest,locationCallback, Looper.getMainLooper());
                }

            }
        });
        lSR.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Request code 2001 ties the resolution dialog to onActivityResult, which starts
                // updates on RESULT_OK or falls back to the default map position on
                // RESULT_CANCELED. Failures that cannot be resolved are not acted on.
                if (e instanceof ResolvableApiException) {
                    try {
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        resolvable.startResolutionForResult(CarWashActivity.this, 2001);
                    } catch (IntentSender.SendIntentException sendEx) {
                        Log.e("TAGS", "erro location is "+sendEx.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Builds the request payload from Utils.requestMap according to the service type string stored
     * there, then looks up the current customer and passes the payload to PaymentCallback. Missing
     * coordinates and addresses are sent as empty strings, not nulls.
     */
    public final void requestPaymentApi() {
        Log.e("TAGS", "api payment call");
        HashMap<String, Object> jsonMap = new HashMap<>();
        ArrayList o;
        // requireNonNull throws when requestMap has no serviceType; an unknown type adds only the
        // common fields below.
        switch (Objects.requireNonNull((String) Utils.requestMap.get("serviceType"))) {
            case "AIR":
                // Toggle position 0 routes from the picked start to the airport; any other
                // position routes from the airport to the picked end. The apply dialog uses the
                // same position to set airType outward or inward.
                if (airportReturnToggle.getCheckedPositionVal() == 0) {
                    jsonMap.put("startLat", Utils.requestMap.get("begin_loc") == null ? "" : ((LatLng) Utils.requestMap.get("begin_loc")).latitude);
                    jsonMap.put("startLng", Utils.requestMap.get("begin_loc") == null ? "" : ((LatLng) Utils.requestMap.get("begin_loc")).longitude);
                    jsonMap.put("startAddress", Utils.requestMap.get("begin_addr") == null ? "" : Utils.requestMap.get("begin_addr"));
                    jsonMap.put("endLat", Utils.requestMap.get("airport_pos_lat") == null ? "" : Utils.requestMap.get("airport_pos_lat"));
                    jsonMap.put("endLng", Utils.requestMap.get("airport_pos_lng") == null ? "" : Utils.requestMap.get("airport_pos_lng"));
                    jsonMap.put("endAddress", Utils.requestMap.get("airport_address") == null ? "" : Utils.requestMap.get("airport_address"));
                } else {
                    jsonMap.put("startLat", Utils.requestMap.get("airport_pos_lat") == null ? "" : Utils.requestMap.get("airport_pos_lat"));
                    jsonMap.put("startLng", Utils.requestMap.get("airport_pos_lng") == null ? "" : Utils.requestMap.get("airport_pos_lng"));
                    jsonMap.put("startAddress", Utils.requestMap.get("airport_address") == null ? "" : Utils.requestMap.get("airport_address"));
                    jsonMap.put("endLat", Utils.requestMap.get("end_loc") == null ? "" : ((LatLng) Utils.requestMap.get("end_loc")).latitude);
                    jsonMap.put("endLng", Utils.requestMap.get("end_loc") == null ? "" : ((LatLng) Utils.requestMap.get("end_loc")).longitude);
                    jsonMap.put("endAddress", Utils.requestMap.get("end_addr") == null ? "" : Utils.requestMap.get("end_addr"));
                }
                // With no chosen time, the current local time is sent in yyyy-MM-dd HH:mm form.
                jsonMap.put("startTime", Utils.requestMap.get("service_due") == null ? DateTimeFormat.forPattern("yyyy-MM-dd HH:mm").print(LocalDateTime.now()) : Utils.requestMap.get("service_due"));
                break;
            case "GOLF":
                jsonMap.put("startLat", Utils.requestMap.get("begin_loc") == null ? "" : ((LatLng) Utils.requestMap.get("begin_loc")).latitude);
                jsonMap.put("startLng", Utils.requestMap.get("begin_loc") == null ? "" : ((LatLng) Utils.requestMap.get("begin_loc")).longitude);
                jsonMap.put("startAddress", Utils.requestMap.get("begin_addr") == null ? "" : Utils.requestMap.get("begin_addr"));
                jsonMap.put("endLat", Utils.requestMap.get("end_loc") == null ? "" : ((LatLng) Utils.requestMap.get("end_loc")).latitude);
                jsonMap.put("endLng", Utils.requestMap.get("end_loc") == null ? "" : ((LatLng) Utils.requestMap.get("end_loc")).longitude);
                jsonMap.put("endAddress", Utils.requestMap.get("end_addr") == null ? "" : Utils.requestMap.get("end_addr"));
                jsonMap.put("startTime", Utils.requestMap.get("service_due") == null ? DateTimeFormat.forPattern("yyyy-MM-dd HH:mm").print(LocalDateTime.now()) : Utils.requestMap.get("service_due"));
                break;
            case "TIRE":
                jsonMap.put("startLat", Utils.requestMap.get("service_loc") == null ? "" : ((LatLng) Utils.requestMap.get("service_loc")).latitude);
                jsonMap.put("startLng", Utils.requestMap.get("service_loc") == null ? "" : ((LatLng) Utils.requestMap.get("service_loc")).longitude);
                jsonMap.put("startAddress", Utils.requestMap.get("service_addr") == null ? "" : Utils.requestMap.get("service_addr"));
                jsonMap.put("startTime", Utils.requestMap.get("service_due") == null ? DateTimeFormat.forPattern("yyyy-MM-dd HH:mm").print(LocalDateTime.now()) : Utils.requestMap.get("service_due"));
                jsonMap.put("productList", Utils.requestMap.get("tire_product_jsonItems") != null ? Utils.requestMap.get("tire_product_jsonItems") : "");
                break;
            case "WASH":
                o = new ArrayList();

                // Collects the pod index of each selected wash option; the same list is sent under
                // both arrPodIdx and options.
                for (WashOption pr_s : (List<WashOption>)Utils.requestMap.get("wash_product_option")) {
                    o.add(pr_s.getPodIdx());
                }

                jsonMap.put("startLat", Utils.requestMap.get("service_loc") == null ? "" : ((LatLng) Utils.requestMap.get("service_loc")).latitude);
                jsonMap.put("startLng", Utils.requestMap.get("service_loc") == null ? "" : ((LatLng) Utils.requestMap.get("service_loc")).longitude);
                jsonMap.put("startAddress", Utils.requestMap.get("service_addr") == null ? "" : Utils.requestMap.get("service_addr"));
                jsonMap.put("startTime", Utils.requestMap.get("service_due") == null ? DateTimeFormat.forPattern("yyyy-MM-dd HH:mm").print(LocalDateTime.now()) : Utils.requestMap.get("service_due"));
                jsonMap.put("pCode", Utils.requestMap.get("wash_product_pCode") == null ? "" : Utils.requestMap.get("wash_product_pCode"));
                jsonMap.put("cCode", Utils.requestMap.get("wash_product_cCode") == null ? "" : Utils.requestMap.get("wash_product_cCode"));
                jsonMap.put("timeCode", Utils.requestMap.get("timeCode") == null ? "" : Utils.requestMap.get("timeCode"));
                jsonMap.put("arrPodIdx", o);
                jsonMap.put("options", o);

                break;
            case "PARTS":
                // Wash details for a parts order are nested in optionalProductList, filled only
                // when the first key listed under wash in Utils.returnKeyList() has a value;
                // otherwise an empty map is sent.
                HashMap<Object, Object> pop = new HashMap<>();
                o = new ArrayList();
                if (Utils.requestMap.get(((List<String>) Utils.returnKeyList().get("wash")).get(0)) != null) {
                    for (WashOption pr_s : (List<WashOption>)Utils.requestMap.get("wash_product_option")) {
                        o.add(pr_s.getPodIdx());
                    }

                    pop.put("pCode", Utils.requestMap.get("wash_product_pCode") == null ? "" : Utils.requestMap.get("wash_product_pCode"));
                    pop.put("cCode", Utils.requestMap.get("wash_product_cCode") == null ? "" : Utils.requestMap.get("wash_product_cCode"));
                    pop.put("timeCode", Utils.requestMap.get("timeCode") == null ? "" : Utils.requestMap.get("timeCode"));
                    pop.put("arrPodIdx", o);
                    pop.put("options", o);
                }
                jsonMap.put("startLat", Utils.requestMap.get("service_loc") == null ? "" : ((LatLng) Utils.requestMap.get("service_loc")).latitude);
                jsonMap.put("startLng", Utils.requestMap.get("service_loc") == null ? "" : ((LatLng) Utils.requestMap.get("service_loc")).longitude);
                jsonMap.put("startAddress", Utils.requestMap.get("service_addr") == null ? "" : Utils.requestMap.get("service_addr"));
                jsonMap.put("startTime", Utils.requestMap.get("service_due") == null ? DateTimeFormat.forPattern("yyyy-MM-dd HH:mm").print(LocalDateTime.now()) : Utils.requestMap.get("service_due"));
                jsonMap.put("productList", Utils.requestMap.get("parts_product_jsonItems") != null ? Utils.requestMap.get("parts_product_jsonItems") : "");
                jsonMap.put("optionalProductList", pop);
                break;
            case "CHAUFFEUR":
                // Holds at most one waypoint, built only when a stopover location exists. It is
                // serialized with Gson to a JSON string, so with no stopover the value is "[]".
                ArrayList ds = new ArrayList();
                if (Utils.requestMap.get("stopover_loc") != null) {
                    ds.add(new Waypoint((String) Utils.requestMap.get("stopover_addr"), String.valueOf(((LatLng) Utils.requestMap.get("stopover_loc")).latitude), String.valueOf(((LatLng) Utils.requestMap.get("stopover_loc")).longitude)));
                }

                jsonMap.put("startLat", Utils.requestMap.get("begin_loc") == null ? "" : ((LatLng) Utils.requestMap.get("begin_loc")).latitude);
                jsonMap.put("startLng", Utils.requestMap.get("begin_loc") == null ? "" : ((LatLng) Utils.requestMap.get("begin_loc")).longitude);
                jsonMap.put("startAddress", Utils.requestMap.get("begin_addr") == null ? "" : Utils.requestMap.get("begin_addr"));
                jsonMap.put("endLat", Utils.requestMap.get("end_loc") == null ? "" : ((LatLng) Utils.requestMap.get("end_loc")).latitude);
                jsonMap.put("endLng", Utils.requestMap.get("end_loc") == null ? "" : ((LatLng) Utils.requestMap.get("end_loc")).longitude);
                jsonMap.put("endAddress", Utils.requestMap.get("end_addr") == null ? "" : Utils.requestMap.get("end_addr"));
                jsonMap.put("startTime", Utils.requestMap.get("service_due") == null ? DateTimeFormat.forPattern("yyyy-MM-dd HH:mm").print(LocalDateTime.now()) : Utils.requestMap.get("service_due"));
                jsonMap.put("waypoint", new GsonBuilder().create().toJson(ds));
                break;
            case "CUSTOM_VISITING":
                jsonMap.put("startLat", Utils.requestMap.get("service_loc") == null ? "" : ((LatLng) Utils.requestMap.get("service_loc")).latitude);
                jsonMap.put("startLng", Utils.requestMap.get("service_loc") == null ? "" : ((LatLng) Utils.requestMap.get("service_loc")).longitude);
                jsonMap.put("startAddress", Utils.requestMap.get("service_addr") == null ? "" : Utils.requestMap.get("service_addr"));
                jsonMap.put("startTime", Utils.requestMap.get("service_due") == null ? DateTimeFormat.forPattern("yyyy-MM-dd HH:mm").print(LocalDateTime.now()) : Utils.requestMap.get("service_due"));
                jsonMap.put("productList", Utils.requestMap.get("custom_visiting_product_jsonItems") != null ? Utils.requestMap.get("custom_visiting_product_jsonItems") : "");
                break;
            case "DELIVERY":
                jsonMap.put("startLat", Utils.requestMap.get("begin_loc") == null ? "" : ((LatLng) Utils.requestMap.get("begin_loc")).latitude);
                jsonMap.put("startLng", Utils.requestMap.get("begin_loc") == null ? "" : ((LatLng) Utils.requestMap.get("begin_loc")).longitude);
                jsonMap.put("startAddress", Utils.requestMap.get("begin_addr") == null ? "" : Utils.requestMap.get("begin_addr"));
                jsonMap.put("endLat", Utils.requestMap.get("end_loc") == null ? "" : ((LatLng) Utils.requestMap.get("end_loc")).latitude);
                jsonMap.put("endLng", Utils.requestMap.get("end_loc") == null ? "" : ((LatLng) Utils.requestMap.get("end_loc")).longitude);
                jsonMap.put("endAddress", Utils.requestMap.get("end_addr") == null ? "" : Utils.requestMap.get("end_addr"));
                jsonMap.put("startTime", Utils.requestMap.get("service_due") == null ? DateTimeFormat.forPattern("yyyy-MM-dd HH:mm").print(LocalDateTime.now()) : Utils.requestMap.get("service_due"));
                break;
            case "CUSTOM":
                jsonMap.put("startLat", Utils.requestMap.get("service_loc") == null ? "" : ((LatLng) Utils.requestMap.get("service_loc")).latitude);
                jsonMap.put("startLng", Utils.requestMap.get("service_loc") == null ? "" : ((LatLng) Utils.requestMap.get("service_loc")).longitude);
                jsonMap.put("startAddress", Utils.requestMap.get("service_addr") == null ? "" : Utils.requestMap.get("service_addr"));
                jsonMap.put("startTime", Utils.requestMap.get("service_due") == null ? DateTimeFormat.forPattern("yyyy-MM-dd HH:mm").print(LocalDateTime.now()) : Utils.requestMap.get("service_due"));
                jsonMap.put("productList", Utils.requestMap.get("custom_product_jsonItems") != null ? Utils.requestMap.get("custom_product_jsonItems") : "");
                break;
            default:
                break;
        }
        // couponId is added only when a coupon is present, so the key is absent otherwise.
        if(Utils.requestMap.get("coupon_id") != null){
            jsonMap.put("couponId",Utils.requestMap.get("coupon_id"));
        }

        // Requires MainRepository.selectedCar to be non-null; its id identifies the vehicle for
        // every service type.
        jsonMap.put("deviceId", MainRepository.selectedCar.getId());
        // A shallow copy, so removing keys below leaves Utils.requestMap intact, while the values
        // themselves are shared.
        HashMap<String,Object> returnKey = new HashMap<>(Utils.requestMap);
        for (Object pr_d : returnKey.keySet()) {
            // List values under keys containing jsonItems or items are replaced by Gson JSON
            // arrays. Replacing an existing key's value is not a structural change to a HashMap,
            // so doing it while iterating keySet does not throw.
            if (((String) pr_d).contains("jsonItems") || ((String) pr_d).contains("items")) {
                List ps = (List) returnKey.get(pr_d);
                returnKey.put((String) pr_d, new Gson().toJsonTree(returnKey.get(pr_d)).getAsJsonArray());
            }
        }
        // The LatLng entries are dropped from returnKey; where this service type uses them, their
        // coordinates were already copied into the flat startLat, startLng, endLat and endLng
        // fields.
        returnKey.remove("begin_loc");
        returnKey.remove("stopover_loc");
        returnKey.remove("end_loc");
        returnKey.remove("service_loc");
        returnKey.remove("golf_loc");
        returnKey.remove("airport_loc");
        // The raw request copy travels as returnKey alongside the flat fields built above.
        jsonMap.put("serviceType",Utils.ServiceType);
        jsonMap.put("returnKey", returnKey);
        MainApiService c = ApiClients.getClient_long().create(MainApiService.class);
        // Logged through logLongMessage because the map's text can exceed the 2000-character slice
        // it uses.
        logLongMessage("TAGS", "param " + jsonMap);
        // Asks for the caller's own record by userId with mine set to true, the same query shape
        // fetchAddress uses.
        HashMap<String, Object> pr = new HashMap<>();
        pr.put("userId", SessionPrefs.getUserId(this));
        pr.put("mine", Boolean.TRUE);
        // PaymentCallback receives the built jsonMap and runs when getCustomer answers; nothing in
        // this method waits for it.
        c.getCustomer(SessionPrefs.getAccessToken(this), pr).enqueue(new PaymentCallback(this,jsonMap));

    }

    /**
     * Opens a bottom sheet with a date wheel of eight days starting today and a time wheel of
     * 15-minute slots. The select button and date changes are handled by
     * CarWashTimeConfirmListener and WheelPickerChangeListener, which both receive the time wheel.
     */
    public void showDatePicker() {
        MainApiService api = ApiClients.getClient_long().create(MainApiService.class);

        Map<String, String> deliveryRequest = new HashMap<>();
        deliveryRequest.put("serviceType", String.valueOf(Utils.serviceTypeEnum).toUpperCase());
        List<String> unAvailaable = new ArrayList<>();
        BottomSheetDialog bt = new BottomSheetDialog(this);
        bt.setCancelable(true);
        bt.setContentView(R.layout.date_bottom_dialog);
        WheelPicker datePicker = bt.findViewById(R.id.date_selector);
        WheelPicker timePicker = bt.findViewById(R.id.time_selector);
        selectBtn = bt.findViewById(R.id.select_btn);

        // These lists are shared fields, so they are cleared before rebuilding; otherwise repeated
        // openings would stack entries.
        dateList.clear();
        dateSlots.clear();
        dateLabels.clear();
        timeLabels.clear();
        LocalDate currentDate= LocalDate.now();
        dateList.add(currentDate);
        dateLabels.add("Today ("+DateTimeFormat.forPattern("MM/dd").print(currentDate) + ")");
        // Seven more days follow today. Only the first of them is exactly one day away, so it gets
        // the Tomorrow label, and the other six show a full date with a short weekday name.
        for (int i= 0;i<7;i++){
            int diff = Days.daysBetween(currentDate, currentDate.plusDays(i+1)).getDays();
            if (diff == 1){
                dateLabels.add("Tomorrow ("+DateTimeFormat.forPattern("MM/dd").print(currentDate.plusDays(i+1)) + ")");
            }else {
                dateLabels.add(DateTimeFormat.forPattern("yyyy-MM-dd").print(currentDate.plusDays(i+1))+"("+DateTimeFormat.forPattern("E").print(currentDate.plusDays(i+1))+")");
            }

            dateList.add(currentDate.plusDays(i+1));
        }

        // Reopening keeps an earlier choice; only when no date is set does it default to today and
        // move the wheel to position 0.
        if (selectedDate == null){
            selectedDate = dateList.get(0);
            datePicker.setSelectedItemPosition(0);
        }

        selectBtn.setOnClickListener(new CarWashTimeConfirmListener(CarWashActivity.this,bt,timePicker));
        datePicker.setOnItemSelectedListener(new WheelPickerChangeListener(CarWashActivity.this,timePicker));

        // Slots are made from this fixed time with its hour replaced. Its one second never appears
        // in the labels, because the pattern prints only hour, minute and the AM/PM marker.
        LocalTime localTime = new LocalTime(0, 0, 1, 0, ISOChronology.getInstanceUTC());

        if(selectedDate == null && !selectedDate.isEqual(LocalDate.now())) {
            timeLabels.add(localTime.toString("HH:mm a"));
        }

        // Time labels are appended after the date lists; since selectedDate is set above, the
        // first opening lists only today's remaining hours.
        fillTimeLabels(localTime);

        datePicker.setData(dateLabels);
        timePicker.setData(timeLabels);
        bt.show();
    }

    /**
     * Appends four labels per hour at 0, 15, 30 and 45 minutes and skips hours already begun when
     * selectedDate is today. It does not clear timeLabels, so callers must clear it first. For
     * example, at 14:20 today the first label is 15:00 and nine hours give 36 labels; any other
     * date gives 96.
     */
    public void fillTimeLabels(LocalTime localTime) {
        for (int hour = 0; hour < 24; hour++) {
            if (selectedDate != null && selectedDate.isEqual(LocalDate.now())) {
                int currentHour = LocalTime.now().getHourOfDay();
                if (hour <= currentHour) {
                    continue;
                }
            }
            timeLabels.add(localTime.withHourOfDay(hour).toString("HH:mm a"));
            timeLabels.add(localTime.withHourOfDay(hour).plusMinutes(15).toString("HH:mm a"));
            timeLabels.add(localTime.withHourOfDay(hour).plusMinutes(30).toString("HH:mm a"));
            timeLabels.add(localTime.withHourOfDay(hour).plusMinutes(45).toString("HH:mm a"));
        }
    }

    /**
     * When isVia is true, the markers are redrawn from the stored addresses and camera updates are
     * made. When it is false, the address is looked up again through address validation, and
     * ServicePlaceSearchCallback receives the coordinate. A null coordinate resets everything to a
     * fixed fallback coordinate.
     */
    public final void showLocation(LatLng startAddressLatLng,boolean isVia) {
        if (startAddressLatLng != null) {
            if(isVia){
                if (naverMap != null) {
                    // The start marker is detached before it is repositioned, or created on first
                    // use, so the same Marker instance is reused across calls.
                    if (startMarker != null) {
                        startMarker.setMap(null);
                    } else {
                        startMarker = new Marker();
                    }
                    // For chauffeur with a stop, a destination or a non-start slot, all three
                    // markers are redrawn from the stored addresses and the idle listener is
                    // detached, so later camera movement does not move the start point.
                    if (Utils.serviceTypeEnum.equals(MainRepository.ServiceType.chauffeur)){
                        if(viaAddress != null || destAddress != null || selectedPointIndex != 0){
                            naverMap.removeOnCameraIdleListener(cameraIdleListener);
                            if(destAddress != null){
                                destMarker.setPosition(new LatLng(Double.parseDouble(destAddress.getY()),Double.parseDouble(destAddress.getX())));
                                destMarker.setIcon(OverlayImage.fromResource(R.drawable.pindest));
                                destMarker.setMap(naverMap);
                            }else{
                                destMarker.setMap(null);
                            }
                            if(startAddress != null){
                                startMarker.setPosition(new LatLng(Double.parseDouble(startAddress.getY()),Double.parseDouble(startAddress.getX())));
                                startMarker.setIcon(OverlayImage.fromResource(R.drawable.pinstart));
                                startMarker.setMap(naverMap);
                            }else{
                                startMarker.setMap(null);
                            }
                            if(viaAddress != null){
                                viaMarker.setPosition(new LatLng(Double.parseDouble(viaAddress.getY()),Double.parseDouble(viaAddress.getX())));
                                viaMarker.setIcon(OverlayImage.fromResource(R.drawable.pinvia));
                                viaMarker.setMap(naverMap);
                            }else{
                                viaMarker.setMap(null);
                            }
                        }else{
                            // With only a start point, the camera eases there over 1000 ms, the
                            // start pin is placed and the stop, destination and route overlays are
                            // cleared.
                            CameraUpdate cameraUpdate = CameraUpdate.scrollTo(startAddressLatLng).animate(CameraAnimation.Easing, 1000L);
                            naverMap.moveCamera(cameraUpdate);
                            startMarker.setPosition(startAddressLatLng);
                            startMarker.setIcon(OverlayImage.fromResource(R.drawable.pinstart));
                            startMarker.setMap(naverMap);

                            viaMarker.setMap(null);
                            destMarker.setMap(null);
                            routePath.setMap(null);
                            // Reset so the idle listener does not reverse-geocode the position
                            // this redraw produced.
                            cameraMoved = false;
                        }
                    }else{
                        CameraUpdate cameraUpdate = CameraUpdate.scrollTo(startAddressLatLng).animate(CameraAnimation.Easing, 1000L);
                        naverMap.moveCamera(cameraUpdate);
                        // After the camera moves to the coordinate, a golf or airport position
                        // takes the stop marker and the camera moves on to it; golf wins when both
                        // are set, and either case detaches the idle listener.
                        if(golfPosition!= null){
                            naverMap.removeOnCameraIdleListener(cameraIdleListener);
                            cameraUpdate = CameraUpdate.scrollTo(golfPosition).animate(CameraAnimation.Easing, 1000L);
                            naverMap.moveCamera(cameraUpdate);
                            viaMarker.setPosition(golfPosition);
                            viaMarker.setIcon(OverlayImage.fromResource(R.drawable.pin__golf));
                            viaMarker.setMap(naverMap);
                        }else if(airportPosition != null){
                            naverMap.removeOnCameraIdleListener(cameraIdleListener);
                            cameraUpdate = CameraUpdate.scrollTo(airportPosition).animate(CameraAnimation.Easing, 1000L);
                            naverMap.moveCamera(cameraUpdate);
                            viaMarker.setPosition(airportPosition);
                            viaMarker.setIcon(OverlayImage.fromResource(R.drawable.pin_airport));
                            viaMarker.setMap(naverMap);
                        }
                        else{
                            // Without them, the active slot's pin is placed at the coordinate:
                            // parking pin for the start, via pin for the stop, destination pin for
                            // the destination.
                            if(selectedPointIndex == 0){
                                startMarker.setPosition(startAddressLatLng);
                                startMarker.setIcon(OverlayImage.fromResource(R.drawable.pin__parking));
                                startMarker.setMap(naverMap);
                            }else if(selectedPointIndex == 1){
                                viaMarker.setPosition(startAddressLatLng);
                                viaMarker.setIcon(OverlayImage.fromResource(R.drawable.pinvia));
                                viaMarker.setMap(naverMap);
                            }else if(selectedPointIndex == 2){
                                destMarker.setPosition(startAddressLatLng);
                                destMarker.setIcon(OverlayImage.fromResource(R.drawable.pindest));
                                destMarker.setMap(naverMap);
                            }
                        }
                        routePath.setMap(null);
                        cameraMoved = false;
                    }
                    // Once markers are placed, fused updates stop, so the device position no
                    // longer overrides the chosen point.
                    fusedLocationClient.removeLocationUpdates(locationCallback);

                }


            }else{
                // fetchAddress reloads favourites alongside the lookup. The lookup sends longitude
                // as x and latitude as y and passes the coordinate to ServicePlaceSearchCallback.
                fetchAddress();
                MainApiService retrofitInterface = ApiClients.getKakaoCLient().create(MainApiService.class);
                Map<String, String> map = new HashMap<>();
                map.put("x", String.valueOf(startAddressLatLng.longitude));
                map.put("y", String.valueOf(startAddressLatLng.latitude));
                retrofitInterface.getAddressValidation(map).enqueue(new ServicePlaceSearchCallback(CarWashActivity.this, startAddressLatLng));
            }

        }else{
            // For a null coordinate, the start marker is detached or created, the map is reset to
            // a fixed fallback point with the parking pin, the other overlays are cleared and the
            // start field is emptied.
            if(startMarker != null){
                startMarker.setMap(null);
                routePath.setMap(null);
            }else{
                startMarker = new Marker();
            }
            CameraUpdate cameraUpdate = CameraUpdate.scrollTo(new LatLng(37.56650778426782,126.97794509874058)).animate(CameraAnimation.Fly, 1000L);
            naverMap.moveCamera(cameraUpdate);
            startMarker.setPosition(new LatLng(37.56650778426782,126.97794509874058));
            startMarker.setIcon(OverlayImage.fromResource(R.drawable.pin__parking));
            startMarker.setMap(naverMap);
            viaMarker.setMap(null);
            destMarker.setMap(null);
            routePath.setMap(null);
            cameraMoved = false;
            startAddressInput.setText("");
        }
    }


    /**
     * Stores the map and its UI settings, then registers the two camera listeners that let panning
     * the map choose a point.
     */
    @Override
    public void onMapReady(@NonNull NaverMap naverMap) {
        this.naverMap = naverMap;
        this.uiSettings = naverMap.getUiSettings();
        this.uiSettings.f(false);
        this.uiSettings.a(false);
        this.uiSettings.b(false);
        this.uiSettings.e(false);
        this.uiSettings.c(Gravity.END | Gravity.TOP);
        naverMap.j();

        this.naverMap.addOnCameraChangeListener(new NaverMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(int i, boolean b) {
                // Only changes reported with a negative reason code and a false second flag record
                // the target and mark the camera as moved.
                if (i < 0 && !b) {
                    cameraTarget = naverMap.getCameraPosition().target;
                    cameraMoved = true;
                }
            }
        });
        // When the camera settles after such a change, the target is reverse-geocoded through
        // showLocation with false; showLocation's marker branches can detach this listener.
        this.cameraIdleListener = new NaverMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                if (cameraMoved) {
                    showLocation(cameraTarget,false);
                }
            }
        };
        this.naverMap.addOnCameraIdleListener(cameraIdleListener);
    }

    /**
     * Dispatches every clickable view registered in onCreate by view id. Most branches clear
     * allowLocationUpdates and open a picker through pickerLauncher, whose callback fills the
     * form. The rest toggle the stop row, open dialogs or recenter the map.
     */
    @Override
    public void onClick(View view) {
        Intent serviceSelectDetail;
        if (view.getId() == R.id.back_lin_btn) {
            finish();

        } else if (view.getId() == R.id.search_place) {
            // The start field always targets slot 0, and Utils.AddressType is set to HISTORY
            // before AddressPickerActivity starts.
            selectedPointIndex = 0;
            allowLocationUpdates = false;
            Utils.AddressType = "HISTORY";
            serviceSelectDetail = new Intent(this,AddressPickerActivity.class);
            pickerLauncher.launch(serviceSelectDetail, null);

        } else if (view.getId() == R.id.cardChange) {
            Utils.showFloatMessage(CarWashActivity.this, getString(R.string.pending), getString(R.string.pending),false);
        } else if (view.getId() == R.id.service_select_btn) {
            // The button label doubles as state: when it reads the reg_payment string, no order is
            // placed and the add_payment message is shown instead.
            if(serviceSelectBtn.getText().toString().equalsIgnoreCase(getString(R.string.reg_payment))){
                Utils.showFloatMessage(CarWashActivity.this, getString(R.string.service_unavail), getString(R.string.add_payment),true);
            }else{
                // Orders go ahead only when the car's device status is VALID, compared ignoring
                // case; otherwise the unavailable message is shown.
                if(MainRepository.selectedCar.getDeviceStatus().equalsIgnoreCase("VALID")){
                    Utils.showDialog(CarWashActivity.this, getString(R.string.service_application), getString(R.string.service_que_msg) + " " + Utils.serviceNameConverter(Utils.ServiceType) + " " + getString(R.string.service_), getString(R.string.apply), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            progressView.setVisibility(View.VISIBLE);
                            // Works on a copy of requestMap, so the customer comment, the default
                            // time and the removed location keys never change the shared map.
                            HashMap<String, Object> returnKey = new HashMap<>(Utils.requestMap);
                            returnKey.put("fee",Utils.requestMap.get("fee"));
                            returnKey.put("customerComment", addressDesc.getText().toString());
                            PlaceInfo startInfo = null,endInfo = null,chopInfo = null;
                            // Generic start, end and stopover places come from the begin, end and
                            // stopover keys when present; the service-specific switch below may
                            // replace them.
                            if(returnKey.get("begin_loc") != null){
                                startInfo = new PlaceInfo((String) returnKey.get("begin_addr"), ((LatLng)returnKey.get("begin_loc")).latitude,((LatLng)returnKey.get("begin_loc")).longitude);
                            }
                            if(returnKey.get("end_loc") != null){
                                endInfo = new PlaceInfo((String) returnKey.get("end_addr"), ((LatLng)returnKey.get("end_loc")).latitude,((LatLng)returnKey.get("end_loc")).longitude);
                            }
                            if(returnKey.get("stopover_loc") != null){
                                chopInfo = new PlaceInfo((String) returnKey.get("stopover_addr"), ((LatLng)returnKey.get("stopover_loc")).latitude,((LatLng)returnKey.get("stopover_loc")).longitude);
                            }
                            // With no chosen time, the current moment is used here with seconds,
                            // unlike requestPaymentApi's yyyy-MM-dd HH:mm.
                            if(returnKey.get("service_due") == null){
                                returnKey.put("service_due",DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").print(LocalDateTime.now()));
                            }
                            List<Object> productItems = new ArrayList<>();
                            ArrayList<Object> podIdxList = new ArrayList<>();
                            // optionalItems starts as the same list object as podIdxList, so pod
                            // indexes added below show up in it unless a case reassigns it.
                            List<Object> optionalItems = podIdxList;

                            // Ordinal 4 takes the begin and end places plus airType from the
                            // return toggle. Ordinals 7, 8, 9, 11, 12 and 13 take the service
                            // place and their product lists, 10 replaces only the end place, and
                            // any other ordinal keeps the generic places.
                            int serviceOrdinal = Utils.serviceTypeEnum.ordinal();
                            if (serviceOrdinal != 4) {
                                switch (serviceOrdinal){
                                    case 7:
                                        for(WashOption washProduct : (List<WashOption>)returnKey.get("wash_product_option")){
                                            podIdxList.add(washProduct.getPodIdx());
                                        }
                                        optionalItems = returnKey.get("parts_product_jsonItems") != null ? (List<Object>) returnKey.get("parts_product_jsonItems") : optionalItems;
                                        startInfo = new PlaceInfo((String) returnKey.get("service_addr"), ((LatLng)returnKey.get("service_loc")).latitude,((LatLng)returnKey.get("service_loc")).longitude);
                                        break;
                                    case 8:
                                        productItems = (List<Object>) returnKey.get("tire_product_jsonItems");
                                        startInfo = new PlaceInfo((String) returnKey.get("service_addr"), ((LatLng)returnKey.get("service_loc")).latitude,((LatLng)returnKey.get("service_loc")).longitude);
                                        break;
                                    case 9:
                                        productItems = (List<Object>) returnKey.get("parts_product_jsonItems");
                                        if(returnKey.get("wash_product_option") != null){
                                            for(WashOption washProduct : (List<WashOption>)returnKey.get("wash_product_option")){
                                                podIdxList.add(washProduct.getPodIdx());
                                            }
                                        }
                                        startInfo = new PlaceInfo((String) returnKey.get("service_addr"), ((LatLng)returnKey.get("service_loc")).latitude,((LatLng)returnKey.get("service_loc")).longitude);
                                        break;
                                    case 10:
                                        endInfo = new PlaceInfo((String) returnKey.get("end_addr"), ((LatLng)returnKey.get("end_loc")).latitude,((LatLng)returnKey.get("end_loc")).longitude);
                                        break;
                                    case 11:
                                        productItems = (List<Object>) returnKey.get("custom_product_jsonItems");
                                        startInfo = new PlaceInfo((String) returnKey.get("service_addr"), ((LatLng)returnKey.get("service_loc")).latitude,((LatLng)returnKey.get("service_loc")).longitude);
                                        break;
                                    case 12:
                                        productItems = (List<Object>) returnKey.get("custom_visiting_product_jsonItems");
                                        startInfo = new PlaceInfo((String) returnKey.get("service_addr"), ((LatLng)returnKey.get("service_loc")).latitude,((LatLng)returnKey.get("service_loc")).longitude);
                                        break;
                                    case 13:
                                        productItems = (List<Object>) returnKey.get("custom_delivery_product_jsonItems");
                                        startInfo = new PlaceInfo((String) returnKey.get("service_addr"), ((LatLng)returnKey.get("service_loc")).latitude,((LatLng)returnKey.get("service_loc")).longitude);
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                startInfo = new PlaceInfo((String) returnKey.get("begin_addr"), ((LatLng)returnKey.get("begin_loc")).latitude,((LatLng)returnKey.get("begin_loc")).longitude);
                                endInfo = new PlaceInfo((String) returnKey.get("end_addr"), ((LatLng)returnKey.get("end_loc")).latitude,((LatLng)returnKey.get("end_loc")).longitude);
                                returnKey.put("airType", airportReturnToggle.getCheckedPositionVal() == 0 ? "AirType.outward" : "AirType.inward");
                            }
                            // The location objects are removed after their data was copied into
                            // PlaceInfo values.
                            returnKey.remove("begin_loc");
                            returnKey.remove("stopover_loc");
                            returnKey.remove("end_loc");
                            returnKey.remove("service_loc");
                            returnKey.remove("golf_loc");
                            returnKey.remove("airport_loc");

                            HashMap<String, Object> jsonMap = new HashMap<>();
                            jsonMap.put("sysId","100");
                            jsonMap.put("callType",Utils.serviceTypeEnum.toString().toUpperCase());
                            jsonMap.put("deviceId",MainRepository.selectedCar.getId());
                            jsonMap.put("totalTime",returnKey.get("totalTime") != null ? returnKey.get("totalTime") :"");
                            // startInfo supplies both the departure and parking name and position.
                            jsonMap.put("departureName", startInfo.getName());
                            try {
                                JSONObject data1 = new JSONObject();
                                data1.put("latitude",startInfo.getLat());
                                data1.put("longitude",startInfo.getLng());
                                // Each position is built as org.json text and reparsed with Gson's
                                // JsonParser, so the map value is a Gson JsonElement.
                                jsonMap.put("departureLocation", JsonParser.parseString(data1.toString()));
                                jsonMap.put("parkingLocation", JsonParser.parseString(data1.toString()));
                                if(endInfo != null){
                                    jsonMap.put("arrivalName", endInfo.getName());

                                    JSONObject data2 = new JSONObject();
                                    data2.put("latitude",endInfo.getLat());
                                    data2.put("longitude",endInfo.getLng());
                                    jsonMap.put("arrivalLocation", JsonParser.parseString(data2.toString()));
                                }
                                // The waypoint is a one-element array; with no stopover, its
                                // address, latitude and longitude are empty strings.
                                // ArrayList.toString wraps the object's JSON text in brackets,
                                // which JsonParser reads as an array.
                                List<JSONObject> collectionsList = new ArrayList<>();
                                JSONObject data3 = new JSONObject();
                                data3.put("address",chopInfo != null ? chopInfo.getName() : "");
                                data3.put("latitude",chopInfo != null ? Double.valueOf(chopInfo.getLat()) : "");
                                data3.put("longitude",chopInfo != null ? Double.valueOf(chopInfo.getLng()) : "");
                                collectionsList.add(data3);
                                jsonMap.put("waypoint", JsonParser.parseString(collectionsList.toString()));

                            } catch (JSONException e) {
                                // On a JSON error the spinner is hidden, and the code goes on to
                                // send the request with whatever fields were already set.
                                progressView.setVisibility(View.GONE);
                                Log.e("TAGS", "error is "+e.getMessage());
                                e.printStackTrace();
                            }
                            jsonMap.put("parkingName", startInfo.getName());
                            // A missing coupon or time code is sent as an empty string, while
                            // requestPaymentApi leaves couponId out when absent.
                            jsonMap.put("couponId", returnKey.get("coupon_id") != null ? returnKey.get("coupon_id") : "");
                            jsonMap.put("timeCode", returnKey.get("timeCode") != null ? returnKey.get("timeCode") : "");
                            // Upper-cased, wash becomes WASH, so arrPodIdx is added only for that
                            // service string.
                            if(Utils.ServiceType.equalsIgnoreCase("wash".toUpperCase(Locale.ROOT))){
                                jsonMap.put("arrPodIdx", optionalItems != null ? optionalItems : new ArrayList<>());
                            }
                            // The product and optional lists default to empty arrays rather than
                            // null.
                            jsonMap.put("washReservationTime", returnKey.get("service_due") != null ? returnKey.get("service_due") : "");
                            jsonMap.put("productList",productItems == null ? new ArrayList<>() : productItems);
                            jsonMap.put("optionalProductList",optionalItems == null ? new ArrayList<>() : optionalItems);
                            jsonMap.put("returnKey",returnKey);
                            jsonMap.put("fee",returnKey.get("fee"));

                            // The order is sent through fetchOrderCallPRICE, and CarWashCallback
                            // handles the reply.
                            ApiClients.getClient_long().create(MainApiService.class).fetchOrderCallPRICE(SessionPrefs.getAccessToken(CarWashActivity.this),jsonMap).enqueue(new CarWashCallback(CarWashActivity.this));
                        }
                    });
                }else{
                    Utils.showFloatMessage(CarWashActivity.this, getString(R.string.service_unavail), getString(R.string.service_unavail_msg),true);
                }
            }
        } else if (view.getId() == R.id.part_selection) {
            // The second required stop picks the picker: 1 and 2 open address search for the stop
            // or destination slot, 4 the airport wheel, 5 country clubs, 6 and 8 parts, 7 and 9
            // washes, 10 the tire-size dialog and 12 custom products.
            allowLocationUpdates = false;
            switch (((List<MainRepository.RouteStop>)Utils.serviceRequiredForms().get(Utils.ServiceType)).get(1).ordinal()){
                case 1:
                    selectedPointIndex = 1;
                    allowLocationUpdates = false;
                    Utils.AddressType = "HISTORY";
                    serviceSelectDetail = new Intent(this,AddressPickerActivity.class);
                    pickerLauncher.launch(serviceSelectDetail, null);
                    break;
                case 2:
                    selectedPointIndex = 2;
                    allowLocationUpdates = false;
                    Utils.AddressType = "HISTORY";
                    serviceSelectDetail = new Intent(this,AddressPickerActivity.class);
                    pickerLauncher.launch(serviceSelectDetail, null);
                    break;
                // The airport wheel lists airportNames; AirportPickListener receives the sheet and
                // the wheel to act on the choice.
                case 4: {
                    BottomSheetDialog bt = new BottomSheetDialog(this);
                    bt.setCancelable(true);
                    bt.setContentView(R.layout.airport_bottom_dialog);
                    WheelPicker airPortPicker = bt.findViewById(R.id.airport_selector);

                    TextView select_airport_btn = bt.findViewById(R.id.select_airport_btn);
                    // The airport choice is handled by AirportPickListener.
                    select_airport_btn.setOnClickListener(new AirportPickListener(this, bt, airPortPicker));
                    airPortPicker.setData(airportNames);

                    bt.show();
                    break;
                }
                case 5:
                    serviceSelectDetail = new Intent(this,SelectCountryClubActivity.class);
                    pickerLauncher.launch(serviceSelectDetail, null);
                    break;
                case 6:
                case 8:
                    serviceSelectDetail = new Intent(this,PartSelectionActivity.class);
                    pickerLauncher.launch(serviceSelectDetail, null);
                    break;
                case 7:
                case 9:
                    serviceSelectDetail = new Intent(this,WashSelectionActivity.class);
                    pickerLauncher.launch(serviceSelectDetail, null);
                    break;
                case 10: {
                    MainApiService c = ApiClients.getClient_long().create(MainApiService.class);
                    Map<String, String> obje = new HashMap<>();
                    obje.put("regiNumber", MainRepository.selectedCar.getRegistrationNumber());
                    obje.put("ownerName", MainRepository.selectedCar.getDriverName());
                    AlertDialog.Builder tireMid = new AlertDialog.Builder(this);
                    View popupView2 = LayoutInflater.from(this).inflate(R.layout.tire_size_dialog, null);
                    tireMid.setView(popupView2);
                    AlertDialog infoDialog2 = tireMid.create();

                    TextView text1 = popupView2.findViewById(R.id.time_select_btn);
                    TextView rear = popupView2.findViewById(R.id.rear_tire_value);
                    TextView front = popupView2.findViewById(R.id.front_tire_value);
                    TextView cancel = popupView2.findViewById(R.id.time_cancel_btn);

                    // The dialog shows fixed front and rear sizes; its two buttons go to
                    // CarWashTireGuideListener and CarWashTireSelectListener.
                    rear.setText("235/60R18");
                    front.setText("235/60R18");
                    cancel.setOnClickListener(new CarWashTireGuideListener(this, infoDialog2));
                    text1.setOnClickListener(new CarWashTireSelectListener(this, infoDialog2));
                    DialogHelper.showColoredDialog(0,infoDialog2.getWindow(),infoDialog2);
                    break;
                }
                case 12:
                    serviceSelectDetail = new Intent(this,CustomProductSelectionActivity.class);
                    pickerLauncher.launch(serviceSelectDetail, null);
                    break;
                default:
                    break;
            }

        } else if (view.getId() == R.id.package_service_selection) {
            allowLocationUpdates = false;
            // The third required stop picks the picker: 2 opens destination search, 14 the date
            // wheel, 15 the date wheel or the timetable screen, and 6, 8, 7 or 9 the item pickers
            // once partInput has a value.
            switch (((List<MainRepository.RouteStop>)Utils.serviceRequiredForms().get(Utils.ServiceType)).get(2).ordinal()) {
                case 2:
                    selectedPointIndex = 2;
                    allowLocationUpdates = false;
                    Utils.AddressType = "HISTORY";
                    serviceSelectDetail = new Intent(this, AddressPickerActivity.class);
                    pickerLauncher.launch(serviceSelectDetail, null);
                    break;
                case 14:
                    showDatePicker();
                    break;
                case 15:
                    // Custom visiting, custom delivery and tire use the in-screen date wheel;
                    // other services reset DateAvailability.unavailableDate and open
                    // TimeTableSelectionActivity.
                    if(Utils.ServiceType.equalsIgnoreCase("CUSTOM_VISITING") || Utils.ServiceType.equalsIgnoreCase("custom_delivery") || Utils.ServiceType.equalsIgnoreCase("tire")){
                        showDatePicker();
                    }else{
                        DateAvailability.unavailableDate = null;
                        serviceSelectDetail = new Intent(this, TimeTableSelectionActivity.class);
                        pickerLauncher.launch(serviceSelectDetail, null);
                    }
                    break;
                case 6:
                case 8:
                    // Third-row item pickers need the second row first; an empty partInput shows a
                    // prompt instead.
                    if(TextUtils.isEmpty(partInput.getText())){
                        Utils.showBlackFloatMessage(CarWashActivity.this,"",getString(R.string.pre_part),getColor(R.color.de_black));
                    }else{
                        serviceSelectDetail = new Intent(CarWashActivity.this,PartSelectionActivity.class);
                        pickerLauncher.launch(serviceSelectDetail, null);
                    }
                    break;
                case 7:
                case 9:
                    if(TextUtils.isEmpty(partInput.getText())){
                        Utils.showBlackFloatMessage(CarWashActivity.this,"",getString(R.string.pre_wash),getColor(R.color.de_black));
                    }else{
                        serviceSelectDetail = new Intent(CarWashActivity.this,WashSelectionActivity.class);
                        pickerLauncher.launch(serviceSelectDetail, null);
                    }
                    break;
                default:
                    break;
            }

        } else if (view.getId() == R.id.date_selection) {
            allowLocationUpdates = false;
            // Chauffeur forms reach this row with at most three stops, because onCreate's
            // chauffeur branch runs only when the list has three or fewer, so returning here keeps
            // get(3) from running for them.
            if(Utils.serviceTypeEnum.equals(MainRepository.ServiceType.chauffeur)){
                showDatePicker();
                return;
            }
            // Other services use the fourth stop: 14 opens the date wheel and 15 the timetable
            // screen.
            switch (((List<MainRepository.RouteStop>)Utils.serviceRequiredForms().get(Utils.ServiceType)).get(3).ordinal()) {
                case 14:
                    showDatePicker();
                    break;
                case 15:
                    DateAvailability.unavailableDate = null;
                    serviceSelectDetail = new Intent(this, TimeTableSelectionActivity.class);
                    pickerLauncher.launch(serviceSelectDetail, null);
                    break;
                default:
                    break;
            }

        } else if (view.getId() == R.id.choose_coupon) {
            allowLocationUpdates = false;
            serviceSelectDetail = new Intent(this,CouponSelectionActivity.class);
            pickerLauncher.launch(serviceSelectDetail, null);
        } else if (view.getId() == R.id.cancel_coupon) {

            // Removing a coupon asks first; CouponClearClickListener handles the confirm button
            // and CarWashDismissListener the cancel button.
            AlertDialog.Builder ab = new AlertDialog.Builder(CarWashActivity.this);
            View popupView = LayoutInflater.from(CarWashActivity.this).inflate(R.layout.coupon_remove_dialog, null);
            ab.setView(popupView);
            AlertDialog infoDialog = ab.create();

            TextView confirm = popupView.findViewById(R.id.coupon_cancel_btn);
            TextView cancelBtn = popupView.findViewById(R.id.cancel_btn);

            cancelBtn.setOnClickListener(new CarWashDismissListener(CarWashActivity.this,infoDialog));

            confirm.setOnClickListener(new CouponClearClickListener(CarWashActivity.this,infoDialog));

            DialogHelper.showColoredDialog(0,infoDialog.getWindow(),infoDialog);

        } else if (view.getId() == R.id.current_location) {
            // Requests permission when it is missing, and the answer comes back through
            // onRequestPermissionsResult. With permission, updates start only if the location
            // manager was obtained.
            selectedPointIndex = 0;
            if (!hasLocationPermission()) {
                ActivityCompat.requestPermissions(this,locationPermissions,100);
            } else {
                if (locationManager != null) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                    {
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                        {
                            return;
                        }
                    }
                    requestLocationUpdates();
                }
            }
        } else if (view.getId() == R.id.home_loc) {
            selectedPointIndex = 0;
            // fetchAddress sets this label to the add string when no HOME favourite was found, so
            // this branch opens the editor; Utils.isAddressChange makes onResume reload favourites
            // on return.
            if (homeText.getText().toString().equalsIgnoreCase(getString(R.string.add))) {
                Utils.isAddressChange = true;
                serviceSelectDetail = new Intent(this, FavHomeLocationActivity.class);
                startActivity(serviceSelectDetail);
            } else {
                FavoriteAddress homeaddress = findFavorite("HOME");

                // Favourite coordinates are read with longitude at index 0 and latitude at index
                // 1, and the point is reverse-geocoded like any other pick.
                showLocation(new LatLng((Double) homeaddress.getAddressLocation().getCoordinates().get(1), (Double) homeaddress.getAddressLocation().getCoordinates().get(0)),false);
            }
        }
        else if (view.getId() == R.id.work_loc) {
            selectedPointIndex = 0;
            if (workText.getText().toString().equalsIgnoreCase(getString(R.string.add))) {
                Utils.isAddressChange = true;
                serviceSelectDetail = new Intent(this, FavHomeLocationActivity.class);
                startActivity(serviceSelectDetail);
            } else {
                // The OFFICE favourite is matched like HOME, with the same coordinate order.
                FavoriteAddress workAddress = findFavorite("OFFICE");

                showLocation(new LatLng((Double) workAddress.getAddressLocation().getCoordinates().get(1), (Double) workAddress.getAddressLocation().getCoordinates().get(0)),false);
            }

        }
        else if (view.getId() == R.id.add_point) {
            // Shows the stop row and forgets any earlier stop address.
            addPoint.setVisibility(View.GONE);
            if(removePointBtn.getVisibility() != View.VISIBLE){
                removePointBtn.setVisibility(View.VISIBLE);
                sec_stop_click_lay.setVisibility(View.VISIBLE);
            }
            viaAddress = null;
        } else if (view.getId() == R.id.removePoint) {
            // Hides the stop row, resets the slot to start and removes every stopover key from
            // requestMap; updateFormState then treats the second field as optional for chauffeur.
            addPoint.setVisibility(View.VISIBLE);
            if(removePointBtn.getVisibility() == View.VISIBLE){
                removePointBtn.setVisibility(View.GONE);
                sec_stop_click_lay.setVisibility(View.GONE);
            }
            viaAddress = null;
            selectedPointIndex= 0;
            Utils.requestMap.remove("waypoints");
            Utils.requestMap.remove("stopover_loc");
            Utils.requestMap.remove("stopover_poi");
            Utils.requestMap.remove("stopover_addr");
            // With both ends still set, the start is resolved again to refresh the map.
            if(startAddress != null && destAddress != null){
                showLocation(new LatLng(Double.parseDouble(startAddress.getY()),Double.parseDouble(startAddress.getX())), false);
            }
        } else if (view.getId() == R.id.detail_golf_bill) {
            // Toggles the golf fee dialog built in onCreate.
            if (golfFeeDialog != null) {
                if (golfFeeDialog.isShowing()) {
                    golfFeeDialog.dismiss();
                } else {
                    golfFeeDialog.show();
                }
            }
        }
    }

    /**
     * Binds the views, sets rows, hints and pin icons from the service type's required stops,
     * starts the map and location clients, wires the listeners and the debounced description
     * watcher, and loads favourites. Utils.ServiceType must be set before this runs, because every
     * lookup below is keyed on it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_wash);

        backButton = findViewById(R.id.back_lin_btn);
        carImage = findViewById(R.id.car_image);
        regNumber = findViewById(R.id.reg_number);

        startAddressInput = findViewById(R.id.search_place);
        partInput = findViewById(R.id.part_selection);
        packageInput = findViewById(R.id.package_service_selection);
        serviceSelectBtn = findViewById(R.id.service_select_btn);
        dateSelection = findViewById(R.id.date_selection);
        coupon_view = findViewById(R.id.coupon_view);
        coupon_selcted_view = findViewById(R.id.coupon_selcted_view);
        addressDesc = findViewById(R.id.addr_desc);
        progressView = findViewById(R.id.progressView);
        store_selection_view = findViewById(R.id.part_selection_view);
        golf_selection_view = findViewById(R.id.golf_selection_view);
        red_info_lay = findViewById(R.id.lin_red_info);
        addPoint = findViewById(R.id.add_point);
        serviceChargeName = findViewById(R.id.service_charge_name);
        infoMsg = findViewById(R.id.info_msg);
        sec_stop_click_lay = findViewById(R.id.sec_click_lay);
        bill_detail_view = findViewById(R.id.bill_detail_view);
        startPinIcon = findViewById(R.id.icon_1);
        viaPinIcon = findViewById(R.id.icon_2);
        destPinIcon = findViewById(R.id.icon_3);
        cardHolder = findViewById(R.id.card_name);
        dateFormatter = DateTimeFormat.forPattern("yyyy-MM-dd");

        chooseCoupon = findViewById(R.id.choose_coupon);
        cancelCouponBtn = findViewById(R.id.cancel_coupon);

        currentLocationBtn = findViewById(R.id.current_location);
        lin_3_lay = findViewById(R.id.lin_3_lay);
        indicator = findViewById(R.id.airport_indicator);
        home_loc = findViewById(R.id.home_loc);
        cardNum = findViewById(R.id.card_num);
        work_loc = findViewById(R.id.work_loc);
        homeText = findViewById(R.id.home_text);
        workText = findViewById(R.id.work_text);
        messageText = findViewById(R.id.message);
        removePointBtn = findViewById(R.id.removePoint);

        totalAmount = findViewById(R.id.total_amount);
        grossAmount = findViewById(R.id.gross_amount);
        detailGolfBillBtn = findViewById(R.id.detail_golf_bill);
        messageText.setText("");

        custom_view_visiting = findViewById(R.id.custom_view_visiting);

        airportReturnToggle = findViewById(R.id.airport_return);
        cardChange = findViewById(R.id.cardChange);

        bottomSheet = findViewById(R.id.bottom_sheet);
        formView = findViewById(R.id.form_view);

        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);

        // Hints come from entries 0 to 2 of the required-stop list, so every service type's list
        // needs at least three entries.
        partInput.setHint(Utils.getFormData(CarWashActivity.this,((List<MainRepository.RouteStop>)Utils.serviceRequiredForms().get(Utils.ServiceType)).get(1)));
        startAddressInput.setHint(Utils.getFormData(CarWashActivity.this,((List<MainRepository.RouteStop>)Utils.serviceRequiredForms().get(Utils.ServiceType)).get(0)));
        packageInput.setHint(Utils.getFormData(CarWashActivity.this,((List<MainRepository.RouteStop>)Utils.serviceRequiredForms().get(Utils.ServiceType)).get(2)));


        // With more than three stops, the date row shows the fourth entry's hint and the
        // stop-removal button is hidden.
        if(((List<MainRepository.RouteStop>)Utils.serviceRequiredForms().get(Utils.ServiceType)).size() > 3)
        {
            lin_3_lay.setVisibility(View.VISIBLE);
            dateSelection.setHint(Utils.getFormData(CarWashActivity.this,((List<MainRepository.RouteStop>)Utils.serviceRequiredForms().get(Utils.ServiceType)).get(3)));
            removePointBtn.setVisibility(View.GONE);
        }
        else if(Utils.serviceTypeEnum.equals(MainRepository.ServiceType.chauffeur)){
            sec_stop_click_lay.setVisibility(View.GONE);
            removePointBtn.setVisibility(View.GONE);
            addPoint.setVisibility(View.VISIBLE);
            lin_3_lay.setVisibility(View.VISIBLE);
            dateSelection.setHint(Utils.getFormData(CarWashActivity.this,MainRepository.RouteStop.timetable));
        }
        else{
            sec_stop_click_lay.setVisibility(View.VISIBLE);
            addPoint.setVisibility(View.GONE);
            lin_3_lay.setVisibility(View.GONE);
            removePointBtn.setVisibility(View.GONE);
        }

        // Air fetches the airport list through CarWashResponseCallback and shows the return toggle
        // at position 0, which routes from the start to the airport.
        if (Utils.serviceTypeEnum.equals(MainRepository.ServiceType.air)){
            ApiClients.getClient_long().create(MainApiService.class).getAirportList(SessionPrefs.getAccessToken(CarWashActivity.this)).enqueue(new CarWashResponseCallback(this));
            indicator.setVisibility(View.VISIBLE);
            airportReturnToggle.setCheckedPosition(0);
            serviceChargeName.setText(getString(R.string.air_represent_service));

            Utils.setTextViewMarquee(serviceChargeName);

        }
        else{
            indicator.setVisibility(View.GONE);
        }
        // Listed types other than delivery and chauffeur get for_smooth_service; types in none of
        // these lists keep the layout's text.
        if(Utils.serviceTypeEnum.equals(MainRepository.ServiceType.air) || Utils.serviceTypeEnum.equals(MainRepository.ServiceType.golf) || Utils.serviceTypeEnum.equals(MainRepository.ServiceType.custom_visiting) || Utils.serviceTypeEnum.equals(MainRepository.ServiceType.custom_delivery)){
            infoMsg.setText(getString(R.string.for_smooth_service));
        }
        else if(Utils.serviceTypeEnum.equals(MainRepository.ServiceType.delivery) || Utils.serviceTypeEnum.equals(MainRepository.ServiceType.chauffeur)){
            infoMsg.setText(getString(R.string.char5_origin));
        }
        else if(Utils.serviceTypeEnum.equals(MainRepository.ServiceType.parts) || Utils.serviceTypeEnum.equals(MainRepository.ServiceType.custom) || Utils.serviceTypeEnum.equals(MainRepository.ServiceType.wash)){
            infoMsg.setText(getString(R.string.for_smooth_service));
        }


        // Created before the map is ready because showLocation uses these three objects directly.
        routePath = new PathOverlay();
        viaMarker = new Marker();
        destMarker = new Marker();

        // The order panel starts empty; updateBillViews fills it.
        serviceSelectBtn.setVisibility(View.GONE);
        coupon_selcted_view.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        store_selection_view.setVisibility(View.GONE);
        golf_selection_view.setVisibility(View.GONE);
        bill_detail_view.removeAllViews();


        mapView = findViewById(R.id.map_view);
        // The MapView must receive the activity's lifecycle calls, so onCreate, onStart, onResume,
        // onPause, onSaveInstanceState and onLowMemory are forwarded; getMapAsync calls onMapReady
        // later.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(CarWashActivity.this);

        backButton.setOnClickListener(this);
        startAddressInput.setOnClickListener(this);
        partInput.setOnClickListener(this);
        packageInput.setOnClickListener(this);
        dateSelection.setOnClickListener(this);
        chooseCoupon.setOnClickListener(this);
        cancelCouponBtn.setOnClickListener(this);
        currentLocationBtn.setOnClickListener(this);
        home_loc.setOnClickListener(this);
        work_loc.setOnClickListener(this);
        homeText.setOnClickListener(this);
        workText.setOnClickListener(this);
        addPoint.setOnClickListener(this);
        removePointBtn.setOnClickListener(this);
        serviceSelectBtn.setOnClickListener(this);
        detailGolfBillBtn.setOnClickListener(this);
        cardChange.setOnClickListener(this);

        serviceManager = new MainRepository(CarWashActivity.this);
        if(MainRepository.selectedCar != null){
            regNumber.setText(MainRepository.selectedCar.getRegistrationNumber());
            // Loads the car image with corners rounded by a dimension resource, and warns at once
            // when the device status is not VALID.
            Glide.with(CarWashActivity.this).load(MainRepository.selectedCar.getMasterCarInfo().getCarImg()).apply(RequestOptions.bitmapTransform(new RoundedCorners(Utils.getroundValue(CarWashActivity.this,R.dimen._30sdp)))).into(carImage);
            if(!MainRepository.selectedCar.getDeviceStatus().equalsIgnoreCase("VALID")){
                Utils.showFloatMessage(CarWashActivity.this, getString(R.string.service_unavail), getString(R.string.service_unavail_msg),true);
            }
        }
        addressDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                // Each change cancels the pending check, and afterTextChanged reposts it
                // debounceDelay later, so only the last edit in a burst runs updateFormState. For
                // example, edits at 0, 300 and 600 ms leave one check at about 1600 ms.
                debounceHandler.removeCallbacks(debounceRunnable);
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                lastTextChangeTime = System.currentTimeMillis();
                debounceHandler.postDelayed(debounceRunnable,debounceDelay);
            }
        });
        selectedPointIndex = 0;
        // Every location in a batch goes through showLocation with false, so each one starts a
        // reverse lookup; showLocation's redraw branch stops these updates.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }
                for (Location loc : locationResult.getLocations()) {
                    showLocation(new LatLng(loc.getLatitude(), loc.getLongitude()),false);
                }
            }
        };

        // Loads configuration only when regionPoints is empty; the callback is empty, so nothing
        // here waits for the load.
        if(((ArrayList) MainRepository.regionPoints).size() < 1){
            DataCallback is= new DataCallback() {
                @Override
                public void onLoaded() {
                }
            };
            serviceManager.loadConfig(is);
        }


        // A missing permission is requested now; location updates then start from
        // onRequestPermissionsResult or onStart.
        if (!hasLocationPermission()) {
            ActivityCompat.requestPermissions(this, locationPermissions, 100);
        } else {
            if (locationManager != null) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
            }
        }
        // The custom visiting view is shown only for custom visiting, custom delivery and tire,
        // compared ignoring case.
        if(!Utils.ServiceType.equalsIgnoreCase("custom_visiting") && !Utils.ServiceType.equalsIgnoreCase("custom_delivery") && !Utils.ServiceType.equalsIgnoreCase("tire")){
            custom_view_visiting.setVisibility(View.GONE);
        }
        else{
            custom_view_visiting.setVisibility(View.VISIBLE);
        }


        // Built once with a transparent window background; both the detail button and its own
        // button toggle it.
        AlertDialog.Builder golfDialog = new AlertDialog.Builder(CarWashActivity.this);
        View pv2 = LayoutInflater.from(CarWashActivity.this).inflate(R.layout.golf_fee_dialog, null);
        golfDialog.setView(pv2);
        golfFeeDialog = golfDialog.create();
        golfFeeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView btnX = pv2.findViewById(R.id.golf_conf_btn);

        btnX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (golfFeeDialog != null) {
                    if (golfFeeDialog.isShowing()) {
                        golfFeeDialog.dismiss();
                    } else {
                        golfFeeDialog.show();
                    }
                }
            }
        });

        // Records the service type string under the serviceType key through Utils.updateMap;
        // requestPaymentApi reads a serviceType value from requestMap.
        Utils.updateMap("serviceType", Utils.ServiceType);

        // Pin icons follow the ordinals of the first three required stops, the same ordinals that
        // pick the click handlers' pickers; an ordinal not listed keeps the layout's icon.
        if (((List<MainRepository.RouteStop>)Utils.serviceRequiredForms().get(Utils.ServiceType)).get(0).ordinal() == 0) {
            startPinIcon.setImageResource(R.drawable.pinstart);
        }
        switch (((List<MainRepository.RouteStop>)Utils.serviceRequiredForms().get(Utils.ServiceType)).get(1).ordinal()){
            case 1:
                viaPinIcon.setImageResource(R.drawable.pinvia);
                break;
            case 2:
                viaPinIcon.setImageResource(R.drawable.pindest);
                break;
            case 4:
                viaPinIcon.setImageResource(R.drawable.pin_airport);
                break;
            case 5:
                viaPinIcon.setImageResource(R.drawable.pin__golf);
                break;
            case 6:
            case 8:
            case 12:
            case 13:
                viaPinIcon.setImageResource(R.drawable._icon_color_2);
                break;
            case 7:
            case 9:
                viaPinIcon.setImageResource(R.drawable._icon_color_1);
                break;
            case 10:
                viaPinIcon.setImageResource(R.drawable.icon__tire);
                break;
            default:
                break;
        }
        switch (((List<MainRepository.RouteStop>)Utils.serviceRequiredForms().get(Utils.ServiceType)).get(2).ordinal()){
            case 2:
                destPinIcon.setImageResource(R.drawable.pindest);
                break;
            case 6:
            case 8:
                destPinIcon.setImageResource(R.drawable._icon_color_2);
                break;
            case 7:
            case 9:
                destPinIcon.setImageResource(R.drawable._icon_color_1);
                break;
            case 14:
            case 15:
                destPinIcon.setImageResource(R.drawable._icon_color);
                break;
            default:
                break;
        }

        // Loads favourites so the home and work labels read home, work or add.
        fetchAddress();

        // The sheet cannot be hidden, and its peek height is set to the full display height in
        // pixels.
        bottomSheetBehavior.setHideable(false);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;


        // In onCreate no layout pass has run yet, so these heights are typically zero; the
        // listener below logs the measured height after the first layout and then removes itself.
        Log.e("TAGS", "height is "+formView.getMeasuredHeight()+" he "+formView.getHeight());
        bottomSheetBehavior.setPeekHeight(height);

        formView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.e("TAGS", "height is "+formView.getMeasuredHeight());
                formView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

    }

    /**
     * Platform location callback: shows the location overlay at the fix with its bearing and
     * reverse-geocodes the point. onStop unregisters this listener from the location manager.
     */
    @Override
    public void onLocationChanged(@NonNull Location location) {
        if (naverMap != null) {
            if (location != null) {
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                LocationOverlay locationOverlay = naverMap.getLocationOverlay();
                locationOverlay.setVisible(true);
                locationOverlay.setPosition(latLng);
                locationOverlay.setBearing(location.getBearing());
                showLocation(latLng,false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-reads the service type from Paper's default book on every resume and replaces
        // Utils.ServiceType; the many equalsIgnoreCase calls on it need that value to be non-null.
        Utils.ServiceType = (String) Paper.book().read("ServiceTypeVal");

        mapView.onResume();

        // Set when a favourite editor was opened, so favourites are reloaded once on return;
        // fetchAddress clears the flag.
        if(Utils.isAddressChange){
            fetchAddress();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
        // Starts updates only with both permissions granted, allowLocationUpdates true and a
        // location manager present.
        if (hasLocationPermission() && allowLocationUpdates && locationManager != null) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            requestLocationUpdates();
        }
    }

    /**
     * Splits long text into 2000-character slices for Log.e. Text under 2000 characters is logged
     * once and Log.e's result returned; longer text returns 1. For example, 4500 characters log
     * slices 0–2000, 2000–4000 and 4000–4500, and exactly 4000 characters log a third, empty
     * slice.
     */
    public static int logLongMessage(String tag, String message) {
        int maxLogSize = 2000;
        if (message.length() < maxLogSize) {
            return Log.e(tag, message);
        }
        for (int i = 0; i <= message.length() / maxLogSize; i++) {
            int start = i * maxLogSize;
            int end = (i + 1) * maxLogSize;
            end = end > message.length() ? message.length() : end;
            Log.e(tag, message.substring(start, end));
        }
        return 1;
    }

    /**
     * Returns the last favourite whose type matches ignoring case, or null when none matches or
     * favourites have not loaded yet.
     */
    public FavoriteAddress findFavorite(String favoriteType) {
        FavoriteAddress favoriteAddress = null;
        for (FavoriteAddress favoriteAddress_ : favoriteAddresses) {
            if (favoriteAddress_.getFavoriteType().equalsIgnoreCase(favoriteType)) {
                favoriteAddress = favoriteAddress_;
            }
        }
        return favoriteAddress;
    }

    /**
     * Reloads the user's favourites and updates the home and work labels. The list is cleared
     * before the request, so findFavorite returns null until the response arrives.
     */
    public final void fetchAddress() {
        favoriteAddresses.clear();
        MainApiService api = ApiClients.getClient_long().create(MainApiService.class);

        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", SessionPrefs.getUserId(CarWashActivity.this));
        map.put("mine", Boolean.TRUE);
        api.getCustomer(SessionPrefs.getAccessToken(CarWashActivity.this), map).enqueue(new Callback<CustomerResponse>() {
            @Override
            public void onResponse(Call<CustomerResponse> call, Response<CustomerResponse> response) {

                if (response.isSuccessful()) {
                    CustomerResponse s = response.body();
                    // A body without success shows its message, and a response outside the 2xx
                    // range adds nothing; both still refresh the labels below.
                    if (s.getSuccess()) {
                        if (s.getData().getUserFavoriteLocations() != null) {
                            favoriteAddresses.addAll(s.getData().getUserFavoriteLocations());
                        }
                    }else {
                        Utils.showFloatMessage(CarWashActivity.this, getString(R.string.error), s.getMessage(),true);
                    }
                }
                // Cleared on success and failure alike, so onResume does not fetch again.
                Utils.isAddressChange = false;
                if (findFavorite("HOME") != null) {
                    homeText.setText(getString(R.string.home));
                } else {
                    homeText.setText(getString(R.string.add));
                }

                if (findFavorite("OFFICE") != null) {
                    workText.setText(getString(R.string.work));
                } else {
                    workText.setText(getString(R.string.add));
                }
            }

            // On network failure the labels reflect the list already emptied, so both read add.
            @Override
            public void onFailure(Call<CustomerResponse> call, Throwable t) {
                Utils.isAddressChange = false;
                if (findFavorite("HOME") != null) {
                    homeText.setText(getString(R.string.home));
                } else {
                    homeText.setText(getString(R.string.add));
                }

                if (findFavorite("OFFICE") != null) {
                    workText.setText(getString(R.string.work));
                } else {
                    workText.setText(getString(R.string.add));
                }
            }
        });
    }

    /**
     * Inflates one bill line; any amount of 0 hides its text view. For example,
     * createBillRow(name, 0, 15000, 12000) hides the price, shows the item value and shows 12000
     * struck through.
     */
    public final View createBillRow(String partName, int price, int itemValue, int discount) {

        View customBill = LayoutInflater.from(CarWashActivity.this).inflate(R.layout.custom_bill_view, null, true);

        TextView partTitle = customBill.findViewById(R.id.part_name_custom_bill);
        TextView partPrice = customBill.findViewById(R.id.part_price);
        TextView discountPrice = customBill.findViewById(R.id.wash_discount_price);
        TextView value = customBill.findViewById(R.id.item_price_val);

        if(price == 0){
            partPrice.setVisibility(View.GONE);
        }

        if(itemValue == 0){
            value.setVisibility(View.GONE);

        }

        if(discount == 0){
            discountPrice.setVisibility(View.GONE);
        }


        partPrice.setText(Utils.numberToCurrency(price));
        value.setText(Utils.numberToCurrency(itemValue));
        discountPrice.setText(Utils.numberToCurrency(discount));
        partTitle.setText(partName);

        Utils.setTextViewMarquee(partTitle);
        Utils.setTextViewMarquee(partPrice);
        Utils.setTextViewMarquee(value);
        Utils.setTextViewMarquee(discountPrice);

        // The discount text is always drawn with a strike-through.
        discountPrice.setPaintFlags(discountPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        return customBill;
    }

    /**
     * Needs both fine and coarse location; if either is missing the result is false.
     */
    public final boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(this, locationPermissions[0]) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, locationPermissions[1]) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Resets the order panel while the form is incomplete. The selection rows, bill rows and
     * submit button are hidden, the coupon's selected view is shown and the info message is reset
     * by service type.
     */
    public final void showBasicState() {
        coupon_view.setVisibility(View.GONE);
        coupon_selcted_view.setVisibility(View.VISIBLE);
        red_info_lay.setVisibility(View.VISIBLE);
        store_selection_view.setVisibility(View.GONE);
        serviceSelectBtn.setVisibility(View.GONE);
        golf_selection_view.setVisibility(View.GONE);
        bill_detail_view.removeAllViews();
        if(Utils.serviceTypeEnum.equals(MainRepository.ServiceType.air)){
            infoMsg.setText(getString(R.string.for_smooth_service));
        }
        else if(Utils.serviceTypeEnum.equals(MainRepository.ServiceType.delivery) || Utils.serviceTypeEnum.equals(MainRepository.ServiceType.chauffeur)){
            infoMsg.setText(getString(R.string.char5_origin));
        }
        else{
            infoMsg.setText(getString(R.string.for_smooth_service));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // 2001 is the request code requestLocationUpdates gives the settings resolution. RESULT_OK
        // starts updates with the saved locationRequest, and cancel moves the map to the fallback
        // point through showLocation(null, false).
        if (requestCode == 2001) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    if(ContextCompat.checkSelfPermission(CarWashActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED){
                        Toast.makeText(CarWashActivity.this, getString(R.string.perm_not_grant), Toast.LENGTH_SHORT).show();
                    }else{
                        fusedLocationClient.requestLocationUpdates(locationRequest,locationCallback, Looper.getMainLooper());
                    }
                    break;
                case Activity.RESULT_CANCELED:
                    showLocation(null,false);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onProviderDisabled(@NonNull String provider) {
    }

    @Override
    public void onProviderEnabled(@NonNull String provider) {
    }

    /**
     * Matches the code passed to every requestPermissions call in this class.
     */
    private static final int REQUEST_CODE_LOCATION = 100;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Updates start only when both permissions ended up granted; other request codes go to the
        // base class.
        if (requestCode == REQUEST_CODE_LOCATION) {
            if(hasLocationPermission()) {
                if (locationManager != null) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                    }
                    requestLocationUpdates();
                }
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    /**
     * Stops both location sources, the platform LocationListener registration and the fused
     * callback, when the screen stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        mapView.e();
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        fusedLocationClient.removeLocationUpdates(locationCallback);
    }
}
