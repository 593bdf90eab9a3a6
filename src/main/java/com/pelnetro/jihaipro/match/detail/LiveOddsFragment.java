/*
 * Shows a single-page list of real-time odds for one basketball match, set up through arguments
 * for the match id, a half value and a type value. Data loads only while the fragment is visible
 * and is fetched again by reloadOnShow. The request goes to getRtOddsDetail, and on success the
 * item list replaces the adapter's contents.
 */
package com.pelnetro.jihaipro.match.detail;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.adapter.LiveOddsDetailAdapter2;
import com.pelnetro.jihaipro.base.BaseListFragment2;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.BasketballLiveOddsDetailEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.pelnetro.jihaipro.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;

public class LiveOddsFragment extends BaseListFragment2<LiveOddsDetailAdapter2,LiveOddsDetailAdapter2.LiveOddsDetailRow> {
    /**
     * Half values; they are sent in the request under the `type` key.
     */
    public static final int HALF_FIRST = 1;
    public static final int HALF_SECOND = 2;

    /**
     * Type values; they are sent in the request under the `kind` key.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    private static final String ARG_MATCH_ID = "match_id";
    private static final String ARG_HALF = "half";
    private static final String ARG_TYPE = "type";

    private String matchId;
    private int half;
    private int type;

    /**
     * Stores the values in the arguments Bundle so they survive recreation; init reads them back.
     */
    public static LiveOddsFragment newInstance(String matchId, int half, int type) {
        LiveOddsFragment fragment = new LiveOddsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MATCH_ID, matchId);
        args.putInt(ARG_HALF, half);
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void init() {
        Bundle args = getArguments();
        if (args != null) {
            matchId = args.getString(ARG_MATCH_ID);
            // Missing values fall back to HALF_FIRST and TYPE_ONE; with no Bundle at all, matchId
            // stays null and half and type stay 0.
            half = args.getInt(ARG_HALF, HALF_FIRST);
            type = args.getInt(ARG_TYPE, TYPE_ONE);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // refreshLayout, listView and adapter are base-class fields that this method must fill.
        View view = inflateView(R.layout.load_more_list_new, inflater, container, null, null, null);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        listView = (LoadMoreListView) view.findViewById(R.id.listview);
        bindEmptyView(view);

        // The endpoint returns everything at once, so paging is turned off.
        listView.setLoadMoreEnabled(false);
        adapter = new LiveOddsDetailAdapter2();
        listView.setAdapter(adapter);

        return view;
    }

    @Override
    protected void loadData() {
        // Hidden instances skip loading; reloadOnShow fetches once the fragment is shown.
        if (isUserVisible()) super.loadData();
    }

    @Override
    protected void requestData() {
        requestOdds(matchId, half, type);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void reloadOnShow() {
        // Skips the reload while the fragment has no activity.
        if (getActivity() == null) return;
        refreshFirstPage();
    }

    @Override
    public boolean isTabEnabled() {
        // Reports true while there is no adapter or it has no rows.
        return adapter == null || adapter.isEmpty();
    }

    @Override
    protected int getEmptyImageRes() {
        return R.drawable.empty_basketball;
    }

    /**
     * Items that arrive before the view exists are dropped.
     */
    private void setItems(ArrayList<BasketballLiveOddsDetailEntity.BasketballLiveOddsItem> items) {
        if (adapter == null) return;
        adapter.setOddsList(items);
    }

    private void requestOdds(final String matchId, int half, int type) {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("event_id", matchId);
        // Keys are easy to swap here: newInstance(id, HALF_SECOND, TYPE_ONE) sends type=2 and
        // kind=1.
        params.put("type", "" + half);
        params.put("kind", "" + type);

        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/basketball/getRtOddsDetail"});
        BasketballLiveOddsDetailEntity oddsDetailEntity = new BasketballLiveOddsDetailEntity();
        new HttpRequest(url, pageName, params, oddsDetailEntity, 0).build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(okhttp3.Response request, int taskCode) {
                // The spinner appears only for the first page, while the empty view shows the
                // loading text in either case.
                if (isFirstPage()) showLoading();
                setEmptyText(R.string.empty_load);
            }

            @Override
            public void onSuccess(IEntity response, int taskCode) {
                BasketballLiveOddsDetailEntity oddsDetailEntity = (BasketballLiveOddsDetailEntity) response;
                if (oddsDetailEntity != null) {
                    if (oddsDetailEntity.getErrno() == 0) {
                        setItems(oddsDetailEntity.getData());
                    } else {
                        // Server errors are only logged, not shown to the user.
                        log(oddsDetailEntity.getErrmsg(), getString(R.string.request_error));
                    }
                }
                // After any response, error or not, the empty view reads empty again.
                setEmptyText(R.string.empty);
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception exception, int taskCode) {
                NetworkUtils.showEmptyOrErrorText(emptyText3);
            }

            @Override
            public void onFinish(int taskCode) {
                // Loading is hidden here rather than in onSuccess or onFailure, so it goes away
                // after either outcome.
                hideLoading();
            }
        });
    }

}
