/*
 * Shows a basketball match's handicap (rf) odds, either for all companies or for a saved subset,
 * and opens the detail screen or the custom-odds editor on taps. setData stores the rf list and
 * calls applyFilter with the ids saved under key 2. applyFilter picks the rows, and applyOdds
 * hands them to the adapter and records them in filteredOdds. collectIds overrides the superclass
 * hook with every rf id in server order. buildCompanyList turns the rows currently shown into the
 * company list that the detail screen switches between.
 */
package com.pelnetro.jihaipro.match.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.activity.match.BasketballOddsDetailActivity;
import com.pelnetro.jihaipro.adapter.BaseDataAdapter;
import com.pelnetro.jihaipro.adapter.BasketballDetailOddsAdapter;
import com.pelnetro.jihaipro.entity.BaseTypeItem;
import com.pelnetro.jihaipro.entity.json.BasketballDetailOddsEntity;
import com.pelnetro.jihaipro.entity.match.BasketballOddsCompanyItem;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 篮球亚赔（让分）赔率 Fragment
 */
public class BasketballAsiaOddsFragment extends OddsBaseFragment {

    /**
     * adapter
     */
    private BasketballDetailOddsAdapter asiaOddsAdapter;
    /**
     * 所有让分盘口
     */
    private List<BasketballDetailOddsEntity.AsiaOddsItemData> rfOdds;
    /**
     * 经过查询后显示的盘口
     */
    private List<BasketballDetailOddsEntity.AsiaOddsItemData> filteredOdds;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass creates listView, so it must run before the adapter is attached.
        View parent = super.createView(inflater, container, savedInstanceState);
        asiaOddsAdapter = new BasketballDetailOddsAdapter();
        asiaOddsAdapter.setClickListener(new BasketballDetailOddsAdapter.OnAsiaOddsClickListener() {
            @Override
            public void onOddsClick(BasketballDetailOddsEntity.AsiaOddsItemData data) {
                // The value 2 is the same one passed to getSavedCompanies and openCustomOdds. The
                // company list holds only the rows currently shown, with the tapped name selected.
                BasketballOddsDetailActivity.startWithCompanies(getActivity(), data.getEvent_id(), data.getId(), data.getName(),
                        2, buildCompanyList(data.getName()));
                MobclickAgent.onEvent(getActivity(), "basketball_detail_odds_company_list_asia");
            }
        });
        // Item clicks ignore the tapped item and its position and always open the custom-odds
        // editor with key 2.
        asiaOddsAdapter.setOnItemClickListener(new PositionClickListener.PositionClickCallback<BaseTypeItem>() {
            @Override
            public void onItemClick(View view, BaseTypeItem object, int position) {
                openCustomOdds(2);
            }
        });
        listView.setAdapter(asiaOddsAdapter);
        return parent;
    }

    @Override
    protected BaseDataAdapter getAdapter() {
        // This is null until createView has run.
        return asiaOddsAdapter;
    }

    @Override
    public void setData(BasketballDetailOddsEntity.BasketballDetailOddsData data) {
        super.setData(data);
        // super.setData still runs on null data. rfOdds then keeps its previous value.
        if (data == null) {
            return;
        }
        // getRf may itself return null or an empty list; applyFilter then leaves the adapter and
        // filteredOdds unchanged.
        this.rfOdds = data.getRf();
        // Saved ids for key 2 decide whether the custom subset or the full list is shown.
        applyFilter(getSavedCompanies(2));
    }

    /**
     * 构造数据列表
     *
     * @param filterName 默认选中的
     */
    private ArrayList<BasketballOddsCompanyItem> buildCompanyList(String filterName) {
        if (TextUtils.isEmpty(filterName)) return null;
        // Null when no name is given or nothing is displayed. The detail screen then gets no
        // company list.
        if (filteredOdds == null || filteredOdds.isEmpty()) return null;
        // The list follows filteredOdds, so it has the custom order when a filter applies.
        // Example: shown names [A, B, A] with filterName A give selected flags [true, false,
        // true].
        ArrayList<BasketballOddsCompanyItem> companyItems = new ArrayList<>();
        for (BasketballDetailOddsEntity.AsiaOddsItemData odds : filteredOdds) {
            BasketballOddsCompanyItem companyItem = new BasketballOddsCompanyItem();
            companyItem.setName(odds.getName());
            companyItem.setOddsId(odds.getId());
            // Matching is by name, so every row sharing the tapped name is selected.
            if (TextUtils.equals(odds.getName(), filterName)) {
                companyItem.setSelected(true);
            } else {
                companyItem.setSelected(false);
            }
            companyItems.add(companyItem);
        }
        return companyItems;
    }

    @Override
    protected ArrayList<String> collectIds() {
        // Returns ids in server order, or null when there are no size odds.
        if (rfOdds == null || rfOdds.isEmpty()) {
            return null;
        }
        ArrayList<String> ids = new ArrayList<>();
        for (BasketballDetailOddsEntity.AsiaOddsItemData odds : rfOdds) {
            ids.add(odds.getId());
        }
        return ids;
    }

    @Override
    protected void applyFilter(ArrayList<String> ids) {
        // With no odds, the adapter and filteredOdds keep their previous state.
        if (rfOdds == null || rfOdds.isEmpty()) {
            return;
        }
        if (ids != null && !ids.isEmpty()) {
            List<BasketballDetailOddsEntity.AsiaOddsItemData> result = new ArrayList<>();
            // The result follows the order of the saved ids, not server order. Ids that no longer
            // exist are dropped. Example: ids [b, a] with odds [a, b, c] gives [b, a].
            for (String id : ids) {
                // Every row whose id equals the saved id is added, so if two rows share an id,
                // both appear.
                for (BasketballDetailOddsEntity.AsiaOddsItemData odds : rfOdds) {
                    if (TextUtils.equals(id, odds.getId())) {
                        result.add(odds);
                    }
                }
            }
            // The full rfOdds list is still passed alongside the subset. If no saved id matches,
            // result is empty and custom mode stays on.
            applyOdds(rfOdds, result, true);
        } else {
            // With no saved ids, the full list is shown in non-custom mode.
            applyOdds(rfOdds, null, false);
        }
    }

    private void applyOdds(List<BasketballDetailOddsEntity.AsiaOddsItemData> dataList,
                           List<BasketballDetailOddsEntity.AsiaOddsItemData> customList,
                           boolean custom) {
        // The adapter is null when data arrives before createView; filteredOdds is updated anyway.
        if (asiaOddsAdapter != null) {
            asiaOddsAdapter.setOddsData(dataList, customList, custom);
        }
        // filteredOdds always mirrors what the adapter was given, and buildCompanyList reads it.
        if (custom) {
            filteredOdds = customList;
        } else {
            filteredOdds = dataList;
        }
    }
}
