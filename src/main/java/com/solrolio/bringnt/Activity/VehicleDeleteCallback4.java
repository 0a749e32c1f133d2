package com.solrolio.bringnt.Activity;

import android.view.View;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;

import io.paperdb.Paper;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import fc.b_2;
import fc.d_2;
import fc.y_2;
import ua.i0_2;
import app.utils.LoadingPopup;

/**
 * Handles a vehicle removal response. On success it refreshes everything read for the removed
 * vehicle.
 */
public class VehicleDeleteCallback4 implements d_2<i0_2> {
    public final MainActivity activity;

    public VehicleDeleteCallback4(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(b_2<i0_2> call, y_2<i0_2> response) {
        // The popup closes before parsing, so a parse error cannot leave it on screen.
        LoadingPopup.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(response.b.l());

            boolean requestSuccess = jsonObject.optBoolean("success");

            if (requestSuccess) {
                Utils.showFloatMessage(activity, activity.getString(R.string.vehicle_deletion_completed), activity.getString(R.string.vehicle_deletion_details), false);
                boolean resumed = MainActivity.isResumed;
                activity.registerStatusReceiver();
                MainActivity.isResumed = true;
                activity.isForeground = true;

                // Removes the saved "ServiceTypeVal" entry, so later reads of it find nothing.
                Paper.book().delete("ServiceTypeVal");

                activity.refreshOngoingServices();
                activity.refreshRecentServices();

                // Reset and clear run before the car list and pager data are requested again.
                activity.serviceRepository.reset();
                activity.serviceRepository.clear();
                activity.serviceRepository.requestCarList(new CarListUpdateCallback(activity));
                // 공지사항 부분은 일단 화면에서 없애준다.
                activity.noticeLayout.setVisibility(View.GONE);
                // 차량이 삭제되니까....다 새롭게 읽어와라....
                activity.serviceRepository.requestPagerData(new MainPagerRefresher(activity));

                activity.viewModel.getCustomerInformationById(activity.userId, true);
            } else {
                // Shows the server's "message", or "" if the response has none.
                Utils.showFloatMessage(activity, activity.getString(R.string.vehicle_delete_failed), jsonObject.optString("message"), true);
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(b_2<i0_2> call, Throwable t) {
        // A network failure only closes the popup. No message is shown.
        LoadingPopup.dismiss();
    }

}
