/*
 * Runs the confirm action of dialogs in MainActivity and SelectCountryClubActivity. target holds
 * whichever activity built the listener, and kind picks the branch that casts it back. With the
 * first constructor, MainActivity chooses kind 0 (key release through DeviceManager) or kind 1
 * (forced unregister through its view model). The second constructor fixes kind 2, which starts
 * the POI search for the selected club. GolfClubSearchCallback handles the search reply.
 */
package com.solrolio.bringnt.Activity;

import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.api.ApiClients;
import app.api.MainApiService;
import app.prefs.DeviceManager;
import app.utils.LoadingPopup;

import java.util.HashMap;

public final class KeyReleaseClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Typed as Object because two activity classes share this listener. The cast in each branch
     * relies on the constructor used matching the kind.
     */
    public final Object target;
    public final AlertDialog dialog;

    public KeyReleaseClickListener(MainActivity activity, AlertDialog dialog, int kind) {
        this.kind = kind;
        this.target = activity;
        this.dialog = dialog;
    }

    public KeyReleaseClickListener(SelectCountryClubActivity activity, AlertDialog dialog) {
        // Any value other than 0 or 1 goes to the default branch, so this constructor always leads
        // to the club search.
        this.kind = 2;
        this.target = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                MainActivity mainActivity = (MainActivity) target;
                LoadingPopup.show(mainActivity.getApplicationContext(), null,
                        mainActivity.getWindow().getDecorView().getRootView());
                Log.d("MainService", "keyReleaseProcess: ");
                // The dialog is closed only after the release request is handed to DeviceManager,
                // with MainActivityLoadCallback receiving the result.
                DeviceManager.getInstance().releaseKey(mainActivity.deviceSerial, new MainActivityLoadCallback(mainActivity));
                dialog.dismiss();
                break;
            }
            case 1: {
                MainActivity mainActivity = (MainActivity) target;
                LoadingPopup.show(mainActivity.getApplicationContext(), null,
                        mainActivity.getWindow().getDecorView().getRootView());
                Log.d("MainService", "keyReleaseProcessForce: ");
                // The flag is set on the activity before unregisterDevice is called with its
                // second argument true.
                mainActivity.isUnregisterRetry = true;
                mainActivity.viewModel.unregisterDevice(mainActivity.deviceId, true);
                dialog.dismiss();
                break;
            }
            default: {
                SelectCountryClubActivity clubActivity = (SelectCountryClubActivity) target;
                dialog.dismiss();
                clubActivity.progressView.setVisibility(View.VISIBLE);
                MainApiService apiService = ApiClients.getTmapClient_long().create(MainApiService.class);
                HashMap<String, Object> params = new HashMap<>();
                // search by the address part before any "("
                params.put("searchKeyword", SelectCountryClubActivity.selectedClub.getAddress().split("\\(")[0]);
                params.put("version", "2");
                params.put("appKey", "YOUR_TMAP_APP_KEY");
                // Runs asynchronously. GolfClubSearchCallback's onFailure is what hides the
                // progress view shown above.
                apiService.getTmapLocation(params).enqueue(new GolfClubSearchCallback(clubActivity));
                break;
            }
        }
    }
}
