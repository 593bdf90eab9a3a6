/*
 * Shows one red packet's details: a header view loads the packet's own info, and below it a paged
 * list shows the records fetched from PASSPORT_HOST /RedPacket/getDetails. The base paging
 * activity calls requestData for each page; the first page also refreshes the header. The header
 * reports back through the RedPacketListener callbacks, which toggle loading, set the tips text
 * from the packet's status and mark the luck user's uid in the adapter. redPacketId is read from
 * the intent in initViews and is used by both the header and each page request.
 */
package com.pelnetro.jihaipro.activity.chatroom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BasePagingFragmentActivity;
import com.pelnetro.jihaipro.activity.BrowserActivity;
import com.pelnetro.jihaipro.adapter.RedPacketDetailAdapter;
import com.pelnetro.jihaipro.binding.LoadState;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.chatroom.ChatUserInfo;
import com.pelnetro.jihaipro.entity.chatroom.RedPacketGetListEntity;
import com.pelnetro.jihaipro.entity.chatroom.RedPacketInfoEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.view.LoadMoreListView;
import com.pelnetro.jihaipro.view.recommend.RedPacketDetailView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The base class supplies listView, refreshLayout, adapter, currentPage, pageName and the paging
 * helpers (isFirstPage, onPageLoaded, updatePagingState).
 */
public class RedPacketDetailActivity extends BasePagingFragmentActivity<RedPacketDetailAdapter, RedPacketGetListEntity
        .RedPacketGetItem> implements RedPacketDetailView.RedPacketListener {

    /**
     * Intent extra key under which start passes the packet id.
     */
    public static final String EXTRA_ID = "id";

    /**
     * Header added to the list. It loads the packet info itself and calls back into this activity.
     */
    private RedPacketDetailView headerView;

    /**
     * Message area above or near the list; hidden unless onRedPacketLoaded selects a tip.
     */
    private TextView tipsView;
    private String redPacketId;

    @Override
    protected void initViews() {
        // initData builds the header with this id, so initViews must run before initData, or the
        // header gets a null id.
        redPacketId = getIntent().getStringExtra(EXTRA_ID);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The right-hand title text appears only when MatchListConfig.isPayRecord() is true;
        // otherwise null is passed.
        setContentViewWithArgs(R.layout.activity_red_packet_detail, "星火红包", MatchListConfig
                .isPayRecord() ? "星火币明细" : null);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        listView = (LoadMoreListView) findViewById(R.id.listview);
        initEmptyView();
        headerView = new RedPacketDetailView(this, null, redPacketId);
        headerView.setListener(this);
        // Passing null data and false marks the header as not selectable. It is added before
        // setAdapter, which older ListView versions require.
        listView.addHeaderView(headerView.getContentView(), null, false);
        tipsView = (TextView) findViewById(R.id.tv_red_packet_tips);
        tipsView.setVisibility(View.GONE);
        // The load-more footer starts hidden; updateLoadMoreView shows it only while a page is
        // loading.
        listView.setLoadMoreVisibility(View.GONE);
        adapter = new RedPacketDetailAdapter(null);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fly_right:
                // Opens the H5 page at H5_HOST plus /page/new_my#step10 in BrowserActivity.
                String redPacketUrl = ApiUrls.joinStrings(new String[]{ApiUrls.H5_HOST, "/page/new_my#step10"});
                BrowserActivity.launch(this, redPacketUrl);
                MobclickAgent.onEvent(this, "chat_red_packet_detail_record");
                break;
            case R.id.lly_left:
                super.onBackPressed();
                break;
        }
    }

    /**
     * Refreshes the header only on the first page, such as on pull-to-refresh. Later pages just
     * fetch more records.
     */
    @Override
    protected void requestData() {
        if (isFirstPage()) {
            if (headerView != null) {
                headerView.refresh();
            }
        }
        loadRedPackets(redPacketId, currentPage);
    }

    @Override
    public void onRequestStarted() {
        showLoading();
    }

    @Override
    public void onRequestFinished() {
        hideLoading();
    }

    /**
     * Only the red_packet_info part of the data is used; a missing item leaves tips and list
     * unchanged.
     */
    @Override
    public void onRedPacketLoaded(RedPacketInfoEntity.RedPacketInfoData redPacketInfoData) {
        RedPacketInfoEntity.RedPacketInfoItem redPacketInfoItem = redPacketInfoData.getRed_packet_info();
        if (redPacketInfoItem == null) {
            return;
        }

        // Packets of type 2 skip the tips logic and keep whatever tips state they had, which is
        // hidden after initData.
        if (redPacketInfoItem.getType() != 2) {
            int status = redPacketInfoItem.getStatus();
            // Status 1 or 3 shows the overtime tip and -1 shows the back tip. Status 2, 0 and any
            // other value hide the tips.
            switch (status) {
                case 2:
                    if (tipsView != null) {
                        tipsView.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                case 3:
                    if (tipsView != null) {
                        tipsView.setVisibility(View.VISIBLE);
                        tipsView.setText(R.string.red_packet_detail_overtime_tips);
                    }
                    break;
                case -1:
                    if (tipsView != null) {
                        tipsView.setVisibility(View.VISIBLE);
                        tipsView.setText(R.string.red_packet_detail_back_tips);
                    }
                    break;
                case 0:
                default:
                    if (tipsView != null) {
                        tipsView.setVisibility(View.GONE);
                    }
                    break;
            }
        }

        // Passes the luck user's uid to the adapter and redraws, so rows can compare against that
        // uid.
        ChatUserInfo luckUserInfo = redPacketInfoItem.getLuck_user();
        if (luckUserInfo != null) {
            if (adapter != null) {
                adapter.setCurrentUid(luckUserInfo.getUid());
                adapter.notifyDataSetChanged();
            }
        }
        updateLoadMoreView();
    }

    @Override
    protected void onScrollIdle(AbsListView view, int scrollState) {
        super.onScrollIdle(view, scrollState);
        updateLoadMoreView();
    }

    /**
     * The footer shows only in START_LOAD or LOADING and is hidden in every other state. The list
     * itself is always made visible.
     */
    private void updateLoadMoreView() {
        if (listView == null) {
            return;
        }
        LoadState loadState = listView.getLoadMoreStatus();
        if (loadState == LoadState.START_LOAD || (loadState == LoadState.LOADING)) {
            listView.setLoadMoreVisibility(View.VISIBLE);
        } else {
            listView.setLoadMoreVisibility(View.GONE);
        }
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * Null data changes neither the rows nor the paging state.
     */
    private void bindListData(RedPacketGetListEntity.RedPacketGetListData redPacketGetListData) {
        if (redPacketGetListData == null) {
            return;
        }

        onPageLoaded(redPacketGetListData.getRecord());
        // Hands the server's current page and page count to the base class, which decides whether
        // more pages remain.
        updatePagingState(redPacketGetListData.getCur_page(), redPacketGetListData.getPage_count());
    }

    /**
     * Example: page 2 is sent as the string "2" under "page", with the packet id under "rp_id".
     */
    private void loadRedPackets(String redPacketId, int page) {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("rp_id", redPacketId);
        params.put("page", page + "");
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.PASSPORT_HOST, "/RedPacket/getDetails"});
        new HttpRequest(url, pageName, params, new RedPacketGetListEntity(), 0).build().execute(new EntityResponseHandler() {
            @Override
            public void onFinish(int urlType) {
                hideLoading();
                updateLoadMoreView();
            }

            @Override
            public void onFailure(Call call, Exception exception, int urlType) {
                // A failure resets the empty view only on the first page; a failed later page
                // leaves the loaded rows in place.
                if (isFirstPage()) {
                    resetEmptyView();
                }
            }

            @Override
            public void onBeforeRequest(Response response, int urlType) {
                // Only the first page shows the full loading overlay; later pages rely on the
                // load-more footer.
                if (isFirstPage()) {
                    showLoading();
                    setEmptyTextRes(R.string.empty_load);
                }
            }

            @Override
            public void onSuccess(IEntity responseEntity, int urlType) {
                RedPacketGetListEntity redPacketGetListEntity = (RedPacketGetListEntity) responseEntity;
                if (redPacketGetListEntity == null) {
                    return;
                }
                // A non-zero errno shows the server's errmsg, or request_error when errmsg is
                // unusable, and binds nothing.
                if (redPacketGetListEntity.getErrno() == 0) {
                    RedPacketGetListEntity.RedPacketGetListData data = redPacketGetListEntity.getData();
                    bindListData(data);
                } else {
                    AppUtils.showToastWithResFallback(redPacketGetListEntity.getErrmsg(), R.string.request_error);
                }
                // Runs after any non-null response, so the empty text moves from loading to empty
                // even when errno is non-zero.
                setEmptyTextRes(R.string.empty);
            }
        });
    }

    /**
     * 启动红包详情页
     */
    public static void start(Context context, String id) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, RedPacketDetailActivity.class);
        intent.putExtra(EXTRA_ID, id);
        // A non-Activity context, such as an application context, needs FLAG_ACTIVITY_NEW_TASK for
        // Android to start the activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // SINGLE_TOP reuses an instance already at the top of the task instead of stacking
        // another.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

}
