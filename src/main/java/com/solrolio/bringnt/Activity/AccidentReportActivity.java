/*
 * Runs an accident report screen where the user attaches photos, gets the device position turned
 * into an address, picks a status, writes a description and posts it all against a service id.
 * Photos come from the camera or the gallery through two activity-result launchers, and each is
 * uploaded on its own through uploadAccidentImage. Location goes from a permission check, through
 * the settings check in startLocationUpdates, to one fused position, a reverse address lookup, and
 * then the end of updates. The images list, the loscationUpdated flag and addressTextView are
 * shared by the click handler and the location callback, and the reply callbacks receive the
 * activity itself. Submit checks photos, address, description length and service id in that order
 * before sending.
 */
package com.solrolio.bringnt.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClients;
import app.api.MainApiService;
import security.BaseActivity;
import app.listener.ItemClickListener;
import app.order.MainRepository;
import app.ui.AccImageAdapter;
import app.utils.FileUtils;
import app.utils.SessionPrefs;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * Clicks on back, relocate and submit are all routed to onClick by view id, while taps in the
 * photo strip go through the adapter's own listener.
 */
public class AccidentReportActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backButton;
    public TextView titleTextView;

    public LocationManager locationManager;
    public FusedLocationProviderClient fusedLocationClient;
    public RecyclerView recyclerView;
    public TextView addressTextView;
    public View progressView;
    public AppCompatSpinner statusSpinner;
    public AccImageAdapter adapter;
    /**
     * This list is handed to the photo adapter and sent as accidentFiles on submit. Back and
     * submit both treat a size above one as holding content, and any "Add" entry is stripped
     * before sending.
     */
    public List<String> images = new ArrayList<>();
    public EditText editText;
    public TextView submitbtn;

    public LocationCallback locationCallback;
    public LocationRequest locationRequest;
    /**
     * The location callback sets this on the first usable position and the relocate button clears
     * it. While it is true, later positions are ignored.
     */
    public boolean loscationUpdated = false;
    /**
     * hasLocationPermission reads indexes 0 and 1, so fine must stay first and coarse second. The
     * same array is the permission request sent under code 100.
     */
    public static final String[] LOCATION_PERMS = {
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
    };

    /**
     * Builds a high-accuracy request every 10000 ms, 5000 ms at the fastest, and asks the settings
     * client whether the device can meet it. Only on success is locationCallback subscribed on the
     * main looper. If the settings fall short but can be resolved, a system dialog is shown under
     * code 2001 and onActivityResult subscribes instead. The request is stored in the field so
     * that path can reuse it.
     */
    public void startLocationUpdates() {
        locationRequest = LocationRequest.create();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(com.google.android.gms.location.LocationRequest.PRIORITY_HIGH_ACCURACY);
        List<LocationRequest> requests = new ArrayList<>();
        if (locationRequest != null) requests.add(locationRequest);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addAllLocationRequests(requests)
                .setAlwaysShow(true);

        SettingsClient client = LocationServices.getSettingsClient(this);
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());
        task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                // All location settings are satisfied. The client can initialize
                // location requests here.
                int permissionCheck = ContextCompat.checkSelfPermission(AccidentReportActivity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION);
                // Only fine location is checked here, so a device holding coarse permission alone
                // gets the toast and no updates.
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(AccidentReportActivity.this,
                            getString(R.string.perm_not_grant), Toast.LENGTH_SHORT).show();
                } else
                    fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
            }
        });

        task.addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Failures that cannot be resolved, and a dialog that fails to launch, end
                // quietly. No updates start, and the address stays empty until relocate is tapped.
                if (e instanceof ResolvableApiException) {
                    // Location settings are not satisfied, but this can be fixed
                    // by showing the user a dialog.
                    try {
                        // Show the dialog by calling startResolutionForResult(),
                        // and check the result in onActivityResult().
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        // Code 2001 is matched in onActivityResult, which subscribes once the user
                        // accepts the dialog.
                        resolvable.startResolutionForResult(AccidentReportActivity.this,
                                2001);
                    } catch (IntentSender.SendIntentException sendEx) {
                        // Ignore the error.
                    }
                }
            }
        });
    }

    public TextView relocButton;

    /**
     * Both fine and coarse must be granted, and a missing one makes the callers request both again
     * under code 100.
     */
    public final boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(this, LOCATION_PERMS[0]) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, LOCATION_PERMS[1]) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                // Confirmation is asked for when the list holds more than one entry or the
                // description has any text. With one entry and an empty box the screen closes at
                // once.
                if (images.size() > 1 || editText.getText().length() > 0) {
                    Utils.showRedDialog(this, getString(R.string.exit_acc_head),
                            getString(R.string.exit_acc_head_msg), getString(R.string.exit), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                } else finish();
                break;
            case R.id.re_loc_btn:
                // Clearing the address makes submit fail the location check until a new address
                // arrives; clearing the flag lets the next fix be resolved.
                addressTextView.setText("");
                loscationUpdated = false;
                // With permission this starts a new settings check and subscription. Without it,
                // permission is requested again under code 100 and onRequestPermissionsResult
                // continues.
                if (hasLocationPermission()) {
                    if (locationManager != null) {
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        startLocationUpdates();
                    }
                } else {
                    ActivityCompat.requestPermissions(this, LOCATION_PERMS, 100);
                }
                break;
            case R.id.submit_btn:
                String errorMsg = null;
                // Checks run in order and only the first failing message is shown. Photos need two
                // or more entries, the address must be non-empty, and the description needs at
                // least 20 characters, so 19 fails. The intent must also have carried a service
                // id.
                if (images == null || images.size() <= 1) {
                    errorMsg = getString(R.string.cond_acc_photo);
                } else if (addressTextView.getText() == null || TextUtils.isEmpty(addressTextView.getText())) {
                    errorMsg = getString(R.string.cond_acc_location);
                } else if (editText.getText() == null || editText.getText().length() < 20) {
                    errorMsg = getString(R.string.cond_acc_desc);
                } else if (serviceId == null) {
                    errorMsg = getString(R.string.cond_acc_servid);
                }

                if (errorMsg != null) {
                    Utils.showFloatMessage(this, "", errorMsg, true);
                } else {
                    MainApiService apiService = ApiClients.getClient_long().create(MainApiService.class);

                    // Removing "Add" leaves only photo entries to send. List.remove drops just the
                    // first matching entry.
                    if (images.contains("Add")) images.remove("Add");

                    // sysId is fixed to "100" here and in fetchOrderCallPrice.
                    HashMap params = MapUtils.createSingleEntryMap("sysId", "100");
                    params.put("callId", serviceId);
                    // The spinner position is mapped back through the same ACCIDENT_LIST that
                    // filled the spinner in onCreate, so both calls must return items in the same
                    // order.
                    String status = (String) Utils.ACCIDENT_LIST(this).get(statusSpinner.getSelectedItemPosition());
                    // With status "Collision" and the text "Rear bumper hit", crashMemo becomes "[
                    // Collision ] Rear bumper hit".
                    String details = "[ " + status + " ] " + editText.getText().toString();
                    params.put("crashMemo", details);
                    String address = addressTextView.getText().toString();
                    params.put("crashAddr", address);
                    // Seconds are always written as 00 in the device's default time zone, so a
                    // report made at 14:37:52 is stamped 14:37:00.
                    params.put("crashTime", DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:00").print(new DateTime()));
                    params.put("accidentFiles", images);
                    // The SessionPrefs access token goes with the call, and the reply is handed to
                    // AccidentReportCallback along with this activity.
                    apiService.reportAccident(SessionPrefs.getAccessToken(this), params).enqueue(new AccidentReportCallback(this));
                }

                break;
        }
    }

    /**
     * Registration happens in a field initializer, which runs at construction and so before the
     * activity starts, as the result API requires. A picked image's URI is turned into a local
     * path and uploaded right away.
     */
    public ActivityResultLauncher<Intent> pickImageLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // With RESULT_OK the result intent is read without a null check, so the
                        // picker must return an intent carrying a URI.
                        Uri imageUri = result.getData().getData();
                        // use the file
                        uploadAccidentImage(AccidentReportActivity.this, FileUtils.getPathFromUri(AccidentReportActivity.this, imageUri));
                    }
                }
            });

    /**
     * If no installed app can handle the pick, nothing is launched and no message is shown.
     */
    public final void openGallery() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        galleryIntent.setType("image/*");
        // Verify original intent will resolve to an activity
        if (galleryIntent.resolveActivity(getPackageManager()) != null) {
            pickImageLauncher.launch(galleryIntent);
        }
    }

    /**
     * The result intent is ignored here. The photo is read back from FileUtils.getAvatarUri(this,
     * false), so whatever starts the camera must have it write to that same URI.
     */
    public ActivityResultLauncher<Intent> takePictureLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Uri imageUri = FileUtils.getAvatarUri(AccidentReportActivity.this,false);
                        uploadAccidentImage(AccidentReportActivity.this, FileUtils.getPathFromUri(AccidentReportActivity.this, imageUri));

                    }
                }
            });

    /**
     * Read from the SERVICEID extra in onCreate. A null value blocks submit with cond_acc_servid.
     */
    public String serviceId;

    /**
     * Wires the views, the photo adapter and locationCallback before location starts, because
     * startLocationUpdates and the later result handlers subscribe that callback field.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accident_report);
        findViews();

        Utils.hideKeyboard(AccidentReportActivity.this);

        // Layout manager
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // Setup adapter
        adapter = new AccImageAdapter(this, images, new ItemClickListener() {
            @Override
            public void onItemClick(Object item, int position) {
                // Only a String item equal to "add", in any letter case, opens a photo source, and
                // other items do nothing on tap.
                if (item instanceof String) {
                    String status = (String) item;
                    if (status.equalsIgnoreCase("add")) {
                        // Missing camera or storage permission triggers a request under code 101,
                        // which this class passes to the superclass. The source dialog therefore
                        // appears only on a later tap, once all three permissions are held.
                        String state = Environment.getExternalStorageState();
                        if (!Environment.MEDIA_MOUNTED.equals(state)) {
                            // Show alert message "No storage available"
                            Toast.makeText(AccidentReportActivity.this, R.string.storage_not_available, Toast.LENGTH_SHORT).show();
                        } else {
                            // Check if device has camera
                            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                                // Step 1: Check for permissions
                                if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                                        checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                                        checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                                    // Step 2: Request permissions
                                    ActivityCompat.requestPermissions(AccidentReportActivity.this,
                                            new String[]{
                                                    Manifest.permission.CAMERA,
                                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                            },
                                            101
                                    );
                                } else {
                                    // Step 3: Show image picker dialog
                                    String[] imageSources = {
                                            getString(R.string.photo_from_camera),
                                            getString(R.string.photo_from_storage)
                                    };

                                    AlertDialog.Builder builder = new AlertDialog.Builder(AccidentReportActivity.this);
                                    // The listener gets this activity and receives the chosen row:
                                    // index 0 for camera and index 1 for storage, the order of
                                    // imageSources.
                                    ImagePickerClickListener listener = new ImagePickerClickListener(AccidentReportActivity.this);

                                    builder.setItems(imageSources, listener).show();
                                }
                            } else {
                                // No camera, open gallery
                                openGallery();
                            }
                        }

                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);

        titleTextView.setText(getIntent().getStringExtra("TITLE"));
        serviceId = getIntent().getStringExtra("SERVICEID");

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // Reverse-geocodes only the first usable position. Updates are then removed, so no more
        // arrive until startLocationUpdates or the 2001 result subscribes again.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }
                for (Location location : locationResult.getLocations()) {
                    // The flag makes only the first non-null fix after each start or relocate get
                    // resolved, even when one result holds several locations or a late callback arrives.
                    if (location != null && !loscationUpdated) {
                        loscationUpdated = true;
                        // The address is blanked before the lookup, so submit fails its location
                        // check until the view gets text again.
                        addressTextView.setText("");
                        // Resolve the address of the first fix, then stop the updates
                        MainApiService kakaoService = ApiClients.getKakaoCLient().create(MainApiService.class);
                        HashMap<String, String> params = new HashMap<>();
                        // The lookup takes longitude as x and latitude as y: a position at
                        // latitude 37.5665, longitude 126.978 sends x=126.978 and y=37.5665.
                        params.put("x", String.valueOf(location.getLongitude()));
                        params.put("y", String.valueOf(location.getLatitude()));
                        kakaoService.getAddressValidation(params).enqueue(new AddressSearchCallback(AccidentReportActivity.this));
                        fusedLocationClient.removeLocationUpdates(locationCallback);
                        fusedLocationClient.flushLocations();
                    }
                }
            }
        };

        // This is the same start path used by relocate and by the code 100 result: start when
        // permitted, otherwise request.
        if (hasLocationPermission()) {
            if (locationManager != null) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startLocationUpdates();
            }
        } else {
            ActivityCompat.requestPermissions(this, LOCATION_PERMS, 100);
        }

        backButton.setOnClickListener(this);
        relocButton.setOnClickListener(this);
        submitbtn.setOnClickListener(this);

        // This local variable hides the adapter field, which still holds the photo adapter.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                R.layout.simple_dropdown_item_custom, Utils.ACCIDENT_LIST(this));
        statusSpinner.setAdapter(adapter);
        // The starting color follows whatever enabled state the layout gives the button, so it
        // matches before any typing.
        int color = submitbtn.isEnabled() ? R.color.pure_white : R.color.grey_eee;
        submitbtn.setTextColor(getColor(color));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Any text enables submit, though submit still rejects descriptions under 20
                // characters. Emptying the box disables the button again.
                if (s.length() > 0) {
                    submitbtn.setEnabled(true);
                    submitbtn.setTextColor(getColor(R.color.pure_white));
                } else {
                    submitbtn.setEnabled(false);
                    submitbtn.setTextColor(getColor(R.color.grey_eee));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Do nothing
            }
        });

    }

    /**
     * Must run right after setContentView, since every view field stays null until here. The
     * progress view stays hidden until an upload starts.
     */
    private void findViews() {
        backButton = findViewById(R.id.backBtn);
        titleTextView = findViewById(R.id.service_title);
        addressTextView = findViewById(R.id.textView16);
        relocButton = findViewById(R.id.re_loc_btn);
        statusSpinner = findViewById(R.id.status);
        submitbtn = findViewById(R.id.submit_btn);
        editText = findViewById(R.id.edit_report_desc);
        recyclerView = findViewById(R.id.image_list);
        progressView = findViewById(R.id.progressView);
        progressView.setVisibility(View.GONE);

    }

    /**
     * Handles only the settings dialog result under code 2001. A refusal does nothing, so no
     * position arrives until relocate is tapped. It reuses locationRequest, which
     * startLocationUpdates set before showing the dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2001 && resultCode == Activity.RESULT_OK) {
            int permissionCheck = ContextCompat.checkSelfPermission(AccidentReportActivity.this,
                    Manifest.permission.ACCESS_FINE_LOCATION);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(AccidentReportActivity.this,
                        getString(R.string.perm_not_grant), Toast.LENGTH_SHORT).show();
            } else
                fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
        }
    }

    /**
     * Code 100 resumes the location start once both permissions are held, and a denial ends
     * quietly with no address. All other codes, 101 included, go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 100:
                if (hasLocationPermission()) {
                    if (locationManager != null) {
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        startLocationUpdates();
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Sends one image as a multipart part named "picture" with its file name, and shows the
     * progress view while AccidentImageUploadCallback awaits the reply. A path to a missing file
     * does nothing and leaves progress hidden. A null path makes the File constructor throw
     * NullPointerException.
     */
    public static void uploadAccidentImage(AccidentReportActivity activity, String imageLocalPath) {
        MainApiService apiService = ApiClients.getClient_long().create(MainApiService.class);
        File file = new File(imageLocalPath);
        if (file.exists()) {
            activity.progressView.setVisibility(View.VISIBLE);

            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
            // MultipartBody.Part is used to send also the actual file name
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("picture", file.getName(), requestFile);

            apiService.uploadImage(filePart).enqueue(new AccidentImageUploadCallback(activity));
        }
    }

    /**
     * Posts the final image list as one string together with the service id and the id of
     * MainRepository.selectedCar. That car must be set, or getId() throws NullPointerException.
     * The reply goes to AccidentReportSubmitCallback.
     */
    public static void fetchOrderCallPrice(AccidentReportActivity activity, String finalImages) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sysId", "100");
        params.put("callId", activity.serviceId);
        params.put("deviceId", MainRepository.selectedCar.getId());
        params.put("accidentFiles", finalImages);

        MainApiService apiService = ApiClients.getClient_long().create(MainApiService.class);
        apiService.fetchOrderCallPRICE(SessionPrefs.getAccessToken(activity), params)
                .enqueue(new AccidentReportSubmitCallback(activity));

    }
}
