/*
 * Shows one basketball match's handicap odds for one selected company, next to a list of companies
 * that switches between them. init reads the bundle that newInstance wrote. createView wires both
 * lists. requestData sends matchId and the current oddsId to requestOdds. A company tap moves the
 * selection in the shared oddsCompanyList, stores the new oddsId, clears the odds rows and calls
 * refreshFirstPage, so oddsId is the state that links the click handler to the next request. A
 * successful response is handed to the odds adapter whole, through setOddsData.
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
import com.pelnetro.jihaipro.adapter.BasketballAsiaOddsAdapter;
import com.pelnetro.jihaipro.adapter.BasketballOddsCompanyAdapter;
import com.pelnetro.jihaipro.base.BaseListFragment2;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.BasketballAsiaOddsDetailEntity;
import com.pelnetro.jihaipro.entity.match.BasketballOddsCompanyItem;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 篮球亚赔（让分）盘口详细列表 Fragment
 *
 */
public class BasketballAsiaOddsDetailFragment extends BaseListFragment2<BasketballAsiaOddsAdapter, BasketballAsiaOddsAdapter.OddsItem> {

    /**
     * Argument bundle keys, shared by newInstance and init.
     */
    private static final String KEY_MATCH_ID = "match_id";
    private static final String KEY_ODDS_ID = "odds_id";
    private static final String KEY_ODDS_COMPANY_LIST = "odds_company_list";

    /**
     * 网络请求参数
     */
    private String matchId, oddsId;
    /**
     * 所有庄家数据
     */
    private ArrayList<BasketballOddsCompanyItem> oddsCompanyList;
    /**
     * 庄家adapter
     */
    private BasketballOddsCompanyAdapter companyAdapter;

    /**
     * 构造一个指定选择默认庄家的详细盘口界面
     *
     * @param matchId 赛程ID
     * @param oddsId  当前选中的ID
     */
    public static BasketballAsiaOddsDetailFragment newInstance(String matchId, String oddsId, ArrayList<BasketballOddsCompanyItem> items) {
        // Values go into the argument bundle rather than fields, so init can read them back from
        // getArguments when the fragment is created again by the framework.
        BasketballAsiaOddsDetailFragment fragment = new BasketballAsiaOddsDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_MATCH_ID, matchId);
        bundle.putString(KEY_ODDS_ID, oddsId);
        // items may be null. The company list then stays empty, and clicks on it are ignored.
        bundle.putParcelableArrayList(KEY_ODDS_COMPANY_LIST, items);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void init() {
        Bundle argument = getArguments();
        // Without arguments, matchId, oddsId and oddsCompanyList all stay null.
        if (argument != null) {
            matchId = argument.getString(KEY_MATCH_ID);
            oddsId = argument.getString(KEY_ODDS_ID);
            // This may return null when no list was stored; createView still hands the same
            // reference to the company adapter.
            oddsCompanyList = argument.getParcelableArrayList(KEY_ODDS_COMPANY_LIST);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflateView(R.layout.fragment_basketball_asia_odds_detail, inflater, container, null, null, null);
        ListView companyListView = (ListView) parent.findViewById(R.id.lv_company);
        // These are inherited fields rather than locals, so the base class's refresh and list
        // handling act on the views of this layout.
        refreshLayout = (SwipeRefreshLayout) parent.findViewById(R.id.refresh);
        listView = (LoadMoreListView) parent.findViewById(R.id.listview);
        bindEmptyView(parent);
        // One request returns the whole detail, so paging is off.
        listView.setLoadMoreEnabled(false);
        // The adapter shares the oddsCompanyList instance. Selection changes made below appear
        // after notifyDataSetChanged.
        companyAdapter = new BasketballOddsCompanyAdapter(oddsCompanyList);
        companyListView.setAdapter(companyAdapter);
        companyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes oddsCompanyList directly; this matches the rows because the
                // company adapter was built from the same list.
                if (oddsCompanyList == null || oddsCompanyList.size() == 0) return;
                BasketballOddsCompanyItem odds = oddsCompanyList.get(position);
                // Tapping the company that is already selected does nothing, which avoids a
                // needless reload.
                if (odds.isSelected()) return;
                // Every item is cleared before one is set, so exactly one company stays selected.
                for (BasketballOddsCompanyItem companyItem : oddsCompanyList) {
                    companyItem.setSelected(false);
                }
                odds.setSelected(true);
                companyAdapter.notifyDataSetChanged();
                if (adapter != null) {
                    // Old rows are dropped before the reload so the previous company's odds are
                    // not shown while loading.
                    adapter.clear();
                }
                // oddsId must be updated before refreshFirstPage, because requestData reads it.
                oddsId = odds.getOddsId();
                refreshFirstPage();
            }
        });
        // The odds adapter starts empty and is filled only by setOddsData in onSuccess.
        adapter = new BasketballAsiaOddsAdapter();
        listView.setAdapter(adapter);
        return parent;
    }

    @Override
    protected void requestData() {
        // matchId stays as init read it; only oddsId changes, in the company click handler.
        requestOdds(matchId, oddsId);
    }

    @Override
    protected int getEmptyImageRes() {
        return R.drawable.empty_basketball;
    }

    @Override
    public void onClick(View v) {

    }

    private void requestOdds(String matchId, String id) {
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/basketball/odds"});
        // The parameters start from the shared public set, then add the match id, the selected
        // company id and the fixed type.
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("event_id", matchId);
        params.put("id", id);
        // "t" is always "rf" for this screen.
        params.put("t", "rf");
        BasketballAsiaOddsDetailEntity entity = new BasketballAsiaOddsDetailEntity();
        new HttpRequest(url, pageName, params, entity, 0).build().enqueue(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(Response response, int statusCode) {
                // The loading indicator appears only for a first-page load, but the empty text
                // switches to the loading message on every request.
                if (isFirstPage()) {
                    showLoading();
                }
                setEmptyText(R.string.empty_load);
            }

            @Override
            public void onFailure(Call call, Exception e, int errorCode) {
                // On failure the empty text is cleared instead of set to the empty message, and no
                // toast is shown.
                clearEmptyText();
            }

            @Override
            public void onSuccess(IEntity entity, int statusCode) {
                // The cast assumes the parsed entity is of the type passed to HttpRequest.
                BasketballAsiaOddsDetailEntity result = (BasketballAsiaOddsDetailEntity) entity;
                if (result != null) {
                    // errno 0 means success and the whole result goes to the adapter; any other
                    // value shows errmsg as a toast, with R.string.request_error passed as the
                    // alternative.
                    if (result.getErrno() == 0) {
                        if (adapter != null) {
                            adapter.setOddsData(result);
                        }
                    } else {
                        AppUtils.showToastOrRes(result.getErrmsg(), R.string.request_error);
                    }
                }
                // This is set after any response, including a non-zero errno.
                setEmptyText(R.string.empty);
            }

            @Override
            public void onFinish(int statusCode) {
                // Loading is hidden after every outcome.
                hideLoading();
            }
        });
    }
}
