/*
 * The favorite-location reply drives the picker's favorite list. When the reply has at least one
 * favorite, the activity's favoriteAddresses list is cleared and the per-favorite lookups are
 * sent, and the list view is left alone. A false server success flag, a null or empty favorites
 * list, or a network failure all end with the favorite list view hidden. A non-2xx status changes
 * nothing.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;

import java.util.HashMap;

import app.api.ApiClients;
import app.api.MainApiService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.model.CustomerResponse;
import app.model.FavoriteAddress;

/**
 * Fetches the favorite locations and sends one coordinate lookup per favorite.
 * FavoriteAddressCallback handles each lookup's reply.
 */
public class AddressPickerCallback implements Callback<CustomerResponse> {
    public final AddressPickerActivity activity;

    public AddressPickerCallback(AddressPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<CustomerResponse> call, Response<CustomerResponse> response) {
        if (response.isSuccessful()) {
            CustomerResponse body = response.body();
            // A server-reported failure shows its message and then falls through to the hide step
            // below, because only the favorites branch returns early.
            if (!body.getSuccess()) {
                Utils.showFloatMessage(activity, activity.getString(R.string.error), body.getMessage(), true);
            } else if (body.getData().getUserFavoriteLocations() != null && body.getData().getUserFavoriteLocations().size() > 0) {
                // Cleared before the lookups go out, so entries from an earlier fetch are not
                // mixed with the new ones.
                activity.favoriteAddresses.clear();
                for (int i = 0; i < body.getData().getUserFavoriteLocations().size(); i++) {
                    AddressPickerActivity pickerActivity = activity;
                    FavoriteAddress favoriteAddress = body.getData().getUserFavoriteLocations().get(i);
                    // Each favorite gets its own request; the replies are independent and may come
                    // back in any order.
                    MainApiService mainApiService = ApiClients.getKakaoCLient().create(MainApiService.class);
                    HashMap<String, String> params = new HashMap<>();
                    // Coordinate index 0 is sent as x and index 1 as y; for example, coordinates
                    // [127.02, 37.50] give x=127.02 and y=37.50.
                    params.put("x", String.valueOf(favoriteAddress.getAddressLocation().getCoordinates().get(0)));
                    params.put("y", String.valueOf(favoriteAddress.getAddressLocation().getCoordinates().get(1)));
                    mainApiService.getAddressValidation(params).enqueue(new FavoriteAddressCallback(pickerActivity, favoriteAddress));
                }
                // Returning here skips the hide below, so the list view stays visible while the
                // lookups are pending.
                return;
            }
            activity.favoriteListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Call<CustomerResponse> call, Throwable t) {
        // On a network-level failure the error message uses a fixed resource string, because no
        // server message is available.
        Utils.showFloatMessage(activity, activity.getString(R.string.error), activity.getString(R.string.fav_fetch_error), true);

        activity.favoriteListView.setVisibility(View.GONE);
    }
}
