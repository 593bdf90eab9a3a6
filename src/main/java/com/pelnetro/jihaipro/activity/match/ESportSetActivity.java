/*
 * A settings screen for e-sport matches with a single toggle. The CheckedTextView starts from
 * AppPreferences.getPushEsportFollowed, and each tap inverts it and writes the new value back at
 * once, so nothing needs saving when the screen closes. The top-left back item sets result code
 * 508 before finishing. Both launchers start the screen for a result with request code 126 and
 * record the analytics event "esport_setting".
 */
package com.pelnetro.jihaipro.activity.match;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckedTextView;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 电竞赛事设置
 */
public class ESportSetActivity extends BaseFragmentActivity{
    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentViewWithArgs(R.layout.match_set_esport, "电竞赛事设置", null);
        final CheckedTextView checkedView =(CheckedTextView) findViewById(R.id.esport_push_my_follow);
        checkedView.setChecked(AppPreferences.getPushEsportFollowed());
        checkedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CheckedTextView does not toggle itself when clicked. The state is therefore
                // flipped here, shown, and stored, in that order.
                boolean isChecked=!checkedView.isChecked();
                checkedView.setChecked(isChecked);
                AppPreferences.setPushEsportFollowed(isChecked);
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        // Only the top-left back item sets result 508 before finishing.
        if (v.getId() == R.id.lly_left) {
            setResult(508);
            finish();
        }
    }


    public static void startFromFragment(Fragment fragment) {
        if (fragment == null || fragment.getContext() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getContext(), ESportSetActivity.class);
        // setFlags replaces any earlier flags, then SINGLE_TOP is added. Together with CLEAR_TOP,
        // an existing instance in the task is brought forward, and the activities above it are
        // closed instead of a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        fragment.startActivityForResult(intent, 126);
        // The event is recorded after the launch call, using the fragment's context.
        MobclickAgent.onEvent(fragment.getContext(), "esport_setting");
    }


    public static void startFromActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ESportSetActivity.class);
        // Uses the same flags and request code as startFromFragment, with the result delivered to
        // the activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, 126);
        MobclickAgent.onEvent(activity, "esport_setting");
    }
}
