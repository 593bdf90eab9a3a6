/*
 * Loads a team's profile and turns it into one flat list of typed rows for a multi-type adapter.
 * loadData requests the profile by team id, and on success buildItems converts the response into
 * title and content rows in a fixed section order: base information, honours, league summaries,
 * cup summaries, introduction. buildItems also records the team's league id, which every row tap
 * uses, together with the team id, to open the league page. Loading and empty text follow the
 * inherited first-page state.
 */
package com.pelnetro.jihaipro.data.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.databank.FootballLeagueActivity;
import com.pelnetro.jihaipro.adapter.BaseDataAdapter;
import com.pelnetro.jihaipro.adapter.TeamDataAdapter;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.TeamDataEntity;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.pelnetro.jihaipro.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

/**
 * 球队资料
 */

public class TeamInfoFragment extends TeamBaseFragment {

    /**
     * League id of the team, copied from the last response's info block. It stays null until a
     * response with info arrives and is read by row taps.
     */
    private String sclassId;
    /**
     * A typed reference to the same adapter the base class holds. It is set in
     * createTeamDataAdapter.
     */
    private TeamDataAdapter adapter2;

    public static TeamInfoFragment newInstance() {
        return new TeamInfoFragment();
    }

    @Override
    protected void onViewReady(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onViewReady(inflater, container, savedInstanceState);
        // Load-more is off because the profile comes from a single request with no page parameter.
        listView.setLoadMoreEnabled(false);
        if(adapter2 != null) {
            // adapter2 is set by createAdapter, which the base createView calls before
            // onViewReady. Any row tap opens the league page, whatever the row's type or position.
            adapter2.setOnItemClickListener(new PositionClickListener.PositionClickCallback<TeamDataAdapter.TeamDataItem>() {
                @Override
                public void onItemClick(View view, TeamDataAdapter.TeamDataItem value, int position) {
                    //跳转联赛资料
                    FootballLeagueActivity.start(getActivity(), sclassId, null, teamId, null);
                }
            });
        }
    }

    @Override
    protected void loadData(String teamId) {
        // Only team_id is added; season and stage are not sent.
        final HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("team_id", teamId);
        String requestUrl = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/team/information"});
        TeamDataEntity teamInfoEntity = new TeamDataEntity();
        HttpRequest request = new HttpRequest(requestUrl, pageName, params, teamInfoEntity, 0);
        request.build().enqueue(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(Response response, int type) {
                // The loading spinner and the loading empty text are shown only for the first
                // page.
                if(isFirstPage()) {
                    showLoading();
                    setEmptyText(R.string.empty_load);
                }
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int type) {
                if(isFirstPage()) {
                    // A failed first load switches the empty text through
                    // NetworkUtils.showEmptyOrErrorText.
                    NetworkUtils.showEmptyOrErrorText(emptyText3);
                }
            }

            @Override
            public void onSuccess(IEntity result, int type) {
                TeamDataEntity entity = (TeamDataEntity) result;
                if(entity != null) {
                    if(entity.getErrno() == 0) {
                        // buildItems never returns null, so updateList always gets a list, which
                        // is empty when data is null.
                        updateList(buildItems(entity.getData()));
                    } else {
                        // A nonzero errno is only logged, and the current rows stay.
                        log(entity.getErrmsg(), getString(R.string.request_error));
                    }
                }
                // After any success callback the empty text changes from loading to empty, so an
                // empty item list shows the empty state.
                if(isFirstPage()) {
                    setEmptyText(R.string.empty);
                }
            }

            @Override
            public void onFinish(int type) {
                hideLoading();
            }
        });
    }

    @Override
    protected BaseDataAdapter createAdapter() {
        return createTeamDataAdapter();
    }

    protected TeamDataAdapter createTeamDataAdapter() {
        adapter2 = new TeamDataAdapter(null);
        return adapter2;
    }

    @Override
    public void setSeason(String season) {
        super.setSeason(season);
        if(adapter2 != null) {
            adapter2.setTeamName(season);
        }
    }

    @Override
    public void setStage(String stage) {
        super.setStage(stage);
        if(adapter2 != null) {
            adapter2.setLogoUrl(stage);
        }
    }

    /**
     * Sections are added in order, and each is skipped when its data is missing or too short; a
     * response with only an introduction yields a single row of type 9. View types: 0 title, 1
     * base info, 2 honour, 3/4/5 league stats, 7/8 cup stats, 9 introduction.
     */
    private List<TeamDataAdapter.TeamDataItem> buildItems(TeamDataEntity.TeamDataData data) {
        List<TeamDataAdapter.TeamDataItem> items = new ArrayList<>();
        if(data == null) {
            return items;
        }
        //球队基本资料
        TeamDataEntity.TeamDataInfo info = data.getInfo();
        if(info != null) {
            // The base-info section appears only if at least one of area, found date or gymnasium
            // has non-blank text. For example, an area of "  " with the other two null skips it.
            if((info.getArea() != null && !TextUtils.isEmpty(info.getArea().trim())) ||
               (info.getFound_date() != null && !TextUtils.isEmpty(info.getFound_date().trim())) ||
               (info.getGymnasium() != null && !TextUtils.isEmpty(info.getGymnasium().trim()))) {
                TeamDataAdapter.TeamDataItem baseInfoTitle = new TeamDataAdapter.TeamDataItem();
                baseInfoTitle.viewType = 0;
                baseInfoTitle.titleItem = new TeamDataAdapter.TitleItem("球队资料", false);
                items.add(baseInfoTitle);

                TeamDataAdapter.TeamDataItem baseInfo = new TeamDataAdapter.TeamDataItem();
                baseInfo.viewType = 1;
                baseInfo.teamInfo = info;
                items.add(baseInfo);
            }
            // sclassId is updated whenever info exists, even when its section was skipped.
            sclassId = info.getSclass_id();
        }
        //球队荣誉
        if(data.getHonor() != null && data.getHonor().size() > 0) {
            TeamDataAdapter.TeamDataItem titleItem = new TeamDataAdapter.TeamDataItem();
            titleItem.viewType = 0;
            titleItem.titleItem = new TeamDataAdapter.TitleItem("球队荣誉", false);
            items.add(titleItem);

            List<ArrayList<String>> honors = data.getHonor();
            for(ArrayList<String> teamHonor: honors) {
                // Each honour is a string list read by position: 0 is the competition name, 1 the
                // comma-separated times, and 3 the count. Position 2 is not read, and entries
                // shorter than 4 are dropped.
                if(teamHonor != null && teamHonor.size() >= 4) {
                    TeamDataAdapter.TeamDataItem honorItem = new TeamDataAdapter.TeamDataItem();
                    honorItem.viewType = 2;

                    String matchName = teamHonor.get(0);
                    String time = teamHonor.get(1);
                    // times starts as an empty list, so the group always gets a non-null list even
                    // when the time text is empty.
                    List<String> times = new ArrayList<>();

                    if(!TextUtils.isEmpty(matchName)) {
                        // The name is cut at the first caret, escaped because ^ is a regex anchor.
                        // "Cup^A" becomes "Cup", and a name starting with ^ becomes empty.
                        matchName = matchName.split("\\^")[0];
                    }

                    if(!TextUtils.isEmpty(time)) {
                        // Arrays.asList gives a fixed-size list backed by the split array; for
                        // example, "2001,2003" gives [2001, 2003].
                        times = Arrays.asList(time.split(","));
                    }

                    int count = StringUtils.parseIntOrZero(teamHonor.get(3));
                    TeamDataAdapter.HonorGroup honorGroup = new TeamDataAdapter.HonorGroup(matchName, count, times);
                    honorItem.honorGroup = honorGroup;
                    items.add(honorItem);
                }
            }
        }
        //球队联赛
        if(data.getSummary_league() != null) {
            TeamDataEntity.SummaryLeague summaryLeague = data.getSummary_league();
            if(summaryLeague.getS() != null) {
                TeamDataEntity.RankDataItem s = summaryLeague.getS();
                // The s block needs at least 13 stat values. Its title is the only one built with
                // true as the second TitleItem argument.
                if(s.getSum() != null && s.getSum().size() >= 13) {
                    //header
                    TeamDataAdapter.TeamDataItem statsTitle = new TeamDataAdapter.TeamDataItem();
                    statsTitle.viewType = 0;
                    statsTitle.titleItem = new TeamDataAdapter.TitleItem(s.getName(), true);
                    items.add(statsTitle);
                    //Content
                    TeamDataAdapter.TeamDataItem sItem = new TeamDataAdapter.TeamDataItem();
                    sItem.viewType = 3;
                    sItem.stats = s.getSum();
                    items.add(sItem);
                }
            }
            // gg needs at least 13 values and bs at least 9; a shorter list drops both the title
            // row and the content row.
            if(summaryLeague.getGg() != null) {
                TeamDataEntity.RankDataItem gg = summaryLeague.getGg();
                if(gg.getSum() != null && gg.getSum().size() >= 13) {
                    //header
                    TeamDataAdapter.TeamDataItem ggTitle = new TeamDataAdapter.TeamDataItem();
                    ggTitle.viewType = 0;
                    ggTitle.titleItem = new TeamDataAdapter.TitleItem(gg.getName(), false);
                    items.add(ggTitle);
                    //content
                    TeamDataAdapter.TeamDataItem ggItem = new TeamDataAdapter.TeamDataItem();
                    ggItem.viewType = 4;
                    ggItem.stats = gg.getSum();
                    items.add(ggItem);
                }
            }
            if(summaryLeague.getBs() != null) {
                TeamDataEntity.RankDataItem bs = summaryLeague.getBs();
                if(bs.getSum() != null && bs.getSum().size() >= 9) {
                    //header
                    TeamDataAdapter.TeamDataItem bsTitle = new TeamDataAdapter.TeamDataItem();
                    bsTitle.viewType = 0;
                    bsTitle.titleItem = new TeamDataAdapter.TitleItem(bs.getName(), false);
                    items.add(bsTitle);
                    //content
                    TeamDataAdapter.TeamDataItem bsItem = new TeamDataAdapter.TeamDataItem();
                    bsItem.viewType = 5;
                    bsItem.stats = bs.getSum();
                    items.add(bsItem);
                }
            }
        }
        //球队杯赛
        if(data.getSummary_cup() != null && data.getSummary_cup().size() > 0) {
            List<TeamDataEntity.SummaryCup> cups = data.getSummary_cup();
            // Each cup can add a gg pair (type 7) and a bs pair (type 8), with the same minimums
            // of 13 and 9 values as the league blocks.
            for(TeamDataEntity.SummaryCup cup: cups) {
                if(cup.getGg() != null && cup.getGg().getGg() != null) {
                    TeamDataEntity.RankDataItem gg = cup.getGg().getGg();
                    if(gg.getSum() != null && gg.getSum().size() >= 13) {
                        //header
                        TeamDataAdapter.TeamDataItem ggTitle = new TeamDataAdapter.TeamDataItem();
                        ggTitle.viewType = 0;
                        ggTitle.titleItem = new TeamDataAdapter.TitleItem(gg.getName(), false);
                        items.add(ggTitle);
                        //content
                        TeamDataAdapter.TeamDataItem ggItem = new TeamDataAdapter.TeamDataItem();
                        ggItem.viewType = 7;
                        ggItem.stats = gg.getSum();
                        items.add(ggItem);
                    }
                }
                if(cup.getBs() != null && cup.getBs().getBs() != null) {
                    TeamDataEntity.RankDataItem bs = cup.getBs().getBs();
                    if(bs.getSum() != null && bs.getSum().size() >= 9) {
                        //header
                        TeamDataAdapter.TeamDataItem ggTitle = new TeamDataAdapter.TeamDataItem();
                        ggTitle.viewType = 0;
                        ggTitle.titleItem = new TeamDataAdapter.TitleItem(bs.getName(), false);
                        items.add(ggTitle);
                        //content
                        TeamDataAdapter.TeamDataItem bsItem = new TeamDataAdapter.TeamDataItem();
                        bsItem.viewType = 8;
                        bsItem.stats = bs.getSum();
                        items.add(bsItem);
                    }
                }
            }
        }
        //简介
        if(!TextUtils.isEmpty(data.getIntroduce())) {
            TeamDataAdapter.TeamDataItem item = new TeamDataAdapter.TeamDataItem();
            item.viewType = 9;

            String introduction = data.getIntroduce();
            if(!TextUtils.isEmpty(introduction)) {
                // Both full-width and ASCII question marks become "&nbsp;", e.g. "A?B" becomes
                // "A&nbsp;B".
                if(introduction.contains("？")) {
                    introduction = introduction.replace("？", "&nbsp;");
                }
                if(introduction.contains("?")) {
                    introduction = introduction.replace("?", "&nbsp;");
                }
            }
            item.introduction = introduction;
            items.add(item);
        }
        return items;
    }
}
