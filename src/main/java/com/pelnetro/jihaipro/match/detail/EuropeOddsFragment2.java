/*
 * Shows the Europe odds company list for a basketball match, optionally narrowed to a chosen set
 * of company ids. The parent tab calls setData, which keeps the `sf` list and filters it by the
 * companies saved for type 1. Tapping a company row opens its odds detail screen. Tapping any
 * other item opens the company picker through openCustomOdds, and the base class feeds the
 * picker's result back into applyFilter.
 */
package com.pelnetro.jihaipro.match.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.activity.match.BasketballOddsDetailActivity;
import com.pelnetro.jihaipro.adapter.BaseDataAdapter;
import com.pelnetro.jihaipro.adapter.EuropeOddsAdapter2;
import com.pelnetro.jihaipro.entity.BaseTypeItem;
import com.pelnetro.jihaipro.entity.json.BasketballDetailOddsEntity;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：欧赔界面(自定义)
 */
public class EuropeOddsFragment2 extends OddsBaseFragment {

    /**
     * Created in createView, so it is null until the view exists; updateAdapter checks for that.
     */
    private EuropeOddsAdapter2 oddsAdapter;

    /**
     * Full unfiltered list from the last non-null setData; every filter pass selects from it, so
     * narrowing twice never loses companies for good.
     */
    private List<BasketballDetailOddsEntity.EuropeOddsItemData> oddsList;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView = super.createView(inflater, container, savedInstanceState);

        oddsAdapter = new EuropeOddsAdapter2();
        oddsAdapter.setOddsClickListener(new EuropeOddsAdapter2.OnOddsClickListener() {
            @Override
            public void onOddsClick(BasketballDetailOddsEntity.EuropeOddsItemData europeOddsItemData) {
                // The trailing 1 is the same company-odds type this fragment uses for
                // openCustomOdds and getSavedCompanies.
                BasketballOddsDetailActivity.start(getActivity(), europeOddsItemData.getEvent_id(), europeOddsItemData.getId(), europeOddsItemData.getName(), 1);
                MobclickAgent.onEvent(getActivity(), "basketball_detail_odds_company_list_europe");
            }
        });
        oddsAdapter.setOnItemClickListener(new PositionClickListener.PositionClickCallback<BaseTypeItem>() {
            @Override
            public void onItemClick(View view, BaseTypeItem item, int position) {
                // Any item click opens the picker, whatever the item or position.
                openCustomOdds(1);
            }
        });
        // listView is set up by super.createView, so the super call must come first.
        listView.setAdapter(oddsAdapter);

        return contentView;
    }

    @Override
    protected BaseDataAdapter getAdapter() {
        return oddsAdapter;
    }

    @Override
    public void setData(BasketballDetailOddsEntity.BasketballDetailOddsData data) {
        // The base class caches the data so its loadData can replay it when the view is rebuilt.
        super.setData(data);
        // A null payload keeps the previous oddsList and its current filter.
        if (data == null) return;
        oddsList = data.getSf();
        // If nothing is saved for type 1 (null or empty), applyFilter shows the whole list.
        applyFilter(getSavedCompanies(1));
    }

    @Override
    protected ArrayList<String> collectIds() {
        // Returns null rather than an empty list when there is no data, and openCustomOdds passes
        // that null on to the picker.
        if (oddsList == null || oddsList.isEmpty()) return null;
        ArrayList<String> ids = new ArrayList<>();
        for (BasketballDetailOddsEntity.EuropeOddsItemData item : oddsList) {
            ids.add(item.getId());
        }
        return ids;
    }

    @Override
    protected void applyFilter(ArrayList<String> ids) {
        if (oddsList == null || oddsList.isEmpty()) return;
        if (ids == null || ids.isEmpty()) {
            // A null or empty selection shows every company, with useFirst false.
            updateAdapter(oddsList, null, false);
            return;
        }

        // The result follows the order of ids, not of oddsList. For example, ids [b, a] over the
        // list [a, b, c] gives [b, a]. Ids that match nothing are skipped, so filter can end up
        // empty while useFirst is still true.
        List<BasketballDetailOddsEntity.EuropeOddsItemData> filter = new ArrayList<>();
        for (String id : ids) {
            for (BasketballDetailOddsEntity.EuropeOddsItemData item : oddsList) {
                if (TextUtils.equals(id, item.getId())) filter.add(item);
            }
        }
        updateAdapter(oddsList, filter, true);
    }

    /**
     * Tolerates a call that arrives before createView has built the adapter.
     */
    private void updateAdapter(List<BasketballDetailOddsEntity.EuropeOddsItemData> oddsData, List<BasketballDetailOddsEntity.EuropeOddsItemData> filterData, boolean useFirst) {
        if (oddsAdapter != null) oddsAdapter.setOddsData(oddsData, filterData, useFirst);
    }

}
