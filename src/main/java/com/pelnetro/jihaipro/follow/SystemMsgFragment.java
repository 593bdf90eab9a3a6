/*
 * Shows the logged-in user's system messages as a paged list fetched from the COMMENT_HOST
 * /user/getSystemList endpoint. requestData always calls loadSystemMessages, which returns without
 * a request when no user is logged in. The request's callbacks change the loading indicator and
 * empty text only while currentPage equals FIRST_PAGE; later pages only add items and update
 * paging. Tapping a row hands the whole message item to PageRouter.jumpBySystemMsg.
 */
package com.pelnetro.jihaipro.follow;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.adapter.SystemMsgAdapter;
import com.pelnetro.jihaipro.base.BaseListFragment2;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.SystemMsgEntity;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.pelnetro.jihaipro.utils.PageRouter;
import com.pelnetro.jihaipro.view.LoadMoreListView;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @Description 系统消息
 */

public class SystemMsgFragment extends BaseListFragment2<SystemMsgAdapter, SystemMsgEntity.SystemMsgItem> {


    /**
     * The arguments bundle is empty; this fragment reads no arguments.
     */
    public static SystemMsgFragment newInstance() {

        Bundle args = new Bundle();
        SystemMsgFragment fragment = new SystemMsgFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void init() {

    }

    @Override
    protected int getEmptyImageRes() {
        return R.drawable.empty_default;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View containerView = inflateView(R.layout.load_more_list, inflater, container, null, null, null);
        refreshLayout = (SwipeRefreshLayout) containerView.findViewById(R.id.refresh);
        listView = (LoadMoreListView) containerView.findViewById(R.id.listview);
        bindEmptyView(containerView);

        // The adapter starts with no data, and no header is added, so click positions index the
        // adapter directly.
        adapter = new SystemMsgAdapter(null);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SystemMsgEntity.SystemMsgItem systemMsgItem = adapter.getItem(position);
                if (systemMsgItem != null) {
                    // Rows whose item comes back null are ignored.
                    PageRouter.jumpBySystemMsg(getActivity(), systemMsgItem);
                }
            }
        });

        return containerView;
    }

    @Override
    protected void requestData() {
        loadSystemMessages();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     *      获取系统消息列表
     */
    private void loadSystemMessages() {
        // When logged out, nothing is requested and the loading indicator and empty text are left
        // unchanged.
        if (!UserSession.isLoggedIn()) {
            return;
        }

        SystemMsgEntity entity = new SystemMsgEntity();
        HashMap<String, String> params = SystemMsgEntity.getParamMap(currentPage);
        // page is written again from currentPage on top of getParamMap's map, with a fixed limit
        // of 20; for example, page 3 sends "3" and "20".
        params.put("page", currentPage + "");
        params.put("limit", "20");
        String requestUrl = ApiUrls.joinStrings(new String[]{ApiUrls.COMMENT_HOST, "/user/getSystemList"});
        HttpRequest createReq = new HttpRequest(requestUrl, pageName, params, entity, 0);
        createReq.build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(Response response, int httpRequestId) {
                if (currentPage == FIRST_PAGE) {
                    showLoading();
                    setEmptyText(R.string.empty_load);
                }
            }

            @Override
            public void onFailure(Call call, Exception e, int httpRequestId) {
                if (currentPage == FIRST_PAGE) {
                    // On the first page, a failure hands emptyText3 to
                    // NetworkUtils.showEmptyOrErrorText.
                    NetworkUtils.showEmptyOrErrorText(emptyText3);
                }
            }

            @Override
            public void onSuccess(IEntity response, int requestId) {
                SystemMsgEntity systemMsgEntity = (SystemMsgEntity) response;
                String errMsg = systemMsgEntity.getErrmsg();
                // With errno 0, the data's records go to updateList; otherwise the server message
                // is shown as a toast, or the request_error string when that message is empty.
                if (systemMsgEntity.getErrno() == 0) {
                    SystemMsgEntity.SystemMsg systemMsg = systemMsgEntity.getData();
                    updateList(systemMsg.getRecord());
                } else {
                    AppUtils.showToast(TextUtils.isEmpty(errMsg) ? getString(R.string.request_error) : errMsg);
                }
                // Page state comes from pageCount whenever data is present, whatever the errno
                // was.
                if (systemMsgEntity.getData() != null) {
                    updatePageState(currentPage, systemMsgEntity.getData().getPageCount());
                }
                // On the first page, the loading text set in onBeforeRequest is replaced by the
                // empty text.
                if (currentPage == FIRST_PAGE) {
                    setEmptyText(R.string.empty);
                }
            }

            @Override
            public void onFinish(int httpRequestId) {
                if (currentPage == FIRST_PAGE) {
                    hideLoading();
                }
            }
        });
    }
}
