/*
 * Shows an extra help screen started from an activity. The layout is set in initData, and its
 * button finishes the activity. The back key is not overridden, so it closes the screen too.
 */
package com.pelnetro.jihaipro.activity.match;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;

public class MatchHelpExtraActivity extends BaseFragmentActivity {


    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_match_help_extra);
        findViewById(R.id.button).setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button:
                finish();
                break;
        }
    }

    public static void start(Activity context) {
        if(null == context) return;
        Intent intent = new Intent(context, MatchHelpExtraActivity.class);
        // With CLEAR_TOP and SINGLE_TOP together, an instance already in the task is brought
        // forward and the activities above it are removed, so a second copy is not stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}
