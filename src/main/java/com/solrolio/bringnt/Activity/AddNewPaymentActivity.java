/*
 * Collects a payment card as either an individual or a corporate card and sends it to the server.
 * Choosing a card type in onClick sets the isIndividual/isCorporate pair, and updateCardTypeUi
 * turns that pair into field visibility, hints, length limits and button colours. Three formatting
 * watchers rewrite the card number, the birth date or business number, and the expiry as the user
 * types. Every text change ends in updateSubmitButton, which enables submit only when all four
 * fields hold text. Submit runs a fixed chain of format and date checks, asks for confirmation in
 * a dialog, then strips the separators and sends the card fields through
 * MainApiService.addPayment.
 */
package com.solrolio.bringnt.Activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ApiClients;
import app.api.MainApiService;
import app.utils.SessionPrefs;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

/**
 * The activity is its own click listener for the back button, both card-type buttons and the
 * submit button, and onClick dispatches them by view id.
 */
public class AddNewPaymentActivity extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener {
    public ImageView backBtn;
    public TextView indCardView, corpCardView, submitBtn;
    /**
     * By what submit sends: editTextView1 holds the card number, editTextView2 the birth date or
     * business number depending on card type, editTextView3 the expiry, and editTextView4 the
     * two-character password.
     */
    public EditText editTextView1, editTextView2, editTextView3, editTextView4;
    public LinearLayout editView;
    /**
     * Both flags start false, so the entry area stays hidden until a card type is tapped, and each
     * click leaves at most one of them true.
     */
    public boolean isCorporate = false, isIndividual = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_payment);

        backBtn = findViewById(R.id.backBtn);
        indCardView = findViewById(R.id.ind_card_view);
        corpCardView = findViewById(R.id.corp_card_view);
        submitBtn = findViewById(R.id.submit_btn);

        editTextView1 = findViewById(R.id.edittextview1);
        editTextView2 = findViewById(R.id.edittextview2);
        editTextView3 = findViewById(R.id.edittextview3);
        editTextView4 = findViewById(R.id.edittextview4);

        editView = findViewById(R.id.edit_view);
        backBtn.setOnClickListener(this);
        indCardView.setOnClickListener(this);
        corpCardView.setOnClickListener(this);
        submitBtn.setOnClickListener(this);

        editTextView4.addTextChangedListener(passwordWatcher);
        // Masking is done by a transformation rather than by changing the text, so getText on this
        // field still returns the typed value that is sent as cardPassword.
        editTextView4.setTransformationMethod(new MaskingTransformation());

        Utils.setTextViewMarquee(indCardView);
        Utils.setTextViewMarquee(corpCardView);

        // Runs once with both flags false, which hides the entry area and greys both type buttons;
        // updateSubmitButton then disables submit because every field is empty.
        updateCardTypeUi();
        updateSubmitButton();

        // Each of the three watchers overrides all three callbacks without calling super, so the
        // base class's own phone formatting never runs. They share one pattern: beforeTextChanged
        // records the caret's distance from the end and whether the edit removes text,
        // afterTextChanged rebuilds the text from its digits, and isSelfChange stops the rebuild
        // from reformatting its own setText.
        editTextView1.addTextChangedListener(new PhoneNumberFormattingTextWatcher() {
            public int cursorComplement;
            public boolean deleting = false;
            public boolean isSelfChange = false;

            @Override
            public void afterTextChanged(Editable s) {
                // Formatting always starts again from digits only, so existing separators are
                // dropped and re-inserted; for example, 16 digits become four groups of four
                // joined by " - ", which is 25 characters.
                String numberToFormat = s.toString().replaceAll("[^\\d]", "");
                if (!isSelfChange) {
                    String text = "";
                    // While deleting, nothing is rebuilt, so the user can backspace through a
                    // separator without it being added back at once.
                    if (numberToFormat.length() >= 12 && !deleting) {
                        isSelfChange = true;
                        text = new StringBuilder()
                                .append(numberToFormat.substring(0, 4)).append(" - ")
                                .append(numberToFormat.substring(4, 8)).append(" - ")
                                .append(numberToFormat.substring(8, 12)).append(" - ")
                                .append(numberToFormat.substring(12)).toString();
                    } else if (numberToFormat.length() >= 8 && !deleting) {
                        isSelfChange = true;
                        text = new StringBuilder()
                                .append(numberToFormat.substring(0, 4)).append(" - ")
                                .append(numberToFormat.substring(4, 8)).append(" - ")
                                .append(numberToFormat.substring(8)).toString();
                    } else if (numberToFormat.length() >= 4 && !deleting) {
                        isSelfChange = true;
                        text = new StringBuilder()
                                .append(numberToFormat.substring(0, 4)).append(" - ")
                                .append(numberToFormat.substring(4)).toString();
                    } else {
                        // With fewer than four digits, or on any deletion, the text stays as typed
                        // and only the button state is refreshed.
                        updateSubmitButton();
                        return;
                    }
                    // setText re-enters afterTextChanged synchronously; that nested call sees
                    // isSelfChange true, clears it and skips formatting, so the result is not
                    // formatted twice.
                    editTextView1.setText(text);
                    // Keeps the caret at the same distance from the end as before the edit;
                    // Math.max prevents a negative index when the new text is shorter than that
                    // distance.
                    editTextView1.setSelection(Math.max(0, editTextView1.getText().length() - cursorComplement));
                } else {
                    isSelfChange = false;
                }
                updateSubmitButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Measured before the edit is applied, so a caret at the end of the text gives 0
                // and lands at the end again after formatting.
                cursorComplement = s.length() - editTextView1.getSelectionStart();
                // A replacement that removes more characters than it inserts counts as a deletion.
                deleting = count > after;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        editTextView3.addTextChangedListener(new PhoneNumberFormattingTextWatcher() {
            public int cursorComplement;
            public boolean deleting = false;
            public boolean isSelfChange = false;

            @Override
            public void afterTextChanged(Editable s) {
                // Four expiry digits "MMYY" become "MM/YY", five characters, which is the length
                // submit checks; the slash is inserted once a second digit exists.
                String numberToFormat = s.toString().replaceAll("[^\\d]", "");
                if (!isSelfChange) {
                    String text = "";
                    if (numberToFormat.length() >= 2 && !deleting) {
                        isSelfChange = true;
                        text = new StringBuilder()
                                .append(numberToFormat.substring(0, 2)).append("/")
                                .append(numberToFormat.substring(2)).toString();
                    } else {
                        updateSubmitButton();
                        return;
                    }
                    editTextView3.setText(text);
                    editTextView3.setSelection(editTextView3.getText().length() - cursorComplement);
                } else {
                    isSelfChange = false;
                }
                updateSubmitButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                cursorComplement = s.length() - editTextView3.getSelectionStart();
                deleting = count > after;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        editTextView2.addTextChangedListener(new PhoneNumberFormattingTextWatcher() {
            public int cursorComplement;
            public boolean deleting = false;
            public boolean isSelfChange = false;

            @Override
            public void afterTextChanged(Editable s) {
                String numberToFormat = s.toString().replaceAll("[^\\d]", "");
                if (!isSelfChange) {
                    String text = "";
                    // The layout follows the card type at the moment of typing. Individual entries
                    // become "YY/MM/DD", six digits in eight characters, which matches
                    // LengthFilter(8). Corporate entries become "ddd - dd - ddddd", ten digits in
                    // sixteen characters, which matches LengthFilter(16) and the submit check.
                    if (isIndividual) {
                        if (numberToFormat.length() >= 4 && !deleting) {
                            isSelfChange = true;
                            text = new StringBuilder()
                                    .append(numberToFormat.substring(0, 2)).append("/")
                                    .append(numberToFormat.substring(2, 4)).append("/")
                                    .append(numberToFormat.substring(4)).toString();
                        } else if (numberToFormat.length() >= 2 && !deleting) {
                            isSelfChange = true;
                            text = new StringBuilder()
                                    .append(numberToFormat.substring(0, 2)).append("/")
                                    .append(numberToFormat.substring(2)).toString();
                        } else {
                            updateSubmitButton();
                            return;
                        }
                    } else {
                        if (numberToFormat.length() >= 5 && !deleting) {
                            isSelfChange = true;
                            text = new StringBuilder()
                                    .append(numberToFormat.substring(0, 3)).append(" - ")
                                    .append(numberToFormat.substring(3, 5)).append(" - ")
                                    .append(numberToFormat.substring(5)).toString();
                        } else if (numberToFormat.length() >= 3 && !deleting) {
                            isSelfChange = true;
                            text = new StringBuilder()
                                    .append(numberToFormat.substring(0, 3)).append(" - ")
                                    .append(numberToFormat.substring(3)).toString();
                        } else {
                            updateSubmitButton();
                            return;
                        }
                    }
                    editTextView2.setText(text);
                    editTextView2.setSelection(editTextView2.getText().length() - cursorComplement);
                } else {
                    isSelfChange = false;
                }
                updateSubmitButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                cursorComplement = s.length() - editTextView2.getSelectionStart();
                deleting = count > after;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * Derives all card-type UI from the two flags, and the entry area shows once either flag is
     * set. The filter array on editTextView2 is replaced, and LengthFilter counts the formatted
     * text including separators, so 8 fits "YY/MM/DD".
     */
    public final void updateCardTypeUi() {
        if (isCorporate || isIndividual) {
            editView.setVisibility(View.VISIBLE);
        } else {
            editView.setVisibility(View.GONE);
        }
        if (isIndividual) {
            // Clearing the other flag here keeps the pair exclusive even if a caller sets both; if
            // both are true, isIndividual wins because it is checked first.
            isCorporate = false;
            editTextView2.setHint(getString(R.string.enter_dob));
            editTextView2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        }
        if (isCorporate) {
            isIndividual = false;
            editTextView2.setHint(getString(R.string.business_num));
            editTextView2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        }
        // The selected button gets a dark blue tint and white text, and the other is reset to
        // grey, so switching type repaints both buttons.
        if (isIndividual) {
            ((Drawable) indCardView.getBackground()).setTint(getColor(R.color.blue_dark));
            indCardView.setTextColor(getColor(R.color.pure_white));
        } else {
            ((Drawable) indCardView.getBackground()).setTint(getColor(R.color.grey_efef));
            indCardView.setTextColor(getColor(R.color.grey_33));
        }
        if (isCorporate) {
            ((Drawable) corpCardView.getBackground()).setTint(getColor(R.color.blue_dark));
            corpCardView.setTextColor(getColor(R.color.pure_white));
        } else {
            ((Drawable) corpCardView.getBackground()).setTint(getColor(R.color.grey_efef));
            corpCardView.setTextColor(getColor(R.color.grey_33));
        }
    }

    /**
     * The password field needs no formatting, only the submit-button refresh on each edit.
     */
    public TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitButton();
        }
    };

    /**
     * Checks only that each field has text; lengths and dates are checked on click. A null
     * Editable is treated the same as an empty field.
     */
    public final void updateSubmitButton() {
        if (editTextView1.getText() != null && editTextView2.getText() != null
                && editTextView3.getText() != null && editTextView4.getText() != null) {
            String input1 = editTextView1.getText().toString().trim();
            String input2 = editTextView2.getText().toString().trim();
            String input3 = editTextView3.getText().toString().trim();
            String input4 = editTextView4.getText().toString().trim();
            // Whitespace-only input counts as empty because of the trim above.
            if (TextUtils.isEmpty(input1) || TextUtils.isEmpty(input2) || TextUtils.isEmpty(input3)
                    || TextUtils.isEmpty(input4)) {
                submitBtn.setEnabled(false);
                submitBtn.setTextColor(getColor(R.color.grey_eee));
            } else {
                submitBtn.setEnabled(true);
                submitBtn.setTextColor(getColor(R.color.white));
            }
        } else {
            submitBtn.setEnabled(false);
            submitBtn.setTextColor(getColor(R.color.grey_eee));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case  R.id.backBtn: {
                finish();
            }
            break;
            case R.id.ind_card_view: {
                // Fields are cleared only when switching from the other type, because
                // editTextView2's format and limit differ between types; the first pick keeps any
                // existing text. Clearing fires the watchers, which disable submit again.
                if (isCorporate) {
                    editTextView1.setText("");
                    editTextView2.setText("");
                    editTextView3.setText("");
                    editTextView4.setText("");
                }
                isCorporate = false;
                isIndividual = true;
                updateCardTypeUi();
            }
            break;
            case R.id.corp_card_view: {
                if (isIndividual) {
                    editTextView1.setText("");
                    editTextView2.setText("");
                    editTextView3.setText("");
                    editTextView4.setText("");
                }
                isCorporate = true;
                isIndividual = false;
                updateCardTypeUi();
            }
            break;
            case R.id.submit_btn: {
                // Checks run in a fixed order and stop at the first failure, each showing its own
                // message and focusing the field: card number length, business number length for
                // corporate, birth date for individual, expiry, then password length.
                boolean isShouldGoNext = true;
                // 25 is the formatted length of 16 digits: four groups of four plus three " - "
                // separators (16 + 9).
                if (editTextView1.getText().length() != 25) {
                    isShouldGoNext = false;
                    Utils.showFloatMessage(AddNewPaymentActivity.this,
                            "", getString(R.string.invlid_card_num), true);
                    editTextView1.requestFocus();
                } else if (isCorporate && editTextView2.getText().length() != 16) {
                    isShouldGoNext = false;
                    Utils.showFloatMessage(AddNewPaymentActivity.this,
                            "", getString(R.string.invlid_business_num), true);
                    editTextView2.requestFocus();
                } else {
                    if (isIndividual) {
                        boolean isDoBValid = false;
                        Calendar currentDate = Calendar.getInstance(); //Get the current date
                        Calendar dateOfBirth = Calendar.getInstance();

                        // Parses the same layout the watcher produces. SimpleDateFormat places a
                        // two-digit year within 80 years before and 20 years after the current
                        // time.
                        SimpleDateFormat myFormat = new SimpleDateFormat("yy/MM/dd");
                        // Any length other than eight leaves isDoBValid false, so a partial date
                        // fails without being parsed.
                        if (editTextView2.getText().length() == 8) {
                            try {
                                dateOfBirth.setTime(myFormat.parse(editTextView2.getText().toString()));
                                Log.e("TAGS", "dob dif " + currentDate.compareTo(dateOfBirth));
                                // Accepts today or any earlier date and rejects a date in the
                                // future; a ParseException also leaves the date invalid.
                                if (currentDate.compareTo(dateOfBirth) >= 0) {
                                    isDoBValid = true;
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        if (!isDoBValid) {
                            isShouldGoNext = false;
                            Utils.showFloatMessage(AddNewPaymentActivity.this,
                                    "", getString(R.string.invlid_dob), true);
                            editTextView2.requestFocus();
                        }
                    }
                    // Expiry and password are checked only when the earlier checks passed.
                    if (isShouldGoNext) {
                        if (editTextView3.getText().length() == 5) {
                            boolean isExpiryValid = false;
                            Calendar currentDate = Calendar.getInstance(); //Get the current date
                            Calendar expiryDate = Calendar.getInstance();

                            // The card stays valid until the end of its expiry month.
                            SimpleDateFormat myFormat = new SimpleDateFormat("MM/yy");
                            try {
                                expiryDate.setTime(myFormat.parse(editTextView3.getText().toString()));
                                // Parsing "MM/yy" gives the first day of the expiry month, and
                                // adding one month gives the first day of the next month; the
                                // check passes while that moment is still ahead of now.
                                expiryDate.add(Calendar.MONTH, 1);
                                Log.e("TAGS", "dob dif " + currentDate.compareTo(expiryDate));
                                if (expiryDate.compareTo(currentDate) > 0) {
                                    isExpiryValid = true;
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            if (!isExpiryValid) {
                                isShouldGoNext = false;
                                Utils.showFloatMessage(AddNewPaymentActivity.this,
                                        "", getString(R.string.invlid_exp_num), true);
                                editTextView3.requestFocus();
                            } else if (editTextView4.getText().length() != 2) {
                                isShouldGoNext = false;
                                Utils.showFloatMessage(AddNewPaymentActivity.this,
                                        "", getString(R.string.invlid_pw_num), true);
                                editTextView4.requestFocus();
                            }
                        } else {
                            isShouldGoNext = false;
                            Utils.showFloatMessage(AddNewPaymentActivity.this,
                                    "", getString(R.string.invlid_exp_num), true);
                            editTextView3.requestFocus();
                        }
                    }
                }
                // Nothing is sent until the user confirms in the dialog; the listener on the
                // registration button builds and queues the request.
                if (isShouldGoNext) {
                    Utils.showDialog(AddNewPaymentActivity.this, getString(R.string.card_reg),
                                    getString(R.string.may_reg_card),
                                    getString(R.string.registration),
                            new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MainApiService mainApiService = ApiClients.getClient_long().create(MainApiService.class);
                            // Removing spaces and dashes turns the 25-character number back into
                            // 16 digits, which are split 4/4/4/4 below; cardNo4 takes everything
                            // after the twelfth digit.
                            String cardNumber = editTextView1.getText().toString().replaceAll(" ", "")
                                    .replaceAll("-", "");
                            String birthDay = "";
                            // The birthDay key carries six "YYMMDD" digits for an individual card
                            // and the ten-digit business number for a corporate card.
                            if (isIndividual) {
                                birthDay = editTextView2.getText().toString().replaceAll(" ", "")
                                        .replaceAll("/", "");
                            } else {
                                birthDay = editTextView2.getText().toString().replaceAll(" ", "")
                                        .replaceAll("-", "");
                            }
                            // "MM/YY" becomes "MMYY", so expireMonth is the first two digits and
                            // expireYear the last two.
                            String expiry = editTextView3.getText().toString().replaceAll(" ", "")
                                    .replaceAll("/", "");
                            String cardPW = editTextView4.getText().toString();

                            HashMap<String, Object> body = new HashMap<>();
                            body.put("cardNo1", cardNumber.substring(0, 4));
                            body.put("cardNo2", cardNumber.substring(4, 8));
                            body.put("cardNo3", cardNumber.substring(8, 12));
                            body.put("cardNo4", cardNumber.substring(12, cardNumber.length()));
                            body.put("expireMonth", expiry.substring(0, 2));
                            body.put("expireYear", expiry.substring(2, 4));
                            body.put("cardPassword", cardPW);
                            body.put("birthDay", birthDay);
                            // cardGubun is "1" for an individual card and "2" otherwise.
                            body.put("cardGubun", isIndividual? "1" : "2");
                            // The request carries the stored access token and is queued
                            // asynchronously, and AddNewPaymentCallback, given this activity,
                            // handles the response.
                            mainApiService.addPayment(SessionPrefs.getAccessToken(AddNewPaymentActivity.this),
                                                        body)
                                            .enqueue(new AddNewPaymentCallback(AddNewPaymentActivity.this));
                        }
                    });
                }
            }
            break;
        }
    }

    // Shows every character of the input as '*'
    public class MaskingTransformation extends PasswordTransformationMethod {
        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            // Wraps the live text object instead of copying it, so the masked view follows the
            // current contents.
            return new MaskedCharSequence(source);
        }

        public class MaskedCharSequence implements CharSequence {

            public CharSequence source;

            public MaskedCharSequence(CharSequence source) {
                this.source = source;
            }

            @Override
            public char charAt(int index) {
                // Every position reads as '*', whatever the source holds.
                return '*';
            }

            @Override
            public int length() {
                // The length mirrors the real text, so caret and selection positions match the
                // typed characters.
                return source.length();
            }

            @Override
            public CharSequence subSequence(int start, int end) {
                return source.subSequence(start, end);
            }
        }
    }
}
