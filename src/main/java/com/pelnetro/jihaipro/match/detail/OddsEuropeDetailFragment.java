/*
 * Shows the European odds detail for one company in one match as a single list without paging.
 * newInstance stores the match id, odds id, company name and match start time, and init reads them
 * back. createView builds the adapter with the company name and start time, and requestData sends
 * the match id and odds id to the standard-detail endpoint. A successful response with errno 0 is
 * handed whole to the adapter, and the loading and empty texts are switched around the request.
 */
package com.pelnetro.jihaipro.match.detail;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.adapter.MatchOddsEuropeDetailAdapter;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.MatchOddsEuropeDetailEntity;
import com.pelnetro.jihaipro.base.BaseListFragment2;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.view.LoadMoreListView;

import java.util.HashMap;

/**
 * 赔率——>欧赔详情
 */

public class OddsEuropeDetailFragment extends BaseListFragment2<MatchOddsEuropeDetailAdapter, MatchOddsEuropeDetailAdapter.OddsItem> {

    /**
     * These argument keys are shared by newInstance and init.
     */
    private static final String ARG_MATCH_ID = "match_id";
    private static final String ARG_ODDS_ID = "odds_id";
    private static final String ARG_COMPANY_NAME = "company_name";
    private static final String ARG_MATCH_START_TIME = "match_start_time";
    private String matchId;
    private String oddsId;
    private String companyName;
    private long matchStartTime;
    private MatchOddsEuropeDetailAdapter adapter3;

    public static OddsEuropeDetailFragment newInstance(String matchId, String oddsId, String companyName, long matchStartTime) {
        OddsEuropeDetailFragment fragment = new OddsEuropeDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MATCH_ID, matchId);
        args.putString(ARG_ODDS_ID, oddsId);
        args.putString(ARG_COMPANY_NAME, companyName);
        args.putLong(ARG_MATCH_START_TIME, matchStartTime);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void init() {
        Bundle bundle = getArguments();
        // Without arguments, the fields keep their defaults: null ids, a null company name and a
        // start time of 0.
        if (bundle != null) {
            matchId = bundle.getString(ARG_MATCH_ID);
            oddsId = bundle.getString(ARG_ODDS_ID);
            companyName = bundle.getString(ARG_COMPANY_NAME);
            matchStartTime = bundle.getLong(ARG_MATCH_START_TIME);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.inflateView(R.layout.load_more_list, inflater, container, null, null, null);
        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.refresh);
        listView = (LoadMoreListView) contentView.findViewById(R.id.listview);
        bindEmptyView(contentView);
        // Load-more is off because requestDetail sends no page parameter, so each request fetches
        // the full detail.
        listView.setLoadMoreEnabled(false);
        // The adapter starts without data. Company name and start time must be set here because
        // onSuccess only hands over the odds entity.
        adapter3 = new MatchOddsEuropeDetailAdapter(null);
        adapter3.setCompanyName(companyName);
        adapter3.setCurrentTime(matchStartTime);
        listView.setAdapter(adapter3);
        return contentView;
    }

    @Override
    protected void requestData() {
        // Every refresh requests the same match and odds ids read in init.
        requestDetail(matchId, oddsId);
    }

    /**
     * 请求欧赔
     */
    private void requestDetail(String matchId, String oddsId) {
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/odds/getStandardDetail"});
        MatchOddsEuropeDetailEntity requestEntity = new MatchOddsEuropeDetailEntity();
        // The shared public parameters from BaseEntity are extended with the two ids.
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("match_id", matchId);
        params.put("odds_id", oddsId);
        new HttpRequest(url, pageName, params, requestEntity, 0)
                .build()
                .execute(new EntityResponseHandler() {

                    @Override
                    public void onBeforeRequest(okhttp3.Response response, int requestCode) {
                        // The loading indicator appears only for the first page, while the loading
                        // empty text is set in every case.
                        if (isFirstPage()) {
                            showLoading();
                        }
                        setEmptyText(R.string.empty_load);
                    }

                    @Override
                    public void onSuccess(IEntity entity, int requestCode) {
                        // A null entity skips the data step but still switches the empty text back
                        // to the plain empty message.
                        MatchOddsEuropeDetailEntity responseEntity = (MatchOddsEuropeDetailEntity) entity;
                        if (responseEntity != null) {
                            if (responseEntity.getErrno() == 0) {
                                if (adapter3 != null) {
                                    // The whole response goes to the adapter, which already holds
                                    // the company name and start time.
                                    adapter3.setOddsData(responseEntity);
                                }
                            } else {
                                // A non-zero errno leaves the adapter's data as it was and only
                                // shows a toast.
                                AppUtils.showToastOrRes(responseEntity.getErrmsg(), R.string.request_error);
                            }
                        }
                        setEmptyText(R.string.empty);
                    }


                    @Override
                    public void onFailure(okhttp3.Call call, Exception e, int requestCode) {
                        // On failure the empty text is cleared rather than set to an error
                        // message, and loading is hidden in onFinish.
                        clearEmptyText();
                    }

                    @Override
                    public void onFinish(int requestCode) {
                        hideLoading();
                    }
                });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getEmptyImageRes() {
        // The football image is the one shown in the empty view.
        return R.drawable.empty_football;
    }

}
