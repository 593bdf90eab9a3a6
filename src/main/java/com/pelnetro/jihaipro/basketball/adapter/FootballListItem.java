/*
 * Fills a football match row from a FootballEntity, inflating the row layout when no view is
 * supplied for reuse. bindView writes the league, time, handicap and over/under lines, state text
 * and colour, cards, corners, rankings, score, issue number and collect icon. While doing so it
 * tracks whether the third line has anything to show and sets that line's visibility once at the
 * end. lotteryType, set through setLocalCheckVer, chooses which issue number is displayed.
 * Rankings are cached on the entity after the first bind.
 */
package com.pelnetro.jihaipro.basketball.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.LeagueColorHelper;
import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.match.FootballEntity;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.MatchTextUtils;
import com.pelnetro.jihaipro.utils.StringUtils;
import com.pelnetro.jihaipro.view.IconTextView;


public abstract class FootballListItem extends BaseColorHolder {
    /**
     * 6 shows the lottery session and 7 shows the danChang issue. The default of 5 falls into the
     * switch's default branch, so the number is hidden.
     */
    protected int lotteryType = 5;
    public FootballListItem(LayoutInflater inflater, int layout_check) {
        super(inflater, layout_check);
    }

    public View bindView(View convertView, ViewGroup parent, FootballEntity data) {
        // Inflating with attachToRoot false uses the parent only for layout parameters, as list
        // adapters require.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bifen_football_list_item, parent, false);
        }
        // With null data a reused view keeps whatever the previous bind wrote.
        if (data == null) {
            return convertView;
        }
        int matchState = data.getMatchState();
        int leagueColor,stateColor,scoreColor,numberVisible;
        boolean collectVisible;
        String leagueName,matchTime,yaPan,daXiao,stateText,homeTeam,score,awayTeam,rankHome;
        String rankAway,egrHome ,egrAway,corHome,corAway;
        leagueName = data.getLeagueName();
        leagueColor = LeagueColorHelper.getInstance().getColor(data.getLeagueMatchIntId());
        ViewHelper.setTextColor(convertView,R.id.league_match_name,leagueName,leagueColor);
        matchTime = data.getMatchTime();
        ViewHelper.setText(convertView, R.id.match_time, DateUtils.compactToHourMinute(matchTime));
        yaPan = data.getYaPanStr();
        ViewHelper.setTextOrHideWithSibling(convertView, R.id.yapan,yaPan, R.id.yapan_line);
        daXiao = data.getDaXiaoBallStr();
        ViewHelper.setTextOrHideWithSibling(convertView, R.id.da_xiao_ball, daXiao, R.id.da_xiao_ball_line);
        // These steps repeat getStateText: parse both compact times, let MatchTextUtils resolve
        // the end time for the state, then build the status text.
        long matchTimMsLong = DateUtils.parseCompactMillis(matchTime);
        long mathStartTime = DateUtils.parseCompactMillis(data.getMatchStartTime());
        long endTime = MatchTextUtils.resolveEndTime(matchState, mathStartTime, matchTimMsLong);
        stateText = MatchTextUtils.parseMatchStatusText(matchState, endTime, data.getZhenRong(), data.getIsHaveMatchInfo());
        stateColor = getMatchColor(matchState, data.getZhenRong(), data.getIsHaveMatchInfo());
        ViewHelper.setTextColor(convertView, R.id.match_state, stateText, stateColor);

        // The layout must contain this view, because it is used without a null check. Only states
        // 1 and 3 show it.
        TextView matchStateFlag = (TextView) ViewHelper.findView(convertView, R.id.match_state_flag);
        if (matchState == 1
                || matchState == 3) {
            matchStateFlag.setVisibility(View.VISIBLE);
        } else {
            matchStateFlag.setVisibility(View.GONE);
        }

        // VISIBLE once anything is shown on the third line (half score, cards, corners)
        int head_height_check = View.GONE;
        // The half-time score is shown only for states 2, 3, -1, 4 and 5, and only a non-empty
        // value opens the third line.
        if (matchState == 2
                || matchState == 3
                || matchState == -1
                || matchState == 4
                || matchState == 5) {
            ViewHelper.setTextOrHide(convertView, R.id.half_score, data.getHalfScore());
            if (!TextUtils.isEmpty(data.getHalfScore())) {
                head_height_check = View.VISIBLE;
            }
        } else {
            ViewHelper.setViewVisibility(convertView, R.id.half_score, View.GONE);
        }
        TextView betTag = (TextView) ViewHelper.findView(convertView, R.id.bet_tag);
        if (betTag != null) {
            // The bet tag needs both the list setting and the entity's bet flag equal to 1.
            if (MatchListConfig.isSetting() && data.getIsBet() == 1) {
                betTag.setVisibility(View.VISIBLE);
            } else {
                betTag.setVisibility(View.GONE);
            }
        }
        // Video takes precedence over animation; animation is shown only when the video branch
        // does not apply.
        if (MatchListConfig.isZqLive()
                && data.getVideoLiveBroadcastFlag() == 1) {
            ViewHelper.setTextResourceVisible(convertView, R.id.live_play, R.string.video);
        } else if (data.getAnimLiveBroadcastFlag() == 1) {
            ViewHelper.setTextResourceVisible(convertView, R.id.live_play, R.string.animation);
        } else {
            ViewHelper.setViewVisibility(convertView, R.id.live_play, View.GONE);
        }
        int disclose = data.getDisclose();
        // The disclose label is shown only when the config flag is on and the count is positive.
        if (MatchListConfig.isZqDetailNews() && disclose > 0) {
            ViewHelper.setTextOrHideIfEqual(convertView, R.id.disclose, "爆料" + disclose + "单", "0");
        } else {
            ViewHelper.setViewVisibility(convertView, R.id.disclose, View.GONE);
        }
        // Cards are considered only after the match has started. Counts that cannot be parsed
        // become 0. Example: red "0" and yellow "2" give 0 and 2, which opens the third line.
        if (data.isMatchStart()) {
            egrHome = data.getHomeRedCount();
            String homeYellowCount = data.getHomeYellowCount();
            if (head_height_check == View.GONE) {
                int homeRedNum = StringUtils.parseIntOrDefault(egrHome, 0);
                int homeYellowNum = StringUtils.parseIntOrDefault(homeYellowCount, 0);
                if (homeRedNum > 0 || homeYellowNum > 0) {
                    head_height_check = View.VISIBLE;
                }
            }
            ViewHelper.setTextOrHideIfEqual(convertView, R.id.home_red_card, egrHome, "0");
            ViewHelper.setTextOrHideIfEqual(convertView, R.id.home_yellow_card, homeYellowCount, "0");
        } else {
            ViewHelper.setViewVisibility(convertView, R.id.home_red_card, View.GONE);
            ViewHelper.setViewVisibility(convertView, R.id.home_yellow_card, View.GONE);
        }
        // When corners are enabled for an active state, the third line opens even if both corner
        // values turn out empty.
        if(AppPreferences.getShowJiaoQiu() && MatchTextUtils.isActiveStatus(matchState)) {
            corHome = data.getHomeCornerBall();
            corAway = data.getAwayCornerBall();
            head_height_check = View.VISIBLE;
            ViewHelper.setTextOrHideWithSibling(convertView, R.id.home_corner_score, corHome, R.id.home_corner_score_icon);
            ViewHelper.setTextOrHideWithSibling(convertView, R.id.away_corner_score, corAway, R.id.away_corner_score_icon);
        } else {
            ViewHelper.setViewVisibility(convertView, R.id.home_corner_score, View.GONE);
            ViewHelper.setViewVisibility(convertView, R.id.home_corner_score_icon, View.GONE);
            ViewHelper.setViewVisibility(convertView, R.id.away_corner_score, View.GONE);
            ViewHelper.setViewVisibility(convertView, R.id.away_corner_score_icon, View.GONE);
        }

        boolean showRanking = AppPreferences.getShowPaiMing();
        TextView homeRanking = (TextView) ViewHelper.findView(convertView, R.id.home_ranking);
        if (showRanking) {
            rankHome = data.getHomeRanking();
            // The first bind stores the wrapped ranking on the entity and later binds reuse it. An
            // empty ranking is stored as "", and because "" still counts as empty, it is
            // recomputed on every bind.
            if (TextUtils.isEmpty(data.homeRankingNumber)) {
                if (!TextUtils.isEmpty(rankHome)) {
                    data.homeRankingNumber = MatchTextUtils.wrapTrailingDigits(rankHome);
                    homeRanking.setText(data.homeRankingNumber);
                    homeRanking.setVisibility(View.VISIBLE);
                } else {
                    data.homeRankingNumber = "";
                    homeRanking.setVisibility(View.GONE);
                }
            } else {
                homeRanking.setVisibility(View.VISIBLE);
                homeRanking.setText(data.homeRankingNumber);
            }
        } else {
            homeRanking.setVisibility(View.GONE);
        }


        homeTeam = data.getHomeTeamName();
        score = data.getScore();
        awayTeam = data.getAwayTeamName();
        // Despite its name, setAppVer returns the score colour for the state.
        scoreColor = setAppVer(matchState);
        ViewHelper.setText(convertView, R.id.home_team_name, homeTeam);
        ViewHelper.setTextColor(convertView, R.id.score, score, scoreColor);
        ViewHelper.setText(convertView, R.id.away_team_name, awayTeam);

        TextView awayRanking = (TextView) ViewHelper.findView(convertView, R.id.away_ranking);
        if (showRanking) {
            rankAway = data.getAwayRanking();
            if (TextUtils.isEmpty(data.awayRankingNumber)) {
                if (!TextUtils.isEmpty(rankAway)) {
                    data.awayRankingNumber = MatchTextUtils.wrapTrailingDigits(rankAway);
                    awayRanking.setText(data.awayRankingNumber);
                    awayRanking.setVisibility(View.VISIBLE);
                } else {
                    data.awayRankingNumber = "";
                    awayRanking.setVisibility(View.GONE);
                }
            } else {
                awayRanking.setVisibility(View.VISIBLE);
                awayRanking.setText(data.awayRankingNumber);
            }
        } else {
            awayRanking.setVisibility(View.GONE);
        }

        // The away side repeats the home rule: a positive red or yellow count opens the third line
        // if it is still closed.
        if (data.isMatchStart()) {
            egrAway = data.getAwayRedCount();
            String awayYellowCount = data.getAwayYellowCount();
            if (head_height_check == View.GONE) {
                int awayRedNum = StringUtils.parseIntOrDefault(egrAway, 0);
                int awayYellowNum = StringUtils.parseIntOrDefault(awayYellowCount, 0);
                if (awayRedNum > 0 || awayYellowNum > 0) {
                    head_height_check = View.VISIBLE;
                }
            }
            ViewHelper.setTextOrHideIfEqual(convertView, R.id.away_yellow_card, awayYellowCount, "0");
            ViewHelper.setTextOrHideIfEqual(convertView, R.id.away_red_card, egrAway, "0");
        } else {
            ViewHelper.setViewVisibility(convertView, R.id.away_yellow_card, View.GONE);
            ViewHelper.setViewVisibility(convertView, R.id.away_red_card, View.GONE);
        }

        TextView numberView = (TextView) ViewHelper.findView(convertView, R.id.number);
        // The layout must contain the number view. numberVisible records the outcome so the margin
        // decision below can use it.
        switch (lotteryType) {
            case 6:
                String matchLotterySession = data.getMatchLotterySession();
                if (TextUtils.isEmpty(matchLotterySession)) {
                    numberView.setVisibility(View.GONE);
                    numberVisible = View.GONE;
                } else {
                    numberView.setVisibility(View.VISIBLE);
                    numberView.setText(matchLotterySession);
                    numberVisible = View.VISIBLE;
                }
                break;
            case 7:
                String danChangIssue = data.getDanChangIssue();
                if (TextUtils.isEmpty(danChangIssue)) {
                    numberView.setVisibility(View.GONE);
                    numberVisible = View.GONE;
                } else {
                    numberView.setVisibility(View.VISIBLE);
                    numberView.setText(danChangIssue);
                    numberVisible = View.VISIBLE;
                }
                break;
            default:
                numberVisible = View.GONE;
                numberView.setVisibility(View.GONE);
                break;
        }

        IconTextView collectView = (IconTextView) ViewHelper.findView(convertView, R.id.collect);
        // Modes 2 and 6 hide the collect button. Other modes show it with a collected or
        // not-collected icon taken from isFollow.
        if (layoutMode == 2 || layoutMode == 6) {
            collectVisible = false;
            collectView.setVisibility(View.GONE);
        } else {
            collectVisible = true;
            if (collectView.getVisibility() == View.GONE) {
                collectView.setVisibility(View.VISIBLE);
            }

            if (data.isFollow) {
                collectView.setIconText(R.string.ic_have_collect);
            } else {
                collectView.setIconText(R.string.ic_not_collect);
            }
        }

        // The margin stays INVISIBLE, keeping its space, only when both the collect button and the
        // issue number are visible; otherwise it is GONE.
        if (collectVisible && numberVisible == View.VISIBLE) {
            ViewHelper.setViewVisibility(convertView, R.id.margin, View.INVISIBLE);
        } else {
            ViewHelper.setViewVisibility(convertView, R.id.margin, View.GONE);
        }
        if (head_height_check == View.VISIBLE) {
            ViewHelper.setViewVisibility(convertView, R.id.third_line_layout, View.VISIBLE);
        } else {
            ViewHelper.setViewVisibility(convertView, R.id.third_line_layout, View.GONE);
        }
        // Runs last with the team names and the match's expand data.
        MatchTextUtils.showOvertimeExplain(convertView, matchState, data.getMatchExpand(), data.getHomeTeamName(), data.getAwayTeamName());
        return convertView;
    }

    /**
     * Uses the same mapping as the base getMatchColor but with this class's redColor, blueColor
     * and hintColor fields.
     */
    public int getMatchColor(int matchState, int isMatchZhenRong, int isHaveMatchInfo) {
        int matchColor;
        switch (matchState) {
            case -1:
            case 1:
            case 3:
            case 4:
            case 5:
                matchColor = redColor;
                break;
            case 0:
                if (isMatchZhenRong == 1 || isHaveMatchInfo == 1) {
                    matchColor = blueColor;
                } else {
                    matchColor = hintColor;
                }
                break;
            case 2:
                matchColor = blueColor;
                break;
            case -14:
            case -13:
            case -12:
            case -11:
            case -10:
                matchColor = hintColor;
                break;
            default:
                matchColor = hintColor;
                break;
        }
        return matchColor;
    }


    /**
     * Score colours: -1 is red; 1, 3, 4 and 5 are green; 2 is blue; every other state is black.
     */
    protected int setAppVer(int matchState) {
        int matchColor;
        switch (matchState) {
            case -1:
                matchColor = redColor;
                break;
            case 1:
            case 3:
            case 4:
            case 5:
                matchColor = greenColor;
                break;
            case 2:
                matchColor = blueColor;
                break;
            case -14:
            case -13:
            case -12:
            case -11:
            case -10:
            case 0:
                matchColor = blackColor;
                break;
            default:
                matchColor = blackColor;
                break;
        }
        return matchColor;
    }
    /**
     * Must be called before bindView for the chosen issue number to appear on the row.
     */
    public void setLocalCheckVer(int local_Ver) {
        this.lotteryType = local_Ver;
    }


    public int getPrefs(){
        return lotteryType;
    }
}
