/*
 * Loads and lists the odds-detail records of one match for a given odds id, half and type.
 * newInstance stores the four values in the arguments and init restores them, defaulting to empty
 * ids and 0. createView sets up a single list with no paging. loadData only goes ahead while the
 * fragment is visible to the user, and reloadOnShow refreshes only while the list is still empty,
 * so the data is fetched once unless the list is cleared. requestData forwards the stored values
 * to loadOddsDetail, which sends them and binds the result.
 */
package com.pelnetro.jihaipro.match.detail;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.adapter.LiveOddsDetailAdapter;
import com.pelnetro.jihaipro.base.BaseListFragment2;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.MatchLiveOddsDetailEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.pelnetro.jihaipro.view.LoadMoreListView;

import java.util.HashMap;

public class OddsFragmentFactory extends BaseListFragment2<LiveOddsDetailAdapter, LiveOddsDetailAdapter.DetailItem> {
    /** 比赛id */
    private static final String ARG_MATCH_ID = "match_id";
    /** 赔率id */
    private static final String ARG_ODDS_ID = "odds_id";
    private static final String ARG_HALF = "half";
    private static final String ARG_TYPE = "type";
    /**
     * These constants are the values callers pass as type and half; loadOddsDetail sends them
     * unchanged.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_HANDICAP = 1;
    public static final int HALF_FIRST = 1;
    public static final int HALF_SECOND = 2;
    /** 比赛id */
    private String matchId;
    /** 赔率id */
    private String oddsId;
    private int half;
    private int type;

    private LiveOddsDetailAdapter detailAdapter;

    public static OddsFragmentFactory newInstance(String matchId, String oddsId, int half, int type) {
        OddsFragmentFactory fragment = new OddsFragmentFactory();
        Bundle args = new Bundle();
        args.putString(ARG_MATCH_ID, matchId);
        args.putString(ARG_ODDS_ID, oddsId);
        args.putInt(ARG_HALF, half);
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void init() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            matchId = arguments.getString(ARG_MATCH_ID);
            oddsId = arguments.getString(ARG_ODDS_ID);
            // Missing keys read as 0, so half 0 is neither HALF_FIRST nor HALF_SECOND, and type 0
            // equals TYPE_ALL.
            half = arguments.getInt(ARG_HALF, 0);
            type = arguments.getInt(ARG_TYPE, 0);
        } else {
            // Without arguments the ids become empty strings rather than null, so they are still
            // put into the request params; half and type stay 0.
            matchId = "";
            oddsId = "";
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(R.layout.load_more_list, inflater, container, null, null, null);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        listView = (LoadMoreListView) view.findViewById(R.id.listview);
        bindEmptyView(view);
        // All records arrive in one request, so load-more is switched off.
        listView.setLoadMoreEnabled(false);
        detailAdapter = new LiveOddsDetailAdapter(null);
        listView.setAdapter(detailAdapter);
        return view;
    }

    @Override
    protected void loadData() {
        // Loading is skipped while the tab is not visible to the user; reloadOnShow can start it
        // later.
        if (isUserVisible()) {
            super.loadData();
        }
    }

    @Override
    protected void requestData() {
        loadOddsDetail(matchId, oddsId, half, type);
    }

    @Override
    public void reloadOnShow() {
        // Stops when the fragment is detached or once the list already has data, as isTabEnabled
        // reports.
        if (getActivity() == null || !isTabEnabled()) {
            return;
        }

        refreshFirstPage();
    }

    @Override
    public boolean isTabEnabled() {
        // True before createView has run (adapter null) or while the adapter is empty; after a
        // bind that produces rows it turns false, which blocks further reloads from reloadOnShow.
        return detailAdapter == null || detailAdapter.isEmpty();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 请求赔率详情
     * @param matchId 比赛id
     * @param oddsId 赔率id
     * @param half is_half参数
     * @param type type参数
     */
    private void loadOddsDetail(String matchId, String oddsId, int half, int type) {
        // half and type are sent as decimal strings; for example, half 2 becomes is_half=2.
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/odds/getAnalysisOddsDetail"});
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("match_id", matchId);
        params.put("match_time", oddsId);
        params.put("is_half", String.valueOf(half));
        params.put("type", String.valueOf(type));
        MatchLiveOddsDetailEntity entity = new MatchLiveOddsDetailEntity();
        HttpRequest request = new HttpRequest(url, pageName, params, entity, 0);
        request.build()
                .execute(new EntityResponseHandler() {

                    @Override
                    public void onBeforeRequest(okhttp3.Response request, int id) {
                        if (isFirstPage()) {
                            showLoading();
                        }
                        setEmptyText(R.string.empty_load);
                    }

                    @Override
                    public void onSuccess(IEntity responseEntity, int id) {
                        MatchLiveOddsDetailEntity detailEntity = (MatchLiveOddsDetailEntity) responseEntity;
                        // There is no errno check here: any non-null entity is bound into the
                        // adapter.
                        if (detailEntity != null && detailAdapter != null) {
                            detailAdapter.bindData(detailEntity);
                        }
                        setEmptyText(R.string.empty);
                    }

                    @Override
                    public void onFailure(okhttp3.Call call, Exception e, int id) {
                        // Failure shows the network-error message for the host activity; the empty
                        // text is not reset here.
                        NetworkUtils.showNetError(getActivity());
                    }

                    @Override
                    public void onFinish(int id) {
                        hideLoading();
                    }
                });
    }

    @Override
    protected int getEmptyImageRes() {
        return R.drawable.empty_football;
    }
}
