/*
 * A date picker shown as its own activity. It takes the available match dates, the current date
 * and a height for its top area from the launch extras, and shows the dates in a grid. Choosing a
 * date returns result code 511 with that day under cur_date. Tapping the top or bottom area, or
 * pressing back, returns 511 with no data, so callers tell a choice from a dismissal by whether
 * data is present. Both launch helpers start it for a result with request code 130.
 */
package com.pelnetro.jihaipro.activity.match;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.adapter.MatchDateAdapter;
import com.pelnetro.jihaipro.entity.json.MatchDateEntity;
import com.pelnetro.jihaipro.listener.PositionClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 赛事日期菜单
 */

public class MatchDateMenuActivity extends BaseFragmentActivity {
    public static final String EXTRA_CUR_DATE = "cur_date";
    private static final String EXTRA_TOP_HEIGHT = "top_height";
    private static final String EXTRA_DATE_LIST = "date_list";
    public int topHeight;
    private String currentDate;
    private GridView dateGrid;
    private MatchDateAdapter dateAdapter;
    private List<MatchDateEntity.MatchDate> dates;

    @Override
    protected void loadData() {

    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        // Defaults to 300 when the extra is missing; the value is used as a layout height in
        // pixels.
        topHeight = intent.getIntExtra(EXTRA_TOP_HEIGHT, 300);
        currentDate = intent.getStringExtra(EXTRA_CUR_DATE);
        dates = intent.getParcelableArrayListExtra(EXTRA_DATE_LIST);
        // With no dates to show, the screen closes right away.
        if (dates == null || dates.size() <= 0) {
            finish();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.match_date_popupwindow);
        View view = findViewById(R.id.top);
        // The top view is sized to the caller's height, and it and the bottom view act as dismiss
        // areas around the grid.
        view.getLayoutParams().height = topHeight;
        view.setOnClickListener(this);
        findViewById(R.id.bottom).setOnClickListener(this);
        dateGrid = (GridView) findViewById(R.id.grid);
        dateAdapter = new MatchDateAdapter(dates);
        dateAdapter.setOnItemClickListener(new PositionClickListener.PositionClickCallback<MatchDateEntity.MatchDate>() {
            @Override
            public void onItemClick(View view, MatchDateEntity.MatchDate matchDate, int position) {
                // Marks the tapped cell, then returns its day and closes.
                dateAdapter.selectPosition(position);
                MatchDateEntity.MatchDate selectDate = dateAdapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra(EXTRA_CUR_DATE, selectDate.getDay());
                setResult(511, intent);
                finish();
            }
        });
        dateGrid.setAdapter(dateAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top:
            case R.id.bottom:
                // No data here marks a dismissal, in contrast to a chosen date.
                setResult(511, null);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Set before super so the result is in place when the default back handling finishes the
        // activity.
        setResult(511, null);
        super.onBackPressed();
    }

    public static void launchFromFragment(Fragment fragment, ArrayList<MatchDateEntity.MatchDate> dates, String
            curDate, int topHeight) {
        if (fragment == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), MatchDateMenuActivity.class);
        intent.putExtra(EXTRA_TOP_HEIGHT, topHeight);
        intent.putExtra(EXTRA_DATE_LIST, dates);
        intent.putExtra(EXTRA_CUR_DATE, curDate);
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance and clears whatever sits above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Started from the fragment, so the result reaches the fragment's onActivityResult with
        // request code 130.
        fragment.startActivityForResult(intent, 130);
    }

    public static void launch(Activity activity, ArrayList<MatchDateEntity.MatchDate> dates, String curDate, int
            topHeight) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MatchDateMenuActivity.class);
        intent.putExtra(EXTRA_TOP_HEIGHT, topHeight);
        intent.putExtra(EXTRA_DATE_LIST, dates);
        intent.putExtra(EXTRA_CUR_DATE, curDate);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, 130);
    }
}
