/*
 * Message centre with two swipeable tabs, system messages and the user's notifications, each a
 * fragment in a ViewPager linked to a custom tab indicator. Unread counts come from intent extras
 * and are compared with the counts stored in AppPreferences to choose which tab opens first. The
 * incoming counts are then saved as the new stored values. Selecting a tab makes its fragment
 * reload and records a per-tab analytics event.
 */
package com.pelnetro.jihaipro.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.adapter.pager.TitledPagerAdapter;
import com.pelnetro.jihaipro.base.BaseFragment;
import com.pelnetro.jihaipro.follow.SystemMsgFragment;
import com.pelnetro.jihaipro.follow.SystemMsgListFragment;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DisplayUtils;
import com.pelnetro.jihaipro.view.indicator.CommonNavigator;
import com.pelnetro.jihaipro.view.indicator.IndicatorAdapter;
import com.pelnetro.jihaipro.view.indicator.IndicatorView;
import com.pelnetro.jihaipro.view.indicator.LinePagerIndicator;
import com.pelnetro.jihaipro.view.indicator.TabPagerIndicator;
import com.pelnetro.jihaipro.view.indicator.title.IPagerTitleView;
import com.pelnetro.jihaipro.view.indicator.title.IndicatorTitleView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统通知
 */
public class MsgCentreActivity extends BaseFragmentActivity {
    /**
     * These are the extra keys read in initViews; start() does not add them, so callers that want
     * them supply the extras themselves.
     */
    private static final String MY_MSG_NUM_KEY = "my_msg_num";
    private static final String SYSTEM_MSG_NUM_KEY = "system_msg_num";
    private TabPagerIndicator tabIndicator;
    private ViewPager viewPager;
    private int myMsgNum;
    private int systemMsgNum;
    private CommonNavigator navigator;
    private TitledPagerAdapter pagerAdapter;

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Each count falls back to the stored preference when its key is missing; with no
            // extras at all, both fields stay 0.
            myMsgNum = extras.getInt(MY_MSG_NUM_KEY, AppPreferences.getMyMsgNum());
            systemMsgNum = extras.getInt(SYSTEM_MSG_NUM_KEY, AppPreferences.getSystemMsgNum());
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentViewWithTitle(R.layout.activity_my_news_column, "系统通知", null);
        tabIndicator = (TabPagerIndicator) findViewById(R.id.tab_indicator);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        initTabs();
    }

    private void initTabs() {
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        fragmentList.add(SystemMsgFragment.newInstance());
        fragmentList.add(SystemMsgListFragment.newInstance());
        String[] titles = new String[]{"系统消息 ", "我的通知"};
        pagerAdapter = new TitledPagerAdapter(getSupportFragmentManager(), fragmentList, titles);
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, two here, so both fragments stay alive while switching
        // tabs.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setCurrentItem(0, false);
        navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true);
        // The indicator adapter builds one title view per pager page from the pager adapter's
        // titles, plus a single line indicator.
        navigator.setAdapter(new IndicatorAdapter() {
            @Override
            public int getCount() {
                return pagerAdapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                IndicatorTitleView titleView = new IndicatorTitleView(context);
                titleView.setText(pagerAdapter.getTitleAt(index));
                titleView.setMinScale(1.00f);
                // The size comes from a dimension resource in pixels, so COMPLEX_UNIT_PX stops it
                // from being scaled again.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.getDimensionSize(R.dimen.ui_text_28px));
                titleView.setNormalColor(AppUtils.getColorRes(R.color.text_hint_color));
                titleView.setSelectedColor(AppUtils.getColorRes(R.color.main_blue_color));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title jumps straight to its page without the scroll animation.
                        viewPager.setCurrentItem(index, false);
                    }
                });
                return titleView;
            }

            @Override
            public IndicatorView getIndicator(Context context) {
                LinePagerIndicator pagerIndicator = new LinePagerIndicator(context);
                pagerIndicator.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
                pagerIndicator.setLineHeight(DisplayUtils.dpToPx(2.0F));
                pagerIndicator.setColors(AppUtils.getColorRes(R.color.main_blue_color));
                return pagerIndicator;
            }
        });
        tabIndicator.setOnIndicatorChangeListener(new TabPagerIndicator.OnIndicatorChangeListener() {
            @Override
            public void onPageSelected(int currentIndex) {
                // The fragment of each newly selected page reloads through reloadOnShow; the cast
                // means every page fragment must be a BaseFragment.
                if (pagerAdapter != null) {
                    ((BaseFragment) pagerAdapter.getItem(currentIndex)).reloadOnShow();
                }
                switch (currentIndex) {
                    case 0:
                        MobclickAgent.onEvent(MsgCentreActivity.this, "mine_tab_system_message");
                        break;
                    case 1:
                        MobclickAgent.onEvent(MsgCentreActivity.this, "mine_tab_my_notify");
                        break;
                }
            }

            @Override
            public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabIndicator.setNavigator(navigator);
        tabIndicator.setViewPager(viewPager);
        // The stored counts are read before they are overwritten below, so they still hold the
        // values saved before this call.
        int currentMyMsgNum = AppPreferences.getMyMsgNum();
        int currentSystemMsgNum = AppPreferences.getSystemMsgNum();
        // Tab choice works like this: with my=3 and stored 2, the notifications tab opens. With
        // my=2, stored 2, system=5 and stored system 4, the system tab opens. Any other positive
        // my count opens notifications. With my=0 and system>0, the system tab opens. With both at
        // 0, the earlier setCurrentItem(0) stands.
        if (myMsgNum > 0) {
            if (myMsgNum > currentMyMsgNum) {
                viewPager.setCurrentItem(1);
            } else if (systemMsgNum > currentSystemMsgNum) {
                viewPager.setCurrentItem(0);
            } else {
                viewPager.setCurrentItem(1);
            }
        } else if (systemMsgNum > 0) {
            viewPager.setCurrentItem(0);
        }
        //存储消息数
        AppPreferences.setMyMsgNum(myMsgNum);
        // With no extras, both stored counts are overwritten with 0 here.
        AppPreferences.setSystemMsgNum(systemMsgNum);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_left:
                finish();
                break;
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MsgCentreActivity.class);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void loadData() {

    }
}
