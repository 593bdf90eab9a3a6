/*
 * Lists corner odds for one match in a single list with no paging. newInstance stores a match id
 * and a kind, KIND_FIRST or KIND_SECOND, in the arguments; init reads them back. requestData posts
 * both to /odds/getCornerDetail, and a reply carrying data is bound into adapter4. Loading starts
 * only while the fragment is visible to the user. reloadOnShow fetches again only while adapter4
 * is missing or empty.
 */
package com.pelnetro.jihaipro.match.detail;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.adapter.LiveOddsCornerDetailAdapter;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.MatchLiveOddsCornerDetailEntity;
import com.pelnetro.jihaipro.base.BaseListFragment2;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.view.LoadMoreListView;

import java.util.HashMap;

/**
 * 赔率角球 fragment
 */
public class MatchCornerOddsFragment extends BaseListFragment2<LiveOddsCornerDetailAdapter, LiveOddsCornerDetailAdapter.CornerItem> {
    private static final String ARG_MATCH_ID = "match_id";
    private static final String ARG_KIND = "kind";
    public static final int KIND_FIRST = 1;
    public static final int KIND_SECOND = 2;
    /**
     * The adapter this fragment sets on the list. isTabEnabled and the response callbacks read and
     * fill it.
     */
    private LiveOddsCornerDetailAdapter adapter4;
    private String matchId;
    private int kind;

    public static MatchCornerOddsFragment newInstance(String matchId, int kind) {
        MatchCornerOddsFragment fragment = new MatchCornerOddsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MATCH_ID, matchId);
        args.putInt(ARG_KIND, kind);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void init() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            matchId = bundle.getString(ARG_MATCH_ID);
            // kind falls back to 0 when the argument is absent, and that 0 is still sent with the
            // request.
            kind = bundle.getInt(ARG_KIND, 0);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflateView(R.layout.load_more_list, inflater, container, null, null, null);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
        listView = (LoadMoreListView) rootView.findViewById(R.id.listview);
        bindEmptyView(rootView);
        // Load-more is off, so scrolling to the end never asks for another page.
        listView.setLoadMoreEnabled(false);
        // Created with null; rows arrive later through bindCornerData.
        adapter4 = new LiveOddsCornerDetailAdapter(null);
        listView.setAdapter(adapter4);
        return rootView;
    }

    @Override
    protected void loadData() {
        // No load starts while the fragment is hidden; reloadOnShow triggers the fetch once it is
        // shown.
        if (!isUserVisible()) {
            return;
        }
        super.loadData();
    }

    @Override
    protected void requestData() {
        requestCornerDetail(matchId, kind);
    }

    @Override
    public void reloadOnShow() {
        if (getActivity() == null) {
            return;
        }
        // A reload happens only while the tab is enabled, which means no adapter yet or an empty
        // one. Once rows are bound, reloadOnShow does not fetch again.
        if (!isTabEnabled()) {
            return;
        }
        refreshFirstPage();
    }

    @Override
    public boolean isTabEnabled() {
        // True when nothing is shown yet: either there is no adapter, or it has no rows.
        return adapter4 == null ? true : adapter4.isEmpty();
    }

    @Override
    public void onClick(View v) {

    }


    private void requestCornerDetail(String matchId, int kind) {
        final String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/odds/getCornerDetail"});
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("match_id", matchId);
        // kind is sent as a decimal string, so KIND_SECOND becomes "2".
        params.put("kind", String.valueOf(kind));
        MatchLiveOddsCornerDetailEntity entity = new MatchLiveOddsCornerDetailEntity();
        new HttpRequest(url, pageName, params, entity, 0).build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(okhttp3.Response request, int requestCode) {
                // The spinner appears only for a first-page load. The placeholder switches to the
                // loading text either way.
                if (isFirstPage()) {
                    showLoading();
                }
                setEmptyText(R.string.empty_load);
            }

            @Override
            public void onSuccess(IEntity result, int requestCode) {
                MatchLiveOddsCornerDetailEntity entity = (MatchLiveOddsCornerDetailEntity) result;
                // A null entity or missing data leaves the current rows untouched. Either way the
                // placeholder then switches to the empty text.
                if (entity != null && entity.getData() != null) {
                    if (adapter4 != null) {
                        adapter4.bindCornerData(entity.getData());
                    }
                }
                setEmptyText(R.string.empty);
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int requestCode) {
                // On failure the placeholder text is cleared rather than set to empty.
                clearEmptyText();
            }

            @Override
            public void onFinish(int requestCode) {
                hideLoading();
            }
        });
    }

    @Override
    protected int getEmptyImageRes() {
        // Image shown beside the empty text when the list has no rows.
        return R.drawable.empty_football;
    }
}
