/*
 * Fills a reused list row with one e-sport match: a logo chosen by type id, league, rules and
 * start time, a state text in a state color, a blinking state flag, team names, total scores,
 * per-section scores, and bet, live, disclose, collect and bottom-space markers. bindView is the
 * entry point and calls the private helpers in a fixed order, reading the match state once and
 * passing it down. Only states 1 and -1 show scores and sections, and only state 1 shows the flag.
 * Totals are written back into the entity, so the next bind of the same item compares against what
 * is already shown. Colors and layoutMode are inherited fields.
 */
package com.pelnetro.jihaipro.basketball.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.match.ESportEntity;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.EsportUtils;
import com.pelnetro.jihaipro.utils.MatchUtils;
import com.pelnetro.jihaipro.view.IconTextView;

/**
 * Class description:电竞列表view绑定数据的基类
 *
 */
public abstract class ESportMatchBinder extends BaseColorHolder {

    /**
     * Only forwards the inflater and layout mode. layoutMode later decides whether the collect
     * icon and the bottom space are shown.
     */
    public ESportMatchBinder(LayoutInflater inflater, int layoutMode) {
        super(inflater, layoutMode);
    }

    /**
     * Binds into the view it is given and returns that same view. It never inflates a row, so a
     * null convertView comes back as null. A null item leaves the view as it was.
     */
    public View bindView(View convertView, ViewGroup parent, ESportEntity item) {
        View view = convertView;
        if (view != null && item != null) {
            bindSportLogo(view, item);
            // Read once and passed to every helper below, so the state text, flag, scores and
            // sections all agree for this bind.
            int matchState = item.getMatchState();
            /*联赛名称*/
            ViewHelper.setText(view, R.id.league_match_name, item.getLeagueMatchName());
            /*赛制*/
            ViewHelper.setText(view, R.id.match_rules, item.getMatchRules());
            /*比赛开始时间 (15:50)*/
            ViewHelper.setText(view, R.id.match_time, item.getMatchTimeHourMinute());
            /*显示“结束”“未开始”*/
            ViewHelper.setTextColor(view, R.id.match_state, EsportUtils.getStatusText(matchState),
                    getMatchStateColor(matchState));
            /*比赛状态标识*/
            blinkStateFlag(view, matchState);
            /*主队名称*/
            ViewHelper.setText(view, R.id.home_team_name, item.getHomeTeamName());
            /*客队名称*/
            ViewHelper.setText(view, R.id.away_team_name, item.getAwayTeamName());
            // Scores are green unless the state is -1, which makes them red. For example, state 1
            // gives green and state -1 gives red. Other states never reach the score text because
            // the score block is hidden.
            int homeOrAwayTeamScoreColor = greenColor;
            if (item.getMatchState() == -1) {
                homeOrAwayTeamScoreColor = redColor;
            }
            // The result is used without a null check, so every row layout bound here must contain
            // ly_total and the two score TextViews.
            View  scoreLayout= ViewHelper.findView(view, R.id.ly_total);
            if (matchState == 1 || matchState == -1) {
                scoreLayout.setVisibility(View.VISIBLE);
                /*显示比赛比分 如:1:1 1:2*/
                TextView homeScoreTextView=(TextView) ViewHelper.findView(view, R.id.home_score);
                homeScoreTextView.setTextColor(homeOrAwayTeamScoreColor);
                int homeNewScore =item.getHomeNewScore();
                // A score animates only when the state counts as running and the new score is
                // above the stored one. The stored score is then raised, so the next refresh does
                // not animate again. Example: stored 2, new 3, running: the entity becomes 3, "3"
                // is shown and the zoom plays. On the next refresh new 3 is not above 3, so "3" is
                // shown plainly.
                if(MatchUtils.isRunningState(matchState)&&homeNewScore > item.getHomeScore()){
                    item.setHomeScore(homeNewScore);
                    homeScoreTextView.setText(String.valueOf(homeNewScore));
                    startScoreAnimation(homeScoreTextView);
                }else{
                    // This covers a new score that is equal or lower, or a state that is not
                    // running. The stored score is shown, and a lower new score never replaces it.
                    homeScoreTextView.setText(String.valueOf(item.getHomeScore()));
                }
                TextView awayScoreTextView=(TextView) ViewHelper.findView(view, R.id.away_score);
                awayScoreTextView.setTextColor(homeOrAwayTeamScoreColor);
                int awayNewScore =item.getAwayNewScore();
                // The away side follows the same rule as the home side: a running state with a
                // higher new score updates the entity, shows the new score and animates it.
                if(MatchUtils.isRunningState(matchState)&&awayNewScore > item.getAwayScore()){
                    item.setAwayScore(awayNewScore);
                    awayScoreTextView.setText(String.valueOf(awayNewScore));
                    startScoreAnimation(awayScoreTextView);
                }else{
                    awayScoreTextView.setText(String.valueOf(item.getAwayScore()));
                }
            }else{
                // Hidden for every other state, so a reused row does not keep scores from an
                // earlier match.
                scoreLayout.setVisibility(View.GONE);
            }

            /*显示时间段得分*/
            bindSectionFeats(view, item, matchState);
            //下注标志
            if (MatchListConfig.isSetting() && item.getIsBet() == 1) {
                ViewHelper.setViewVisibility(view, R.id.bet_tag, View.VISIBLE);
            } else {
                ViewHelper.setViewVisibility(view, R.id.bet_tag, View.GONE);
            }
            //图文直播标志
            if (MatchListConfig.isZqLive()) {
                if (item.getIsHaveLivePlay() == 1) {
                    ViewHelper.setViewVisibility(view, R.id.live_play, View.VISIBLE);
                } else {
                    ViewHelper.setViewVisibility(view, R.id.live_play, View.GONE);
                }
            } else {
                ViewHelper.setViewVisibility(view, R.id.live_play, View.GONE);
            }
            //爆料数量
            int disclose=item.getDisclose();
            // Shown only when the feature switch is on and the count is positive. For example, a
            // count of 3 shows "爆料3单", while 0 or a negative count hides the view.
            if (MatchListConfig.isZqDetailNews() && disclose > 0) {
                ViewHelper.setTextOrHideIfEqual(view, R.id.disclose,"爆料"+disclose+"单","0");
            } else {
                ViewHelper.setViewVisibility(view, R.id.disclose, View.GONE);
            }

            // Visibility is set on every path because the row is reused. A row hidden in mode 2 or
            // 6 must be shown again for the other modes.
            IconTextView isCollect = (IconTextView) ViewHelper.findView(view, R.id.collect);
            //布局模式2和6不显示收藏icon
            if (layoutMode == 2 || layoutMode == 6) {
                isCollect.setVisibility(View.GONE);
            } else {
                if (isCollect.getVisibility() == View.GONE) {
                    isCollect.setVisibility(View.VISIBLE);
                }
                // The follow flag picks between the collected and not-collected icon glyphs.
                if (item.isFollow) {
                    isCollect.setIconText(R.string.ic_have_collect);
                } else {
                    isCollect.setIconText(R.string.ic_not_collect);
                }
            }
            //控制下方空白是否显示
            if (layoutMode == 2) {
                ViewHelper.setViewVisibility(view, R.id.bottom_space,View.VISIBLE);
            }else{
                ViewHelper.setViewVisibility(view, R.id.bottom_space,View.GONE);
            }
        }
        return view;
    }

    /**
     * 设置比赛状态标识闪烁效果
     *          -规则：1.根据比赛状态显示或隐藏此状态标识
     *              2.将字体颜色在红色和白色之间来回切换
     */
    protected void blinkStateFlag(View convertView, int matchState) {
        // The flag flips color on each call, so it blinks once per bind or refresh of the row. Red
        // turns white, and any other color, including the layout's starting color, turns red.
        View view = convertView;
        //闪烁标识
        TextView matchStateFlag = (TextView) ViewHelper.findView(view, R.id.match_state_flag);
        if (matchStateFlag != null) {
            if (matchState == 1) {
                matchStateFlag.setVisibility(View.VISIBLE);
                if (matchStateFlag.getCurrentTextColor() == redColor) {
                    matchStateFlag.setTextColor(whiteColor);
                } else {
                    matchStateFlag.setTextColor(redColor);
                }
            } else {
                //其他状态隐藏标识
                matchStateFlag.setVisibility(View.GONE);
            }
        }
    }


    //绑定比赛状态的联赛logo
    private void bindSportLogo(View view, ESportEntity item) {
        // Maps the type id to a small logo drawable. An id outside 1 to 6 and -10 changes nothing,
        // so a reused row keeps the logo it last showed.
        int sportType = item.getTypeId();
        switch (sportType) {
            case 1://cs
                ViewHelper.setImageResource(view, R.id.logo, R.drawable.esport_little_cs);
                break;
            case 2://lol
                ViewHelper.setImageResource(view, R.id.logo, R.drawable.esport_little_lol);
                break;
            case 3://sc2
                ViewHelper.setImageResource(view, R.id.logo, R.drawable.esport_little_starcraft);
                break;
            case 4://dota
                ViewHelper.setImageResource(view, R.id.logo, R.drawable.esport_little_dota);
                break;
            case 5://炉石
                ViewHelper.setImageResource(view, R.id.logo, R.drawable.esport_little_heartstone);
                break;
            case 6:
                ViewHelper.setImageResource(view, R.id.logo, R.drawable.esport_little_strom_heroes);
                break;
            case -10:
                ViewHelper.setImageResource(view, R.id.logo, R.drawable.esport_little_over_watch);
                break;
            default:
                break;
        }
    }

    /**
     * Runs after the totals in bindView are updated, so the section count below uses the scores
     * just shown.
     */
    private void bindSectionFeats(View convertView, ESportEntity item, int matchState) {
        View view = convertView;
        if (view == null || item == null) {
            return;
        }
        // For any state other than 1 or -1, the whole section container is hidden.
        if (matchState == 1 || matchState == -1) {
            int sportType = item.getTypeId();
            switch (sportType) {
                case 1://cs
                    ViewHelper.setViewVisibility(view,R.id.ly_feats,View.VISIBLE);
                    // For type 1 the number of visible section rows comes from the sum of both
                    // totals. State 1 shows one row more than that sum, and state -1 shows exactly
                    // that many, with at least one row and at most five. Example: 2:1 running
                    // gives a sum of 3, so rows 1 to 4 are shown. The same 2:1 at state -1 shows
                    // rows 1 to 3.
                    int totalScore = item.getHomeScore() + item.getAwayScore();
                    // With no games decided, only the first row is shown in both states.
                    if (totalScore == 0) {
                        ViewHelper.setViewVisibility(view, R.id.ly_feats1, View.VISIBLE);
                        bindSectionScore(view, R.id.home_feats1, R.id.away_feats1, item.getHomeSection1(),
                                item.getAwaySection1(), matchState);
                        ViewHelper.setViewVisibility(view, R.id.ly_feats2, View.GONE);
                        ViewHelper.setViewVisibility(view, R.id.ly_feats3, View.GONE);
                        ViewHelper.setViewVisibility(view, R.id.ly_feats4, View.GONE);
                        ViewHelper.setViewVisibility(view, R.id.ly_feats5, View.GONE);
                    }  else if (totalScore == 1){
                        ViewHelper.setViewVisibility(view, R.id.ly_feats1, View.VISIBLE);
                        bindSectionScore(view, R.id.home_feats1, R.id.away_feats1, item.getHomeSection1(),
                                item.getAwaySection1(), matchState);
                        if (matchState == -1) {
                            ViewHelper.setViewVisibility(view, R.id.ly_feats2, View.GONE);
                        } else {
                            ViewHelper.setViewVisibility(view, R.id.ly_feats2, View.VISIBLE);
                            bindSectionScore(view, R.id.home_feats2, R.id.away_feats2, item.getHomeSection2(),
                                    item.getAwaySection2(), matchState);
                        }

                        ViewHelper.setViewVisibility(view, R.id.ly_feats3, View.GONE);
                        ViewHelper.setViewVisibility(view, R.id.ly_feats4, View.GONE);
                        ViewHelper.setViewVisibility(view, R.id.ly_feats5, View.GONE);
                    } else if (totalScore == 2){
                        ViewHelper.setViewVisibility(view, R.id.ly_feats1, View.VISIBLE);
                        ViewHelper.setViewVisibility(view, R.id.ly_feats2, View.VISIBLE);
                        bindSectionScore(view, R.id.home_feats1, R.id.away_feats1, item.getHomeSection1(),
                                item.getAwaySection1(), matchState);
                        bindSectionScore(view, R.id.home_feats2, R.id.away_feats2, item.getHomeSection2(),
                                item.getAwaySection2(), matchState);
                        if(matchState==-1){
                            ViewHelper.setViewVisibility(view, R.id.ly_feats3, View.GONE);
                        }else {
                            ViewHelper.setViewVisibility(view, R.id.ly_feats3, View.VISIBLE);
                            bindSectionScore(view, R.id.home_feats3, R.id.away_feats3, item.getHomeSection3(), item.getAwaySection3(), matchState);
                        }
                        ViewHelper.setViewVisibility(view, R.id.ly_feats4, View.GONE);
                        ViewHelper.setViewVisibility(view, R.id.ly_feats5, View.GONE);
                    } else if (totalScore == 3){
                        ViewHelper.setViewVisibility(view, R.id.ly_feats1, View.VISIBLE);
                        ViewHelper.setViewVisibility(view, R.id.ly_feats2, View.VISIBLE);
                        ViewHelper.setViewVisibility(view, R.id.ly_feats3, View.VISIBLE);
                        if (matchState == -1) {
                            ViewHelper.setViewVisibility(view, R.id.ly_feats4, View.GONE);
                        } else {
                            ViewHelper.setViewVisibility(view, R.id.ly_feats4, View.VISIBLE);
                            bindSectionScore(view, R.id.home_feats4, R.id.away_feats4, item.getHomeSection4(), item.getAwaySection4(), matchState);
                        }

                        bindSectionScore(view, R.id.home_feats1, R.id.away_feats1, item.getHomeSection1(),
                                item.getAwaySection1(), matchState);
                        bindSectionScore(view, R.id.home_feats2, R.id.away_feats2, item.getHomeSection2(),
                                item.getAwaySection2(), matchState);
                        bindSectionScore(view, R.id.home_feats3, R.id.away_feats3, item.getHomeSection3(), item.getAwaySection3(), matchState);
                        ViewHelper.setViewVisibility(view, R.id.ly_feats5, View.GONE);
                    } else if (totalScore == 4){
                        ViewHelper.setViewVisibility(view, R.id.ly_feats1, View.VISIBLE);
                        ViewHelper.setViewVisibility(view, R.id.ly_feats2, View.VISIBLE);
                        ViewHelper.setViewVisibility(view, R.id.ly_feats3, View.VISIBLE);
                        ViewHelper.setViewVisibility(view, R.id.ly_feats4, View.VISIBLE);
                        if (matchState == -1) {
                            ViewHelper.setViewVisibility(view, R.id.ly_feats5, View.GONE);
                        } else {
                            ViewHelper.setViewVisibility(view, R.id.ly_feats5, View.VISIBLE);
                            bindSectionScore(view, R.id.home_feats5, R.id.away_feats5, item.getHomeSection5(), item.getAwaySection5(), matchState);
                        }
                        bindSectionScore(view, R.id.home_feats1, R.id.away_feats1, item.getHomeSection1(),
                                item.getAwaySection1(), matchState);
                        bindSectionScore(view, R.id.home_feats2, R.id.away_feats2, item.getHomeSection2(),
                                item.getAwaySection2(), matchState);
                        bindSectionScore(view, R.id.home_feats3, R.id.away_feats3, item.getHomeSection3(),
                                item.getAwaySection3(), matchState);
                        bindSectionScore(view, R.id.home_feats4, R.id.away_feats4, item.getHomeSection4(),
                                item.getAwaySection4(), matchState);
                    } else {
                        ViewHelper.setViewVisibility(view, R.id.ly_feats1, View.VISIBLE);
                        ViewHelper.setViewVisibility(view, R.id.ly_feats2, View.VISIBLE);
                        ViewHelper.setViewVisibility(view, R.id.ly_feats3, View.VISIBLE);
                        ViewHelper.setViewVisibility(view, R.id.ly_feats4, View.VISIBLE);
                        ViewHelper.setViewVisibility(view, R.id.ly_feats5, View.VISIBLE);
                        bindSectionScore(view, R.id.home_feats1, R.id.away_feats1, item.getHomeSection1(),
                                item.getAwaySection1(), matchState);
                        bindSectionScore(view, R.id.home_feats2, R.id.away_feats2, item.getHomeSection2(),
                                item.getAwaySection2(), matchState);
                        bindSectionScore(view, R.id.home_feats3, R.id.away_feats3, item.getHomeSection3(),
                                item.getAwaySection3(), matchState);
                        bindSectionScore(view, R.id.home_feats4, R.id.away_feats4, item.getHomeSection4(),
                                item.getAwaySection4(), matchState);
                        bindSectionScore(view, R.id.home_feats5, R.id.away_feats5, item.getHomeSection5(),
                                item.getAwaySection5(), matchState);
                    }
                    break;
                case 2://lol
                    // Type 2 fills rows 1 to 4 and hides row 5.
                    ViewHelper.setViewVisibility(view,R.id.ly_feats,View.VISIBLE);
                    ViewHelper.setViewVisibility(view,R.id.ly_feats4,View.VISIBLE);
                    ViewHelper.setViewVisibility(view,R.id.ly_feats5,View.GONE);
                    bindSectionScore(view, R.id.home_feats1, R.id.away_feats1, item.getHomeSection1(),
                            item.getAwaySection1(), matchState);
                    bindSectionScore(view, R.id.home_feats2, R.id.away_feats2, item.getHomeSection2(),
                            item.getAwaySection2(), matchState);
                    bindSectionScore(view, R.id.home_feats3, R.id.away_feats3, item.getHomeSection3(),
                            item.getAwaySection3(), matchState);
                    bindSectionScore(view, R.id.home_feats4, R.id.away_feats4, item.getHomeSection4(),
                            item.getAwaySection4(), matchState);
                    break;
                case 3://sc2

                    break;
                case 4://dota
                    // Type 4 shows and fills all five section rows.
                    ViewHelper.setViewVisibility(view,R.id.ly_feats,View.VISIBLE);
                    ViewHelper.setViewVisibility(view,R.id.ly_feats4,View.VISIBLE);
                    ViewHelper.setViewVisibility(view,R.id.ly_feats5,View.VISIBLE);
                    bindSectionScore(view, R.id.home_feats1, R.id.away_feats1, item.getHomeSection1(),
                            item.getAwaySection1(), matchState);
                    bindSectionScore(view, R.id.home_feats2, R.id.away_feats2, item.getHomeSection2(),
                            item.getAwaySection2(), matchState);
                    bindSectionScore(view, R.id.home_feats3, R.id.away_feats3, item.getHomeSection3(),
                            item.getAwaySection3(), matchState);
                    bindSectionScore(view, R.id.home_feats4, R.id.away_feats4, item.getHomeSection4(),
                            item.getAwaySection4(), matchState);
                    bindSectionScore(view, R.id.home_feats5, R.id.away_feats5, item.getHomeSection5(),
                            item.getAwaySection5(), matchState);
                    break;
                case 5://炉石

                    break;
                case 6:
                    // Type 6 fills three rows and hides rows 4 and 5.
                    ViewHelper.setViewVisibility(view,R.id.ly_feats,View.VISIBLE);
                    ViewHelper.setViewVisibility(view,R.id.ly_feats4,View.GONE);
                    ViewHelper.setViewVisibility(view,R.id.ly_feats5,View.GONE);
                    bindSectionScore(view, R.id.home_feats1, R.id.away_feats1, item.getHomeSection1(),
                            item.getAwaySection1(), matchState);
                    bindSectionScore(view, R.id.home_feats2, R.id.away_feats2, item.getHomeSection2(),
                            item.getAwaySection2(), matchState);
                    bindSectionScore(view, R.id.home_feats3, R.id.away_feats3, item.getHomeSection3(),
                            item.getAwaySection3(), matchState);
                    break;
            }
        } else {
            ViewHelper.setViewVisibility(view, R.id.ly_feats, View.GONE);
        }
    }

    private void bindSectionScore(View view, int homeSectionId, int awaySectionId,
                                  int homeSectionScore, int awaySectionScore, int matchState) {
        // Writes both section values as decimal text for states 1 and -1. Any other state blanks
        // both fields.
        if (matchState == 1 || matchState == -1) {
            ViewHelper.setText(view, homeSectionId, String.valueOf(homeSectionScore));
            ViewHelper.setText(view, awaySectionId, String.valueOf(awaySectionScore));
        } else {
            ViewHelper.setText(view, homeSectionId, "");
            ViewHelper.setText(view, awaySectionId, "");
        }
    }


    /*获取比赛状态颜色*/
    protected int getMatchStateColor(int matchState) {
        // States 1 and -1 use red. Every other value, whether listed or not, gets the hint color.
        switch (matchState) {
            case -1:
            case 1:
                return redColor;
            case 0:
            case -99:
            case -20:
            case -10:
                return hintColor;
            default:
                return hintColor;
        }
    }

    /**
     * Plays the score-change zoom on one score view. A null view is ignored.
     */
    private void startScoreAnimation(final View view) {
        if (view == null) {
            return;
        }
        // The work is posted to the view's queue, so it runs after the current bind returns. The
        // old animation is cleared first, so a quick second change restarts the zoom rather than
        // stacking.
        view.post(new Runnable() {
            @Override
            public void run() {
                Animation zoomInAnim = AppUtils.loadAnimation(R.anim.match_score_change);
                view.clearAnimation();
                view.setAnimation(zoomInAnim);
                zoomInAnim.start();
            }
        });
    }
}
