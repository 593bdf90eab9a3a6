/*
 * Shows the edit-help overlay and closes when its button is tapped. The caller passes a pixel
 * offset in the "top" extra, which becomes the top margin of help_top so the hint lines up with
 * the caller's edit bar, and the caller reacts when request code 129 returns.
 */
package com.pelnetro.jihaipro.activity.databank;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;

/**
 * 赛事編輯提示
 */

public class FootballLeagueEditHelpActivity extends BaseFragmentActivity {

    private int topMargin;

    private Button confirmButton;

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        topMargin = intent.getIntExtra("top", 0);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        setContentView(R.layout.activity_data_football_league_edit_help);

        // Zero, which is the default when the extra is missing, or a negative value keeps the
        // layout's own margin.
        if (topMargin > 0){
            View topView = findViewById(R.id.help_top);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)topView.getLayoutParams();
            params.topMargin = topMargin;
            topView.setLayoutParams(params);
        }

        confirmButton = (Button)findViewById(R.id.button);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button){
            finish();
        }
    }

    public static void start(Activity activity, int topMargin){

        if (activity == null){
            return;
        }

        Intent intent = new Intent(activity, FootballLeagueEditHelpActivity.class);
        intent.putExtra("top", topMargin);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Started for a result so that the caller's onActivityResult can react once this screen
        // closes.
        activity.startActivityForResult(intent, 129);
    }
}
