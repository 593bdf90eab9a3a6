/*
 * Hosts a league's data pages under a season selector and a row of up to five tab buttons.
 * requestTabs fetches the tab list for the league and the current season, and bindTabs maps the
 * radio buttons to those tabs and shows the first one. showTab creates each tab's DataPageHost
 * page once, using the cup variants when leagueKind is 2. It caches the page in tabFragments by
 * tab id, swaps it into fragment_content, and reloads it when it is empty or stale. Choosing
 * another season passes it to every cached page through refreshAllTabs: the visible page reloads
 * at once, and the others reload when next shown.
 */
package com.pelnetro.jihaipro.data.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.basketball.adapter.ViewRotator;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.DataBankMatchInfoEntity;
import com.pelnetro.jihaipro.entity.json.DataTabEntity;
import com.pelnetro.jihaipro.entity.json.DataTabEntity.DataTab;
import com.pelnetro.jihaipro.base.BaseFragment;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.StringUtils;
import com.pelnetro.jihaipro.view.IconTextView;
import com.pelnetro.jihaipro.view.pickerview.OptionsPickerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

/**
 * 联赛数据库
 */
public class LeagueDataBankFragment extends BaseFragment{

    private static final String KEY_LEAGUE_MATCH = "league_match";
    private static final String KEY_IS_INITIALIZE = "is_initialize";

    private RadioGroup tabGroup;
    private RadioButton firstTabButton;
    private RadioButton lastTabButton;
    private TextView seasonText;
    private IconTextView selectIcon;

    private DataBankMatchInfoEntity.LeagueMatch leagueMatch;
    private int leagueKind;
    private String leagueId;
    private ArrayList<String> seasonList;
    private String season;

    /**
     * When true, loadData requests tabs even if the page is not visible to the user.
     */
    private boolean isInitialize;
    /**
     * Maps radio button view ids to the tab each one shows; filled by bindTabs and read by the
     * checked-change listener.
     */
    private HashMap<Integer, DataTab> tabMap;

    /**
     * Server tab id of the page being shown, compared against TabId; it is not a view id.
     */
    private int currentTabId = TabId.TAB_POINTS;
    /**
     * Pages created so far, keyed by tab id, so switching back to a tab reuses its page and loaded
     * data.
     */
    private SparseArray<DataPageHost> tabFragments = new SparseArray<>();
    private OptionsPickerView<String> seasonPicker;
    /**
     * Position of the chosen season in seasonList; it starts at 0 to match the default season
     * taken in init.
     */
    private int seasonIndex = 0;
    private static final String KEY_HOME_ID = "home_id";
    private static final String KEY_AWAY_ID = "away_id";
    private String homeId;
    private String awayId;

    public static LeagueDataBankFragment newInstance(DataBankMatchInfoEntity.LeagueMatch leagueMatch) {
        return newInstance(leagueMatch, false);
    }

    public static LeagueDataBankFragment newInstance(DataBankMatchInfoEntity.LeagueMatch leagueMatch, boolean isInitialize) {
        return newInstance(leagueMatch, isInitialize, null, null);
    }

    /**
     * Every value goes into the arguments Bundle so init can read it back; the shorter overloads
     * pass no eager loading and no team pair.
     */
    public static LeagueDataBankFragment newInstance(DataBankMatchInfoEntity.LeagueMatch leagueMatch, boolean isInitialize, String homeId, String awayId) {
        LeagueDataBankFragment fragment = new LeagueDataBankFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_LEAGUE_MATCH, leagueMatch);
        bundle.putBoolean(KEY_IS_INITIALIZE, isInitialize);
        bundle.putString(KEY_HOME_ID, homeId);
        bundle.putString(KEY_AWAY_ID, awayId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void init() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            leagueMatch = bundle.getParcelable(KEY_LEAGUE_MATCH);
            isInitialize = bundle.getBoolean(KEY_IS_INITIALIZE);
            if (leagueMatch != null) {
                leagueId = String.valueOf(leagueMatch.getLeagueId());
                leagueKind = StringUtils.parseIntOrZero(leagueMatch.getKind());
                seasonList = leagueMatch.getSeasonList();
                if (seasonList != null && !seasonList.isEmpty()) {
                    // The first season in the list is the default. requestTabs needs a non-empty
                    // season, so without a list no tabs are requested.
                    season = seasonList.get(0);
                }
            }
            homeId = bundle.getString(KEY_HOME_ID);
            awayId = bundle.getString(KEY_AWAY_ID);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_data_bank_match_item, null);
        LinearLayout selectLayout = (LinearLayout) view.findViewById(R.id.linear_season_select);
        seasonText = (TextView) view.findViewById(R.id.tv_season_text);
        selectIcon = (IconTextView) view.findViewById(R.id.icon_tv_select);
        bindViews(view);
        bindEmptyView(view);
        selectLayout.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_season_select:
                showSeasonPicker(seasonList, seasonIndex);
                ViewRotator.expand(selectIcon);
                break;

            default:
                break;
        }
    }

    @Override
    protected void loadData() {
        // Requests only when the user can see the page or the creator asked for eager loading; a
        // hidden page loads later through reloadOnShow.
        if (isUserVisible() || isInitialize) {
            requestTabs();
        }
    }

    @Override
    public void reloadOnShow() {
        if (getActivity() == null) {
            return;
        }
        // Fetches tabs if none are bound yet. Otherwise it shows the current page again, which
        // reloads it if it is empty or marked stale by a season change.
        if (tabMap == null || tabMap.isEmpty()) {
            requestTabs();
        } else {
            showTab(currentTabId);
        }
    }

    @Override
    protected void onEmptyClick() {
        requestTabs();
    }

    /**
     * 初始化控件
     * @param rootView  根视图
     */
    private void bindViews(View rootView) {
        if (rootView == null) {
            return;
        }
        tabGroup = (RadioGroup) rootView.findViewById(R.id.radio_group_tab);
        firstTabButton = (RadioButton) rootView.findViewById(R.id.rb1);

        RadioButton midTabButton1 = (RadioButton) rootView.findViewById(R.id.rb2);
        RadioButton midTabButton2 = (RadioButton) rootView.findViewById(R.id.rb3);
        RadioButton midTabButton3 = (RadioButton) rootView.findViewById(R.id.rb4);
        lastTabButton = (RadioButton) rootView.findViewById(R.id.rb5);

        View divider2 = rootView.findViewById(R.id.divider2);
        View divider3 = rootView.findViewById(R.id.divider3);
        View divider4 = rootView.findViewById(R.id.divider4);

        // Only the three middle buttons and their dividers go into lists, each divider at the same
        // index as its button, so bindTabs can show or hide them in pairs; the first and last
        // buttons are always used.
        tabButtons.add(midTabButton1);
        tabButtons.add(midTabButton2);
        tabButtons.add(midTabButton3);

        tabDividers.add(divider2);
        tabDividers.add(divider3);
        tabDividers.add(divider4);

        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is a radio button view id, which tabMap translates to the server tab.
                // Checking the tab already shown does nothing; any other tab is shown and reported
                // to analytics.
                if (tabMap != null && tabMap.size() > 0 && tabMap.containsKey(checkedId)) {
                    DataTab tab = tabMap.get(checkedId);
                    if (tab == null) {
                        return;
                    }
                    int id = tab.getId();
                    if (currentTabId != tab.getId()) {
                        currentTabId = id;
                        showTab(id);
                        trackTab(id);
                    }
                }
            }
        });
    }

    /**
     * 显示Tab
     * @param tabId Tab编号
     */
    private void showTab(int tabId) {
        BaseFragment target = null;
        DataPageHost pageHost = tabFragments.get(tabId);
        if (pageHost == null) {
            switch (tabId) {
                case TabId.TAB_POINTS:
                    // Leagues of kind 2 get the cup variants of the points and schedule pages;
                    // other kinds get the regular ones.
                    if (leagueKind == 2) {
                        pageHost = DataScoreBoardFragment.newInstance(leagueId);
                    } else {
                        pageHost = DataScoreBoardFragment2.newInstance(leagueId);
                    }
                    break;

                case TabId.TAB_PLAYERS:
                    pageHost = DataPlayerBoardFragment.newInstance(leagueId);
                    break;

                case TabId.TAB_TEAMS:
                    pageHost = DataTeamBoardFragment.newInstance(leagueId);
                    break;

                case TabId.TAB_SCHEDULE:
                    if (leagueKind == 2) {
                        pageHost = CupScheduleFragment.newInstance(leagueId);
                    } else {
                        pageHost = DataScheduleFragment.newInstance(leagueId);
                    }
                    break;

                case TabId.TAB_HANDICAP:
                    pageHost = DataBankPanluFragment.newInstance(leagueId);
                    break;

                default:
                    break;
            }
            // A tab id outside TabId creates no page and leaves the shown page unchanged.
            if (pageHost == null) {
                return;
            }
            // A new page receives the season and team pair before it is cached, so its first
            // reload uses them.
            pageHost.loadData(season);
            pageHost.loadData(homeId, awayId);
            tabFragments.put(tabId, pageHost);
        }
        currentTabId = tabId;
        target = pageHost.getFragment();
        // commitAllowingStateLoss lets the swap go ahead even after the host's state has been
        // saved, for example when it is triggered from a network callback, at the cost that the
        // swap may be lost on restore.
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_content, target).commitAllowingStateLoss();
        // A page with no rows, or one marked stale, is reloaded. Passing the same season again
        // clears the stale mark, since loadData(String) only marks a change, and hasMore then
        // starts the request. A BaseLeagueFragment page whose adapter is not yet created counts as
        // empty here, so its first showing requests data.
        if (pageHost.isRefreshing() || pageHost.isLoading()) {
            pageHost.loadData(season);
            pageHost.hasMore();
        }
    }

    /**
     * 显示赛季选取器
     * @param seasonList    赛季列表
     * @param index 当前选取的赛季索引
     */
    private void showSeasonPicker(final ArrayList<String> seasonList, int index) {
        // Does nothing without seasons or with an index outside the list, so the picker never
        // opens on an invalid selection.
        if (seasonList == null || seasonList.isEmpty() || index < 0 || index >= seasonList.size()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (seasonPicker == null) {
            seasonPicker = new OptionsPickerView<>(getActivity());
            seasonPicker.setTitle("");
            seasonPicker.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // A choice updates the index and the label; refreshAllTabs runs only if the
                    // season actually changed.
                    seasonIndex = options1;
                    setSeason(seasonList.get(options1), true);
                }
            });
            seasonPicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ViewRotator.collapse(selectIcon);
                }
            });
        }
        seasonPicker.setPicker(seasonList);
        seasonPicker.setSelectOptions(index, 0, 0);
        seasonPicker.setCyclic(false);
        seasonPicker.show();
    }

    /**
     * 设置赛季
     * @param season    赛季
     * @param isRefresh 是否需要刷新
     */
    private void setSeason(String season, boolean isRefresh) {
        if (TextUtils.isEmpty(season)) {
            return;
        }
        if (seasonText != null) {
            seasonText.setText(season);
        }
        // Choosing the same season again updates the label but reloads nothing.
        if (!season.equals(this.season)) {
            this.season = season;
            if (isRefresh) {
                refreshAllTabs();
            }
        }
    }

    /**
     * 刷新所有Tab
     */
    private void refreshAllTabs() {
        // Every cached page gets the new season, which marks it stale. Only the current page
        // reloads now through hasMore; the others reload when showTab sees the mark. For example,
        // with the points and schedule pages cached and points shown, only points requests now.
        for (int i = 0; i < tabFragments.size(); i++) {
            int key = tabFragments.keyAt(i);
            DataPageHost pageHost = tabFragments.get(key);
            pageHost.loadData(season);
            if (key == currentTabId) {
                pageHost.hasMore();
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // The visible page handles back first, such as stopping its refresh or closing its own
        // picker, then the season picker, and then the base class.
        DataPageHost pageHost = tabFragments.get(currentTabId);
        if (pageHost != null && pageHost.onBackPressed()) {
            return true;
        }
        if (seasonPicker != null && seasonPicker.isShowing()) {
            seasonPicker.dismiss();
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Sends an analytics event named data_bank_tab with the tab's label; tab ids outside TabId
     * send nothing.
     */
    private void trackTab(int tab) {
        Context context = getContext();
        switch (tab) {
            case TabId.TAB_HANDICAP:
                MobclickAgent.onEvent(context, "data_bank_tab", "盘路");
                break;

            case TabId.TAB_PLAYERS:
                MobclickAgent.onEvent(context, "data_bank_tab", "球员榜");
                break;

            case TabId.TAB_POINTS:
                MobclickAgent.onEvent(context, "data_bank_tab", "积分榜");
                break;

            case TabId.TAB_SCHEDULE:
                MobclickAgent.onEvent(context, "data_bank_tab", "赛程");
                break;

            case TabId.TAB_TEAMS:
                MobclickAgent.onEvent(context, "data_bank_tab", "球队榜");
                break;

            default:
                break;
        }
    }

    private void requestTabs() {
        // Both a league id and a season are required; without them no request is sent and no
        // loading state is shown.
        if (TextUtils.isEmpty(leagueId) || TextUtils.isEmpty(season)) {
            return;
        }
        HashMap<String, String> params = BaseEntity.createPublicParams();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/match/sclassTab"});
        params.put("sclass_id", leagueId);
        params.put("season", season);
        params.put("src", "android");
        HttpRequest request = new HttpRequest(url, pageName, params, new DataTabEntity(), 0);
        request.build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(Response response, int id) {
                showLoadingState();
            }

            @Override
            public void onSuccess(IEntity entity, int id) {
                DataTabEntity tabEntity = (DataTabEntity) entity;
                boolean hasValue = false;
                if (tabEntity != null) {
                    // Only errno 0 with a non-empty list counts as content. An error code shows
                    // the empty state and a message, and a network failure shows the error state.
                    if (tabEntity.getErrno() == 0) {
                        List<DataTab> tabList = tabEntity.getData();
                        if (tabList != null && tabList.size() > 0) {
                            hasValue = true;
                            bindTabs(tabList);
                        }
                    } else {
                        showEmptyState();
                        AppUtils.showToastOrDefault(tabEntity.getErrmsg(), getString(R.string.request_error));
                    }
                }
                // Runs for every response that reaches onSuccess; hasValue stays false unless tabs
                // were bound.
                setContentShown(hasValue);
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int id) {
                showErrorState();
            }
        });
    }

    /**
     * Tab ids as the server sends them in DataTab.getId(); showTab and trackTab switch on these
     * values.
     */
    private interface TabId {

        int TAB_POINTS = 1; // 积分榜
        int TAB_PLAYERS = 2; // 球员榜
        int TAB_TEAMS = 3; // 球队榜
        int TAB_SCHEDULE = 4; // 赛程
        int TAB_HANDICAP = 5;   // 盘路
    }

    private final List<RadioButton> tabButtons = new ArrayList<>();
    private final List<View> tabDividers = new ArrayList<>();
    /**
     * Spreads the tab list over the buttons. The first and last tabs go to the fixed end buttons,
     * the tabs between them go to the middle buttons in order, and unused middle buttons are
     * hidden with their dividers. With 3 tabs, midCount is 1: rb2 shows tab 1, and rb3 and rb4 are
     * hidden. With more than 5 tabs, only the first three middle tabs get a button.
     */
    private void bindTabs(List<DataTab> tabList) {
        // A list with a single tab binds nothing.
        if (tabList != null && tabList.size() > 1) {
            if (tabMap == null) {
                tabMap = new HashMap<>();
            }
            tabMap.clear();
            int tabCount = tabList.size();
            int midCount = tabCount - 2;
            DataTab firstTab = tabList.get(0);
            // After each bind the first tab becomes the current page.
            currentTabId = firstTab.getId();
            firstTabButton.setText(firstTab.getName());
            DataTab lastTab = tabList.get(tabCount - 1);
            lastTabButton.setText(lastTab.getName());
            tabMap.put(firstTabButton.getId(), firstTab);
            tabMap.put(lastTabButton.getId(), lastTab);
            if (tabButtons != null && tabButtons.size() > 0) {
                int midTabSize = tabButtons.size();
                for (int i = 0; i < midTabSize; i++) {
                    RadioButton button = tabButtons.get(i);
                    View divider = tabDividers.get(i);
                    if (i < midCount) {
                        button.setVisibility(View.VISIBLE);
                        divider.setVisibility(View.VISIBLE);
                        DataTab tab = tabList.get(i + 1);
                        button.setText(tab.getName());
                        tabMap.put(button.getId(), tab);
                    } else {
                        button.setVisibility(View.GONE);
                        divider.setVisibility(View.GONE);
                    }
                }
            }
            // setSeason with false sets the label without reloading any page; showTab then shows
            // the first tab.
            if (leagueMatch != null) {
                setSeason(season, false);
                showTab(currentTabId);
            }
        }
    }

    @Override
    protected int getContentViewId() {
        return R.id.content_view;
    }
}
