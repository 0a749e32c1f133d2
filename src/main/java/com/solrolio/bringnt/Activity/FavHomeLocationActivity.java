/*
 * Shows five saved-place slots (HOME, OFFICE, F1, F2, F3) and lets the user fill an empty slot
 * through AddressPickerActivity or clear a filled one through a confirm dialog. onCreate resets
 * every slot and then calls loadFavoriteLocations, which fetches the user's favorites into
 * favoriteLocations and sends one coordinate lookup per favorite. Slots are drawn by
 * refreshPlaceSlots from addressHistory, while the clear buttons look up favoriteLocations
 * instead. The slot type tapped in onClick is kept in selectedType and read later by the picker's
 * result callback when it saves the new favorite.
 */
package com.solrolio.bringnt.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import app.api.ApiClients;
import app.api.MainApiService;
import app.model.CustomerResponse;
import app.model.FavoriteAddress;
import app.model.PlaceSearchResult;
import app.utils.SessionPrefs;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;

import security.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FavHomeLocationActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backButton, clearHomeButton, clearWorkButton, clearFav1Button, clearFav2Button, clearFav3Button, clearFav4Button;
    public LinearLayout homeLayout, workLayout, fav1Layout, fav2Layout, fav3Layout;
    public TextView homeNameText, workNameText, fav1NameText, fav2NameText, fav3NameText, countText, homeSubNameText, workSubNameText, fav1SubNameText, fav2SubNameText, fav3SubNameText;
    /**
     * Favorite type of the slot last tapped: HOME, OFFICE, F1, F2 or F3. It must be set before the
     * picker launches, because the result callback sends it as favoriteType. A cancelled pick
     * leaves it unchanged.
     */
    public String selectedType = "";
    /**
     * Favorites as returned by the server. The list is emptied at the start of each load, so while
     * a load is in flight every clear-button lookup returns null.
     */
    public List<FavoriteAddress> favoriteLocations = new ArrayList<>();
    /**
     * Resolved addresses that refreshPlaceSlots draws from, matched to slots through isHistory().
     * Within this class the list is only read and cleared.
     */
    public List<PlaceSearchResult> addressHistory = new ArrayList<>();
    /**
     * Runs when AddressPickerActivity returns. Only a RESULT_OK result carrying an ADDRESS extra
     * leads to a save request; any other result is ignored.
     */
    public ActivityResultLauncher<Intent> addressPickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback() {
        @Override
        public void onActivityResult(Object result) {
            ActivityResult activityResult = (ActivityResult) result;
            if (activityResult.getResultCode() == RESULT_OK) {
                Intent data = activityResult.getData();
                if (data.hasExtra("ADDRESS")) {
                    PlaceSearchResult placeSearchResult = (PlaceSearchResult) data.getSerializableExtra("ADDRESS");
                    if (placeSearchResult != null) {
                        // Prefer the place name, then the road address, then the plain address
                        String branchId = "";
                        // TextUtils.isEmpty treats null and "" alike, so a blank place name falls
                        // through to the road address. For example, place name "" with road
                        // address "Main Rd 1" gives branchId "Main Rd 1". The plain address name
                        // is taken as is, without the empty check.
                        if (placeSearchResult.getPlaceName() != null && !TextUtils.isEmpty(placeSearchResult.getPlaceName())) {
                            branchId = placeSearchResult.getPlaceName();
                        } else if (placeSearchResult.getRoadAddressName() != null && !TextUtils.isEmpty(placeSearchResult.getRoadAddressName())) {
                            branchId = placeSearchResult.getRoadAddressName();
                        } else {
                            branchId = placeSearchResult.getAddressName();
                        }
                        MainApiService favSavingApi = ApiClients.getClient_long().create(MainApiService.class);
                        String accessToken = SessionPrefs.getAccessToken(FavHomeLocationActivity.this);

                        HashMap<String, Object> params = new HashMap<>();
                        params.put("favoriteType", selectedType);
                        params.put("addressName", branchId);
                        // Latitude is taken from y and longitude from x of the picked place.
                        params.put("latitude", placeSearchResult.getY());
                        params.put("longitude", placeSearchResult.getX());

                        // The chosen display name goes to FavHomeRegisterCallback along with the
                        // activity, and the save response is handled there rather than here.
                        favSavingApi.addFavLocation(accessToken, params).enqueue(new FavHomeRegisterCallback(FavHomeLocationActivity.this, branchId));
                    }
                }
            }
        }
    });


    // isHistory() carries the favorite type of a resolved address
    public PlaceSearchResult findAddressByType(String type) {
        // Scans the whole list without stopping, so when types repeat the last match wins. Returns
        // null when nothing matches, and the comparison ignores case.
        PlaceSearchResult result = null;
        for (PlaceSearchResult item : addressHistory) {
            if (item.isHistory().equalsIgnoreCase(type)) {
                result = item;
            }
        }
        return result;
    }

    /**
     * Uses the same last-match, case-insensitive scan as findAddressByType, but over the server
     * favorites. A null result means no favorite of that type is loaded, for example during a
     * reload.
     */
    public FavoriteAddress findFavoriteByType(String type) {
        FavoriteAddress result = null;
        for (FavoriteAddress item : favoriteLocations) {
            if (item.getFavoriteType().equalsIgnoreCase(type)) {
                result = item;
            }
        }
        return result;
    }

    /**
     * Builds a confirm dialog that names the favorite. The cancel_btn view only dismisses it. The
     * coupon_cancel_btn view sends a delete request keyed by favoriteType alone and dismisses at
     * once without waiting for the reply, which FavoriteDeleteCallback receives together with the
     * favorite.
     */
    public final void showRemoveDialog(FavoriteAddress fav) {
        AlertDialog.Builder builder = new AlertDialog.Builder(FavHomeLocationActivity.this);
        LayoutInflater inflater = LayoutInflater.from(FavHomeLocationActivity.this);
        View dialogView = inflater.inflate(R.layout.place_remove_dialog, null);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();

        TextView couponCancelButton = dialogView.findViewById(R.id.coupon_cancel_btn);
        TextView placeNameText = dialogView.findViewById(R.id.place_name);
        TextView placCancelButton = dialogView.findViewById(R.id.cancel_btn);
        placeNameText.setText(fav.getAddressName());
        placCancelButton.setOnClickListener(v -> {
            dialog.dismiss();
        });
        couponCancelButton.setOnClickListener(v -> {
            if (fav != null) {
                MainApiService favDeletingApi = ApiClients.getClient_long().create(MainApiService.class);
                final String accessToken = SessionPrefs.getAccessToken(FavHomeLocationActivity.this);

                HashMap<String, Object> params = new HashMap<>();
                params.put("favoriteType", fav.getFavoriteType());
                favDeletingApi.deleteFavLoc(accessToken, params).enqueue(new FavoriteDeleteCallback(FavHomeLocationActivity.this, fav));
            }
            dialog.dismiss();
        });

        // The dialog is handed to DialogHelper together with its window instead of being shown
        // directly here.
        DialogHelper.showColoredDialog(0, dialog.getWindow(), dialog);
    }


    @Override
    public void onClick(View v) {
        // A slot tap records the slot's type and launches the picker; a clear tap finds the
        // matching favorite and asks before deleting. setPlaceSlot disables filled slots, so slot
        // taps only arrive from empty ones.
        if (v.getId() == R.id.backBtn) {
            finish();
        } else if (v.getId() == R.id.lin_home) {
            selectedType = "HOME";
            // Utils.AddressType is a static field in Utils. HOME and OFFICE pass their own type,
            // while all three numbered slots pass FAV, so only selectedType tells F1, F2 and F3
            // apart.
            Utils.AddressType =  "HOME";
            Intent intent = new Intent(FavHomeLocationActivity.this, AddressPickerActivity.class);
            addressPickerLauncher.launch(intent,null);
        } else if (v.getId() == R.id.lin_work) {
            selectedType = "OFFICE";
            Utils.AddressType =  "OFFICE";
            Intent intent = new Intent(FavHomeLocationActivity.this, AddressPickerActivity.class);
            addressPickerLauncher.launch(intent,null);
        } else if (v.getId() == R.id.lin_fav1) {
            selectedType = "F1";
            Utils.AddressType =  "FAV";
            Intent intent = new Intent(FavHomeLocationActivity.this, AddressPickerActivity.class);
            addressPickerLauncher.launch(intent,null);
        } else if (v.getId() == R.id.lin_fav2) {
            selectedType = "F2";
            Utils.AddressType =  "FAV";
            Intent intent = new Intent(FavHomeLocationActivity.this, AddressPickerActivity.class);
            addressPickerLauncher.launch(intent,null);
        } else if (v.getId() == R.id.lin_fav3) {
            selectedType = "F3";
            Utils.AddressType =  "FAV";
            Intent intent = new Intent(FavHomeLocationActivity.this, AddressPickerActivity.class);
            addressPickerLauncher.launch(intent,null);
        } else if (v.getId() == R.id.clearHome) {
            // Each clear button looks up the favorite by the same type string its slot was saved
            // under.
            FavoriteAddress fav = findFavoriteByType("HOME");
            showRemoveDialog(fav);
        } else if (v.getId() == R.id.clearWork) {
            FavoriteAddress fav = findFavoriteByType("OFFICE");
            showRemoveDialog(fav);
        } else if (v.getId() == R.id.clearFav1) {
            FavoriteAddress fav = findFavoriteByType("F1");
            showRemoveDialog(fav);
        } else if (v.getId() == R.id.clearFav2) {
            FavoriteAddress fav = findFavoriteByType("F2");
            showRemoveDialog(fav);
        } else if (v.getId() == R.id.clearFav3) {
            FavoriteAddress fav = findFavoriteByType("F3");
            showRemoveDialog(fav);
        }
    }

    /**
     * Draws one slot as filled or empty. Filled shows place and subplace, shows the clear button
     * and applies the marquee helper to both texts. Empty shows the placeholder string and hides
     * the clear button and subtext. The slot is enabled only when empty, so a filled slot must be
     * cleared before it can be picked again.
     */
    public void setPlaceSlot(TextView placeName, boolean hasPlace, String place, ImageView clearSlot, LinearLayout slot, TextView subPlaceText, String subplace) {
        if (hasPlace) {
            placeName.setText(place);
            subPlaceText.setText(subplace);
            clearSlot.setVisibility(View.VISIBLE);
            subPlaceText.setVisibility(View.VISIBLE);
            Utils.setTextViewMarquee(placeName);
            Utils.setTextViewMarquee(subPlaceText);
        } else {
            placeName.setText(getString(R.string.reg_a_place));
            clearSlot.setVisibility(View.GONE);
            subPlaceText.setVisibility(View.GONE);
            // hasPlace is always false in this branch, so this deselects the name view.
            placeName.setSelected(hasPlace);
        }
        // A real place gets dark grey text and the placeholder gets light grey.
        placeName.setTextColor(getColor(hasPlace ? R.color.grey_55 : R.color.grey_eee));
        slot.setEnabled(!hasPlace);
    }

    /**
     * Redraws all five slots from addressHistory. A found entry gives its place name as the main
     * text and its address name as the subtext; otherwise the slot goes empty. Because only
     * addressHistory is read, a favorite with no matching entry there shows as empty.
     */
    public void refreshPlaceSlots() {
        PlaceSearchResult homePlace = findAddressByType("HOME");
        setPlaceSlot(homeNameText, (homePlace != null), (homePlace != null) ? homePlace.getPlaceName() : "", clearHomeButton, homeLayout, homeSubNameText, (homePlace != null) ? homePlace.getAddressName() : "");
        PlaceSearchResult workPlace = findAddressByType("OFFICE");
        setPlaceSlot(workNameText, (workPlace != null), (workPlace != null) ? workPlace.getPlaceName() : "", clearWorkButton, workLayout, workSubNameText, (workPlace != null) ? workPlace.getAddressName() : "");
        PlaceSearchResult fav1Place = findAddressByType("F1");
        setPlaceSlot(fav1NameText, (fav1Place != null), (fav1Place != null) ? fav1Place.getPlaceName() : "", clearFav1Button, fav1Layout, fav1SubNameText, (fav1Place != null) ? fav1Place.getAddressName() : "");
        PlaceSearchResult fav2Place = findAddressByType("F2");
        setPlaceSlot(fav2NameText, (fav2Place != null), (fav2Place != null) ? fav2Place.getPlaceName() : "", clearFav2Button, fav2Layout, fav2SubNameText, (fav2Place != null) ? fav2Place.getAddressName() : "");
        PlaceSearchResult fav3Place = findAddressByType("F3");
        setPlaceSlot(fav3NameText, (fav3Place != null), (fav3Place != null) ? fav3Place.getPlaceName() : "", clearFav3Button, fav3Layout, fav3SubNameText, (fav3Place != null) ? fav3Place.getAddressName() : "");
    }


    /**
     * Size threshold: the favorites list must be longer than this to count as non-empty.
     */
    public final static int DEFAULT_VALUE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav_home_location);
        backButton = findViewById(R.id.backBtn);
        homeLayout = findViewById(R.id.lin_home);
        workLayout = findViewById(R.id.lin_work);
        fav1Layout = findViewById(R.id.lin_fav1);
        fav2Layout = findViewById(R.id.lin_fav2);
        fav3Layout = findViewById(R.id.lin_fav3);
        LinearLayout fav4Layout = findViewById(R.id.lin_fav4);
        homeNameText = findViewById(R.id.place_home_name);
        workNameText = findViewById(R.id.place_work_name);
        fav1NameText = findViewById(R.id.place_fav1_name);
        fav2NameText = findViewById(R.id.place_fav2_name);
        fav3NameText = findViewById(R.id.place_fav3_name);
        TextView fav4NameText = findViewById(R.id.place_fav4_name);
        homeSubNameText = findViewById(R.id.place_sub_home_name);
        workSubNameText = findViewById(R.id.place_sub_work_name);
        fav1SubNameText = findViewById(R.id.place_sub_fav1_name);
        fav2SubNameText = findViewById(R.id.place_sub_fav2_name);
        fav3SubNameText = findViewById(R.id.place_sub_fav3_name);
        countText = findViewById(R.id.count_place);
        clearHomeButton = findViewById(R.id.clearHome);
        clearWorkButton = findViewById(R.id.clearWork);
        clearFav1Button = findViewById(R.id.clearFav1);
        clearFav2Button = findViewById(R.id.clearFav2);
        clearFav3Button = findViewById(R.id.clearFav3);
        clearFav4Button = findViewById(R.id.clearFav4);
        // Clear buttons start hidden, and setPlaceSlot shows them only once a slot holds a place.
        clearHomeButton.setVisibility(View.GONE);
        clearWorkButton.setVisibility(View.GONE);
        clearFav1Button.setVisibility(View.GONE);
        clearFav2Button.setVisibility(View.GONE);
        clearFav3Button.setVisibility(View.GONE);
        clearFav4Button.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        homeLayout.setOnClickListener(this);
        workLayout.setOnClickListener(this);
        fav1Layout.setOnClickListener(this);
        fav2Layout.setOnClickListener(this);
        fav3Layout.setOnClickListener(this);
        clearHomeButton.setOnClickListener(this);
        clearWorkButton.setOnClickListener(this);
        clearFav1Button.setOnClickListener(this);
        clearFav2Button.setOnClickListener(this);
        clearFav3Button.setOnClickListener(this);
        // All slots start empty, so the placeholder shows until the server answers.
        setPlaceSlot(homeNameText, false, "", clearHomeButton, homeLayout, homeSubNameText, "");
        setPlaceSlot(workNameText, false, "", clearWorkButton, workLayout, workSubNameText, "");
        setPlaceSlot(fav1NameText, false, "", clearFav1Button, fav1Layout, fav1SubNameText, "");
        setPlaceSlot(fav2NameText, false, "", clearFav2Button, fav2Layout, fav2SubNameText, "");
        setPlaceSlot(fav3NameText, false, "", clearFav3Button, fav3Layout, fav3SubNameText, "");
        // Loading comes last, after every view its callbacks touch has been bound.
        loadFavoriteLocations();
    }

    /**
     * Fetches the current user's customer record (userId plus mine=true) and rebuilds
     * favoriteLocations from its favorite list, then sends one address lookup per favorite. Slots
     * are redrawn after a reply whether or not the server reports success, and also after a
     * network failure. A non-successful HTTP response changes nothing on screen.
     */
    public final void loadFavoriteLocations() {
        MainApiService favLoaderApi = ApiClients.getClient_long().create(MainApiService.class);
        HashMap<String, Object> params = new HashMap<>();
        String userId = SessionPrefs.getUserId(FavHomeLocationActivity.this);
        params.put("userId", userId);
        params.put("mine", true);
        // The list is emptied before the request, so it holds only this response's favorites and
        // never keeps entries from an earlier load.
        favoriteLocations.clear();
        String accessToken = SessionPrefs.getAccessToken(FavHomeLocationActivity.this);
        favLoaderApi.getCustomer(accessToken, params).enqueue(new Callback<CustomerResponse>() {
            @Override
            public void onResponse(Call<CustomerResponse> call, Response<CustomerResponse> apiResponse) {
                if (apiResponse.isSuccessful()) {
                    CustomerResponse siteResponse = apiResponse.body();
                    if (siteResponse.getSuccess()) {
                        if (siteResponse.getData().getUserFavoriteLocations() != null && siteResponse.getData().getUserFavoriteLocations().size() > DEFAULT_VALUE) {
                            // The count is shown against the five slots; for example, three
                            // favorites give (3/5).
                            countText.setText(getString(R.string.reg_place_msg) + " (" + siteResponse.getData().getUserFavoriteLocations().size() + "/5)");
                            favoriteLocations.addAll(siteResponse.getData().getUserFavoriteLocations());
                            // Cleared just before the lookups that refill it start.
                            addressHistory.clear();
                            for (int index = 0; index < siteResponse.getData().getUserFavoriteLocations().size(); index++) {
                                FavoriteAddress address = siteResponse.getData().getUserFavoriteLocations().get(index);
                                // One lookup is sent per favorite, in list order, and each reply
                                // arrives asynchronously.
                                loadAddressName(address);
                            }
                        } else {
                            // No favorites: the count shows zero, the old entries go and all five
                            // slots are reset to empty.
                            countText.setText(getString(R.string.reg_place_msg) + " (" + 0 + "/5)");
                            addressHistory.clear();
                            setPlaceSlot(homeNameText, false, "", clearHomeButton, homeLayout, homeSubNameText, "");
                            setPlaceSlot(workNameText, false, "", clearWorkButton, workLayout, workSubNameText, "");
                            setPlaceSlot(fav1NameText, false, "", clearFav1Button, fav1Layout, fav1SubNameText, "");
                            setPlaceSlot(fav2NameText, false, "", clearFav2Button, fav2Layout, fav2SubNameText, "");
                            setPlaceSlot(fav3NameText, false, "", clearFav3Button, fav3Layout, fav3SubNameText, "");
                        }
                    } else {
                        // When the server reports failure, its own message is shown; the slots are
                        // still redrawn below.
                        Utils.showFloatMessage(FavHomeLocationActivity.this, getString(R.string.error), siteResponse.getMessage(), true);
                    }
                    // This runs right after the lookups are enqueued and before any of them
                    // replies, so this pass sees addressHistory just cleared in the non-empty
                    // case.
                    refreshPlaceSlots();
                }
            }

            @Override
            public void onFailure(Call<CustomerResponse> call, Throwable t) {
                // On network failure the count is left as it was, and the slots are redrawn from
                // whatever addressHistory still holds.
                Utils.showFloatMessage(FavHomeLocationActivity.this, getString(R.string.error), getString(R.string.fav_fetch_error), true);
                refreshPlaceSlots();
            }
        });
    }

    // Looks up the address for the favorite's coordinates
    private void loadAddressName(final FavoriteAddress address) {
        // The lookup uses a separate client from the favorites API and sends no access token.
        MainApiService siteApi = ApiClients.getKakaoCLient().create(MainApiService.class);
        HashMap<String, String> params = new HashMap<>();
        // Coordinate index 0 is sent as x and index 1 as y, matching the x-longitude, y-latitude
        // pairing used when saving. The reply goes to FavoriteSearchCallback together with this
        // favorite.
        params.put("x", String.valueOf(address.getAddressLocation().getCoordinates().get(0)));
        params.put("y", String.valueOf(address.getAddressLocation().getCoordinates().get(1)));
        siteApi.getAddressValidation(params).enqueue(new FavoriteSearchCallback(this, address));
    }


}
