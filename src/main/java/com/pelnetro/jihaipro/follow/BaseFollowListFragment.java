/*
 * Abstract list screen shared by the followed-team and followed-user fragments. createView
 * registers the fragment on the event bus, builds a pull-to-refresh load-more list with one
 * non-selectable divider header, asks the subclass for its adapter, then calls setupViews so
 * subclasses can attach listeners to that adapter. Pages are fetched through the abstract loadPage
 * with currentPage and the uid set by setUid, from requestData or reloadOnShow. confirmUnfollow
 * shows a reused dialog whose confirm button routes to unfollow, and onDestroy unregisters from
 * the event bus.
 */
package com.pelnetro.jihaipro.follow;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.adapter.BaseDataAdapter;
import com.pelnetro.jihaipro.dialog.CommonDialog;
import com.pelnetro.jihaipro.model.EventBusUtil;
import com.pelnetro.jihaipro.base.BaseListFragment2;
import com.pelnetro.jihaipro.view.LoadMoreListView;

/**
 * 关注基类
 */
public abstract class BaseFollowListFragment<T extends BaseDataAdapter<S>, S> extends BaseListFragment2<T, S> {

    /**
     * Created on the first confirmUnfollow and reused after that; its title and message are set
     * only at creation.
     */
    protected CommonDialog unfollowDialog;
    /**
     * Id of the user whose list is shown, set by setUid and passed to both loadPage calls here;
     * subclasses compare it with the logged-in id.
     */
    protected String uid;

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void init() {

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so @Subscribe methods in subclasses get
        // events between these two points.
        EventBusUtil.registerIfAbsent(this);
        View view = inflateView(R.layout.load_more_list, inflater, container, null, null, null);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        listView = (LoadMoreListView) view.findViewById(R.id.listview);
        bindEmptyView(view);
        /*************初始化列表开始*************/
        View v = View.inflate(getContext(), R.layout.item_top_divider_layout, null);
        // Added before setAdapter, which older ListView versions require; because the header
        // counts as a row, subclasses subtract getHeaderViewsCount from row-click positions.
        listView.addHeaderView(v, null, false);
        adapter = createAdapter();
        listView.setAdapter(adapter);
        /*************初始化列表结束*************/

        setupViews(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    protected int getEmptyImageRes() {
        return R.drawable.empty_default;
    }

    /**
     * 加载某个用户指定页的关注列表
     *
     * @param page 请求页数
     * @param uid  用户id
     */
    protected abstract void loadPage(int page, String uid);

    /**
     * 根据具体的关注类型 创建Adapter
     */
    protected abstract T createAdapter();

    protected void setupViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    }

    @Override
    protected void requestData() {
        // Skips the request while isUserVisible() returns false.
        if (isUserVisible()) {
            loadPage(currentPage, uid);
        }
    }

    @Override
    public void reloadOnShow() {
        Activity activity = getActivity();
        // A detached fragment has no activity, so nothing is loaded.
        if (activity == null) {
            return;
        }

        if (isTabEnabled()) {
            loadPage(currentPage, uid);
        }
    }

    /**
     * 连接取消关注
     *
     * @param uid 用户id
     */
    protected void unfollow(final String uid, final int position) {

    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    protected void confirmUnfollow(final String uid, final int position) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (unfollowDialog == null) {
            unfollowDialog = CommonDialog.create(getActivity());
            unfollowDialog.setTitle(R.string.cancel_follow);
            unfollowDialog.setMessageRes(R.string.un_follow_hint);
        }
        // Both buttons are set on every call, not only at creation, so the listeners capture this
        // call's uid and position. If unfollow throws, the trace is printed and the dialog stays
        // open.
        unfollowDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    unfollow(uid, position);
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        unfollowDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                unfollowDialog.dismiss();
            }
        });
        unfollowDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregisterIfRegistered(this);
    }
}
