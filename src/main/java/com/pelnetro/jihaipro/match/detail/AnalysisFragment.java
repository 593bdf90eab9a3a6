/*
 * The basketball analysis tab of a match detail page. It supplies the adapter and group layout its
 * DetailListFragment parent needs, and on refresh posts the match key as event_id to the analysis
 * API. The response handler drives the loading, empty and error views and passes successful data
 * to setData.
 */
package com.pelnetro.jihaipro.match.detail;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.adapter.BasketballAnalyzeListAdapter;
import com.pelnetro.jihaipro.adapter.BasketballExpandGroupAdapter;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.BasketballAnalyzeEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;

import java.util.HashMap;

/**
 * 篮球详情分析tab: the analysis of the match in one expandable list, all groups open.
 */
public class AnalysisFragment extends DetailListFragment {

    @Override
    protected BasketballExpandGroupAdapter createAdapter() {
        // The adapter comes from BasketballAnalyzeListAdapter and is returned as the
        // BasketballExpandGroupAdapter the parent expects.
        return new BasketballAnalyzeListAdapter(getActivity());
    }

    @Override
    protected int getGroupLayoutRes() {
        return R.layout.basketball_detail_list_group_analyze;
    }

    @Override
    public void refresh() {
        // Returns without sending anything unless isRefreshing() reports true.
        if (!isRefreshing()) return;
        // The parent's request key is sent as the event id.
        requestAnalysis(getRequestKey());
    }

    private void requestAnalysis(String eventId) {
        // Starts from the shared public parameters and adds event_id on top.
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("event_id", eventId);
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, ApiUrls.BASKETBALL_ANALYSIS_API});
        // A fresh BasketballAnalyzeEntity is the parse target for the response, and the request
        // code 0 is echoed back to every callback.
        new HttpRequest(url, pageName, params, new BasketballAnalyzeEntity(), 0).build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(okhttp3.Response response, int requestCode) {
                // The loading indicator and the loading-state empty view are shown before the
                // response arrives.
                showLoading();
                showLoadingEmpty();
            }

            @Override
            public void onSuccess(IEntity response, int requestCode) {
                BasketballAnalyzeEntity entity = (BasketballAnalyzeEntity) response;
                if (entity != null) {
                    // errno 0 is the only case that feeds data to the list; any other code shows
                    // the server message, falling back to request_error.
                    if (entity.getErrno() == 0) {
                        setData(entity.getData());
                    } else {
                        AppUtils.showToastWithResFallback(entity.getErrmsg(), R.string.request_error);
                    }
                }
                // Runs on every success outcome, including a null entity or an error code, after
                // any setData call.
                showEmpty();
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception exception, int requestCode) {
                // Network failures show the error view only; the list data is left as it was.
                showNetworkError();
            }

            @Override
            public void onFinish(int requestCode) {
                // Clears the loading indicator that onBeforeRequest turned on.
                hideLoading();
            }
        });
    }
}
