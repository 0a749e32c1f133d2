/*
 * Handles the confirm button on the car-wash time bottom sheet. It closes the sheet, reads the
 * time from the wheel, combines it with the activity's selectedDate and opens a confirmation
 * dialog showing the result. It also adds info rows chosen by the shared Utils.ServiceType value.
 * The dialog's cancel and select buttons get CarWashDismissListener and CarWashConfirmListener,
 * and the select listener receives the parsed DateTime.
 */
package com.solrolio.bringnt.Activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.aigestudio.wheelpicker.WheelPicker;
import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import java.util.Objects;

public class CarWashTimeConfirmListener implements View.OnClickListener {
    public final CarWashActivity carWashActivity;
    public final BottomSheetDialog bottomSheet;
    public final WheelPicker timePicker;

    public CarWashTimeConfirmListener(CarWashActivity carWashActivity, BottomSheetDialog bottomSheet, WheelPicker timePicker) {
        this.carWashActivity = carWashActivity;
        this.bottomSheet = bottomSheet;
        this.timePicker = timePicker;
    }

    @Override
    public void onClick(View view) {
        this.bottomSheet.dismiss();
        CarWashActivity carWashActivity = this.carWashActivity;
        // The wheel label at the current position has any " AM" or " PM" suffix removed, so "09:30
        // AM" becomes "09:30". Without that suffix the value can fit the HH:mm parse below.
        String selectedTime = carWashActivity.timeLabels.get(this.timePicker.getCurrentItemPosition()).toString().replaceAll(" AM", "").replaceAll(" PM", "");
        Objects.requireNonNull(carWashActivity);

        AlertDialog.Builder builder = new AlertDialog.Builder(carWashActivity);
        View dialogView = LayoutInflater.from(carWashActivity).inflate(R.layout.time_table_dialog, null);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        TextView selectButton = dialogView.findViewById(R.id.time_select_btn);
        TextView timeValueText = dialogView.findViewById(R.id.service_time_value);
        TextView timeNameText = dialogView.findViewById(R.id.service_time_name);
        TextView cancelButton = dialogView.findViewById(R.id.time_cancel_btn);
        LinearLayout infoLayout1 = dialogView.findViewById(R.id.info1);
        LinearLayout infoLayout2 = dialogView.findViewById(R.id.info2);
        LinearLayout infoLayout3 = dialogView.findViewById(R.id.info3);
        TextView infoText1 = dialogView.findViewById(R.id.infoText1);
        TextView infoText2 = dialogView.findViewById(R.id.infoText2);
        TextView infoText3 = dialogView.findViewById(R.id.infoText3);
        ImageView infoIcon3 = dialogView.findViewById(R.id.infoicon_3);
        // The match ignores case. "delivery" fills all three info rows and tints the third blue,
        // "golf" fills two and hides the third, and any other value hides all three.
        if (Utils.ServiceType.equalsIgnoreCase("delivery")) {
            infoText1.setText(carWashActivity.getString(R.string.arrival_selected_time));
            infoText2.setText(carWashActivity.getString(R.string.designated_location_msg));
            infoText3.setText(carWashActivity.getString(R.string.toll_msg));
            infoText3.setTextColor(carWashActivity.getColor(R.color.blue_main));
            infoIcon3.getDrawable().setTint(carWashActivity.getColor(R.color.blue_main));
        } else if (Utils.ServiceType.equalsIgnoreCase("golf")) {
            infoText1.setText(carWashActivity.getString(R.string.manager_arrival_msg));
            infoText2.setText(carWashActivity.getString(R.string.park_loc_msg));
            infoLayout3.setVisibility(View.GONE);
        } else {
            infoLayout3.setVisibility(View.GONE);
            infoLayout2.setVisibility(View.GONE);
            infoLayout1.setVisibility(View.GONE);
        }

        timeNameText.setText(carWashActivity.getString(R.string.apply_servive_time));
        // Only the first space-separated token is kept, so "09:30 extra" becomes "09:30". A label
        // with no space is used whole.
        String[] timeParts = selectedTime.split(" ");
        String timeOnly = selectedTime;
        if (timeParts.length > 1) {
            timeOnly = timeParts[0];
        }

        // The text "<dateFormatter output> <time>" is parsed as "yyyy-MM-dd HH:mm". Parsing
        // succeeds only when dateFormatter prints exactly year-month-day with dashes; otherwise
        // Joda throws IllegalArgumentException.
        DateTime selectedDateTime = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm").parseDateTime(carWashActivity.dateFormatter.print(carWashActivity.selectedDate) + " " + timeOnly);
        // The display form adds the weekday abbreviation in parentheses, in the default locale,
        // and puts two spaces before the time.
        String formattedTime = DateTimeFormat.forPattern("yyyy-MM-dd(EE)  HH:mm").print(selectedDateTime);
        timeValueText.setText(formattedTime);
        cancelButton.setOnClickListener(new CarWashDismissListener(carWashActivity, dialog));
        // The DateTime parsed above is passed to the confirm listener, not the label text.
        selectButton.setOnClickListener(new CarWashConfirmListener(carWashActivity, selectedDateTime, dialog));
        DialogHelper.showColoredDialog(0, dialog.getWindow(), dialog);
    }
}
