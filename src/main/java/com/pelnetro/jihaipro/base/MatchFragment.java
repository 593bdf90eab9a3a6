/*
 * Hosts one schedule child fragment at a time, for football, basketball or e-sports, in a fixed
 * container. loadData reads the last saved type from preferences and passes it to selectType.
 * selectType swaps the child fragment, records the new type and saves it back. The current child
 * is kept so that refreshCurrent and onBackPressed can forward to it. MatchTabCallback declares
 * the tab controls that a host can implement, on top of click handling.
 */
package com.pelnetro.jihaipro.base;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.match.follow.BasketballMatchFragment;
import com.pelnetro.jihaipro.match.follow.ESportMatchFragment;
import com.pelnetro.jihaipro.match.follow.FootballMatchFragment;
import com.pelnetro.jihaipro.match.follow.MatchTabFragmentBase;
import com.umeng.analytics.MobclickAgent;

/**
 * 首页赛程fragment,包括足球，篮球等
 */
public class MatchFragment extends BaseFragment {

    /**
     * Type codes accepted by selectType and stored in preferences; any other value falls back to a
     * football child.
     */
    public static final int TYPE_FOOTBALL = 0x01;
    public static final int TYPE_BASKETBALL = 0x02;
    public static final int TYPE_ESPORT = 0x03;
    public static final int SUB_TAB_1 = 0x01;
    public static final int SUB_TAB_2 = 0x02;
    public static final int SUB_TAB_3 = 0x03;
    public static final int SUB_TAB_4 = 0x04;
    public static final int SUB_TAB_5 = 0x05;
    public static final int SUB_TAB_6 = 0x06;

    public static interface MatchTabCallback extends View.OnClickListener {
        void setTabVisible(boolean visible);

        void setTabEnabled(boolean enable);

        boolean onBackPressed();

        boolean isTabEnabled();

    }

    /**
     * 当前正在显示的Fragment
     */
    private MatchTabFragmentBase currentFragment;

    /**
     * 当前fragment的显示类型，默认-1
     */
    private int currentType = -1;

    @Override
    protected void init() {
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_match_main, parent, false);
    }

    @Override
    protected void loadData() {
        // The saved value goes through selectType, so an unknown stored value still ends up
        // showing football.
        int match = AppPreferences.getMatch();
        selectType(match);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 选择类型并切换显示对应的fragment
     */
    public void selectType(int type) {
        // Reselecting the type already shown does nothing, so the child is not rebuilt. Because
        // currentType starts at -1, a requested type of -1 also returns here and adds no child.
        if (currentType == type) {
            return;
        } else {
            switch (type) {
                case TYPE_FOOTBALL:
                    currentFragment = new FootballMatchFragment();
                    MobclickAgent.onEvent(getContext(), "match_football");
                    break;
                case TYPE_BASKETBALL:
                    currentFragment = new BasketballMatchFragment();
                    MobclickAgent.onEvent(getContext(), "match_basketball");
                    break;
                case TYPE_ESPORT:
                    currentFragment = new ESportMatchFragment();
                    MobclickAgent.onEvent(getContext(), "match_esport");
                    break;
                // An unknown type gets a football child but no analytics event. currentType and
                // the saved preference still take the unknown value.
                default:
                    currentFragment = new FootballMatchFragment();
                    break;
            }
        }
        // An empty container gets add and an occupied one gets replace, so the new child takes the
        // old one's place. commitAllowingStateLoss lets the swap go through even after the host's
        // state has been saved.
        if (getChildFragmentManager().findFragmentById(R.id.fragment_content) == null) { // 第一次创建Fragment
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_content, currentFragment);
            transaction.commitAllowingStateLoss();
        } else {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_content, currentFragment);
            transaction.commitAllowingStateLoss();
        }
        // The type is recorded and saved only after the transaction has been committed.
        currentType = type;
        AppPreferences.setMatch(type);
    }

    /**
     * 刷新当前足球或篮球fragment的数据
     */
    public void refreshCurrent() {
        // Only football and basketball children reload their matches; an e-sports child is left as
        // it is.
        if (currentFragment != null) {
            if (currentFragment instanceof FootballMatchFragment || currentFragment instanceof BasketballMatchFragment) {
                currentFragment.loadMatches();
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back presses go to the current child; before any child exists, false is returned.
        if (currentFragment != null) {
            return currentFragment.onBackPressed();
        }
        return false;
    }

}
