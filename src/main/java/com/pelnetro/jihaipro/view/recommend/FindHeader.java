/*
 * Assembles the recommend page header from separate module views that all share its root as
 * container. bindIndex fills the carousel, grid, jihaiNum and advertisement modules from one index
 * payload. setBroadcasts and setDisclose fill two others, and loadData makes the ranking and
 * handpick modules fetch their own data. The remaining public methods forward carousel, broadcast,
 * refresh-layout and release calls to the module that owns them, skipping modules that were not
 * created.
 */
package com.pelnetro.jihaipro.view.recommend;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.entity.json.FindBroadcastEntity;
import com.pelnetro.jihaipro.entity.json.FindIndexEntity;
import com.pelnetro.jihaipro.entity.json.FindMatchDiscloseEntity;
import com.pelnetro.jihaipro.entity.json.JumpListEntity;
import com.pelnetro.jihaipro.utils.StringUtils;

import java.util.List;

/**
 * 推荐页头部View
 */
public class FindHeader extends BaseBannerView {

    /** 轮播图View*/
    private NewsBannerView carouselView;
    /** 推荐菜单View*/
    private RecommendGridView tofuView;
    /** 最新播报View*/
    private FindBroadcastView broadcastView;
    /** 数据精选View*/
    private FindDataHandpickView dataHandpickView;
    /** 默认榜单*/
    private FindTopUserView defaultListView;
    /** 竞彩榜*/
    private FindTopUserView jcView;
    /** jihaiNum 模块*/
    private AuthorBannerView jihaiNumView;
    /** 大小球榜*/
    private FindTopUserView dxqView;
    /** 让球胜负榜*/
    private FindTopUserView rqsfView;
    /** 比赛爆料*/
    private FindMatchDiscloseView discloseView;
    /** 广告位*/
    private AdvertisementView advertisementView;

    public FindHeader(Activity activity, ViewGroup container) {
        super(activity, container);
    }

    @Override
    protected void initViews(View view) {
        // All modules share this header's root as their container.
        final Activity activity = getActivity();
        // The inflated root must be a ViewGroup, otherwise this cast throws.
        ViewGroup container = (ViewGroup) view;
        carouselView = new NewsBannerView(activity, container);
        tofuView = new RecommendGridView(activity, container);
        // The broadcast module exists only when MatchListConfig.isH5() is true. Otherwise
        // setBroadcasts, startBroadcast and stopBroadcast do nothing.
        if (MatchListConfig.isH5()) {
            broadcastView = new FindBroadcastView(activity, container);
        }
        dataHandpickView = new FindDataHandpickView(activity, container);
        // The third argument selects which ranking a FindTopUserView shows: null for the default
        // list, and "jc", "rqsf" or "dxq" for the others.
        defaultListView = new FindTopUserView(activity, container, null);
        jihaiNumView = new AuthorBannerView(activity, container);
        jcView = new FindTopUserView(activity, container, "jc");
        advertisementView = new AdvertisementView(activity, container);
        rqsfView = new FindTopUserView(activity, container, "rqsf");
        discloseView = new FindMatchDiscloseView(activity, container);
        dxqView = new FindTopUserView(activity, container, "dxq");
    }

    @Override
    protected void bindData(Object data) {
        // Any object other than a FindIndexItem makes the cast throw. A null passes through to
        // bindIndex, which ignores it.
        bindIndex((FindIndexEntity.FindIndexItem) data);
    }

    /**
     * 渲染 index 数据
     */
    public void bindIndex(FindIndexEntity.FindIndexItem findIndexItem) {
        // A null item leaves every module as it was.
        if (findIndexItem == null) {
            return;
        }

        if (carouselView != null) {
            // The carousel and grid receive the payload's lists exactly as returned, null
            // included.
            carouselView.setData(findIndexItem.getCarousel());
        }
        if (tofuView != null) {
            tofuView.setData(findIndexItem.getTofu());
        }

        // jcView's spacing is hidden only for a positive jihaiNum, and it stays visible when
        // jihaiNumView is missing. jcView is always created in initViews, so it is not
        // null-checked.
        int jihaiNum = StringUtils.parseIntOrZero(findIndexItem.getJihaiNum());
        if (jihaiNumView != null) {
            if (jihaiNum > 0) {
                jcView.setSpacingVisibility(View.GONE);
            } else {
                jcView.setSpacingVisibility(View.VISIBLE);
            }
            // jihaiNumView receives the parsed number even when it is 0.
            jihaiNumView.setData(jihaiNum);
        } else {
            jcView.setSpacingVisibility(View.VISIBLE);
        }

        if (advertisementView != null) {
            // dxqView's spacing is hidden only when the advertisement list has at least one entry.
            // A null or empty list keeps it visible.
            List<JumpListEntity.JumpItem> list = findIndexItem.getAdvertisement();
            // The list is handed over even when it is null or empty.
            advertisementView.setData(list);
            if (list != null && list.size() > 0) {
                dxqView.setSpacingVisibility(View.GONE);
            } else {
                dxqView.setSpacingVisibility(View.VISIBLE);
            }
        } else {
            dxqView.setSpacingVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadData() {
        // Only these five modules fetch their own data. The others are filled by bindIndex,
        // setBroadcasts and setDisclose.
        dataHandpickView.loadData();
        defaultListView.loadData();
        jcView.loadData();
        dxqView.loadData();
        rqsfView.loadData();
    }

    @Override
    public void release() {
        // Only the carousel is released here.
        if (carouselView != null) {
            carouselView.release();
        }
    }

    public void setBroadcasts(List<FindBroadcastEntity.FindBroadcastItem> items) {
        if (broadcastView != null) {
            broadcastView.setData(items);
        }
    }

    public void setDisclose(List<FindMatchDiscloseEntity.FindMatchDiscloseItem> list) {
        if (discloseView != null) {
            // discloseView is always created in initViews, so this check only matters if
            // setDisclose is called before that.
            discloseView.setData(list);
        }
    }

    /**
     * 绑定 swipe refresh 到 轮播 view
     */
    public void bindRefreshLayout(SwipeRefreshLayout refresh) {
        if (carouselView != null) {
            // The same SwipeRefreshLayout can also be passed to attachRefreshLayout for the
            // ranking lists.
            carouselView.bindSwipeRefresh(refresh);
        }
    }

    /**
     * 开始轮播
     */
    public void startCarousel() {
        if (carouselView != null) {
            carouselView.startAutoScroll();
        }
    }

    /**
     * 结束轮播
     */
    public void stopCarousel() {
        if (carouselView != null) {
            carouselView.stopAutoScroll();
        }
    }

    /**
     * banner 是否可见
     */
    public boolean isCarouselRunning() {
        // Returns false when there is no carousel.
        if (carouselView != null) {
            // Reports the banner's visibility from isBannerVisible, not whether startCarousel has
            // been called.
            return carouselView.isBannerVisible();
        }
        return false;
    }

    /**
     * 获取轮播 banner 高度
     */
    public int getCarouselPosition() {
        // Returns the banner height, or 0 without a carousel.
        if (carouselView != null) {
            return carouselView.getBannerHeight();
        }
        return 0;
    }

    /**
     * 开始播报轮播
     */
    public void startBroadcast() {
        if (broadcastView != null) {
            broadcastView.startFlipping();
        }
    }

    /**
     * 停止播报
     */
    public void stopBroadcast() {
        if (broadcastView != null) {
            broadcastView.stopFlipping();
        }
    }

    /**
     * 给推荐页 下拉列表添加 下拉刷新
     */
    public void attachRefreshLayout(SwipeRefreshLayout refresh) {
        // Only the four top-user lists get the refresh layout. The carousel gets it through
        // bindRefreshLayout.
        defaultListView.setRefreshLayout(refresh);
        // All four ranking lists share the one refresh layout instance.
        jcView.setRefreshLayout(refresh);
        dxqView.setRefreshLayout(refresh);
        rqsfView.setRefreshLayout(refresh);
    }

    /**
     * 刷新数据精选
     */
    public void refreshHandpick() {
        // Reloads only the handpick module, not the other lists.
        if (dataHandpickView != null) {
            dataHandpickView.loadData();
        }
    }

    /**
     * 推荐页列表的header
     */
    public View getHeaderView() {
        return getContentView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_default_header_layout;
    }
}
