/*
 * Results list that reuses MatchDateListFragment and changes only where its filter settings are
 * stored (the EsportR preference keys). It also marks itself as history, drops follow handling and
 * reports type 2.
 */
package com.pelnetro.jihaipro.match.follow;

import com.pelnetro.jihaipro.AppPreferences;

/**
 * 电竞赛果列表
 */
public class MatchListType2Fragment extends MatchDateListFragment {
    /**
     * Each getter and setter pair here uses the same preference, which keeps this list's filters
     * apart from the other lists.
     */
    @Override
    protected String getFilterTitle() {
        return AppPreferences.getEsportRFilterList();
    }

    @Override
    protected void setDateTitle(String title) {
        AppPreferences.setEsportRFilterList(title);
    }

    @Override
    protected int getFilterType() {
        return AppPreferences.getEsportRFilterMode();
    }

    @Override
    protected void setFilterType(int filterType) {
        AppPreferences.setEsportRFilterMode(filterType);
    }

    @Override
    protected boolean isBetFilterOn() {
        return AppPreferences.getEsportRFilterByBet();
    }

    @Override
    protected void setBetFilter(boolean isOn) {
        AppPreferences.setEsportRFilterByBet(isOn);
    }

    @Override
    protected boolean isDiscloseFilterOn() {
        return AppPreferences.getEsportRFilterByDisclose();
    }

    @Override
    protected void setDiscloseFilter(boolean isOn) {
        AppPreferences.setEsportRFilterByDisclose(isOn);
    }

    @Override
    protected boolean isHistory() {
        return true;
    }

    @Override
    protected void initViews() {
        // 不需要关注操作
    }

    @Override
    protected int getSportType() {
        return 2;
    }
}
