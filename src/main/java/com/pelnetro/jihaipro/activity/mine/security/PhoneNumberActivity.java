/*
 * Shows the masked mobile number handed in through launch and opens ChangePhoneNumActivity from
 * its change button; tapping lly_left closes it.
 */
package com.pelnetro.jihaipro.activity.mine.security;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.utils.ResUtils;
import com.pelnetro.jihaipro.utils.StringUtils;

public class PhoneNumberActivity extends BaseFragmentActivity{

    /**
     * Extra key shared by launch, which writes the number, and initViews, which reads it.
     */
    private static String KEY_MOBILE_NO = "mobile_no";
    TextView phoneNumberText;
    String phoneNumber;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentViewWithArgs(R.layout.mine_phonenum_layout, ResUtils.getStringRes(R.string.title_phonenum), null);
        phoneNumberText = (TextView) findViewById(R.id.tv_phonenum);
        findViewById(R.id.btn_change_phonenum).setOnClickListener(this);
        // phoneNumber here is the masked value that initViews stores; no other code sets the
        // field.
        phoneNumberText.setText("已绑定手机"+phoneNumber);
    }

    @Override
    protected void initViews() {
        phoneNumber = getIntent().getStringExtra(KEY_MOBILE_NO);
        // The raw number from the intent is replaced by its masked form, so the raw value is never
        // kept on this screen.
        phoneNumber = StringUtils.maskPhoneNumber(phoneNumber);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_change_phonenum:{
                ChangePhoneNumActivity.launch(PhoneNumberActivity.this);
            }
            break;

            case R.id.lly_left:{
                this.finish();
            }
            break;
        }
    }

    public static void launch(Activity activity,String phone) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, PhoneNumberActivity.class);
        // The number is passed unmasked; masking happens on the receiving side in initViews.
        intent.putExtra(KEY_MOBILE_NO,phone);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
