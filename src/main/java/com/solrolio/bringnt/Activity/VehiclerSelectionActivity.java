/*
 * Screen that lets the user pick a vehicle for the car number passed in the CAR_NUMBER extra,
 * using three lists in turn: brand, then model, then sub-model. onCreate runs initView, initData
 * and initListener in that order, and then requests the master car info with CarBrandListCallback
 * as the handler. One ItemClickListener serves all three adapters and tells the levels apart by
 * the type of the clicked object. Selections are kept in static fields, so they outlive any single
 * instance. Picking a supported sub-model opens a confirmation dialog whose OK button is handled
 * by AddCarClickListener.
 */
package com.solrolio.bringnt.Activity;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClients;
import app.api.MainApiService;
import security.BaseActivity;
import app.listener.ItemClickListener;
import app.model.CarModel;
import app.model.CarModelYear;
import app.model.SupportedItem;
import app.ui.BrandAdapter;
import app.ui.CarModelAdapter;
import app.ui.VehicleBrandAdapter;
import app.utils.SessionPrefs;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class VehiclerSelectionActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backButton;
    public RecyclerView companyList,carMakeList;
    public RecyclerView carModelList;
    /**
     * Rows behind companyAdapter; this class reads the list but never adds to it.
     */
    public List<SupportedItem> companies = new ArrayList<>();
    /**
     * Sub-models of the chosen model, behind carModelAdapter; cleared and refilled in place on
     * each supported model click.
     */
    public List<CarModelYear> subModels = new ArrayList<>();
    /**
     * All car models across brands; this class only reads it, copying one brand's models into
     * carModelsOfMake.
     */
    public List<CarModel> allCarModels = new ArrayList<>();
    /**
     * Models of the chosen brand. carMakeAdapter holds this same list object, so the list is
     * cleared and refilled in place rather than replaced.
     */
    public List<CarModel> carModelsOfMake = new ArrayList<>();
    public BrandAdapter companyAdapter;
    /**
     * Despite its name, this adapter shows carModelsOfMake (the models) in carMakeList.
     */
    public CarModelAdapter carMakeAdapter;
    /**
     * Despite its name, this adapter shows subModels in carModelList.
     */
    public VehicleBrandAdapter carModelAdapter;
    /**
     * The three selections are static. Only selectedSubModel is reset (on any brand click), and
     * selectedCompany and selectedCarModel keep their last values until they are overwritten.
     */
    public static CarModel selectedCarModel;
    public static SupportedItem selectedCompany;
    public GifImageView loadingGif;
    public static CarModelYear selectedSubModel;
    public View progressView;
    /**
     * Taken from the CAR_NUMBER extra, which is null when the extra is absent; it is shown as-is
     * in the confirmation dialog.
     */
    public String carNumber;
    public TextView messageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicler_selection);

        // initView must come first, because initListener attaches adapters and click handlers to
        // the views found there.
        initView();
        initData(getIntent());
        initListener();


        // The request carries the stored access token; CarBrandListCallback receives the reply.
        ApiClients.getClient_long().create(MainApiService.class).getMasterCarInfo(SessionPrefs.getAccessToken(this)).enqueue(new CarBrandListCallback(this));


    }

    private void initView() {
        backButton = findViewById(R.id.back_btn);
        companyList = findViewById(R.id.company_list);
        carMakeList = findViewById(R.id.car_make_list);
        carModelList = findViewById(R.id.car_model_list);
        loadingGif = findViewById(R.id.gif_view);
        progressView = findViewById(R.id.progressView);
        messageView = findViewById(R.id.message);
        // At start the loading gif is visible, and the message text is set but hidden.
        messageView.setText(getString(R.string.reg_veh_load));
        loadingGif.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
    }

    private void initData(Intent intent) {
        carNumber = intent.getStringExtra("CAR_NUMBER");

    }

    private void initListener() {
        backButton.setOnClickListener(this);


        // One listener serves all three lists, and the branch is chosen by the clicked item's
        // class, so the three item types must stay distinct.
        ItemClickListener listener = new ItemClickListener() {
            @Override
            public void onItemClick(Object object, int pos) {
                if (object instanceof SupportedItem ) {
                    // Any brand click, supported or not, clears the sub-model choice, so a
                    // sub-model picked earlier cannot be confirmed with a different brand.
                    selectedSubModel = null;
                    SupportedItem item = (SupportedItem) object;
                    if (item.getIsSupported()) {
                        selectedCompany = item;
                        // Cleared first so the list holds only the newly chosen brand's models,
                        // with no rows left from a previous brand.
                        carModelsOfMake.clear();

                        for (CarModel model : allCarModels){
                            // Codes are compared ignoring case, so a model with brand code "ab" is
                            // listed under a brand with code "AB".
                            if (model.getBrandCode().equalsIgnoreCase(item.getCode())){
                                carModelsOfMake.add(model);
                            }
                        }

                        // The model list is redrawn with its new contents, and the brand list is
                        // redrawn because the selection changed.
                        carMakeAdapter.notifyDataSetChanged();
                        companyAdapter.notifyDataSetChanged();

                        // The slide-in animation plays only when the model list first appears, not
                        // on later brand clicks while it is shown.
                        if (carMakeList.getVisibility() != View.VISIBLE) {
                            carMakeList.setVisibility(View.VISIBLE);
                            Animation newAnimation = AnimationUtils.loadAnimation(VehiclerSelectionActivity.this, R.anim.right_to_left);
                            carMakeList.startAnimation(newAnimation);
                        }
                        // The sub-model list is hidden because it showed the previous model's
                        // entries; subModels itself is kept until the next model click.
                        carModelList.setVisibility(View.GONE);
                    } else {
                        // Show unsupported status message
                        Utils.showFloatMessage(VehiclerSelectionActivity.this,VehiclerSelectionActivity.this.getString(R.string.unsupport_model),VehiclerSelectionActivity.this.getString(R.string.unsupporte_digital_key),true);
                    }
                } else if (object instanceof CarModel) {
                    CarModel carItem = (CarModel) object;
                    SupportedItem company = selectedCompany;

                    if (carItem.getIsSupported()) {
                        selectedCarModel = carItem;
                        subModels.clear();
                        // Refilled in place because carModelAdapter holds this same list object.
                        subModels.addAll(carItem.getSubModels());

                        // Refresh the sub-model list and the car model list
                        carModelAdapter.notifyDataSetChanged();
                        carMakeAdapter.notifyDataSetChanged();

                        // As with the model list, the animation runs only when the sub-model list
                        // is first shown.
                        if (carModelList.getVisibility() != View.VISIBLE) {
                            // Start animation to show the sub-model list
                            carModelList.setVisibility(View.VISIBLE);
                            Animation newAnimation = AnimationUtils.loadAnimation(VehiclerSelectionActivity.this, R.anim.right_to_left);
                            carModelList.startAnimation(newAnimation);
                        }

                    } else {
                        Utils.showFloatMessage(VehiclerSelectionActivity.this,VehiclerSelectionActivity.this.getString(R.string.unsupport_model),VehiclerSelectionActivity.this.getString(R.string.unsupporte_digital_key),true);
                    }

                } else if (object instanceof CarModelYear) {
                    CarModelYear modelDetail = (CarModelYear) object;
                    SupportedItem company = selectedCompany;

                    if (modelDetail.getIsSupported()) {
                        selectedSubModel = modelDetail;
                        carModelAdapter.notifyDataSetChanged();
                        // Proceed to show confirmation dialog if company and car models are selected
                        if (selectedCompany != null && selectedCarModel != null && selectedSubModel != null) {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(VehiclerSelectionActivity.this);
                            View view = LayoutInflater.from(VehiclerSelectionActivity.this).inflate(R.layout.alert_add_car_dialog, null);
                            dialogBuilder.setView(view);
                            LinearLayout okButton, cancelButton;
                            ImageView logoImage;
                            ProgressBar progressBar;
                            TextView carNumberView, carModelNameView;

                            okButton = view.findViewById(R.id.ok_btn);
                            cancelButton = view.findViewById(R.id.cancel_btn);
                            logoImage = view.findViewById(R.id.car_image);
                            progressBar = view.findViewById(R.id.progress_bar);
                            carNumberView = view.findViewById(R.id.car_number);
                            carModelNameView = view.findViewById(R.id.car_model_name);
                            carNumberView.setText(carNumber);
                            // The label is the brand name, a slash, then the car name; for
                            // example, brand "X" with car "Y" shows "X/Y".
                            carModelNameView.setText(selectedCompany.getName() + "/" + VehiclerSelectionActivity.selectedCarModel.getCarName());
                            // The image starts hidden; GlideImageListener is given both the
                            // progress bar and this image view.
                            logoImage.setVisibility(View.GONE);

                            GlideImageListener listener = new GlideImageListener(VehiclerSelectionActivity.this, progressBar, logoImage);
                            // The picture comes from the sub-model, not the model, and is cropped
                            // to rounded corners whose radius comes from the _50sdp dimension via
                            // Utils.getroundValue.
                            Glide.with(VehiclerSelectionActivity.this).load(VehiclerSelectionActivity.selectedSubModel.getCarImg())
                                    .listener(listener)
                                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(Utils.getroundValue(VehiclerSelectionActivity.this, R.dimen._50sdp)))).into(logoImage);

                            // Not cancelable, so Back and outside taps do not close it; only the
                            // OK and cancel handlers end it.
                            dialogBuilder.setCancelable(false);
                            final AlertDialog dialog = dialogBuilder.create();
                            cancelButton.setOnClickListener(new VehicleDialogDismissListener(VehiclerSelectionActivity.this, dialog));

                            okButton.setOnClickListener(new AddCarClickListener(VehiclerSelectionActivity.this, dialog));
                            DialogHelper.showColoredDialog(0, dialog.getWindow(), dialog);
                        }

                    } else {
                        Utils.showFloatMessage(VehiclerSelectionActivity.this,VehiclerSelectionActivity.this.getString(R.string.unsupport_model),VehiclerSelectionActivity.this.getString(R.string.unsupporte_digital_key),true);
                    }
                }
            }
        };


        // Orientation 1 is DividerItemDecoration.VERTICAL, and the one decoration instance is
        // shared by all three lists.
        DividerItemDecoration divider = new DividerItemDecoration(this, 1);
        companyList.addItemDecoration(divider);
        carModelList.addItemDecoration(divider);
        carMakeList.addItemDecoration(divider);

        companyList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Each adapter is bound to the field list itself, which is why the click handlers change
        // those lists in place and then call notifyDataSetChanged.
        companyAdapter = new BrandAdapter(VehiclerSelectionActivity.this, companies, listener);
        companyList.setAdapter(companyAdapter);
        companyAdapter.notifyDataSetChanged();



        carMakeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        carMakeAdapter = new CarModelAdapter(VehiclerSelectionActivity.this, carModelsOfMake, listener);
        carMakeList.setAdapter(carMakeAdapter);
        carMakeAdapter.notifyDataSetChanged();


        carModelList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        carModelAdapter = new VehicleBrandAdapter(VehiclerSelectionActivity.this, subModels, listener);
        carModelList.setAdapter(carModelAdapter);
        carModelAdapter.notifyDataSetChanged();

        // At first only the brand list is visible; the model and sub-model lists appear after a
        // supported item is clicked.
        carMakeList.setVisibility(View.GONE);
        carModelList.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back only finishes the screen; the static selections keep their values.
        if (id == R.id.back_btn) {
            finish();
        }
    }
}
