/*
 * Shows the car of one device and the people it is shared with, and starts sharing it with a new
 * number. onCreate builds a DeviceApiService whose OkHttp interceptor adds the x-access-token
 * header. loadCarInfo then finds the device whose _id equals the deviceId extra and fills the car
 * views and the share list. That list joins registered share users from the server with
 * unregistered numbers kept as a slash-separated string in SharedPreferences, which
 * saveUnregisteredNumber appends to before reloading. Sharing goes through ContactListActivity,
 * answered in onActivityResult, or through checkShareUser; outcomes show in a banner that hides
 * after five seconds.
 */
package com.solrolio.bringnt.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.DeviceApiService;
import app.api.ApiClients;
import app.share.ShareUser;
import app.ui.ShareUserAdapter;
import app.utils.LoadingPopup;
import security.BaseActivity;

import com.solrolio.bringnt.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//  차량 공유 화면 Activity
public class ShareMainActivity extends BaseActivity implements View.OnClickListener {
    
    public RecyclerView recyclerView; // 공유 인원 리스트 recyclerView
    public ShareUserAdapter shareUserAdapter;
    public TextView shareCountTextView;

    
    public TextView noShareUserTextView;
    public String userId; // 사용자 ID
    public String accessToken;
    /**
     * The number submitted for a share check when canSelectContact is false; an empty string sends
     * nothing.
     */
    public String phoneNumber;
    /**
     * When true, the select button opens the contact list; when false, it sends phoneNumber to
     * checkShareUser instead.
     */
    public boolean canSelectContact = true;
    public String deviceId = "";
    /**
     * Set by updateCarInfo and read by showShareDialog, so the dialog shows empty car details
     * until car info has loaded.
     */
    public String carRegNumber = "";
    public String carThumbUrl = "";
    
    public RelativeLayout shareResultView;
    public TextView resultTopTextView;
    public TextView resultBottomTextView;
    /**
     * Recreated on each result message and cleared in onDestroy, so only one hide is pending at a
     * time.
     */
    public Handler resultHandler;
    public TextView selectButton; // 공유 번호 선택 버튼

    public EditText phoneEditText;
    
    public ImageView carImg;
    public ImageView carTextPlaceholder;
    public TextView carNumberTextView;
    public TextView carTypeTextView;

    public DeviceApiService apiService;

    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;

    /**
     * Passed as the mode to getSharedPreferences; the value 0 is Context.MODE_PRIVATE.
     */
    public static final int DEFAULT_MODE = 0;

    /**
     * Stores the registration number and thumbnail URL on the activity for later dialogs, loads
     * the thumbnail into carImg, and swaps the text placeholder for the number and type views.
     */
    public static void updateCarInfo(ShareMainActivity activity, String regNumber, String carType, String carThumbUrl) {
        activity.carRegNumber = regNumber;
        activity.carThumbUrl = carThumbUrl;
        ((RequestBuilder) Glide.with(activity).asDrawable().load(carThumbUrl).fitCenter()).into(activity.carImg);
        activity.carTextPlaceholder.setVisibility(View.GONE);
        activity.carNumberTextView.setVisibility(View.VISIBLE);
        activity.carTypeTextView.setVisibility(View.VISIBLE);
        activity.carNumberTextView.setText(regNumber);
        activity.carTypeTextView.setText(carType);
    }

    /**
     * The count text is formatted with the list size, so three users give share_09 with 3. An
     * empty list shows the no-share text and hides the RecyclerView.
     */
    public static void showShareUsers(ShareMainActivity activity, List<ShareUser> shareUserList) {
        activity.shareCountTextView.setText(activity.getString(R.string.share_09, shareUserList.size()));

        if (shareUserList.size() > 0) {
            activity.noShareUserTextView.setVisibility(View.GONE);
            activity.recyclerView.setVisibility(View.VISIBLE);
        } else {
            activity.noShareUserTextView.setVisibility(View.VISIBLE);
            activity.recyclerView.setVisibility(View.GONE);
        }

        ShareUserAdapter adapter = activity.shareUserAdapter;
        // The adapter's items are replaced in place with the new list, then redrawn.
        adapter.items.clear();
        adapter.items.addAll(shareUserList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the share confirmation popup for one contact, using the car thumbnail and
     * registration number saved by updateCarInfo.
     */
    public static void showShareDialog(ShareMainActivity activity, String userPhone, String userName) {
        LayoutInflater inflater = (LayoutInflater) activity.getBaseContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View shareDialogLayout = inflater.inflate(R.layout.popup_share, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(shareDialogLayout);
        AlertDialog alertDialog = builder.create();
        WindowHelper.setWindowBackgroundColor(0, alertDialog.getWindow());

        String askText = activity.getString(R.string.share_04, userName);
        ((TextView) shareDialogLayout.findViewById(R.id.middleTextView)).setText(askText);

        ((RequestBuilder) Glide.with(activity).load(activity.carThumbUrl).fitCenter())
                .into((ImageView) shareDialogLayout.findViewById(R.id.carImageView));
        ((TextView) shareDialogLayout.findViewById(R.id.carRegNumberTextView)).setText(activity.carRegNumber);

        // Puts the first character of the name in the avatar circle; the length check keeps
        // substring from throwing on an empty name.
        if(userName.length() > 0) {
            ((TextView) shareDialogLayout.findViewById(R.id.circleUserNameTextView)).setText(userName.substring(0, 1));
        }

        ((TextView) shareDialogLayout.findViewById(R.id.userNameTextView)).setText(userName);

        // Yes hands the phone, name and dialog to ShareKeyClickListener, and No dismisses the
        // dialog.
        shareDialogLayout.findViewById(R.id.buttonYes).setOnClickListener(new ShareKeyClickListener(activity, userPhone, userName, alertDialog, 1));
        shareDialogLayout.findViewById(R.id.buttonNo).setOnClickListener(
                new DialogDismissClickListener(alertDialog, 17));

        alertDialog.show();
    }

    /**
     * Shows the unregistered-user message with the number as given, then saves a dash-formatted
     * copy. Eleven digits split 3-4-4 (01012345678 becomes 010-1234-5678) and ten digits split
     * 3-3-4 (0311234567 becomes 031-123-4567). Any other length leaves the builder empty, so only
     * a lone separator is stored, and loadCarInfo skips that empty entry.
     */
    public static void shareWithUnregisteredUser(ShareMainActivity activity, String userPhone) {
        String topText = activity.getString(R.string.share_03);
        String bottomText = activity.getString(R.string.share_01, userPhone, userPhone, userPhone);
        activity.showResultMessage(topText, bottomText);

        // Dashes are stripped first, so the length checks count digits only.
        if (userPhone.contains("-")) {
            userPhone = userPhone.replace("-", "");
        }

        StringBuilder number = new StringBuilder();

        if (userPhone.length() == 11) {
            number.append(userPhone, 0, 3).append("-");
            number.append(userPhone, 3, 7).append("-");
            number.append(userPhone.substring(7));
        } else if (userPhone.length() == 10) {
            number.append(userPhone, 0, 3).append("-");
            number.append(userPhone, 3, 6).append("-");
            number.append(userPhone.substring(6));
        }
        activity.saveUnregisteredNumber(number.toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_main);

        // The preferences file is named after the package; it holds the unregistered numbers under
        // notRegUser_number.
        preferences = getSharedPreferences(getPackageName(), DEFAULT_MODE); // 초기화
        preferencesEditor = preferences.edit();

        userId = getIntent().getStringExtra("userId");
        accessToken = getIntent().getStringExtra("accessToken");        
        deviceId = getIntent().getStringExtra("deviceId");
    
        // OkHttp client, 인터셉터로 모든 요청에 x-access-token 헤더 추가
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Reads the accessToken field each time a request is made, after onCreate has assigned it
        // from the intent.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request r = chain.request();
                Request request = r.newBuilder().addHeader("x-access-token", accessToken).build();
                return chain.proceed(request);
            }
        });

        // Every call on apiService goes through this client and so carries the token header;
        // replies are parsed with Gson.
        Retrofit retrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create()).baseUrl(ApiClients.url("https://devapi.carshare.example/api/v1/"))
                .client(builder.build()).build();
        apiService = retrofit.create(DeviceApiService.class);

        // 결과 메세지 출력 view
        shareResultView = findViewById(R.id.shareResultView);
        resultTopTextView = findViewById(R.id.resultTopTextView);
        resultBottomTextView = findViewById(R.id.resultBottomTextView);
        shareCountTextView = findViewById(R.id.shareCountTextView);

        recyclerView = findViewById(R.id.recyclerView);
        
        shareUserAdapter = new ShareUserAdapter(this, new ShareListener(this));
        
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(shareUserAdapter);

        noShareUserTextView = findViewById(R.id.noShareUserTextView);

        carImg = findViewById(R.id.carImg);
        // Placeholder images stay until updateCarInfo replaces the thumbnail and hides the text
        // placeholder.
        Glide.with(this).load(R.drawable.placeholder_avatar).into(carImg);
        carTextPlaceholder = findViewById(R.id.share_car_text_placeholder);
        Glide.with(this).load(R.drawable.placeholder_text).into(carTextPlaceholder);
        carNumberTextView = findViewById(R.id.carNumber);
        carTypeTextView = findViewById(R.id.carType);

        // Tapping the banner hides it before the five-second timer does.
        shareResultView.setOnClickListener(this);

        selectButton = findViewById(R.id.selectButton);
        selectButton.setOnClickListener(this);

        ShareTextWatcher myTextWatcher = new ShareTextWatcher(this);
        phoneEditText = findViewById(R.id.phoneEditText);
        phoneEditText.addTextChangedListener(myTextWatcher);

        findViewById(R.id.backArrow).setOnClickListener(this);

        // Called last because its callback writes to the views found above.
        loadCarInfo();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backArrow) {
            finish();
        } else if (id == R.id.shareResultView) {
            shareResultView.setVisibility(View.GONE);
        } else if (id == R.id.selectButton) {
            if (canSelectContact) {
                // A loading popup covers the screen while the contact list opens, and the request
                // code 3399 is the one onActivityResult checks.
                LoadingPopup.show(getApplicationContext(), "", getWindow().getDecorView().getRootView());

                Intent intent = new Intent(this, ContactListActivity.class);
                intent.putExtra("auth", "bringnt");
                intent.putExtra("deviceId", deviceId);
                intent.putExtra("accessToken", accessToken);
                startActivityForResult(intent, 3399);
            } else {
                // Closes the soft keyboard, if a view has focus, before the check is sent.
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                if (!phoneNumber.equals("")) {
                    LoadingPopup.show(getApplicationContext(), "", getWindow().getDecorView().getRootView());

                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("shareUserPhone", phoneNumber);
                    // ShareResponseCallback receives this activity and handles the server's
                    // answer.
                    apiService.checkShareUser(hashMap).enqueue(new ShareResponseCallback(ShareMainActivity.this));
                }
            }
        }
    }

    /**
     * Shows a loading popup and requests the user's registration info for userId. On success it
     * rebuilds the car views and the share list from the matching device.
     */
    public final void loadCarInfo() {
        LoadingPopup.show(getApplicationContext(), "", getWindow().getDecorView().getRootView());
        
        Call<ResponseBody> call = apiService.getCustomerInformationInReg(userId, true);
        
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                // A non-200 code, empty body, success false, empty device list, no matching
                // device or a destroyed screen all leave the screen as it was.
                if (response.code() == 200 && response.body() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        
                        if (jsonObject.getBoolean("success")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            // Devices are read from data.userDeviceList in the JSON body.
                            JSONArray deviceList = data.getJSONArray("userDeviceList");

                            if (deviceList.length() > 0) {
                                // 공유하려는 장치 찾는 작업
                                JSONObject targetDevice = null;
                                
                                // Linear search by _id; the first device with a matching id is
                                // used.
                                for (int i = 0; i < deviceList.length(); i++) {
                                    if (deviceId.equals(deviceList.getJSONObject(i).getString("_id"))) {
                                        targetDevice = deviceList.getJSONObject(i);
                                        break;
                                    }
                                }
                                // The isDestroyed check keeps the callback from touching views
                                // after the activity has gone.
                                if (targetDevice != null && !isDestroyed()) {
                                    // A missing key throws JSONException, which is caught below.
                                    // Because updateCarInfo runs before shareUsers is read, a
                                    // missing shareUsers array leaves the car shown but the list
                                    // unchanged.
                                    String regNumber = targetDevice.getJSONObject("userCarInfo").getString("registrationNumber");
                                    JSONObject carInfo = targetDevice.getJSONObject("masterCarInfo");
                                    String carName = carInfo.getString("carName");
                                    String carThumb = carInfo.getString("carThumb");
                                    
                                    updateCarInfo(ShareMainActivity.this, regNumber, carName, carThumb);
                                    
                                    JSONArray shareUserArray = targetDevice.getJSONArray("shareUsers");
                                    List<ShareUser> shareUserList = new ArrayList<>();


                                    //등록된 사용자 추가
                                    for (int i = 0; i < shareUserArray.length(); i++) {
                                        ShareUser shareUser = new ShareUser();
                                        shareUser.setName(shareUserArray.getJSONObject(i).getString("name"));
                                        shareUser.setPhone(shareUserArray.getJSONObject(i).getString("phone"));
                                        shareUserList.add(shareUser);
                                    }


                                //등록되지 않은 사용자까지 추가
                                String savedNotRequestedNumbers = preferences.getString("notRegUser_number", "");    // 비등록 사용자 목록

                                Log.d("MainService", "getMyInfo: " + savedNotRequestedNumbers);
                                
                                // 비등록 사용자의 정보를 리스트에 추가
                                if (savedNotRequestedNumbers != null && !savedNotRequestedNumbers.equals("")) {
                                    // For example, "010-1234-5678/031-123-4567/" splits into two
                                    // numbers, because split drops trailing empty strings. Any
                                    // empty entries left are skipped by the check below.
                                    String[] numberList = savedNotRequestedNumbers.split("/");

                                    for (String number : numberList) {
                                        if(!number.equals("")){
                                        ShareUser shareUser = new ShareUser();
                                        shareUser.setName(getString(R.string.unregistered_client));
                                        shareUser.setPhone(number);
                                        shareUserList.add(shareUser);
                                        }
                                    }
                                }
                                    
                                    // Registered users come first in the list, followed by the
                                    // stored unregistered numbers.
                                    showShareUsers(ShareMainActivity.this, shareUserList);
                                } } }
                            
                    }  catch (IOException | JSONException ignored) {
                    // Parse and read errors are only printed, so the screen keeps its previous
                    // contents.
                    ignored.printStackTrace();                    
                    }
                }

                // Runs on the UI thread after every response, whatever its code or parse result;
                // the onFailure path runs a different task.
                runOnUiThread(InitTask.TASK_6);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                runOnUiThread(DeferredTask.TASK_6);
            }
        });
    }

    /**
     * Appends the number and a trailing slash to the stored string; apply writes it
     * asynchronously. The same number added twice is stored twice. The input is then cleared, and
     * the reload shows the new entry.
     */
    public final void saveUnregisteredNumber(final String number) {    //  비등록사용자 번호 저장.
        String savedNumbers = preferences.getString("notRegUser_number","");
        String notRegUser = savedNumbers + number + "/";
        preferencesEditor.putString("notRegUser_number", notRegUser);
        preferencesEditor.apply();

        phoneEditText.setText("");

        loadCarInfo();
    }

    /**
     * Kept as one shared instance so pending hides can be cancelled by reference.
     */
    public Runnable hideResultRunnable = new Runnable() {
        @Override
        public void run() {
            shareResultView.setVisibility(View.GONE);
        }
    };

    /**
     * Pending hides are cancelled first so a new message gets its full 5000 ms. A message at 0 s
     * followed by another at 3 s therefore hides at 8 s rather than 5 s.
     */
    public final void showResultMessage(String topText, String bottomText) {
        resultTopTextView.setText(topText);
        resultBottomTextView.setText(bottomText);
        shareResultView.setVisibility(View.VISIBLE);

        if (resultHandler != null) {
            resultHandler.removeCallbacks(hideResultRunnable);
        }

        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one, such as the UI thread.
        resultHandler = new Handler();
        resultHandler.postDelayed(hideResultRunnable, 5000);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        
        // Only results for request code 3399 with RESULT_OK and data are handled. A success shows
        // the share message and reloads the list. notRegUser saves the returned number, and
        // already shows the server message. Any other reason is ignored.
        if (requestCode == 3399 && resultCode == RESULT_OK && intent != null) {
            if (intent.getBooleanExtra("shareSuccess", false)) {
                String userName = intent.getStringExtra("shareUserName");
                String topText = getString(R.string.share_05);
                String bottomText = getString(R.string.share_06, userName);
                showResultMessage(topText, bottomText);
                
                loadCarInfo();
            } else {
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    if (reason.equals("notRegUser")) {
                        String number = intent.getStringExtra("shareUserNumber");
                        String bottomText = getString(R.string.share_01, number, number, number);

                        // The number is stored as received, without the dash formatting applied in
                        // shareWithUnregisteredUser; saving also triggers a reload.
                        saveUnregisteredNumber(number);
                        showResultMessage(getString(R.string.share_03), bottomText);
                    } else if (reason.equals("already")) {
                        String msg = intent.getStringExtra("message");
                        showResultMessage(getString(R.string.share_digital_key), msg);
                    }
                }
            }
        }
    }
    
    //액티비티 종료될때 핸들러 종료
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (resultHandler != null) {
            resultHandler.removeCallbacks(hideResultRunnable);
            resultHandler = null;
        }
    }
}
