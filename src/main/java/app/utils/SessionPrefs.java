/*
 * Stores and reads the signed-in user's session values in one private SharedPreferences file and
 * derives login state from them. Every method goes through prefs(context), which also remembers an
 * application context in a static field. The context-free checks reach the same file through that
 * field, so they need some earlier call with a non-null context. The per-user notice flag drives
 * the Firebase Messaging topic subscription.
 */
package app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONObject;

/**
 * The login session: user id, access token, phone and name, kept in the "BringANDT" preferences file that the
 * login, permission and notice screens also use.
 */
public class SessionPrefs {
    public static final String PREFS = "BringANDT";

    /**
     * Shared by all calls; every call that passes a non-null context overwrites it.
     */
    private static Context appContext;

    private static SharedPreferences prefs(Context context) {
        // Prefers the application context so the static field does not keep an activity; a null
        // context reuses the cached one.
        if (context != null) appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** For the checks without a context: the app context of any earlier call. */
    private static SharedPreferences prefs() {
        return prefs(appContext);
    }

    public static void saveUserSession(Context context, String userId, String accessToken, String phone) {
        // commit() writes synchronously before returning; saving a session also turns AUTO_LOGIN
        // on.
        prefs(context).edit().putString("USER_ID", userId).putString("ACCESS_TOKEN", accessToken)
                .putString("PHONE_NUMBER", phone).putBoolean("AUTO_LOGIN", true).commit();
    }

    public static void saveUserName(Context context, String name) {
        prefs(context).edit().putString("USER_NAME", name).commit();
    }

    public static void clearSession(Context context) {
        // Only the four session keys are removed; the first-launch flag and per-user notice flags
        // stay, and AUTO_LOGIN is stored as false rather than deleted.
        prefs(context).edit().remove("USER_ID").remove("ACCESS_TOKEN").remove("PHONE_NUMBER").remove("USER_NAME")
                .putBoolean("AUTO_LOGIN", false).commit();
    }

    public static String getAccessToken(Context context) {
        return prefs(context).getString("ACCESS_TOKEN", "");
    }

    public static String getUserId(Context context) {
        return prefs(context).getString("USER_ID", "");
    }

    public static String getUserPhoneNumber(Context context) {
        return prefs(context).getString("PHONE_NUMBER", "");
    }

    public static String getUserName(Context context) {
        return prefs(context).getString("USER_NAME", "");
    }

    /** Set by PermissionAccess once the permissions were asked. */
    public static boolean isFirstLaunch(Context context) {
        return prefs(context).getBoolean("ISFIRSTLAUNCH", false);
    }

    /** Push notices are on unless the user turned them off (NoticeManagement). */
    public static boolean isNoticeEnabled(Context context) {
        // The key includes the current user id, so each user has a separate flag; with no user
        // saved the id part is empty.
        return prefs(context).getBoolean("notice_push_" + getUserId(context), true);
    }

    public static void updateNoticeSubscription(Context context) {
        if (isNoticeEnabled(context)) {
            FirebaseMessaging.getInstance().subscribeToTopic("NOTICE_CLIENT");
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("NOTICE_CLIENT");
        }
    }

    public static boolean isLoggedIn() {
        return !prefs().getString("USER_ID", "").isEmpty();
    }

    public static boolean isAutoLogin() {
        return prefs().getBoolean("AUTO_LOGIN", false);
    }

    public static boolean hasStoredToken() {
        return !prefs().getString("ACCESS_TOKEN", "").isEmpty();
    }

    /** The stored token is a JWT whose "exp" (seconds) has not passed; a token without "exp" does not expire. */
    public static boolean hasValidToken() {
        // The token splits on literal dots; segment 1 is the JWT payload, read as URL-safe Base64.
        String[] parts = prefs().getString("ACCESS_TOKEN", "").split("\\.");
        // An empty or single-segment token is invalid.
        if (parts.length < 2) return false;
        try {
            JSONObject payload = new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP), "UTF-8"));
            // exp is in seconds and is scaled to milliseconds: exp 100 gives 100000, valid only
            // while the current time is below that.
            return !payload.has("exp") || payload.getLong("exp") * 1000L > System.currentTimeMillis();
        } catch (Exception e) {
            // Any Base64, charset or JSON failure makes the token invalid.
            return false;
        }
    }
}
