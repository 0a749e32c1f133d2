/*
 * Lists the phone's contacts so one can be picked to share with. onCreate reads deviceId and
 * accessToken from the launching intent and builds a Retrofit DeviceApiService whose OkHttp client
 * carries a TokenInterceptor. It then wires the back arrow, the list adapter and a search watcher,
 * and either loads contacts at once or first asks for READ_CONTACTS, in which case
 * onRequestPermissionsResult does the load. shareContact posts the chosen contact's number and
 * name with deviceId to shareKey and leaves the reply to ContactShareResultCallback.
 * finishWithUnregisteredUser ends the screen with a failed-share result.
 */
package com.solrolio.bringnt.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrolio.bringnt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.api.DeviceApiService;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.api.ApiClients;
import app.contact.ContactItem;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import app.devicelog.TokenInterceptor;
import security.BaseActivity;
import app.ui.ContactListAdapter;
import app.utils.LoadingPopup;

public class ContactListActivity extends BaseActivity {

    public View popupView;

    public String deviceId;

    public String accessToken;

    /**
     * Built once in onCreate; shareContact reaches it through the passed activity, so it needs
     * onCreate to have run first.
     */
    public DeviceApiService apiService;

    public ContactListAdapter adapter;

    /**
     * loadContacts replaces this with a new list on each call rather than clearing it in place.
     */
    public List<ContactItem> contacts = new ArrayList<>();

    public static final int NO_VALUE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);

        LoadingPopup.dismiss();

        deviceId = getIntent().getStringExtra("deviceId");

        accessToken = getIntent().getStringExtra("accessToken");

        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        // Every request made through apiService passes through a TokenInterceptor given this
        // activity.
        okBuilder.addInterceptor(new TokenInterceptor(this));

        Retrofit.Builder restBuilder = new Retrofit.Builder();
        restBuilder.addConverterFactory(GsonConverterFactory.create());
        restBuilder.baseUrl(ApiClients.url("https://devapi.app.example/api/v1/"));
        restBuilder.client(okBuilder.build());
        Retrofit restClient = restBuilder.build();

        apiService = restClient.create(DeviceApiService.class);

        findViewById(R.id.backArrow).setOnClickListener(new NavigationClickListener(this));

        RecyclerView recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        adapter = new ContactListAdapter(this, new DispatchingCallback(this));

        recyclerView.setAdapter(adapter);

        ((EditText) findViewById(R.id.searchEditText)).addTextChangedListener(new ContactSearchWatcher(this));

        // The request uses code 1234, the same code onRequestPermissionsResult checks before it
        // loads.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 1234);
        } else {
            loadContacts();
        }

    }

    /**
     * Reads phone-number rows sorted by display name and keeps only the first row of each run of
     * names that are equal ignoring case. For example, rows Ann/555-0100, Ann/555-0199,
     * Bo/555-0142 give two items: Ann with 555-0100, and Bo. Only neighbouring rows are compared,
     * so it is the sort order that makes this a dedupe by name.
     */
    public final void loadContacts() {
        // 조회할 컬럼
        String[] projection = new String[]{Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_URI};

        // 이름순으로 정렬한 Cursor를 생성
        Cursor cursor = getContentResolver().query(Phone.CONTENT_URI, projection, null, null, Phone.DISPLAY_NAME + " ASC");

        // 임시 비어있는 ArrayList
        contacts = new ArrayList<>();

        // With no rows the list stays empty, and the adapter is left alone below.
        if (cursor.getCount() > 0) {
            // 직전에 추가한 이름 (같은 이름이 이어지면 건너뜀)
            String previousName = " ";

            // 연락처 오른차순 루프 시작
            while (cursor.moveToNext()) {
                // 이름 구하기
                String contactName = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));

                String contactNumber;

                contactNumber = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));

                String contactId = cursor.getString(cursor.getColumnIndex(Phone._ID));
                String contactPhoto = cursor.getString(cursor.getColumnIndex(Phone.PHOTO_URI));

                // previousName starts as a single space, so the first row is always added unless
                // its name is itself one space.
                if (!contactName.equalsIgnoreCase(previousName)) {

                    ContactItem contact = new ContactItem();

                    contact.setContactName(cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME)));
                    contact.setContactNumber(cursor.getString(cursor.getColumnIndex(Phone.NUMBER)));

                    contacts.add(contact);

                    previousName = contactName;
                }
            }
        }

        cursor.close();

        // An empty result skips updateContacts, so whatever the adapter showed before stays on
        // screen.
        if (contacts.size() > 0)
            adapter.updateContacts(contacts);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1234) {

            // grantResults[0] is READ_CONTACTS, since that is the only permission requested. An
            // empty array, as on a cancelled request, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadContacts();
            } else {
                // On denial the list stays empty and a long toast asks for the permission.
                Toast.makeText(this, getString(R.string.require_permission), Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * Static and given the activity explicitly. It shows a loading popup over the window's root
     * view, then posts deviceId, the number and the given name.
     */
    public static void shareContact(ContactListActivity context, ContactItem item, String name) {

        LoadingPopup.show(context.getApplicationContext(), "", context.getWindow().getDecorView().getRootView());

        HashMap<String, String> body = new HashMap<>();

        body.put("deviceId", context.deviceId);

        // Only hyphens are stripped: 555-0100 is sent as 5550100, but spaces or other separators
        // stay.
        body.put("shareUserPhone", item.getContactNumber().replaceAll("-", ""));

        body.put("shareUserName", name);

        context.apiService.shareKey(body).enqueue(new ContactShareResultCallback(context, name));
    }

    /**
     * Sets RESULT_OK even though shareSuccess is false; the caller reads the outcome from the
     * extras: reason notRegUser plus the contact's name and number.
     */
    public static void finishWithUnregisteredUser(ContactListActivity context, ContactItem item) {

        Intent intent = new Intent();

        intent.putExtra("shareSuccess", false);

        intent.putExtra("reason", "notRegUser");

        intent.putExtra("shareUserName", item.getContactName());

        intent.putExtra("shareUserNumber", item.getContactNumber());

        context.setResult(RESULT_OK, intent);

        context.finish();

    }

}
