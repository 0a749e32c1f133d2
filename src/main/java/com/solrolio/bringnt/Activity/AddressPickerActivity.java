/*
 * Lets the user pick an address from a live search, from recent picks or from saved favourites,
 * and returns it to the caller as a Serializable "ADDRESS" extra with RESULT_OK. Search results
 * and local history share one list, addressHistory, which addressAdapter shows. Queries longer
 * than two characters fill that list from the remote search, and shorter ones refill it from
 * Utils.getAddressHistory. Picks from that list are added to history before returning, while
 * favourite picks are returned as they are. Favourites are requested through getCustomer, whose
 * response goes to AddressPickerCallback.
 */
package com.solrolio.bringnt.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.FavoriteAddressAdapter;
import app.ui.SearchAddressAdapter;
import app.api.ApiClients;
import app.api.MainApiService;
import app.listener.ItemClickListener;
import app.model.PlaceSearchResult;
import app.model.SearchAddress;
import app.utils.SessionPrefs;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;

import io.paperdb.Paper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddressPickerActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView clearTextIcon, backIcon;
    public EditText addressNameField;
    public RecyclerView addressListView, favoriteListView;
    public SearchAddressAdapter addressAdapter;
    public FavoriteAddressAdapter favoriteAdapter;
    /**
     * Holds either search results or saved history at any moment, depending on the query length;
     * it is cleared and refilled in place, never reassigned, followed by notifyDataSetChanged.
     */
    public List<PlaceSearchResult> addressHistory = new ArrayList<>();
    public List<PlaceSearchResult> favoriteAddresses = new ArrayList<>();

    public LinearLayout headingView;
    public TextView clearHistoryView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_picker);

        clearTextIcon = findViewById(R.id.clear_text);
        backIcon = findViewById(R.id.backBtn);
        addressListView = findViewById(R.id.address_list_view);
        addressNameField = findViewById(R.id.address_name);

        favoriteListView = findViewById(R.id.fav_listview);

        headingView = findViewById(R.id.heading_view);
        clearHistoryView = findViewById(R.id.clear_history);

        addressListView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        addressAdapter = new SearchAddressAdapter(AddressPickerActivity.this,
                addressHistory, new ItemClickListener() {
            @Override
            public void onItemClick(Object data, int position) {
                if (data instanceof PlaceSearchResult) {
                    // Records the pick with Utils.addAddressHistory before handing it back, so
                    // both searched and history entries are recorded.
                    Utils.addAddressHistory((PlaceSearchResult)data, Utils.AddressType);
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("ADDRESS", (Serializable) data);
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                }
            }
        });
        addressListView.setAdapter(addressAdapter);

        favoriteListView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        favoriteAdapter = new FavoriteAddressAdapter(AddressPickerActivity.this,
                favoriteAddresses, new ItemClickListener() {
            @Override
            public void onItemClick(Object data, int position) {
                // Favourites are returned without being added to history.
                if (data instanceof PlaceSearchResult) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("ADDRESS", (Serializable) data);
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                }
            }
        });
        favoriteListView.setAdapter(favoriteAdapter);

        addressNameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    clearTextIcon.setVisibility(View.VISIBLE);
                } else {
                    clearTextIcon.setVisibility(View.GONE);
                }

                // Three characters are needed before searching: "ab" shows history and "abc" sends
                // a query, and each further edit sends another.
                if (s.length() > 2) {
                    searchAddress(s.toString());
                } else {
                    reloadAddressHistory();
                }
            }
        });
        clearTextIcon.setVisibility(View.GONE);
        backIcon.setOnClickListener(this);
        clearTextIcon.setOnClickListener(this);
        clearHistoryView.setOnClickListener(this);

        // Applies the same length rule once at start-up, so the list is filled before any typing.
        if (addressNameField.getText().length() > 2) {
            searchAddress(addressNameField.getText().toString());
        } else {
            reloadAddressHistory();
        }

        MainApiService mainApiService = ApiClients.getClient_long().create(MainApiService.class);
        HashMap<String, Object> body = new HashMap<>();
        body.put("userId", SessionPrefs.getUserId(AddressPickerActivity.this));
        body.put("mine", true);

        // Emptied before the request is queued, so reloadAddressHistory keeps the favourites view
        // hidden until entries are added.
        favoriteAddresses.clear();
        mainApiService.getCustomer(SessionPrefs.getAccessToken(AddressPickerActivity.this),
                body).enqueue(new AddressPickerCallback(AddressPickerActivity.this));
    }

    /**
     * Refills the shared list from saved history and shows the heading only when that history is
     * non-empty. Favourites visibility follows whatever favoriteAddresses holds at the time of
     * this call.
     */
    public final void reloadAddressHistory() {
        addressHistory.clear();
        addressHistory.addAll(Utils.getAddressHistory());

        if (addressHistory.size() > 0) {
            headingView.setVisibility(View.VISIBLE);
        } else {
            headingView.setVisibility(View.GONE);
        }


        if (favoriteAddresses.size() > 0) {
            favoriteListView.setVisibility(View.VISIBLE);
        } else {
            favoriteListView.setVisibility(View.GONE);
        }

        addressAdapter.notifyDataSetChanged();
    }

    public final void searchAddress(String key) {
        // Uses a different client from the other requests, with the query text as the only
        // parameter.
        MainApiService mainApiService = ApiClients.getKakaoSearchCLient().create(MainApiService.class);
        HashMap<String, String> body = new HashMap<>();
        body.put("query", key);
        mainApiService.serachAddress(body).enqueue(new retrofit2.Callback<SearchAddress>() {
            @Override
            public void onResponse(retrofit2.Call<SearchAddress> call, retrofit2.Response<SearchAddress> response) {
                SearchAddress address = response.body();
                // A missing body, for example from an error response, leaves the current list
                // unchanged.
                if (address == null) {
                    return;
                }
                Log.e("TAGS", "address " + address.toString());
                addressHistory.clear();
                addressHistory.addAll(address.getDocuments());
                // Results hide the history heading and the favourites, since the shared list now
                // holds search results.
                headingView.setVisibility(View.GONE);
                favoriteListView.setVisibility(View.GONE);
                addressAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(retrofit2.Call<SearchAddress> call, Throwable t) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.clear_text) {
            addressNameField.setText("");
        } else if (id == R.id.backBtn) {
            // An empty Intent with RESULT_CANCELED tells the caller that no address was chosen.
            setResult(Activity.RESULT_CANCELED, new Intent());
            finish();
        } else if (id == R.id.clear_history) {
            // Deletes the "AddressHistory" entry from Paper's default book, then refreshes by the
            // same length rule as the text watcher, so an active search keeps showing its results.
            Paper.book().delete("AddressHistory");
            headingView.setVisibility(View.GONE);

            if (addressNameField.getText().length() > 2) {
                searchAddress(addressNameField.getText().toString());
            } else {
                reloadAddressHistory();
            }
        }
    }
}
