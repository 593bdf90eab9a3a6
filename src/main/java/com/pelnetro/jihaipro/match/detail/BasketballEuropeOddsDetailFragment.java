/*
 * Loads and shows one company's odds change history for a basketball match in a single
 * pull-to-refresh list. newInstance stores the match id, odds id and company name in the
 * arguments, and init reads them back. createView builds the list and its header. The requestData
 * hook then sends one HTTP request, and its result replaces the adapter's rows. On success the
 * empty-view text moves from the loading message to the empty message, on failure it is cleared,
 * and in both cases the refresh spinner is hidden when the request finishes.
 */
package com.pelnetro.jihaipro.match.detail;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.adapter.BasketballEuropeOddsAdapter;
import com.pelnetro.jihaipro.base.BaseListFragment2;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.BasketballEuropeOddsDetailEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.view.LoadMoreListView;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 欧赔赔率变化Fragment.
 */
public class BasketballEuropeOddsDetailFragment extends BaseListFragment2<BasketballEuropeOddsAdapter, BasketballEuropeOddsAdapter.EuropeOddsRow> {
    private static final String MATCH_ID_ARG = "match_id";
    private static final String ODDS_ID_ARG = "odds_id";
    private static final String COMPANY_NAME_ARG = "company_name";

    private String matchId;
    private String oddsId;
    private String companyName;


    /**
     * The three values travel in the argument bundle, which Android restores when it recreates the
     * fragment. init must run before createView, because the header text uses companyName.
     */
    public static BasketballEuropeOddsDetailFragment newInstance(String matchId, String oddsId, String companyName) {
        BasketballEuropeOddsDetailFragment fragment = new BasketballEuropeOddsDetailFragment();
        Bundle args = new Bundle();
        args.putString(MATCH_ID_ARG, matchId);
        args.putString(ODDS_ID_ARG, oddsId);
        args.putString(COMPANY_NAME_ARG, companyName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void init() {
        Bundle args = getArguments();
        // Without arguments all three fields stay null, so the header keeps its layout text and
        // requestOddsDetail is called with null ids.
        if (args != null) {
            matchId = args.getString(MATCH_ID_ARG);
            oddsId = args.getString(ODDS_ID_ARG);
            companyName = args.getString(COMPANY_NAME_ARG);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.inflateView(R.layout.fragment_basketball_europe_odds_detail, inflater, container, null, null, null);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        listView = (LoadMoreListView) view.findViewById(R.id.listview);
        bindEmptyView(view);
        // 公司名称
        if (!TextUtils.isEmpty(companyName)) {
            TextView companyNameView = (TextView) view.findViewById(R.id.tv_company_name);
            companyNameView.setText(companyName + "数据变化");
        }
        // Only one request is made and it carries no page parameter, so load-more is switched off.
        listView.setLoadMoreEnabled(false);
        adapter = new BasketballEuropeOddsAdapter();
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    protected void requestData() {
        requestOddsDetail(matchId, oddsId);
    }

    /**
     * The URL is the data host joined with a fixed path. The shared public params get the match
     * id, the odds id and a fixed "t" value added. The reply is parsed into a fresh entity, which
     * is handed to HttpRequest.
     */
    private void requestOddsDetail(String matchId, String oddsId) {
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/basketball/odds"});
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("event_id", matchId);
        params.put("id", oddsId);
        params.put("t", "sf");
        BasketballEuropeOddsDetailEntity entity = new BasketballEuropeOddsDetailEntity();
        HttpRequest request = new HttpRequest(url, pageName, params, entity, 0);
        request.build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(okhttp3.Response response, int id) {
                // The spinner is forced on only when the base class reports the first page. The
                // loading text is set on every request.
                if (isFirstPage()) {
                    showLoading();
                }
                setEmptyText(R.string.empty_load);
            }

            @Override
            public void onSuccess(IEntity response, int id) {
                BasketballEuropeOddsDetailEntity entity = (BasketballEuropeOddsDetailEntity) response;
                // A null entity leaves the rows unchanged. A nonzero errno shows a toast with the
                // server message, falling back to the request_error string.
                if (entity != null) {
                    if (entity.getErrno() == 0) {
                        if (adapter != null) {
                            // The whole data list from the response goes to the adapter in one
                            // call.
                            adapter.setOddsList(entity.getData());
                        }
                    } else {
                        AppUtils.showToastWithResFallback(entity.getErrmsg(), R.string.request_error);
                    }
                }
                // This runs after both a good reply and a server error, so an empty list shows the
                // empty message rather than the loading one.
                setEmptyText(R.string.empty);
            }

            @Override
            public void onFailure(Call call, Exception e, int id) {
                // A transport failure blanks the empty text instead of showing an error message.
                clearEmptyText();
            }

            @Override
            public void onFinish(int id) {
                // Runs after success or failure, so the spinner never stays on.
                hideLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected int getEmptyImageRes() {
        // Image shown by the base class's empty view.
        return R.drawable.empty_basketball;
    }
}
