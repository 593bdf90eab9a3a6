/*
 * Shows one tab per followed league, each page a LeagueDataBankFragment in a ViewPager with a
 * scrolling title navigator. On resume without match info, loadMatchInfo fetches the league
 * catalogue. For a logged-in user it separately stores their followed league IDs in NewsSettings.
 * applyMatchInfo filters the catalogue by those IDs or the default ones, and setupTabs builds the
 * pager and navigator. The add button opens the league editor, whose result rebuilds the tabs or
 * selects a league. selectedLeagueId tracks the chosen tab, so a rebuilt pager returns to the same
 * league.
 */
package com.pelnetro.jihaipro.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihaipro.NewsSettings;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.databank.FootballLeagueEditActivity;
import com.pelnetro.jihaipro.adapter.pager.TitledPagerAdapter;
import com.pelnetro.jihaipro.data.fragment.LeagueDataBankFragment;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.DataBankMatchInfoEntity;
import com.pelnetro.jihaipro.entity.json.DataBankMatchInfoEntity.LeagueMatch;
import com.pelnetro.jihaipro.entity.json.DataLeagueFollowEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DisplayUtils;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.pelnetro.jihaipro.view.IconTextView;
import com.pelnetro.jihaipro.view.indicator.CommonNavigator;
import com.pelnetro.jihaipro.view.indicator.CommonTitleAdapter;
import com.pelnetro.jihaipro.view.indicator.TabPagerIndicator;
import com.pelnetro.jihaipro.view.indicator.title.BadgePagerTitleView;
import com.pelnetro.jihaipro.view.indicator.title.IPagerTitleView;
import com.pelnetro.jihaipro.view.indicator.title.IndicatorTitleView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;
import okhttp3.Call;

/**
 * 数据银行
 */
public class DataBankFragment extends BaseFragment {


    private TabPagerIndicator tabIndicator;
    private ViewPager viewPager;
    private FrameLayout indicatorFrame;
    /**
     * Shown in place of the indicator and pager by setEmptyState; tapping it runs loadMatchInfo
     * again.
     */
    private View emptyView2;
    /**
     * This is the page that onBackPressed asks first; it is set to page 0 when tabs are built and
     * updated on every page selection.
     */
    private BaseFragment currentFragment;
    private CommonNavigator navigator;
    /**
     * Text inside the empty view: loading text before a request, error text on failure, and empty
     * text when no tabs result.
     */
    private TextView emptyText9;
    /**
     * Shadow over the tab strip, visible while the navigator is not scrolled to its end; its width
     * also sets the navigator's shadow width.
     */
    private ImageView shadowView;
    private IconTextView addButton;
    /**
     * 赛事信息
     */
    private DataBankMatchInfoEntity matchInfo;
    /**
     * 显示的联赛列表
     */
    private ArrayList<LeagueMatch> leagueMatches;
    /**
     * 选中的赛事Id
     */
    private int selectedLeagueId;

    public static DataBankFragment newInstance() {

        Bundle args = new Bundle();

        DataBankFragment fragment = new DataBankFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Every id looked up here must exist in fragment_data_bank, because emptyView2 and addButton
     * are used without null checks.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_data_bank, container, false);
        indicatorFrame = (FrameLayout) contentView.findViewById(R.id.frame_indicator);
        tabIndicator = (TabPagerIndicator) contentView.findViewById(R.id.tab_indicator);
        shadowView = (ImageView) contentView.findViewById(R.id.iv_tab_top_shadow);
        addButton = (IconTextView) contentView.findViewById(R.id.icon_tv_add);
        viewPager = (ViewPager) contentView.findViewById(R.id.tab_pager);
        emptyView2 = contentView.findViewById(R.id.empty_view);
        emptyText9 = (TextView) contentView.findViewById(R.id.tv_empty);
        emptyView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadMatchInfo();
            }
        });
        addButton.setOnClickListener(this);
        return contentView;
    }

    @Override
    protected void init() {

    }


    @Override
    public void onClick(View view) {
        // The editor opens only after match info has loaded and at least one league tab exists,
        // since it is given both.
        if (view.getId() == R.id.icon_tv_add && matchInfo != null) {
            if (leagueMatches != null && leagueMatches.size() > 0) {
                FootballLeagueEditActivity.start(DataBankFragment.this, matchInfo, leagueMatches);
                MobclickAgent.onEvent(getContext(), "data_bank_add");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only while no catalogue is held, so coming back after a successful load does not
        // fetch again; after a failed load, each resume tries again.
        if (matchInfo == null) {
            loadMatchInfo();
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the league editor's result for request code 128. An edited, non-empty follow
        // list replaces the tabs. A positive league_match_id then selects that league's tab, even
        // when the list was not edited.
        if (requestCode == 128 && resultCode == Activity.RESULT_OK && data != null) {
            if (data.getBooleanExtra("is_edited", false)) {
                ArrayList<LeagueMatch> updateLeague = data.getParcelableArrayListExtra("follow_list");
                if (updateLeague != null && !updateLeague.isEmpty()) {
                    leagueMatches = updateLeague;
                    try {
                        // Old league pages are removed from the child fragment manager before new
                        // ones are built from the new list; any exception during the rebuild is
                        // only printed.
                        removeAllFragments(this.getChildFragmentManager());
                        setupTabs(leagueMatches);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            int leagueId = data.getIntExtra("league_match_id", 0);
            if (leagueId > 0) {
                // Stored so that later rebuilds also return to this league.
                selectedLeagueId = leagueId;
                scrollToLeague(leagueMatches, selectedLeagueId);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setEmptyState(boolean isEmptyState) {
        if (isEmptyState) {
            // The indicator is made INVISIBLE rather than GONE, so it keeps its layout space while
            // the empty view shows.
            indicatorFrame.setVisibility(View.INVISIBLE);
            viewPager.setVisibility(View.GONE);
            emptyView2.setVisibility(View.VISIBLE);
        } else {
            indicatorFrame.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            emptyView2.setVisibility(View.GONE);
        }
    }

    /**
     * Leaves the current tabs unchanged when the catalogue is empty or when neither saved nor
     * default IDs exist.
     */
    private void applyMatchInfo(DataBankMatchInfoEntity matchInfo) {
        ArrayList<LeagueMatch> allLeagueMatch = matchInfo.getLeagueMatchList();
        if (allLeagueMatch == null || allLeagueMatch.isEmpty()) {
            return;
        }
        // IDs saved locally take precedence; the server's default list is used only when none are
        // saved.
        List<Integer> followLeagueId = NewsSettings.getLeagueMatchIds();
        if (followLeagueId == null || followLeagueId.isEmpty()) {
            followLeagueId = matchInfo.getDefaultLeagueIdList();
        }
        if (followLeagueId == null || followLeagueId.isEmpty()) {
            return;
        }
        // Tabs follow the order of the followed IDs, not the catalogue: followed [5, 2] over
        // catalogue [2, 3, 5] gives tab 5, then tab 2. IDs missing from the catalogue are dropped,
        // and an ID listed twice yields two tabs.
        ArrayList<LeagueMatch> finalLeagueMatch = new ArrayList<>();
        for (int i = 0; i < followLeagueId.size(); i++) {
            for (int j = 0; j < allLeagueMatch.size(); j++) {
                LeagueMatch leagueMatch = allLeagueMatch.get(j);
                if (leagueMatch.getLeagueId() == followLeagueId.get(i)) {
                    finalLeagueMatch.add(leagueMatch);
                }
            }
        }
        // If no ID matched, the list is empty and setupTabs returns without setting an adapter; if
        // none was set before, onSuccess then switches back to the empty view.
        leagueMatches = finalLeagueMatch;
        setupTabs(leagueMatches);
    }

    private void setupTabs(ArrayList<LeagueMatch> leagueMatches) {
        // Empty state is cleared before the count check, so a zero-tab list leaves the indicator
        // and pager visible until the caller sees the missing adapter.
        setEmptyState(false);
        TitledPagerAdapter leagueDataAdapter = buildPagerAdapter(leagueMatches);
        final int adapterCount = leagueDataAdapter.getCount();
        if (adapterCount <= 0 || viewPager == null) {
            return;
        }
        viewPager.setAdapter(leagueDataAdapter);
        // The limit equals the tab count, so every league page stays alive while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(adapterCount);
        viewPager.setCurrentItem(0, false);
        // Page 0 becomes the page that back presses go to first, matching the item just selected.
        currentFragment = (BaseFragment) leagueDataAdapter.getItem(0);
        setupNavigator(leagueDataAdapter);
        // A league chosen earlier (a positive id) is selected again after the rebuild; if it is
        // not in the new list, the pager stays on page 0.
        if (hasSelectedLeague()) {
            scrollToLeague(leagueMatches, selectedLeagueId);
        }
    }

    private TitledPagerAdapter buildPagerAdapter(ArrayList<LeagueMatch> leagueMatches) {
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // Titles and fragments are built in the same loop, so index i of each refers to
        // leagueMatches at i, which scrollToLeague and updateSelectedLeague rely on.
        for (int i = 0; i < leagueMatches.size(); i++) {
            LeagueMatch leagueMatch = leagueMatches.get(i);
            titles.add(leagueMatch.getNameShort());
            fragments.add(LeagueDataBankFragment.newInstance(leagueMatch));
        }
        String[] titleString = new String[titles.size()];
        for (int i = 0; i < titles.size(); i++) {
            titleString[i] = titles.get(i);
        }
        return new TitledPagerAdapter(getChildFragmentManager(), fragments, titleString);
    }

    private void setupNavigator(final TitledPagerAdapter pagerAdapter) {
        // Skipped while detached, since the navigator needs the activity as its context.
        if (getActivity() == null) {
            return;
        }
        final float titleSize = AppUtils.getDimensionSize(R.dimen.ui_text_30px);
        // Title padding is fitted into the screen's short side minus the add button's width and
        // horizontal padding; these widths read as 0 if this runs before the views are laid out.
        final int padding = CommonNavigator.calculateTitlePadding(pagerAdapter, titleSize, titleSize * 2, 6,
                DisplayUtils.getScreenShortSide() - (addButton.getWidth()
                        + addButton.getPaddingLeft() + addButton.getPaddingRight()),
                DisplayUtils.dpToPx(6.0f));
        navigator = new CommonNavigator(getActivity());
        navigator.setScrollPivotX(0.9f);
        navigator.setShadowWidth(shadowView.getWidth());
        navigator.setAdapter(new CommonTitleAdapter(pagerAdapter) {
            @Override
            public IPagerTitleView getTitleView(Context context, final int index, TitledPagerAdapter pagerAdapter) {
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);

                // 实例化title
                IndicatorTitleView titleView = new IndicatorTitleView(context);
                titleView.setText(pagerAdapter.getTitleAt(index));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
                titleView.setMinScale(0.93f);
                titleView.setSelectedTextBold(true);
                titleView.setNormalColor(AppUtils.getColorRes(R.color.text_unselect_color));
                titleView.setSelectedColor(AppUtils.getColorRes(R.color.main_blue_color));
                titleView.setPadding(padding, 0, padding, 0);
                // 点击事件
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title jumps straight to its page without animation.
                        viewPager.setCurrentItem(index, false);
                    }
                });

                badgePagerTitleView.setInnerPagerTitleView(titleView);

                return badgePagerTitleView;
            }
        });

        navigator.setOnHorizontalScrollListener(new CommonNavigator.OnHorizontalScrollListener() {
            @Override
            public void onHorizontalScroll(int left, int oldLeft, int totalWidth, int screenWidth) {
                // The shadow stays visible until the title strip has been scrolled to its end.
                setShadowVisible(!navigator.isScrolledToEnd());
            }
        });

        tabIndicator.setNavigator(navigator);
        tabIndicator.setOnIndicatorChangeListener(new TabPagerIndicator.OnIndicatorChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Each selection makes that page current, calls its reloadOnShow, and records its
                // league id for later rebuilds.
                Fragment fragment = pagerAdapter.getItem(position);
                if (fragment instanceof BaseFragment) {
                    currentFragment = (BaseFragment) fragment;
                    currentFragment.reloadOnShow();
                    updateSelectedLeague(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                setShadowVisible(!navigator.isScrolledToEnd());
            }
        });
        tabIndicator.setViewPager(viewPager);
    }

    private void setShadowVisible(boolean visible) {
        if (visible) {
            shadowView.setVisibility(View.VISIBLE);
        } else {
            shadowView.setVisibility(View.GONE);
        }
    }

    /**
     * 优先交由当前页面处理
     */
    @Override
    public boolean onBackPressed() {
        // The current league page gets the back press first; the base class handles it only if
        // that page does not consume it.
        if (currentFragment != null && currentFragment.onBackPressed()) {
            return true;
        }
        return super.onBackPressed();

    }

    /**
     * Positions beyond leagueMatches, or null entries, leave selectedLeagueId unchanged.
     */
    private void updateSelectedLeague(int position) {
        if (leagueMatches != null && !leagueMatches.isEmpty()) {
            if (position < leagueMatches.size()) {
                LeagueMatch leagueMatch = leagueMatches.get(position);
                if (leagueMatch != null) {
                    selectedLeagueId = leagueMatch.getLeagueId();
                }
            }
        }
    }

    private boolean hasSelectedLeague() {
        // A league id counts as set only when positive; 0 is the unset value and also the default
        // read from the editor's result.
        return selectedLeagueId > 0;
    }

    /**
     * Selects the first tab whose league id matches; with no match, the pager is left where it is.
     */
    private void scrollToLeague(ArrayList<LeagueMatch> leagues, int leagueId) {
        for (int i = 0; i < leagues.size(); i++) {
            if (leagueId == leagues.get(i).getLeagueId()) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(i, false);
                }
                break;
            }
        }
    }

    /**
     * 请求联赛信息
     */
    private void loadMatchInfo() {
        // step 1 如果是登录的，读取用户的follow列表
        if (UserSession.isLoggedIn()) {
            // Started without waiting for its reply, so applyMatchInfo uses whatever IDs
            // NewsSettings holds when the catalogue reply arrives; IDs saved later take effect on
            // the next build.
            loadFollowLeagues(UserSession.getUid());
        }
        // step 2 请求联赛信息
        HashMap<String, String> pairs = BaseEntity.createPublicParams();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/match/infoIndex"});
        // The reply is parsed into a DataBankMatchInfoEntity and passed to onSuccess as an
        // IEntity.
        new HttpRequest(url, pageName, pairs, new DataBankMatchInfoEntity(), 0).build()
                .execute(new EntityResponseHandler() {

            @Override
            public void onBeforeRequest(Response response, int status) {
                // Before the request, the empty view is shown with loading text, which hides any
                // existing tabs until the reply is applied.
                showLoading();
                setEmptyState(true);
                if (null != emptyText9) {
                    emptyText9.setText(R.string.empty_load);
                }
            }

            @Override
            public void onFailure(Call call, Exception e, int status) {
                // The error text is set only while the pager has no adapter.
                if (viewPager != null && viewPager.getAdapter() == null) {
                    setEmptyState(true);
                    NetworkUtils.showEmptyOrErrorText(emptyText9);
                }
            }

            @Override
            public void onSuccess(IEntity entity, int status) {
                DataBankMatchInfoEntity matchInfo = (DataBankMatchInfoEntity) entity;
                if (matchInfo != null) {
                    DataBankFragment.this.matchInfo = matchInfo;
                    applyMatchInfo(matchInfo);
                }

                // Covers a reply that produced no tabs (empty catalogue, no IDs or no matches);
                // the empty view then shows the plain empty text.
                if (viewPager != null && viewPager.getAdapter() == null) {
                    setEmptyState(true);
                    if (null != emptyText9) {
                        emptyText9.setText(R.string.empty);
                    }
                }
            }

            @Override
            public void onFinish(int status) {
                // Hides the spinner shown in onBeforeRequest.
                hideLoading();
            }
        });
    }

    private void loadFollowLeagues(String uid) {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("uid", uid);
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/match/getUserFollowLeague"});
        new HttpRequest(url, pageName, params, new DataLeagueFollowEntity(), 0).build()
                .execute(new EntityResponseHandler() {
            @Override
            public void onSuccess(IEntity entity, int status) {
                DataLeagueFollowEntity followEntity = (DataLeagueFollowEntity) entity;
                // Only an errno of 0 with data present overwrites the saved league IDs; a failure
                // is ignored, so the previously saved IDs stay in use.
                if (followEntity != null && followEntity.getErrno() == 0) {
                    DataLeagueFollowEntity.DataLeagueFollowData followData = followEntity.getData();
                    if (followData != null) {
                        NewsSettings.saveLeagueIds(followData.getLeagueIdList());
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception e, int status) {
            }

        });
    }
}
