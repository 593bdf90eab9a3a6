/*
 * Model tab of the football analysis. It fetches from /match/data and feeds the reply to a
 * MatchAnalyzeAdapter through buildAnalysisItems. loadData takes the host activity's refresh
 * layout and then defers to the base class. refreshData sends the request only once the match id
 * and both team names are known. The response callbacks move the placeholder text between loading
 * and empty, and hide the loading indicator at the end. Request parameters are built by
 * MatchDetailAnalyzeBasicEntity.getParams from the match id.
 */
package com.pelnetro.jihaipro.match.detail;

import android.text.TextUtils;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.match.FootballDetailActivity;
import com.pelnetro.jihaipro.adapter.MatchAnalyzeAdapter;
import com.pelnetro.jihaipro.adapter.NormalExpandAdapter;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.MatchDetailAnalyzeBasicEntity;
import com.pelnetro.jihaipro.entity.json.MatchDetailAnalyzeDataEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.NetworkUtils;

/**
 * 模型
 */
public class MatchAnalyzeDataFragment extends BaseAnalyzeListFragment {

    @Override
    protected void loadData() {
        // The host must be a FootballDetailActivity, or this cast throws.
        FootballDetailActivity activity = (FootballDetailActivity) getActivity();
        if (activity != null) {
            swipeRefreshLayout = activity.getSwipeRefreshLayout();
        }
        super.loadData();
    }

    @Override
    public void refreshData() {
        // The request is skipped while the match id or either team name is still empty.
        if (matchInfo == null || TextUtils.isEmpty(matchInfo.getMatchId()) ||
                TextUtils.isEmpty(matchInfo.getHomeName()) || TextUtils.isEmpty(matchInfo.getAwayName())) {
            return;
        }
        MatchDetailAnalyzeDataEntity entity = new MatchDetailAnalyzeDataEntity();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, getApiPath()});
        new HttpRequest(url, pageName, MatchDetailAnalyzeBasicEntity.getParams(matchInfo.getMatchId()), entity, 0).build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(okhttp3.Response request, int requestCode) {
                showLoading();
                // The placeholder reads as loading until a reply arrives.
                if (emptyText != null) {
                    emptyText.setText(R.string.empty_load);
                }
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int requestCode) {
                if (emptyText != null) {
                    NetworkUtils.showEmptyOrErrorText(emptyText);
                }
            }

            @Override
            public void onSuccess(IEntity result, int requestCode) {
                //更新UI
                if (result == null) {
                    // A null result clears all rows and sets the empty text.
                    emptyText.setText(R.string.empty);
                    if (expandableAdapter != null) {
                        expandableAdapter.clearAll();
                        expandableAdapter.notifyDataSetChanged();
                    }
                    return;
                }
                MatchDetailAnalyzeDataEntity entity = (MatchDetailAnalyzeDataEntity) result;
                String errmsg = entity.getErrmsg();
                // With errno 0 the analysis items are rebuilt and all groups expanded. Any other
                // code toasts the server message, or a generic failure text when it is empty, and
                // keeps the current rows.
                if (entity.getErrno() == 0) {
                    if (expandableAdapter != null && expandableAdapter instanceof MatchAnalyzeAdapter) {
                        ((MatchAnalyzeAdapter)expandableAdapter).buildAnalysisItems(entity);
                        expandAllGroups();
                    }
                } else {
                    AppUtils.showToast(TextUtils.isEmpty(errmsg) ? "请求失败" : errmsg);
                }
                if (null != emptyText) {
                    emptyText.setText(R.string.empty);
                }
            }

            @Override
            public void onFinish(int requestCode) {
                hideLoading();
            }
        });
    }

    @Override
    protected NormalExpandAdapter createExpandAdapter(FootballDetailActivity.MatchDetailState state) {
        // The adapter is created with the match state it renders.
        MatchAnalyzeAdapter adapter = new MatchAnalyzeAdapter();
        adapter.setMatchInfo(state);
        return adapter;
    }

    protected String getApiPath() {
        // Endpoint path appended to DC_HOST in refreshData.
        return "/match/data";
    }
}
