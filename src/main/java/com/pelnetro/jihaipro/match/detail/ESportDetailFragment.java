/*
 * Shows e-sport event details in an expandable list with a sticky header. createView builds the
 * list and keeps one adapter across view rebuilds. refreshData runs only when hasValidTeams
 * passes; it then posts the event id to the event-details endpoint. A reply with errno 0 is handed
 * to the adapter and every group is expanded. Group clicks toggle expansion on the list and record
 * the new state in the adapter, so the two agree. isEmpty and isListAtTop report state back to the
 * base class.
 */
package com.pelnetro.jihaipro.match.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.adapter.ESportDetailAdapter;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.match.ESportDetailSummaryEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.view.StickyTopExpandableListView;

import java.util.HashMap;

/**
 * 电竞详情fragment
 */
public class ESportDetailFragment extends BaseLoadFragment {
    private StickyTopExpandableListView stickyListView;
    /**
     * Created only once, in createView, and reused when the view is rebuilt, so data already bound
     * is reattached to the new list.
     */
    private ESportDetailAdapter adapter;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflateView(R.layout.fragment_esport_detail_expand_list, inflater, container, null, null, null);
        stickyListView = (StickyTopExpandableListView) rootView.findViewById(R.id.sticky_expand_list_view);
        stickyListView.setFocusable(false);
        // Passing null removes the default group expand indicator.
        stickyListView.setGroupIndicator(null);
        View headerView = inflater.inflate(R.layout.esport_detail_list_group, null);
        if (stickyListView.getHeaderViewsCount() <= 0){
            stickyListView.setStickyHeaderView(headerView);
        }
        // Expansion is done by hand and true is returned, which consumes the click so
        // ExpandableListView does not toggle the group a second time. The adapter is told the new
        // state each time.
        stickyListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                    adapter.setGroupExpanded(groupPosition, false);
                } else {
                    parent.expandGroup(groupPosition);
                    adapter.setGroupExpanded(groupPosition, true);
                }
                return true;
            }
        });

        if(adapter == null){
            adapter = new ESportDetailAdapter();
        }
        stickyListView.setAdapter(adapter);
        setupEmptyView(rootView, stickyListView);
        return rootView;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onEmptyClick() {
        refreshData();
    }

    @Override
    public boolean isEmpty() {
        // A null adapter counts as empty, which covers calls made before createView has run.
        return adapter == null || adapter.getGroupCount() == 0;
    }

    @Override
    public final boolean isListAtTop() {
        if (stickyListView == null) {
            return false;
        }
        // The list is at the top when position 0 is first visible and the first child's top is
        // within 3 px of the top padding. With padding 10, a child top of 12 gives 2 < 3, so true;
        // a child top of 4 gives 6, so false. With no child the top counts as 0, so zero padding
        // means at top.
        boolean topIndexFlag = Math.abs((stickyListView.getChildAt(0) != null ? stickyListView.getChildAt(0).getTop() : 0) - stickyListView.getListPaddingTop()) < 3 &&
                stickyListView.getFirstVisiblePosition() == 0;
        return topIndexFlag;
    }

    public final void expandAllGroups() {
        // Returns early when there are no groups yet or the list view has not been created.
        if (adapter == null || adapter.getGroupCount() <= 0) {
            return;
        }
        if (stickyListView == null) {
            return;
        }
        int groupCount = adapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            // Each group is expanded on the list and marked expanded in the adapter, matching what
            // the click listener does.
            stickyListView.expandGroup(i);
            adapter.setGroupExpanded(i, true);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void refreshData() {
        // No request is sent unless the base class reports valid teams.
        if (!hasValidTeams()) {
            return;
        }
        requestDetail(getEventId());
    }

    private void showSummary(ESportDetailSummaryEntity.ESportDetailSummaryData data) {
        // The adapter gets the e-sport params first, then the summary, and then every group is
        // expanded. Without an adapter nothing happens.
        if (adapter != null) {
            adapter.setParams(getEsportParams());
            adapter.setSummaryData(data);
            expandAllGroups();
        }
    }


    private void requestDetail(String params) {
        HashMap<String, String> apiParams = BaseEntity.createPublicParams();
        // params carries the event id, added to the shared public parameters under event_id.
        apiParams.put("event_id", params);
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/esport/getEventDetails"});
        ESportDetailSummaryEntity entity = new ESportDetailSummaryEntity();
        new HttpRequest(url, pageName, apiParams, entity, 0).build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(okhttp3.Response request, int requestCode) {
                hideLoading();
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int requestCode) {
                showErrorState();
            }

            @Override
            public void onSuccess(IEntity result, int requestCode) {
                ESportDetailSummaryEntity entity = (ESportDetailSummaryEntity) result;
                // success stays false for a null entity or a nonzero errno. A nonzero errno also
                // shows the server message, or the request_error string, as a toast.
                // setContentShown then gets the outcome.
                boolean success = false;
                if (entity != null) {
                    if (entity.getErrno() == 0) {
                        showSummary(entity.getData());
                        success = true;
                    } else {
                        AppUtils.showToastOrRes(entity.getErrmsg(), R.string.request_error);
                    }
                }
                setContentShown(success);
            }
        });
    }

    /**
     * Paging is never offered; the detail comes from a single request.
     */
    public boolean canLoadMore() {
        return false;
    }
}
