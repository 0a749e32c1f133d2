/*
 * Lets the user pick a city and then one of its clubs from two lists, and confirm the club in a
 * dialog. Both lists share one click listener that tells the clicked item apart by its type. A
 * ClubCategory refills the club list from that city's clubs and reveals it, and a Club opens the
 * confirmation dialog. The choices live in the public static selectedCity and selectedClub, which
 * onCreate resets. The list data is requested at the end of onCreate, with this activity handed to
 * CountryClubCallback, while the progress view is left showing.
 */
package com.solrolio.bringnt.Activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClients;
import app.api.MainApiService;
import security.BaseActivity;
import app.listener.ItemClickListener;
import app.model.Club;
import app.model.ClubCategory;
import app.ui.CityAdapter;
import app.ui.ClubAdapter;
import app.utils.SessionPrefs;

import com.solrolio.bringnt.R;

import java.util.ArrayList;
import java.util.List;

public class SelectCountryClubActivity extends BaseActivity {
    public ImageView backButton;
    public View progressView;
    
    public RecyclerView cityListView;
    public RecyclerView clubListView;
    public List<ClubCategory> cities = new ArrayList<>();
    /**
     * Backs ClubAdapter. A city click empties and refills this same object rather than assigning a
     * new list, so the list passed to the adapter is the one that changes.
     */
    public List<Club> clubs = new ArrayList<>();
    public CityAdapter cityAdapter;
    public ClubAdapter clubAdapter;

    /**
     * Static, so the values outlive this activity instance. onCreate sets both back to null so
     * choices from an earlier visit do not carry over.
     */
    public static ClubCategory selectedCity = null;
    public static Club selectedClub = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_country_club);

        progressView = findViewById(R.id.progressView);
        cityListView = findViewById(R.id.golf_city_list);
        clubListView = findViewById(R.id.golf_club_list);
        backButton = findViewById(R.id.back_btn);

        // Shown before the club request is sent at the end of this method; nothing in this class
        // hides it.
        progressView.setVisibility(View.VISIBLE);

        selectedCity = null;
        selectedClub = null;

        ItemClickListener itemClickListener = new ItemClickListener() {
            @Override
            public void onItemClick(Object object, int position) {
                // Picking a city drops any club chosen before, since that club came from the
                // previous city's list. For example, with city A and club X chosen, a click on
                // city B leaves selectedClub null and the club list holding B's clubs.
                if (object instanceof ClubCategory) {
                    selectedClub = null;
                    selectedCity = (ClubCategory) object;
                    clubs.clear();
                    clubs.addAll(selectedCity.getClubList());
                    cityAdapter.notifyDataSetChanged();
                    clubAdapter.notifyDataSetChanged();

                    // The list starts hidden, so only the first city click slides it in. Later
                    // clicks just swap its contents without replaying the animation.
                    if (clubListView.getVisibility() != View.VISIBLE) {
                        clubListView.setVisibility(View.VISIBLE);
                        clubListView.startAnimation(AnimationUtils.loadAnimation(SelectCountryClubActivity.this, R.anim.right_to_left));
                    }
                } else if (object instanceof Club) {
                    selectedClub = (Club) object;
                    clubAdapter.notifyDataSetChanged();

                    // The dialog reads from both choices, so it opens only when a city is also
                    // chosen.
                    if(selectedCity != null && selectedClub != null) {
                        AlertDialog.Builder alertdialog = new AlertDialog.Builder(SelectCountryClubActivity.this);
                        LayoutInflater inflater = LayoutInflater.from(SelectCountryClubActivity.this);
                        View content = inflater.inflate(R.layout.club_selection_dialog, null);
                        alertdialog.setView(content);
                        final AlertDialog dialog = alertdialog.create();

                        TextView selectTextView = content.findViewById(R.id.club_select_btn);
                        TextView cancelTextView = content.findViewById(R.id.club_cancel_btn);
                        TextView nameTextView = content.findViewById(R.id.name_club);
                        TextView infoTextView = content.findViewById(R.id.detail_club);

                        // The title shows the city's name, and the detail view shows the club's
                        // address and phone on separate lines.
                        nameTextView.setText(selectedCity.getName());
                        infoTextView.setText(selectedClub.getAddress() + "\n" + selectedClub.getPhone());

                        cancelTextView.setOnClickListener(new DialogDismissClickListener(dialog, 15));

                        selectTextView.setOnClickListener(new KeyReleaseClickListener(SelectCountryClubActivity.this, dialog));

                        DialogHelper.showColoredDialog(0, dialog.getWindow(), dialog);
                    }
                }
            }
        };

        // 도시 목록과 클럽 목록이 같은 구분선을 함께 사용
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        cityListView.addItemDecoration(dividerItemDecoration);
        clubListView.addItemDecoration(dividerItemDecoration);

        cityListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        cityAdapter = new CityAdapter(this, cities, itemClickListener);
        cityListView.setAdapter(cityAdapter);
        cityAdapter.notifyDataSetChanged();

        clubListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        clubAdapter = new ClubAdapter(this, clubs, itemClickListener);
        clubListView.setAdapter(clubAdapter);
        clubAdapter.notifyDataSetChanged();
        
        // Stays hidden until the first city click makes it visible.
        clubListView.setVisibility(View.GONE);

        // The request runs asynchronously with the stored access token, and CountryClubCallback
        // receives this activity to handle the reply.
        MainApiService apiService = ApiClients.getClient_long().create(MainApiService.class);
        apiService.getGolfClubList(SessionPrefs.getAccessToken(this)).enqueue(new CountryClubCallback(this));


        backButton.setOnClickListener(new NavigationClickListener(this));
    }

}
