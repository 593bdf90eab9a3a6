/*
 * Lists basketball results through the shared BasketballListFragment, with history mode on and
 * filter source 2. All filter, show type, bet and disclose settings are saved under the BsktbR
 * preference keys.
 */
package com.pelnetro.jihaipro.match.follow;

import com.pelnetro.jihaipro.AppPreferences;

public class BasketballResultListFragment extends BasketballListFragment {

    /**
     * Installs no follow callback on the adapter, so result rows get no follow handler from this
     * fragment.
     */
    @Override
    protected void onFilterChanged() {

    }

    @Override
    protected String getPageTag() {
        return AppPreferences.getBsktbRFilterList();
    }

    @Override
    protected void setFilterSummary(String summary) {
        AppPreferences.setBsktbRFilterList(summary);
    }

    @Override
    protected int getDefaultFilterType() {
        return AppPreferences.getBsktbRFilterMode();
    }

    @Override
    protected void selectFilterTab(int selectedTab) {
        AppPreferences.setBsktbRFilterMode(selectedTab);
    }

    @Override
    protected int getSelectedType() {
        return AppPreferences.getBsktbRShowType();
    }

    @Override
    protected void applyListType(int type) {
        AppPreferences.setBsktbRShowType(type);
    }

    @Override
    protected boolean isBetFilterOn() {
        return AppPreferences.getBsktbRFilterByBet();
    }

    @Override
    protected void setBetFilterChecked(boolean enable) {
        AppPreferences.setBsktbRFilterByBet(enable);
    }

    @Override
    protected boolean isDiscloseFilterOn() {
        return AppPreferences.getBsktbRFilterByDisclose();
    }

    @Override
    protected void setDiscloseFilterChecked(boolean enable) {
        AppPreferences.setBsktbRFilterByDisclose(enable);
    }

    @Override
    protected boolean isHistoryMode() {
        // History mode is on here, while the follow list turns it off.
        return true;
    }

    @Override
    protected int getFilterSource() {
        return 2;
    }
}
