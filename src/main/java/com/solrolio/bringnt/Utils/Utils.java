/*
 * Static helpers for an Android service-ordering client: converters that turn card issuer names,
 * service codes, region names and enum values into colors, icons, logo addresses and display
 * labels; builders for custom dialogs and toasts; network checks; and Paper-backed address
 * history. Process-wide mutable state lives in public static fields, chiefly the cart lists and
 * requestMap, which updateMap and addMapToRequest fill and which stays alive for the whole
 * process. getServiceItemName reads order maps whose keys match the groups from returnKeyList. The
 * enum converters switch on ordinal(), so they depend on the declaration order of the
 * MainRepository enums.
 */
package com.solrolio.bringnt.Utils;

import app.utils.SessionPrefs;
import app.utils.UserTimeFormatter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.api.ApiClients;
import app.api.MainApiService;
import app.model.NamedDescription;
import app.model.PlaceSearchResult;
import app.model.Product;
import app.model.ServiceMenuItem;
import app.model.WashOption;
import app.order.MainRepository;

import com.solrolio.bringnt.Activity.DialogHelper;
import com.solrolio.bringnt.Activity.MapUtils;
import com.solrolio.bringnt.R;

import text.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.paperdb.Paper;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import com.google.firebase.Timestamp;

import okhttp3.ResponseBody;

public class Utils {

    public static final String OTA_APP_PACKAGE_NAME = "com.emotionwave.bringota";

    /**
     * CENTER_STRING, XLAT and XLNG are literal tokens meant for string replacement; nothing in
     * this class substitutes them. The zoom of 18.5, the 600x400 size and the roadmap type are
     * fixed in the template, and %7C is the URL-encoded pipe that separates the marker style from
     * its coordinates.
     */
    public static final String STATIC_MAP_URL =
            "https://maps.googleapis.com/maps/api/staticmap?center=CENTER_STRING&markers=color:blue%7CXLAT,XLNG&zoom=18.5&size=600x400&maptype=roadmap&key=YOUR_API_KEY";
    /**
     * Declared as a mutable static rather than a constant, so a change made by any caller is seen
     * by every later reader in the process.
     */
    public static int SPLASH_TIMEOUT = 2000;


    public static Toast unsupportToast;

    public static String appConfig = "appConfig";
    public static String clientConfig = "clientConfig";
    public static boolean ignoreCheckVersionMode = true;
    public static String ServiceType;

    static {
        // Runs once, when the class is first loaded, so the value reflects storage at that moment;
        // later writes to the ServiceTypeVal key do not refresh this field. Only a thrown
        // exception falls back to the empty string; a read that completes stores whatever it
        // returned.
        try {
            ServiceType = Paper.book().read("ServiceTypeVal");
        } catch (Exception e) {
            ServiceType = "";
        }
    }

    public static MainRepository.ServiceType serviceTypeEnum = null;

    public static String AddressType = "";
    public static boolean isAddressChange = false;

    /**
     * Ends with the token query parameter name and its equals sign, so a token string can be
     * appended directly to form the full link.
     */
    public static String mall_link = "http://shop.example/member/app_login.php?token=";
    public static String SIGN_UP_URl = "https://auth.example/auth_main";
    public static String TIRETYPE = "";
    /**
     * Arrays.asList gives fixed-size lists: set() works, but add() or remove() throws
     * UnsupportedOperationException. That holds for all three tire size lists below, which are
     * ordered from smallest to largest.
     */
    public static List<String> TIRE_WIDTH_LIST = Arrays.asList(
            "155", "165", "175", "185", "195", "205", "215", "225", "235", "245", "255", "265", "275", "285"
    );
    public static List<String> TIRE_ASPECT_RATIO_LIST = Arrays.asList(
            "35", "40", "45", "50", "55", "60", "65", "70", "75", "80"
    );
    public static List<String> TIRE_RIM_DIAMETER_LIST = Arrays.asList(
            "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23"
    );
    /**
     * Shared, unsynchronized lists that live for the whole process; in this class only
     * partCartList is changed, through itemPartAddCart, so all three should be touched from one
     * thread.
     */
    public static List<Product> partCartList = new ArrayList<>();
    public static List<Product> tireFrontCartList = new ArrayList<>();
    public static List<Product> tireBackCartList = new ArrayList<>();
    /**
     * Shared order-request state filled through updateMap and addMapToRequest. Nothing in this
     * class clears it, so entries from an earlier request stay until some caller removes them.
     */
    public static HashMap<String, Object> requestMap = new HashMap<>();

    /**
     * Color for a card company name.
     */

    public static int getCardColor(Context context, String brand) {
        switch (brand) {
            case "삼성":
            case "삼성카드":
                return context.getColor(R.color.samsung_card);

            case "신한":
            case "신한카드":
                return context.getColor(R.color.shinhanCardColor);

            case "하나":
            case "하나(외환)":
            case "외환":
            case "KEB하나":
            case "KEB하나카드":
            case "하나카드":
            case "하나은행":
                return context.getColor(R.color.hanaCardColor);

            case "NH":
            case "농협":
            case "NH농협":
            case "농협카드":
            case "NH농협카드":
                return context.getColor(R.color.nhCardColor);

            case "국민":
            case "KB국민카드":
            case "KB국민":
            case "국민카드":
                return context.getColor(R.color.kbCardColor);

            case "롯데":
            case "롯데카드":
                return context.getColor(R.color.lotteCardColor);

            case "BC":
            case "비씨":
            case "BC카드":
            case "비씨카드":
                return context.getColor(R.color.bcCardColor);

            case "우리":
            case "우리카드":
                return context.getColor(R.color.wooriCardColor);

            case "현대":
            case "현대카드":
                return context.getColor(R.color.hyundaiCardColor);

            case "씨티":
            case "CITI":
            case "Citi":
            case "씨티카드":
                return context.getColor(R.color.citiCardColor);

            case "MASTER":
                return context.getColor(R.color.masterCardColor);

            case "VISA":
                return context.getColor(R.color.visaCardColor);

            case "AMEX":
                return context.getColor(R.color.amexCardColor);

            default:
                return context.getColor(R.color.blackColor);
        }
    }

    /**
     * Uses nearly the same aliases as getCardColor, but the bank-name alias that shares the issuer
     * color there maps here to its own pay logo. The default branch returns a user-facing prompt
     * text instead of an image address, so a caller that loads the result as an image gets non-URL
     * text for unknown brands. A null brand throws NullPointerException.
     */
    public static String getCardLogo(String brand) {
        switch (brand) {
            case "MASTER":
                return "https://static.example/images/assets/card_company/master.png";

            case "하나(외환)":
            case "외환":
            case "하나":
            case "KEB하나":
            case "KEB하나카드":
            case "하나카드":
                return "https://static.example/images/assets/card_company/card_hana.png";

            case "KB국민카드":
            case "국민":
            case "KB국민":
            case "국민카드":
                return "https://static.example/images/assets/card_company/card_kb.png";

            case "NH농협카드":
            case "NH":
            case "농협":
            case "NH농협":
            case "농협카드":
                return "https://static.example/images/assets/card_company/card_nh.png";

            case "BC":
            case "비씨":
            case "BC카드":
            case "비씨카드":
                return "https://static.example/images/assets/card_company/card_bc.png";

            case "롯데":
            case "롯데카드":
                return "https://static.example/images/assets/card_company/card_lotte.png";

            case "삼성":
            case "삼성카드":
                return "https://static.example/images/assets/card_company/card_samsung.png";

            case "신한":
            case "신한카드":
                return "https://static.example/images/assets/card_company/card_shinhan.png";

            case "씨티":
            case "CITI":
            case "Citi":
            case "씨티카드":
                return "https://static.example/images/assets/card_company/card_citi.png";

            case "우리":
            case "우리카드":
                return "https://static.example/images/assets/card_company/card_woori.png";

            case "현대":
            case "현대카드":
                return "https://static.example/images/assets/card_company/card_hyundai.png";

            case "AMEX":
                return "https://static.example/images/assets/card_company/american_express.png";

            case "VISA":
                return "https://static.example/images/assets/card_company/visa.png";

            case "하나은행":
                return "https://static.example/images/assets/card_company/card_hana_pay.png";

            default:
                return "결제 수단을 등록해주세요.";
        }
    }

    /**
     * date must be a Timestamp, otherwise the cast throws ClassCastException; only ParseException
     * is caught, and that case returns "". Formatting and reparsing with a seconds-only pattern
     * drops the milliseconds: 12:30:45.678 comes back as 12:30:45.000. Both steps use the default
     * time zone.
     */
    public static String getTimeToSummerizedString(Context context, Object date) {
        Timestamp serverTime = (Timestamp) date;
        String diff = "";
        try {
            UserTimeFormatter userTimeFormatter = new UserTimeFormatter();
            userTimeFormatter.context = context;
            SimpleDateFormat formatter = new SimpleDateFormat("dd/M/yyyy HH:mm:ss");
            SimpleDateFormat f = new SimpleDateFormat("dd/M/yyyy HH:mm:ss");
            String creatDate = formatter.format(serverTime.toDate());
            Date f_date = f.parse(creatDate);
            diff = userTimeFormatter.formatRelative(f_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return diff;
    }

    /**
     * replaceAll takes a regular expression, so the dot in the prefix pattern matches any
     * character; "ServiceType.wash" becomes "wash" before the switch. The delivery group, the
     * insurance group and the default all return the same delivery icon, so an unknown name looks
     * the same as delivery. A null servicename throws NullPointerException.
     */
    public static Drawable serviceIconConverter(Context context, String servicename) {
        servicename = servicename.replaceAll("ServiceType.", "");
        switch (servicename) {
            case "DELIVERY":
            case "delivery":
            case "CUSTOMIZE":
            case "customize":
            case "CUSTOM":
                return context.getDrawable(R.drawable.icon_delivery);

            case "INSU":
            case "INSURANCE":
            case "insurance":
            case "insu":
                return context.getDrawable(R.drawable.icon_delivery);

            case "AIR":
            case "air":
                return context.getDrawable(R.drawable.icon_air);

            case "GOLF":
            case "golf":
                return context.getDrawable(R.drawable.icon_golf);

            case "WASH":
            case "wash":
                return context.getDrawable(R.drawable.icon_wash);

            case "tire":
            case "TIRE":
                return context.getDrawable(R.drawable.icon_tire);

            case "OIL":
            case "oil":
                return context.getDrawable(R.drawable.icon_engine_oil);

            case "PARTS":
            case "parts":
                return context.getDrawable(R.drawable.icon_parts);

            case "custom_delivery":
            case "customDelivery":
            case "CUSTOM_DELIVERY":
                return context.getDrawable(R.drawable.icon_custom_delivery);

            case "custom_visiting":
            case "customVisiting":
            case "CUSTOM_VISITING":
                return context.getDrawable(R.drawable.icon_custom_visiting);

            case "CHAUFFEUR":
            case "chauffeur":
                return context.getDrawable(R.drawable.icon_chauffeur);
            default:
                return context.getDrawable(R.drawable.icon_delivery);
        }
    }

    /**
     * Builds a dialog from the alert_dialog layout. An empty or null okBtn gives a single close
     * button: the cancel button is hidden and the listener is never called. With a label, both
     * buttons show and the ok button calls the listener, if non-null, before dismissing. This
     * method never calls show(); the window and the dialog are handed to
     * DialogHelper.showColoredDialog with 0 as its first argument.
     */
    public static void showDialog(Context context, String title, String message, String okBtn, View.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialog = inflater.inflate(R.layout.alert_dialog, null);
        builder.setView(dialog);
        TextView textView_title = dialog.findViewById(R.id.dialog_heading);
        TextView textView = dialog.findViewById(R.id.dialog_subtext);
        LinearLayout ok_btn = dialog.findViewById(R.id.ok_btn);
        TextView ok_btn_text = dialog.findViewById(R.id.ok_btn_text);
        LinearLayout cancel_btn = dialog.findViewById(R.id.cancel_btn);

        textView_title.setText(title);
        textView.setText(message);

        // With cancelable off, the back button and touches outside do not close the dialog, so
        // only the two buttons in the layout dismiss it.
        builder.setCancelable(false);

        // The views were inflated before create(), and the dialog shows that same view, so the
        // text and visibility set after this point still apply.
        AlertDialog dialog1 = builder.create();

        if (TextUtils.isEmpty(okBtn)) {
            ok_btn_text.setText(context.getString(R.string.close));
            cancel_btn.setVisibility(View.GONE);
        } else {
            cancel_btn.setVisibility(View.VISIBLE);
            ok_btn_text.setText(okBtn);
        }

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button serves as the close button when okBtn is empty, so the label is
                // checked again here to keep a close tap from firing the listener.
                if (!TextUtils.isEmpty(okBtn) && listener != null) {
                    listener.onClick(v);
                }
                dialog1.dismiss();
            }
        });

        dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        DialogHelper.showColoredDialog(0, dialog1.getWindow(), dialog1);

    }

    /**
     * Shows a custom-view toast for LENGTH_LONG, centred and shifted down 40 pixels. brown picks
     * between two rounded background drawables. The heading is hidden for an empty or null message
     * and shown otherwise, so an empty message leaves only the sub text visible. The toast is
     * built on the application context instead of the one passed in.
     */
    public static void showFloatMessage(Context context, String message, String submessage, boolean brown) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.custom_toast, null);
        TextView textView = view.findViewById(R.id.sub_text);
        TextView heading = view.findViewById(R.id.heading);
        LinearLayout layout = view.findViewById(R.id.custom_toast_container);

        if (brown)
            layout.setBackground(context.getDrawable(R.drawable.circular_brown_bg));
        else
            layout.setBackground(context.getDrawable(R.drawable.circular_blue_float_bg));

        textView.setText(submessage);
        heading.setText(message);

        if (TextUtils.isEmpty(message)) {
            heading.setVisibility(View.GONE);
        } else {
            heading.setVisibility(View.VISIBLE);
        }

        Toast toast = new Toast(context.getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 40);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }

    /**
     * Same flow and button rules as showDialog; the only difference is that the ok button
     * background and the title text are tinted with the brown_ba color before the texts are set.
     */
    public static void showRedDialog(Context context, String title, String message, String okBtn, View.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialog = inflater.inflate(R.layout.alert_dialog, null);
        builder.setView(dialog);
        TextView textView_title = dialog.findViewById(R.id.dialog_heading);
        TextView textView = dialog.findViewById(R.id.dialog_subtext);
        LinearLayout ok_btn = dialog.findViewById(R.id.ok_btn);
        TextView ok_btn_text = dialog.findViewById(R.id.ok_btn_text);
        LinearLayout cancel_btn = dialog.findViewById(R.id.cancel_btn);

        // setTint works on the drawable that getBackground returns, so the layout must give the ok
        // button a background or this line throws NullPointerException.
        ok_btn.getBackground().setTint(context.getColor(R.color.brown_ba));
        textView_title.setTextColor(context.getColor(R.color.brown_ba));
        textView_title.setText(title);
        textView.setText(message);

        builder.setCancelable(false);

        AlertDialog dialog1 = builder.create();

        if (TextUtils.isEmpty(okBtn)) {
            ok_btn_text.setText(context.getString(R.string.close));
            cancel_btn.setVisibility(View.GONE);
        } else {
            cancel_btn.setVisibility(View.VISIBLE);
            ok_btn_text.setText(okBtn);
        }

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(okBtn) && listener != null) {
                    listener.onClick(v);
                }
                dialog1.dismiss();
            }
        });

        dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        DialogHelper.showColoredDialog(0, dialog1.getWindow(), dialog1);

    }


    /**
     * Strings are resolved against the given context on each call, so the labels follow its
     * current locale. The result is a new fixed-size list whose order sets each label's position
     * in it.
     */
    public static List<String> ACCIDENT_LIST(Context context) {
        return Arrays.asList(context.getString(R.string.damage_my_car),
                context.getString(R.string.damage_other_car),
                context.getString(R.string.personal_accident),
                context.getString(R.string.no_customer),
                context.getString(R.string.no_more_contact),
                context.getString(R.string.make_mistake),
                context.getString(R.string.etc)
        );
    }

    public static void LogMessage(String title, String logMessage) {
        // Logs the message in chunks of 1000 characters
        for (int i = 0; i <= logMessage.length() / 1000; i++) {
            int start = i * 1000;
            int end = (i + 1) * 1000;
            // Clamps only the end index; the start of each pass is always within the string
            // because the loop bound is the length divided by 1000.
            end = end > logMessage.length() ? logMessage.length() : end;
            Log.e(title, logMessage.substring(start, end));
        }
    }

    /**
     * Builds a full-width, full-height dialog pinned to the top of the screen that lists each
     * entry of MainRepository.regions as a name and description row. It cannot be cancelled by
     * back or outside touch and closes itself after 8000 milliseconds.
     */
    public static void showUnSupportedMessage(Activity context) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.custom_toast_unsupoorted, null);
        LinearLayout table_holder = view.findViewById(R.id.table_holder);

        View itemView;

        // The layout was just inflated, so the only children this can remove are ones the layout
        // file itself declares; the loop below then adds exactly one row per region.
        if (table_holder.getChildCount() > 0) {
            table_holder.removeAllViews();
        }

        for (int i = 0; i < MainRepository.regions.size(); i++) {
            itemView = LayoutInflater.from(context).inflate(R.layout.table_item, null);
            NamedDescription description = MainRepository.regions.get(i);
            TextView nameTextView = itemView.findViewById(R.id.name_val);
            TextView desTextView = itemView.findViewById(R.id.desc_val);
            nameTextView.setText(description.getName());
            desTextView.setText(description.getDesc());
            table_holder.addView(itemView);
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);

        final AlertDialog dialog = builder.create();

        dialog.setCancelable(false);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.show();
        // new Handler() binds to the looper of the calling thread, so this must run on a thread
        // that has one, normally the main thread. The isShowing check means a dialog already
        // closed before the eight seconds end is not dismissed again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        }, 8000);
    }

    public static void getCallPrice(boolean is_year, String app_link) {
    }

    /**
     * Differs from showFloatMessage in two ways: backgroundsource is applied with
     * setBackgroundColor, so it must be a color int and not a drawable or color resource id, and
     * the heading is only hidden for an empty message, never explicitly made visible.
     */
    public static void showBlackFloatMessage(Context context, String message, String submessage, int backgroundsource) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.custom_toast, null);
        TextView textView = view.findViewById(R.id.sub_text);
        TextView heading = view.findViewById(R.id.heading);
        LinearLayout layout = view.findViewById(R.id.custom_toast_container);
        layout.setBackgroundColor(backgroundsource);
        textView.setText(submessage);
        heading.setText(message);

        if (TextUtils.isEmpty(message)) {
            heading.setVisibility(View.GONE);
        }

        Toast toast = new Toast(context.getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 40);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }


    /**
     * Copies every entry of the given map into the shared requestMap through updateMap, so an
     * existing key takes the new value and null values are copied as well. The order of the keys
     * depends on HashMap iteration, which does not matter here since each key is written only
     * once.
     */
    public static void addMapToRequest(HashMap<String, Object> requestMap) {
        for (String key : requestMap.keySet()) {
            updateMap(key, requestMap.get(key));
        }
    }

    /**
     * Builds a new map on each call, keyed by flag-style names, with five services. Each value
     * pairs a number, a ServiceType, a localized label and an icon resource; the meaning of the
     * leading number and the trailing boolean is defined by ServiceMenuItem.
     */
    public static HashMap<String, ServiceMenuItem> allServiceMap(Context context) {
        HashMap<String, ServiceMenuItem> map = new HashMap<>();
        map.put("isWash", new ServiceMenuItem(2, MainRepository.ServiceType.wash, context.getString(R.string.service_name_3),
                R.drawable.icon_wash, true));

        map.put("isTire", new ServiceMenuItem(7, MainRepository.ServiceType.tire, context.getString(R.string.service_name_7),
                R.drawable.icon_tire, false));

        map.put("isCustomVisiting", new ServiceMenuItem(9, MainRepository.ServiceType.custom_visiting, context.getString(R.string.service_name_8),
                R.drawable.icon_custom_visiting, false));

        map.put("isOil", new ServiceMenuItem(10, MainRepository.ServiceType.oil, context.getString(R.string.service_name_oil),
                R.drawable.icon_engine_oil, true));

        map.put("isShopping", new ServiceMenuItem(11, MainRepository.ServiceType.shopping, context.getString(R.string.service_name_bringmall),
                R.drawable.icon_shopping, false));

        return map;
    }


    /**
     * The null check must come first. trim() then rejects tokens made only of spaces, so "   "
     * gives false, while any token with at least one non-space character gives true.
     */
    public static boolean checkAccessToken(Context context) {
        String token = SessionPrefs.getAccessToken(context);
        return token != null && !TextUtils.isEmpty(token) && !token.trim().isEmpty();
    }

    /**
     * Sends the error text under the login_error key through loginWithToken on the client from
     * ApiClients.getClient_long. enqueue is asynchronous, so this returns at once, and both
     * callbacks are empty: success, error responses and failures are all ignored.
     */
    public static void sendErrorLog(Context context, String error) {

        MainApiService mainApiService = ApiClients.getClient_long().create(MainApiService.class);

        HashMap<String, String> map = MapUtils.createSingleEntryMap("login_error", error);

        mainApiService.loginWithToken(SessionPrefs.getAccessToken(context), map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Starts a shell ping that sends one packet and waits for it to exit. waitFor blocks the
     * calling thread until ping finishes, including the name lookup, so this should not run on the
     * main thread. Exit code 0 means a reply came back; a nonzero code, or any exception such as
     * the command not starting or the wait being interrupted, gives false.
     */
    public static boolean internetIsConnected() {
        try {
            String command = "ping -c 1 google.com";
            return (Runtime.getRuntime().exec(command).waitFor() == 0);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Keeps the text after the last slash and cuts it at the first dot, so "icons/icon_wash.png"
     * becomes "icon_wash", and "a.b.png" becomes "a". A name with no dot after the last slash
     * makes indexOf return -1 and substring throws. If no drawable has that name, getIdentifier
     * returns 0 and getDrawable then throws Resources.NotFoundException.
     */
    public static Drawable getDrawable(Context context, String name) {
        name = name.substring(name.lastIndexOf("/") + 1);
        name = name.substring(0, name.indexOf("."));
        Log.e("TAGS", "name drawable " + name);
        Resources resources = context.getResources();
        return resources.getDrawable(resources.getIdentifier(name, "drawable", context.getPackageName()));
    }

    /**
     * size is a dimension resource id. getDimension returns its value in pixels for the current
     * display, the cast truncates it, and the result is 40 percent of that, truncated again: 25.6
     * pixels becomes 25, then 10.
     */
    public static int getroundValue(Context context, int size) {
        int pixelpad = (int) context.getResources().getDimension(size);
        return (int) (pixelpad * 0.4);
    }

    /**
     * Toggles membership: a product already in the cart is removed, any other is added. contains
     * and remove rely on Product.equals, so whether two separately built products count as the
     * same depends on that method, whereas isModelInList compares ids.
     */
    public static void itemPartAddCart(Product product_item) {
        if (partCartList.contains(product_item)) {
            partCartList.remove(product_item);
        } else {
            partCartList.add(product_item);
        }
        Log.e("TAGS", "size " + partCartList.size());
    }

    /**
     * Compares ids ignoring case and keeps scanning after a match, so the result only says whether
     * any match exists. An empty list gives false; an item whose getId() returns null throws
     * NullPointerException.
     */
    public static boolean isModelInList(List<Product> productList, Product product_item) {
        boolean issame = false;
        for (Product item : productList) {
            if (item.getId().equalsIgnoreCase(product_item.getId())) {
                issame = true;
            }
        }
        return issame;
    }


    /**
     * Needs the network-state permission to query ConnectivityManager. From API 29 it checks only
     * the active network, and NET_CAPABILITY_INTERNET says that network is meant to reach the
     * internet, not that a connection was confirmed. No active network means no capabilities and
     * gives false. Below API 29 it returns true as soon as any network is both connected and
     * available.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //for 29 api and above
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities == null) {
                return false;
            } else {
                return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            }
        } else {
            //for 28 api and below
            Network[] networks = connectivityManager.getAllNetworks();
            NetworkInfo networkInfo;
            for (Network network : networks) {
                networkInfo = connectivityManager.getNetworkInfo(network);
                if (networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks the per-type entries for mobile, Wi-Fi and WiMAX and returns true if any of them is
     * connected. A null WiMAX entry counts as not connected. When the mobile entry is null, only
     * Wi-Fi and WiMAX are checked.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo wimax = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
        boolean isWimaxConnected = false;
        if (wimax != null)
            isWimaxConnected = wimax.isConnected();

        if (mobile != null) {
            //either mobile data or wifi will work
            if (mobile.isConnected() || wifi.isConnected() || isWimaxConnected) {

                return true;
            }

        } else {
            if (wifi.isConnected() || isWimaxConnected) {
                return true;
            }

        }

        return false;
    }

    /**
     * Both branches end with value stored under key; replace() is used only for an existing key on
     * API 24 and later, and put() covers everything else. A null value is stored as well.
     */
    public static void updateMap(String key, Object value) {
        boolean keyIsExist = requestMap.containsKey(key);
        if (keyIsExist && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            requestMap.replace(key, value);
        } else {
            requestMap.put(key, value);
        }
    }

    /**
     * A marquee only scrolls on a single-line view that is selected, which is why
     * setSelected(true) is called last; a repeat limit of -1 makes it scroll forever.
     */
    public static void setTextViewMarquee(TextView tv) {
        tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tv.setMarqueeRepeatLimit(-1);
        tv.setSingleLine(true);
        tv.setSelected(true);
    }

    public static void hideKeyboard(Activity activity) {
        // Check if no view has focus:
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // When nothing has focus, a new View is created but never attached to a window, so its
        // window token is null and the hide request is made with that token.
        View view = activity.getCurrentFocus();
        if (view == null) view = new View(activity);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Converts in both directions. Korean province and city names in their full, short and
     * city-suffixed forms map to a lowercase romanized key, and each romanized key maps back to
     * one short Korean name. North and south province names collapse into one key, so a round trip
     * returns the shared short name. The two reverse cases placed above their forward groups
     * behave the same, since case order does not matter in a switch. Unknown input gives "", and
     * null throws NullPointerException.
     */
    public static String regionConverter(String region) {
        String regionname = "";
        switch (region) {
            case "제주특별자치도":
            case "제주":
            case "제주도":
                regionname = "jeju";
                break;
            case "jeolla":
                regionname = "전라";
                break;
            case "부산광역시":
            case "부산":
            case "부산시":
                regionname = "busan";
                break;
            case "광주광역시":
            case "광주":
            case "광주시":
                regionname = "gwangju";
                break;
            case "gangwon":
                regionname = "강원";
                break;
            case "서울특별시":
            case "서울":
            case "서울시":
                regionname = "seoul";
                break;
            case "경기":
            case "경기도":
                regionname = "gyeonggi";
                break;
            case "경남":
            case "경북":
            case "경상":
            case "경상도":
            case "경상남도":
            case "경상북도":
                regionname = "gyeongsang";
                break;
            case "강원":
            case "강원도":
                regionname = "gangwon";
                break;
            case "대구":
            case "대구시":
            case "대구광역시":
                regionname = "daegu";
                break;
            case "대전":
            case "대전시":
            case "대전광역시":
                regionname = "daejeon";
                break;
            case "울산":
            case "울산시":
            case "울산광역시":
                regionname = "ulsan";
                break;
            case "전남":
            case "전라":
            case "전북":
            case "전라도":
            case "전라남도":
            case "전라북도":
                regionname = "jeolla";
                break;
            case "인천":
            case "인천시":
            case "인천광역시":
                regionname = "incheon";
                break;
            case "충남":
            case "충북":
            case "충청":
            case "충청도":
            case "충청남도":
            case "충청북도":
                regionname = "chungcheong";
                break;
            case "jeju":
                regionname = "제주";
                break;
            case "busan":
                regionname = "부산";
                break;
            case "daegu":
                regionname = "대구";
                break;
            case "seoul":
                regionname = "서울";
                break;
            case "ulsan":
                regionname = "울산";
                break;
            case "gyeongsang":
                regionname = "경상";
                break;
            case "gwangju":
                regionname = "광주";
                break;
            case "chungcheong":
                regionname = "충청";
                break;
            case "daejeon":
                regionname = "대전";
                break;
            case "incheon":
                regionname = "인천";
                break;
            case "gyeonggi":
                regionname = "경기";
                break;
            default:
                regionname = "";
                break;
        }

        return regionname;
    }

    /**
     * Lowercases first, so "TIRE" and "tire" give the same label. Unlike serviceIconConverter it
     * does not strip a ServiceType prefix, so "ServiceType.tire" returns "NoName". A null argument
     * throws NullPointerException.
     */
    public static String getFromKorText(String servicename) {
        servicename = servicename.toLowerCase();
        switch (servicename) {

            case "custom_visiting":
                return "방문장착";
            case "custom":
                return "용품";
            case "air":
                return "공항대리";
            case "fix":
                return "점검/수리";
            case "oil":
                return "엔진오일";
            case "golf":
                return "골프대리";
            case "tire":
                return "타이어";
            case "wash":
                return "방문세차";
            case "insurance":
                return "공유보험";
            case "parts":
                return "방문교체";
            case "delivery":
                return "딜리버리";
            case "chauffeur":
                return "안심대리";
            case "custom_delivery":
                return "딜리버리장착";
            default:
                return "NoName";
        }
    }

    /**
     * Ordinals 2, 3 and 6 and any ordinal above 14 have no case and return "". A null serviceType
     * throws NullPointerException when ordinal() is called.
     */
    public static String getFromKorText(MainRepository.ServiceType serviceType) {
        // cases follow the declaration order of ServiceType
        switch (serviceType.ordinal()) {

            case 0:
                return "딜리버리";

            case 1:
                return "안심대리";

            case 4:
                return "공항대리";

            case 5:
                return "점검/수리";

            case 7:
                return "방문세차";

            case 8:
                return "타이어";

            case 9:
                return "방문교체";

            case 10:
                return "골프대리";

            case 11:
                return "용품";

            case 12:
                return "방문장착";

            case 13:
                return "딜리버리장착";

            case 14:
                return "공유보험";

            default:
                return "";
        }
    }

    /**
     * Returns a new list holding a copy of the stored entries, so changing it does not change
     * storage; an absent key gives an empty list. The cast is unchecked: the stored value must be
     * a collection of PlaceSearchResult.
     */
    public static List<PlaceSearchResult> getAddressHistory() {
        List<PlaceSearchResult> list = new ArrayList<>();
        if (Paper.book().read("AddressHistory") != null) {
            list.addAll((Collection<? extends PlaceSearchResult>) Paper.book().read("AddressHistory"));
        }
        return list;
    }

    /**
     * Reads the stored history, then appends searchResult with value set as its history text,
     * unless an entry with the same id, compared ignoring case, is already there. A result with a
     * null id never matches, so it is always appended. When a duplicate is found, nothing is
     * written and setHistory is not called. New entries go to the end, and the list has no size
     * limit.
     */
    public static void addAddressHistory(PlaceSearchResult searchResult, String value) {
        List<PlaceSearchResult> list = new ArrayList<>();
        if (Paper.book().read("AddressHistory") != null) {
            list.addAll((Collection<? extends PlaceSearchResult>) Paper.book().read("AddressHistory"));
        }
        boolean alreadyHas = false;
        for (PlaceSearchResult obj : list) {
            if (obj.getId() != null && searchResult.getId() != null && obj.getId().equalsIgnoreCase(searchResult.getId())) {
                alreadyHas = true;
            }
        }
        if (!alreadyHas) {
            searchResult.setHistory(value);
            list.add(searchResult);
            Paper.book().write("AddressHistory", list);
        }
    }

    /**
     * Builds a new map on each call that groups request-map key names by form section; a route
     * stop's group holds its latitude, longitude, address, point-of-interest and url keys. The
     * inner lists are fixed-size. These are the same key names that getServiceItemName reads from
     * an order map, such as parts_product_name and parts_product_items.
     */
    public static HashMap<String, List<String>> returnKeyList() {
        HashMap<String, List<String>> map = new HashMap<>();
        map.put("begin", Arrays.asList("car_pos_lat", "car_pos_lng", "car_pos_address", "car_pos_poi", "begin_url"));
        map.put("stopover", Arrays.asList("stopover_pos_lat", "stopover_pos_lng", "stopover_pos_address", "stopover_pos_poi", "stopover_url"));
        map.put("end", Arrays.asList("arrive_pos_lat", "arrive_pos_lng", "arrive_pos_address", "arrive_pos_poi", "arrive_url"));
        map.put("dest", Arrays.asList("dest_pos_lat", "dest_pos_lng", "dest_pos_address", "dest_pos_poi", "dest_url"));
        map.put("parts", Arrays.asList("parts_product_items", "parts_product_jsonItems", "parts_product_id", "parts_product_name", "parts_product_desc", "parts_product_price"));
        map.put("wash", Arrays.asList("wash_product_item", "wash_product_option", "wash_product_pCode", "wash_product_cCode", "wash_product_name", "wash_product_desc", "wash_product_additionalFee", "wash_product_price", "wash_product_totalprice"));
        map.put("golf", Arrays.asList("cc_name", "cc_address", "cc_phone", "cc_pos_lat", "cc_pos_lng"));
        map.put("air", Arrays.asList("airport_name", "airport_address", "airport_pos_lat", "airport_pos_lng", "airport_code"));
        map.put("tire_spec", Arrays.asList("tire_spec", "tire_spec_width", "tire_spec_aspectRatio", "tire_spec_rimDiameter"));
        map.put("tire", Arrays.asList("tire_product_items", "tire_product_jsonItems", "tire_product_id", "tire_product_brand", "tire_product_name", "tire_product_desc", "tire_product_price", "tire_product_totalPrice", "tire_product_num"));
        map.put("fix", Arrays.asList("fix_imgs", "fix_desc", "fix_useInsurance", "fix_items"));
        map.put("shopping", Arrays.asList("shopping_items"));
        map.put("custom", Arrays.asList("custom_product_items", "custom_product_jsonItems", "custom_product_name", "custom_product_total_price"));
        map.put("custom_visiting", Arrays.asList("custom_visiting_product_items", "custom_visiting_product_jsonItems", "custom_visiting_product_name", "custom_visiting_product_total_price"));
        map.put("custom_delivery", Arrays.asList("custom_delivery_product_items", "custom_delivery_product_jsonItems", "custom_delivery_product_name", "custom_delivery_product_total_price"));
        map.put("timetable", Arrays.asList("service_due"));
        map.put("coupon", Arrays.asList("coupon_id", "coupon_name", "coupon_price"));
        return map;
    }

    public static String getFormData(Context mContext, MainRepository.RouteStop formType) {
        String data = "";
        formType.toString().replaceAll("FormType.", "").toLowerCase();
        // cases follow the declaration order of RouteStop
        switch (formType.ordinal()) {
            case 0:
            case 1:
            case 2:
            case 3:
                data = getFromHint(mContext, formType) + " " + mContext.getString(R.string.search);
                break;
            case 4:
            case 5:
                data = getFromHint(mContext, formType) + " select";
                break;


            case 6:
            case 7:
            case 10:
            case 11:
            case 12:
            case 13:
                data = getFromHint(mContext, formType) + " " + mContext.getString(R.string.prod_selection);
                break;
            case 8:
            case 9:
                data = "[Option] " + getFromHint(mContext, formType) + " You can apply for services together.";
                break;
            // These two return the date selection text on its own, with no hint before it.
            case 14:
            case 15:
                return mContext.getString(R.string.select_service_date);
        }


        return data;

    }

    /**
     * Ordinals 6 and 8 share one label, and so do 7 and 9. Ordinals from 14 up return "", but
     * getFormData returns before it would append to them.
     */
    public static String getFromHint(Context context, MainRepository.RouteStop formType) {
        switch (formType.ordinal()) {
            case 0:
                return context.getString(R.string.start);
            case 1:
                return context.getString(R.string.via);
            case 2:
                return context.getString(R.string.arrival);
            case 3:
                return context.getString(R.string.parking);
            case 4:
                return context.getString(R.string.air_plane);
            case 5:
                return context.getString(R.string.golf_course);
            case 6:
            case 8:
                return context.getString(R.string.visit_replace);
            case 7:
            case 9:
                return context.getString(R.string.visit_wash);
            case 10:
                return context.getString(R.string.tire);
            case 11:
                return context.getString(R.string.equip_install);
            case 12:
                return context.getString(R.string.door_install);
            case 13:
                return context.getString(R.string.equip_delivery);
            default:
                return "";
        }
    }

    /**
     * Builds a new map on each call. The keys are the uppercase service codes that
     * serviceNameConverter returns for Korean service names, such as TIRE and GOLF, and each list
     * holds the form steps in order. A code with no entry, such as OIL, gives null from get(). The
     * lists are fixed-size.
     */
    public static HashMap<String, List<MainRepository.RouteStop>> serviceRequiredForms() {
        HashMap<String, List<MainRepository.RouteStop>> requiredForm = new HashMap<>();

        requiredForm.put("DELIVERY", Arrays.asList(MainRepository.RouteStop.begin, MainRepository.RouteStop.end, MainRepository.RouteStop.datetime));
        requiredForm.put("CHAUFFEUR", Arrays.asList(MainRepository.RouteStop.begin, MainRepository.RouteStop.stopover, MainRepository.RouteStop.end));
        requiredForm.put("AIR", Arrays.asList(MainRepository.RouteStop.begin, MainRepository.RouteStop.airport, MainRepository.RouteStop.end, MainRepository.RouteStop.datetime));
        requiredForm.put("GOLF", Arrays.asList(MainRepository.RouteStop.begin, MainRepository.RouteStop.golf, MainRepository.RouteStop.end, MainRepository.RouteStop.datetime));


        requiredForm.put("PARTS", Arrays.asList(MainRepository.RouteStop.service, MainRepository.RouteStop.parts, MainRepository.RouteStop.wash_opt, MainRepository.RouteStop.timetable));
        requiredForm.put("WASH", Arrays.asList(MainRepository.RouteStop.service, MainRepository.RouteStop.wash, MainRepository.RouteStop.parts_opt, MainRepository.RouteStop.timetable));
        requiredForm.put("TIRE", Arrays.asList(MainRepository.RouteStop.service, MainRepository.RouteStop.tire, MainRepository.RouteStop.timetable));
        requiredForm.put("CUSTOM_VISITING", Arrays.asList(MainRepository.RouteStop.service, MainRepository.RouteStop.custom_visiting, MainRepository.RouteStop.timetable));
        requiredForm.put("CUSTOM_DELIVERY", Arrays.asList(MainRepository.RouteStop.service, MainRepository.RouteStop.custom_visiting, MainRepository.RouteStop.timetable));
        return requiredForm;
    }

    /**
     * Tests the families in a fixed order: parts, tire, wash, custom, custom_visiting,
     * custom_delivery, then golf, and the first whose name key is non-null decides the label.
     * Items may be Product objects or raw HashMaps, which Product.fromHashMap converts. A single
     * item gives its product name; several give the first name, the etc label, the count and
     * usually the case label, so three tires starting with X give "X", etc, "3", case. An empty
     * map returns "".
     */
    public static String getServiceItemName(Context context, HashMap<String, Object> orderItemMap) {
        String purchaseItem = "";
        if (orderItemMap.isEmpty()) return purchaseItem;

        if (orderItemMap.get("parts_product_name") != null) {
            // The items list must be non-empty whenever the name key is set, or get(0) throws. The
            // parts and custom_visiting branches cast it to ArrayList, so another List type throws
            // ClassCastException there; the tire, custom and custom_delivery branches accept any
            // List.
            if (((ArrayList<?>) orderItemMap.get("parts_product_items")).get(0) instanceof Product) {
                if (((ArrayList<Product>) orderItemMap.get("parts_product_items")).size() > 1) {
                    purchaseItem = ((ArrayList<Product>) orderItemMap.get("parts_product_items")).get(0).getPname() + " " + context.getString(R.string.etc) + " " + ((ArrayList<Product>) orderItemMap.get("parts_product_items")).size() + " " + context.getString(R.string.case_val);
                } else {
                    purchaseItem = ((ArrayList<Product>) orderItemMap.get("parts_product_items")).get(0).getPname();
                }

            } else {
                if (((ArrayList<?>) orderItemMap.get("parts_product_items")).size() > 1) {
                    // In the map-backed parts branch the count is appended without the trailing
                    // case label, so three items give the first name, the etc label and "3".
                    purchaseItem = Product.fromHashMap((HashMap) ((List<?>) orderItemMap.get("parts_product_items")).get(0)).getPname() + " " + context.getString(R.string.etc) + " " + ((ArrayList<?>) orderItemMap.get("parts_product_items")).size();
                } else {
                    purchaseItem = Product.fromHashMap((HashMap) ((List<?>) orderItemMap.get("parts_product_items")).get(0)).getPname();
                }
            }
        } else if (orderItemMap.get("tire_product_name") != null) {
            if (((List<?>) orderItemMap.get("tire_product_items")).get(0) instanceof Product) {
                if (((List<Product>) orderItemMap.get("tire_product_items")).size() > 1) {
                    purchaseItem = ((List<Product>) orderItemMap.get("tire_product_items")).get(0).getPname() + " " + context.getString(R.string.etc) + " " + ((List<Product>) orderItemMap.get("tire_product_items")).size() + " " + context.getString(R.string.case_val);
                } else {
                    purchaseItem = ((List<Product>) orderItemMap.get("tire_product_items")).get(0).getPname();
                }

            } else {
                if (((List<?>) orderItemMap.get("tire_product_items")).size() > 1) {
                    purchaseItem = Product.fromHashMap((HashMap) ((List<?>) orderItemMap.get("tire_product_items")).get(0)).getPname() + " " + context.getString(R.string.etc) + " " + ((List<?>) orderItemMap.get("tire_product_items")).size() + " " + context.getString(R.string.case_val);
                } else {
                    purchaseItem = Product.fromHashMap((HashMap) ((List<?>) orderItemMap.get("tire_product_items")).get(0)).getPname();
                }
            }

        } else if (orderItemMap.get("wash_product_name") != null) {
            // Options must be WashOption objects. One option gives the wash name followed by the
            // option name in parentheses; several add the etc label, the count and the case label
            // inside them. An empty option list takes the several-options branch, and get(0) then
            // throws IndexOutOfBoundsException.
            if (orderItemMap.get("wash_product_option") != null) {
                if (((ArrayList<?>) orderItemMap.get("wash_product_option")).size() == 1) {
                    purchaseItem = orderItemMap.get("wash_product_name") + " (additional options: " + ((WashOption) ((ArrayList<?>) orderItemMap.get("wash_product_option")).get(0)).getPodName() + ")";
                } else {
                    purchaseItem = orderItemMap.get("wash_product_name") + " (additional options: " + ((WashOption) ((ArrayList<?>) orderItemMap.get("wash_product_option")).get(0)).getPodName() + " " + context.getString(R.string.etc) + " " + ((ArrayList<?>) orderItemMap.get("wash_product_option")).size() + " " + context.getString(R.string.case_val) + ")";
                }
            } else {
                purchaseItem = (String) orderItemMap.get("wash_product_name");
            }
        } else if (orderItemMap.get("custom_product_name") != null) {
            if (((List<?>) orderItemMap.get("custom_product_items")).get(0) instanceof Product) {
                if (((List<Product>) orderItemMap.get("custom_product_items")).size() > 1) {
                    purchaseItem = ((List<Product>) orderItemMap.get("custom_product_items")).get(0).getPname() + " " + context.getString(R.string.etc) + " " + ((List<Product>) orderItemMap.get("custom_product_items")).size() + " " + context.getString(R.string.case_val);
                } else {
                    purchaseItem = ((List<Product>) orderItemMap.get("custom_product_items")).get(0).getPname();
                }

            } else {
                if (((List<?>) orderItemMap.get("custom_product_items")).size() > 1) {
                    purchaseItem = Product.fromHashMap((HashMap) ((List<?>) orderItemMap.get("custom_product_items")).get(0)).getPname() + " " + context.getString(R.string.etc) + " " + ((List<?>) orderItemMap.get("custom_product_items")).size() + " " + context.getString(R.string.case_val);
                } else {
                    purchaseItem = Product.fromHashMap((HashMap) ((List<?>) orderItemMap.get("custom_product_items")).get(0)).getPname();
                }
            }

        } else if (orderItemMap.get("custom_visiting_product_name") != null) {
            if (((ArrayList<?>) orderItemMap.get("custom_visiting_product_items")).get(0) instanceof Product) {
                if (((ArrayList<?>) orderItemMap.get("custom_visiting_product_items")).size() > 1) {
                    purchaseItem = ((Product) ((List<?>) orderItemMap.get("custom_visiting_product_items")).get(0)).getPname() + " " + context.getString(R.string.etc) + " " + ((ArrayList<?>) orderItemMap.get("custom_visiting_product_items")).size() + " " + context.getString(R.string.case_val);
                } else {
                    purchaseItem = ((Product) ((List<?>) orderItemMap.get("custom_visiting_product_items")).get(0)).getPname();
                }

            } else {
                if (((ArrayList<?>) orderItemMap.get("custom_visiting_product_items")).size() > 1) {
                    purchaseItem = Product.fromHashMap((HashMap) ((List<?>) orderItemMap.get("custom_visiting_product_items")).get(0)).getPname() + " " + context.getString(R.string.etc) + " " + ((ArrayList<?>) orderItemMap.get("custom_visiting_product_items")).size() + " " + context.getString(R.string.case_val);
                } else {
                    // For a single map-backed item, the name is read straight from the map's pname
                    // key instead of going through Product.fromHashMap; an item that is neither a
                    // Product nor a HashMap leaves the label as "".
                    ArrayList<?> items = (ArrayList<?>) orderItemMap.get("custom_visiting_product_items");
                    if (items.get(0) instanceof Product) {
                        purchaseItem = ((Product) ((ArrayList<?>) orderItemMap.get("custom_visiting_product_items")).get(0)).getPname();
                    } else if (items.get(0) instanceof HashMap) {
                        purchaseItem = (String) ((HashMap<?, ?>) ((ArrayList<?>) orderItemMap.get("custom_visiting_product_items")).get(0)).get("pname");
                    }
                }
            }
        } else if (orderItemMap.get("custom_delivery_product_name") != null) {
            if (((List<?>) orderItemMap.get("custom_delivery_product_items")).get(0) instanceof Product) {
                if (((List<Product>) orderItemMap.get("custom_delivery_product_items")).size() > 1) {
                    purchaseItem = ((List<Product>) orderItemMap.get("custom_delivery_product_items")).get(0).getPname() + " " + context.getString(R.string.etc) + " " + ((List<Product>) orderItemMap.get("custom_delivery_product_items")).size() + " " + context.getString(R.string.case_val);
                } else {
                    purchaseItem = ((List<Product>) orderItemMap.get("custom_delivery_product_items")).get(0).getPname();
                }
            } else {
                if (((List<?>) orderItemMap.get("custom_delivery_product_items")).size() > 1) {
                    purchaseItem = Product.fromHashMap((HashMap) ((List<?>) orderItemMap.get("custom_delivery_product_items")).get(0)).getPname() + " " + context.getString(R.string.etc) + " " + ((List<?>) orderItemMap.get("custom_delivery_product_items")).size() + " " + context.getString(R.string.case_val);
                } else {
                    purchaseItem = Product.fromHashMap((HashMap) ((List<?>) orderItemMap.get("custom_delivery_product_items")).get(0)).getPname();
                }
            }
        } else if (orderItemMap.get("cc_name") != null) {
            // A golf order has no item list, so the course name stored under cc_name is used as it
            // is.
            purchaseItem = (String) orderItemMap.get("cc_name");
        }

        return purchaseItem;

    }

    /**
     * The pattern groups digits in threes, so 1234567 becomes 1,234,567 and the result is the won
     * sign, a space and that text. DecimalFormat uses the default locale's grouping symbol, and
     * ASCII spaces in the formatted number are removed. A negative value keeps its minus sign
     * after the won sign.
     */
    public static String numberToCurrency(int value) {
        DecimalFormat formatter = new DecimalFormat("###,###,###,###");
        return StringUtils.concat("￦ ", formatter.format(value).replaceAll(" ", ""));
    }

    public static String minimizeAddress(String address) {
        // Replacements run in the order written, each on the result of the one before, and each
        // pattern is plain Hangul with no regex metacharacters. The capital's special-city form is
        // shortened before the generic metropolitan suffix is removed, so a metropolitan-city
        // prefix loses that suffix and is left with just the city name. A null address throws
        // NullPointerException.
        return address.replaceAll("서울특별시", "서울")
                .replaceAll("서울시", "서울")
                .replaceAll("광역시", "")
                .replaceAll("특별자치시", "")
                .replaceAll("특별자치도", "")
                .replaceAll("경기도", "경기")
                .replaceAll("인천시", "인천")
                .replaceAll("대전시", "대전")
                .replaceAll("대구시", "대구")
                .replaceAll("울산시", "울산")
                .replaceAll("부산시", "부산")
                .replaceAll("광주시", "광주")
                .replaceAll("충청남도", "충남")
                .replaceAll("충청북도", "충북")
                .replaceAll("경상남도", "경남")
                .replaceAll("경상북도", "경북")
                .replaceAll("전라남도", "전남")
                .replaceAll("전라북도", "전북")
                .replaceAll("강원도", "강원")
                .replaceAll("제주도", "제주");
    }

    /**
     * A missing key gives "". A String value is returned as it is, and anything else goes through
     * String.valueOf: a Double 3.0 becomes "3.0", and a key present with a null value becomes the
     * text "null".
     */
    public static String getStringValue(String key, HashMap map) {
        String result = "";
        if (map.containsKey(key)) {
            if ((map.get(key) instanceof String)) {
                result = (String) map.get(key);
            } else {
                result = String.valueOf(map.get(key));
            }
        }
        return result;
    }

    /**
     * Strips the ServiceType prefix the same way serviceIconConverter does, then converts in two
     * directions. English codes in the listed case forms map to English display labels, for
     * example "ServiceType.tire" to "Tire", while Korean service names map to uppercase codes, for
     * example the tire names to "TIRE", matching the keys of serviceRequiredForms. The delivery
     * codes and any unknown input give "Delivery", and null throws NullPointerException.
     */
    public static String serviceNameConverter(String servicename) {
        servicename = servicename.replaceAll("ServiceType.", "");
        switch (servicename) {

            case "customDelivery":
            case "CUSTOM_DELIVERY":
            case "custom_delivery":
                return "Delivery equipped";

            case "custom_visiting":
            case "customVisiting":
            case "CUSTOM_VISITING":
                return "Door installation";

            case "딜리버리장착":
                return "CUSTOM_DELIVERY";

            case "INSURANCE":
            case "INSU":
            case "insu":
            case "insurance":
                return "shared insurance";

            case "custom":
            case "CUSTOMIZE":
            case "customize":
            case "CUSTOM":
                return "Equipment installation";

            case "airport":
            case "AIRPORT":
            case "AIR":
            case "air":
                return "Airport agent";

            case "타이어교체":
            case "타이어":
                return "TIRE";

            case "FIX":
            case "fix":
                return "Inspection/Repair";

            case "골프":
            case "골프대리":
                return "GOLF";

            case "공항":
            case "에어":
            case "공항대리":
                return "AIR";

            case "보험":
            case "시간제보험":
            case "브링보험":
            case "브링시간제보험":
                return "INSURANCE";

            case "쇼퍼":
            case "안심대리":
                return "CHAUFFEUR";

            case "오일":
            case "엔진오일":
                return "OIL";

            case "워시":
            case "방문세차":
                return "WASH";

            case "파츠":
            case "방문교체":
                return "PARTS";

            case "픽스":
                return "FIX";

            case "GOLF":
            case "golf":
                return "Golf assistant";

            case "TIRE":
            case "tire":
                return "Tire";

            case "WASH":
            case "wash":
                return "visit car wash";

            case "커스텀":
            case "커스터마이즈":
            case "커스터마이징":
            case "용품 장착":
            case "용품장착":
                return "CUSTOM";

            case "PARTS":
            case "parts":
                return "change of visit";

            case "CHAUFFEUR":
            case "chauffeur":
                return "Safe agent";

            case "내차배달":
            case "딜리버리":
                return "DELIVERY";

            case "방문장착":
                return "CUSTOM_VISITING";

            case "delivery":
            case "DELIVERY":
            default:
                return "Delivery";
        }
    }

    /**
     * Covers ordinals 0 to 18, and any higher ordinal returns "". Most labels equal those from
     * serviceNameConverter, but ordinal 9 gives "Change of visit" with a capital C while
     * serviceNameConverter gives "change of visit", so comparing the two needs to ignore case. A
     * null serviceType throws NullPointerException.
     */
    public static String getServiceTypeToString(MainRepository.ServiceType serviceType) {
        // cases follow the declaration order of ServiceType
        switch (serviceType.ordinal()) {

            case 0:
                return "Delivery";
            case 1:
                return "Safe agent";
            case 2:
                return "Pick up";
            case 3:
                return "Via";
            case 4:
                return "Airport agent";
            case 5:
                return "Inspection/Repair";
            case 6:
                return "Shopping mall";
            case 7:
                return "visit car wash";
            case 8:
                return "Tire";
            case 9:
                return "Change of visit";
            case 10:
                return "Golf assistant";
            case 11:
                return "Equipment installation";
            case 12:
                return "Door installation";
            case 13:
                return "Delivery equipped";
            case 14:
                return "shared insurance";
            case 15:
                return "Digital key application";
            case 16:
                return "Vehicle registration";
            case 17:
                return "Register your payment method";
            case 18:
                return "Join the membership";
            default:
                return "";
        }
    }
}
