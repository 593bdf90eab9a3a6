/*
 * Shows a two-tab pager of follow lists for the user whose id arrives in the launch intent: the
 * first tab lists followed users and the second lists followed teams. initViews reads the id,
 * initData picks the title from it and finds the views, and initTabs gives that same id to both
 * list fragments before it wires the pager, the tab navigator and the indicator together. Choosing
 * a tab asks that tab's fragment to reload and logs an analytics event named for the tab.
 */
package com.pelnetro.jihaipro.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.adapter.pager.TitledPagerAdapter;
import com.pelnetro.jihaipro.base.BaseFragment;
import com.pelnetro.jihaipro.follow.BaseFollowListFragment;
import com.pelnetro.jihaipro.follow.FollowTeamFragment;
import com.pelnetro.jihaipro.follow.FollowUserFragment;
import com.pelnetro.jihaipro.utils.ResUtils;
import com.pelnetro.jihaipro.view.indicator.ColorTitleAdapter;
import com.pelnetro.jihaipro.view.indicator.CommonNavigator;
import com.pelnetro.jihaipro.view.indicator.TabPagerIndicator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注
 */
public class MyFollowActivity extends BaseFragmentActivity {
    /**
     * Intent extra key under which launch stores the uid and from which initViews reads it back.
     */
    private static final String USER_ID_EXTRA = "user_id";
    private TabPagerIndicator tabIndicator;
    private ViewPager viewPager;
    private TitledPagerAdapter pagerAdapter;
    private String userId;

    @Override
    protected void initViews() {
        // initData calls equals on this value, so the extra has to be present and read before
        // initData runs.
        userId = getIntent().getStringExtra(USER_ID_EXTRA);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The "my follows" string resource is used only when the shown id equals the logged-in
        // uid; any other id gets the third-person title.
        String title = userId.equals(UserSession.getUid()) ? ResUtils.getStringRes(R.string.my_followed) : "Ta的关注";
        setContentViewWithTitle(R.layout.activity_my_follow, title, null);
        tabIndicator = (TabPagerIndicator) findViewById(R.id.tab_indicator);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        initTabs();
    }

    private void initTabs() {
        List<Fragment> fragments = new ArrayList<>();
        // Both fragments get the same uid; the order they are added in sets tab order, so index 0
        // is users and index 1 is teams, matching tabTitles and the analytics switch below.
        BaseFollowListFragment followUserFragment = FollowUserFragment.newInstance();
        followUserFragment.setUid(userId);
        fragments.add(followUserFragment);
        BaseFollowListFragment followTeamFragment = FollowTeamFragment.newInstance();
        followTeamFragment.setUid(userId);
        fragments.add(followTeamFragment);
        String[] tabTitles = new String[] {"用户", "球队"};
        pagerAdapter = new TitledPagerAdapter(getSupportFragmentManager(),fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, which is 2 here, so both fragments stay alive while the
        // user switches between tabs.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setCurrentItem(0, false);
        CommonNavigator commonNavigator = new CommonNavigator(this, true);
        ColorTitleAdapter adapter = new ColorTitleAdapter(viewPager, pagerAdapter);
        adapter.setColors(ResUtils.getColorRes(R.color.text_hint_color),
                ResUtils.getColorRes(R.color.text_black_color));
        commonNavigator.setAdapter(adapter);
        tabIndicator.setOnIndicatorChangeListener(new TabPagerIndicator.OnIndicatorChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (pagerAdapter != null) {
                    ((BaseFragment)pagerAdapter.getItem(position)).reloadOnShow();
                    switch (position) {
                        case 0:
                            MobclickAgent.onEvent(MyFollowActivity.this, "mine_follow_tab_user");
                            break;
                        case 1:
                            MobclickAgent.onEvent(MyFollowActivity.this, "mine_follow_tab_team");
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        tabIndicator.setNavigator(commonNavigator);
        tabIndicator.setViewPager(viewPager);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lly_left) {
            finish();
        }
    }

    /**
     * SINGLE_TOP reuses an instance already on top. NEW_TASK is added only when context is not an
     * Activity, as Android requires when starting an activity from such a context.
     */
    public static void launch(Context context, String uid) {
        Intent intent = new Intent(context,MyFollowActivity.class);
        intent.putExtra(USER_ID_EXTRA, uid);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
