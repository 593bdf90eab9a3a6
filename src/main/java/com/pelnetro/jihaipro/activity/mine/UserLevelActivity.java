/*
 * Reuses the browser screen to show the user-level page at the URL passed in. Pull-to-refresh is
 * turned off and a right-hand title bar icon is added; tapping it opens a separate level-detail
 * page in the plain browser screen.
 */
package com.pelnetro.jihaipro.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BrowserActivity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.utils.DisplayUtils;
import com.pelnetro.jihaipro.utils.ResUtils;
import com.pelnetro.jihaipro.view.TitleBarHelper;
import com.umeng.analytics.MobclickAgent;

public class UserLevelActivity extends BrowserActivity {
    @Override
    protected void initViews() {
        super.initViews();
        // Cleared after the base setup has run, on the inherited refresh flag.
        showRefresh = false;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        TitleBarHelper titleBarHelper = getViewHelper();
        if (titleBarHelper  != null) {
            // The icon size is read from a dimension resource in pixels and converted to dp before
            // it is passed to the helper; the helper can be null, so both calls are guarded.
            titleBarHelper.setRightIconSize(DisplayUtils.pxToDpInt(ResUtils.getDimensionSize(R.dimen.ui_icon42px)));

            titleBarHelper.setRightIcon(ResUtils.getStringRes(R.string.ic_look_detail));
        }

    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    @Override
    public void onClick(View v) {
        // Calls super first so the base browser still handles its own ids, such as the back
        // button, before the right icon is checked.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fly_right:
                // The detail page is a fixed path on the H5 host, whatever URL this screen was
                // opened with.
                BrowserActivity.launch(this, ApiUrls.joinStrings(ApiUrls.H5_HOST, "/page/exp_detail"));
                MobclickAgent.onEvent(this, "mine_tab_my_level_detail");
                break;
        }
    }

    public static void startWithUrl(Activity activity, String url) {
        if (activity == null) {
            return;
        }
        // A null or empty URL means nothing is launched, so the screen never opens without a page
        // to load.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(activity, UserLevelActivity.class);
        // The page address travels in the "url" extra for the inherited browser logic to read.
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
}
