/*
 * Fills an odds list with the size odds from match detail data, showing either all of them or only
 * those matching a saved set of ids. setData stores the full list and applies the saved filter for
 * type 3. applyFilter and applyOdds pass both lists to the adapter and record the displayed one in
 * filteredOdds. Tapping an odds entry opens the detail activity with a company list built from
 * filteredOdds. Tapping an item opens the custom odds picker for the same type.
 */
package com.pelnetro.jihaipro.match.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.activity.match.BasketballOddsDetailActivity;
import com.pelnetro.jihaipro.adapter.BaseDataAdapter;
import com.pelnetro.jihaipro.adapter.BasketballDetailOddsAdapter2;
import com.pelnetro.jihaipro.entity.BaseTypeItem;
import com.pelnetro.jihaipro.entity.json.BasketballDetailOddsEntity;
import com.pelnetro.jihaipro.entity.match.BasketballOddsCompanyItem;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 篮球大小球赔率 Fragment
 */
public class BasketballSizeOddsFragment extends OddsBaseFragment {

    /**
     * adapter
     */
    private BasketballDetailOddsAdapter2 sizeOddsAdapter;
    /**
     * 所有大小球盘口
     */
    private List<BasketballDetailOddsEntity.SizeOddsItemData> dxOdds;
    /**
     * 经过查询后显示的盘口
     */
    private List<BasketballDetailOddsEntity.SizeOddsItemData> filteredOdds;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // listView is used below, so the base createView has to assign it.
        View parent = super.createView(inflater, container, savedInstanceState);
        sizeOddsAdapter = new BasketballDetailOddsAdapter2();
        sizeOddsAdapter.setListener(new BasketballDetailOddsAdapter2.OnOddsClickListener() {
            @Override
            public void onOddsClick(BasketballDetailOddsEntity.SizeOddsItemData data) {
                // 3 is the same type value this class passes to openCustomOdds and
                // getSavedCompanies.
                BasketballOddsDetailActivity.startWithCompanies(getActivity(), data.getEvent_id(), data.getId(), data.getName(),
                        3, buildCompanyList(data.getName()));
                MobclickAgent.onEvent(getActivity(), "basketball_detail_odds_company_list_size");
            }
        });
        sizeOddsAdapter.setOnItemClickListener(new PositionClickListener.PositionClickCallback<BaseTypeItem>() {
            @Override
            public void onItemClick(View view, BaseTypeItem object, int position) {
                openCustomOdds(3);
            }
        });
        listView.setAdapter(sizeOddsAdapter);
        return parent;
    }

    @Override
    protected BaseDataAdapter getAdapter() {
        return sizeOddsAdapter;
    }

    @Override
    public void setData(BasketballDetailOddsEntity.BasketballDetailOddsData data) {
        // The base class handles the data first. A null data leaves dxOdds, the adapter and
        // filteredOdds unchanged.
        super.setData(data);
        if (data == null) {
            return;
        }
        this.dxOdds = data.getDx();
        // The saved company filter for type 3 is applied again to each new data set.
        applyFilter(getSavedCompanies(3));
    }

    /**
     * 构造数据列表
     *
     * @param filterName 默认选中的
     */
    private ArrayList<BasketballOddsCompanyItem> buildCompanyList(String filterName) {
        // Returns null when no name is given or nothing is displayed, so the detail screen gets no
        // company list.
        if (TextUtils.isEmpty(filterName)) return null;
        if (filteredOdds == null || filteredOdds.isEmpty()) return null;
        ArrayList<BasketballOddsCompanyItem> companyItems = new ArrayList<>();
        // Companies come from filteredOdds, so only the rows on screen are offered. Each row whose
        // name equals filterName is marked selected. For example, with rows A, B, C and name B,
        // only B is selected.
        for (BasketballDetailOddsEntity.SizeOddsItemData odds : filteredOdds) {
            BasketballOddsCompanyItem companyItem = new BasketballOddsCompanyItem();
            companyItem.setName(odds.getName());
            companyItem.setOddsId(odds.getId());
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
        // Ids come from the full dxOdds list, whatever filter is active. The result is null when
        // there are no odds.
        if (dxOdds == null || dxOdds.isEmpty()) {
            return null;
        }
        ArrayList<String> ids = new ArrayList<>();
        for (BasketballDetailOddsEntity.SizeOddsItemData odds : dxOdds) {
            ids.add(odds.getId());
        }
        return ids;
    }

    @Override
    protected void applyFilter(ArrayList<String> ids) {
        if (dxOdds == null || dxOdds.isEmpty()) {
            return;
        }
        // The result follows the order of ids, not of dxOdds: ids [b, a] over rows a, b gives b
        // then a. An id with no matching row is dropped, and a repeated id adds its row twice.
        if (ids != null && !ids.isEmpty()) {
            List<BasketballDetailOddsEntity.SizeOddsItemData> result = new ArrayList<>();
            for (String id : ids) {
                for (BasketballDetailOddsEntity.SizeOddsItemData odds : dxOdds) {
                    if (TextUtils.equals(id, odds.getId())) {
                        result.add(odds);
                    }
                }
            }
            // Custom mode is used even when no id matched, which leaves the custom list empty.
            applyOdds(dxOdds, result, true);
        } else {
            // A null or empty id list shows every size odds entry.
            applyOdds(dxOdds, null, false);
        }
    }

    private void applyOdds(List<BasketballDetailOddsEntity.SizeOddsItemData> dataList,
                           List<BasketballDetailOddsEntity.SizeOddsItemData> customList,
                           boolean custom) {
        // sizeOddsAdapter is null until createView runs. filteredOdds is updated either way.
        if (sizeOddsAdapter != null) {
            sizeOddsAdapter.setOddsData(dataList, customList, custom);
        }
        // filteredOdds always holds the list shown, and buildCompanyList builds the company
        // choices from it.
        if (custom) {
            filteredOdds = customList;
        } else {
            filteredOdds = dataList;
        }
    }
}
