/*
 * A help page for the e-sport list. It inflates its own layout, then sets the top strip and the
 * middle view to the heights itemTop and itemHeight, which are held by BaseMatchListHelpActivity.
 * The OK button closes the page, and startFromFragment hands this class, the request code and the
 * screen height to the base launcher.
 */
package com.pelnetro.jihaipro.activity.match;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.pelnetro.jihaipro.R;

/**
 * 电竞榜单的帮助页面
 */
public class ESportListHelpActivity extends BaseMatchListHelpActivity {


    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_esport_list_help);
        LinearLayout view_top = (LinearLayout) findViewById(R.id.linear_top);
        View view_middle = findViewById(R.id.view_middle);
        findViewById(R.id.btn_ok).setOnClickListener(this);


        // The cast requires linear_top to sit in a LinearLayout. setLayoutParams is needed so that
        // the changed height is applied in the next layout pass.
        LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams) view_top.getLayoutParams();
        topLayoutParams.height = itemTop;
        view_top.setLayoutParams(topLayoutParams);

        // view_middle gets the same treatment, using itemHeight instead of itemTop.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view_middle.getLayoutParams();
        layoutParams.height = itemHeight;
        view_middle.setLayoutParams(layoutParams);

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The OK button is the only click handled; it finishes without setting a result.
        if (i == R.id.btn_ok) {
            finish();

        }
    }


    public static void startFromFragment(Fragment fragment, int requestCode, int screenHeight) {
        launchFromFragment(fragment, ESportListHelpActivity.class, requestCode, screenHeight);
    }
}
