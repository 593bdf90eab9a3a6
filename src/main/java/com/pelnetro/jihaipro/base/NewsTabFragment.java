/*
 * Builds the news tab: a tab strip over a ViewPager with one page per plate fetched from the
 * server. loadData calls requestPlates, whose handler shows the loading, error, empty or content
 * state. On success, showPlates builds the pager, selects the default plate and then any plate
 * asked for earlier. plates stays null until that success, and the null makes onEmptyClick and
 * reloadOnShow retry the request and makes selectPlate store its request in pendingPlateId and
 * pendingPlateType.
 */
package com.pelnetro.jihaipro.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.find.RecommendBigStarActivity;
import com.pelnetro.jihaipro.activity.news.AuthorSearchActivity;
import com.pelnetro.jihaipro.adapter.pager.TitledPagerAdapter;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.NewsCategoryEntity;
import com.pelnetro.jihaipro.fragment.NewsBelleFragment;
import com.pelnetro.jihaipro.fragment.NewsColumnFragment;
import com.pelnetro.jihaipro.fragment.NewsJokeFragment;
import com.pelnetro.jihaipro.fragment.news.NewsFeedFragment;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.NewsListUtils;
import com.pelnetro.jihaipro.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 首页资讯tab：板块栏 + 各板块列表
 */
public class NewsTabFragment extends BaseFragment {

    /**
     * These keys are written by newInstance and read back in init as the pending selection.
     */
    private static final String ARG_PLATE_ID = "plate_id";
    private static final String ARG_PLATE_TYPE = "plate_type";
    /** 段子、美女板块的id（与评论的board一致） */
    private static final String PLATE_JOKE = "duanzi";
    private static final String PLATE_BELLE = "meinv";

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private TitledPagerAdapter pagerAdapter;
    /** 板块列表，请求成功后才有 */
    private List<NewsCategoryEntity.NewsCategoryItem> plates;
    /** 板块到达前要选中的板块 */
    private String pendingPlateId;
    /**
     * 0 means no type was requested; showPlates applies the pending selection only when the id is
     * non-empty or the type is above 0.
     */
    private int pendingPlateType;

    public static NewsTabFragment newInstance(String plateId, int plateType) {
        NewsTabFragment fragment = new NewsTabFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PLATE_ID, plateId);
        args.putInt(ARG_PLATE_TYPE, plateType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void init() {
        Bundle args = getArguments();
        if (args != null) {
            // The values are only stored here, because plates are not loaded yet; showPlates
            // applies them.
            pendingPlateId = args.getString(ARG_PLATE_ID);
            pendingPlateType = args.getInt(ARG_PLATE_TYPE);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_tab, container, false);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tab_strip);
        viewPager = (ViewPager) view.findViewById(R.id.tab_pager);
        view.findViewById(R.id.tv_search).setOnClickListener(this);
        // 板块列表在不可见时创建的不会加载，切换到它时由reloadOnShow补加载；还没创建的会在创建时自行加载
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                BaseFragment fragment = (BaseFragment) pagerAdapter.getItem(position);
                if (fragment.getView() != null) {
                    fragment.reloadOnShow();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        bindEmptyView(view);
        return view;
    }

    /** 空界面之外的内容视图（板块栏和列表） */
    @Override
    protected int getContentViewId() {
        return R.id.linear_content;
    }

    @Override
    protected void loadData() {
        requestPlates();
        // 推荐作者弹窗：每次关闭计数加一，关注后计数置为FOLLOWED_FLAG；计数未到FOLLOWED_FLAG时弹出
        if (AppPreferences.getHintAuthorRecommendPopupCount() < RecommendBigStarActivity.FOLLOWED_FLAG) {
            RecommendBigStarActivity.start(this);
        }
    }

    @Override
    protected void onEmptyClick() {
        // Once plates are loaded, a click on the empty view does nothing.
        if (plates == null) {
            requestPlates();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search) {
            AuthorSearchActivity.start(getActivity());
        }
    }

    @Override
    public void reloadOnShow() {
        // Before any successful load, showing this tab retries the plate request instead of
        // forwarding to a page.
        if (plates == null) {
            requestPlates();
            return;
        }
        BaseFragment current = getCurrentFragment();
        if (current != null) {
            current.reloadOnShow();
        }
    }

    /**
     * 选中板块：按板块id，id为空时按板块类型。板块还没加载时先记下，加载后再选。
     */
    public void selectPlate(String plateId, int plateType) {
        // viewPager is null before createView; in both cases the request waits for showPlates, and
        // a later call overwrites an earlier pending one.
        if (plates == null || viewPager == null) {
            pendingPlateId = plateId;
            pendingPlateType = plateType;
            return;
        }
        int index = findPlate(plateId, plateType);
        // An unknown id or type leaves the current page unchanged.
        if (index >= 0) {
            viewPager.setCurrentItem(index);
        }
    }

    private int findPlate(String plateId, int plateType) {
        for (int i = 0; i < plates.size(); i++) {
            NewsCategoryEntity.NewsCategoryItem plate = plates.get(i);
            // A non-empty id matches ids only; an empty or null id matches view_type. For example,
            // findPlate(null, 2) returns the index of the first plate whose view type is 2, or -1.
            if (!TextUtils.isEmpty(plateId) ? plateId.equals(plate.getId()) : plate.getView_type() == plateType) {
                return i;
            }
        }
        return -1;
    }

    private BaseFragment getCurrentFragment() {
        // Returns null before the adapter exists or when it has no pages.
        if (pagerAdapter == null || viewPager == null || pagerAdapter.getCount() == 0) {
            return null;
        }
        return (BaseFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
    }

    private void requestPlates() {
        // The loading state is set before the request, and each callback branch replaces it.
        showLoadingState();
        String url = ApiUrls.joinStrings(ApiUrls.NEWS_HOST, ApiUrls.PLATE_API);
        new HttpRequest(url, pageName, BaseEntity.createPublicParams(), new NewsCategoryEntity(), 0).build().execute(new EntityResponseHandler() {
            @Override
            public void onSuccess(IEntity entity, int requestCode) {
                NewsCategoryEntity categoryEntity = (NewsCategoryEntity) entity;
                // A null entity or a network failure shows the error state. A non-zero errno also
                // shows a toast with the server message or the fallback string. A missing or empty
                // list shows the empty state.
                if (categoryEntity == null) {
                    showErrorState();
                } else if (categoryEntity.getErrno() != 0) {
                    showErrorState();
                    AppUtils.showToastOrRes(categoryEntity.getErrmsg(), R.string.request_error);
                } else if (categoryEntity.getData() == null || categoryEntity.getData().isEmpty()) {
                    showEmptyState();
                } else {
                    showPlates(categoryEntity.getData());
                }
            }

            @Override
            public void onFailure(Call call, Exception e, int requestCode) {
                showErrorState();
            }
        });
    }

    private void showPlates(List<NewsCategoryEntity.NewsCategoryItem> list) {
        // A response that arrives after the fragment has left its activity is dropped, because
        // building the pager needs the child fragment manager. plates then stays null, so a later
        // show retries.
        if (getActivity() == null) {
            return;
        }
        // Set first, because from here on plates is non-null, and selectPlate below relies on
        // that.
        plates = list;
        List<Fragment> fragments = new ArrayList<Fragment>();
        String[] titles = new String[list.size()];
        int defaultIndex = 0;
        for (int i = 0; i < list.size(); i++) {
            NewsCategoryEntity.NewsCategoryItem plate = list.get(i);
            fragments.add(createPlateFragment(plate));
            titles[i] = plate.getName();
            // If several plates are marked default the last one wins; if none is marked, page 0 is
            // used.
            if (plate.getIs_default() == 1) {
                defaultIndex = i;
            }
        }
        // Each successful load builds a new adapter over the fragment list created above.
        pagerAdapter = new TitledPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // The default is selected before the pending selection so that the pending one can
        // override it: default index 0 with a pending type found at index 2 ends on page 2.
        viewPager.setCurrentItem(defaultIndex);
        showContentState();
        if (!TextUtils.isEmpty(pendingPlateId) || pendingPlateType > 0) {
            selectPlate(pendingPlateId, pendingPlateType);
        }
        // The pending selection is cleared whether or not it matched.
        pendingPlateId = null;
        pendingPlateType = 0;
    }

    /** 段子、美女、专栏各有自己的列表，其余板块都是资讯流 */
    private Fragment createPlateFragment(NewsCategoryEntity.NewsCategoryItem plate) {
        // Each flag is on only when its value is 1.
        boolean showBanner = plate.getShow_banner() == 1;
        boolean showGrid = plate.getShow_tofu() == 1;
        if (PLATE_JOKE.equals(plate.getId())) {
            return NewsJokeFragment.newInstance(plate.getId(), plate.getName(), plate.getView_type(), showBanner, showGrid);
        } else if (PLATE_BELLE.equals(plate.getId())) {
            return NewsBelleFragment.newInstance(plate.getId(), plate.getName(), plate.getView_type(), showBanner, showGrid);
        } else if (plate.getView_type() == NewsListUtils.NewsCategoryType.CATEGORY_FOURTH) {
            return NewsColumnFragment.newInstance();
        }
        // Every other plate, including unknown ids and types, becomes a news feed.
        return NewsFeedFragment.newInstance(plate.getId(), plate.getName(), plate.getView_type(), showBanner, showGrid);
    }
}
