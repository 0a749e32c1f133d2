/*
 * Lists either ongoing or completed services, chosen by the ISRECENT extra. The adapter is built
 * on one of MainRepository's static lists. Each onResume reloads through a MainRepository instance
 * whose callback refreshes the adapter. Tapping an item opens ServiceDetilsActivity with the
 * item's _id.
 */
package com.solrolio.bringnt.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrolio.bringnt.R;

import java.util.HashMap;

import app.ui.OngoingAdapter;
import app.order.MainRepository;
import security.BaseActivity;
import app.listener.ItemClickListener;
import callbacks.DataCallback;

public class OnGoingServiceActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backButton;
    public TextView titleText;
    public RecyclerView ongoingRecyclerView;
    public OngoingAdapter serviceAdapter;
    public boolean isRecentService = false;
    public MainRepository serviceManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_going_service);
        serviceManager = new MainRepository(this);
        isRecentService = getIntent().getBooleanExtra("ISRECENT" , false);
        backButton = findViewById(R.id.backBtn);
        titleText = findViewById(R.id.title);
        ongoingRecyclerView = findViewById(R.id.ongoingListView);
        ongoingRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter is given the static list object itself, so a reload shows up only if the
        // repository fills that same list before calling onLoaded.
        serviceAdapter =new OngoingAdapter(this, isRecentService ? MainRepository.completedServices : MainRepository.ongoingServices, new ItemClickListener() {
            @Override
            public void onItemClick(Object data,int layoutId) {
                Intent intent = new Intent(OnGoingServiceActivity.this, ServiceDetilsActivity.class);
                // Items are the field maps OngoingClickListener passes; "_id" must be a String.
                intent.putExtra("SERVICEID",(String) ((HashMap) data).get("_id"));
                startActivity(intent);
            }
        }, LinearLayoutManager.HORIZONTAL);
        ongoingRecyclerView.setAdapter(serviceAdapter);
        backButton.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backBtn) {
            finish();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        MainRepository.ongoingServices.clear();
        // onLoaded only tells the adapter that the list has changed; the entries themselves come
        // from the repository load.
        DataCallback userDataCallback = new DataCallback() {
            @Override
            public void onLoaded() {
                serviceAdapter.notifyDataSetChanged();
            }
        };
    // The title and the load follow the same flag that chose the adapter's list in onCreate.
    if(isRecentService){
        titleText.setText(getString(R.string.recent_service));
        serviceManager.loadCompletedServices(userDataCallback , 0);
    }else {
        titleText.setText(getString(R.string.ongoing_service));
        serviceManager.loadOngoingServices(userDataCallback , 0);
    }
    }
}
