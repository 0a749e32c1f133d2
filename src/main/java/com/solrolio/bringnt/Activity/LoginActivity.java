/*
 * Runs phone-number sign-in in two steps on one screen. A submit on the phone view posts the
 * digits to the send-code endpoint. On success the returned auth key is saved to preferences, the
 * phone view is swapped for the OTP view, and a three-minute resend countdown starts. Submitting
 * the OTP sends the code with that saved key, and LoginOtpCallback handles the reply. A global
 * layout listener reshapes the input block when the soft keyboard opens or closes, and
 * showAlertDialog routes its main button to resend or sign-up.
 */
package com.solrolio.bringnt.Activity;

import com.google.firebase.auth.AuthResult;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;
import com.google.firebase.auth.FirebaseAuth;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import app.api.ApiClients;
import app.api.MainApiService;
import app.devicelog.DeviceLogManager;
import app.model.UserResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import security.BaseActivity;
import okhttp3.ResponseBody;

/**
 * View callbacks and network callbacks share state through these public fields. Whether
 * loginViewLayout or otpViewLayout is visible tells each callback which step is on screen.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    public static final int REQUEST_NONE = 0;
    public EditText phoneNumberInput, otpCodeInput;
    public TextView submitButton, useAnotherNumberButton, signUpButton, otpSubmitButton, otpResendButton, otpTimerText;
    public LinearLayout otpViewLayout, inputViewLayout, autoLoginFailedView, loginViewLayout;
    public RelativeLayout topViewLayout;

    public GifImageView submitGif , submitGif2;
    public UserResponse loginResponse;
    /**
     * otpCountDownTimer is replaced by each startOtpCountdown call. isTimerRunning is set by the
     * first tick, and isTimerCancelled lets a later tick stop a timer that was not cancelled
     * directly.
     */
    public CountDownTimer otpCountDownTimer;
    public boolean isTimerRunning = false , isTimerCancelled = false;
    /**
     * Starts at -1, which marks that no layout has been applied yet; the keyboard listener
     * compares each new height against this value.
     */
    public int laidOutKeyboardHeight = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        topViewLayout = findViewById(R.id.top_view);
        phoneNumberInput = findViewById(R.id.phone_number);
        inputViewLayout = findViewById(R.id.input_view);
        submitButton = findViewById(R.id.submit_btn);
        submitGif = findViewById(R.id.submit_gif);
        submitGif2 = findViewById(R.id.submit_gif2);
        otpSubmitButton = findViewById(R.id.otp_submit_btn);
        otpViewLayout = findViewById(R.id.otp_view);
        loginViewLayout = findViewById(R.id.login_view);
        autoLoginFailedView = findViewById(R.id.auto_login_faild_view);
        useAnotherNumberButton = findViewById(R.id.use_another_number);
        otpCodeInput = findViewById(R.id.otp_number);
        otpResendButton = findViewById(R.id.otp_resend_btn);
        otpTimerText = findViewById(R.id.timer_otp);
        signUpButton = findViewById(R.id.sign_up_btn);
        // Start on the phone-number step with the failure banner hidden.
        otpViewLayout.setVisibility(View.GONE);
        autoLoginFailedView.setVisibility(View.GONE);
        loginViewLayout.setVisibility(View.VISIBLE);
        // Because the listener is on the root view's tree, keyboardLayoutListener runs after every
        // layout pass of the screen.
        findViewById(R.id.root_view).getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
        submitButton.setOnClickListener(this);
        useAnotherNumberButton.setOnClickListener(this);
        otpSubmitButton.setOnClickListener(this);
        otpResendButton.setOnClickListener(this);
        signUpButton.setOnClickListener(this);

        otpCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The OTP submit stays disabled until at least four characters are typed: "123"
                // disables it and "1234" enables it. The color then follows the enabled state.
                otpSubmitButton.setEnabled(editable.length() >= 4);
                updateOtpButtonColor();
            }
        });

        // None of the overridden methods call super, so the platform watcher's own formatting
        // never runs and this subclass inserts the hyphens itself.
        phoneNumberInput.addTextChangedListener(new PhoneNumberFormattingTextWatcher() {
            private boolean deleting = false;
            private boolean selfChanging = false;
            private int cursorFromEnd;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                // The cursor position is measured from the end so it still holds after hyphens are
                // added in front of it. deleting is true when this edit removes more characters
                // than it adds.
                cursorFromEnd = s.length() - phoneNumberInput.getSelectionStart();
                deleting = before > count;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String digitsOnly = s.toString().replaceAll("[^\\d]", "");
                // setText below re-enters this watcher. selfChanging makes that nested call skip
                // formatting and only clear the flag.
                if (!selfChanging) {
                    String formatted;
                    // Seven or more digits give the 3-4-rest pattern: 01012345678 becomes
                    // 010-1234-5678, which is 13 characters, the length the submit check requires.
                    // Exactly seven digits, 0101234, give 010-1234- with a trailing hyphen.
                    // Formatting is skipped while deleting, so a hyphen removed by backspace stays
                    // removed.
                    if (digitsOnly.length() >= 7 && !deleting) {
                        selfChanging = true;
                        formatted = new StringBuilder()
                                .append(digitsOnly, 0, 3)
                                .append("-")
                                .append(digitsOnly, 3, 7)
                                .append("-")
                                .append(digitsOnly.substring(7))
                                .toString();

                        phoneNumberInput.setText(formatted);
                        // Places the cursor cursorFromEnd characters before the end of the
                        // reformatted text.
                        phoneNumberInput.setSelection(phoneNumberInput.getText().length() - cursorFromEnd);
                    } else if (digitsOnly.length() >= 3 && !deleting) {
                        selfChanging = true;
                        formatted = new StringBuilder()
                                .append(digitsOnly, 0, 3)
                                .append("-")
                                .append(digitsOnly.substring(3))
                                .toString();

                        phoneNumberInput.setText(formatted);
                        phoneNumberInput.setSelection(phoneNumberInput.getText().length() - cursorFromEnd);
                    }
                } else {
                    selfChanging = false;
                }
                // Any edit to the number hides the auto-login failure banner.
                autoLoginFailedView.setVisibility(View.GONE);
            }
        });

        phoneNumberInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The header is hidden while the number field has focus and shown again when focus
                // leaves.
                topViewLayout.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
            }
        });
        updateOtpButtonColor();

        // Callers can open this screen with FAILED_VIEW set to show the auto-login failure banner.
        // The banner hides itself after 5000 ms or on the first edit of the number.
        boolean showFail = getIntent().getBooleanExtra("FAILED_VIEW", false);
        if (showFail) {
            autoLoginFailedView.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            autoLoginFailedView.setVisibility(View.GONE);
                        }
                    });
                }
            }, 5000);
        }
    }

    /**
     * Infers the keyboard height as the root height minus the visible frame height and both system
     * bar heights. For example, a root of 2400 px, a visible frame of 2280 px, a 63 px navigation
     * bar and a 57 px status bar give 0, which selects the hidden-keyboard layout. With the frame
     * shrunk to 1500 px the result is 780, which selects the keyboard layout.
     */
    public ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int navigationBarHeight = 0;
            // A missing dimen resource gives id 0, so that bar is counted as height 0.
            int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0)
                navigationBarHeight = getResources().getDimensionPixelSize(resourceId);

            int statusBarHeight = 0;
            resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0)
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);

            final Rect windowVisibleDisplayFrame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(windowVisibleDisplayFrame);
            final int keyboardHeight = findViewById(R.id.root_view).getRootView().getHeight() - (windowVisibleDisplayFrame.height() + (navigationBarHeight + statusBarHeight));
            // Only a change re-lays the block: new params request another layout pass, which would call this again.
            if (keyboardHeight == laidOutKeyboardHeight) return;
            laidOutKeyboardHeight = keyboardHeight;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // A height of zero or less means no keyboard: show the header and center the input
            // block at weight 0.6.
            if (keyboardHeight <= 0) {
                params.gravity = Gravity.CENTER;
                params.weight = (float) 0.6;
                topViewLayout.setVisibility(View.VISIBLE);
                inputViewLayout.setLayoutParams(params);
                inputViewLayout.requestLayout();
                inputViewLayout.setGravity(Gravity.CENTER);
            } else {
                // With the keyboard open, hide the header and pin the input block to the top with
                // a 50 px margin and full weight.
                params.gravity = Gravity.TOP;
                params.topMargin = 50;
                params.weight = (float) 1.0;
                topViewLayout.setVisibility(View.GONE);
                inputViewLayout.setLayoutParams(params);
                inputViewLayout.requestLayout();
                inputViewLayout.setGravity(Gravity.CENTER_VERTICAL);
            }
        }
    };

    /**
     * Exchanges the custom token from a login response for a Firebase session. Completion goes to
     * LoginResultListener and failure goes to LoginFailureListener, and each is given this
     * activity. data.getData() must not be null, because the token is read from it without a
     * check.
     */
    public static void signInWithToken(LoginActivity activity , UserResponse data) {
        Task<AuthResult> authTask = FirebaseAuth.getInstance().signInWithCustomToken(data.getData().getCustomToken());
        LoginResultListener resultListener = new LoginResultListener(activity , data);
        // Both listeners run on the main executor because they touch the activity.
        Executor mainExecutor = TaskExecutors.MAIN_THREAD;
        authTask.addOnCompleteListener(mainExecutor, resultListener);
        authTask.addOnFailureListener(mainExecutor, new LoginFailureListener(activity));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.submit_btn) {
            // Only exactly 13 characters pass, which is the formatted 3-4-4 length such as
            // 010-1234-5678. Any other length is ignored with no message.
            if (!TextUtils.isEmpty(phoneNumberInput.getText().toString()) && phoneNumberInput.getText().toString().length()==13) {
                // The button is swapped for the progress GIF before the request. The offline
                // branch below and sendAuthCode's callbacks swap it back.
                submitButton.setVisibility(View.GONE);
                submitGif.setVisibility(View.VISIBLE);
                if (Utils.isNetworkAvailable(this)) {
                    sendAuthCode();
                } else {
                    submitButton.setVisibility(View.VISIBLE);
                    submitGif.setVisibility(View.GONE);
                    showAlertDialog(getString(R.string.no_internet), getString(R.string.no_internet_msg),"");
                }
            }
        } else if (view.getId() == R.id.use_another_number) {
            loginViewLayout.setVisibility(View.VISIBLE);
            otpViewLayout.setVisibility(View.GONE);
            // The flag is set first, so a timer whose first tick has not yet marked it running
            // still cancels itself on that tick.
            isTimerCancelled = true;
            if (otpCountDownTimer != null && isTimerRunning) {
                otpCountDownTimer.cancel();
                otpCountDownTimer = null;
                isTimerRunning = false;
            }

        } else if (view.getId() == R.id.otp_submit_btn) {
            // The OTP request sends the typed code without hyphens and the auth key that
            // sendAuthCode saved. If no key has been saved, it is read as null.
            if (Utils.isNetworkAvailable(this)) {
                otpSubmitButton.setVisibility(View.GONE);
                submitGif2.setVisibility(View.VISIBLE);
                MainApiService apiService = ApiClients.getClient_long().create(MainApiService.class);
                HashMap<String, String> requestData = new HashMap<>();
                requestData.put("authCode", otpCodeInput.getText().toString().replaceAll("-",""));
                requestData.put("authKey",   getSharedPreferences("BringANDT",0).getString("AUTH_KEY", null));
                requestData.put("device_type", "android");
                requestData.put("device_version", String.valueOf(Build.VERSION.SDK_INT));
                requestData.put("app_version", "2.6.1");

                Call<ResponseBody> call = apiService.verifyCode(requestData);
                // LoginOtpCallback receives this activity to handle the verify reply.
                call.enqueue(new LoginOtpCallback(this));

            }else {
           showAlertDialog(getString(R.string.no_internet), getString(R.string.no_internet_msg),"");
            }
        } else if (view.getId() == R.id.sign_up_btn) {
            // Sign-up opens SignupTermActivity with the same auth marker that is passed to the
            // main screen.
            Intent intent = new Intent(this, SignupTermActivity.class);
            intent.putExtra("auth", "bringnt");
            startActivity(intent);
        } else if (view.getId() == R.id.otp_resend_btn) {
            if (Utils.isNetworkAvailable(this)) {
                //resend otp
                showAlertDialog(getString(R.string.resend_auth_code), getString(R.string.auth_continue),getString(R.string.resend));
                startOtpCountdown();
            }else {
                showAlertDialog(getString(R.string.no_internet), getString(R.string.no_internet_msg),"");
            }
        }
    }

    /**
     * Posts the phone number without hyphens to the send-code endpoint. It serves both the first
     * submit and a resend from the dialog, so the callbacks choose what to restore by which step
     * is visible.
     */
    public void sendAuthCode() {
        MainApiService apiService = ApiClients.getClient_long().create(MainApiService.class);
        HashMap<String, String> requestData = new HashMap<>();
        requestData.put("phoneNumber", phoneNumberInput.getText().toString().replaceAll("-", ""));
        Call<ResponseBody> call = apiService.sendCode(requestData);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Restore whichever button was swapped for a spinner, judged by the visible step:
                // the phone submit on the login view, the OTP submit on the OTP view.
                if (submitButton.getVisibility() != View.VISIBLE) {
                    if (loginViewLayout.getVisibility() == View.VISIBLE) {
                        submitButton.setVisibility(View.VISIBLE);
                        submitGif.setVisibility(View.GONE);
                    }
                }
                if (otpSubmitButton.getVisibility() != View.VISIBLE) {
                    if (otpViewLayout.getVisibility() == View.VISIBLE) {
                        otpSubmitButton.setVisibility(View.VISIBLE);
                        submitGif2.setVisibility(View.GONE);
                    }
                }
                JSONObject jObject;
                try {
                    // Reads the body, else the error body, else an empty object, so a non-2xx
                    // reply that carries JSON is still parsed.
                    jObject = new JSONObject(response.body() != null ? response.body().string()
                            : response.errorBody() != null ? response.errorBody().string() : "{}");
                    if(jObject.optBoolean("success")){
                        Context context = LoginActivity.this;
                        // The authKey is saved to the same preferences file and key that the OTP
                        // submit reads back.
                        String authKey = jObject.optString("authKey");
                        SharedPreferences.Editor editor = context.getSharedPreferences("BringANDT", 0).edit();
                        editor.putString("AUTH_KEY", authKey);
                        editor.commit();

                        // Only the first send switches to the OTP step and starts the countdown
                        // here. A resend from the OTP view leaves the view as it is.
                        if (otpViewLayout.getVisibility() != View.VISIBLE) {

                            loginViewLayout.setVisibility(View.GONE);
                            otpViewLayout.setVisibility(View.VISIBLE);
                            startOtpCountdown();
                        }
                    }else {
                        // Code 401 offers sign-up through the dialog; other failure codes show
                        // nothing.
                        switch (jObject.optInt("code")){
                            case 401:
                                showAlertDialog(getString(R.string.not_registered), getString(R.string.not_registered_info),getString(R.string.sign_up));
                                break;
                        }
                    }
                } catch (JSONException | IOException e) {
                    // An unparseable or unreadable reply is only logged. The buttons were already
                    // restored above, so the user can retry.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (submitButton.getVisibility() != View.VISIBLE) {
                    if (loginViewLayout.getVisibility() == View.VISIBLE) {
                        submitButton.setVisibility(View.VISIBLE);
                        submitGif.setVisibility(View.GONE);
                    }
                }
                if (otpSubmitButton.getVisibility() != View.VISIBLE) {
                    if (otpViewLayout.getVisibility() == View.VISIBLE) {
                        otpSubmitButton.setVisibility(View.VISIBLE);
                        submitGif2.setVisibility(View.GONE);
                    }
                }
                showAlertDialog(getString(R.string.error), getString(R.string.error_otp),getString(R.string.ok));
            }
        });
    }

    /**
     * Replaces any running countdown with a new 180000 ms one that ticks every second. While it
     * runs, the resend button is disabled and grey. On finish the timer text hides and resend is
     * enabled again.
     */
    public void startOtpCountdown() {
        isTimerCancelled = false;
        if (otpCountDownTimer != null) {
            otpCountDownTimer.cancel();
        }
        otpTimerText.setVisibility(View.VISIBLE);
        otpCountDownTimer = new CountDownTimer(180000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows minutes within the hour and seconds within the minute: 179000 ms gives 2
                // and 59, shown as 02:59.
                String hms = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                otpTimerText.setText(hms);
                isTimerRunning = true;
                // A cancel requested through isTimerCancelled takes effect on the next tick, after
                // that tick's text has been set.
                if(isTimerCancelled){
                    cancel();
                    isTimerRunning = false;

                }
                otpResendButton.setEnabled(false);
                otpResendButton.setTextColor(getColor(R.color.grey_eee));
            }

            @Override
            public void onFinish() {
                cancel();
                otpTimerText.setVisibility(View.GONE);
                otpResendButton.setEnabled(true);
                otpResendButton.setTextColor(getColor(R.color.pure_white));
                isTimerRunning = false;
            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        // Back from the OTP step returns to the phone step instead of leaving the screen.
        if (otpViewLayout.getVisibility() == View.VISIBLE) {
            loginViewLayout.setVisibility(View.VISIBLE);
            otpViewLayout.setVisibility(View.GONE);
        } else {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    /**
     * Opens the main screen and finishes this activity. When a login response is stored, the
     * intent carries the user id and access token, and device logging is tagged with that user id.
     */
    public static void openMainActivity(LoginActivity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("auth", "bringnt");
        // Without a stored loginResponse, the intent carries only the auth marker.
        if (activity.loginResponse != null) {
            intent.putExtra("userId", activity.loginResponse.getData().getId());
            intent.putExtra("accessToken", activity.loginResponse.getData().getAccessToken());

            DeviceLogManager.getInstance(activity.getApplicationContext()).setUser(activity.loginResponse.getData().getId() , "2.6.1");

        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
    /**
     * Works like openMainActivity but targets PermissionAccess.
     */
    public static void openPermissionActivity(LoginActivity activity) {
        Intent intent = new Intent(activity, PermissionAccess.class);
        intent.putExtra("auth", "bringnt");
        if (activity.loginResponse != null) {
            intent.putExtra("userId", activity.loginResponse.getData().getId());
            intent.putExtra("accessToken", activity.loginResponse.getData().getAccessToken());
            DeviceLogManager.getInstance(activity.getApplicationContext()).setUser(activity.loginResponse.getData().getId() , "2.6.1");

        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Shows a non-cancelable custom dialog. An empty buttonText gives a single Close button that
     * only dismisses. Otherwise a cancel button appears, and the main button's action is chosen by
     * comparing buttonText, ignoring case, with the resend and sign_up strings, so callers must
     * pass one of those strings to get an action.
     */
    public final void showAlertDialog(String title ,String message, String buttonText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View customView = LayoutInflater.from(this).inflate(R.layout.alert_dialog, null);
        builder.setView(customView);
        TextView dialogTitleTextView = customView.findViewById(R.id.dialog_heading);
        TextView dialogSubtextTextView = customView.findViewById(R.id.dialog_subtext);
        LinearLayout ok_btn = customView.findViewById(R.id.ok_btn);
        TextView ok_text_btn = customView.findViewById(R.id.ok_btn_text);
        LinearLayout cancel_btn = customView.findViewById(R.id.cancel_btn);
        dialogTitleTextView.setText(title);
        dialogSubtextTextView.setText(message);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        if (TextUtils.isEmpty(buttonText)) {
            ok_text_btn.setText("Close");
            cancel_btn.setVisibility(View.GONE);
        } else {
            cancel_btn.setVisibility(View.VISIBLE);
            ok_text_btn.setText(buttonText);
        }
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(buttonText)) {
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                        // Resend shows the OTP spinner and calls sendAuthCode, whose callbacks
                        // restore the OTP submit button while the OTP view is visible.
                        if(buttonText.equalsIgnoreCase(getString(R.string.resend))) {
                            otpSubmitButton.setVisibility(View.GONE);
                            submitGif2.setVisibility(View.VISIBLE);
                            sendAuthCode();
}else if(buttonText.equalsIgnoreCase(getString(R.string.sign_up))){
                            // Sign-up posts DispatchRunnable2, built with this activity, to the
                            // main looper.
                            new Handler(Looper.getMainLooper()).post(new DispatchRunnable2(LoginActivity.this));
                    }
                }
            }
        });
        // Each dismissal, by either button, restores the phone submit button and hides its
        // spinner. This ends the loading state left by a failed first submit.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                submitButton.setVisibility(View.VISIBLE);
                submitGif.setVisibility(View.GONE);
            }
        });

        Window window = dialog.getWindow();
        DialogHelper.showColoredDialog(REQUEST_NONE, window, dialog);
    }


    /**
     * Keeps the OTP submit color in step with its enabled state: white when enabled, grey when
     * disabled.
     */
    public final void updateOtpButtonColor() {
        otpSubmitButton.setTextColor(otpSubmitButton.isEnabled()
                ? getColor(R.color.pure_white)
                : getColor(R.color.grey_eee));
    }

}
