/*
 * Retrofit callback for a vehicle deletion started from MainActivity. After the loading popup
 * closes, the JSON success flag decides between a failure message and a full refresh. The refresh
 * registers the status receiver, marks the activity resumed and in the foreground, drops the saved
 * service type, reloads services, cars and pager config, hides the notice and fetches the customer
 * record again.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;

import io.paperdb.Paper;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import okhttp3.ResponseBody;
import app.utils.LoadingPopup;

/**
 * Handles a vehicle removal response. On success it refreshes everything read for the removed
 * vehicle.
 */
public class SharedCarCancelCallback implements Callback<ResponseBody> {
    public final MainActivity activity;

    public SharedCarCancelCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // The popup closes before parsing, so a parse error cannot leave it on screen.
        LoadingPopup.dismiss();
        // With no body the popup is already gone, and neither message is shown.
        if (response.body() == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());

            // optBoolean gives false when success is missing or not a boolean, so an unexpected
            // body takes the failure branch.
            boolean requestSuccess = jsonObject.optBoolean("success");

            if (requestSuccess) {
                Utils.showFloatMessage(activity, activity.getString(R.string.vehicle_deletion_completed), activity.getString(R.string.vehicle_deletion_details), false);
                boolean resumed = MainActivity.isResumed;
                activity.registerStatusReceiver();
                // isResumed is static, so setting it here affects every MainActivity instance, not
                // only this one.
                MainActivity.isResumed = true;
                activity.isForeground = true;

                // Removes the saved "ServiceTypeVal" entry, so later reads of it find nothing.
                Paper.book().delete("ServiceTypeVal");

                activity.refreshOngoingServices();
                activity.refreshRecentServices();

                // The car listener is restarted before the car list and pager data are requested
                // again, as MainActivity does on resume.
                activity.serviceRepository.stopListening();
                activity.serviceRepository.listenCarChanges();
                // CarListUpdateCallback receives the reloaded car list, which no longer holds the
                // deleted vehicle.
                activity.serviceRepository.loadCars(new CarListUpdateCallback(activity));
                // 공지사항 부분은 일단 화면에서 없애준다.
                activity.noticeLayout.setVisibility(View.GONE);
                // 차량이 삭제되니까....다 새롭게 읽어와라....
                activity.serviceRepository.loadConfig(new MainPagerRefresher(activity));

                activity.viewModel.getCustomerInformationById(activity.userId, true);
            } else {
                // Shows the server's "message", or "" if the response has none.
                Utils.showFloatMessage(activity, activity.getString(R.string.vehicle_delete_failed), jsonObject.optString("message"), true);
            }
        } catch (JSONException | IOException e) {
            // A read or parse error is only logged; nothing is refreshed and no message is shown.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // A network failure only closes the popup. No message is shown.
        LoadingPopup.dismiss();
    }

}
