/*
 * One callback per saved favorite. Each reply is read as an address lookup result and combined
 * with the favorite's own type, name and coordinates into a PlaceSearchResult. That result is
 * added to the shared favorite list, which is then re-sorted and redrawn. Replies arrive one at a
 * time, so the list grows as they come in.
 */
package com.solrolio.bringnt.Activity;

import android.text.TextUtils;
import android.view.View;

import java.io.IOException;
import java.util.Collections;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.Address;
import app.model.FavoriteAddress;
import app.model.PlaceSearchResult;
import app.model.RoadAddress;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Turns the address lookup for one saved favorite into a pickable entry of
 * AddressPickerActivity's favorite list, kept ordered home, office, then the rest.
 */
public class FavoriteAddressCallback implements Callback<ResponseBody> {
    public final AddressPickerActivity activity;
    public final FavoriteAddress favorite;

    public FavoriteAddressCallback(AddressPickerActivity activity, FavoriteAddress favorite) {
        this.activity = activity;
        this.favorite = favorite;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.body() == null) {
            // A favorite whose address cannot be read is left out of the list.
            return;
        }
        try {
            // Only the first document is used; an empty documents array throws, and the favorite
            // is skipped.
            JSONObject document = new JSONObject(response.body().string()).getJSONArray("documents").getJSONObject(0);
            PlaceSearchResult place = new PlaceSearchResult();
            Address address = new Address();
            // The address object is required, while road_address may be missing.
            address.setAddressName(document.getJSONObject("address").optString("address_name"));
            place.setAddress(address);
            JSONObject roadObject = document.optJSONObject("road_address");
            RoadAddress roadAddress = new RoadAddress();
            // A missing road address becomes an empty name.
            roadAddress.setAddressName(roadObject != null ? roadObject.optString("address_name") : "");
            place.setRoadAddress(roadAddress);
            place.setRoadAddressName(roadAddress.getAddressName());
            // Type, name and coordinates come from the stored favorite; coordinate 0 is x.
            place.setHistory(favorite.getFavoriteType());
            place.setPlaceName(favorite.getAddressName());
            place.setX(String.valueOf(favorite.getAddressLocation().getCoordinates().get(0)));
            place.setY(String.valueOf(favorite.getAddressLocation().getCoordinates().get(1)));
            // Falls back to the road address when the lot address name is empty.
            place.setAddressName(TextUtils.isEmpty(address.getAddressName()) ? roadAddress.getAddressName() : address.getAddressName());
            // Case-insensitive rank: home gives 0, office gives 1, anything else 2.
            place.setSortCount(favorite.getFavoriteType().equalsIgnoreCase("HOME") ? 0 : favorite.getFavoriteType().equalsIgnoreCase("OFFICE") ? 1 : 2);
            activity.favoriteAddresses.add(place);
            // Collections.sort is stable, so favorites of equal rank keep the order their replies
            // arrived in; ranks of 0 to 2 keep the subtraction from overflowing.
            Collections.sort(activity.favoriteAddresses, (a, b) -> a.getSortCount() - b.getSortCount());
            // Favorites show beside the history, not over search results.
            if (activity.addressNameField.getText().length() <= 2) {
                activity.favoriteListView.setVisibility(View.VISIBLE);
            }
            activity.favoriteAdapter.notifyDataSetChanged();
        } catch (JSONException | IOException e) {
            // A favorite whose address cannot be read is left out of the list.
            e.printStackTrace();
        }
    }

    /**
     * A failed lookup drops this favorite without a message.
     */
    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
    }
}
