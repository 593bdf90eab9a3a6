/*
 * Manages the ordered list of companies the user picked for custom basketball odds, shown in a
 * one-column drag-sort grid whose items can be deleted. Company data comes either from this
 * fragment's own request, made only while no list is held, or from updateCompanies. applyCompanies
 * sorts the list, sets the custom and data flags, builds an id-to-index map and shares the list
 * and map with the activity. refreshSelected rebuilds the shown selection from customIds in stored
 * order. A drag-edit start snapshots the grid order, save captures the new order, and cancel
 * rebuilds from the snapshot minus any deletions.
 */
package com.pelnetro.jihaipro.match.detail;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.match.BasketballCustomOddsActivity;
import com.pelnetro.jihaipro.adapter.CustomOddsCompanyAdapter;
import com.pelnetro.jihaipro.base.BaseFragment;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.MatchDetailOddsCompanyEntity;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.view.DragSortGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import okhttp3.Call;

/**
 * 自定义赔率 Fragment.
 */
public class CustomCompanyFragment extends BaseFragment {

    /**
     * Grid adapter; its order is read back into customIds by collectCustomIds.
     */
    private CustomOddsCompanyAdapter adapter;

    /**
     * Ids whose companies get isHaveData set to 1 in applyCompanies; read only there.
     */
    private ArrayList<String> docIds;
    /**
     * Selected company ids in display order, held by reference from setParams until
     * collectCustomIds swaps in a new list.
     */
    private ArrayList<String> customIds;
    /**
     * Maps a company id to its index in mMatchCompanyList. It must be rebuilt after every sort or
     * replacement of that list, or refreshSelected picks the wrong companies.
     */
    private HashMap<String, Integer> mOddsIndexMap = new HashMap<>();
    /**
     * Full company list, sorted. selectedCompanies holds the same objects, so flag changes made
     * through either list are seen in both.
     */
    private ArrayList<MatchDetailOddsCompanyEntity.MatchDetailOddsCompany> mMatchCompanyList;
    /**
     * Companies now in the grid, in grid order. Item clicks remove by position here and in the
     * adapter, so both must keep the same order.
     */
    private ArrayList<MatchDetailOddsCompanyEntity.MatchDetailOddsCompany> selectedCompanies = new ArrayList<>();
    private DragSortGridView gridView;
    private View bottomLayout, bottomLine;

    private int oddsType;
    /**
     * True from the grid's edit start until save or cancel; isEditing exposes it.
     */
    private boolean editing = false;

    /**
     * oddsType is sent with the company request, so this must be called before loadData runs. The
     * id lists are kept by reference, not copied.
     */
    public void setParams(int type, ArrayList<String> customIds, ArrayList<String> docIds) {
        this.oddsType = type;
        this.customIds = customIds;
        this.docIds = docIds;
    }

    public void setCustomIds(ArrayList<String> customIds) {
        this.customIds = customIds;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.inflateView(R.layout.match_detail_custom_odds, inflater, container, null, null, null);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.save).setOnClickListener(this);
        bottomLine = view.findViewById(R.id.bottom_line);
        bottomLayout = view.findViewById(R.id.bottom_layout);
        gridView = (DragSortGridView) view.findViewById(R.id.grid);
        // Starts with no data; refreshSelected fills it.
        adapter = new CustomOddsCompanyAdapter(null);
        adapter.setItemClickCallback(new PositionClickListener.PositionClickCallback<MatchDetailOddsCompanyEntity.MatchDetailOddsCompany>() {
            @Override
            public void onItemClick(View v, MatchDetailOddsCompanyEntity.MatchDetailOddsCompany item, int position) {
                if (item != null) {
                    // Clearing isCustom on the shared object also unmarks the company in
                    // mMatchCompanyList, which the activity holds.
                    item.isCustom = 0;
                    String id = item.getId();
                    if (customIds != null) {
                        // customIds is changed here right away, so a later cancel does not bring
                        // the deleted company back.
                        customIds.remove(id);
                    }
                    selectedCompanies.remove(position);
                    // The count is reported before the adapter drops the row, using
                    // selectedCompanies, which has already shrunk.
                    updateActivityCount();
                    adapter.removeItem(position);
                }
            }
        });
        gridView.setDragModel(1);
        // One column, so the drag order is a plain vertical order.
        gridView.setColumnNum(1);
        gridView.setAdapter(adapter);
        gridView.setOnEditLisener(new DragSortGridView.OnEditListener() {
            @Override
            public void onEditStart() {
                editing = true;
                setBottomVisibility(View.VISIBLE);
                // Snapshots the grid order into a fresh customIds at edit start. Cancel then
                // rebuilds from this snapshot, undoing reorders but not deletions.
                saveCustomIds();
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
        // The request runs only once. After a list is held, from the request or from
        // updateCompanies, later calls do nothing; a failed request leaves the list null, so the
        // next call tries again.
        if (mMatchCompanyList == null) {
            requestOdds(oddsType);
        }
    }

    @Override
    protected void init() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.cancel:
                cancelEdit();
                break;
            case R.id.save:
                setBottomVisibility(View.GONE);
                // The drag order lives only in the adapter, so it is read back into customIds
                // before the edit ends.
                collectCustomIds();
                gridView.setDeletable(false);
                editing = false;
                break;
        }
    }

    /**
     * Discards unsaved reorders by rebuilding the grid from customIds.
     */
    public void cancelEdit() {
        setBottomVisibility(View.GONE);
        refreshSelected();
        gridView.setDeletable(false);
        editing = false;
    }

    public boolean isEditing() {
        return editing;
    }

    /**
     * Takes the list and map by reference and rebuilds the selection. applyCompanies also ends
     * here with its own map.
     */
    public void updateCompanies(ArrayList<MatchDetailOddsCompanyEntity.MatchDetailOddsCompany> companyList, HashMap<String, Integer> indexMap) {
        mMatchCompanyList = companyList;
        mOddsIndexMap = indexMap;
        selectedCompanies.clear();
        refreshSelected();
    }

    private void refreshSelected() {
        selectedCompanies.clear();
        // If any of the list, customIds or the map is missing or empty, the selection stays empty
        // and a count of 0 is reported. Example: customIds ["b","a"], map {a:0,b:1}, list [A,B]
        // gives selection [B,A]. Ids missing from the map or out of range are skipped.
        if (mMatchCompanyList != null && mMatchCompanyList.size() > 0 && customIds != null &&
                customIds.size() > 0 && mOddsIndexMap != null && mOddsIndexMap.size() > 0) {
            int customCount = customIds.size();
            int totalCount = mMatchCompanyList.size();
            for (int i = 0; i < customCount; i++) {
                String customId = customIds.get(i);
                if (mOddsIndexMap.containsKey(customId)) {
                    int index = mOddsIndexMap.get(customId);
                    if (index >= 0 && index < totalCount) {
                        selectedCompanies.add(mMatchCompanyList.get(index));
                    }
                }
            }
        }
        updateActivityCount();
        if (adapter != null) {
            // The adapter gets the selectedCompanies list itself, which is what keeps positions
            // aligned for item removal.
            adapter.setDataList(selectedCompanies);
        }
    }

    private void setBottomVisibility(int visibility) {
        if (bottomLayout != null) {
            bottomLayout.setVisibility(visibility);
        }
        if (bottomLine != null) {
            bottomLine.setVisibility(visibility);
        }
    }

    private void notifyActivityCompanies() {
        BasketballCustomOddsActivity activity = getOddsActivity();
        if (activity != null) {
            activity.setCompanyData(mMatchCompanyList, mOddsIndexMap);
        }
    }

    /**
     * 保存自定义的公司ID
     */
    public ArrayList<String> saveCustomIds() {
        collectCustomIds();
        return customIds;
    }

    private void collectCustomIds() {
        ArrayList<String> companyIds = new ArrayList<>();
        // An empty or missing adapter yields an empty list, never null. Null items are skipped.
        if (adapter != null && adapter.getCount() > 0) {
            int count = adapter.getCount();
            MatchDetailOddsCompanyEntity.MatchDetailOddsCompany company;
            for (int i = 0; i < count; i++) {
                company = adapter.getItem(i);
                if (company != null) {
                    companyIds.add(company.getId());
                }
            }
        }
        customIds = companyIds;
    }
    private void updateActivityCount() {
        // The count comes from what the grid shows, not from customIds.
        int count = selectedCompanies != null ? selectedCompanies.size() : 0;
        BasketballCustomOddsActivity activity = getOddsActivity();
        if (activity != null) {
            activity.setCustomCount(count);
        }
    }

    private void applyCompanies(ArrayList<MatchDetailOddsCompanyEntity.MatchDetailOddsCompany> companies) {
        mOddsIndexMap.clear();
        if (companies != null && companies.size() > 0) {
            try {
                // If sorting throws, the list keeps its received order; the index map below is
                // still built from that order.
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
                    // Flags are changed only when the matching id list is non-empty; otherwise the
                    // values from the server stay.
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
        // Rebuilds the selection from the new map, then shares the list and map with the activity.
        updateCompanies(mMatchCompanyList, mOddsIndexMap);
        notifyActivityCompanies();
    }

    private void requestOdds(int oddsType) {
        HashMap<String, String> params = MatchDetailOddsCompanyEntity.getBasketballParams(oddsType);
        MatchDetailOddsCompanyEntity entity = new MatchDetailOddsCompanyEntity();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/basketball/getOddsCompanyList"});
        HttpRequest request = new HttpRequest(url, pageName, params, entity, 0);
        request.build().execute(new EntityResponseHandler() {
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
            }

            // Failure does nothing, so mMatchCompanyList stays null and loadData can request
            // again.
            @Override
            public void onFailure(Call call, Exception e, int id) {

            }
        });
    }
}
