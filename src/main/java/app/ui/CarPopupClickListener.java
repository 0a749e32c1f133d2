/*
 * Handles a tap on a car in the car-choice popup by making that car the main one. The adapter's
 * listener is a MultiTaskRunner: caseIndex picks the screen, owner holds its activity and payload
 * holds the popup to close. Both paths save the device id and shared flag, then build an id order
 * with the chosen car first. The online path sends that order through updateCarOrder, while the
 * offline path posts the chosen car to the view model.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;

import androidx.lifecycle.MutableLiveData;

import app.api.ApiClients;
import app.api.MainApiService;
import item.CarModelItem;
import app.model.CarInfo;
import app.model.MasterCarInfo;
import app.model.UserDeviceInfo;
import app.model2.DeviceRecord;
import app.utils.LoadingPopup;
import app.utils.SessionPrefs;
import com.solrolio.bringnt.Activity.MainActivity;
import com.solrolio.bringnt.Activity.MultiTaskRunner;
import com.solrolio.bringnt.Activity.OfflineMainActivity;
import com.solrolio.bringnt.Activity.SetMainCarCallback;
import com.solrolio.bringnt.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CarPopupClickListener implements View.OnClickListener {
    public final CarListAdapter owner;
    public final CarListAdapter.CarViewHolder holder;

    public CarPopupClickListener(CarListAdapter owner, CarListAdapter.CarViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // getAdapterPosition reads the row's position at click time, so the chosen car matches the
        // tapped row even after earlier rows have shifted.
        CarModelItem selected = owner.cars.get(holder.getAdapterPosition());
        MultiTaskRunner runner = (MultiTaskRunner) owner.listener;
        // the same car popup serves the online and the offline main screen
        switch (runner.caseIndex) {
            // caseIndex 0 means MainActivity; any other value falls to default and casts the owner
            // to OfflineMainActivity, which throws ClassCastException if the owner is some other
            // type.
            case 0: {
                MainActivity activity = (MainActivity) runner.owner;
                PopupWindow popup = (PopupWindow) runner.payload;
                popup.dismiss();
                String deviceId = activity.deviceId = selected.getDeviceId();
                activity.prefsEditor.putString("deviceId", deviceId);
                activity.prefsEditor.putString("deviceId", selected.getDeviceId());
                activity.prefsEditor.putBoolean("isShared", selected.isShared());
                // apply updates the in-memory preferences at once and writes them to disk in the
                // background, so later reads through the same SharedPreferences already see these
                // values.
                activity.prefsEditor.apply();
                // targetIndex stays 0 when no car id equals the selected device id, so the first
                // car is then treated as the target; if ids repeat, the last match wins. An empty
                // carModels makes the get below throw.
                int targetIndex = 0;
                for (int j = 0; j < activity.carModels.size(); j++) {
                    Log.i("setMainCar Log", activity.carModels.get(j).getIsShared() + "//" + selected.getDeviceId());
                    if (activity.carModels.get(j).getId().equals(selected.getDeviceId())) {
                        Log.i("setMainCar Log", "found target" + selected.getDeviceId());
                        targetIndex = j;
                    }
                }
                // move the selected car to the front of the list
                ArrayList<CarInfo> others = new ArrayList<>();
                ArrayList<CarInfo> ordered = new ArrayList<>();
                others.addAll(activity.carModels);
                CarInfo target = activity.carModels.get(targetIndex);
                // Because targetIndex is an int, remove(int) drops by position. For example, ids
                // [A, B, C] with C selected give targetIndex 2, others [A, B] and ordered [C, A,
                // B].
                others.remove(targetIndex);
                ordered.add(target);
                ordered.addAll(others);
                ArrayList<String> orderIds = new ArrayList<>();
                for (int j = 0; j < ordered.size(); j++) {
                    orderIds.add(ordered.get(j).getId());
                }
                // Only the id order is sent; activity.carModels itself is not reordered here. The
                // loading popup is shown before the request goes out with the stored access token,
                // and SetMainCarCallback receives the response.
                MainApiService service = ApiClients.getClient_long().create(MainApiService.class);
                HashMap<String, Object> body = new HashMap<>();
                body.put("orderList", orderIds);
                LoadingPopup.show(activity.getApplicationContext(), activity.getString(R.string.order_is_going),
                        activity.getWindow().getDecorView().getRootView());
                service.updateCarOrder(SessionPrefs.getAccessToken(activity), body).enqueue(new SetMainCarCallback(activity));
                break;
            }
            default: {
                OfflineMainActivity activity = (OfflineMainActivity) runner.owner;
                PopupWindow popup = (PopupWindow) runner.payload;
                popup.dismiss();
                String deviceId = activity.deviceId = selected.getDeviceId();
                activity.prefsEditor.putString("deviceId", deviceId);
                activity.prefsEditor.putString("deviceId", selected.getDeviceId());
                activity.prefsEditor.putBoolean("isShared", selected.isShared());
                activity.prefsEditor.apply();
                int targetIndex = 0;
                for (int j = 0; j < activity.carList.size(); j++) {
                    Log.i("setMainCar Log", activity.carList.get(j).getIsShared() + "//" + selected.getDeviceId());
                    if (activity.carList.get(j).getId().equals(selected.getDeviceId())) {
                        Log.i("setMainCar Log", "found target" + selected.getDeviceId());
                        targetIndex = j;
                    }
                }
                ArrayList<CarInfo> others = new ArrayList<>();
                ArrayList<CarInfo> ordered = new ArrayList<>();
                others.addAll(activity.carList);
                CarInfo target = activity.carList.get(targetIndex);
                others.remove(targetIndex);
                ordered.add(target);
                ordered.addAll(others);
                ArrayList<String> orderIds = new ArrayList<>();
                for (int j = 0; j < ordered.size(); j++) {
                    orderIds.add(ordered.get(j).getId());
                }
                // The offline path makes no request: the view model gets the new device id, and
                // the target car is posted as a DeviceRecord.
                activity.viewModel.setDeviceId(activity.deviceId);
                target.getUserDeviceInfo();
                MutableLiveData<DeviceRecord> userDeviceLiveData = activity.viewModel.userDeviceLiveData;
                String id = target.getId();
                String deviceStatus = target.getDeviceStatus();
                String registrationNumber = target.getRegistrationNumber();
                String carStatus = target.getCarStatus();
                String parkingName = target.getParkingName();
                MasterCarInfo masterCarInfo = target.getMasterCarInfo();
                UserDeviceInfo userDeviceInfo = target.getUserDeviceInfo();
                boolean isShared = target.getIsShared();
                // postValue may be called from any thread and delivers the value to observers on
                // the main thread. Math.toIntExact throws ArithmeticException if the sort value
                // does not fit in an int.
                userDeviceLiveData.postValue(new DeviceRecord(id, deviceStatus, registrationNumber, carStatus, parkingName,
                        masterCarInfo, userDeviceInfo, isShared, Math.toIntExact(target.getSort())));
                break;
            }
        }
    }
}
