/*
 * Binds one basketball match entity to a list-row view and animates its live changes. getView is
 * the entry point: it reuses or inflates the row, then fills in the league, time and odds. It then
 * calls bindSectionVisibility before bindScores, so the period layouts are shown or hidden before
 * their scores are written, and ends with the status, tags and the flipping live-text area. The
 * row's period layouts and colors depend on the match state code, the match rule (4 or 2 periods)
 * and listType/layoutMode. Binding also changes the entity: newer scores are copied into it, and
 * its live-text list is consumed as texts rotate.
 */
package com.pelnetro.jihaipro.basketball.adapter;

import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.match.BasketballEntity;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.MatchUtils;
import com.pelnetro.jihaipro.utils.StringUtils;
import com.pelnetro.jihaipro.view.IconTextView;

import java.util.List;

/**
 * 篮球渲染器
 */

public abstract class BasketballItemRenderer extends BaseColorHolder {

    // viewflipper的翻转间隔
    private static final int FLIP_INTERVAL_MS = 2000;

    /**
     * Set through setListType and read on every getView; only the value 3 makes rows show the
     * lottery issue number.
     */
    protected int listType = 1; // 当前列表类型

    private final String emptyText;

    /**
     * inflater, layoutMode and the green/white/red/blue/hint color fields used throughout come
     * from BaseColorHolder, since none are declared here.
     */
    public BasketballItemRenderer(LayoutInflater inflater, int layoutMode) {
        super(inflater, layoutMode);
        emptyText = "-";
    }

    /**
     * 创建并绑定显示获取显示组件
     * @param view      缓存view
     * @param parent    父容器
     * @param entity    数据对象
     * @return  绑定好的View组件
     */
    public View getView(View view, ViewGroup parent, BasketballEntity entity) {
        // Inflates only when the list supplies no recycled row, without attaching it to the
        // parent; otherwise every field below overwrites whatever the recycled row last showed.
        if (view == null) {
            view = inflater.inflate(R.layout.bifen_basketball_list_item, parent, false);
        }

        // A null entity returns the row untouched, so a recycled row keeps the previous match's
        // content.
        if (entity == null) {
            return view;
        }

        // 联赛名称、颜色，比赛时间，大小球
        int matchState = entity.getMatchState();
        ViewHelper.setTextColor(view, R.id.league_match_name, entity.getLeagueName(),
                entity.getLeagueMatchColor());
        ViewHelper.setText(view, R.id.match_time, entity.getMatchTimeHourMinute());
        ViewHelper.setTextOrHideWithSibling(view, R.id.odds, entity.getDaXiaoScore(), R.id.odds_line);

        // 让球
        View oddsLy = ViewHelper.findView(view, R.id.ly_odds);
        // The sign of the handicap picks the side: positive goes to home_odds, negative to
        // away_odds, and zero hides the whole block with INVISIBLE so the row keeps its width.
        float odds = entity.getLetScore();
        if (odds == 0) {
            oddsLy.setVisibility(View.INVISIBLE);
        } else {
            oddsLy.setVisibility(View.VISIBLE);
            // 盘口
            String formatOdds = StringUtils.formatDouble(Math.abs(odds), 1, true);
            if (odds > 0) {
                ViewHelper.setTextOrHide(view, R.id.home_odds, formatOdds);
                ViewHelper.setViewVisibility(view, R.id.away_odds, View.INVISIBLE);
            } else {
                ViewHelper.setViewVisibility(view, R.id.home_odds, View.INVISIBLE);
                ViewHelper.setTextOrHide(view, R.id.away_odds, formatOdds);
            }
        }

        // 绑定大节的显示与隐藏
        bindSectionVisibility(view, entity);

        // 绑定比分
        bindScores(view, entity);

        // 净胜分、总分
        if (MatchUtils.isRunningState(matchState) || matchState == -1) {
            ViewHelper.setTextOrHide(view, R.id.score_gap, String.valueOf(entity.getHomeScore() - entity.getAwayScore()));
            ViewHelper.setText(view, R.id.total_score, String.valueOf(entity.getHomeScore() + entity.getAwayScore()));
        } else {
            ViewHelper.setTextOrHide(view, R.id.score_gap, "-");
            ViewHelper.setText(view, R.id.total_score, "-");
        }
		
        // 主客队
        ViewHelper.setText(view, R.id.home_team_name, entity.getHomeTeamName());
        ViewHelper.setText(view, R.id.away_team_name, entity.getAwayTeamName());

        // 设置比赛状态文案和颜色
        String stateText = MatchUtils.getStatusText(matchState, entity.getExtraTimeNum(), entity.getMatchRules());
        TextView stateTav = (TextView) ViewHelper.findView(view, R.id.match_state);
        // The paint is shared by the TextView, so bold must be set in both branches, or a recycled
        // row would keep the last match's bold state.
        TextPaint tempPaint = stateTav.getPaint();
        int stateColor = getStateColor(matchState);
        stateTav.setTextColor(stateColor);
        stateTav.setText(stateText);
        if (MatchUtils.isRunningState(matchState) || matchState == -1) {
            tempPaint.setFakeBoldText(true);
        } else {
            tempPaint.setFakeBoldText(false);
        }

        // 设置剩余时间和第二个状态标识
        String leftMatchTime = entity.getLeftMatchTime();
        // The remaining time is shown only in quarter states; the same value then decides in
        // updateStateFlag whether the small flag blinks.
        if (MatchUtils.isQuarterStatus(matchState)) {
            ViewHelper.setTextOrHide(view, R.id.left_time, entity.getLeftMatchTime());
        } else {
            ViewHelper.setViewVisibility(view, R.id.left_time, View.GONE);
        }
        updateStateFlag(view, matchState, leftMatchTime);

        // 投注赛事标签
        TextView betTagTv = (TextView) ViewHelper.findView(view, R.id.bet_tag);
        if (betTagTv != null) {
            // The tag shows only when the config setting is on and isBet equals 1; it is hidden in
            // every other case so recycled rows don't keep it.
            if (MatchListConfig.isSetting() && entity.getIsBet() == 1) {
                betTagTv.setVisibility(View.VISIBLE);
            } else {
                betTagTv.setVisibility(View.GONE);
            }
        }

        // 直播标识
        if (MatchListConfig.isLqLive() && entity.getIsHaveVideoLivePlay() == 1) {
            ViewHelper.setTextResourceVisible(view, R.id.live_play, R.string.video);
        } else if (entity.getIsHaveAnimLivePlay() == 1) {
            ViewHelper.setTextResourceVisible(view, R.id.live_play, R.string.animation);
        } else {
            ViewHelper.setViewVisibility(view, R.id.live_play, View.GONE);
        }

        // 爆料个数
        int discloseNumber = entity.getDisclose();
        // The label reads "爆料N单" only for a positive count with the news config on; otherwise the
        // view is GONE.
        if (MatchListConfig.isLqDetailNews() && discloseNumber > 0) {
            ViewHelper.setTextOrHideIfEqual(view, R.id.disclose, "爆料" + discloseNumber + "单", "0");
        } else {
            ViewHelper.setViewVisibility(view, R.id.disclose, View.GONE);
        }

        // 显示编号
        boolean hasNumber = false;
        TextView numberTv = (TextView)ViewHelper.findView(view, R.id.number);
        // The number shows only in list type 3 and when the issue string is non-empty; hasNumber
        // records this for the spacer decision below.
        if (listType == 3) {
            String number = entity.getMatchLotteryIssue();
            if (!TextUtils.isEmpty(number)) {
                hasNumber = true;
                numberTv.setVisibility(View.VISIBLE);
                numberTv.setText(number);
            } else {
                numberTv.setVisibility(View.GONE);
            }
        } else {
            numberTv.setVisibility(View.GONE);
        }

        // 收藏
        boolean hasCollect = false;
        IconTextView collectIv = (IconTextView) ViewHelper.findView(view, R.id.collect);
        // Layout modes 2 and 6 drop the collect icon and show bottom_space in its place; every
        // other mode shows the icon and removes that space.
        if (layoutMode != 2 && layoutMode != 6) {
            hasCollect = true;
            if (collectIv.getVisibility() == View.GONE) {
                collectIv.setVisibility(View.VISIBLE);
            }

            // 是否关注状态
            if (entity.isFollow) {
                // The icon reflects entity.isFollow on each bind, so a recycled row can't keep
                // another match's followed state.
                collectIv.setIconText(R.string.ic_have_collect);
            } else {
                collectIv.setIconText(R.string.ic_not_collect);
            }

            ViewHelper.setViewVisibility(view, R.id.bottom_space, View.GONE);
        } else {
            collectIv.setVisibility(View.GONE);
            ViewHelper.setViewVisibility(view, R.id.bottom_space, View.VISIBLE);
        }

        // 同时显示编号和收藏时保留间隔位置，否则移除
        if (hasNumber && hasCollect) {
            ViewHelper.setViewVisibility(view, R.id.margin, View.INVISIBLE);
        } else {
            ViewHelper.setViewVisibility(view, R.id.margin, View.GONE);
        }


        // 布局模式为3时不显示文字直播
        if (layoutMode != 3) {
            // In layout mode 3 the live-text views are not touched, so they keep whatever state
            // the row's layout or an earlier bind left.
            bindLiveText(view, entity);
        }
        return view;
    }

    /**
     * Shown only when a remaining time exists and the state is a quarter state. Each call swaps
     * the flag between green and white (any other color becomes green), so repeated rebinds make
     * it blink.
     */
    protected void updateStateFlag(View itemView, int matchState, String leftMatchTime) {
        TextView smallStateTv = (TextView) ViewHelper.findView(itemView, R.id.match_state_flag);
        if (smallStateTv != null) {
            if (!TextUtils.isEmpty(leftMatchTime) && MatchUtils.isQuarterStatus(matchState)) {
                smallStateTv.setVisibility(View.VISIBLE);
                int currentColor = smallStateTv.getCurrentTextColor();
                if (currentColor == greenColor) {
                    smallStateTv.setTextColor(whiteColor);
                } else {
                    smallStateTv.setTextColor(greenColor);
                }
            } else {
                smallStateTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 绑定比分
     *
     * @param view 关联的view组件
     * @param entity 比分对象
     */
    private void bindScores(View view, BasketballEntity entity) {
        // Same null guard as bindSectionVisibility; either argument missing leaves the row
        // unchanged.
        if (view == null || entity == null) {
            return;
        }
        // 比赛状态
        int matchAction = entity.getMatchState();
        boolean isPause = ((matchAction == 50));
        boolean isCancel = matchAction == -1;

        // 第一节成绩及当前比分
        if (isCancel || isPause || (matchAction >= 1 &&
                matchAction <= 7)) {
            bindScorePair(view, R.id.home_first_score, R.id.away_first_score, entity.getHomeFirstScore(), entity.getAwayFirstScore());

            // 进行中为绿色，状态-1和50使用各自的颜色
            int textColor = greenColor;
            // Current scores are green, except red for -1 and blue for 50.
            if (matchAction == -1) {
                textColor = redColor;
            } else if (matchAction == 50) {
                textColor = blueColor;
            }

            // 设置当前比分
            TextView homeCurrentScoreTv = (TextView) ViewHelper.findView(view, R.id.home_score);
            homeCurrentScoreTv.setTextColor(textColor);
            int homeNewScore = entity.getHomeNewScore();
            // A newer score replaces the stored one only while running and only when larger; the
            // entity is updated at once. The next bind then finds new == stored and does not
            // repeat the animation. For example stored 40 and new 42 show "42" once, highlighted.
            if (MatchUtils.isRunningState(matchAction) && homeNewScore > entity.getHomeScore()) {
                entity.setHomeScore(homeNewScore);
                homeCurrentScoreTv.setText(String.valueOf(homeNewScore));
                highlightView(homeCurrentScoreTv);
            } else {
                homeCurrentScoreTv.setText(String.valueOf(entity.getHomeScore()));
            }

            TextView awayCurrentScoreTv = (TextView) ViewHelper.findView(view, R.id.away_score);
            awayCurrentScoreTv.setTextColor(textColor);
            int awayNewScore = entity.getAwayNewScore();
            if (MatchUtils.isRunningState(matchAction) && awayNewScore > entity.getAwayScore()) {
                entity.setAwayScore(awayNewScore);
                awayCurrentScoreTv.setText(String.valueOf(awayNewScore));
                highlightView(awayCurrentScoreTv);
            } else {
                awayCurrentScoreTv.setText(String.valueOf(entity.getAwayScore()));
            }
        }

        // 四节和两节的成绩显示
        int entityType = entity.getMatchRules();
        boolean isSubSectionState = (matchAction >= 1 &&
                matchAction <= 7);
        if (entityType == 4) {
            // For 4-period matches, states outside 1 to 7 with no pause or -1 write no scores. A
            // pause (50) writes only the second period and skips the third and fourth.
            if (!isSubSectionState && !isPause && !isCancel) {
                // do nothing,不显示
            } else {
                // 第二节成绩显示
                bindScorePair(view, R.id.home_second_score, R.id.away_second_score, entity.getHomeSecondScore(), entity.getAwaySecondScore());
                // 第三、四节成绩
                if (!isPause) {
                    bindScorePair(view, R.id.home_third_score, R.id.away_third_score,
                            entity.getHomeThirdScore(), entity.getAwayThirdScore());
                    bindScorePair(view, R.id.home_fourth_score, R.id.away_fourth_score,
                            entity.getHomeFourthScore(), entity.getAwayFourthScore());
                }
            }
        } else if (entityType == 2) {
            // Two-half matches reuse the second-period views for the second half, but fill them
            // from the third-period score fields.
            if (!isSubSectionState && !isPause && !isCancel) {
                // do nothing,不显示
            } else {
                // 第二节场成绩显示
                bindScorePair(view, R.id.home_second_score, R.id.away_second_score,
                        entity.getHomeThirdScore(), entity.getAwayThirdScore());
            }
        }

        // 加时赛成绩
        boolean isOverTime = matchAction == 5 ||
                matchAction == 6 ||
                matchAction == 7;
        // Overtime scores are written for states 5, 6, 7 and for -1; bindSectionVisibility
        // separately decides whether that layout is visible.
        if (isCancel || isOverTime) {
            bindScorePair(view, R.id.home_extra_score, R.id.away_extra_score,
                    entity.getHomeExtraScore(), entity.getAwayExtraScore());
        }
    }

    /**
     * 显示分数
     *
     * @param holderView 主布局
     * @param homeScoreId 主队分数对应的id
     * @param awayScoreId 客队分数对应的id
     * @param homeScore 主队分数
     * @param awayScore 客队分数
     */
    private void bindScorePair(View holderView, int homeScoreId, int awayScoreId, int homeScore, int awayScore) {
        // Passes needUpdateColor false, so the pair gets larger-score bolding instead of a color
        // change.
        setScoreTexts(holderView, homeScoreId, awayScoreId, homeScore, awayScore, false, 0);
    }

    /**
     * 设置比分的文字
     *
     * @param needUpdateColor 是否还需要修改颜色
     */
    private void setScoreTexts(View holderView, int homeScoreId, int awayScoreId, int homeScore, int awayScore,
                               boolean needUpdateColor, int color) {
        TextView homeLy = (TextView) ViewHelper.findView(holderView, homeScoreId);
        TextView awayLy = (TextView) ViewHelper.findView(holderView, awayScoreId);
        // If either view is missing from this layout, neither score is written.
        if (homeLy == null || awayLy == null) {
            return;
        }
        homeLy.setText(String.valueOf(homeScore));
        awayLy.setText(String.valueOf(awayScore));

        // 需要特殊着色
        if (needUpdateColor) {
            homeLy.setTextColor(color);
            awayLy.setTextColor(color);
        } else {
            TextPaint homePaint = homeLy.getPaint();
            TextPaint awayPaint = awayLy.getPaint();

            // 比较大小，谁大谁加粗
            if (homeScore > awayScore) {
                homePaint.setFakeBoldText(true);
                awayPaint.setFakeBoldText(false);
            } else if (homeScore < awayScore) {
                homePaint.setFakeBoldText(false);
                awayPaint.setFakeBoldText(true);
            } else {
                homePaint.setFakeBoldText(false);
                awayPaint.setFakeBoldText(false);
            }
        }
    }

    /**
     * 比分变化动画
     * @param view 组件本身
     */
    private void highlightView(final View view) {
        if (view == null) {
            return;
        }
        // Posted to the view's queue so the animation starts after the current bind and layout
        // finish. clearAnimation first lets a score that changes again restart the effect rather
        // than stack on it.
        view.post(new Runnable() {
            @Override
            public void run() {
                // 展示动画
                Animation animation1 = AppUtils.loadAnimation(R.anim.match_score_change);
                view.clearAnimation();
                view.setAnimation(animation1);
                animation1.start();
            }
        });
    }

    /**
     * 绑定大节的显示与隐藏
     */
    private void bindSectionVisibility(View view, BasketballEntity entity) {
        if (view == null || entity == null) {
            return;
        }

        // 比赛状态
        int matchAction = entity.getMatchState();
        // The total layout follows the same visibility rule as the first period.
        View totalLayout = ViewHelper.findView(view, R.id.ly_total);
        boolean isCancel = matchAction == -1;
        boolean isPause = matchAction == 50;

        // 第一节成绩显示
        View firstSectionLayout = ViewHelper.findView(view, R.id.ly_section1);
        // INVISIBLE rather than GONE keeps the score columns aligned across rows whatever state
        // each match is in.
        if (isCancel || isPause || (matchAction >= 1
                && matchAction <= 7)) {
            firstSectionLayout.setVisibility(View.VISIBLE);
            totalLayout.setVisibility(View.VISIBLE);
        } else {
            firstSectionLayout.setVisibility(View.INVISIBLE);
            totalLayout.setVisibility(View.INVISIBLE);
        }

        // 四节和两节的成绩显示
        int entityType = entity.getMatchRules();
        if (entityType == 4) {
            // 第2节成绩显示
            View secondSectionLayout = ViewHelper.findView(view, R.id.ly_section2);
            // Second period shows for -1, pause or states 2 to 7; third needs 3 to 7 and fourth 4
            // to 7 (or -1). So, for example, state 3 shows periods one to three.
            if (isCancel || (isPause && (entity.getMatchRules() == 4))
                    || (matchAction >= 2
                    && matchAction <= 7)) {
                secondSectionLayout.setVisibility(View.VISIBLE);
            } else {
                secondSectionLayout.setVisibility(View.INVISIBLE);
            }

            // 第3节成绩显示
            View thirdSectionLayout = ViewHelper.findView(view, R.id.ly_section3);
            if (isCancel ||
                    (matchAction >= 3
                            && matchAction <= 7)) {
                thirdSectionLayout.setVisibility(View.VISIBLE);
            } else {
                thirdSectionLayout.setVisibility(View.INVISIBLE);
            }

            // 第4节成绩显示
            View fourthSectionLayout = ViewHelper.findView(view, R.id.ly_section4);
            if (isCancel ||
                    (matchAction >= 4
                            && matchAction <= 7)) {
                fourthSectionLayout.setVisibility(View.VISIBLE);
            } else {
                fourthSectionLayout.setVisibility(View.INVISIBLE);
            }
        } else if (entityType == 2) {
            // 第2节成绩显示
            View secondSectionLayout = ViewHelper.findView(view, R.id.ly_section2);
            // For two-half matches the second half shows for -1 or states 3 to 7, because state 3
            // is when the third-period fields that feed this layout are in use. For example state
            // 2 keeps it INVISIBLE.
            if (isCancel || (isPause && (entity.getMatchRules() == 4))
                    || (matchAction >= 3
                    && matchAction <= 7)) {
                secondSectionLayout.setVisibility(View.VISIBLE);
            } else {
                secondSectionLayout.setVisibility(View.INVISIBLE);
            }

            // 3、4节隐藏
            View thirdSectionLayout = ViewHelper.findView(view, R.id.ly_section3);
            // The third and fourth layouts are hidden explicitly because a recycled row may have
            // come from a 4-period match.
            thirdSectionLayout.setVisibility(View.INVISIBLE);
            View fourthSectionLayout = ViewHelper.findView(view, R.id.ly_section4);
            fourthSectionLayout.setVisibility(View.INVISIBLE);
        }

        // 加时赛成绩显示
        View extraSectionLayout = ViewHelper.findView(view, R.id.ly_extra_time);
        // States 5 to 7 always show overtime, while a cancelled match (-1) shows it only when
        // either extra score is non-zero. For example -1 with 0:0 stays INVISIBLE.
        if (matchAction == 5 ||
                matchAction == 6 ||
                matchAction == 7) {
            extraSectionLayout.setVisibility(View.VISIBLE);
        } else if (isCancel) {
            if (entity.getHomeExtraScore() == 0 && entity.getAwayExtraScore() == 0) {
                extraSectionLayout.setVisibility(View.INVISIBLE);
            } else {
                extraSectionLayout.setVisibility(View.VISIBLE);
            }
        } else {
            extraSectionLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Maps the state code to the status text color: -5 to -2, 0 and unknown codes use the hint
     * color; 1 to 7 green, -1 red and 50 blue.
     */
    protected int getStateColor(int matchAction) {
        int stateColor;
        switch (matchAction) {
            case -5:
            case -4:
            case -3:
            case -2:
            case 0:
                stateColor = hintColor;
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                stateColor = greenColor;
                break;
            case -1:
                stateColor = redColor;
                break;
            case 50:
                stateColor = blueColor;
                break;
            default:
                stateColor = hintColor;
                break;
        }
        return stateColor;
    }

    private void bindLiveText(View view, BasketballEntity entity) {
        if (view == null) {
            return;
        }
        // Without the flipper in this layout the method does nothing. A null entity hides the
        // whole live-text area.
        View textLayout = ViewHelper.findView(view, R.id.ly_text_live);
        ViewFlipper liveTextVf = (ViewFlipper) ViewHelper.findView(view, R.id.text_live);
        if (liveTextVf == null) {
            return;
        }
        if (entity == null) {
            textLayout.setVisibility(View.GONE);
            return;
        }
        // 是否为滚球中
        boolean isIng = MatchUtils.isMatchActive(entity.getMatchState());

        // 总是保证可见
        textLayout.setVisibility(View.VISIBLE);
        // An active match with no texts stops any rotation and hides the area. Otherwise the area
        // stays visible and the texts are bound.
        if (isIng) {
            if (entity.liveTextList == null || entity.liveTextList.size() == 0) {
                if (liveTextVf.isFlipping()) {
                    liveTextVf.stopFlipping();
                }
                textLayout.setVisibility(View.GONE);
                return;
            } else {
                textLayout.setVisibility(View.VISIBLE);
            }
            int ruleSize = entity.liveTextList.size();
            TextView nextTextView = (TextView) ViewHelper.findView(view, R.id.live_text1);
            TextView currentTextView = (TextView) ViewHelper.findView(view, R.id.live_text2);
            if (nextTextView == null || currentTextView == null) {
                return;
            }

            // The flipper's tag holds the entity it last showed. A different entity (a recycled
            // row) stops the old rotation, sets the push-up exit animation and loads the new
            // texts.
            if (entity != liveTextVf.getTag()) { // 重新开始赋值
                liveTextVf.stopFlipping();
                liveTextVf.setTag(entity);
                liveTextVf.setOutAnimation(AnimationUtils.loadAnimation(AppUtils.getAppContext(),
                        R.anim.flip_push_up_out));
                flipLiveTexts(liveTextVf, nextTextView, currentTextView, entity.liveTextList);
            } else {
                // With one text both views get the same string, so the area shows a fixed line
                // with no visible change between them.
                if (ruleSize == 1) { // 资讯只有一条,没有动画处理
                    if (liveTextVf.isFlipping()) {
                        liveTextVf.stopFlipping();
                    }
                    String liveText = entity.liveTextList.get(0);
                    nextTextView.setText(liveText);
                    currentTextView.setText(liveText);
                } else {
                    // 已经在滚动的资讯不再处理
                    if (liveTextVf.isFlipping()) {
                        return;
                    }
                    flipLiveTexts(liveTextVf, nextTextView, currentTextView, entity.liveTextList);
                }
            }
        } else { // 清位即时联赛文字滚动
            // A match that is not active stops rotation, hides the area and empties the entity's
            // list, so a later bind starts with no stored texts.
            if (liveTextVf.isFlipping()) {
                liveTextVf.stopFlipping();
            }
            textLayout.setVisibility(View.GONE);
            if (entity.liveTextList.size() > 0) {
                entity.liveTextList.clear();
            }
        }
    }

    /**
     * 资讯飞滚
     */
    private void flipLiveTexts(ViewFlipper liveTextVf, TextView nextTextView,
                               TextView currentTextView, List<String> liveTextList) {
        // Needs at least one text. The first text goes into the view that is displayed child 0's
        // counterpart of the current index, and the second into the other view, so showNext moves
        // the second text into view.
        if (liveTextVf == null || liveTextList == null || liveTextList.size() == 0) {
            return;
        }
        int ruleSize = liveTextList.size();
        String liveText = liveTextList.get(0); //取第一条资讯
        // The displayed index decides which view is the visible one, so the next text always goes
        // into the view that will appear after showNext.
        int currentTextIndex = liveTextVf.getDisplayedChild(); // 当前显示的子视图
        if (currentTextIndex == 0) {
            nextTextView.setText(liveText);
        } else {
            currentTextView.setText(liveText);
        }
        if (ruleSize > 1) {
            liveTextVf.setFlipInterval(FLIP_INTERVAL_MS);
            String liveText1 = liveTextList.get(1); // 取第二条资讯
            if (currentTextIndex == 0) {
                currentTextView.setText(liveText1);
            } else {
                nextTextView.setText(liveText1);
            }
            // Texts are consumed as they are shown. For example [A, B, C] leaves [C] after both
            // removals, while [A, B] leaves [B], since only one item is removed when there are
            // just two.
            liveTextList.remove(0); // 移除第一条
            if (ruleSize > 2) { // 再移除第二条，轮回都是第一条资讯
                liveTextList.remove(0);
            }
            liveTextVf.showNext();
        }
    }

    /**
     * The new type is read on the next getView; rows already bound keep their number visibility
     * until they are rebound.
     */
    public void setListType(int listType) {
        this.listType = listType;
    }
    public int getListType() {
        return listType;
    }
}
