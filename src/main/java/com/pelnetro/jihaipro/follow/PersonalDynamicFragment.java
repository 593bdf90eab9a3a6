/*
 * Shows one user's activity feed on the personal page as a list fed by the "/common/home/dynamic"
 * endpoint. The host pushes the uid, a header-visibility flag and the personal info through the
 * FollowListView setters, and those only take effect at the next requestData. requestData applies
 * the header flag, hands the info to the adapter and, when the fragment is visible to the user,
 * fetches the current page. Items without topic info are dropped before the list and paging are
 * updated. A tapped item opens a native news screen or a web page, chosen by its board value. The
 * swipe refresh layout is injected by the host rather than found in this layout.
 */
package com.pelnetro.jihaipro.follow;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.find.NewsDetailActivity;
import com.pelnetro.jihaipro.adapter.DynamicAdapter;
import com.pelnetro.jihaipro.base.BaseListFragment2;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.DynamicEntity;
import com.pelnetro.jihaipro.entity.json.PersonalInfoEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DisplayUtils;
import com.pelnetro.jihaipro.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;
import okhttp3.Call;

/**
 * Description: 个人中心 动态界面
 */
public class PersonalDynamicFragment extends BaseListFragment2<DynamicAdapter, DynamicEntity.DynamicItem> implements FollowListView {
    /**
     * Set by setUserId. loadDynamic sends no request while it is null or empty.
     */
    private String userId;
    /**
     * Null until showPersonalInfo is called. While it is null, requestData stops after the header
     * step, so no feed request is sent before the host supplies it.
     */
    private PersonalInfoEntity.PersonalBean personalInfo;
    /**
     * Written by setRefreshing and applied to the header view on every requestData.
     */
    private boolean headerVisible;
    /**
     * Holds only the inner view of the header layout. Hiding it leaves the header row itself in
     * the list.
     */
    private View headerView;

    /**
     * Arguments are empty; the uid, header flag and personal info arrive later through
     * setUserId, setRefreshing and showPersonalInfo.
     */
    public static PersonalDynamicFragment newInstance() {
        Bundle args = new Bundle();
        PersonalDynamicFragment fragment = new PersonalDynamicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void init() {
        // Clears the base class's refreshEnabled flag. The layout used for the spinner comes from
        // the host through setRefreshLayout.
        refreshEnabled = false;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView =  inflateView(R.layout.person_dynamic_layout, inflater, container, null, null, null);
        listView = (LoadMoreListView) contentView.findViewById(R.id.listview);
        // This local is the whole header row added to the list. The field keeps the inner view
        // that setHeaderVisible toggles.
        View headerView = AppUtils.inflateViewWithParent(R.layout.view_personal_dynamic_header, null);
        this.headerView = headerView.findViewById(R.id.view_dynamic_header);
        // The header shifts list positions by getHeaderViewsCount(), which is why the click
        // handler subtracts it.
        listView.addHeaderView(headerView, null, false);
        bindEmptyView(contentView);

        // The adapter starts with no items. personalInfo may still be null here, so requestData
        // passes it again later.
        adapter = new DynamicAdapter(null, personalInfo);
        listView.setAdapter(adapter);

        View emptyView = contentView.findViewById(R.id.iv_empty_view);
        // The cast requires the empty view's parent in person_dynamic_layout to be a LinearLayout.
        // The 120dp margin pushes the image below the header area.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) emptyView.getLayoutParams();
        layoutParams.topMargin = DisplayUtils.dpToPx(120.0F);
        emptyView.setLayoutParams(layoutParams);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts a list position to an adapter index. With one header, tapping position
                // 1 reads adapter item 0.
                DynamicEntity.DynamicItem dynamicItem = adapter.getItem(position - listView.getHeaderViewsCount());
                if (dynamicItem != null) {
                    String topicType = dynamicItem.getBoard();
                    DynamicEntity.DynamicItem.DynamicInfoBean dynamicInfoBean = dynamicItem.getTopic_info();
                    // A click does nothing unless the item has both a board and topic_info.
                    if (!TextUtils.isEmpty(topicType) && dynamicInfoBean != null) {
                        // "news" opens the native detail by id. "meinv" and "duanzi" open a page
                        // URL built from board and id. Any other board is ignored.
                        if ("news".equals(topicType)) {
                            NewsDetailActivity.openDetailWithTitle(getActivity(), dynamicInfoBean.getId(), "");
                        } else if ("meinv".equals(topicType)) {
                            NewsDetailActivity.openUrl(getActivity(), ApiUrls.getExInfoPageUrl(topicType, dynamicInfoBean.getId()), "");
                        } else if ("duanzi".equals(topicType)) {
                            NewsDetailActivity.openUrl(getActivity(), ApiUrls.getExInfoPageUrl(topicType, dynamicInfoBean.getId()), "");
                        }
                    }
                }
            }
        });
        return contentView;
    }

    @Override
    protected void requestData() {
        // Runs before the null check, so the header flag is applied even while personal info is
        // missing.
        setHeaderVisible(headerVisible);
        if (personalInfo == null) {
            return;
        }
        if (adapter != null) {
            adapter.setPersonalInfo(personalInfo);
        }
        // Hidden fragments skip the network. reloadOnShow requests again once the user can see it.
        if (isUserVisible()) {
            loadDynamic(userId, currentPage);
        }
    }

    @Override
    public void reloadOnShow() {
        super.reloadOnShow();
        if (getActivity() == null) {
            return;
        }
        // The getActivity() check above keeps this from running while detached. The first page
        // reloads only if the tab is enabled and visible.
        if (isTabEnabled() && isUserVisible()) {
            refreshFirstPage();
        }
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void showLoading() {
        // Does nothing until the host has injected a layout, and skips it if the spinner is
        // already showing.
        if (refreshLayout == null || refreshLayout.isRefreshing()) {
            return;
        }
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void reloadFirstPage() {
        refreshFirstPage();
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void setRefreshing(boolean message) {
        // The flag controls the header's visibility, not the spinner. It is applied at the next
        // requestData.
        headerVisible = message;
    }

    @Override
    public void showPersonalInfo(PersonalInfoEntity.PersonalBean personalInfo) {
        // Only stores the info. The adapter receives it at the next requestData.
        this.personalInfo = personalInfo;
    }

    private void setHeaderVisible(boolean show) {
        // This is a no-op before createView has located the header.
        if (headerView == null) {
            return;
        }
        if (show) {
            headerView.setVisibility(View.VISIBLE);
        } else {
            headerView.setVisibility(View.GONE);
        }
    }
    /**
     * Always returns a new non-null list, which is empty for null or empty input. For example,
     * three items with one null topic_info give two items.
     */
    private List<DynamicEntity.DynamicItem> filterItems(List<DynamicEntity.DynamicItem> dynamicItems) {
        List<DynamicEntity.DynamicItem> newItems = new ArrayList<>();
        if (dynamicItems != null && dynamicItems.size() > 0) {
            for (DynamicEntity.DynamicItem item : dynamicItems) {
                if (item.getTopic_info() != null) {
                    newItems.add(item);
                }
            }
        }
        return newItems;
    }
    /**
     * 设置event接口请求参数,加载对应的列表数据.
     */
    private void loadDynamic(String uid, int page) {
        // Without a uid no request is made, so the list and the empty text stay as they are.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        DynamicEntity entity = new DynamicEntity();
        // Page parameters come from DynamicEntity.getParamMap, and the uid is added on top of
        // them.
        HashMap<String, String> params = DynamicEntity.getParamMap(page);
        params.put("uid", uid);
        //创建请求的URL
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.NEWS_HOST, "/common/home/dynamic"});
        //发送请求
        HttpRequest request = new HttpRequest(url, pageName, params, entity, 0);
        request.build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(Response response, int taskId) {
                // On the first page the loading text shows before the request is sent. A
                // failure clears it, and success replaces it with the empty text.
                if (isFirstPage()) {
                    setEmptyText(R.string.empty_load);
                }
            }

            @Override
            public void onFailure(Call call, Exception e, int taskId) {
                if (isFirstPage()) {
                    clearEmptyText();
                }
            }

            @Override
            public void onSuccess(IEntity entity, int taskId) {
                DynamicEntity dynamicEntity = (DynamicEntity) entity;
                if (dynamicEntity != null) {
                    // A non-zero errno skips the list and paging updates and reports errmsg along
                    // with the request_error string.
                    if (dynamicEntity.getErrno() == 0) {
                        DynamicEntity.DynamicList dynamicList = dynamicEntity.getData();
                        if (dynamicList != null) {
                            //更新内容到视图.
                            List<DynamicEntity.DynamicItem> dynamicItems = filterItems(dynamicList.getItems());
                            // The filtered list is passed even when filtering leaves it empty.
                            updateList(dynamicItems);
                            updatePaging(dynamicList.get_meta());
                        }
                    } else {
                        logInt(dynamicEntity.getErrmsg(), R.string.request_error);
                    }
                }
                // Runs even for a null entity or an error response, so the loading text never
                // stays on the first page.
                if (isFirstPage()) {
                    setEmptyText(R.string.empty);
                }
            }

            @Override
            public void onFinish(int taskId) {
                // Only first-page loads stop the host's spinner.
                if (isFirstPage()) {
                    hideLoading();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
