/*
 * Lists the odds companies for one odds type and lets the user toggle each one into a custom set.
 * setParams supplies the odds type plus the custom and has-data name lists. loadData fetches the
 * list only while no companies are held, and the response handler sets each company's custom and
 * has-data flags from those lists and indexes companies by name. The list and the name index are
 * pushed to the adapter and, when the host is MatchOddsSetActivity, to that activity, which can
 * also hand data back through setCompanies. Item clicks flip a company's custom flag, update the
 * shared name list and refresh both the activity's tab count and the list.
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
import com.pelnetro.jihaipro.activity.match.MatchOddsSetActivity;
import com.pelnetro.jihaipro.adapter.MatchDetailOddsCompanyAdapter;
import com.pelnetro.jihaipro.entity.BaseTypeItem;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.MatchDetailOddsCompanyEntity;
import com.pelnetro.jihaipro.base.BaseRefreshListFragment;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.pelnetro.jihaipro.view.MySwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 赔率公司列表（可设置自定义公司）
 */

public class OddsCompanyFragment extends BaseRefreshListFragment<MatchDetailOddsCompanyAdapter, BaseTypeItem> {

    /**
     * The odds type becomes the request parameters through MatchDetailOddsCompanyEntity.getParams.
     */
    private int oddsType;
    /**
     * The list object comes from the caller and item clicks change it in place, so the caller sees
     * every add and remove.
     */
    private ArrayList<String> customCompanyNames;
    private ArrayList<MatchDetailOddsCompanyEntity.MatchDetailOddsCompany> companies;
    /**
     * This list is read only while marking response items. When it is null or empty, each
     * company's has-data flag is left as received.
     */
    private ArrayList<String> haveDataCompanyNames;//设置过数据的公司名称
    /**
     * Maps each company name to its position in the received list. It is rebuilt on each
     * successful response and shared by reference with the activity.
     */
    private HashMap<String, Integer> companyIndexMap = new HashMap<>();
    /**
     * The Locale.CHINA collator orders tabs by Chinese collation rules instead of by raw char
     * codes.
     */
    Comparator<Object> chineseCollator = Collator.getInstance(Locale.CHINA);

    /**
     * This must run before any item click, because onItemClick uses customCompanyNames without a
     * null check.
     */
    public void setParams(int oddsType, ArrayList<String> customCompanyNames, ArrayList<String> haveDataCompanyNames) {
        this.oddsType = oddsType;
        this.customCompanyNames = customCompanyNames;
        this.haveDataCompanyNames = haveDataCompanyNames;
    }

    @Override
    protected void init() {
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.inflateView(R.layout.base_list, inflater, container, null, null, null);
        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.refresh);
        ((MySwipeRefreshLayout) refreshLayout).setCanChildScrollUpCallback(new MySwipeRefreshLayout.CanChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp() {
                // The refresh layout asks this callback whether the list can still scroll up, and
                // the answer comes from isListAtTop.
                return isListAtTop();
            }
        });
        listView = (ListView) contentView.findViewById(R.id.listview);
        bindEmptyView(contentView);
        listView.setFocusable(false);
        // The adapter starts empty and gets data through setCompanies, either after a request or
        // from the activity.
        adapter = new MatchDetailOddsCompanyAdapter(null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BaseTypeItem item = adapter.getItem(position);
                // Only type-0 rows that are CompanyItem instances can be toggled; other rows and
                // null items are ignored.
                if (item == null || item.type != 0 || !(item instanceof MatchDetailOddsCompanyAdapter.CompanyItem)) {
                    return;
                }

                MatchDetailOddsCompanyAdapter.CompanyItem companyItem = (MatchDetailOddsCompanyAdapter.CompanyItem) item;
                MatchDetailOddsCompanyEntity.MatchDetailOddsCompany company = companyItem.company;
                if (company == null) {
                    return;
                }

                String name = company.getName();
                // A custom company loses its flag and its name. Any other company gains the flag,
                // and its name is added only if absent, so no duplicates build up.
                if (company.isCustom == 1) {
                    company.isCustom = 0;
                    customCompanyNames.remove(name);
                    MobclickAgent.onEvent(getActivity(), "match_detail_odds_custom_remove");
                } else {
                    company.isCustom = 1;

                    if (!customCompanyNames.contains(name)) {
                        customCompanyNames.add(name);
                    }
                    MobclickAgent.onEvent(getActivity(), "match_detail_odds_custom_add");
                }
                // The company object was changed in place, so the activity's tab title gets the
                // new list size and the adapter only needs to redraw.
                notifyActivityCustomCount();
                refreshList();
            }

        });
        return contentView;
    }

    /**
     * 首次进来加载数据的地方
     */
    @Override
    protected void loadData() {
        // A request is made only when no companies are held. After setCompanies or a successful
        // load this is skipped, while a failed request or a non-zero errno on the first load
        // leaves companies null, so the next loadData tries again.
        if (companies == null) {
            reload();
        }
    }

    /**
     * 请求赔率公司列表
     */
    @Override
    protected void fetchData() {
        requestCompanies();
    }

    public void requestCompanies() {
        MatchDetailOddsCompanyEntity requestEntity = new MatchDetailOddsCompanyEntity();
        // Host and path are joined into the company-list endpoint.
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/odds/getOddsCompanyList"});
        new HttpRequest(url, pageName, MatchDetailOddsCompanyEntity.getParams(oddsType), requestEntity, 0)
                .build()
                .execute(new EntityResponseHandler() {

                    @Override
                    public void onBeforeRequest(okhttp3.Response response, int requestCode) {
                        // The empty text shows the loading message until a response arrives;
                        // onSuccess then switches it to the plain empty message.
                        setEmptyText(R.string.empty_load);
                        showLoading();
                    }

                    @Override
                    public void onFailure(okhttp3.Call call, Exception e, int requestCode) {
                        hideLoading();
                        // On network failure, NetworkUtils picks the failure or empty text for the
                        // empty view.
                        NetworkUtils.showEmptyOrErrorText(emptyText4);
                    }

                    @Override
                    public void onSuccess(IEntity entity, int requestCode) {
                        setEmptyText(R.string.empty);
                        if (entity != null) {
                            MatchDetailOddsCompanyEntity responseEntity = (MatchDetailOddsCompanyEntity) entity;
                            if (responseEntity.getErrno() == 0) {
                                // The index is cleared even when the new data is empty, so old
                                // name positions never outlive a new list.
                                companyIndexMap.clear();
                                ArrayList<MatchDetailOddsCompanyEntity.MatchDetailOddsCompany> companies = responseEntity.getData();
                                if (companies != null && companies.size() > 0) {
                                    boolean haveDataNotNull = haveDataCompanyNames != null && haveDataCompanyNames.size() > 0;
                                    // When a name list is null or empty, the matching flag is left
                                    // exactly as parsed instead of being forced to 0.
                                    boolean customNotNull = customCompanyNames != null && customCompanyNames.size() > 0;

                                    int n = companies.size();
                                    for (int i = 0; i < n; i++) {

                                        MatchDetailOddsCompanyEntity.MatchDetailOddsCompany item = companies.get(i);
                                        // Null entries are skipped but keep their slot, so the
                                        // positions in the map are those of the received list.
                                        if (item == null) {
                                            continue;
                                        }
                                        String name = item.getName();
                                        if (customNotNull) {
                                            if (customCompanyNames.contains(name)) {
                                                item.isCustom = 1;
                                            } else {
                                                item.isCustom = 0;
                                            }
                                        }

                                        if (haveDataNotNull) {
                                            if (haveDataCompanyNames.contains(name)) {
                                                item.isHaveData = 1;
                                            } else {
                                                item.isHaveData = 0;
                                            }
                                        }

                                        if (!TextUtils.isEmpty(name)) {
                                            // Example: names [A, B, A] give {A=2, B=1}, because
                                            // the later duplicate overwrites the earlier one.
                                            // Empty names are not indexed.
                                            companyIndexMap.put(name, i);
                                        }
                                    }
                                }

                                // The list is stored even when the data is null or empty; a null
                                // value lets the next loadData request again.
                                OddsCompanyFragment.this.companies = companies;
                                if (adapter != null) {
                                    adapter.setCompanies(OddsCompanyFragment.this.companies);
                                }
                                // The activity receives the same list and map objects, not copies.
                                notifyActivityCompanies();
                            } else {
                                // A non-zero errno keeps the previous companies and shows a toast
                                // built from errmsg or R.string.request_error.
                                AppUtils.showToastOrRes(responseEntity.getErrmsg(), R.string.request_error);
                            }
                        }
                    }

                    @Override
                    public void onFinish(int requestCode) {
                        hideLoading();
                    }
                });
    }

    /**
     * The caller's map replaces the field by reference, so the next successful request clears and
     * refills that same map.
     */
    public void setCompanies(ArrayList<MatchDetailOddsCompanyEntity.MatchDetailOddsCompany> companies, HashMap<String, Integer> companyIndexMap) {
        this.companies = companies;
        this.companyIndexMap = companyIndexMap;
        if (adapter != null) {
            adapter.setCompanies(this.companies);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 把数据源按照公司类型和标签排序
     *
     * @param companyList
     */
    private void sortCompanies(List<MatchDetailOddsCompanyEntity.MatchDetailOddsCompany> companyList) {
        // Sorts in place and leaves null or empty lists untouched.
        if (companyList != null && companyList.size() > 0 && companyComparator != null) {
            Collections.sort(companyList, companyComparator);
        }
    }

    /**
     * 先按公司类型排，再按标签排
     */
    private final Comparator<MatchDetailOddsCompanyEntity.MatchDetailOddsCompany> companyComparator
            = new Comparator<MatchDetailOddsCompanyEntity.MatchDetailOddsCompany>() {
        @Override
        public int compare(MatchDetailOddsCompanyEntity.MatchDetailOddsCompany o1, MatchDetailOddsCompanyEntity.MatchDetailOddsCompany o2) {
            // Companies are ordered first by the natural order of getType(), then within equal
            // types by getTab() under the Chinese collator.
            if (o1.getType().equals(o2.getType())) {
                return chineseCollator.compare(o1.getTab(), o2.getTab());
            } else {
                return o1.getType().compareTo(o2.getType());
            }
        }
    };

    /**
     * 刷新列表
     */
    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the list reference changes; the company flags are updated on the next response or
     * click.
     */
    public void setCustomCompanyNames(ArrayList<String> customCompanyNames) {
        this.customCompanyNames = customCompanyNames;
    }

    private MatchOddsSetActivity getOddsSetActivity() {
        FragmentActivity activity = getActivity();
        // This returns null when the fragment is hosted by any other activity, so both notify
        // methods then do nothing.
        return activity != null && activity instanceof MatchOddsSetActivity ? (MatchOddsSetActivity) activity : null;
    }

    private void notifyActivityCompanies() {
        MatchOddsSetActivity activity = getOddsSetActivity();
        if (activity != null) {
            activity.setCompanyData(companies, companyIndexMap);
        }
    }

    private void notifyActivityCustomCount() {
        MatchOddsSetActivity activity = getOddsSetActivity();
        if (activity != null) {
            // A null list is reported as a count of 0.
            activity.updateCustomTabTitle(customCompanyNames != null ? customCompanyNames.size() : 0);
        }
    }

    /**
     * Returns the live list, including changes made by item clicks.
     */
    public ArrayList<String> getCustomCompanyNames() {
        return customCompanyNames;
    }
}
