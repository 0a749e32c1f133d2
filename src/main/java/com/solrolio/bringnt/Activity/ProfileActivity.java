/*
 * Shows the signed-in user's stored name and phone number, and runs account deletion through a
 * chain of full-width, non-cancelable dialogs. The sign-out button opens a warning dialog whose
 * confirm button goes to PhoneNumberDialogListener. requestSignOutAuthCode posts the stored phone
 * number with the stored access token, and SignOutAuthCallback receives the reply.
 * showSignOutAuthCodeDialog, showSignOutSuccessDialog and showSignOutFailedDialog build the
 * code-entry, success and failure dialogs, and the two nested classes are Gson-mapped reply
 * bodies. The dialog and request helpers are static and take the activity as a parameter, so they
 * can be called from anywhere that holds the activity reference.
 */
package com.solrolio.bringnt.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.api.ApiClients;
import app.api.MainApiService;
import app.utils.SessionPrefs;
import com.solrolio.bringnt.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import security.BaseActivity;

public class ProfileActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed as the first argument to WindowHelper.setWindowBackgroundColor by each of the four
     * dialogs built in this class.
     */
    public static final int DEFAULT_FLAG = 0;
    public String message = "";

    public SharedPreferences.Editor prefsEditor;
    public TextView userNameText;
    public TextView userPhoneText;

    /**
     * Reply body for the sign-out code request. Gson fills authKey and success from the JSON keys
     * of the same names, and a key missing from the reply leaves its field null, so getSuccess can
     * return null rather than false.
     */
    public class SignOutAuthCodeModel implements Serializable {

        @SerializedName("authKey")
        @Expose
        private String authKey;

        @SerializedName("success")
        @Expose
        private Boolean success;

        public String getAuthKey() {
            return authKey;
        }

        public Boolean getSuccess() {
            return success;
        }

        public void setSuccess(Boolean success) {
            this.success = success;
        }

    }
    /**
     * Reply body for code verification, mapped the same way from the message and success keys; a
     * missing success key likewise leaves getSuccess returning null.
     */
    public class SignOutAuthVerifyModel implements Serializable {

        @SerializedName("message")
        @Expose
        private String message;

        @SerializedName("success")
        @Expose
        private Boolean success;

        public String getMessage() {
            return message;
        }

        public Boolean getSuccess() {
            return success;
        }

        public void setSuccess(Boolean success) {
            this.success = success;
        }

    }

    /**
     * Asks the server to send a sign-out code to the stored phone number. The body is a
     * single-entry map under the key phoneNumber, and the stored access token goes with it.
     * enqueue returns at once, and SignOutAuthCallback handles the reply when it arrives.
     */
    public static void requestSignOutAuthCode(ProfileActivity context) {

        MainApiService mainApiService = ApiClients.getClient_long().create(MainApiService.class);

        HashMap<String, String> phoneNumber = new HashMap<>();

        phoneNumber.put("phoneNumber", SessionPrefs.getUserPhoneNumber(context));

        mainApiService.sendDeactivateAuthCode(SessionPrefs.getAccessToken(context), phoneNumber)
                .enqueue(new SignOutAuthCallback(context));


    }

    /**
     * Builds the code-entry dialog. PinTextWatcher follows edits in the code field, resend goes to
     * SignOutClickListener, sign-out goes to VerifyCodeClickListener and cancel goes to
     * DialogDismissListener, each constructed with the activity and this dialog.
     */
    public static void showSignOutAuthCodeDialog(ProfileActivity context) {

        Dialog dialog = new Dialog(context);

        dialog.setContentView(R.layout.dialog_signout_auth_code);

        EditText codeText = dialog.findViewById(R.id.edit_code);

        codeText.addTextChangedListener(new PinTextWatcher(context, dialog));

        dialog.findViewById(R.id.button_resend).setOnClickListener(
                new SignOutClickListener(context, dialog)
        );

        dialog.findViewById(R.id.button_sign_out).setOnClickListener(
                new VerifyCodeClickListener(context, dialog)
        );

        dialog.findViewById(R.id.button_cancel).setOnClickListener(
                new DialogDismissListener(context, dialog)
        );

        // With cancel disabled, back presses and outside taps no longer close the dialog, so the
        // user leaves it through its buttons.
        dialog.setCancelable(false);

        // Show Dialog
        dialog.show();
        // Width and height are set after show, on a copy of the window's current attributes, so
        // every other attribute keeps its value and only the size changes to full width and
        // content height.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().setAttributes(layoutParams);

        WindowHelper.setWindowBackgroundColor(
                DEFAULT_FLAG,
                dialog.getWindow()
        );
    }

    public static void showSignOutSuccessDialog(ProfileActivity context, String message) {

        Dialog dialog = new Dialog(context);

        String bodyText = message;

        // A null or empty message falls back to the built-in farewell text below; any other text
        // from the caller is shown unchanged.
        if (bodyText == null || bodyText.isEmpty()) {
            bodyText = "그동안 예시서비스를 이용해 주셔서 감사합니다.\n" +
                    "고객님의 회원 탈퇴가 완료되었습니다.\n" +
                    "앞으로 더욱 좋은 모습으로 찾아뵙겠습니다.";
        }

        dialog.setContentView(R.layout.dialog_signout_common);

        ((TextView) dialog.findViewById(R.id.text_title)).setText(
                context.getText(R.string.sign_out_success_title)
        );

        ((TextView) dialog.findViewById(R.id.text_message)).setText(
                bodyText
        );

        // Confirm is the only button bound here, and it goes to LogoutClickListener instead of a
        // plain dismiss.
        dialog.findViewById(R.id.button_confirm).setOnClickListener(
                new LogoutClickListener(context, dialog));

        dialog.setCancelable(false);

        // Show Dialog
        dialog.show();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().setAttributes(layoutParams);

        WindowHelper.setWindowBackgroundColor(
                DEFAULT_FLAG,
                dialog.getWindow()
        );
    }

    /**
     * Reuses the success layout but turns the title red, gives the confirm button a red rounded
     * background and the close label, and shows a fixed error text.
     */
    public static void showSignOutFailedDialog(ProfileActivity context, String message) {

        Dialog dialog = new Dialog(context);

        dialog.setContentView(R.layout.dialog_signout_common);

        ((TextView) dialog.findViewById(R.id.text_title)).setText(
                context.getText(R.string.sign_out_failed_title)
        );
        ((TextView) dialog.findViewById(R.id.text_title)).setTextColor(
                context.getColor(R.color.alert_red)
        );

        ((TextView) dialog.findViewById(R.id.text_message)).setText(
                "회원 탈퇴 요청 중 오류가 발생했습니다.\n" +
                    "인증번호 확인 후 다시 시도하거나\n " +
                    "고객센터(1234-5678)로 연락해 주세요."
        );

        ((AppCompatButton) dialog.findViewById(R.id.button_confirm))
                .setBackgroundDrawable(context.getDrawable(R.drawable.bg_rect_alert_red_radius_10));

        ((AppCompatButton) dialog.findViewById(R.id.button_confirm)).setText(
                context.getText(R.string.close)
        );

        // Confirm goes to DialogDismissListener here, unlike the success dialog, which binds
        // LogoutClickListener.
        dialog.findViewById(R.id.button_confirm).setOnClickListener(
                new DialogDismissListener(context, dialog)
        );

        dialog.setCancelable(false);

        // Show Dialog
        dialog.show();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().setAttributes(layoutParams);

        WindowHelper.setWindowBackgroundColor(
                DEFAULT_FLAG,
                dialog.getWindow()
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile);

        findViewById(R.id.backArrow).setOnClickListener(this);

        // Editor over the private preferences file named after the package, opened once per
        // creation.
        prefsEditor = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit();

        userNameText = findViewById(R.id.text_user_name);
        userPhoneText = findViewById(R.id.text_user_phone);

        Button signoutButton = findViewById(R.id.button_sign_out);

        // Builds a new warning dialog on each tap. Its sign-out button goes on to
        // PhoneNumberDialogListener and cancel goes to CloseDialogListener, both holding the
        // activity and the dialog, and it uses the same size and background steps as the static
        // dialogs.
        signoutButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Dialog dialog = new Dialog(ProfileActivity.this);

                dialog.setContentView(R.layout.dialog_signout_warning);

                dialog.findViewById(R.id.button_sign_out).setOnClickListener(
                        new PhoneNumberDialogListener(ProfileActivity.this, dialog)
                );

                dialog.findViewById(R.id.button_cancel).setOnClickListener(
                        new CloseDialogListener(ProfileActivity.this, dialog)
                );

                dialog.setCancelable(false);

                // Show Dialog
                dialog.show();
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

                layoutParams.copyFrom(dialog.getWindow().getAttributes());
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

                dialog.getWindow().setAttributes(layoutParams);

                WindowHelper.setWindowBackgroundColor(
                        DEFAULT_FLAG,
                        dialog.getWindow()
                );

            }

        });

        // Name and phone are read from SessionPrefs once per onCreate, so a value changed later
        // shows only after the activity is created again.
        userNameText.setText(
                SessionPrefs.getUserName(ProfileActivity.this)
        );

        userPhoneText.setText(
                SessionPrefs.getUserPhoneNumber(ProfileActivity.this)
        );
    }

    @Override
    public void onClick(View v) {

        // Only the back arrow is registered with this listener, and it finishes the activity; any
        // other id passes through with no effect.
        switch (v.getId()) {

            case R.id.backArrow:
                finish();
                break;

        }

    }

}
