/*
 * Hosts the web-based sign-up page and receives its result through a JavaScript bridge that calls
 * back into PassCallback. When the bridge delivers verification data, onReceivePassData posts it
 * to the signUp API, copies the returned profile into loginResponse, and signs in to Firebase with
 * the returned custom token. Completion and failure listeners take over from there.
 * openMainActivity reads loginResponse later, so the field must be set first. Every failure path
 * goes through onReceiveError, which shows the message and returns to LoginActivity.
 */
package com.solrolio.bringnt.Activity;

import com.google.firebase.auth.AuthResult;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;
import com.google.firebase.auth.FirebaseAuth;

import java.util.HashMap;
import java.util.concurrent.Executor;

import app.api.ApiClients;
import app.api.IdentityVerifyBridge;
import app.api.MainApiService;
import app.model.UserProfile;
import app.model.UserResponse;
import app.model2.ApiResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import security.BaseActivity;

public class SignupWebView extends BaseActivity implements View.OnClickListener, IdentityVerifyBridge.PassCallback {

    public WebView webView;
    public RelativeLayout progressLayout;
    public ImageView closeBtn;
    /**
     * Stays null until a successful sign-up response arrives; openMainActivity skips the user
     * extras while it is null.
     */
    public UserResponse loginResponse;

    // 가입 완료 후 메인 화면으로 이동
    public static void openMainActivity(SignupWebView activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("auth", "bringnt");
        UserResponse response = activity.loginResponse;
        if (response != null) {
            intent.putExtra("userId", response.getData().getId());
            intent.putExtra("accessToken", activity.loginResponse.getData().getAccessToken());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_web_view);
        closeBtn = findViewById(R.id.close_btn);
        webView = findViewById(R.id.webView);
        progressLayout = findViewById(R.id.sign_up_progress);
        closeBtn.setOnClickListener(this);
        // JavaScript must be on for the page to reach the bridge object registered below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // The page calls into the bridge under the name "flutter_inappwebview", so the page script
        // and this string must use the same name.
        webView.addJavascriptInterface(new IdentityVerifyBridge(webView, progressLayout, this), "flutter_inappwebview");
        webView.loadUrl(Utils.SIGN_UP_URl);
        // Setting any WebViewClient keeps link navigation inside this WebView. Returning the
        // default from shouldOverrideUrlLoading lets every URL load in place.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
    }

    @Override
    public void onReceiveError(String errorMessage){
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("auth", "bringnt");
        startActivity(intent);
        finish();
    }

    @Override
    public void onReceivePassData(HashMap<String, String> passData) {
        MainApiService apiService = ApiClients.getClient_long().create(MainApiService.class);
        // Retrofit runs this callback on the main thread, so the toasts and the activity switches
        // inside it need no thread hop.
        apiService.signUp(passData).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // A missing body or a success flag of false counts as an error and is reported
                // with code E1, while a network or parse failure gets E2.
                if (response.body() != null && response.body().isSuccess()) {
                    Toast.makeText(SignupWebView.this, "회원가입에 성공하였습니다.", Toast.LENGTH_SHORT).show();
                    loginResponse = new UserResponse();
                    UserProfile userProfile = new UserProfile();
                    userProfile.setId(response.body().getData().getId());
                    userProfile.setUserId(response.body().getData().getUserId());
                    userProfile.setAccessToken(response.body().getData().getAccessToken());
                    userProfile.setName(response.body().getData().getName());
                    userProfile.setPhone(response.body().getData().getPhone());
                    userProfile.setCustomToken(response.body().getData().getCustomToken());
                    loginResponse.setData(userProfile);
                    UserResponse signedUpResponse = loginResponse;
                    // Firebase 커스텀 토큰 로그인
                    Task<AuthResult> task = FirebaseAuth.getInstance().signInWithCustomToken(signedUpResponse.getData().getCustomToken());
                    SignupLoginResultListener resultListener = new SignupLoginResultListener(SignupWebView.this, signedUpResponse);
                    Executor executor = TaskExecutors.MAIN_THREAD;
                    task.addOnCompleteListener(executor, resultListener);
                    task.addOnFailureListener(executor, new SignupErrorListener(SignupWebView.this));
                } else {
                    onReceiveError("회원가입에 실패하였습니다.(E1)");
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                onReceiveError("회원가입에 실패하였습니다.(E2)");
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The close button simply finishes, dropping whatever the user had entered on the sign-up
        // page.
        switch (view.getId()){
            case R.id.close_btn:
                finish();
                break;
        }
    }
}
