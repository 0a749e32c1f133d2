/*
 * Shows the user's saved payment cards in a horizontal list with a page indicator and reloads them
 * from the customer API on every resume. The list always ends with an "ADD" entry, which opens
 * AddNewPaymentActivity. Tapping any other card opens an option dialog that cannot be cancelled.
 * Its buttons are wired to listener objects that receive this activity, the dialog and, for
 * set-main and delete, the tapped card. loadPaymentCards empties the shared list first, then
 * appends the server's cards followed by the add entry.
 */
package com.solrolio.bringnt.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClients;
import app.api.MainApiService;
import app.listener.ItemClickListener;
import app.model.CardInfo;
import app.model.CustomerResponse;
import app.ui.PaymentCardAdapter;
import app.utils.SessionPrefs;
import com.solrolio.bringnt.R;
import com.kingfisher.easyviewindicator.RecyclerViewIndicator;
import security.BaseActivity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PaymentManagement extends BaseActivity implements View.OnClickListener{

    public static final int TAB_DEF_POSITION = 0;

    /**
     * The adapter is given this list object, so loadPaymentCards clears and refills it in place.
     */
    public List<CardInfo> paymentCards = new ArrayList<>();

    public ImageView backButton;
    public RecyclerView paymentListView;

    public PaymentCardAdapter paymentAdapter;
    public RecyclerViewIndicator pageIndicator;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_management);

        backButton = findViewById(R.id.backBtn);
        paymentListView = findViewById(R.id.payment_list_view);
        pageIndicator = findViewById(R.id.recyclerViewIndicator);


        paymentListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        paymentAdapter = new PaymentCardAdapter(this, paymentCards, new ItemClickListener() {
            @Override
            public void onItemClick(Object object, int selectedPosition) {
                if (object instanceof CardInfo) {
                    CardInfo cardInfo = (CardInfo) object;
                    // The name is compared without regard to case against the trailing entry added
                    // in loadPaymentCards. A card whose name is "add" would also open the add
                    // screen.
                    if (cardInfo.getCardName().equalsIgnoreCase("add")) {
                        Intent crdManagement = new Intent(PaymentManagement.this, AddNewPaymentActivity.class);
                        crdManagement.putExtra("auth", "bringnt");
                        startActivity(crdManagement);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(PaymentManagement.this);
                        View view = LayoutInflater.from(PaymentManagement.this).inflate(R.layout.payment_option_dialog, null);
                        builder.setView(view);

                        LinearLayout prim_btn = view.findViewById(R.id.prim_btn);
                        LinearLayout hama_btn = view.findViewById(R.id.hama_btn);
                        LinearLayout delete_btn = view.findViewById(R.id.delete_btn);
                        LinearLayout cancel_btn = view.findViewById(R.id.cancel_btn);

                        // The hama button appears only for a card whose bill key equals "999999".
                        if (cardInfo.getBillKey().equalsIgnoreCase("999999")) {
                            hama_btn.setVisibility(View.VISIBLE);
                        } else {
                            hama_btn.setVisibility(View.GONE);
                        }

                        // Back presses and outside taps do not close the dialog, so closing is
                        // left to the listeners on its buttons.
                        builder.setCancelable(false);
                        AlertDialog d = builder.create();
                        cancel_btn.setOnClickListener(new PaymentManagementDismissListener(PaymentManagement.this, d));

                        prim_btn.setOnClickListener(new SetMainPaymentClickListener(PaymentManagement.this, d, cardInfo));

                        hama_btn.setOnClickListener(new PaymentChangeListener(PaymentManagement.this, d));

                        delete_btn.setOnClickListener(new PaymentMethodDeleteListener(PaymentManagement.this, d,cardInfo));
                        DialogHelper.showColoredDialog(0, d.getWindow(), d);

                    }
                }
            }
        });

        paymentListView.setAdapter(paymentAdapter);
        // The indicator follows this list's scroll position. forceUpdateItemCount has to be called
        // again each time the number of cards changes.
        pageIndicator.setRecyclerView(paymentListView);
        pageIndicator.forceUpdateItemCount();

        backButton.setOnClickListener(this);
    }

    public final void loadPaymentCards() {
        // The list is cleared and the adapter told before the request, so old cards are not shown
        // while waiting and a second resume does not add the cards twice.
        paymentCards.clear();
        paymentAdapter.notifyDataSetChanged();
        MainApiService apiInterface = ApiClients.getClient_long().create(MainApiService.class);

        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("userId", SessionPrefs.getUserId(this));
        paramMap.put("mine", true);
        Call<CustomerResponse> call = apiInterface.getCustomer(SessionPrefs.getAccessToken(PaymentManagement.this), paramMap);
        call.enqueue(new Callback<CustomerResponse>() {
            @Override
            public void onResponse(Call<CustomerResponse> apiCall, Response<CustomerResponse> response) {
                // The add entry below is appended even when the response is unsuccessful, so any
                // response leaves at least that entry. On failure, nothing is added and the list
                // stays empty.
                if (response.isSuccessful()) {
                    if (response.body().getData().getUserPayments() != null) {
                        paymentCards.addAll(response.body().getData().getUserPayments());
                    }
                }

                // The trailing entry opens the add-payment screen
                CardInfo fixedItem = new CardInfo();
                fixedItem.setCardName("ADD");
                paymentCards.add(fixedItem);
                paymentAdapter.notifyDataSetChanged();
                pageIndicator.forceUpdateItemCount();
            }

            @Override
            public void onFailure(Call<CustomerResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backBtn) {
            finish();
        } else {
            return;
        }
    }

    /**
     * onCreate does not load cards, so this call gives the first load. It also refreshes the list
     * when the user comes back from the add-payment screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadPaymentCards();
    }
}
