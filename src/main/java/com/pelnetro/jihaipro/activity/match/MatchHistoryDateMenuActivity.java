/*
 * Shows a date list below a band of a given height and returns the tapped date to the caller.
 * start packs the current date, the history items and the band height into the intent, and
 * initViews reads them back. initData then sizes the top band, marks the item whose title equals
 * the current date, and fills the grid. A tap on an item returns its title under EXTRA_DATE, while
 * a tap on the top band or the bottom area closes with no data. Both paths use result code 512.
 */
package com.pelnetro.jihaipro.activity.match;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.adapter.MatchFollowHistoryDateAdapter;
import com.pelnetro.jihaipro.adapter.MatchFollowHistoryDateAdapter.MatchFollowHistoryItem;
import com.pelnetro.jihaipro.listener.PositionClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：日期选择.
 */
public class MatchHistoryDateMenuActivity extends BaseFragmentActivity {

    /**
     * Key for the date in both the start intent and the result intent, so the caller reads the
     * picked date under the same name.
     */
    public static final String EXTRA_DATE = "date";
    private static final String EXTRA_TOP_HEIGHT = "top_height";
    private static final String EXTRA_HISTORY_LIST = "history_list";

    private GridView gridView;

    public int topHeight;
    private MatchFollowHistoryDateAdapter adapter;

    private List<MatchFollowHistoryItem> historyList;

    private String date;


    @Override
    protected void initViews() {
        Intent intent = getIntent();
        topHeight = intent.getIntExtra(EXTRA_TOP_HEIGHT, 0);
        historyList = intent.getParcelableArrayListExtra(EXTRA_HISTORY_LIST);
        date = intent.getStringExtra(EXTRA_DATE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.match_date_popupwindow);
        View top = findViewById(R.id.top);
        // The top view takes the height passed by the caller, so the grid appears below that band
        // and a tap on the band closes the list.
        top.getLayoutParams().height = topHeight;
        top.setOnClickListener(this);
        findViewById(R.id.bottom).setOnClickListener(this);
        gridView = (GridView)findViewById(R.id.grid);
        // Runs before the adapter is built, so the adapter receives items whose selected flags
        // already match the current date.
        markSelectedItem();
        adapter = new MatchFollowHistoryDateAdapter(historyList);
        adapter.setOnItemClickListener(new PositionClickListener.PositionClickCallback<MatchFollowHistoryItem>() {
            @Override
            public void onItemClick(View itemView, MatchFollowHistoryItem item, int position) {
                adapter.selectPosition(position);
                Intent resultIntent = new Intent();
                resultIntent.putExtra(EXTRA_DATE, item.title);
                setResult(512, resultIntent);
                finish();
            }
        });
        gridView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {

    }

    private void markSelectedItem() {

        // Leaves the flags as they were received when there are no items or no current date.
        if (null == historyList || historyList.size() <= 0) {
            return;
        }
        if (TextUtils.isEmpty(date)) {
            return;
        }
        int size = historyList.size();
        for (int i = 0; i < size; i++) {
            MatchFollowHistoryItem historyItem = historyList.get(i);
            if (null == historyItem) {
                continue;
            }
            // Calling equals on date, not on the title, keeps a null title from throwing; such an
            // item just gets 0.
            if (date.equals(historyItem.title)) {
                historyItem.selected = 1;
            } else {
                historyItem.selected = 0;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.bottom:
            case R.id.top://关闭日历列表.
                setResult(512, null);
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 启动.
     */
    public static void start(Activity activity, String date, ArrayList<MatchFollowHistoryItem> historyList, int topHeight) {
        if (null == activity) {
            return;
        }
        Intent intent = new Intent(activity, MatchHistoryDateMenuActivity.class);
        intent.putExtra(EXTRA_DATE, date);
        intent.putParcelableArrayListExtra(EXTRA_HISTORY_LIST, historyList);
        intent.putExtra(EXTRA_TOP_HEIGHT, topHeight);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, 130);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
