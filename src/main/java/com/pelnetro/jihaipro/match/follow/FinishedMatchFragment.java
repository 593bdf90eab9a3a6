/*
 * Supplies the finished-match (results) tab of a shared match list screen by overriding the hooks
 * of MatchListFragment. Filter ids, filter tab, the bet-only and disclosed-only flags, and the
 * sort type are all read from and written to the result-specific entries of AppPreferences, so
 * these settings are kept apart from the other match tabs. The list comes from the "/match/result"
 * path on DC_HOST. Tapping a row opens the football detail screen. MobclickAgent analytics events
 * are logged on each load, when a filter is switched on, and on each row click.
 */
package com.pelnetro.jihaipro.match.follow;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.activity.match.FootballDetailActivity;
import com.pelnetro.jihaipro.adapter.MatchResultListAdapter;
import com.pelnetro.jihaipro.entity.match.FootballEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.umeng.analytics.MobclickAgent;

/**
 * 已完场
 */
public class FinishedMatchFragment extends MatchListFragment {

    public FinishedMatchFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void loadData() {
        // The base load runs first, and the analytics event is recorded on every call to loadData,
        // not only the first.
        super.loadData();

        MobclickAgent.onEvent(getActivity(), "mat_finished");
    }

    /** 获取过滤列表key */
    @Override
    protected String getFilterKey() {
        return AppPreferences.getResultFilterList();
    }

    /** 设置过滤内容 */
    @Override
    protected void setFilterSummary(String filterSummary) {
        AppPreferences.setResultFilterList(filterSummary);
    }

    /** 设置选项卡 */
    @Override
    protected void setFilterTab(int filterTab) {
        AppPreferences.setResultFilterMode(filterTab);
    }

    /** 赛事列表URL */
    @Override
    protected String getListUrl() {
        return ApiUrls.joinStrings(ApiUrls.DC_HOST, "/match/result");
    }

    /** 获取过滤Tab */
    @Override
    protected int getFilterType() {
        return AppPreferences.getResultFilterMode();
    }

    /** 是否只看投注 */
    @Override
    protected boolean isBetOnly() {
        return AppPreferences.getResultFilterByBet();
    }

    /** 是否只看上公布 */
    @Override
    protected boolean isDisclosedOnly() {
        return AppPreferences.getResultFilterByDisclose();
    }

    /** 设置是否只看投注 */
    @Override
    protected void setBetFilterState(boolean checked) {
        // An event is logged only when the filter is switched on; switching it off just stores
        // false.
        if (checked) {
            MobclickAgent.onEvent(getActivity(), "match_result_only_filter_bet");
        }
        AppPreferences.setResultFilterByBet(checked);
    }

    /** 设置是否只看上公布 */
    @Override
    protected void setDisclosedFilterState(boolean checked) {
        if (checked) {
            MobclickAgent.onEvent(getActivity(), "match_result_only_filter_disclose");
        }
        AppPreferences.setResultFilterByDisclose(checked);
    }

    /** 保存排序方式 */
    @Override
    protected void applySortType(int sortByRank) {
        AppPreferences.setResultShowType(sortByRank);
    }

    /** 获取排序方式 */
    @Override
    protected int getSortType() {
        return AppPreferences.getResultShowType();
    }

    /** 实例化适配类 */
    @Override
    protected MatchResultListAdapter createAdapter() {
        // The adapter starts with a null list; its second argument is 2, the same value that
        // getPopupType returns.
        return new MatchResultListAdapter(null, 2);
    }

    /** 打开比赛详情 */
    @Override
    protected void onMatchClicked(FootballEntity entity, int position) {
        // With a null entity no screen opens and the selection stays unchanged, but the click
        // event below is still logged.
        if (entity != null) {
            FootballDetailActivity.LaunchOptions options = new FootballDetailActivity.LaunchOptions(
                    entity.getMatchId(), false, entity.getIsBet() == 1);
            options.follow = entity.isFollow;
            options.followStatusFromList = true;
            FootballDetailActivity.startFromFragment(this, options);
            // The row is marked selected after the detail screen has been started.
            adapter.setSelectedPosition(position);
        }
        MobclickAgent.onEvent(getActivity(), "mat_open_detail_from_finished");
    }

    /** 获取赔率弹框类型 */
    @Override
    protected int getPopupType() {
        return 2; // 已完场
    }

    /**
     * 是否是赛果界面
     */
    @Override
    protected boolean isResultPage() {
        // Returning true marks this subclass as the results variant for the base class.
        return true;
    }
}
