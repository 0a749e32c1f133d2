/*
 * Runs the sign-up terms screen, where three agreement boxes (service terms, privacy policy,
 * location terms) drive a fourth "agree to all" box and the submit button. Each sub-box listener
 * restyles its own row and then calls refreshAgreementState, which checks the all-box only when
 * all three are checked and enables submit to match. A direct tap on the all-box pushes its value
 * down to the three sub-boxes. Tapping a row title opens that policy in TermWebViewActivity, and
 * the enabled submit button moves on to SignupWebView.
 */
package com.solrolio.bringnt.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.solrolio.bringnt.R;
import com.solrolio.bringnt.Utils.Utils;

import security.BaseActivity;

/**
 * Handles clicks for the submit button itself; the row titles get their own anonymous click
 * listeners in onCreate.
 */
public class SignupTermActivity extends BaseActivity implements View.OnClickListener{
    // 약관 체크 박스
    public AppCompatCheckBox check_service_terms, priv_policy, loc_terms, all_box;
    // 박스 레이아웃
    public LinearLayout termBoxLayout, loc_box_layout, priv_box_layout, all_box_layout;
    // 서브 약관
    public TextView termTitle, privTitle, locTitle, allTitle;
    // 회원가입 버튼
    public TextView termSubmit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.activity_signup_term);
        // 체크 박스
        check_service_terms = findViewById(R.id.check_term);
        priv_policy = findViewById(R.id.priv_policy);
        loc_terms = findViewById(R.id.loc_term);
        all_box = findViewById(R.id.all_box);
        // 박스 레이아웃
        termBoxLayout = findViewById(R.id.linearLayout3);
        priv_box_layout = findViewById(R.id.linearLayout4);
        loc_box_layout = findViewById(R.id.linearLayout2);
        all_box_layout = findViewById(R.id.linearLayout5);
        // 약관 제목
        termTitle = findViewById(R.id.term_Text);
        privTitle = findViewById(R.id.priv_text);
        locTitle = findViewById(R.id.loc_text);
        allTitle = findViewById(R.id.full_text);
        // 회원가입 버튼
        termSubmit = findViewById(R.id.term_submit_btn);
        /**
         * 텍스트 스크롤
         */
        Utils.setTextViewMarquee(locTitle);
        /**
         * 회원가입 버튼 제어
         */
        termSubmit.setOnClickListener(this);
        /**
         * 체크 리스너
         */
        check_service_terms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The row's enabled state follows the box, so selector backgrounds on the layout
                // can show checked and unchecked rows differently.
                termBoxLayout.setEnabled(b);
                if(b) {
                    termTitle.setTextColor(getColor(R.color.pure_white));
                    // Passing the same color to styleLinkText also picks the matching arrow icon,
                    // because that method compares the color against pure_white.
                    styleLinkText(termTitle, getColor(R.color.pure_white));
                } else{
                    termTitle.setTextColor(getColor(R.color.grey_55));
                    styleLinkText(termTitle, getColor(R.color.grey_55));
                }
                // Recomputes the all-box after every change, e.g. unchecking privacy while all
                // three were on turns the all-box off and greys out submit.
                refreshAgreementState();
            }
        });
        // 프라이버시 리스너
        priv_policy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                priv_box_layout.setEnabled(b);
                if(b) {
                    privTitle.setTextColor(getColor(R.color.pure_white));
                    styleLinkText(privTitle, getColor(R.color.pure_white));
                } else {
                    privTitle.setTextColor(getColor(R.color.grey_55));
                    styleLinkText(privTitle, getColor(R.color.grey_55));
                }
                refreshAgreementState();
            }
        });
        // 로케이션 리스너
        loc_terms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                loc_box_layout.setEnabled(b);
                if(b){
                    locTitle.setTextColor(getColor(R.color.pure_white));
                    styleLinkText(locTitle, getColor(R.color.pure_white));
                } else{
                    locTitle.setTextColor(getColor(R.color.grey_55));
                    styleLinkText(locTitle, getColor(R.color.grey_55));
                }
                refreshAgreementState();
            }
        });
        // 전체약관 리스너
        all_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                all_box_layout.setEnabled(b);
                allTitle.setTextColor(b?getColor(R.color.pure_white):getColor(R.color.grey_55));
                // The cascade runs only while the box reports pressed, i.e. on a direct tap; when
                // refreshAgreementState calls setChecked in code the box is not pressed, so
                // unchecking one sub-box does not wipe the other two.
                if(compoundButton.isPressed()){
                    check_service_terms.setChecked(b);
                    priv_policy.setChecked(b);
                    loc_terms.setChecked(b);
                }
                // Submit follows the all-box value b here, not the three sub-boxes, so it is
                // enabled only while the all-box is checked.
                termSubmit.setEnabled(b);
                termSubmit.setTextColor(b?getColor(R.color.pure_white):getColor(R.color.grey_eee));
            }
        });
        // 초기 상태 반영
        termBoxLayout.setEnabled(check_service_terms.isChecked());
        priv_box_layout.setEnabled(priv_policy.isChecked());
        loc_box_layout.setEnabled(loc_terms.isChecked());
        all_box_layout.setEnabled(all_box.isChecked());
        if(check_service_terms.isChecked()) {
            termTitle.setTextColor(getColor(R.color.pure_white));
            styleLinkText(termTitle, getColor(R.color.pure_white));
        } else {
            termTitle.setTextColor(getColor(R.color.grey_55));
            styleLinkText(termTitle, getColor(R.color.grey_55));
        }
        if(priv_policy.isChecked()) {
            privTitle.setTextColor(getColor(R.color.pure_white));
            styleLinkText(privTitle, getColor(R.color.pure_white));
        } else{
            privTitle.setTextColor(getColor(R.color.grey_55));
            styleLinkText(privTitle, getColor(R.color.grey_55));
        }
        if(loc_terms.isChecked()) {
            locTitle.setTextColor(getColor(R.color.pure_white));
            styleLinkText(locTitle, getColor(R.color.pure_white));
        } else{
            locTitle.setTextColor(getColor(R.color.grey_55));
            styleLinkText(locTitle, getColor(R.color.grey_55));
        }
        if(all_box.isChecked()) {
            allTitle.setTextColor(getColor(R.color.pure_white));
        } else {
            allTitle.setTextColor(getColor(R.color.grey_55));
        }
        // 이용약관 클릭
        termTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title passed in is shown as the header of the web view screen, so each
                // policy page gets its own heading.
                openWebPage("https://service.example/terms.html",
                        getString(R.string.term_service));
            }
        });
        // 개인정보처리방침 클릭
        privTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWebPage("https://service.example/privacy.html",
                        getString(R.string.priv_policy));
            }
        });
        // 위치기반 서비스 약관 클릭
        locTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWebPage("https://service.example/location.html",
                        getString(R.string.loc_term_service));
            }
        });
    }
    /**
     * 최종 약관 동의후 작업
     */
    public void refreshAgreementState() {
        // 약관 박스 제어
        all_box.setChecked(check_service_terms.isChecked() && priv_policy.isChecked() && loc_terms.isChecked());
        // 버튼 제어
        termSubmit.setEnabled(all_box.isChecked());
        // 버튼 글자 색
        termSubmit.setTextColor(all_box.isChecked()?getColor(R.color.pure_white):getColor(R.color.grey_eee));
    }
    // 약관 제목 화살표 아이콘과 버튼 상태 갱신
    public final void styleLinkText(TextView termTitle, int color){
        // The white arrow is used only when the color equals pure_white; any other color, such as
        // grey_55, gets the default arrow.
        termTitle.setCompoundDrawablesWithIntrinsicBounds( 0, 0, getColor(R.color.pure_white) == color ? R.drawable.ic_iconnavigationarrow_forward_ios_white_24px :
                R.drawable.ic_iconnavigationarrow_forward_ios_24px, 0);
        // Resyncs the submit button with the all-box on every restyle, including the one-time
        // styling pass in onCreate.
        termSubmit.setEnabled(all_box.isChecked());
        termSubmit.setTextColor(all_box.isChecked()?getColor(R.color.pure_white):getColor(R.color.grey_eee));
    }
    /**
     * 액티비티 이동
     */
    public void openWebPage(String url, String headerTitle) {
        // The extra keys "URl" and "HEADER" are passed with exactly this spelling and case, so any
        // reader of these extras has to use the same strings.
        Intent intent = new Intent(this, TermWebViewActivity.class);
        intent.putExtra("URl", url);
        intent.putExtra("HEADER", headerTitle);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Only the submit button is handled; the button can be clicked only while it is enabled,
        // which requires all three agreements.
        switch (view.getId()){
            case R.id.term_submit_btn:
                Intent intent = new Intent(this, SignupWebView.class);
                intent.putExtra("auth", "bringnt");
                startActivity(intent);
                break;
        }
    }
}
