/*
 * Lists every company for a basketball odds type, and tapping a company row adds it to or removes
 * it from the custom set. fetchData requests the list. applyCompanies sorts it, sets the custom
 * and data flags, builds an id-to-index map, gives the list to the adapter and pushes the list and
 * map to the activity. customIds is changed in place, so whoever passed it in sees each toggle,
 * and each toggle reports the new count to the activity. Only rows of type 0 that hold a company
 * respond to taps.
 */
package com.pelnetro.jihaipro.match.detail;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.match.BasketballCustomOddsActivity;
import com.pelnetro.jihaipro.adapter.MatchDetailOddsCompanyAdapter;
import com.pelnetro.jihaipro.base.BaseRefreshListFragment;
import com.pelnetro.jihaipro.entity.BaseTypeItem;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.MatchDetailOddsCompanyEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.pelnetro.jihaipro.view.MySwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import okhttp3.Call;

/**
 * 篮球赔率公司列表 Fragment，点击条目切换是否自定义.
 */
public class PublicCompanyFragment extends BaseRefreshListFragment<MatchDetailOddsCompanyAdapter, BaseTypeItem> {

    /**
     * Ids whose companies get isHaveData set to 1 in applyCompanies.
     */
    private ArrayList<String> docIds;
    /**
     * Custom company ids. toggleCustom adds to and removes from this list in place; it is taken by
     * reference from setParams or setCustomIds.
     */
    private ArrayList<String> customIds;
    /**
     * Maps a company id to its index in mMatchCompanyList after sorting; it is shared with the
     * activity.
     */
    private HashMap<String, Integer> mOddsIndexMap = new HashMap<>();
    private ArrayList<MatchDetailOddsCompanyEntity.MatchDetailOddsCompany> mMatchCompanyList;
    private int oddsType;

    /**
     * oddsType is sent with the request, so this must be called before fetchData runs.
     */
    public void setParams(int type, ArrayList<String> customIds, ArrayList<String> docIds) {
        this.oddsType = type;
        this.customIds = customIds;
        this.docIds = docIds;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.inflateView(R.layout.base_list, inflater, container, null, null, null);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        ((MySwipeRefreshLayout) refreshLayout).setCanChildScrollUpCallback(new MySwipeRefreshLayout.CanChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp() {
                return isListAtTop();
            }
        });
        listView = (ListView) view.findViewById(R.id.listview);
        bindEmptyView(view);
        listView.setFocusable(false);
        // Starts with no data; applyCompanies or updateCompanies fills it.
        adapter = new MatchDetailOddsCompanyAdapter(null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                BaseTypeItem typeItem = adapter.getItem(position);
                toggleCustom(typeItem);
            }
        });
        return view;
    }

    private BasketballCustomOddsActivity getOddsActivity() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof BasketballCustomOddsActivity) {
            return (BasketballCustomOddsActivity) activity;
        }
        return null;
    }

    @Override
    protected void loadData() {
        // Loads only while no company list is held.
        if (mMatchCompanyList == null) {
            reload();
        }
    }

    private void toggleCustom(BaseTypeItem typeItem) {
        if (typeItem == null) {
            return;
        }
        // Other row types, and items that are not company items, are ignored.
        if (typeItem.type == 0 && typeItem instanceof MatchDetailOddsCompanyAdapter.CompanyItem) {
            MatchDetailOddsCompanyAdapter.CompanyItem companyItem = (MatchDetailOddsCompanyAdapter.CompanyItem)typeItem;
            MatchDetailOddsCompanyEntity.MatchDetailOddsCompany company = companyItem.company;
            if (company != null) {
                String companyId = company.getId();
                // Example: a company with isCustom 1 is unmarked and its id removed; otherwise it
                // is marked and its id added once at the end. Each direction logs its own
                // analytics event.
                if (company.isCustom == 1) {
                    company.isCustom = 0;
                    customIds.remove(companyId);
                    MobclickAgent.onEvent(getActivity(), "match_detail_odds_custom_remove");
                } else {
                    company.isCustom = 1;
                    if (!customIds.contains(companyId)) {
                        customIds.add(companyId);
                    }
                    MobclickAgent.onEvent(getActivity(), "match_detail_odds_custom_add");
                }
                // Reports the new count, then redraws the rows so the changed flag shows.
                updateActivityCount();
                refreshAdapter();
            }
        }
    }

    private void applyCompanies(ArrayList<MatchDetailOddsCompanyEntity.MatchDetailOddsCompany> companies) {
        mOddsIndexMap.clear();
        if (companies != null && companies.size() > 0) {
            try {
                // If sorting throws, the received order is kept and the index map follows it.
                Collections.sort(companies, new MatchDetailOddsCompanyEntity.MatchOddsCompanyListComparator());
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean hasDocIds = (docIds != null && docIds.size() > 0);
            boolean hasCustomIds = (customIds != null && customIds.size() > 0);
            int count = companies.size();
            MatchDetailOddsCompanyEntity.MatchDetailOddsCompany company;
            for (int i = 0; i < count; i++) {
                company = companies.get(i);
                if (company != null) {
                    String companyId = company.getId();
                    // Flags change only when the matching id list is non-empty; otherwise the
                    // server values stay.
                    if (hasCustomIds) {
                        if (customIds.contains(companyId)) {
                            company.isCustom = 1;
                        } else {
                            company.isCustom = 0;
                        }
                    }

                    if (hasDocIds) {
                        if (docIds.contains(companyId)) {
                            company.isHaveData = 1;
                        } else {
                            company.isHaveData = 0;
                        }
                    }

                    // Null or empty ids are not mapped. For a duplicate id the later index wins.
                    if (!TextUtils.isEmpty(companyId)) {
                        mOddsIndexMap.put(companyId, i);
                    }
                }
            }
        }
        mMatchCompanyList = companies;
        if (adapter != null) {
            adapter.setCompanies(mMatchCompanyList);
        }
        // The activity gets the same list and map objects this fragment now holds.
        pushCompaniesToActivity();
    }

    @Override
    protected void fetchData() {
        requestOdds(oddsType);
    }

    @Override
    protected void init() {

    }

    /**
     * Takes the list and map as given and recomputes no flags.
     */
    public void updateCompanies(ArrayList<MatchDetailOddsCompanyEntity.MatchDetailOddsCompany> companyList, HashMap<String, Integer> indexMap) {
        mMatchCompanyList = companyList;
        mOddsIndexMap = indexMap;
        if (adapter != null) {
            adapter.setCompanies(mMatchCompanyList);
        }
    }

    /**
     * Used after flags on the shared company objects change elsewhere.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setCustomIds(ArrayList<String> customIds) {
        this.customIds = customIds;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<String> getCustomIds() {
        return customIds;
    }

    private void pushCompaniesToActivity() {
        BasketballCustomOddsActivity activity = getOddsActivity();
        if (activity != null) {
            activity.setCompanyData(mMatchCompanyList, mOddsIndexMap);
        }
    }

    private void updateActivityCount() {
        BasketballCustomOddsActivity activity = getOddsActivity();
        if (activity != null) {
            // The count is the size of customIds, or 0 when it is null.
            activity.setCustomCount(customIds != null ? customIds.size() : 0);
        }
    }

    private void requestOdds(int oddsType) {
        HashMap<String, String> params = MatchDetailOddsCompanyEntity.getBasketballParams(oddsType);
        MatchDetailOddsCompanyEntity entity = new MatchDetailOddsCompanyEntity();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/basketball/getOddsCompanyList"});
        HttpRequest request = new HttpRequest(url, pageName, params, entity, 0);
        request.build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(okhttp3.Response response, int id) {
                // Unlike the detail list, the spinner is shown on every request.
                showLoading();
                setEmptyText(R.string.empty_load);
            }

            @Override
            public void onFailure(Call call, Exception e, int id) {
                showErrorState();
            }

            @Override
            public void onSuccess(IEntity response, int id) {
                MatchDetailOddsCompanyEntity entity = (MatchDetailOddsCompanyEntity) response;
                // A null response is ignored. A nonzero errno shows a toast with the server
                // message, falling back to request_error.
                if (response != null) {
                    if (entity.getErrno() == 0) {
                        applyCompanies(entity.getData());
                    } else {
                        AppUtils.showToastWithResFallback(entity.getErrmsg(), R.string.request_error);
                    }
                }
                // Set after both a good reply and a server error, so an empty list shows the empty
                // message.
                setEmptyText(R.string.empty);
            }

            @Override
            public void onFinish(int id) {
                // Runs after success or failure, so the spinner is always hidden.
                hideLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
