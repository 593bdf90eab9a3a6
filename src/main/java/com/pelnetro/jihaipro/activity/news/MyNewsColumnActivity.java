/*
 * Shows the signed-in user's own media-account screen: a two-tab pager with their articles and
 * their account, plus a title action whose label and click behaviour depend on the cached user's
 * mp flag and mp_points. When points are negative, the cached hao info close_type also decides.
 * initData inflates the layout and calls setupTabs, which first refreshes the action label. If hao
 * info is not cached, requestApplyInfo fetches it, stores it in UserSession and runs
 * updateHelperText again. A click either opens the lazily built ArticleTypeSelector to publish or,
 * for close_type 1, posts an application for initial points.
 */
package com.pelnetro.jihaipro.activity.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.adapter.pager.TitledPagerAdapter;
import com.pelnetro.jihaipro.base.BaseFragment;
import com.pelnetro.jihaipro.basketball.adapter.ArticleTypeSelector;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.ArticleTypeEntity;
import com.pelnetro.jihaipro.entity.json.GetJiHaiHaoInfoEntity;
import com.pelnetro.jihaipro.entity.json.User;
import com.pelnetro.jihaipro.follow.PersonalAccountFragment;
import com.pelnetro.jihaipro.follow.PersonalArticleFragment;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.ResUtils;
import com.pelnetro.jihaipro.view.indicator.CommonNavigator;
import com.pelnetro.jihaipro.view.indicator.TabNavigatorAdapter;
import com.pelnetro.jihaipro.view.indicator.TabPagerIndicator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 我的资讯页面，包括做自媒体的文章和账户
 */
public class MyNewsColumnActivity extends BaseFragmentActivity {
    private TabPagerIndicator tabIndicator;
    private ViewPager viewPager;
    private TitledPagerAdapter pagerAdapter;
    /**
     * Built on the first publish click and reused for later clicks; its listener is cleared in
     * onDestroy.
     */
    private ArticleTypeSelector publisher;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Must run before the findViewById calls below, because the views only exist once this
        // layout is set as the content view.
        setContentViewWithArgs(R.layout.activity_my_news_column, "我的文章", null);
        tabIndicator = (TabPagerIndicator) findViewById(R.id.tab_indicator);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        // Needs both views found above, since it wires the indicator to the pager.
        setupTabs();
    }

    @Override
    protected void initViews() {

    }

    private void setupTabs() {
        // 更新帮助文字的状态
        updateHelperText();
        // The order of this list fixes the tab indices: 0 is articles and 1 is account, which
        // trackTabEvent and the titles array rely on.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(PersonalArticleFragment.newInstance(UserSession.getUid()));
        fragments.add(PersonalAccountFragment.newInstance());
        // Titles pair with the fragments by index, so both arrays must keep the same length and
        // order.
        String[] titles = {"文章", "账户"};
        pagerAdapter = new TitledPagerAdapter(getSupportFragmentManager(),
                fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count (2), so both fragments stay in memory when the user
        // switches tabs; refreshing on selection is left to reloadOnShow.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        // Passing false jumps to the articles tab without a scroll animation.
        viewPager.setCurrentItem(0, false);

        CommonNavigator navigator = new CommonNavigator(this, true);
        // Tab titles and clicks come from the same pager and adapter used above, so tabs and pages
        // stay in step.
        TabNavigatorAdapter navigatorAdapter = new TabNavigatorAdapter(viewPager, pagerAdapter);
        navigatorAdapter.setColors(ResUtils.getColorRes(R.color.text_hint_color),
                ResUtils.getColorRes(R.color.main_blue_color));
        navigator.setAdapter(navigatorAdapter);

        tabIndicator.setOnIndicatorChangeListener(new TabPagerIndicator.OnIndicatorChangeListener() {

            @Override
            public void onPageSelected(int index) {
                // The cast requires every fragment in the list to extend BaseFragment. A selected
                // page reloads and is then reported to analytics.
                if (pagerAdapter != null) {
                    ((BaseFragment) pagerAdapter.getItem(index)).reloadOnShow();
                    trackTabEvent(index);
                }
            }
        });
        tabIndicator.setNavigator(navigator);
        tabIndicator.setViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        // lly_left closes the screen. fly_right is the action whose label updateHelperText sets,
        // and the checks below mirror that method's branches.
        switch (v.getId()) {
            case R.id.lly_left:
                finish();
                break;
            case R.id.fly_right:
                // 开始编辑主页投稿页面，要先验证是否处于开启状态
                User user = UserSession.getInstance().getUser();
                // Only a cached user whose mp field is the string "1" can act; TextUtils.equals
                // also tolerates a null mp. Anyone else gets no response, which matches the empty
                // label.
                if (user == null ||
                        !TextUtils.equals("1", user.getMp())) {
                    return;
                }
                // Non-negative points allow publishing. With negative points only close_type 1 can
                // apply for points; any other close_type does nothing on click. This matches the
                // labels set in updateHelperText.
                if (user.getMp_points() >= 0) {
                    showPublishDialog();
                    MobclickAgent.onEvent(this, "mp_account_article_publish");
                } else {
                    GetJiHaiHaoInfoEntity.JiHaiHaoInfo haoInfo = UserSession.getInstance().getHaoInfo();
                    // Without cached info the click does nothing; updateHelperText has already
                    // requested that info.
                    if (haoInfo == null) {
                        return;
                    }
                    // close_type 2, shown as under review, and any other value have no click
                    // action.
                    if (haoInfo.getClose_type() == 1) {
                        applyInitialPoints();
                        MobclickAgent.onEvent(this, "mp_account_apply_closure");
                    }
                }
            default:
                break;
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (publisher != null) {
            publisher.clearListener();
        }
    }

    /**
     * Positions follow the tab order built in setupTabs; any other index reports nothing.
     */
    private void trackTabEvent(int position) {
        switch (position) {
            case 0:
                MobclickAgent.onEvent(this, "personal_mp_tab_article");
                break;
            case 1:
                MobclickAgent.onEvent(this, "personal_mp_tab_account");
                break;
            default:
                break;
        }
    }

    /**
     * Clears the label first, so every early return leaves it empty. Outcomes: mp not "1" gives an
     * empty label; points of 0 or more give publish_article. Negative points with cached info give
     * apply_re_opened for close_type 1, audit_ing for 2, and empty otherwise. Negative points
     * without cached info leave the label empty and request the info.
     */
    private void updateHelperText() {
        setHelperTitle("");
        User user = UserSession.getInstance().getUser();
        if (user == null) {
            return;
        }
        if (!"1".equals(user.getMp())) {
            return;
        }
        if (user.getMp_points() >= 0) {
            setHelperTitle(ResUtils.getStringRes(R.string.publish_article));
        } else {
            GetJiHaiHaoInfoEntity.JiHaiHaoInfo haoInfo = UserSession.getInstance().getHaoInfo();
            if (haoInfo != null) {
                if (haoInfo.getClose_type() == 1) {
                    setHelperTitle(ResUtils.getStringRes(R.string.apply_re_opened));
                } else if (haoInfo.getClose_type() == 2) {
                    setHelperTitle(ResUtils.getStringRes(R.string.audit_ing));
                }
            } else {
                // The response calls this method again only when it carries data, and that data
                // then takes the branch above, so each call sends at most one request.
                requestApplyInfo();
            }
        }
    }

    /**
     * The listener chains the selector's steps: loading start and finish toggle this screen's
     * loading view, loaded types open the edit-type dialog, and a chosen type goes straight to
     * startPublish. Cancelling does nothing.
     */
    private void showPublishDialog() {
        if (publisher == null) {
            publisher = new ArticleTypeSelector(this, pageName);
            publisher.setListener(new ArticleTypeSelector.ArticleTypeSelectListener() {
                @Override
                public void onLoadFinished() {
                    hideLoading();
                }

                @Override
                public void onLoadStarted() {
                    showLoading();
                }

                @Override
                public void onTypesLoaded(ArticleTypeSelector builder,
                                          List<ArticleTypeEntity.ArticleTypeItem> types) {
                    builder.showEditTypeDialog(types);
                }

                @Override
                public void onTypeSelected(ArticleTypeSelector builder, ArticleTypeEntity.ArticleTypeItem selectedItem) {
                    builder.startPublish(selectedItem, null, true);
                }

                @Override
                public void onSelectCancelled() {

                }
            });
        }
        // Runs on every click, including when the selector already existed, so the types are
        // dispatched again each time.
        publisher.dispatchTypes();
    }

    /**
     * Only errno 0 with non-null data updates the cache and the label. A failure or empty data
     * leaves the label empty and is not retried here.
     */
    private void requestApplyInfo() {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        String uri = ApiUrls.joinStrings(ApiUrls.PASSPORT_HOST, "/mp/getApplyInfo");
        GetJiHaiHaoInfoEntity entity = new GetJiHaiHaoInfoEntity();
        new HttpRequest(uri, pageName, params, entity, 0)
                .build().enqueue(new EntityResponseHandler() {

            @Override
            public void onSuccess(IEntity entity, int position) {
                GetJiHaiHaoInfoEntity response = (GetJiHaiHaoInfoEntity) entity;
                if (response != null) {
                    if (response.getErrno() == 0) {
                        GetJiHaiHaoInfoEntity.JiHaiHaoInfo responseData = response.getData();
                        if (responseData != null) {
                            // 更新到本地缓存
                            UserSession.getInstance().
                                    setHaoInfo(responseData);
                            // 更新帮助文字的状态
                            updateHelperText();
                        }
                    } else {
                        saveStringPref(response.getErrmsg(), getString(R.string.request_error));
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception error, int position) {

            }
        });
    }

    /**
     * Shows loading before the request and hides it in onFinish, whatever the outcome. On errno 0
     * only the label is switched to audit_ing; the cached hao info in UserSession is not changed
     * here.
     */
    private void applyInitialPoints() {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        String uri = ApiUrls.joinStrings(ApiUrls.PASSPORT_HOST, "/mp/applyInitializePoints");
        BaseEntity entity = new BaseEntity();
        new HttpRequest(uri, pageName, params, entity, 0)
                .build().enqueue(new EntityResponseHandler() {

            @Override
            public void onBeforeRequest(Response response, int position) {
                showLoading();
            }

            @Override
            public void onSuccess(IEntity entity, int position) {
                BaseEntity response = (BaseEntity) entity;
                if (response != null) {
                    if (response.getErrno() == 0) {
                        // 处于审核状态
                        setHelperTitle(ResUtils.getStringRes(R.string.audit_ing));
                    } else {
                        saveStringPref(response.getErrmsg(), getString(R.string.request_error));
                    }
                }
            }

            @Override
            public void onFinish(int position) {
                hideLoading();
            }

            @Override
            public void onFailure(Call call, Exception error, int position) {

            }
        });
    }

    /**
     * A context that is not an Activity has no task to join, so Android requires
     * FLAG_ACTIVITY_NEW_TASK before startActivity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MyNewsColumnActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
