/*
 * Collects front and rear tire sizes, then opens TireProductSlelectionActivity and relays its
 * TIREMAP result back to whoever started this screen. The save button appears only while both
 * fields are non-empty. The typed sizes are not put into the launched intent. A cancel from the
 * product screen leaves this screen open for another try.
 */
package com.solrolio.bringnt.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import security.BaseActivity;

import com.solrolio.bringnt.R;

public class TireDetailsGetter extends BaseActivity  implements View.OnClickListener {

    public TextView saveBtn;
    public ImageView backBtn;
    public EditText frontSize,rearSize;
    /**
     * Registered while the field is initialised, which meets the rule that launchers be registered
     * before the activity is started.
     */
    public ActivityResultLauncher<Intent> resultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback() {
                @Override
                public void onActivityResult(Object resultObject) {
                    ActivityResult result = (ActivityResult) resultObject;
                    // Any result other than RESULT_OK is ignored and this screen stays.
                    if (result.getResultCode() == RESULT_OK) {
                        Intent data= result.getData();
                        Intent myIntent = new Intent();
                        // The map is passed through exactly as the product screen returned it.
                        myIntent.putExtra("TIREMAP",data.getSerializableExtra("TIREMAP"));
                        setResult(RESULT_OK, myIntent);
                        finish();
                    }
                }
            });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tire_details_getter);
        backBtn = findViewById(R.id.backBtn);
        saveBtn = findViewById(R.id.save_btn);
        frontSize = findViewById(R.id.front_size);
        rearSize = findViewById(R.id.rear_size);

        frontSize.addTextChangedListener(sizeTextWatcher);
        rearSize.addTextChangedListener(sizeTextWatcher);
        backBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.backBtn) {
            setResult(RESULT_CANCELED, new Intent());
            finish();
        }else if(view.getId()==R.id.save_btn){
            Intent intent = new Intent(this,TireProductSlelectionActivity.class);
            // Launched with no options bundle; the reply arrives in the callback above.
            this.resultLauncher.launch(intent,null);
        }
    }

    /**
     * One watcher serves both fields and re-checks both on every edit, so clearing either field
     * hides the button again.
     */
    public TextWatcher sizeTextWatcher = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start, int count, int after){}

        public void onTextChanged(CharSequence s, int start, int before, int count){}

        public void afterTextChanged(Editable s) {
            if ((!TextUtils.isEmpty(frontSize.getText())) && !TextUtils.isEmpty(rearSize.getText())) {
                saveBtn.setVisibility(View.VISIBLE);
            } else {
                saveBtn.setVisibility(View.GONE);
            }
        }
    };

}
