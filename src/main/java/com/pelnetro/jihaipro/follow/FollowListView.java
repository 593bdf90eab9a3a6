package com.pelnetro.jihaipro.follow;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;

import com.pelnetro.jihaipro.entity.json.PersonalInfoEntity;

/**
 * 关注列表视图
 */

public interface FollowListView {

    /**
     * 当前Fragment。
     */
    Fragment getFragment();

    /**
     * 视图是否绑定上下文。
     *
     * @return 是否已经绑定上下文。
     */
    boolean isAttached();

    /**
     * 设置刷新状态。
     *
     * @param refreshing 是否正在加载数据。
     */
    void setRefreshing(boolean refreshing);

    /**
     * 从第一页重新加载数据。
     */
    void reloadFirstPage();

    /**
     * 重新加载数据。
     */
    void reloadOnShow();

    /**
     * 显示用户信息。
     *
     * @param personalBean 用户信息
     */
    void showPersonalInfo(PersonalInfoEntity.PersonalBean personalBean);

    /**
     * 设置所显示用户的id，请求数据前调用。
     *
     * @param userId 用户id。
     */
    void setUserId(String userId);

    /**
     * 设置下拉刷新布局。
     *
     * @param refreshLayout 下拉刷新布局。
     */
    void setRefreshLayout(SwipeRefreshLayout refreshLayout);
}
