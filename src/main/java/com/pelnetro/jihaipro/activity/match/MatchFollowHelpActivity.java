/*
 * Shows a help screen from a fragment. The back key is overridden to do nothing, so the button,
 * which finishes the activity, is the only way out. No result goes back to the caller.
 */
package com.pelnetro.jihaipro.activity.match;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;

/**
 * 描述：指引.
 */
public class MatchFollowHelpActivity extends BaseFragmentActivity {


    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.match_help_follow);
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

    /*
        重写返回键.
     */
    @Override
    public void onBackPressed() {}

    /**
     * 不需要数据返回.
     */
    public static void start(Fragment fragment) {
        // Returns silently when the fragment is missing or has no context, because the intent
        // needs a context to be built.
        if(null == fragment || null == fragment.getContext()) return;
        Intent intent = new Intent(fragment.getContext(), MatchFollowHelpActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        fragment.startActivity(intent);
    }

}
