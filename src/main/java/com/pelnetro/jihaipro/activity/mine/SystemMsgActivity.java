/*
 * Shows a paged list of system messages for the logged-in user. initData builds the list and the
 * refresh control, and the base class's requestData hook runs loadSystemMessages for currentPage.
 * Rows are added through onPageLoaded, and the page state is set from the server's page count
 * through updatePagingState. Tapping a row hands the message to PageRouter, which decides the
 * destination. With no session nothing is requested.
 */
package com.pelnetro.jihaipro.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.BasePagingFragmentActivity;
import com.pelnetro.jihaipro.adapter.SystemMsgAdapter;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.SystemMsgEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.pelnetro.jihaipro.utils.PageRouter;
import com.pelnetro.jihaipro.utils.ResUtils;
import com.pelnetro.jihaipro.view.LoadMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import okhttp3.Response;
import okhttp3.Call;

/**
 * 系统消息
 * @see SystemMsgAdapter
 * @see SystemMsgEntity
 */
public class SystemMsgActivity extends BasePagingFragmentActivity<SystemMsgAdapter, SystemMsgEntity.SystemMsgItem> {

    @Override
    protected int getEmptyImageRes() {
        // Supplies the drawable that the base empty view shows for this list.
        return R.drawable.message_empty;
    }

    @Override
    protected void initViews() { }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentViewWithArgs(R.layout.load_more_list_with_head, ResUtils.getStringRes(R.string.system_msg), null);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh goes through refreshFirstPage, which here only delegates to the
                // base class.
                refreshFirstPage();
            }
        });
        listView = (LoadMoreListView) findViewById(R.id.listview);
        // The adapter starts with no data; rows arrive only through onPageLoaded.
        adapter = new SystemMsgAdapter(null);
        listView.setAdapter(adapter);
        initEmptyView();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position with no item returns null and is ignored, so nothing is routed.
                SystemMsgEntity.SystemMsgItem systemMsgItem = adapter.getItem(position);
                if (systemMsgItem != null) {
                    PageRouter.jumpBySystemMsg(SystemMsgActivity.this, systemMsgItem);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_left:
                finish();
                break;
        }
    }

    @Override
    public void refreshFirstPage() {
        super.refreshFirstPage();
    }

    @Override
    protected void requestData() {
        loadSystemMessages();
    }

    private void loadSystemMessages() {
        // Without a session the method returns silently. There is no login prompt, so the list
        // stays empty.
        if (!UserSession.isLoggedIn()) {
            return;
        }

        SystemMsgEntity requestEntity = new SystemMsgEntity();
        HashMap<String, String> params = SystemMsgEntity.getParamMap(currentPage);
        // The page and limit keys are written after getParamMap, so these values replace any
        // same-named entries. Each request asks for 20 records.
        params.put("page", "" + currentPage);
        params.put("limit", "20");

        String url = ApiUrls.joinStrings(ApiUrls.COMMENT_HOST, "/user/getSystemList");
        new HttpRequest(url, pageName, params, requestEntity, 0).build()
                .execute(new EntityResponseHandler() {
                    @Override
                    public void onBeforeRequest(Response response, int requestCode) {
                        // The full-screen loader is shown only for the first page. Its text is
                        // left as it is, and the empty text is changed only after a success.
                        if (currentPage == FIRST_PAGE) {
                            showLoading();
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e, int requestCode) {
                        if (currentPage == FIRST_PAGE) {
                            NetworkUtils.showEmptyOrErrorText(emptyText);
                        }
                    }

                    @Override
                    public void onSuccess(IEntity entity, int requestCode) {
                        SystemMsgEntity systemMsgEntity = (SystemMsgEntity) entity;
                        // The error message is read before the errno check so the else branch can
                        // fall back to the generic request error when the message is empty.
                        String errorMsg = systemMsgEntity.getErrmsg();
                        // Rows are added only when errno is 0; any other errno shows a toast and
                        // adds nothing.
                        if (systemMsgEntity.getErrno() == 0) {
                            SystemMsgEntity.SystemMsg systemMsg = systemMsgEntity.getData();
                            onPageLoaded(systemMsg.getRecord());
                        } else {
                            ResUtils.showToast(TextUtils.isEmpty(errorMsg) ? getString(R.string.request_error) : errorMsg);
                        }
                        // Whenever data is present, whatever the errno, the current page and the
                        // server-reported page count are handed to the base paging state.
                        if (systemMsgEntity.getData() != null) {
                            updatePagingState(currentPage, systemMsgEntity.getData().getPageCount());
                        }

                        if (currentPage == FIRST_PAGE) {
                            // After any first-page success the empty view shows the system-message
                            // empty text, so a user with no messages sees that message.
                            setEmptyTextRes(R.string.system_message_empty);
                        }
                    }

                    @Override
                    public void onFinish(int requestCode) {
                        // Hides the first-page loader after both success and failure, matching the
                        // showLoading call in onBeforeRequest.
                        if (currentPage == FIRST_PAGE) {
                            hideLoading();
                        }
                    }
                });
    }

    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, SystemMsgActivity.class);
        // CLEAR_TOP plus SINGLE_TOP reuse an existing instance in the task instead of stacking a
        // new one, and an analytics event is logged after the start call.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        MobclickAgent.onEvent(activity, "usr_my_speak");
    }

}
