/*
 * Shows a football team's page. A TeamHeaderView loads the team's details, and four fragment tabs
 * sit in a ViewPager inside a StagedScrollLayout under a shared swipe-refresh layout. initViews
 * reads the team id and name from the intent and flags a team change when an id it already holds
 * differs. initData builds the views and tabs, and loadData rebuilds the tabs for a changed team
 * before asking the header to load. The header reports back through the callback methods set with
 * setCallback, where onTeamLoaded updates the name, pushes season and stage values to every
 * fragment and, on a first load, jumps to the tab the server names. Scrolling fades the header bar
 * in and the top view out, and currentFragment, kept in step with the selected page, decides
 * whether the layout may scroll and which fragment refreshes.
 */
package com.pelnetro.jihaipro.activity.databank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.adapter.pager.TitledPagerAdapter;
import com.pelnetro.jihaipro.data.fragment.TeamBaseFragment;
import com.pelnetro.jihaipro.data.fragment.TeamInfoFragment;
import com.pelnetro.jihaipro.data.fragment.TeamLineupFragment;
import com.pelnetro.jihaipro.data.fragment.TeamNewsFragment;
import com.pelnetro.jihaipro.data.fragment.TeamScheduleFragment;
import com.pelnetro.jihaipro.entity.json.TeamDetailEntity;
import com.pelnetro.jihaipro.listener.OnViewLayoutListener;
import com.pelnetro.jihaipro.utils.DisplayUtils;
import com.pelnetro.jihaipro.utils.StringUtils;
import com.pelnetro.jihaipro.view.MySwipeRefreshLayout;
import com.pelnetro.jihaipro.view.PagerSlidingTabStrip;
import com.pelnetro.jihaipro.view.StagedScrollLayout;
import com.pelnetro.jihaipro.view.recommend.TeamHeaderView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据-足球-球队
 */
public class FootballTeamActivity extends BaseFragmentActivity implements TeamHeaderView.HeaderCallback {

    public static final String EXTRA_TEAM_ID = "team_id";
    public static final String EXTRA_TEAM_NAME = "team_name";

    private static final String EMPTY_STRING = "";
    /**
     * Index into tabTitles of the schedule tab. It is used when the server gives no usable tab.
     */
    private static final int DEFAULT_TAB_INDEX = 2;

    private MySwipeRefreshLayout refreshLayout; // 下拉刷新
    private StagedScrollLayout scrollLayout; // 分段滚动模块
    private PagerSlidingTabStrip tabStrip; // 滚动tab
    private ViewPager viewPager; // 导航页面
    /**
     * Fragment of the selected page. The scroll detector reads it, and onTeamLoaded uses it to
     * refresh the first page.
     */
    private TeamBaseFragment<?, ?> currentFragment;
    private TeamHeaderView headerView;
    private TitledPagerAdapter pagerAdapter;
    private String[] tabTitles = new String[] { "推荐", "球员", "赛程", "资料" }; // 导航Tab标题
    private int selectedTab = DEFAULT_TAB_INDEX; // 默认赛程
    private String teamId;
    private String teamName;
    /**
     * Set when initViews sees a team id different from the one this instance already holds.
     * loadData then rebuilds all tabs.
     */
    private boolean teamChanged = false;
    /**
     * Stays false until the first onPageSelected, so the first selection does not call reload.
     */
    private boolean pageSelectedOnce = false;

    @Override
    protected void initViews() {
        String currentTeamId = getIntent().getStringExtra(EXTRA_TEAM_ID);
        // teamId is non-empty here only if this instance already read an id earlier, so a first
        // launch never counts as a change.
        if (!TextUtils.isEmpty(teamId) && !teamId.equals(currentTeamId)) {
            teamChanged = true;
        }
        teamId = currentTeamId;
        teamName = getIntent().getStringExtra(EXTRA_TEAM_NAME);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_football_team);
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        View stickyView = findViewById(R.id.sticky_view);
        scrollLayout = (StagedScrollLayout) findViewById(R.id.staged_scroll);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_strip);
        viewPager = (ViewPager) findViewById(R.id.tab_pager);
        final LinearLayout topView = (LinearLayout) findViewById(R.id.top_view);
        View header = findViewById(R.id.header_bg);
        final TextView title = (TextView) findViewById(R.id.tv_title);
        headerView = new TeamHeaderView(this, topView);
        // When the status bar is tinted, the follow button is offset by the bar's height. The
        // sticky view is lifted by that height while its title is pushed down by it, and both
        // header views get it as their top margin.
        final boolean tinted = DisplayUtils.tintStatusBar(this, 0);
        final int statusHeight = DisplayUtils.getStatusBarHeight();
        if (tinted) {
            headerView.offsetFollowButton(statusHeight);
            if (stickyView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams stickyViewParams = (LinearLayout.LayoutParams) stickyView.getLayoutParams();
                stickyViewParams.topMargin = stickyViewParams.topMargin - statusHeight;
                stickyView.setLayoutParams(stickyViewParams);
                View stickTitleView = findViewById(R.id.view_sticky_title);
                if (stickTitleView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams stickyTitleViewParams = (LinearLayout.LayoutParams) stickTitleView.getLayoutParams();
                    stickyTitleViewParams.topMargin = stickyTitleViewParams.topMargin + statusHeight;
                    stickTitleView.setLayoutParams(stickyTitleViewParams);
                }
            }
            if (header.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams headerParams = (FrameLayout.LayoutParams) header.getLayoutParams();
                headerParams.topMargin = statusHeight;
                header.setLayoutParams(headerParams);
            }
            RelativeLayout relativeHeader = (RelativeLayout) findViewById(R.id.relative_header);
            if (relativeHeader.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams relativeParams = (FrameLayout.LayoutParams) relativeHeader.getLayoutParams();
                relativeParams.topMargin = statusHeight;
                relativeHeader.setLayoutParams(relativeParams);
            }
        }
        // Routes the header's load results to this activity's callback methods.
        headerView.setCallback(this);
        title.setText(EMPTY_STRING);
        // This local shadows the headerView field, so inside the scroll listener below, headerView
        // is the header background view, not the TeamHeaderView.
        final View headerView = header;
        // The header background starts invisible and is faded in by scrolling.
        header.setAlpha(0f);
        findViewById(R.id.icon_tv_back).setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestTeamData(true);
            }
        });
        refreshLayout.setCanChildScrollUpCallback(new MySwipeRefreshLayout.CanChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp() {
                // Reports true exactly when the staged layout is at scroll offset 0.
                return scrollLayout.getScrollY() == 0;
            }
        });
        scrollLayout.setAnchorView(stickyView);
        scrollLayout.setScrollableView(viewPager);
        scrollLayout.setScrollDetector(new StagedScrollLayout.ScrollDetector() {
            @Override
            public boolean canScroll() {
                // Scrolling is allowed only when there is a current fragment that is attached or
                // has its tab enabled.
                return currentFragment != null && (currentFragment.isAttached() || currentFragment.isTabEnabled());
            }
        });
        scrollLayout.setMyOnScrollChangeListener(new OnViewLayoutListener() {
            @Override
            public void onViewLayout(View v, int l, int top, int r, int b) {
                if (topView == null) {
                    return;
                }
                // With a tinted bar, a positive offset is increased by the status-bar height, so
                // the fade finishes that much sooner.
                if (tinted && top > 0) {
                    top = top + statusHeight;
                }
                // fade the header in as the top view scrolls away
                float h = topView.getHeight() - headerView.getHeight();
                // Worked example: a 600px top view and a 150px header give h = 450, and top = 225
                // yields 0.5 for the header and title and 0.5 for the top view. Past h the header
                // is fully opaque and the top view stays at half opacity.
                if (top < h) {
                    float percent = top / h;
                    headerView.setAlpha(percent);
                    title.setAlpha(percent);
                    topView.setAlpha(1 - percent);
                } else {
                    headerView.setAlpha(1f);
                    title.setAlpha(1f);
                    topView.setAlpha(0.5f);
                }
                // The title is filled on every layout pass once the name is known, including a
                // name set later by onTeamLoaded.
                if (!TextUtils.isEmpty(teamName)) {
                    title.setText(teamName);
                }
            }
        });
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A page switch stops any refresh spinner left from the previous page.
                hideLoading();
                currentFragment = getFragmentAt(position);
                if (currentFragment != null && currentFragment.isTabEnabled() && pageSelectedOnce) {
                    currentFragment.reload();
                }
                pageSelectedOnce = true;
                // Only the selected fragment shows its footer.
                updateFragmentVisibility(position);
                // <PageEvents>
                switch (position) {
                    // Event ids follow the order of tabTitles.
                    case 0:
                        // 页面事件：足球球队主页-推荐
                        MobclickAgent.onEvent(FootballTeamActivity.this, "team_home_tab_news");
                        break;
                    case 1:
                        // 页面事件：足球球队主页-球员
                        MobclickAgent.onEvent(FootballTeamActivity.this, "team_home_tab_player");
                        break;
                    case 2:
                        // 页面事件：足球球队主页-赛程
                        MobclickAgent.onEvent(FootballTeamActivity.this, "team_home_tab_schedule");
                        break;
                    case 3:
                        // 页面事件：足球球队主页-资料
                        MobclickAgent.onEvent(FootballTeamActivity.this, "team_home_tab_data");
                        break;
                }
                // </PageEvents>
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // init tabs and select the default tab
        setupTabs();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_tv_back:
                finish();
                break;
        }
    }

    @Override
    protected void loadData() {
        // A team change replaces every fragment before the new data is requested.
        if (teamChanged) {
            setupTabs();
        }
        // false marks a first load, so onTeamLoaded may move to the server's tab.
        requestTeamData(false);
    }

    private void requestTeamData(boolean refresh) {
        // Without a team id nothing is requested, and the spinner is left as it is.
        if (TextUtils.isEmpty(teamId)) {
            return;
        }
        if (headerView != null) {
            headerView.loadTeam(teamId, refresh);
        }
    }

    private void setupTabs() {
        if (pagerAdapter != null) {
            removeFragments(getSupportFragmentManager());
            pagerAdapter = null;
        }
        pagerAdapter = createFragments();
        viewPager.setAdapter(pagerAdapter);
        // An offscreen limit equal to the page count keeps all four fragments alive.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        tabStrip.setViewPager(viewPager);
        // reset default selected tab
        viewPager.setCurrentItem(selectedTab, false);
        currentFragment = getFragmentAt(selectedTab);
    }

    private void removeFragments(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments == null || fragments.isEmpty()) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Removes every added fragment in the manager, not only the pager's pages.
        for (Fragment fragment : fragments) { // remove all fragments
            if (fragment != null && fragment.isAdded()) {
                transaction = transaction.remove(fragment);
            }
        }
        // Run now, before the new adapter looks its pages up by tag: a pending removal would find
        // and attach the old team's fragments, then take them away. It does not throw if the
        // activity state has already been saved.
        transaction.commitNowAllowingStateLoss();
    }

    private TitledPagerAdapter createFragments() {
        List<Fragment> fragmentList = new ArrayList<>();
        // Pages are built in the order of tabTitles. Each gets the team id, teamName through
        // setSeason, and the shared refresh layout.
        TeamBaseFragment fragment = TeamNewsFragment.newInstance();
        fragment.setTeamId(teamId);
        fragment.setSeason(teamName);
        fragment.setRefreshLayout(refreshLayout);
        fragmentList.add(fragment);
        fragment = TeamLineupFragment.newInstance();
        fragment.setTeamId(teamId);
        fragment.setSeason(teamName);
        fragment.setRefreshLayout(refreshLayout);
        fragmentList.add(fragment);
        fragment = TeamScheduleFragment.newInstance();
        fragment.setTeamId(teamId);
        fragment.setSeason(teamName);
        fragment.setRefreshLayout(refreshLayout);
        fragmentList.add(fragment);
        fragment = TeamInfoFragment.newInstance();
        fragment.setTeamId(teamId);
        fragment.setSeason(teamName);
        fragment.setRefreshLayout(refreshLayout);
        fragmentList.add(fragment);
        return new TitledPagerAdapter(getSupportFragmentManager(), fragmentList, tabTitles);
    }

    /**
     * Takes the fragment from the adapter's list. Returns null when there is no adapter, when the
     * adapter is empty, or when the page is not a TeamBaseFragment.
     */
    private TeamBaseFragment<?, ?> getFragmentAt(int position) {
        if (pagerAdapter == null || pagerAdapter.getCount() == 0) {
            return null;
        }
        Fragment fragment = pagerAdapter.getItem(position);
        if (fragment instanceof TeamBaseFragment) {
            return (TeamBaseFragment<?, ?>) fragment;
        }
        return null;
    }

    private void updateFragmentVisibility(int index) {
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Fragment fragment = pagerAdapter.getItem(i);
            if (fragment instanceof TeamBaseFragment<?, ?>) {
                ((TeamBaseFragment<?, ?>) fragment).setFooterVisible(i == index);
            }
        }
    }

    @Override
    public void showLoading() {
        // The guard avoids restarting an indicator that is already showing.
        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void hideLoading() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onTeamLoaded(TeamDetailEntity.TeamDetailData teamData, boolean isRefresh) {
        // A null result only ends the loading state; nothing else changes.
        if (teamData == null) {
            hideLoading();
            return;
        }
        String teamName = teamData.getTeam_name_j();
        // An empty server name keeps the name from the intent.
        if (!TextUtils.isEmpty(teamName)) {
            this.teamName = teamName;
        }
        // Every fragment gets the team name as season and the team icon as stage.
        updateFragmentsTeamInfo(this.teamName, teamData.getTeam_icon());
        if (!isRefresh) {
            String tab = teamData.getTab();
            // The server tab is 1-based, so "1" gives index 0 (推荐). An out-of-range value such as
            // "7" (index 6) falls back to 2, and the fallback 3 passed to parseIntOrDefault also
            // lands on 2.
            int index = StringUtils.parseIntOrDefault(tab, DEFAULT_TAB_INDEX + 1) - 1;
            if (index >= tabTitles.length || index < 0) {
                index = DEFAULT_TAB_INDEX;
            }
            // reset current tab
            selectedTab = index;
            if (viewPager != null) {
                viewPager.setCurrentItem(index, false);
                currentFragment = getFragmentAt(index);
            }
        }
        // On pull-to-refresh, the current fragment reloads its first page and the spinner is not
        // hidden here. Otherwise loading ends now.
        if (currentFragment != null && isRefresh) {
            currentFragment.refreshFirstPage();
        } else {
            hideLoading();
        }
    }

    private void updateFragmentsTeamInfo(String season, String stage) {
        if (pagerAdapter == null) {
            return;
        }
        List<Fragment> fragmentList = pagerAdapter.getFragments();
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof TeamBaseFragment<?, ?>) {
                TeamBaseFragment baseFragment = (TeamBaseFragment) fragment;
                baseFragment.setSeason(season);
                baseFragment.setStage(stage);
            }
        }
    }

    @Override
    public void onLoadStart() {
        showLoading();
    }

    @Override
    public void onRequestFinished() {
        hideLoading();
    }

    @Override
    public void onFollowStateChanged(String teamId, boolean followed) {
        // followed is passed to setHeaderVisible on every fragment.
        for (Fragment fragment : pagerAdapter.getFragments()) {
            if (fragment instanceof TeamBaseFragment<?, ?>) {
                TeamBaseFragment teamBaseFragment = (TeamBaseFragment) fragment;
                teamBaseFragment.setHeaderVisible(followed);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request and result code pair triggers a reload of the header data and the
        // schedule tab.
        if (requestCode == 102 && resultCode == 501) {
            requestTeamData(false);
            refreshScheduleFragments(); // refresh schedule tab
        }
    }

    private void refreshScheduleFragments() {
        if (pagerAdapter == null || pagerAdapter.getCount() == 0) {
            return;
        }
        for (Fragment fragment : pagerAdapter.getFragments()) {
            if (fragment instanceof TeamScheduleFragment) {
                TeamScheduleFragment scheduleFragment = (TeamScheduleFragment) fragment;
                // Only schedule fragments whose tab is not enabled are reloaded.
                if (!scheduleFragment.isTabEnabled()) {
                    scheduleFragment.reload();
                }
            }
        }
    }

    /**
     * Because super is not called, no view or fragment state is written to outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (headerView != null) {
            // Tells the header that the activity is being destroyed.
            headerView.onDetach();
        }
    }

    @Override
    public void onBackPressed() {
        // While a refresh is showing, the first back press only stops the spinner, and the next
        // one leaves.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
            return;
        }
        super.onBackPressed();
    }

    public static void start(Context context, String teamId, String teamName) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, FootballTeamActivity.class);
        intent.putExtra(EXTRA_TEAM_ID, teamId);
        intent.putExtra(EXTRA_TEAM_NAME, teamName);
        // SINGLE_TOP reuses this screen when it is already on top. Starting an activity from a
        // non-Activity context requires FLAG_ACTIVITY_NEW_TASK, which is added below.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
