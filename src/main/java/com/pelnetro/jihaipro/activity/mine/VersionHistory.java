/*
 * Sets up a version-history screen from its layout and title. Both requestData and initViews are
 * empty, and no adapter or refresh listener is attached, so the screen loads nothing and shows no
 * rows. The back button is the only action.
 */
package com.pelnetro.jihaipro.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BasePagingFragmentActivity;
import com.pelnetro.jihaipro.utils.ResUtils;
import com.pelnetro.jihaipro.view.LoadMoreListView;

/**
 * 版本历史
 */
public class VersionHistory extends BasePagingFragmentActivity {

    @Override
    protected void requestData() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentViewWithArgs(R.layout.mine_version_history_layout, ResUtils.getStringRes(R.string.version_history), null);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        // Only the inherited fields are assigned. No adapter is set, so the list has nothing to
        // display.
        listView = (LoadMoreListView) findViewById(R.id.listview);
    }

    @Override
    public void onClick(View v) {
        // Only the left title bar button is handled, and it simply closes the screen.
        switch (v.getId()) {
            case R.id.lly_left:
                finish();
                break;
        }
    }

    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, VersionHistory.class);
        // CLEAR_TOP plus SINGLE_TOP reuse an instance already in the task instead of opening a
        // second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
