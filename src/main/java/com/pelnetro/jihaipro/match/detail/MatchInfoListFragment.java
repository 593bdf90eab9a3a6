/*
 * Shows one tab's share of the match information list, which the parent MatchInfoTabFragment
 * fetches and pushes in through showInfo. showInfo filters the whole list down to entries whose
 * type matches this fragment's tab id, given through newInstance. requestData does not fetch
 * anything itself: it either asks the parent to fetch again when the parent's list is empty, or
 * asks it to hand back the list it already holds. setTabFragment must be called first, or
 * requestData only changes the empty text.
 */
package com.pelnetro.jihaipro.match.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.adapter.MatchAnalyzeInfoAdapter;
import com.pelnetro.jihaipro.base.BaseListFragment2;
import com.pelnetro.jihaipro.entity.json.MatchDetailAnalyzeInfoEntity;
import com.pelnetro.jihaipro.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

public class MatchInfoListFragment extends BaseListFragment2<MatchAnalyzeInfoAdapter, MatchDetailAnalyzeInfoEntity.Information> {

    private MatchInfoTabFragment tabFragment;
    /**
     * The value stored under this key is compared with MatchInfoTabFragment's radio ids in
     * filterByType, so callers pass a checked radio id, not a position.
     */
    private static final String ARG_INFO_TYPE = "info_type";

    private int infoType;

    public static MatchInfoListFragment newInstance(int tabIndex) {
        Bundle args = new Bundle();
        args.putInt(ARG_INFO_TYPE, tabIndex);
        MatchInfoListFragment fragment = new MatchInfoListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getEmptyImageRes() {
        return R.drawable.empty_football;
    }

    @Override
    protected void init() {
        // Turns off the base list's own refresh flag, since new data only arrives from the parent
        // tab fragment.
        refreshEnabled = false;
        Bundle arguments = getArguments();
        if (arguments != null) {
            // With no arguments infoType stays 0, which matches none of the tab ids, so
            // filterByType keeps nothing from a non-empty list.
            infoType = arguments.getInt(ARG_INFO_TYPE);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflateView(R.layout.match_detail_info_list, inflater, container, null, null, null);
        listView = (LoadMoreListView) rootView.findViewById(R.id.listview);
        listView.setLoadMoreEnabled(false);
        // Starts with no data, and updateList fills it later.
        adapter = new MatchAnalyzeInfoAdapter(null);
        listView.setAdapter(adapter);

        bindEmptyView(rootView);

        return rootView;
    }

    @Override
    protected void requestData(){
        showLoadingText();
        if (tabFragment != null) {
            // An empty parent list means nothing has been fetched yet, so the parent fetches.
            // Otherwise setUserVisible(true) either picks a tab on its first call or passes the
            // cached list back through showInfo.
            if (tabFragment.isListEmpty()) {
                tabFragment.refreshData();
            } else {
                tabFragment.setUserVisible(true);
            }
        }
    }

    public void setTabFragment(MatchInfoTabFragment tabFragment) {
        this.tabFragment = tabFragment;
    }

    public void showInfo(List<MatchDetailAnalyzeInfoEntity.Information> informationList, boolean isVisible) {
        List<MatchDetailAnalyzeInfoEntity.Information> filteredList = filterByType(infoType,informationList);
        // Runs before the empty text is set, so an empty filtered list shows the text chosen
        // below.
        updateList(filteredList);
        if (isVisible) {
            setEmptyText(R.string.empty);
        } else {
            clearEmptyText();
        }
    }

    public void showLoadingText() {
        setEmptyText(R.string.empty_load);
    }

    private List<MatchDetailAnalyzeInfoEntity.Information> filterByType(int tabType, List<MatchDetailAnalyzeInfoEntity.Information> listData) {
        // Null or empty input returns null rather than an empty list, and that null goes straight
        // into updateList.
        if (listData == null || listData.isEmpty()) {
            return null;
        }
        List<MatchDetailAnalyzeInfoEntity.Information> list = new ArrayList<>();
        int size = listData.size();
        for (int i = 0; i < size; i++) {
            MatchDetailAnalyzeInfoEntity.Information information = listData.get(i);
            // type 0: away, type 1: home, type 2: neutral
            switch (information.getType()) {
                case 1:
                    if (tabType == MatchInfoTabFragment.homeInfoId) {
                        list.add(information);
                    }
                    break;
                case 0:
                    if (tabType == MatchInfoTabFragment.awayInfoId) {
                        list.add(information);
                    }
                    break;
                case 2:
                    if (tabType == MatchInfoTabFragment.neutralInfoId) {
                        list.add(information);
                    }
                    break;
            }
        }
        return list;
    }
}
