/*
 * Lets the user manage cars. It checks a Hangul plate number and an owner name as they are typed,
 * looks the car up on the server, shows its specifications and registers it. It also lists
 * registered cars in a drag-reorderable RecyclerView, where row actions open confirmation dialogs
 * (release a shared key, delete, choose the main vehicle) or send the current order to the server.
 * The validPlate flag, set by the text watcher, gates the inquiry and selection buttons. The
 * static showCarInfo and reloadVehicleList take the activity as a parameter and write to its
 * public fields. The list is reloaded and change listening restarted in onResume, and listening is
 * stopped in onPause.
 */
package com.solrolio.bringnt.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClients;
import app.api.MainApiService;
import app.listener.OnItemActionListener;
import app.model.BatteryInfo;
import app.model.CarInfo;
import app.model.VehicleInfo;
import app.order.MainRepository;
import security.BaseActivity;
import touch.ItemMoveCallback;
import app.ui.VehicleAdapter;
import app.utils.SessionPrefs;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Handles clicks for the back, register-select, inquiry and register-car buttons through the
 * single onClick below.
 */
public class VehicleManagementActivity extends BaseActivity implements View.OnClickListener {

    public ImageView backButton;
    public TextView regVehicleCount, vehicleInquiryButton, registerSelectButton;
    public EditText carNumberInput, ownerNameInput;
    public TextView messageText;
    public View progressView;
    public LinearLayout inquiryDetails, ccLayout;
    /**
     * Views of the inquiry result card; showCarInfo fills them and they stay hidden until a lookup
     * succeeds.
     */
    public TextView carModelName, detailedModelName, vehicleYear, driveMethod, carFuel, carGearbox, carTireSize, batterySpec, displacement, vehicleYearHeading, carNumberInquiry, batteryHeading, detailedModelNameHeading;
    public ImageView carImage;
    public ProgressBar progressBar;
    public TextView registerCarButton;
    public RecyclerView vehicleList;
    public TextView noVehicleView;
    public NestedScrollView scrollView;
    /**
     * Matches two or three digits, with an optional "+9" or "09" prefix. The watcher only passes
     * two- or three-character slices, so in practice only the bare digits can match.
     */
    public Pattern digitsPattern = Pattern.compile("^(?:[+0]9)?[0-9]{2,3}$");
    /**
     * Matches exactly one Hangul jamo or syllable. Because "|" inside brackets is literal, a
     * single "|" also matches.
     */
    public Pattern hangulCharPattern = Pattern.compile("^[ㄱ-ㅎ|ㅏ-ㅣ|가-힣]{1}$");
    /**
     * Two Hangul syllables, used for the leading region part of 9- and 10-character plates.
     */
    public Pattern hangulPairPattern = Pattern.compile("^[가-힣]{2}$");
    /**
     * Four digits for the plate's trailing serial. The optional prefix cannot fit in the
     * four-character slice it is given.
     */
    public Pattern fourDigitPattern = Pattern.compile("^(?:[+0]9)?[0-9]{4}$");

    /**
     * Result of the last plate and owner check, written only by textWatcher. It stays false until
     * a full, well-formed plate and an owner name of two or more characters are entered.
     */
    public boolean validPlate = false;

    public VehicleAdapter adapter;

    /**
     * Backing list handed to VehicleAdapter. Row actions index into it by adapter position, so it
     * must stay in step with what the adapter shows.
     */
    public List<CarInfo> vehicles = new ArrayList<>();

    public static final int DEFAULT_POSITION = 0;
    /**
     * Repository that loads cars and listens for car changes. It is started and stopped from
     * onResume, onPause and reloadVehicleList.
     */
    public MainRepository presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_management);
        // The repository is created before any view lookup, so onResume always finds it set.
        presenter = new MainRepository(this);

        backButton = findViewById(R.id.back_btn);
        regVehicleCount = findViewById(R.id.reg_vihicle_count);
        vehicleInquiryButton = findViewById(R.id.vehicle_inquiry);
        registerSelectButton = findViewById(R.id.register_select);
        carNumberInput = findViewById(R.id.car_number);
        ownerNameInput = findViewById(R.id.owner_name);
        messageText = findViewById(R.id.message);
        progressView = findViewById(R.id.progressView);
        inquiryDetails = findViewById(R.id.vehicle_inquiry_details);
        carImage = findViewById(R.id.car_image);
        progressBar = findViewById(R.id.progress_bar);
        progressBar = findViewById(R.id.progress_bar);


        carNumberInquiry = findViewById(R.id.car_number_inquiry);
        carModelName = findViewById(R.id.car_model_name);
        detailedModelName = findViewById(R.id.detailed_model_name);
        displacement = findViewById(R.id.displacement);
        vehicleYearHeading = findViewById(R.id.vehicle_year_heading);
        vehicleYear = findViewById(R.id.vehichle_year);
        driveMethod = findViewById(R.id.drive_method);
        carFuel = findViewById(R.id.car_fuel);
        carGearbox = findViewById(R.id.car_gearbox);
        carTireSize = findViewById(R.id.car_tire_size);
        batterySpec = findViewById(R.id.battery_spec);
        ccLayout = findViewById(R.id.cc_linear_lay);
        scrollView = findViewById(R.id.nest_view);
        batteryHeading = findViewById(R.id.battery_heading);
        registerCarButton = findViewById(R.id.register_car_btn);
        detailedModelNameHeading = findViewById(R.id.detailed_model_name_heading);
        noVehicleView = findViewById(R.id.no_vehicle_view);
        vehicleList = findViewById(R.id.vehicle_list);
        // The result card starts hidden and reappears only when showCarInfo runs after a
        // successful inquiry.
        inquiryDetails.setVisibility(View.GONE);

        vehicleList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // Receives row actions from the adapter. Type 1 removes a car (or releases a shared key),
        // type 2 makes a car the main vehicle, and type 3 uploads the list order. Nothing happens
        // for any other action type.
        OnItemActionListener onItemActionListener = new OnItemActionListener() {
            @Override
            public void onItemAction(int position, int actionType) {
                if (actionType == 1) {
                    // Shared cars get a "release shared digital key" dialog instead of the
                    // deletion dialog. Both dialogs use the same red layout.
                    if (vehicles.get(position).getIsShared()) {

                        String title = getString(R.string.release_shared_digital_key);
                        String message = getString(R.string.release_shared_digital_key_description);
                        String confirmText = getString(R.string.release_shared_digital_key);
                        String cancelText = getString(R.string.cancel);
                        // The item is captured now, so the confirm listener acts on this car even
                        // if the list changes while the dialog is open.
                        CarInfo carInfo = vehicles.get(position);


                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VehicleManagementActivity.this);

                        LayoutInflater inflater = LayoutInflater.from(VehicleManagementActivity.this);
                        // The layout is inflated with a null parent because the AlertDialog
                        // supplies its own container when the view is set.
                        View view = inflater.inflate(R.layout.car_dialog_red, null);

                        // Now set this custom view to our AlertDialog builder
                        alertDialogBuilder.setView(view);

                        LinearLayout okButton = view.findViewById(R.id.ok_btn);
                        LinearLayout cancelButton = view.findViewById(R.id.cancel_btn);
                        ImageView carImage = view.findViewById(R.id.car_image);
                        ProgressBar progressBar = view.findViewById(R.id.progress_bar);
                        TextView carNumberInquiry = view.findViewById(R.id.car_number);
                        TextView carModelName = view.findViewById(R.id.car_model_name);
                        TextView dialogHeading = view.findViewById(R.id.dialog_heading);
                        TextView dialogSubText = view.findViewById(R.id.dialog_subtext);
                        TextView okButtonText = view.findViewById(R.id.ok_btn_text);
                        TextView cancelButtonText = view.findViewById(R.id.cancel_btn_text);
                        TextView dialog_alerttext = view
                                .findViewById(R.id.dialog_alerttext);

                        // The alert line is only relevant to deletion, so it is always hidden for
                        // the share-release dialog.
                        dialog_alerttext.setVisibility(View.GONE);

                        dialogHeading.setText(title);
                        dialogSubText.setText(message);
                        okButtonText.setText(confirmText);
                        cancelButtonText.setText(cancelText);
                        carNumberInquiry.setText(carInfo.getRegistrationNumber());
                        // The label reads "brand/car name". getMasterCarInfo() must not be null,
                        // or building the label throws.
                        carModelName.setText(carInfo.getMasterCarInfo().getBrandName()
                                + "/" + carInfo.getMasterCarInfo().getCarName());

                        // The image is hidden before loading. VehicleImageLoadListener gets both
                        // the progress bar and the image view to manage while Glide loads the
                        // picture with corners rounded by the _50sdp dimension.
                        carImage.setVisibility(View.GONE);
                        Glide.with(VehicleManagementActivity.this).load(carInfo.getMasterCarInfo().getCarImg())
                                .listener(new VehicleImageLoadListener
                                        (VehicleManagementActivity.this, progressBar, carImage))
                                .apply(RequestOptions.bitmapTransform((new RoundedCorners(Utils.getroundValue(VehicleManagementActivity.this, R.dimen._50sdp)))))
                                .into(carImage);

                        // Back presses and outside taps cannot close the dialog, so closing is
                        // left to the two button listeners.
                        alertDialogBuilder.setCancelable(false);

                        // Now Let's create the AlertDialog from our builder
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        cancelButton.setOnClickListener(new VehicleDismissListener(VehicleManagementActivity.this, alertDialog));

                        // The confirm button gets the dialog and the captured car, so the listener
                        // can close the dialog and act on that car.
                        okButton.setOnClickListener(new CancelShareClickListener(VehicleManagementActivity.this, alertDialog, carInfo));

                        DialogHelper.showColoredDialog(0, alertDialog.getWindow(), alertDialog);

                    } else {

                        String title = getString(R.string.vehicle_deletion);
                        String message = getString(R.string.vehicle_deletion_msg);
                        String confirmText = getString(R.string.delete);
                        String cancelText = getString(R.string.cancel);
                        // Same dialog as the share branch, but worded for deletion and confirmed
                        // by DeleteCarClickListener.
                        CarInfo carInfo = vehicles.get(position);

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VehicleManagementActivity.this);

                        LayoutInflater inflater = LayoutInflater.from(VehicleManagementActivity.this);
                        View view = inflater.inflate(R.layout.car_dialog_red, null);

                        // Now set this custom view to our AlertDialog builder
                        alertDialogBuilder.setView(view);

                        LinearLayout okButton = view.findViewById(R.id.ok_btn);
                        LinearLayout cancelButton = view.findViewById(R.id.cancel_btn);
                        ImageView carImage = view.findViewById(R.id.car_image);
                        ProgressBar progressBar = view.findViewById(R.id.progress_bar);
                        TextView carNumberInquiry = view.findViewById(R.id.car_number);
                        TextView carModelName = view.findViewById(R.id.car_model_name);
                        TextView dialogHeading = view.findViewById(R.id.dialog_heading);
                        TextView dialogSubText = view.findViewById(R.id.dialog_subtext);
                        TextView okButtonText = view.findViewById(R.id.ok_btn_text);
                        TextView cancelButtonText = view.findViewById(R.id.cancel_btn_text);
                        TextView dialog_alerttext = view
                                .findViewById(R.id.dialog_alerttext);


                        dialogHeading.setText(title);
                        dialogSubText.setText(message);
                        okButtonText.setText(confirmText);
                        cancelButtonText.setText(cancelText);
                        // The extra warning line shows only when the device status equals "VALID",
                        // ignoring case. getDeviceStatus() must be non-null here.
                        dialog_alerttext.setVisibility(carInfo.getDeviceStatus().equalsIgnoreCase(
                                "VALID") ? View.VISIBLE : View.GONE);
                        carNumberInquiry.setText(carInfo.getRegistrationNumber());
                        carModelName.setText(carInfo.getMasterCarInfo().getBrandName()
                                + "/" + carInfo.getMasterCarInfo().getCarName());

                        carImage.setVisibility(View.GONE);
                        Glide.with(VehicleManagementActivity.this).load(carInfo.getMasterCarInfo().getCarImg())
                                .listener(new VehicleImageLoadListener
                                        (VehicleManagementActivity.this, progressBar, carImage))
                                .apply(RequestOptions.bitmapTransform((new RoundedCorners(Utils.getroundValue(VehicleManagementActivity.this, R.dimen._50sdp)))))
                                .into(carImage);

                        alertDialogBuilder.setCancelable(false);

                        // Now Let's create the AlertDialog from our builder
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        cancelButton.setOnClickListener(new VehicleManagementDismissListener(VehicleManagementActivity.this, alertDialog));

                        okButton.setOnClickListener(new DeleteCarClickListener(VehicleManagementActivity.this, alertDialog, carInfo));

                        DialogHelper.showColoredDialog(0, alertDialog.getWindow(), alertDialog);

                    }
                } else if (actionType == 2) {
                    // Main-vehicle dialog. It uses the alert_add_car_dialog layout, which has no
                    // alert-text line.
                    String title = getString(R.string.main_vehicle_setup);
                    String message = getString(R.string.vehicle_main_msg);
                    String confirmText = getString(R.string.choose);
                    String cancelText = getString(R.string.cancel);
                    CarInfo carInfo = vehicles.get(position);

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VehicleManagementActivity.this);


                    LayoutInflater inflater = LayoutInflater
                            .from(VehicleManagementActivity.this);
                    View view = inflater.inflate(R.layout.alert_add_car_dialog, null);

                    // Now set this custom view to our AlertDialog builder
                    alertDialogBuilder.setView(view);

                    LinearLayout okButton = view.findViewById(R.id.ok_btn);
                    LinearLayout cancelButton = view.findViewById(R.id.cancel_btn);
                    ImageView carImage = view.findViewById(R.id.car_image);
                    ProgressBar progressBar = view.findViewById(R.id.progress_bar);
                    TextView carNumberInquiry = view.findViewById(R.id.car_number);
                    TextView carModelName = view.findViewById(R.id.car_model_name);
                    TextView dialogHeading = view.findViewById(R.id.dialog_heading);
                    TextView dialogSubtext = view.findViewById(R.id.dialog_subtext);
                    TextView okButtonText = view.findViewById(R.id.ok_btn_text);
                    TextView cancelButtonText = view.findViewById(R.id.cancel_btn_text);


                    dialogHeading.setText(title);
                    dialogSubtext.setText(message);
                    okButtonText.setText(confirmText);
                    cancelButtonText.setText(cancelText);
                    carNumberInquiry.setText(carInfo.getRegistrationNumber());
                    carModelName.setText(carInfo.getMasterCarInfo().getBrandName()
                            + "/" + carInfo.getMasterCarInfo().getCarName());

                    carImage.setVisibility(View.GONE);
                    Glide.with(VehicleManagementActivity.this).load(carInfo.getMasterCarInfo().getCarImg())
                            .listener(new VehicleImageLoadListener
                                    (VehicleManagementActivity.this, progressBar, carImage))
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(Utils.getroundValue(VehicleManagementActivity.this, R.dimen._50sdp))))
                            .into(carImage);

                    alertDialogBuilder.setCancelable(false);


                    // Now Let's create the AlertDialog from our builder
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    cancelButton.setOnClickListener(new DialogDismissListener2(VehicleManagementActivity.this, alertDialog));

                    // This listener gets the row position rather than the CarInfo, so it acts on
                    // whatever car is at that position when confirm is tapped.
                    okButton.setOnClickListener(new VehicleOrderClickListener(VehicleManagementActivity.this, alertDialog, position));


                    DialogHelper.showColoredDialog(0, alertDialog.getWindow(), alertDialog);

                } else if (actionType == 3) {
                    // Collects car ids in the adapter's current order, e.g. after rows A,B,C are
                    // dragged to C,A,B the list sent is [idC, idA, idB].
                    ArrayList<String> id_lists = new ArrayList<>();
                    for (int i = 0; i < adapter.vehicles.size(); i++) {
                        id_lists.add(adapter.vehicles.get(i).getId());
                    }
                    // The order upload is asynchronous; its reply goes to
                    // VehicleManagementCallback.
                    sendCarOrder(VehicleManagementActivity.this, id_lists);
                }
            }
        };

        // The adapter shares the vehicles list and reports row actions through the listener above.
        adapter = new VehicleAdapter(this, vehicles, onItemActionListener);
        // ItemMoveCallback wraps the adapter so ItemTouchHelper drags can reorder rows.
        ItemMoveCallback callback = new ItemMoveCallback(adapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(this.vehicleList);

        vehicleList.setAdapter(adapter);
        // vehicles is still empty here; real data arrives through DispatchingCallback once
        // onResume calls loadCars.
        adapter.notifyDataSetChanged();
        // Placeholder text shown until the list load finishes.
        messageText.setText(getString(R.string.loading));
        // The inquiry button starts in the disabled gray style; textWatcher turns it blue once
        // validPlate becomes true.
        vehicleInquiryButton.setBackgroundResource(R.drawable.circular_gray_bg);
        vehicleInquiryButton.setTextColor(getColor(R.color.grey_eee));
        backButton.setOnClickListener(this);
        // One watcher serves both fields, because either edit can change whether the plate and
        // name pair is valid.
        ownerNameInput.addTextChangedListener(textWatcher);
        carNumberInput.addTextChangedListener(textWatcher);
        registerSelectButton.setOnClickListener(this);
        vehicleInquiryButton.setOnClickListener(this);
        registerCarButton.setOnClickListener(this);
        vehicleList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Let the parent keep intercepting touch events
                vehicleList.getRootView().getParent().requestDisallowInterceptTouchEvent(false);
                // Returning false leaves the event to the RecyclerView and its ItemTouchHelper, so
                // scrolling and dragging still work.
                return false;
            }
        });
        // Marquee scrolling is enabled on the result fields that can hold long text.
        Utils.setTextViewMarquee(detailedModelName);
        Utils.setTextViewMarquee(displacement);
        Utils.setTextViewMarquee(vehicleYearHeading);
        Utils.setTextViewMarquee(carTireSize);
        Utils.setTextViewMarquee(batteryHeading);
        Utils.setTextViewMarquee(detailedModelNameHeading);
    }

    /**
     * Static so callers holding the activity can send an order. It posts {"orderList": ids} with
     * the session access token, and the call is queued asynchronously.
     */
    public static void sendCarOrder(VehicleManagementActivity deviceActivity, List orderList) {

        MainApiService apiInterface = ApiClients.getClient_long().create(MainApiService.class);
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderList", orderList);
        // Uses the long-timeout client from ApiClients. The reply is handled by
        // VehicleManagementCallback with the activity.
        apiInterface.updateCarOrder(SessionPrefs.getAccessToken(deviceActivity), params).enqueue(new VehicleManagementCallback(deviceActivity));
    }

    /**
     * Re-checks the plate and owner name after every edit of either field, then updates
     * validPlate, the inquiry button style and the result card's visibility.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // If the owner field's text were null, validPlate would keep its previous value.
            if (ownerNameInput.getText() != null) {
                // Needs an owner name of at least two characters and a plate of at least seven
                // characters. This length counts spaces, which are stripped only on the next line.
                if (ownerNameInput.getText().length() > 1 && (carNumberInput.getText() != null) && (carNumberInput.getText().toString() != "") && (carNumberInput.getText().length() >= 7)) {
                    // Spaces are removed first, so "12가 3456" is checked as "12가3456" (length 7).
                    String str = (carNumberInput.getText().toString()).replaceAll(" ", "");

                    // Nine characters means region + 2 digits + 1 Hangul + 4 digits, e.g.
                    // "서울12가3456" splits into "서울" | "12" | "가" | "3456".
                    if (str.length() == 9) {
                        if (!hangulPairPattern.matcher(str.substring(0, 2)).matches() || !digitsPattern.matcher(str.substring(2, 4)).matches() || !hangulCharPattern.matcher(str.substring(4, 5)).matches() || !fourDigitPattern.matcher(str.substring(5, str.length())).matches()) {

                            validPlate = false;

                        } else {
                            validPlate = true;
                        }
                    } else if (str.length() == 10) {

                        // Ten characters means region + 3 digits + 1 Hangul + 4 digits, e.g.
                        // "서울123가4567" splits into "서울" | "123" | "가" | "4567".
                        if (!hangulPairPattern.matcher(str.substring(0, 2)).matches() || !digitsPattern.matcher(str.substring(2, 5)).matches() || !hangulCharPattern.matcher(str.substring(5, 6)).matches() || !fourDigitPattern.matcher(str.substring(6, str.length())).matches()) {

                            validPlate = false;

                        } else {
                            validPlate = true;
                        }
                    } else if (str.length() == 7) {

                        // Seven characters means 2 digits + 1 Hangul + 4 digits, e.g. "12가3456"
                        // splits into "12" | "가" | "3456".
                        if (!digitsPattern.matcher(str.substring(0, 2)).matches() || !hangulCharPattern.matcher(str.substring(2, 3)).matches() || !fourDigitPattern.matcher(str.substring(3, str.length())).matches()) {

                            validPlate = false;

                        } else {
                            validPlate = true;
                        }
                    } else if (str.length() == 8) {

                        // Eight characters means 3 digits + 1 Hangul + 4 digits, e.g. "123가4567"
                        // splits into "123" | "가" | "4567".
                        if (!digitsPattern.matcher(str.substring(0, 3)).matches() || !hangulCharPattern.matcher(str.substring(3, 4)).matches() || !fourDigitPattern.matcher(str.substring(4, str.length())).matches()) {

                            validPlate = false;

                        } else {
                            validPlate = true;
                        }
                    } else {
                        // Any other stripped length (11 or more) is rejected.
                        validPlate = false;
                    }
                } else {
                    // A short owner name or plate marks the input invalid, even if the plate was
                    // valid before.
                    validPlate = false;
                }
            }

            // The button style mirrors validPlate: blue with white text when valid, gray
            // otherwise.
            if (validPlate) {
                vehicleInquiryButton.setBackgroundResource(R.drawable.circular_blue_bg);
                vehicleInquiryButton.setTextColor(getColor(R.color.pure_white));
            } else {
                vehicleInquiryButton.setBackgroundResource(R.drawable.circular_gray_bg);
                vehicleInquiryButton.setTextColor(getColor(R.color.grey_eee));
            }

            // Any edit hides the previous result card, so the card never shows details for a plate
            // different from the input.
            inquiryDetails.setVisibility(View.GONE);
        }
    };


    @Override
    public void onClick(View v) {
        // Branches on the id of the clicked view; each of the four buttons set in onCreate has its
        // own branch.
        if (v.getId() == R.id.back_btn) {
            finish();
        } else if (v.getId() == R.id.register_select) {
            // Opening the selection screen needs the same validity as the inquiry.
            if (validPlate) {
                Intent intent = new Intent(VehicleManagementActivity.this, VehiclerSelectionActivity.class);
                // The plate is passed exactly as typed, including spaces, unlike the inquiry,
                // which strips them.
                intent.putExtra("CAR_NUMBER", carNumberInput.getText().toString());
                intent.putExtra("auth", "bringnt");
                startActivity(intent);
            } else {
                Utils.showFloatMessage(this, getString(R.string.vehicle_wrong_header), getString(R.string.vehicle_wrong_details), true);
            }
        } else if (v.getId() == R.id.vehicle_inquiry) {
            // The progress view is shown and the keyboard hidden before the request, which is
            // asynchronous.
            if (validPlate) {
                progressView.setVisibility(View.VISIBLE);
                Utils.hideKeyboard(this);
                MainApiService apiInterface = ApiClients.getClient_long().create(MainApiService.class);
                HashMap<String, Object> params = new HashMap<>();
                // Plate and owner are sent with all spaces removed, matching the form that passed
                // validation.
                String carNumber = carNumberInput.getText().toString().trim().replaceAll(" ", "");
                String ownerName = ownerNameInput.getText().toString().trim().replaceAll(" ", "");

                params.put("regiNumber", carNumber);
                params.put("ownerName", ownerName);
                // The reply goes to VehicleInquiryCallback, which receives this activity.
                apiInterface.getCarInfo(SessionPrefs.getAccessToken(this), params).enqueue(new VehicleInquiryCallback(this));
            } else {
                // selectedCar is cleared on an invalid inquiry tap, so a later registration cannot
                // reuse a car from an earlier plate.
                selectedCar = null;
                Utils.showFloatMessage(this, getString(R.string.vehicle_wrong_header), getString(R.string.vehicle_wrong_details), true);
            }
        } else if (v.getId() == R.id.register_car_btn) {
            Utils.hideKeyboard(this);


            // Runs only when the user confirms the registration dialog. selectedCar must be
            // non-null by then.
            View.OnClickListener carAddcallback = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainApiService apiInterface = ApiClients.getClient_long().create(MainApiService.class);
                    HashMap<String, Object> params = new HashMap<>();
                    // The car code and the raw allInfo from the inquiry result are sent with the
                    // registration.
                    params.put("carcode", selectedCar.getCarcode());
                    params.put("allInfo", selectedCar.getRawAllInfo());
                    // Only the ends of the typed plate are trimmed here; inner spaces are kept.
                    params.put("registrationNumber", carNumberInput.getText().toString().trim());

                    apiInterface.addCar(SessionPrefs.getAccessToken(VehicleManagementActivity.this), params).enqueue(new VehicleRegistrationCallback(VehicleManagementActivity.this));
                }
            };

            // Shows a confirmation dialog whose confirm action is carAddcallback; nothing is sent
            // until it is tapped.
            Utils.showDialog(this, getString(R.string.vehicle_reg), getString(R.string.may_reg_vehi)  , getString(R.string.registration), carAddcallback);
        }
    }

    /**
     * Car from the last lookup. It is used as the registration source and cleared on an invalid
     * inquiry.
     */
    public VehicleInfo selectedCar;

    /**
     * Fills the result card from vehicleInfo.getAllInfo(), then shows the card. The plate label is
     * taken from the input field as typed, not from the server reply.
     */
    @SuppressLint("SetTextI18n")
    public static void showCarInfo(VehicleManagementActivity deviceActivity, VehicleInfo vehicleInfo) {
        deviceActivity.carNumberInquiry.setText(deviceActivity.carNumberInput.getText().toString());
        // Shown as "vendor / car name" with spaces around the slash, unlike the "brand/name" form
        // used in the list dialogs.
        deviceActivity.carModelName.setText(vehicleInfo.getAllInfo().getCarvender() + " / " + vehicleInfo.getAllInfo().getCarname());
        // Removes the drive and gearbox strings from the submodel, which replaceAll treats as
        // regular expressions. For example, submodel "2.0 2WD 자동" with drive "2WD" and mission
        // "자동" shows as "2.0  " with spaces left behind.
        deviceActivity.detailedModelName.setText(vehicleInfo.getAllInfo().getSubmodel().replaceAll(vehicleInfo.getAllInfo().getDrive(), "").replaceAll(vehicleInfo.getAllInfo().getMission(), ""));
        // Electric cars, by the English or Korean fuel value, hide the displacement row. Any other
        // fuel shows it, e.g. cc 1998 gives "1998cc".
        if (vehicleInfo.getAllInfo().getFuel().equalsIgnoreCase("Electric") || vehicleInfo.getAllInfo().getFuel().equalsIgnoreCase("전기")) {
            deviceActivity.ccLayout.setVisibility(View.GONE);
        } else {
            deviceActivity.ccLayout.setVisibility(View.VISIBLE);
            deviceActivity.displacement.setText(vehicleInfo.getAllInfo().getCc() + "cc");

        }
        deviceActivity.vehicleYear.setText(vehicleInfo.getAllInfo().getCaryear());
        deviceActivity.driveMethod.setText(vehicleInfo.getAllInfo().getDrive());
        deviceActivity.carFuel.setText(vehicleInfo.getAllInfo().getFuel());
        deviceActivity.carGearbox.setText(vehicleInfo.getAllInfo().getMission());
        // Builds "(front) X / (rear) Y" with localized labels, e.g. "(앞) 225/45R17 / (뒤)
        // 225/45R17".
        deviceActivity.carTireSize.setText("(" + deviceActivity.getString(R.string.front) + ") " + vehicleInfo.getAllInfo().getFronttire() + " / (" + deviceActivity.getString(R.string.rear) + ") " + vehicleInfo.getAllInfo().getReartire());
        // Shows the type of the first battery entry, cast to BatteryInfo, or an empty string when
        // the list is null or empty.
        deviceActivity.batterySpec.setText(vehicleInfo.getAllInfo().getBatterylist() != null && vehicleInfo.getAllInfo().getBatterylist().size() > 0 ? ((BatteryInfo) vehicleInfo.getAllInfo().getBatterylist().get(0)).getType() : "");
        deviceActivity.inquiryDetails.setVisibility(View.VISIBLE);
        // The card is made visible first, then VehicleManagementDelayRunnable is posted 900 ms
        // later on the main looper.
        new Handler().postDelayed(new VehicleManagementDelayRunnable(deviceActivity), 900);
        // Hides the old image and shows the spinner before the new load. The load listener gets
        // both views.
        deviceActivity.carImage.setVisibility(View.GONE);
        deviceActivity.progressBar.setVisibility(View.VISIBLE);
        // Loads the full-size car image URL into the result card with the same rounded-corner
        // transform as the dialogs.
        Glide.with(deviceActivity).load(vehicleInfo.getAllInfo().getCarfullurl()).listener(new VehicleImageLoadListener(deviceActivity, deviceActivity.progressBar, deviceActivity.carImage)).apply(RequestOptions.bitmapTransform(new RoundedCorners(Utils.getroundValue(deviceActivity, R.dimen._50sdp)))).into(deviceActivity.carImage);

    }

    /**
     * Static reload that external callers can run. It takes the same stop, listen, load path as
     * onResume, with results going to a new DispatchingCallback.
     */
    public static void reloadVehicleList(VehicleManagementActivity deviceActivity) {
        // Stopping first means listenCarChanges is always preceded by a stop from this activity.
        deviceActivity.presenter.stopListening();
        deviceActivity.presenter.listenCarChanges();
        DispatchingCallback callback = new DispatchingCallback(deviceActivity);
        deviceActivity.presenter.loadCars(callback);
    }

    /**
     * Reloads the car list and restarts change listening every time the screen returns to the
     * foreground, e.g. after returning from the selection screen.
     */
    @Override
    public void onResume() {
        super.onResume();

        // stopListening comes before listenCarChanges here, in the same order reloadVehicleList
        // uses.
        presenter.stopListening();
        presenter.listenCarChanges();
        DispatchingCallback callback = new DispatchingCallback(this);
        presenter.loadCars(callback);
    }

    @Override
    public void onPause() {
        // Listening starts again in onResume.
        presenter.stopListening();
        // Listening is stopped before super.onPause, so no change events are handled while the
        // activity is paused.
        super.onPause();
    }
}
