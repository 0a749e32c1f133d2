/*
 * Lets the user pick a service date and then a time slot for it. onCreate asks the server once for
 * the timetable of the current service type and address and hands the reply to
 * UnavailableDatesCallback. dateClickListener matches the tapped date against timeTableResponse,
 * refills timeTables for the list, and stores the date in DateAvailability.unavailableDate.
 * Tapping a slot opens showDialog, which combines that stored date with the slot's start hour and
 * passes the result to TimeTableConfirmListener. A date tapped while timeTableResponse is still
 * null shows the empty message.
 */
package com.solrolio.bringnt.Activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClients;
import app.api.MainApiService;
import security.BaseActivity;
import app.listener.ItemClickListener;
import app.model.DaySchedule;
import app.model.TimeSlot;
import app.model.TimeTableResponse;
import app.ui.CalendarAdapter;
import app.ui.EventAdapter;
import app.utils.DateAvailability;
import app.utils.SessionPrefs;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class TimeTableSelectionActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backBtn;
    public static final int DEFAULT_INDEX = 0;
    public TextView emptyView;
    public RecyclerView eventList;
    public EventAdapter timeTableAdapter;
    /**
     * Shared with EventAdapter; it is cleared and refilled in place, so the adapter sees the new
     * slots once notified.
     */
    public List<TimeSlot> timeTables = new ArrayList<>();
    public View progressView;
    public DateTimeFormatter dateFormatter;
    public TimeTableResponse timeTableResponse;
    public ListView calendarList;
    public CalendarAdapter dateAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.solrolio.bringnt.R.layout.activity_time_table_selection);
        backBtn = findViewById(com.solrolio.bringnt.R.id.backBtn);
        emptyView = findViewById(com.solrolio.bringnt.R.id.empty_view);
        eventList = findViewById(com.solrolio.bringnt.R.id.event_list);
        progressView = findViewById(com.solrolio.bringnt.R.id.progressView);
        calendarList = findViewById(com.solrolio.bringnt.R.id.calendar_list);
        backBtn.setOnClickListener(this);

        // Must match the schedule date strings exactly, since dates are compared as printed text.
        dateFormatter = DateTimeFormat.forPattern("yyyy-MM-dd");

        // Initialize the RecyclerView
        eventList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        ItemClickListener itemClickListener = new ItemClickListener() {
            @Override
            public void onItemClick(Object data, int index) {
                if (data instanceof TimeSlot) {
                    showDialog(((TimeSlot) data));
                }

            }
        };
        timeTableAdapter = new EventAdapter(this, timeTables, itemClickListener);
        eventList.setAdapter(timeTableAdapter);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, ((LinearLayoutManager) eventList.getLayoutManager()).getOrientation());
        Drawable divider = getDrawable(R.drawable.divider_line);
        // Fails fast on creation rather than showing the list without dividers.
        if (divider == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        } else {
            itemDecoration.setDrawable(divider);
            eventList.addItemDecoration(itemDecoration);
        }
        MainApiService apiService = ApiClients.getClient_long().create(MainApiService.class);

        HashMap map = new HashMap<>();
        // "parts" in any case is sent as PART; every other service type is sent unchanged.
        map.put("serviceType", Utils.ServiceType.toString().equalsIgnoreCase("parts")?"PART":Utils.ServiceType);
        // An empty location is sent when there is no request map or no service_addr in it.
        map.put("location", (Utils.requestMap == null || Utils.requestMap.get("service_addr") == null) ? "" : Utils.requestMap.get("service_addr"));

        apiService.fetchTimeTable(SessionPrefs.getAccessToken(this),map).enqueue(new UnavailableDatesCallback(this));

        dateAdapter = new CalendarAdapter(this, dateClickListener);
        calendarList.setAdapter(dateAdapter);
        // Hidden straight after the request is queued, not when the reply arrives.
        progressView.setVisibility(View.GONE);

    }

    public View.OnClickListener dateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each date view must carry a LocalDate tag, or this cast throws.
            LocalDate date = (LocalDate) v.getTag();
            // The closed-date message is prepared here but only shown below when no slots are
            // found.
            emptyView.setText(getString(R.string.reserve_msg) + " " + (dateFormatter == null ? date.toString() : dateFormatter.print(date)) + " " + getString(R.string.colsed_msg));
            emptyView.setVisibility(View.GONE);
            String displayDate = dateFormatter == null ? date.toString() : dateFormatter.print(date);
            timeTables.clear();
            if (timeTableResponse != null && timeTableResponse.getSuccess()) {
                // Every schedule with a matching date is appended, so a date listed twice
                // contributes its slots twice.
                for (DaySchedule schedule : timeTableResponse.getDataList()) {
                    if (displayDate.equalsIgnoreCase(schedule.getDate())) {
                        timeTables.addAll(schedule.getTimeTable());
                        // showDialog reads this later; a date with no matching schedule leaves the
                        // previously stored date in place.
                        DateAvailability.unavailableDate = date;
                        dateAdapter.notifyDataSetChanged();
                    }
                }
                if (timeTables.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    eventList.setVisibility(View.VISIBLE);
                    timeTableAdapter.notifyDataSetChanged();
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    eventList.setVisibility(View.GONE);
                }
            } else {
                // Cleared only when there is no successful response at all.
                DateAvailability.unavailableDate = null;
                emptyView.setVisibility(View.VISIBLE);
                eventList.setVisibility(View.GONE);
            }
        }
    };

    private void showDialog(TimeSlot data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.time_table_dialog, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        TextView selectBtn = view.findViewById(R.id.time_select_btn);
        TextView dateTimeValue = view.findViewById(R.id.service_time_value);
        TextView cancelBtn = view.findViewById(R.id.time_cancel_btn);
        DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm");
        // The day comes from the stored tapped date, not from the slot itself.
        String dateTimeStr = dateFormatter.print(DateAvailability.unavailableDate)+" ";
        String time = data.getTimeDetail();
        // Only the start part before "~" is used. For a start of "오후 3:30", the marker adds 12 and
        // the hour 3 gives 15, so dateTimeStr ends in "15:00". A start containing "오후 12:" would
        // give 24 and is forced back to 12. Minutes are always written as :00.
        String[] timeSeg = time.split("~");
        String startTime = timeSeg[0];
        int hr=startTime.contains("오후") ? 12 : 0;
        hr=hr+Integer.parseInt(startTime.split(" ")[1].split(":")[0]);
        hr=startTime.contains("오후 12:") ? 12:hr;
        dateTimeStr+=hr<10?"0"+hr+":00":hr+":00";
        DateTime selectedDateTime = formatter.parseDateTime(dateTimeStr);
        // The weekday abbreviation comes from the default locale.
        dateTimeValue.setText(DateTimeFormat.forPattern("yyyy-MM-dd(EE)  HH:mm").print(selectedDateTime));
        cancelBtn.setOnClickListener(new TimeTableCancelListener(this,dialog));
        selectBtn.setOnClickListener(new TimeTableConfirmListener(this,selectedDateTime,data,dialog));
        DialogHelper.showColoredDialog(0, dialog.getWindow(), dialog);
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==com.solrolio.bringnt.R.id.backBtn) {
            // Back reports a cancel with an empty intent, so callers need not null-check the data.
            setResult(RESULT_CANCELED, new Intent());
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(dateAdapter!=null){
            dateAdapter.notifyDataSetChanged();
        }
    }
}
