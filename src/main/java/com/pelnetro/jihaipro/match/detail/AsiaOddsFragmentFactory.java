/*
 * Shows an odds-detail list for one match beside a list of companies, and lets the user switch
 * between companies. newInstance packs the match id, odds id, type, company list, company name and
 * match start time into the fragment arguments, and init reads them back. createView builds both
 * lists. Tapping a company marks it selected, replaces the shared oddsId field and restarts the
 * first page, so requestData calls loadOddsDetail with the new id. The response is bound into the
 * odds adapter, while the base list fragment's loading and empty-text hooks follow the request.
 */
package com.pelnetro.jihaipro.match.detail;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.adapter.BaseDataAdapter;
import com.pelnetro.jihaipro.adapter.OddsAsiaDetailAdapter;
import com.pelnetro.jihaipro.base.BaseListFragment2;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.MatchOddsAsiaDetailEntity;
import com.pelnetro.jihaipro.entity.match.MatchOddsCompany;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AsiaOddsFragmentFactory extends BaseListFragment2<OddsAsiaDetailAdapter, OddsAsiaDetailAdapter.AsiaItem> {
    /** 比赛id */
    private static final String ARG_MATCH_ID = "match_id";
    /** 赔率id */
    private static final String ARG_ODDS_ID = "odds_id";
    /** 类型 */
    private static final String ARG_TYPE = "type";
    /** 公司列表 */
    private static final String ARG_COMPANY_LIST = "odds_company_list";
    /** 公司名称 */
    private static final String ARG_COMPANY_NAME = "company_name";
    /** match_start_time */
    private static final String ARG_MATCH_START_TIME = "match_start_time";
    /** 比赛id */
    private String matchId;
    /** 赔率id */
    private String oddsId;
    /** 类型 */
    private int oddsType;
    /** 公司列表 */
    private ArrayList<MatchOddsCompany> companyList;
    /** 公司名称 */
    String companyName;

    private OddsAsiaDetailAdapter oddsAdapter;
    private CompanyAdapter companyAdapter;
    private long matchStartTime;

    /**
     * All six values travel through the argument Bundle, so they are restored by init when the
     * fragment is re-created; companyList is stored with putParcelableArrayList, so its entries
     * must be Parcelable.
     */
    public static AsiaOddsFragmentFactory newInstance(String matchId, String oddsId, int oddsType,
                            ArrayList<MatchOddsCompany> companyList, String companyName, long matchStartTime) {
        AsiaOddsFragmentFactory fragment = new AsiaOddsFragmentFactory();
        Bundle args = new Bundle();
        args.putString(ARG_MATCH_ID, matchId);
        args.putString(ARG_ODDS_ID, oddsId);
        args.putInt(ARG_TYPE, oddsType);
        args.putParcelableArrayList(ARG_COMPANY_LIST, companyList);
        args.putString(ARG_COMPANY_NAME, companyName);
        args.putLong(ARG_MATCH_START_TIME, matchStartTime);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void init() {
        Bundle arguments = getArguments();
        // Without arguments every field keeps its Java default: null ids and list, type 0 and
        // start time 0; with type 0, loadOddsDetail falls back to the getLetGoalDetail endpoint.
        if (arguments != null) {
            matchId = arguments.getString(ARG_MATCH_ID);
            oddsId = arguments.getString(ARG_ODDS_ID);
            oddsType = arguments.getInt(ARG_TYPE);
            companyList = arguments.getParcelableArrayList(ARG_COMPANY_LIST);
            companyName = arguments.getString(ARG_COMPANY_NAME);
            matchStartTime = arguments.getLong(ARG_MATCH_START_TIME);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // One layout holds both lists: the company list (lv_company) and the odds list backed by
        // the base class's listView.
        View view = inflateView(R.layout.fragment_match_odds_asia_detail, inflater, container, null, null, null);
        ListView lv_company = (ListView) view.findViewById(R.id.lv_company);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        listView = (LoadMoreListView) view.findViewById(R.id.listview);
        bindEmptyView(view);
        // The whole odds history comes in one request and loadOddsDetail sends no page number, so
        // load-more is switched off.
        listView.setLoadMoreEnabled(false);

        // Each company row's highlight is drawn from that entry's isSelected flag, which the click
        // handler below changes.
        companyAdapter = new CompanyAdapter(companyList);
        lv_company.setAdapter(companyAdapter);

        lv_company.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Guards taps when no companies were passed in, whether the list is null or empty.
                if (companyList == null || companyList.size() == 0) {
                    return;
                }

                MatchOddsCompany selectedItem = companyList.get(position);

                // Tapping the company that is already selected does nothing, which avoids a
                // needless reload.
                if (selectedItem.isSelected()) {
                    return;
                }

                // Every flag is cleared first, so exactly one company is highlighted after the
                // tap.
                for (MatchOddsCompany item : companyList) {
                    item.setSelected(false);
                }

                selectedItem.setSelected(true);
                companyAdapter.notifyDataSetChanged();

                // The previous company's rows are removed before the new request, so stale odds
                // are not shown while it loads.
                if (oddsAdapter != null) {
                    oddsAdapter.clear();
                }

                // requestData reads this field, so it must be set before refreshFirstPage; for
                // example, selecting a company whose odds id is "B" makes the next request send
                // odds_id=B.
                oddsId = selectedItem.getOddsId();
                refreshFirstPage();
            }
        });

        oddsAdapter = new OddsAsiaDetailAdapter(null);
        // The match start time is handed to the odds adapter before any data is bound to it.
        oddsAdapter.setDate(matchStartTime);
        listView.setAdapter(oddsAdapter);
        return view;
    }

    @Override
    protected void requestData() {
        loadOddsDetail(matchId, oddsId, oddsType);
    }

    /**
     * 请求赔率详情
     * @param matchId 比赛id
     * @param oddsId 赔率id
     * @param type 类型，2时请求getTotalScoreDetail，否则请求getLetGoalDetail
     */
    private void loadOddsDetail(String matchId, String oddsId, int type) {

        // getLetGoalDetail is the default; only type 2 switches to getTotalScoreDetail, so type 3
        // and any other value, for example 1, use getLetGoalDetail.
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/odds/getLetGoalDetail"});

        if (type == 3) {
            url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/odds/getLetGoalDetail"});
        } else if (type == 2) {
            url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/odds/getTotalScoreDetail"});
        }

        // The request sends the shared public params plus match_id and odds_id, and no page
        // number.
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("match_id", matchId);
        params.put("odds_id", oddsId);
        MatchOddsAsiaDetailEntity entity = new MatchOddsAsiaDetailEntity();
        HttpRequest request = new HttpRequest(url, pageName, params, entity, 0);
        request.build()
                .execute(new EntityResponseHandler() {

                    @Override
                    public void onBeforeRequest(okhttp3.Response request, int id) {
                        // The spinner is only shown for a first-page load; the empty view shows
                        // the loading text for the whole time the request is in flight.
                        if (isFirstPage()) {
                            showLoading();
                        }
                        setEmptyText(R.string.empty_load);
                    }

                    @Override
                    public void onSuccess(IEntity responseEntity, int id) {
                        MatchOddsAsiaDetailEntity detailEntity = (MatchOddsAsiaDetailEntity) responseEntity;
                        if (detailEntity != null) {
                            // errno 0 means the data is bound; any other value shows the server
                            // message as a toast, falling back to the request_error string.
                            if (detailEntity.getErrno() == 0) {
                                if (oddsAdapter != null) {
                                    oddsAdapter.bindData(detailEntity);
                                }
                            } else {
                                AppUtils.showToastOrRes(detailEntity.getErrmsg(), R.string.request_error);
                            }
                        }
                        // After any response the empty text changes from loading to the normal
                        // empty message, so an empty list reads as having no data.
                        setEmptyText(R.string.empty);
                    }

                    @Override
                    public void onFailure(okhttp3.Call call, Exception e, int id) {
                        // On failure the empty text is cleared instead of showing the empty
                        // message.
                        clearEmptyText();
                    }

                    @Override
                    public void onFinish(int id) {
                        // Hides the spinner on both the success path and the failure path.
                        hideLoading();
                    }
                });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected int getEmptyImageRes() {
        return R.drawable.empty_football;
    }


    private static class CompanyAdapter extends BaseDataAdapter<MatchOddsCompany>{

        CompanyAdapter(List<MatchOddsCompany> data) {
            super(data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled row views are reused; a new row is inflated only when there is none to
            // reuse.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_match_odds_asia_detail_company, parent, false);
            }
            MatchOddsCompany item = data.get(position);
            if (item != null) {
                ViewHelper.setText(convertView, R.id.tv_company, item.getName());

                // Both branches set a background because a recycled row keeps the previous row's
                // colour; without the else branch, unselected rows could stay highlighted.
                if (item.isSelected()) {
                    ViewHelper.setBackgroundResource(convertView, R.id.tv_company, R.color.selected_blue_color);
                } else {
                    ViewHelper.setBackgroundResource(convertView, R.id.tv_company, R.color.white);
                }
            }
            return convertView;
        }
    }
}
