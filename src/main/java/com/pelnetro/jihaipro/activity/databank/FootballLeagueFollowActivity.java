/*
 * Lets the user edit which football leagues they follow. Countries are filtered by the area chosen
 * in a radio group, the selected country's leagues are listed, and tapping a league toggles its
 * followed flag and its place in followList. The area, country and league lists arrive as intent
 * extras from start, and initViews closes the screen when any of the three is missing or empty.
 * loadData marks the leagues found in followList as followed, refills the country column for the
 * current area and selects its first row, which in turn fills the league list. Leaving by the
 * complete button, the back key or lly_left sends the follow list to the server and finishes with
 * a result whose extras are filled only when the server accepted it.
 */
package com.pelnetro.jihaipro.activity.databank;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelnetro.jihaipro.NewsSettings;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.activity.login.MainRegisterActivity;
import com.pelnetro.jihaipro.adapter.CountrySelectAdapter;
import com.pelnetro.jihaipro.adapter.LeagueMatchAdapter;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.DataBankMatchInfoEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.GetRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DisplayUtils;
import com.pelnetro.jihaipro.utils.MatchTextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;
import okhttp3.Call;

/**
 * 数据-足球-联赛关注-编辑
 */

public class FootballLeagueFollowActivity extends BaseFragmentActivity {

    private ArrayList<DataBankMatchInfoEntity.AreaItem> areaList;
    private ArrayList<DataBankMatchInfoEntity.CountryItem> countryList;
    private ArrayList<DataBankMatchInfoEntity.LeagueMatch> leagueMatchList;
    /**
     * Leagues the user follows. Its size is what the minimum-of-8 rule checks, and it is what gets
     * joined into the save request and returned as the follow_list extra.
     */
    private ArrayList<DataBankMatchInfoEntity.LeagueMatch> followList;
    private CountrySelectAdapter columnAdapter;
    private LeagueMatchAdapter matchAdapter;
    private RadioGroup areaGroup;
    private ListView columnListView;
    private ListView matchListView;
    /**
     * Checked radio button id of the area group. filterCountries maps it to a numeric area id, and
     * the international button maps to 0.
     */
    private int selectedAreaId = R.id.international;
    /**
     * Set on any tap in the league list, even one whose unfollow is refused. It is returned as the
     * is_edited extra after a successful save.
     */
    private boolean followEdited;

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        areaList = intent.getParcelableArrayListExtra("area_list");
        countryList = intent.getParcelableArrayListExtra("country_list");
        leagueMatchList = intent.getParcelableArrayListExtra("league_match_list");
        followList = intent.getParcelableArrayListExtra("follow_list");
        // Without all three lists nothing can be shown, so the screen closes. A missing follow
        // list is instead replaced by an empty one below, so later code can add to it.
        if (areaList == null || areaList.size() == 0 ||
                countryList == null || countryList.size() == 0 ||
                leagueMatchList == null || leagueMatchList.size() == 0) {
            finish();
        }
        if (followList == null) {
            followList = new ArrayList<>();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentViewWithArgs(R.layout.activity_data_football_league_follow, "关注赛事", null);
        areaGroup = (RadioGroup) findViewById(R.id.area);
        // Changing the area restyles the buttons, stores the new id and reruns loadData, which
        // rebuilds the country column and resets it to its first country.
        areaGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updateAreaTextSizes(checkedId);
                selectedAreaId = checkedId;
                loadData();
            }
        });
        // Styles the buttons once for the initial selection, which matches the starting value of
        // selectedAreaId.
        updateAreaTextSizes(R.id.international);
        columnListView = (ListView) findViewById(R.id.lv_column_list);
        columnAdapter = new CountrySelectAdapter(null);
        columnListView.setAdapter(columnAdapter);
        columnListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectColumn(position);
            }
        });
        matchListView = (ListView) findViewById(R.id.listview);
        View emptyView = findViewById(R.id.empty_view);
        // The empty view appears when the chosen country has no leagues.
        matchListView.setEmptyView(emptyView);
        matchAdapter = new LeagueMatchAdapter(null);
        matchListView.setAdapter(matchAdapter);
        matchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                followEdited = true;
                DataBankMatchInfoEntity.LeagueMatch leagueMatch = matchAdapter.getItem(position);
                if (leagueMatch != null) {
                    if (leagueMatch.getFollowed() == 1) {
                        // Unfollowing is refused while 8 or fewer leagues are followed, so a list
                        // of 9 can drop to 8 but no lower. Following has no upper limit here.
                        if (followList != null && followList.size() <= 8) {
                            AppUtils.showToast("取消关注失败，最少需关注8场赛事");
                            return;
                        }
                        leagueMatch.setFollowed(0);
                        // contains and remove find the league through LeagueMatch.equals.
                        if (followList != null && followList.contains(leagueMatch)) {
                            followList.remove(leagueMatch);
                        }
                    } else {
                        // The object added is the one from leagueMatchList, so its followed flag
                        // and followList stay in step.
                        leagueMatch.setFollowed(1);
                        if (followList != null && !followList.contains(leagueMatch)) {
                            followList.add(leagueMatch);
                        }
                    }
                    matchAdapter.notifyDataSetChanged();
                }
            }
        });
        findViewById(R.id.complete).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.complete:
                // 完成
                saveFollowList(false);
                break;
            // lly_left takes the same path as the back key.
            case R.id.lly_left:
                saveFollowList(true);
                break;
        }
    }

    @Override
    protected void loadData() {
        // Copies follow state onto leagueMatchList: each followed league found there by equals
        // gets followed=1. Flags are only set here, never cleared.
        if (followList != null && followList.size() > 0) {
            for (int i = 0; i < followList.size(); i++) {
                DataBankMatchInfoEntity.LeagueMatch followedLeagueMatch = followList.get(i);
                if (leagueMatchList.contains(followedLeagueMatch)) {
                    int index = leagueMatchList.indexOf(followedLeagueMatch);
                    DataBankMatchInfoEntity.LeagueMatch leagueMatch = leagueMatchList.get(index);
                    leagueMatch.setFollowed(1);
                }
            }
        }
        // 重设数据
        if (columnAdapter != null) {
            List<CountrySelectAdapter.CountrySelectItem> filtered = filterCountries(selectedAreaId);
            columnAdapter.replaceAll(filtered);
            // Selecting row 0 refills the league list, so each area change starts on its first
            // country.
            selectColumn(0);
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly. The activity closes only after the save request finishes, or
        // it stays and opens registration when the user is logged out.
        saveFollowList(true);
    }

    /**
     * Highlights the row and replaces the league list with that country's leagues. The list is
     * cleared first, so a null row leaves it empty.
     */
    private void selectColumn(int position) {
        if (columnAdapter != null) {
            columnAdapter.selectItem(position);
            CountrySelectAdapter.CountrySelectItem selectItem= columnAdapter.getItem(position);
            if (matchAdapter != null) {
                matchAdapter.clear();
                if (selectItem != null) {
                    List<DataBankMatchInfoEntity.LeagueMatch> filteredMatches = getLeagueMatchesForCountry(selectItem);
                    matchAdapter.replaceAll(filteredMatches);
                }
            }
        }
    }

    private List<CountrySelectAdapter.CountrySelectItem> filterCountries(int areaId) {
        // Buttons not listed below, including international, keep area id 0. For example, checking
        // R.id.asia maps to 3 and keeps only countries whose getAreaId() is 3.
        int mappedAreaId = 0;
        switch (areaId) {
            case R.id.europe:
                mappedAreaId = 1;
                break;
            case R.id.america:
                mappedAreaId = 2;
                break;
            case R.id.asia:
                mappedAreaId = 3;
                break;
            case R.id.oceania:
                mappedAreaId = 4;
                break;
            case R.id.africa:
                mappedAreaId = 5;
                break;
        }
        // Returns null rather than an empty list when there are no countries.
        List<CountrySelectAdapter.CountrySelectItem> filtered = null;
        if (countryList != null && countryList.size() > 0) {
            filtered = new ArrayList<>();
            for (int i = 0; i < countryList.size(); i++) {
                DataBankMatchInfoEntity.CountryItem countryItem = countryList.get(i);
                if (countryItem.getAreaId() == mappedAreaId) {
                    CountrySelectAdapter.CountrySelectItem countrySelectItem = new CountrySelectAdapter.CountrySelectItem(countryItem);
                    filtered.add(countrySelectItem);
                }
            }
        }
        return filtered;
    }

    /**
     * Leagues are matched to the country by countryId. Null is returned for a null row, for a row
     * without a country item, or for an empty league list.
     */
    private List<DataBankMatchInfoEntity.LeagueMatch> getLeagueMatchesForCountry(CountrySelectAdapter.CountrySelectItem item) {
        if (item == null) {
            return null;
        }
        DataBankMatchInfoEntity.CountryItem countryItem = item.getCountryItem();
        if (countryItem == null) {
            return null;
        }
        int countryId = countryItem.getCountryId();
        List<DataBankMatchInfoEntity.LeagueMatch> filtered = null;
        if (leagueMatchList != null && leagueMatchList.size() > 0) {
            filtered = new ArrayList<>();
            for (int i = 0; i < leagueMatchList.size(); i++) {
                DataBankMatchInfoEntity.LeagueMatch leagueMatch = leagueMatchList.get(i);
                if (leagueMatch.getCountryId() == countryId) {
                    filtered.add(leagueMatch);
                }
            }
        }
        return filtered;
    }

    private void saveFollowList(final boolean isBackPressed) {
        // A logged-out user is sent to registration, and the screen stays open without saving.
        if (!UserSession.isLoggedIn()) {
            MainRegisterActivity.start(this);
            return;
        }
        BaseEntity baseEntity = new BaseEntity();
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("uid", UserSession.getUid());
        // The whole follow list is sent as the info parameter, not just the changes.
        String joinedLeagueIds = MatchTextUtils.joinLeagueIds(followList);
        params.put("info", joinedLeagueIds);
        String url = ApiUrls.joinStrings(ApiUrls.DC_HOST, "/match/saveUserFollowLeague");
        GetRequest request = new GetRequest(url, this.pageName, params, baseEntity, 0);
        request.build().execute(new EntityResponseHandler() {
            // Set only by onSuccess when errno is 0, and read once the request finishes.
            private boolean saveSuccess = false;

            @Override
            public void onBeforeRequest(Response response, int requestCode) {
                showLoading();
            }

            @Override
            public void onFinish(int requestCode) {
                hideLoading();
                if (saveSuccess) {
                    if (isBackPressed) {
                        setResultAndFinish(Activity.RESULT_OK, true);
                    } else {
                        setResultAndFinish(Activity.RESULT_CANCELED, true);
                    }
                } else {
                    if (isBackPressed) {
                        setResultAndFinish(Activity.RESULT_OK, false);
                    } else {
                        setResultAndFinish(Activity.RESULT_CANCELED, false);
                    }
                }
                finish();
            }

            @Override
            public void onFailure(Call call, Exception e, int requestCode) {

            }

            @Override
            public void onSuccess(IEntity entity, int requestCode) {
                if (entity != null) {
                    BaseEntity baseEntity = (BaseEntity) entity;
                    // A nonzero errno shows the server's message and leaves saveSuccess false, so
                    // no follow data goes back to the caller.
                    if (baseEntity.getErrno() == 0) {
                        saveSuccess = true;
                    } else {
                        AppUtils.showToast(baseEntity.getErrmsg());
                    }
                }
            }
        });
    }

    private void updateAreaTextSizes(int checkedId) {
        if (areaGroup == null) {
            return;
        }
        // Each child is cast to RadioButton. The checked one gets the size converted from 48px
        // plus fake bold, and the others get the size from 42px without bold.
        for (int i = 0; i < areaGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) areaGroup.getChildAt(i);
            if (radioButton.getId() == checkedId) {
                radioButton.setTextSize(DisplayUtils.pxToDpInt(48.0F));
                radioButton.getPaint().setFakeBoldText(true);
            } else {
                radioButton.setTextSize(DisplayUtils.pxToDpInt(42.0F));
                radioButton.getPaint().setFakeBoldText(false);
            }
        }
    }

    private void setResultAndFinish(int result, boolean save) {
        Intent intent = new Intent();
        // Only a successful save stores the league ids through NewsSettings and puts is_edited and
        // follow_list in the result. Otherwise the result intent carries no extras.
        if (save) {
            NewsSettings.saveLeagueMatchIds(followList);
            intent.putExtra("is_edited", followEdited);
            intent.putExtra("follow_list", followList);
        }
        setResult(result, intent);
    }

    /**
     * Applies the same non-empty checks as initViews and does nothing when they fail. The result
     * returns to the caller under request code 127, and FLAG_ACTIVITY_SINGLE_TOP avoids a second
     * copy when this screen is already on top.
     */
    public static void start(Activity activity,
                             ArrayList<DataBankMatchInfoEntity.AreaItem> areaList,
                             ArrayList<DataBankMatchInfoEntity.CountryItem> countryList,
                             ArrayList<DataBankMatchInfoEntity.LeagueMatch> leagueMatchList,
                             ArrayList<DataBankMatchInfoEntity.LeagueMatch> followList) {
        if (activity == null) {
            return;
        }
        if (areaList == null || areaList.size() == 0 ||
                countryList == null || countryList.size() == 0 ||
                leagueMatchList == null || leagueMatchList.size() == 0) {
            return;
        }
        Intent intent = new Intent(activity, FootballLeagueFollowActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("area_list", areaList);
        intent.putExtra("country_list", countryList);
        intent.putExtra("league_match_list", leagueMatchList);
        intent.putExtra("follow_list", followList);
        activity.startActivityForResult(intent, 127);
    }

}
