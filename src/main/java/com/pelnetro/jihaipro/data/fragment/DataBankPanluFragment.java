/*
 * Shows two league tabs, 让球 and 大小, in a ViewPager driven by a tab strip. createPagerAdapter
 * builds both children with the league id read in init and the current season, and keeps them in
 * fragments, which reload and onBackPressed later walk. Selecting a tab calls reloadOnShow and
 * hasMore on that child, stores the index in currentPosition and logs an analytics event. reload
 * hands the season to every child but calls hasMore only on the visible one.
 */
package com.pelnetro.jihaipro.data.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.adapter.pager.ArrayTitledPagerAdapter;
import com.pelnetro.jihaipro.adapter.pager.TitledPagerAdapter;
import com.pelnetro.jihaipro.entity.json.DataLetBallEntity;
import com.pelnetro.jihaipro.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库页面的盘路页面
 */
public class DataBankPanluFragment extends BaseLeagueFragment<DataLetBallEntity.DataLetBallItem> {
    /**
     * Tab labels in adapter order. Index 0 is the DataLetBallFragment child and 1 the
     * DataSizeFragment child, the same indexes reportTabEvent maps to event values.
     */
    protected final String[] titles = new String[]{"让球", "大小"};
    protected ArrayTitledPagerAdapter pagerAdapter;
    protected PagerSlidingTabStrip tabStrip;
    protected ViewPager viewPager;
    /**
     * Kept across view recreation so the pager reopens on the last selected tab. It also picks
     * which child onBackPressed asks and which child reload calls hasMore on.
     */
    private int currentPosition = 0;
    /**
     * Children of the most recent adapter, in tab order and indexed by currentPosition.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * The league id travels in the arguments under "league_id", the key init reads back.
     */
    public static DataBankPanluFragment newInstance(String leagueId) {
        DataBankPanluFragment fragment = new DataBankPanluFragment();
        Bundle args = new Bundle();
        args.putString("league_id", leagueId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void init() {
        Bundle args = getArguments();
        // With no arguments, leagueId is left as it was.
        if (args != null) {
            leagueId = args.getString("league_id");
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_data_bank_panlu_item, null);
        tabStrip = (PagerSlidingTabStrip) contentView.findViewById(R.id.tab_strip);
        viewPager = (ViewPager) contentView.findViewById(R.id.tab_pager);
        viewPager.setAdapter(createPagerAdapter());
        // Comes after setAdapter so the pager has pages to select, and reopens the tab remembered
        // in currentPosition.
        viewPager.setCurrentItem(currentPosition);
        // A limit of 2 covers both tabs, so neither child's page is dropped when switching between
        // them.
        viewPager.setOffscreenPageLimit(2);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                Fragment fragment = pagerAdapter.getItem(position);
                // A child that is not a BaseLeagueFragment gets no reload, but the index and the
                // event are still recorded.
                if (fragment instanceof BaseLeagueFragment) {
                    BaseLeagueFragment baseLeagueFragment = (BaseLeagueFragment) fragment;
                    baseLeagueFragment.reloadOnShow();
                    baseLeagueFragment.hasMore();
                }
                currentPosition = position;
                reportTabEvent(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

        });
        return contentView;
    }

    @Override
    protected int getContentViewId() {
        return R.id.content_view;
    }

    /**
     * Nothing is fetched here; the requests belong to the children, which createPagerAdapter hands
     * the season.
     */
    @Override
    protected void loadData() {
    }

    @Override
    public void reloadOnShow() {
        // Skips the reload while the fragment is not attached to an activity.
        if (getActivity() == null) {
            return;
        }
        reload();
    }

    protected TitledPagerAdapter createPagerAdapter() {
        // Cleared first so reload and onBackPressed reach only the children of the current adapter.
        fragments.clear();
        DataLetBallFragment letBallFragment = DataLetBallFragment.newInstance(leagueId);
        // Each child is given the season before it is added, and the adapter gets the same list,
        // so fragments and the pager hold the same instances in the same order.
        letBallFragment.loadData(season);
        fragments.add(letBallFragment);
        DataSizeFragment sizeFragment = DataSizeFragment.newInstance(leagueId);
        sizeFragment.loadData(season);
        fragments.add(sizeFragment);
        pagerAdapter = new ArrayTitledPagerAdapter(getChildFragmentManager(), fragments, titles);
        return pagerAdapter;
    }

    @Override
    public void reload() {
        // Every child implementing DataPageHost gets the season, and only the visible one also
        // gets hasMore. For example, with currentPosition 1 both children get loadData but only
        // the DataSizeFragment child gets hasMore.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof DataPageHost) {
                DataPageHost page = (DataPageHost) fragment;
                page.loadData(season);
                if (currentPosition == i) {
                    page.hasMore();
                }
            }
        }
    }

    /**
     * 返回键处理
     */
    @Override
    public boolean onBackPressed() {
        // The visible tab decides: if its child consumed the back press, so does this page.
        // Otherwise the base check applies.
        Fragment fragment = fragments.get(currentPosition);
        if (fragment != null && fragment instanceof BaseLeagueFragment) {
            if (((BaseLeagueFragment) fragment).onBackPressed()) {
                return true;
            }
        }
        return super.onBackPressed();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Sends the "data_bank_tab" event with the tab title as its value; any position other than 0
     * or 1 sends nothing.
     */
    private void reportTabEvent(int position) {
        switch (position) {
            case 0:
                MobclickAgent.onEvent(getContext(), "data_bank_tab", "让球");
                break;
            case 1:
                MobclickAgent.onEvent(getContext(), "data_bank_tab", "大小");
                break;
        }
    }
}
