/*
 * Shows a help screen for the match detail page that closes when its single button is pressed.
 * initViews and loadData are empty because the screen reads no extras and loads no data. launch
 * ignores a null activity and uses CLEAR_TOP with SINGLE_TOP, so an instance already in the task
 * is brought forward and given the intent instead of a new one being stacked.
 */
package com.pelnetro.jihaipro.activity.match;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;

/**
 * 详情教程
 */
public class MatchDetailHelpActivity extends BaseFragmentActivity {
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_match_detail_help);
        findViewById(R.id.button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button) {
            finish();
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void loadData() {

    }

    public static void launch(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MatchDetailHelpActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
