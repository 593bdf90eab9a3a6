/*
 * Base class for the odds sub-pages inside the football odds tab. The final createView and init
 * fix the order: subclasses build their content in createContentView and set up data in
 * onInitData, and ready is true only between view creation and onDestroyView. List state, the
 * empty-view retry and the company list for the odds detail page all go through the subclass's
 * adapter and the parent oddsLoader.
 */
package com.pelnetro.jihaipro.match.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.match.FootballDetailActivity;
import com.pelnetro.jihaipro.adapter.BaseDataAdapter;
import com.pelnetro.jihaipro.adapter.MatchOddsAdapter;
import com.pelnetro.jihaipro.base.BaseFragment;
import com.pelnetro.jihaipro.entity.BaseTypeItem;
import com.pelnetro.jihaipro.entity.json.MatchDetailOddsEntity;
import com.pelnetro.jihaipro.entity.match.MatchOddsCompany;

import java.util.ArrayList;
import java.util.List;

/**
 * 足球赔率tab里的子页（欧赔、亚赔、大小）基类. The odds come from the MatchOddsTabFragment that
 * hosts the page (oddsLoader); the page shows them in one list with an empty view.
 */
public abstract class BaseDetailFragment2 extends BaseFragment {
    /**
     * Set from outside through setMatchInfo; null until then.
     */
    protected FootballDetailActivity.MatchDetailState detailState;
    /**
     * 请求赔率的父页
     */
    protected MatchOddsTabFragment oddsLoader;
    protected ListView listView;
    /**
     * 视图已创建
     */
    protected boolean ready;

    public void setMatchInfo(FootballDetailActivity.MatchDetailState detailState) {
        this.detailState = detailState;
    }

    public void setOddsTabFragment(MatchOddsTabFragment oddsLoader) {
        this.oddsLoader = oddsLoader;
    }

    /**
     * Final, so ready is always set only after the subclass's content view exists; subclasses
     * customise createContentView instead.
     */
    @Override
    protected final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = createContentView(inflater, container, savedInstanceState);
        ready = true;
        return root;
    }

    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The default layout must contain R.id.list_view, or the cast and the later list calls
        // fail.
        View root = inflateView(R.layout.fragment_basketball_odds_item, inflater, container, null, null, null);
        listView = (ListView) root.findViewById(R.id.list_view);
        listView.setFocusable(false);
        // Registers the empty view so clicks on it reach onEmptyClick.
        setupEmptyView(root, listView);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after the view is gone, so onTabSelected stops touching destroyed views.
        ready = false;
    }

    @Override
    protected final void init() {
        // Final, so every subclass's setup runs through onInitData.
        onInitData();
    }

    protected abstract void onInitData();

    protected abstract BaseDataAdapter getListAdapter();

    /**
     * 切换到该页时按已有的赔率重新显示
     */
    public void onTabSelected() {
        // Before the view exists, or after it is destroyed, selecting the tab does nothing; the
        // data is shown once the view is created.
        if (ready) {
            loadData();
        }
    }

    @Override
    protected void onEmptyClick() {
        // A retry from the empty view asks the parent to request the odds again; with no parent
        // set nothing happens.
        if (oddsLoader != null) {
            oddsLoader.refreshData();
        }
    }

    public boolean canScrollUp() {
        // Returns false when no view has been created.
        if (listView == null) {
            return false;
        }
        View child = listView.getChildAt(0);
        int top = child != null ? child.getTop() : 0;
        // Returns true only when the first position is visible and its top sits within 3 pixels of
        // the list's top padding. For example, padding 10 and top 8 give a difference of 2, which
        // returns true. An empty list has no child, so top counts as 0 and the result depends on
        // the padding alone.
        return Math.abs(top - listView.getListPaddingTop()) < 3 && listView.getFirstVisiblePosition() == 0;
    }

    public boolean isListEmpty() {
        BaseDataAdapter adapter = getListAdapter();
        // A missing adapter counts as empty, which makes needsRefresh-style checks request data.
        return adapter == null || adapter.getCount() <= 0;
    }

    public void refreshAdapter() {
        BaseDataAdapter adapter = getListAdapter();
        if (adapter != null) {
            // Clears only when the subclass has created its adapter.
            adapter.clear();
        }
    }

    @Override
    public void setEmptyText(int resid) {
        // Only forwards to BaseFragment, so it exists just to be overridden or called here.
        super.setEmptyText(resid);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 赔率详情页的公司列表：列表里显示的各家公司，点中的那家（按名字）选中
     */
    protected ArrayList<MatchOddsCompany> buildOddsItems(List<BaseTypeItem> data, String companyName) {
        // Never returns null: null data gives an empty list.
        ArrayList<MatchOddsCompany> companies = new ArrayList<>();
        if (data == null) {
            return companies;
        }
        for (BaseTypeItem item : data) {
            // Only OddsEntryItem rows with odds are turned into companies; header and other row
            // types are skipped.
            if (!(item instanceof MatchOddsAdapter.OddsEntryItem) || ((MatchOddsAdapter.OddsEntryItem) item).odds == null) {
                continue;
            }
            MatchDetailOddsEntity.MatchDetailOdds.AsiaOdds odds = ((MatchOddsAdapter.OddsEntryItem) item).odds;
            MatchOddsCompany company = new MatchOddsCompany();
            company.setName(odds.getName_cn());
            company.setOddsId(odds.getOdds_id());
            // The selected company is matched by name with TextUtils.equals, which treats two
            // nulls as equal. Every row whose name_cn equals companyName is marked selected, so
            // two rows sharing that name are both selected.
            company.setSelected(TextUtils.equals(odds.getName_cn(), companyName));
            companies.add(company);
        }
        return companies;
    }
}
