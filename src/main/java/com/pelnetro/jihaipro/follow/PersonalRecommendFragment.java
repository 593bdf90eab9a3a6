/*
 * Hosts three child recommendation lists, one for each radio tab (all, football, basketball), and
 * forwards FollowListView calls to whichever child is current. Checking a tab hides every added
 * child, then reuses the child found by tag or creates one from the stored uid and a bet type,
 * asks it to reload, makes it current and sends an analytics event. createView checks the "all"
 * tab, so the first child is built while the view is created, and setUserId must come before that
 * for the uid to reach it. The header-flag and personal-info setters are ignored here.
 */
package com.pelnetro.jihaipro.follow;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.base.BaseFragment;
import com.pelnetro.jihaipro.entity.json.PersonalInfoEntity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Description: 个人中心 个人推荐界面
 */
public class PersonalRecommendFragment extends BaseFragment implements FollowListView {
    /**
     * Each tab id also serves as its child's fragment tag, in decimal string form.
     */
    private static final int TAB_ALL_ID = R.id.radio_btn_all;
    private static final int TAB_FOOTBALL_ID = R.id.radio_btn_football;
    private static final int TAB_BASKETBALL_ID = R.id.radio_btn_basketball;
    private String userId;
    /**
     * Null until the first tab is shown. Forwarded calls are dropped until then.
     */
    private PersonalRecommendListFragment currentTab;

    public static PersonalRecommendFragment newInstance() {
        Bundle args = new Bundle();
        PersonalRecommendFragment fragment = new PersonalRecommendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView =  inflateView(R.layout.fragment_personal_recommend_tab, inflater, container, null, null, null);
        RadioGroup radioGroup = (RadioGroup) contentView.findViewById(R.id.radio_group_tab);
        // The listener is registered before the check below, so the initial check creates the
        // first child.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab(checkedId);
                reportTabEvent(checkedId);
            }
        });
        radioGroup.check(TAB_ALL_ID);
        return contentView;
    }

    @Override
    public boolean isAttached() {
        // Reports attached only when a current child exists and is attached itself.
        return currentTab != null && currentTab.isAttached();
    }

    @Override
    public void setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        // A layout passed before any tab is shown is not stored, so it is lost.
        if (currentTab != null) {
            currentTab.setRefreshLayout(refreshLayout);
        }
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void reloadFirstPage() {
        if (currentTab != null) {
            currentTab.refreshFirstPage();
        }
    }

    @Override
    public void showPersonalInfo(PersonalInfoEntity.PersonalBean personalInfo) {

    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void setRefreshing(boolean message) {

    }

    @Override
    public void reloadOnShow() {
        super.reloadOnShow();
        if (currentTab != null) {
            currentTab.reloadOnShow();
        }
    }


    private void showTab(int checkedId) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // For example, an id of 2131230900 gives the tag "2131230900".
        String fragmentTag = "" + checkedId;
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
        PersonalRecommendListFragment listFragment = null;
        if (fragment instanceof PersonalRecommendListFragment) {
            listFragment = (PersonalRecommendListFragment) fragment;
        }
        // Every added child is hidden, the target included. The show() call below makes the target
        // visible again.
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (Fragment transactionFragment : fragments) {
                if (transactionFragment != null && transactionFragment.isAdded()) {
                    transaction.hide(transactionFragment);
                }
            }
        }

        if (listFragment == null) {
            // The uid is captured when the child is created. A later setUserId does not reach
            // children that already exist.
            String userId = this.userId;
            switch (checkedId) {
                case TAB_ALL_ID:
                    listFragment = PersonalRecommendListFragment.newInstance(userId, "all");
                    break;
                case TAB_BASKETBALL_ID:
                    listFragment = PersonalRecommendListFragment.newInstance(userId, "lq");
                    break;
                case TAB_FOOTBALL_ID:
                    listFragment = PersonalRecommendListFragment.newInstance(userId, "zq");
                    break;
                default:
                    break;
            }
            // For an unknown id the transaction is never committed, so the hides above are
            // discarded.
            if (listFragment == null) {
                return;
            }
            transaction.add(R.id.fragment_content, listFragment, fragmentTag);
        } else {
            transaction.show(listFragment);
        }
        // The commit goes through even after state is saved, but it may be lost on restore. It runs
        // asynchronously, so reloadOnShow can run before the child is attached, and the child's
        // reloadOnShow returns early while getActivity() is null.
        transaction.commitAllowingStateLoss();
        listFragment.reloadOnShow();
        // Set after the reload, so forwarded calls now go to this child.
        currentTab = listFragment;
    }

    private void reportTabEvent(int checkedId) {
        // Sends one event name per known tab. Any other id sends nothing.
        switch (checkedId) {
            case TAB_ALL_ID:
                MobclickAgent.onEvent(getContext(), "personal_recommend_tab_all");
                break;
            case TAB_BASKETBALL_ID:
                MobclickAgent.onEvent(getContext(), "personal_recommend_tab_basketball");
                break;
            case TAB_FOOTBALL_ID:
                MobclickAgent.onEvent(getContext(), "personal_recommend_tab_football");
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {

    }
}
