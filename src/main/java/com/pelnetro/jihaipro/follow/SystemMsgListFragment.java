/*
 * Shows the logged-in user's system messages as a paged list, and tapping a row opens a target
 * page. requestData calls loadSystemMessages, which returns at once when no one is logged in.
 * Otherwise it posts the current page with a limit of 20. The response adds records to the list,
 * sets paging from the page count and switches the empty-view text. Only first-page loads show the
 * loading state or the error text.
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
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.adapter.SystemMsgAdapter;
import com.pelnetro.jihaipro.base.BaseListFragment2;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.SystemMsgEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.pelnetro.jihaipro.utils.PageRouter;
import com.pelnetro.jihaipro.view.LoadMoreListView;

import java.util.HashMap;

import okhttp3.Response;
import okhttp3.Call;

/**
 * 系统消息Fragment
 */
public class SystemMsgListFragment extends BaseListFragment2<SystemMsgAdapter,SystemMsgEntity.SystemMsgItem> {



    public static SystemMsgListFragment newInstance() {
        SystemMsgListFragment fragment = new SystemMsgListFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }



    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the shared load-more list layout; no header view is added to the list here.
        View view = inflateView(R.layout.load_more_list, inflater, container, null, null, null);
        refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.refresh);
        listView = (LoadMoreListView)view.findViewById(R.id.listview);
        bindEmptyView(view);
        adapter = new SystemMsgAdapter(null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position goes straight to the adapter, and a null item is ignored.
                // PageRouter.jumpBySystemMsg receives the whole item to choose the destination.
                SystemMsgEntity.SystemMsgItem item = adapter.getItem(position);
                if (item != null){
                    PageRouter.jumpBySystemMsg(getActivity(),item);
                }
            }
        });
        return view;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void requestData() {
        loadSystemMessages();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    /**
     * 获取系统消息
     */
    private void loadSystemMessages() {
        // With no login no request is made, so the loading state and empty text stay as they are.
        if (!UserSession.isLoggedIn()) return;
        SystemMsgEntity systemMsgEntity = new SystemMsgEntity();
        HashMap<String, String> paramsMap = SystemMsgEntity.getParamMap(currentPage);
        // These puts come after getParamMap, so for the keys page and limit these values are the
        // ones sent.
        paramsMap.put("page", "" + currentPage);
        paramsMap.put("limit", "20");
        String url = ApiUrls.joinStrings(ApiUrls.NEWS_HOST, "/hao/messages/app-get-list");
        HttpRequest httpRequest = new HttpRequest(url, pageName, paramsMap, systemMsgEntity, 0);
        httpRequest.build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(Response response, int requestCode) {
                if (currentPage == FIRST_PAGE) {
                    showLoading();
                    setEmptyText(R.string.empty_load);
                }
            }

            @Override
            public void onFailure(Call call, Exception exception, int requestCode) {
                if (currentPage == FIRST_PAGE) NetworkUtils.showEmptyOrErrorText(emptyText3);
            }

            @Override
            public void onSuccess(IEntity entity, int requestCode) {
                SystemMsgEntity systemMsgEntity = (SystemMsgEntity) entity;
                String errmsg = systemMsgEntity.getErrmsg();
                // A non-zero errno adds no rows and shows a toast with the server message, or the
                // generic request error when that message is empty.
                if (systemMsgEntity.getErrno() == 0) {
                    SystemMsgEntity.SystemMsg systemMsg = systemMsgEntity.getData();
                    updateList(systemMsg.getRecord());
                } else {
                    AppUtils.showToast(TextUtils.isEmpty(errmsg) ? getString(R.string.request_error) : errmsg);
                }
                if (systemMsgEntity.getData() != null) {
                    // Paging takes the local currentPage and only the page count from the
                    // response.
                    updatePageState(currentPage, systemMsgEntity.getData().getPageCount());
                }
                if (currentPage == FIRST_PAGE) {
                    // After a first-page response the empty text changes from the loading message
                    // to the empty message.
                    setEmptyText(R.string.empty);
                }
            }

            @Override
            public void onFinish(int requestCode) {
                if (currentPage == FIRST_PAGE) {
                    hideLoading();
                }
            }

        });
    }

    @Override
    protected int getEmptyImageRes() {
        return R.drawable.empty_default;
    }
}
