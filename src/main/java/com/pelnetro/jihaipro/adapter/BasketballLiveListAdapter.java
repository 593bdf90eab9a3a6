/*
 * Turns one live-data payload for a basketball match into an expandable list. setData passes the
 * payload to bindLiveData, which builds up to six groups in a fixed order: odds, text live, score
 * summary, max/min score model, team data and player data. Each group gets a parallel list of
 * typed child items. getChildView then sends each child to a per-type binder by its type value.
 * params, set through bindParams, supplies the event id, status, names and logos, so bindParams
 * should come before setData, because the builders read status and names while they build.
 * lastOddsItem carries the previous odds item into the next payload so moved odds can be colored
 * and highlighted, and a delayed handler callback later clears that highlight.
 */
package com.pelnetro.jihaipro.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.match.BasketballLiveOddsDetailActivity;
import com.pelnetro.jihaipro.activity.match.BasketballTextLiveDetailActivity;
import com.pelnetro.jihaipro.activity.match.FootballDetailActivity;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.BaseExpandGroup;
import com.pelnetro.jihaipro.entity.BaseTypeItem;
import com.pelnetro.jihaipro.entity.NormalExpandGroup;
import com.pelnetro.jihaipro.entity.json.BasketballDetailLiveEntity;
import com.pelnetro.jihaipro.entity.json.BasketballTextLiveItem;
import com.pelnetro.jihaipro.entity.match.BasketballParams;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.MatchUtils;
import com.pelnetro.jihaipro.utils.StringUtils;
import com.pelnetro.jihaipro.view.StickyTopExpandableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Relies on members that are not declared in this class, namely inflater, getChild, getChildType,
 * getGroupType and the two-list setData, so it inherits them. Each child item carries its type
 * value, and the rendering dispatch reads that value.
 */
public class BasketballLiveListAdapter extends BasketballExpandGroupAdapter {
    /**
     * Header titles for the six groups. Each builder passes its own title into a
     * NormalExpandGroup.
     */
    private static final String TITLE_IMMEDIATE_ODDS = "即时赔率";
    private static final String TITLE_TEXT_LIVE = "文字直播";
    private static final String TITLE_SCORE_SUMMARY = "比分概况";
    private static final String TITLE_MAX_MIN_SCORE = "最高得失分模型";
    private static final String TITLE_TEAM_DATA = "球队数据";
    private static final String TITLE_PLAYER_DATA = "球员数据";
    /**
     * Group type values stored in each NormalExpandGroup and read back through getGroupType. They
     * must stay in the range 0 to GROUP_TYPE_COUNT - 1, because getGroupTypeCount reports that
     * count to the list for view recycling.
     */
    private static final int GROUP_TYPE_NORMAL = 0;
    private static final int GROUP_TYPE_TEXT_LIVE = 1;
    private static final int GROUP_TYPE_COUNT = 2;
    /**
     * Child type values 0 to 8, given to items by the builders and switched on in getChildView.
     * Adding a type means raising CHILD_TYPE_COUNT and adding a case there, or rows of that type
     * come back unbound.
     */
    private static final int CHILD_TYPE_IMMEDIATE_ODDS = 0;
    private static final int CHILD_TYPE_TEXT_LIVE = 1;
    private static final int CHILD_TYPE_SCORE_SUMMARY = 2;
    private static final int CHILD_TYPE_MAX_MIN_SCORE = 3;
    private static final int CHILD_TYPE_TEAM_SKILL = 4;
    private static final int CHILD_TYPE_PLAYER_SUMMARY = 5;
    private static final int CHILD_TYPE_TEAM_LOGO = 6;
    private static final int CHILD_TYPE_PLAYER_TITLE = 7;
    private static final int CHILD_TYPE_PLAYER_ITEM = 8;
    private static final int CHILD_TYPE_COUNT = 9;
    /**
     * How long, in milliseconds, a changed odds cell keeps its highlight background before
     * resetOddsColorsDelayed clears it.
     */
    private static final long RESET_DELAY_MS = 4000;
    /**
     * Color ints resolved once in the constructor. Builders copy them into items and binders reuse
     * them on every bind.
     */
    private final int colorRed;
    private final int colorGreen;
    private final int colorBlue;
    private final int colorBlack;
    private final int colorTransparent;
    private final int oddsChangeBgColor;
    private final int dividerColor;
    private final int colorWhite;
    private final int playerItemBgColor;
    /**
     * Stays null until bindParams is called. Every getter below then falls back to an empty string
     * or 0.
     */
    private BasketballParams params;
    /**
     * The odds item built from the previous payload. It outlives a single setData so the next call
     * can compare odds against it. It is replaced only when a new odds item is actually built.
     */
    private OddsItem lastOddsItem;
    private Context context;
    /**
     * A no-argument Handler binds to the Looper of the constructing thread, so the adapter has to
     * be created on a thread that has one, normally the main thread, for the delayed reset to run.
     */
    private Handler handler;

    public BasketballLiveListAdapter(Context context) {
        this.context = context;
        colorRed = AppUtils.getColorRes(R.color.text_red_color);
        colorGreen = AppUtils.getColorRes(R.color.text_green_color);
        colorBlue = AppUtils.getColorRes(R.color.text_blue_color);
        colorBlack = AppUtils.getColorRes(R.color.text_black_color);
        colorTransparent = AppUtils.getColorRes(R.color.transparent);
        oddsChangeBgColor = AppUtils.getColorRes(R.color.basketball_odds_change_bg_color);
        dividerColor = AppUtils.getColorRes(R.color.divide_line);
        colorWhite =AppUtils.getColorRes(R.color.white);
        playerItemBgColor =AppUtils.getColorRes(R.color.basketball_player_item_bg_color);
        handler = new Handler();
    }

    @Override
    protected void bindGroupContent(int groupPosition, boolean isExpanded, View groupView, ViewGroup parent) {
        // The base class binds the shared header first. The middle slot, which holds the look-more
        // link, is then shown only for the text-live group type.
        super.bindGroupContent(groupPosition, isExpanded, groupView, parent);
        switch (getGroupType(groupPosition)) {
            case GROUP_TYPE_NORMAL:
                ViewHelper.setViewVisibility(groupView, R.id.group_middle, View.GONE);
                break;

            case GROUP_TYPE_TEXT_LIVE:
                ViewHelper.setViewVisibility(groupView, R.id.group_middle, View.VISIBLE);
                bindGroupMoreLink(groupPosition, isExpanded, groupView, parent);
                break;
        }
    }

    @Override
    protected void bindStickyHeader(StickyTopExpandableListView listView, View headerView, int groupPosition,
                                    int firstChildPosition, int visibleChildCount, boolean childViewVisible) {
        // The sticky header repeats the group header logic. For normal groups it also hands null
        // child views to the list view, so no header child views are kept.
        super.bindStickyHeader(listView, headerView, groupPosition, firstChildPosition, visibleChildCount, childViewVisible);
        switch (getGroupType(groupPosition)) {
            case GROUP_TYPE_NORMAL:
                ViewHelper.setViewVisibility(headerView, R.id.group_middle, View.GONE);
                listView.setHeaderChildViews(null, null, null);
                break;
            case GROUP_TYPE_TEXT_LIVE:
                ViewHelper.setViewVisibility(headerView, R.id.group_middle, View.VISIBLE);
                // The sticky header has no parent view group here, so null is passed, and the
                // child visibility flag stands in for the expanded state.
                bindGroupMoreLink(groupPosition, childViewVisible, headerView, null);
                break;
        }
    }

    /**
     * Sets the look-more text and installs a click listener. The listener opens the text-live
     * detail screen with the event id, status and short names, then records an analytics event
     * through MobclickAgent.
     */
    private void bindGroupMoreLink(int groupPosition, boolean isExpanded, View groupView, ViewGroup parent) {
        ViewHelper.setTextResourceVisible(groupView, R.id.tv_group_details, R.string.look_more);
        // A new listener is set on every bind. The getters run at click time, so a reused header
        // view always uses the params that are current then.
        ViewHelper.findView(groupView, R.id.tv_group_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BasketballTextLiveDetailActivity.start(context, getEventId(), getEventStatus(), getHomeShortName(), getAwayShortName());
                MobclickAgent.onEvent(context, "basketball_detail_text_live_more");
            }
        });
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // The type comes from the BaseTypeItem built for this position. A value outside 0 to 8
        // matches no case, and the convertView passed in is returned unbound.
        int type = getChildType(groupPosition, childPosition);
        switch (type) {
            case CHILD_TYPE_IMMEDIATE_ODDS:
                convertView = getImmediateOddsView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_TEXT_LIVE:
                convertView = getTextLiveView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_SCORE_SUMMARY:
                convertView = getScoreSummaryView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_MAX_MIN_SCORE:
                convertView = getMaxMinScoreView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_TEAM_SKILL:
                convertView = getTeamSkillView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_PLAYER_SUMMARY:
                convertView = getPlayerSummaryView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_TEAM_LOGO:
                convertView = getTeamLogoView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_PLAYER_TITLE:
                convertView = getPlayerTitleView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
            case CHILD_TYPE_PLAYER_ITEM:
                convertView = getPlayerItemView(groupPosition, childPosition, isLastChild, convertView, parent);
                break;
        }
        return convertView;
    }

    /**
     * Binds the odds row. Opening odds are drawn in plain text. Immediate odds use the colors
     * precomputed in buildOddsGroup, and each immediate cell gets a highlight background when its
     * changed flag is set.
     */
    private View getImmediateOddsView(int groupPosition, int childPosition,
                                      boolean isLastChild, View convertView, ViewGroup parent) {
        // Inflates only when the list offers no recycled view. Everything below must overwrite
        // every field it touches, since a reused view still shows the previous binding.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.basketball_detail_live_immediate_odds, null);
        }
        OddsItem item = (OddsItem) getChild(groupPosition, childPosition);
        if (null != item) {
            BasketballDetailLiveEntity.LiveLetBallOdds ballOdds = item.letBallOdds;
            BasketballDetailLiveEntity.LiveSizeOdds sizeOdds = item.sizeOdds;
            // Each half is null-guarded on its own. buildOddsGroup creates an item only when both
            // halves are non-null, so in practice both are bound.
            if (null != ballOdds) {
                ViewHelper.setPriceText(convertView, R.id.tv_let_first_home_odds, ballOdds.getFirst_home_odds());
                ViewHelper.setNumberTextColor(convertView, R.id.tv_let_first_odds, ballOdds.getFirst_odds(), colorBlack);
                ViewHelper.setPriceText(convertView, R.id.tv_let_first_away_odds, ballOdds.getFirst_away_odds());
                ViewHelper.setPriceTextColor(convertView, R.id.tv_let_immediate_home_odds, ballOdds.getHome_odds(), item.homeColor);
                ViewHelper.setNumberTextColor(convertView, R.id.tv_let_immediate_odds, ballOdds.getOdds(), item.oddsColor);
                ViewHelper.setPriceTextColor(convertView, R.id.tv_let_immediate_away_odds, ballOdds.getAway_odds(), item.awayColor);

            }
            if (null != sizeOdds) {
                ViewHelper.setPriceText(convertView, R.id.tv_total_first_big_odds, sizeOdds.getFirst_big_odds());
                ViewHelper.setNumberTextColor(convertView, R.id.tv_total_first_odds, sizeOdds.getFirst_odds(), colorBlack);
                ViewHelper.setPriceText(convertView, R.id.tv_total_first_small_odds, sizeOdds.getFirst_small_odds());
                ViewHelper.setPriceTextColor(convertView, R.id.tv_total_immediate_big_odds, sizeOdds.getBig_odds(), item.bigColor);
                ViewHelper.setNumberTextColor(convertView, R.id.tv_total_immediate_odds, sizeOdds.getOdds(), item.totalOddsColor);
                ViewHelper.setPriceTextColor(convertView, R.id.tv_total_immediate_small_odds, sizeOdds.getSmall_odds(), item.smallColor);
            }

            // Both branches set the background so a recycled view drops a highlight left over from
            // an earlier bind. The same pattern repeats for all six immediate cells.
            if (item.homeChanged) {
                ViewHelper.setBackgroundColor(convertView, R.id.tv_let_immediate_home_odds, oddsChangeBgColor);
            } else {
                ViewHelper.setBackgroundColor(convertView, R.id.tv_let_immediate_home_odds, colorTransparent);
            }

            if (item.oddsChanged) {
                ViewHelper.setBackgroundColor(convertView, R.id.tv_let_immediate_odds, oddsChangeBgColor);
            } else {
                ViewHelper.setBackgroundColor(convertView, R.id.tv_let_immediate_odds, colorTransparent);
            }

            if (item.awayChanged) {
                ViewHelper.setBackgroundColor(convertView, R.id.tv_let_immediate_away_odds, oddsChangeBgColor);
            } else {
                ViewHelper.setBackgroundColor(convertView, R.id.tv_let_immediate_away_odds, colorTransparent);
            }

            if (item.bigChanged) {
                ViewHelper.setBackgroundColor(convertView, R.id.tv_total_immediate_big_odds, oddsChangeBgColor);
            } else {
                ViewHelper.setBackgroundColor(convertView, R.id.tv_total_immediate_big_odds, colorTransparent);
            }

            if (item.totalOddsChanged) {
                ViewHelper.setBackgroundColor(convertView, R.id.tv_total_immediate_odds, oddsChangeBgColor);
            } else {
                ViewHelper.setBackgroundColor(convertView, R.id.tv_total_immediate_odds, colorTransparent);
            }

            if (item.smallChanged) {
                ViewHelper.setBackgroundColor(convertView, R.id.tv_total_immediate_small_odds, oddsChangeBgColor);
            } else {
                ViewHelper.setBackgroundColor(convertView, R.id.tv_total_immediate_small_odds, colorTransparent);
            }

            // A single changed cell is enough to schedule the delayed reset for the whole row.
            boolean changed = item.homeChanged || item.oddsChanged || item.awayChanged || item.bigChanged || item.totalOddsChanged || item.smallChanged;

            if (changed) {
                // The reset targets this view object, not the item. The item's changed flags stay
                // true until the next payload, so binding this row again re-highlights it and
                // schedules another reset.
                resetOddsColorsDelayed(convertView);
            }
            LinearLayout layoutLet = (LinearLayout) ViewHelper.findView(convertView, R.id.linear_let_odds);
            LinearLayout layoutTotal = (LinearLayout) ViewHelper.findView(convertView, R.id.linear_total_odds);

            // Tapping the handicap block opens the odds detail with the full-handicap kind.
            // Tapping the totals block below opens it with the full-total kind. Each tap also logs
            // its own analytics event.
            layoutLet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BasketballLiveOddsDetailActivity.launch(context, getEventId(), BasketballLiveOddsDetailActivity.KIND_FULL_HANDICAP);
                    MobclickAgent.onEvent(context, "basketball_detail_immediate_odds_let");
                }
            });

            layoutTotal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BasketballLiveOddsDetailActivity.launch(context, getEventId(), BasketballLiveOddsDetailActivity.KIND_FULL_TOTAL);
                    MobclickAgent.onEvent(context, "basketball_detail_immediate_odds_total");
                }
            });
        }
        return convertView;
    }

    /**
     * After RESET_DELAY_MS, sets all six immediate-odds backgrounds on the given view back to
     * transparent. Text colors are left alone, so the red or green direction stays visible.
     */
    private void resetOddsColorsDelayed(final View oddsView) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewHelper.setBackgroundColor(oddsView, R.id.tv_let_immediate_home_odds, colorTransparent);
                ViewHelper.setBackgroundColor(oddsView, R.id.tv_let_immediate_odds, colorTransparent);
                ViewHelper.setBackgroundColor(oddsView, R.id.tv_let_immediate_away_odds, colorTransparent);
                ViewHelper.setBackgroundColor(oddsView, R.id.tv_total_immediate_big_odds, colorTransparent);
                ViewHelper.setBackgroundColor(oddsView, R.id.tv_total_immediate_odds, colorTransparent);
                ViewHelper.setBackgroundColor(oddsView, R.id.tv_total_immediate_small_odds, colorTransparent);
            }
        }, RESET_DELAY_MS);
    }

    /**
     * Binds one text-live entry. It shows the period text from the match state, the time, a
     * timeline dot with top and bottom dividers, a team flag, and the score-prefixed message.
     */
    private View getTextLiveView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.basketball_detail_live_text_live_item, null);
        }
        TextLiveItem item = (TextLiveItem) getChild(groupPosition, childPosition);
        if (null != item) {
            BasketballTextLiveItem textLiveItem = item.textLive;
            if (null != textLiveItem) {
                ViewHelper.setText(convertView, R.id.tv_live_knob, MatchUtils.getPeriodText(textLiveItem.getMatch_state()));
                ViewHelper.setTextOrInvisible(convertView, R.id.tv_live_time, textLiveItem.getLast_time());
                // Resets the dot to the normal drawable before the branches, because a recycled
                // view may still show the end dot set below for a finished match.
                ViewHelper.setImageResource(convertView, R.id.iv_live_point, R.drawable.text_live_point);

                // The first entry hides its top divider. Its bottom divider is hidden only if it
                // is also the last entry, meaning the list has one item. When the event status
                // counts as finished, the first entry shows the end dot instead.
                if (item.firstInGroup) {
                    ViewHelper.setViewVisibility(convertView, R.id.view_live_divider_top, View.INVISIBLE);
                    if (item.lastInGroup) {
                        ViewHelper.setViewVisibility(convertView, R.id.view_live_divider_bottom, View.INVISIBLE);
                    } else {
                        ViewHelper.setViewVisibility(convertView, R.id.view_live_divider_bottom, View.VISIBLE);
                    }
                    if (MatchUtils.isFinished(getEventStatus())) {
                        ViewHelper.setImageResource(convertView,R.id.iv_live_point, R.drawable.text_live_point_end);
                    }
                } else {
                    // A last entry that is not also first gets the more-style line as its bottom
                    // divider background. Other middle entries only have both dividers made
                    // visible.
                    if (item.lastInGroup) {
                        ViewHelper.setViewVisibility(convertView, R.id.view_live_divider_top, View.VISIBLE);
                        ViewHelper.setViewVisibility(convertView, R.id.view_live_divider_bottom, View.VISIBLE);
                        ViewHelper.setBackgroundResource(convertView, R.id.view_live_divider_bottom, R.drawable.text_live_line_more);
                    } else {
                        ViewHelper.setViewVisibility(convertView, R.id.view_live_divider_top, View.VISIBLE);
                        ViewHelper.setViewVisibility(convertView, R.id.view_live_divider_bottom, View.VISIBLE);
                    }
                }
                // The flag is made visible first because a recycled view may have it hidden. Type
                // 1 shows the home short name in red, type 2 the away short name in green, and any
                // other type hides the flag again.
                ViewHelper.setViewVisibility(convertView, R.id.tv_live_flag, View.VISIBLE);
                if (textLiveItem.getType() == 1) {
                    ViewHelper.setTextColor(convertView, R.id.tv_live_flag, getHomeShortName(), colorRed);
                } else if (textLiveItem.getType() == 2) {
                    ViewHelper.setTextColor(convertView, R.id.tv_live_flag, getAwayShortName(), colorGreen);
                } else {
                    ViewHelper.setViewVisibility(convertView, R.id.tv_live_flag, View.INVISIBLE);
                }
                // Builds the message as "[home-away] text". For example, a home score of 88, an
                // away score of 90 and the text "timeout" give "[88-90] timeout".
                StringBuilder builder = new StringBuilder();
                builder = builder.append("[");
                builder = builder.append(textLiveItem.getHome_score());
                builder = builder.append("-");
                builder = builder.append(textLiveItem.getAway_score());
                builder = builder.append("] ");
                builder = builder.append(textLiveItem.getText_live());
                ViewHelper.setText(convertView, R.id.tv_live_content, builder.toString());
            }
        }
        return convertView;
    }

    /**
     * Binds the per-period score table, any overtime column, and the totals, which are drawn in a
     * status color.
     */
    private View getScoreSummaryView(int groupPosition, int childPosition,
                                     boolean isLastChild, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.basketball_detail_live_score_summary, null);
        }
        ScoreSummaryItem item = (ScoreSummaryItem) getChild(groupPosition, childPosition);
        if (null != item) {
            BasketballDetailLiveEntity.LiveScoreSummary summary = item.scoreSummary;
            if (null != summary) {
                ViewHelper.setText(convertView, R.id.tv_home_name, summary.getHome_name_j());
                ViewHelper.setText(convertView, R.id.tv_away_name, summary.getAway_name_j());

                // All eight period cells are reset to "-" first. Periods the state switch does not
                // fill keep the dash, and a recycled view loses its old numbers.
                ViewHelper.setText(convertView, R.id.tv_home_score_first, "-");
                ViewHelper.setText(convertView, R.id.tv_away_score_first, "-");
                ViewHelper.setText(convertView, R.id.tv_home_score_second, "-");
                ViewHelper.setText(convertView, R.id.tv_away_score_second, "-");
                ViewHelper.setText(convertView, R.id.tv_home_score_three, "-");
                ViewHelper.setText(convertView, R.id.tv_away_score_three, "-");
                ViewHelper.setText(convertView, R.id.tv_home_score_four, "-");
                ViewHelper.setText(convertView, R.id.tv_away_score_four, "-");
                // Restores the third column title, because bindOvertimeScore may have retitled it
                // as overtime on an earlier bind of this view.
                ViewHelper.setTextResource(convertView, R.id.tv_section_third, R.string.match_section_third_title);

                // Event type 2 hides the third and fourth columns. States -1 and 3 to 7 fill the
                // first cell from the 1st-period getters and the second cell from the 3rd-period
                // getters. States 1, 2 and 50 fill only the first cell. Any other state keeps
                // dashes.
                if (summary.getEvent_type() == 2) {
                    ViewHelper.setViewVisibility(convertView, R.id.tv_section_third, View.INVISIBLE);
                    ViewHelper.setViewVisibility(convertView, R.id.tv_section_four, View.INVISIBLE);
                    ViewHelper.setViewVisibility(convertView, R.id.tv_home_score_three, View.INVISIBLE);
                    ViewHelper.setViewVisibility(convertView, R.id.tv_away_score_three, View.INVISIBLE);
                    ViewHelper.setViewVisibility(convertView, R.id.tv_home_score_four, View.INVISIBLE);
                    ViewHelper.setViewVisibility(convertView, R.id.tv_away_score_four, View.INVISIBLE);
                    switch (summary.getMatch_state()) {
                        case -1:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                            String home_1st_score = summary.getHome_1st_score();
                            String away_1st_score = summary.getAway_1st_score();
                            setScorePair(convertView, R.id.tv_home_score_first, R.id.tv_away_score_first, home_1st_score, away_1st_score);
                            setScorePair(convertView, R.id.tv_home_score_second, R.id.tv_away_score_second, summary.getHome_3rd_score(), summary.getAway_3rd_score());
                            break;
                        case 1:
                        case 2:
                        case 50:
                            setScorePair(convertView, R.id.tv_home_score_first, R.id.tv_away_score_first, summary.getHome_1st_score(), summary.getAway_1st_score());
                            break;
                    }
                } else {
                    // Every other event type shows all four columns. The cases fill progressively
                    // more cells: state 1 fills one, states 2 and 50 fill two, state 3 fills
                    // three, and states -1 and 4 to 7 fill all four. An unlisted state leaves
                    // every cell as a dash.
                    ViewHelper.setViewVisibility(convertView, R.id.tv_section_third, View.VISIBLE);
                    ViewHelper.setViewVisibility(convertView, R.id.tv_section_four, View.VISIBLE);

                    ViewHelper.setViewVisibility(convertView, R.id.tv_home_score_three, View.VISIBLE);
                    ViewHelper.setViewVisibility(convertView, R.id.tv_away_score_three, View.VISIBLE);
                    ViewHelper.setViewVisibility(convertView, R.id.tv_home_score_four, View.VISIBLE);
                    ViewHelper.setViewVisibility(convertView, R.id.tv_away_score_four, View.VISIBLE);

                    switch (summary.getMatch_state()) {
                        case 1:
                            setScorePair(convertView, R.id.tv_home_score_first, R.id.tv_away_score_first, summary.getHome_1st_score(), summary.getAway_1st_score());
                            break;
                        case 2:
                        case 50:
                            String home_1st_score = summary.getHome_1st_score();
                            String away_1st_score = summary.getAway_1st_score();
                            setScorePair(convertView, R.id.tv_home_score_first, R.id.tv_away_score_first, home_1st_score, away_1st_score);
                            setScorePair(convertView, R.id.tv_home_score_second, R.id.tv_away_score_second, summary.getHome_2nd_score(), summary.getAway_2nd_score());
                            break;
                        case 3:
                            home_1st_score = summary.getHome_1st_score();
                            away_1st_score = summary.getAway_1st_score();
                            setScorePair(convertView, R.id.tv_home_score_first, R.id.tv_away_score_first, home_1st_score, away_1st_score);
                            setScorePair(convertView, R.id.tv_home_score_second, R.id.tv_away_score_second, summary.getHome_2nd_score(), summary.getAway_2nd_score());
                            setScorePair(convertView, R.id.tv_home_score_three, R.id.tv_away_score_three, summary.getHome_3rd_score(), summary.getAway_3rd_score());
                            break;
                        case -1:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                            home_1st_score = summary.getHome_1st_score();
                            away_1st_score = summary.getAway_1st_score();
                            setScorePair(convertView, R.id.tv_home_score_first, R.id.tv_away_score_first, home_1st_score, away_1st_score);
                            setScorePair(convertView, R.id.tv_home_score_second, R.id.tv_away_score_second, summary.getHome_2nd_score(), summary.getAway_2nd_score());
                            setScorePair(convertView, R.id.tv_home_score_three, R.id.tv_away_score_three, summary.getHome_3rd_score(), summary.getAway_3rd_score());
                            setScorePair(convertView, R.id.tv_home_score_four, R.id.tv_away_score_four, summary.getHome_4th_score(), summary.getAway_4th_score());
                            break;
                    }
                }

                // Runs after the period cells because, for event type 2, it may overwrite the
                // third column with the overtime total.
                bindOvertimeScore(convertView, summary);

                // Both totals use the status color that buildScoreSummaryGroup chose: red, blue,
                // green or black.
                ViewHelper.setTextColor(convertView, R.id.tv_home_score_total, summary.getHome_score(), item.statusColor);
                ViewHelper.setTextColor(convertView, R.id.tv_away_score_total, summary.getAway_score(), item.statusColor);
            }
        }
        return convertView;
    }

    /**
     * When the overtime count is positive, shows one combined overtime score per team. Event type
     * 2 reuses its hidden third column for it. Other types show the dedicated overtime column.
     * With no overtime, the dedicated column is hidden and the third column stays as the caller
     * left it.
     */
    private void bindOvertimeScore(View parent, BasketballDetailLiveEntity.LiveScoreSummary summary) {
        if (summary.getOt_times() > 0) {
            // Adds all three overtime period getters whatever the count is. For example, a home
            // side with 5, 3 and 0 shows 8.
            int homeScore = summary.getHome_1ot_score() + summary.getHome_2ot_score() + summary.getHome_3ot_score();
            int awayScore = summary.getAway_1ot_score() + summary.getAway_2ot_score() + summary.getAway_3ot_score();
            if (summary.getEvent_type()==2) {
                ViewHelper.setViewVisibility(parent, R.id.tv_section_third, View.VISIBLE);
                ViewHelper.setTextResource(parent, R.id.tv_section_third, R.string.match_section_overtime);
                ViewHelper.setViewVisibility(parent, R.id.tv_home_score_three, View.VISIBLE);
                ViewHelper.setViewVisibility(parent, R.id.tv_away_score_three, View.VISIBLE);
                ViewHelper.setViewVisibility(parent, R.id.tv_section_overtime, View.GONE);
                ViewHelper.setViewVisibility(parent, R.id.tv_home_score_overtime, View.GONE);
                ViewHelper.setViewVisibility(parent, R.id.tv_away_score_overtime, View.GONE);
                setScorePair(parent, R.id.tv_home_score_three, R.id.tv_away_score_three, homeScore + "", awayScore + "");
            } else {
                ViewHelper.setViewVisibility(parent, R.id.tv_section_overtime, View.VISIBLE);
                ViewHelper.setViewVisibility(parent, R.id.tv_home_score_overtime, View.VISIBLE);
                ViewHelper.setViewVisibility(parent, R.id.tv_away_score_overtime, View.VISIBLE);

                setScorePair(parent, R.id.tv_home_score_overtime, R.id.tv_away_score_overtime, homeScore + "", awayScore + "");
            }

        } else {
            ViewHelper.setViewVisibility(parent, R.id.tv_section_overtime, View.GONE);
            ViewHelper.setViewVisibility(parent, R.id.tv_home_score_overtime, View.GONE);
            ViewHelper.setViewVisibility(parent, R.id.tv_away_score_overtime, View.GONE);
        }
    }

    private void setScorePair(View page, @IdRes int idHomeScore, @IdRes int idAwayScore, String homeScore, String awayScore) {
        ViewHelper.setText(page, idHomeScore, homeScore);
        ViewHelper.setText(page, idAwayScore, awayScore);
    }

    /**
     * Binds the max/min score model: the analysis sentence, four period labels colored in pairs,
     * and four text lines.
     */
    private View getMaxMinScoreView(int groupPosition, int childPosition,
                                    boolean isLastChild, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.basketball_detail_live_max_min_score_item, null);
        }
        ScoreAnalysisItem item = (ScoreAnalysisItem) getChild(groupPosition, childPosition);
        if (null != item) {
            ViewHelper.setText(convertView, R.id.tv_analyze, item.analysisText);
            // The top row's two labels share homeHighlight and the bottom row's two labels share
            // awayHighlight. This matches the pairwise label comparisons in
            // buildScoreAnalysisGroup.
            ViewHelper.setTextColor(convertView, R.id.tv_top_left, item.homeScoreLabel, item.homeHighlight);
            ViewHelper.setTextColor(convertView, R.id.tv_top_right, item.awayLoseLabel, item.homeHighlight);
            ViewHelper.setTextColor(convertView, R.id.tv_bottom_left, item.homeLoseLabel, item.awayHighlight);
            ViewHelper.setTextColor(convertView, R.id.tv_bottom_right, item.awayScoreLabel, item.awayHighlight);

            ViewHelper.setText(convertView, R.id.tv_top_home, item.homeScoreText);
            ViewHelper.setText(convertView, R.id.tv_top_away, item.awayLoseText);
            ViewHelper.setText(convertView, R.id.tv_bottom_home, item.homeLoseText);
            ViewHelper.setText(convertView, R.id.tv_bottom_away, item.awayScoreText);
        }
        return convertView;
    }

    /**
     * One stat row with the home value, label and away value. The top divider shows only on child
     * 0 and the bottom divider only on the last child, so the dividers frame the whole block once.
     */
    private View getTeamSkillView(int groupPosition, int childPosition,
                                  boolean isLastChild, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.basketball_detail_live_team_data_item, null);
        }
        TeamSkillItem item = (TeamSkillItem) getChild(groupPosition, childPosition);
        if (null != item) {
            ViewHelper.setText(convertView, R.id.tv_home_skill, item.homeValue);
            ViewHelper.setText(convertView, R.id.tv_skill_title, item.label);
            ViewHelper.setText(convertView, R.id.tv_away_skill, item.awayValue);
            ViewHelper.setViewVisibility(convertView, R.id.view_skill_top, childPosition == 0 ? View.VISIBLE : View.GONE);
            ViewHelper.setViewVisibility(convertView, R.id.view_skill_bottom, isLastChild ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }

    /**
     * Binds the leaders card. All three sections are hidden first, and each one reappears only
     * when its leader was found, so a recycled view cannot show a stale leader.
     */
    private View getPlayerSummaryView(int groupPosition, int childPosition,
                                      boolean isLastChild, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.basketball_detail_live_player_data_summary, null);
        }
        // A final copy of the view and item so the posted runnables below can reach them after
        // this method returns.
        final View summaryView = convertView;
        final PlayerSummaryItem item = (PlayerSummaryItem) getChild(groupPosition, childPosition);
        if (null != item) {
            ViewHelper.setViewVisibility(convertView, R.id.relative_score_player, View.GONE);
            ViewHelper.setViewVisibility(convertView, R.id.relative_bank_player, View.GONE);
            ViewHelper.setViewVisibility(convertView, R.id.relative_assist_player, View.GONE);

            if (null != item.topScorer) {
                ViewHelper.setViewVisibility(convertView, R.id.relative_score_player, View.VISIBLE);
                // Loading the avatar is posted to the view's message queue, so it runs after this
                // bind finishes rather than inside it. A default avatar drawable and a mask
                // drawable are passed along with the icon URL.
                convertView.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewHelper.setImageUrlWithSizesAndCallback(summaryView, R.id.iv_item_score_player_icon, item.topScorer.getPlayer_icon(), R.drawable.default_basketball_player_avatar, R.drawable.mask_sexangle, 0, null, false);
                    }
                });

                ViewHelper.setText(convertView, R.id.tv_item_score_player_name, item.topScorer.getPlayer_name());
                // The team label is the full home name when is_home is 1 and the full away name
                // otherwise. It uses full names, not short names.
                ViewHelper.setText(convertView, R.id.tv_item_score_player_team, item.topScorer.getIs_home() == 1 ? getHomeName() : getAwayName());
                ViewHelper.setText(convertView, R.id.tv_item_score, item.topScorer.getScore() + "");
            }
            if (null != item.topBank) {
                ViewHelper.setViewVisibility(convertView, R.id.relative_bank_player, View.VISIBLE);
                convertView.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewHelper.setImageUrlWithSizesAndCallback(summaryView, R.id.iv_item_bank_player_icon, item.topBank.getPlayer_icon(), R.drawable.default_basketball_player_avatar, R.drawable.mask_sexangle, 0, null, false);
                    }
                });
                ViewHelper.setText(convertView, R.id.tv_item_bank_player_name, item.topBank.getPlayer_name());
                ViewHelper.setText(convertView, R.id.tv_item_bank_player_team, item.topBank.getIs_home() == 1 ? getHomeName() : getAwayName());
                // Rebounds are attack plus defend rebounds, so 3 and 7 show as 10.
                ViewHelper.setText(convertView, R.id.tv_item_bank_count, (item.topBank.getAttack() + item.topBank.getDefend()) + "");
            }
            if (null != item.topAssist) {
                ViewHelper.setViewVisibility(convertView, R.id.relative_assist_player, View.VISIBLE);
                convertView.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewHelper.setImageUrlWithSizesAndCallback(summaryView, R.id.iv_item_assist_player_icon, item.topAssist.getPlayer_icon(), R.drawable.default_basketball_player_avatar, R.drawable.mask_sexangle, 0, null, false);
                    }
                });
                ViewHelper.setText(convertView, R.id.tv_item_assist_player_name, item.topAssist.getPlayer_name());
                ViewHelper.setText(convertView, R.id.tv_item_assist_player_team, item.topAssist.getIs_home() == 1 ? getHomeName() : getAwayName());
                ViewHelper.setText(convertView, R.id.tv_item_assist_count, item.topAssist.getHelpattack() + "");
            }
        }
        return convertView;
    }

    private View getTeamLogoView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.basketball_detail_live_player_data_team, null);
        }
        TeamHeaderItem item = (TeamHeaderItem) getChild(groupPosition, childPosition);
        if (null != item) {
            // The logo loads from the item's URL, with the item's drawable as the fallback for
            // that side. The divider color and width 1 are also passed to the loader.
            ViewHelper.setImageUrlWithSizes(convertView, R.id.iv_team_logo, item.logoUrl, item.logoResId, dividerColor, 1, false);
            ViewHelper.setText(convertView, R.id.tv_team_name, item.teamName);
        }
        return convertView;
    }

    /**
     * A static column-title row with no data of its own, so it only needs inflating.
     */
    private View getPlayerTitleView(int groupPosition, int childPosition,
                                    boolean isLastChild, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.basketball_detail_live_player_data_title, null);
        }
        return convertView;
    }

    private View getPlayerItemView(int groupPosition, int childPosition,
                                   boolean isLastChild, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.basketball_detail_live_player_data_item, null);
        }
        PlayerRowItem item = (PlayerRowItem) getChild(groupPosition, childPosition);
        if (null != item) {
            BasketballDetailLiveEntity.PlayerTechnicalItem technical = item.playerTechnical;
            if (null != technical) {
                // Starters, with is_first equal to 1, get a white background and everyone else
                // gets the player background color. The name is red when on_floor is 1 and black
                // otherwise.
                ViewHelper.setBackgroundColor(convertView, R.id.linear_item_player, technical.getIs_first() == 1 ? colorWhite : playerItemBgColor);
                int playerColor = technical.getOn_floor() == 1 ? colorRed : colorBlack;
                ViewHelper.setTextColor(convertView, R.id.tv_player_name, technical.getPlayer_name(), playerColor);
                ViewHelper.setText(convertView, R.id.tv_on_time, technical.getPlay_time() + "");
                ViewHelper.setText(convertView, R.id.tv_score, technical.getScore() + "");
                ViewHelper.setText(convertView, R.id.tv_bank, (technical.getAttack() + technical.getDefend()) + "");
                ViewHelper.setText(convertView, R.id.tv_assist, technical.getHelpattack() + "");

                // Shooting columns read "made-attempts". For example, 5 made out of 12 shows as
                // "5-12".
                ViewHelper.setText(convertView, R.id.tv_shoot, technical.getShoot_hit() + "-" + technical.getShoot());
                ViewHelper.setText(convertView, R.id.tv_three_shoot, technical.getThreemin_hit() + "-" + technical.getThreemin());
                ViewHelper.setText(convertView, R.id.tv_punish_ball, technical.getPunishball_hit() + "-" + technical.getPunishball());
                ViewHelper.setText(convertView, R.id.tv_foul, technical.getFoul() + "");
            }
        }
        return convertView;
    }

    /**
     * Only a BasketballDetailLiveData payload rebuilds the list. Any other type, or null, is
     * ignored and the current groups stay.
     */
    @Override
    public <T> void setData(T data) {
        if (data instanceof BasketballDetailLiveEntity.BasketballDetailLiveData) {
            bindLiveData((BasketballDetailLiveEntity.BasketballDetailLiveData) data);
        }
    }

    /**
     * Only stores the params. Builders read status, names and logos while building, so those
     * changes show after the next setData. Getters used at bind or click time see the new params
     * right away.
     */
    @Override
    public void bindParams(BasketballParams params) {
        this.params = params;
    }

    /**
     * Each getter below returns the matching params field. When params is still null they return
     * an empty string, or 0 for the status.
     */
    private String getEventId() {
        if (null != params) {
            return params.eventId;
        }
        return "";
    }

    private int getEventStatus() {
        if (null != params) {
            return params.eventStatus;
        }
        return 0;
    }

    private String getHomeName() {
        if (null != params) {
            return params.homeName;
        }
        return "";
    }

    private String getAwayName() {
        if (null != params) {
            return params.awayName;
        }
        return "";
    }

    private String getHomeShortName() {
        if (null != params) {
            return params.homeNameShort;
        }
        return "";

    }

    private String getAwayShortName() {
        if (null != params) {
            return params.awayNameShort;
        }
        return "";
    }

    private String getHomeLogo() {
        if (null != params) {
            return params.homeLogo;
        }
        return "";
    }

    private String getAwayLogo() {
        if (null != params) {
            return params.awayLogo;
        }
        return "";
    }

    /**
     * Builds fresh group and child lists on every call. Each builder appends one group and one
     * child list together or appends nothing, which keeps index i of groups in step with index i
     * of childs.
     */
    private void bindLiveData(BasketballDetailLiveEntity.BasketballDetailLiveData data) {
        List<BaseExpandGroup> groups = new ArrayList<>();
        List<List<BaseTypeItem>> childs = new ArrayList<>();

        // 盘口信息
        if (MatchListConfig.isLqPlayOdds()) {
            // The odds group is built only when MatchListConfig allows basketball odds. When it is
            // off, lastOddsItem is not updated either.
            buildOddsGroup(data.getRq(), data.getDx(), groups, childs);
        }

        // 文字直播
        buildTextLiveGroup(data.getTxt_live(), groups, childs);
        // 比分概况
        if (MatchUtils.isMatchActive(getEventStatus())) {
            // The score summary is added only when MatchUtils reports the event status as active.
            // The other builders skip their group only when their data is missing.
            buildScoreSummaryGroup(data.getBf(), groups, childs);
        }

        // 最高得失分分析
        buildScoreAnalysisGroup(data.getScore_max_and_min(), groups, childs);
        // 球队数据
        buildTeamDataGroup(data.getTeam_technical(), groups, childs);
        //球员数据
        buildPlayerDataGroup(data.getPlayer_technical(), groups, childs);

        // Hands the two parallel lists to the inherited two-list setData, a different overload
        // from the generic setData above.
        setData(groups, childs);
    }

    /**
     * Builds the single odds item and its colors. It writes into the payload's entity objects.
     * When both zd values of a market are nonzero, the zd line and prices replace the immediate
     * ones before any comparison is made.
     */
    private void buildOddsGroup(BasketballDetailLiveEntity.LiveLetBallOdds ballOdds, BasketballDetailLiveEntity.LiveSizeOdds sizeOdds, List<BaseExpandGroup> groups, List<List<BaseTypeItem>> childs) {
        List<BaseTypeItem> temp = new ArrayList<>();
        if (null != ballOdds && null != sizeOdds) {
            // Both zd prices must be nonzero. For example, zd home 1.85 with zd away 0 leaves the
            // immediate values untouched.
            if (ballOdds.getZd_home_odds() != 0.0f && ballOdds.getZd_away_odds() != 0.0f) {
                ballOdds.setHome_odds(ballOdds.getZd_home_odds());
                ballOdds.setOdds(ballOdds.getZd_odds());
                ballOdds.setAway_odds(ballOdds.getZd_away_odds());
            }
            if (sizeOdds.getZd_big_odds() != 0.0f && sizeOdds.getZd_small_odds() != 0.0f) {
                sizeOdds.setBig_odds(sizeOdds.getZd_big_odds());
                sizeOdds.setOdds(sizeOdds.getZd_odds());
                sizeOdds.setSmall_odds(sizeOdds.getZd_small_odds());
            }
            OddsItem item = new OddsItem(CHILD_TYPE_IMMEDIATE_ODDS);
            item.letBallOdds = ballOdds;
            item.sizeOdds = sizeOdds;

            // First pass colors each immediate value against its opening value: red when higher,
            // green when lower, black when equal. The handicap line uses AppUtils.getTrend, while
            // the five price and total values use direct comparisons.
            if (ballOdds.getHome_odds() > ballOdds.getFirst_home_odds()) {
                item.homeColor = colorRed;
            } else if (ballOdds.getHome_odds() < ballOdds.getFirst_home_odds()) {
                item.homeColor = colorGreen;
            } else {
                item.homeColor = colorBlack;
            }

            FootballDetailActivity.OddsTrend trend = AppUtils.getTrend(ballOdds.getFirst_odds(), ballOdds.getOdds());
            if (trend == FootballDetailActivity.OddsTrend.RISE) {
                item.oddsColor = colorRed;
            } else if (trend == FootballDetailActivity.OddsTrend.LOWER) {
                item.oddsColor = colorGreen;
            } else {
                item.oddsColor = colorBlack;
            }

            if (ballOdds.getAway_odds() > ballOdds.getFirst_away_odds()) {
                item.awayColor = colorRed;
            } else if (ballOdds.getAway_odds() < ballOdds.getFirst_away_odds()) {
                item.awayColor = colorGreen;
            } else {
                item.awayColor = colorBlack;
            }

            if (sizeOdds.getBig_odds() > sizeOdds.getFirst_big_odds()) {
                item.bigColor = colorRed;
            } else if (sizeOdds.getBig_odds() < sizeOdds.getFirst_big_odds()) {
                item.bigColor = colorGreen;
            } else {
                item.bigColor = colorBlack;
            }

            if (sizeOdds.getOdds() > sizeOdds.getFirst_odds()) {
                item.totalOddsColor = colorRed;
            } else if (sizeOdds.getOdds() < sizeOdds.getFirst_odds()) {
                item.totalOddsColor = colorGreen;
            } else {
                item.totalOddsColor = colorBlack;
            }

            if (sizeOdds.getSmall_odds() > sizeOdds.getFirst_small_odds()) {
                item.smallColor = colorRed;
            } else if (sizeOdds.getSmall_odds() < sizeOdds.getFirst_small_odds()) {
                item.smallColor = colorGreen;
            } else {
                item.smallColor = colorBlack;
            }

            // Changed flags start false. They can become true only when a previous item exists, so
            // the first payload never highlights.
            item.homeChanged = false;
            item.oddsChanged = false;
            item.awayChanged = false;
            item.bigChanged = false;
            item.totalOddsChanged = false;
            item.smallChanged = false;
            // With a previous item, each value's color is recomputed against the previous payload
            // instead, and an unchanged value keeps the color it had last time. For example, if
            // the last value was 1.85 and the new one is 1.80, it turns green, and a later 1.80
            // stays green.
            if (null != lastOddsItem) {
                BasketballDetailLiveEntity.LiveLetBallOdds lastBallOdds = lastOddsItem.letBallOdds;
                if (null != lastBallOdds) {
                    // Exact != on the odds values means any difference at all counts as a change
                    // and is highlighted.
                    item.homeChanged = lastBallOdds.getHome_odds() != ballOdds.getHome_odds();
                    item.oddsChanged = lastBallOdds.getOdds() != ballOdds.getOdds();
                    item.awayChanged = lastBallOdds.getAway_odds() != ballOdds.getAway_odds();

                    if (ballOdds.getHome_odds() > lastBallOdds.getHome_odds()) {
                        item.homeColor = colorRed;
                    } else if (ballOdds.getHome_odds() < lastBallOdds.getHome_odds()) {
                        item.homeColor = colorGreen;
                    } else {
                        item.homeColor = lastOddsItem.homeColor;
                    }

                    // The trend now runs from the previous line to the current one, replacing the
                    // opening-based trend from the first pass.
                    trend = AppUtils.getTrend(lastBallOdds.getOdds(), ballOdds.getOdds());
                    if (trend == FootballDetailActivity.OddsTrend.RISE) {
                        item.oddsColor = colorRed;
                    } else if (trend == FootballDetailActivity.OddsTrend.LOWER) {
                        item.oddsColor = colorGreen;
                    } else {
                        item.oddsColor = lastOddsItem.oddsColor;
                    }

                    if (ballOdds.getAway_odds() > lastBallOdds.getAway_odds()) {
                        item.awayColor = colorRed;
                    } else if (ballOdds.getAway_odds() < lastBallOdds.getAway_odds()) {
                        item.awayColor = colorGreen;
                    } else {
                        item.awayColor = lastOddsItem.awayColor;
                    }
                }

                BasketballDetailLiveEntity.LiveSizeOdds lastSizeOdds = lastOddsItem.sizeOdds;
                if (null != lastSizeOdds) {
                    item.bigChanged = lastSizeOdds.getBig_odds() != sizeOdds.getBig_odds();
                    item.totalOddsChanged = lastSizeOdds.getOdds() != sizeOdds.getOdds();
                    item.smallChanged = lastSizeOdds.getSmall_odds() != sizeOdds.getSmall_odds();

                    if (sizeOdds.getBig_odds() > lastSizeOdds.getBig_odds()) {
                        item.bigColor = colorRed;
                    } else if (sizeOdds.getBig_odds() < lastSizeOdds.getBig_odds()) {
                        item.bigColor = colorGreen;
                    } else {
                        item.bigColor = lastOddsItem.bigColor;
                    }

                    if (sizeOdds.getOdds() > lastSizeOdds.getOdds()) {
                        item.totalOddsColor = colorRed;
                    } else if (sizeOdds.getOdds() < lastSizeOdds.getOdds()) {
                        item.totalOddsColor = colorGreen;
                    } else {
                        item.totalOddsColor = lastOddsItem.totalOddsColor;
                    }

                    if (sizeOdds.getSmall_odds() > lastSizeOdds.getSmall_odds()) {
                        item.smallColor = colorRed;
                    } else if (sizeOdds.getSmall_odds() < lastSizeOdds.getSmall_odds()) {
                        item.smallColor = colorGreen;
                    } else {
                        item.smallColor = lastOddsItem.smallColor;
                    }
                }
            }

            // The item becomes lastOddsItem for the next payload. When either market is missing,
            // no item is built and the older lastOddsItem is kept.
            temp.add(item);
            lastOddsItem = item;
        }
        if (temp.size() > 0) {
            groups.add(new NormalExpandGroup(TITLE_IMMEDIATE_ODDS, GROUP_TYPE_NORMAL));
            childs.add(temp);
        }
    }

    /**
     * Wraps each text-live entry in a TextLiveItem, marking the first and last entries for the
     * divider and dot rules. A one-entry list gets both flags. A null or empty list adds no group.
     */
    private void buildTextLiveGroup(List<BasketballTextLiveItem> textLives, List<BaseExpandGroup> groups, List<List<BaseTypeItem>> childs) {
        if (null == textLives || textLives.isEmpty()) {
            return;
        }
        List<BaseTypeItem> temp = new ArrayList<BaseTypeItem>();
        int size = textLives.size();
        for (int i = 0; i < size; i++) {
            TextLiveItem item = new TextLiveItem(CHILD_TYPE_TEXT_LIVE, textLives.get(i));
            if (i == 0) {
                item.firstInGroup = true;
            }
            if (i == size - 1) {
                item.lastInGroup = true;
            }
            temp.add(item);
        }
        if (temp.size() > 0) {
            groups.add(new NormalExpandGroup(TITLE_TEXT_LIVE, GROUP_TYPE_TEXT_LIVE));
            childs.add(temp);
        }
    }

    /**
     * Picks the totals color from the event status: red when finished, blue at half time, green
     * while otherwise running, and black in any other state. A null summary adds no group.
     */
    private void buildScoreSummaryGroup(BasketballDetailLiveEntity.LiveScoreSummary summary, List<BaseExpandGroup> groups, List<List<BaseTypeItem>> childs) {
        if (null == summary) {
            return;
        }
        List<BaseTypeItem> temp = new ArrayList<>();
        ScoreSummaryItem item = new ScoreSummaryItem(CHILD_TYPE_SCORE_SUMMARY, summary);

        int status = getEventStatus();

        if (MatchUtils.isFinished(status)) {
            item.statusColor = colorRed;
        } else if (MatchUtils.isRunningState(status)) {
            if (MatchUtils.isHalfTime(status)) {
                item.statusColor = colorBlue;
            } else {
                item.statusColor = colorGreen;
            }
        } else {
            item.statusColor = colorBlack;
        }
        temp.add(item);
        if (temp.size() > 0) {
            groups.add(new NormalExpandGroup(TITLE_SCORE_SUMMARY, GROUP_TYPE_NORMAL));
            childs.add(temp);
        }
    }

    /**
     * Requires both team sides and all four gain/loss entries. If any one is null, the whole
     * analysis group is skipped.
     */
    private void buildScoreAnalysisGroup(BasketballDetailLiveEntity.ScoreMaxMinItem maxMin, List<BaseExpandGroup> groups, List<List<BaseTypeItem>> childs) {
        if (null == maxMin || null == maxMin.getHome() || null == maxMin.getAway()) {
            return;
        }

        BasketballDetailLiveEntity.ScoreGainLossItem homeDefence = maxMin.getHome().getHome_d();
        BasketballDetailLiveEntity.ScoreGainLossItem homeAttack = maxMin.getHome().getHome_s();
        BasketballDetailLiveEntity.ScoreGainLossItem awayDefence = maxMin.getAway().getAway_d();
        BasketballDetailLiveEntity.ScoreGainLossItem awayAttack = maxMin.getAway().getAway_s();
        if (null == homeDefence || null == homeAttack || null == awayDefence || null == awayAttack) {
            return;
        }
        List<BaseTypeItem> temp = new ArrayList<>();
        ScoreAnalysisItem item = new ScoreAnalysisItem(CHILD_TYPE_MAX_MIN_SCORE);
        // Each label is a period name from getPart, and each text is a fixed prefix followed by
        // that entry's score. These feed the four cells and the label comparisons below.
        item.homeScoreLabel = homeDefence.getPart();
        item.homeScoreText = "近10场最高得分" + homeDefence.getScore();

        item.awayLoseLabel = awayAttack.getPart();
        item.awayLoseText = "近10场最高失分" + awayAttack.getScore();

        item.homeLoseLabel = homeAttack.getPart();
        item.homeLoseText = "近10场最高失分" + homeAttack.getScore();

        item.awayScoreLabel = awayDefence.getPart();
        item.awayScoreText = "近10场最高得分" + awayDefence.getScore();

        // Compares labels pairwise: top row means homeScoreLabel against awayLoseLabel, bottom row
        // means homeLoseLabel against awayScoreLabel. A matching row turns red. When both rows
        // match, the sentence names one period if the two labels agree and both periods otherwise.
        // For example, top labels "Q2" and "Q2" with bottom labels "Q3" and "Q3" give both rows
        // red and a sentence naming Q2 and Q3.
        StringBuilder builder = new StringBuilder();
        if (TextUtils.equals(item.homeScoreLabel, item.awayLoseLabel)) {
            item.homeHighlight = colorRed;
            if (TextUtils.equals(item.homeLoseLabel, item.awayScoreLabel)) {
                item.awayHighlight = colorRed;
                if (TextUtils.equals(item.homeScoreLabel, item.homeLoseLabel)) {
                    builder = builder.append("分析：").append(item.homeScoreLabel).append("打出大球的可能性非常大");
                } else {
                    builder = builder.append("分析：").append(item.homeScoreLabel).append("和").append(item.homeLoseLabel).append("打出大球的可能性非常大");
                }
            } else {
                item.awayHighlight = colorBlack;
                builder = builder.append("分析：").append(item.homeScoreLabel).append("打出大球的可能性非常大");
            }
        } else {
            item.homeHighlight = colorBlack;
            if (TextUtils.equals(item.homeLoseLabel, item.awayScoreLabel)) {
                item.awayHighlight = colorRed;
                builder = builder.append("分析：").append(item.homeLoseLabel).append("打出大球的可能性非常大");
            } else {
                item.awayHighlight = colorBlack;
            }
        }
        String text = builder.toString();
        // When neither row matches, the builder stays empty and the fixed no-result text is used.
        // TextUtils.equals treats two null labels as equal.
        item.analysisText = TextUtils.isEmpty(text) ? "暂无分析结果" : text;


        temp.add(item);
        if (temp.size() > 0) {
            groups.add(new NormalExpandGroup(TITLE_MAX_MIN_SCORE, GROUP_TYPE_NORMAL));
            childs.add(temp);
        }
    }

    /**
     * Uses only the first two team entries and swaps them when the first is not marked home. With
     * fewer than two entries nothing is added, so no team group appears.
     */
    private void buildTeamDataGroup(List<BasketballDetailLiveEntity.TeamTechnicalItem> teamTechnical, List<BaseExpandGroup> groups, List<List<BaseTypeItem>> childs) {
        if (null == teamTechnical || teamTechnical.isEmpty()) {
            return;
        }
        List<BaseTypeItem> temp = new ArrayList<>();
        if (teamTechnical.size() >= 2) {
            BasketballDetailLiveEntity.TeamTechnicalItem homeItem = teamTechnical.get(0);
            BasketballDetailLiveEntity.TeamTechnicalItem awayItem = teamTechnical.get(1);
            if (homeItem.getIs_home() != 1) {
                BasketballDetailLiveEntity.TeamTechnicalItem temp1 = homeItem;
                homeItem = awayItem;
                awayItem = temp1;
            }
            // Each value reads "made/attempts(percent)". Zero attempts give a ratio of 0 instead
            // of dividing by zero. For example, 30 of 70 passes about 0.4286 to
            // formatPercentDigits with 0 digits.
            String homeValue = homeItem.getShoot_hit() + "/" + homeItem.getShoot() + "(" + StringUtils.formatPercentDigits(homeItem.getShoot() == 0 ? 0f : homeItem.getShoot_hit() * 1.0f / homeItem.getShoot(), 0) + ")";
            String awayValue = awayItem.getShoot_hit() + "/" + awayItem.getShoot() + "(" + StringUtils.formatPercentDigits(awayItem.getShoot() == 0 ? 0f : awayItem.getShoot_hit() * 1.0f / awayItem.getShoot(), 0) + ")";
            temp.add(new TeamSkillItem(CHILD_TYPE_TEAM_SKILL, homeValue, "命中/投篮", awayValue));
            homeValue = homeItem.getThreemin_hit() + "/" + homeItem.getThreemin() + "(" + StringUtils.formatPercentDigits(homeItem.getThreemin() == 0 ? 0f : homeItem.getThreemin_hit() * 1.0f / homeItem.getThreemin(), 0) + ")";
            awayValue = awayItem.getThreemin_hit() + "/" + awayItem.getThreemin() + "(" + StringUtils.formatPercentDigits(awayItem.getThreemin() == 0 ? 0f : awayItem.getThreemin_hit() * 1.0f / awayItem.getThreemin(), 0) + ")";
            temp.add(new TeamSkillItem(CHILD_TYPE_TEAM_SKILL, homeValue, "命中/3分球", awayValue));
            homeValue = homeItem.getPunishball_hit() + "/" + homeItem.getPunishball() + "(" + StringUtils.formatPercentDigits(homeItem.getPunishball() == 0 ? 0f : homeItem.getPunishball_hit() * 1.0f / homeItem.getPunishball(), 0) + ")";
            awayValue = awayItem.getPunishball_hit() + "/" + awayItem.getPunishball() + "(" + StringUtils.formatPercentDigits(awayItem.getPunishball() == 0 ? 0f : awayItem.getPunishball_hit() * 1.0f / awayItem.getPunishball(), 0) + ")";
            temp.add(new TeamSkillItem(CHILD_TYPE_TEAM_SKILL, homeValue, "罚球", awayValue));

            // Rebounds again combine attack and defend counts, for example 12 + 30 = 42. The
            // remaining rows show the raw counts for both sides.
            int homeScore = homeItem.getAttack() + homeItem.getDefend();
            int awayScore = awayItem.getAttack() + awayItem.getDefend();
            temp.add(new TeamSkillItem(CHILD_TYPE_TEAM_SKILL, homeScore + "", "篮板", awayScore + ""));

            temp.add(new TeamSkillItem(CHILD_TYPE_TEAM_SKILL, homeItem.getHelpattack() + "", "助攻", awayItem.getHelpattack() + ""));
            temp.add(new TeamSkillItem(CHILD_TYPE_TEAM_SKILL, homeItem.getRob() + "", "抢断", awayItem.getRob() + ""));
            temp.add(new TeamSkillItem(CHILD_TYPE_TEAM_SKILL, homeItem.getCover() + "", "盖帽", awayItem.getCover() + ""));
            temp.add(new TeamSkillItem(CHILD_TYPE_TEAM_SKILL, homeItem.getFoul() + "", "犯规", awayItem.getFoul() + ""));
            temp.add(new TeamSkillItem(CHILD_TYPE_TEAM_SKILL, homeItem.getMisplay() + "", "总失误", awayItem.getMisplay() + ""));
        }
        if (temp.size() > 0) {
            groups.add(new NormalExpandGroup(TITLE_TEAM_DATA, GROUP_TYPE_NORMAL));
            childs.add(temp);
        }
    }

    private void buildPlayerDataGroup(List<BasketballDetailLiveEntity.PlayerTechnicalItem> playerTechnical, List<BaseExpandGroup> groups, List<List<BaseTypeItem>> childs) {
        if (null == playerTechnical || playerTechnical.isEmpty()) {
            return;
        }
        // Sorts the caller's list in place with the comparator that PlayerTechnicalItem provides.
        // The home and away splits below keep that order.
        Collections.sort(playerTechnical, new BasketballDetailLiveEntity.PlayerTechnicalItem());
        List<BaseTypeItem> temp = new ArrayList<>();
        List<BasketballDetailLiveEntity.PlayerTechnicalItem> homePlayers = new ArrayList<>();
        List<BasketballDetailLiveEntity.PlayerTechnicalItem> awayPlayers = new ArrayList<>();

        // Any is_home value other than 1 puts the player in the away list.
        for (BasketballDetailLiveEntity.PlayerTechnicalItem item : playerTechnical) {
            if (item.getIs_home() == 1) {
                homePlayers.add(item);
            } else {
                awayPlayers.add(item);
            }
        }

        // Leaders are computed only for finished events. Home players are scanned before away
        // players, and the strict < keeps the first player found, so on a tie the home player
        // wins. For example, a home 30 and an away 30 make the home player top scorer.
        if (MatchUtils.isFinished(getEventStatus())) {
            PlayerSummaryItem summaryItem = new PlayerSummaryItem(CHILD_TYPE_PLAYER_SUMMARY);
            // Starting at -1 lets a player with 0 points, rebounds or assists still become the
            // leader.
            int scoreMax = -1;
            int bankMax = -1;
            int assistMax = -1;

            for (BasketballDetailLiveEntity.PlayerTechnicalItem item : homePlayers) {
                if (scoreMax < item.getScore()) {
                    scoreMax = item.getScore();
                    summaryItem.topScorer = item;
                }
                if (bankMax < item.getAttack() + item.getDefend()) {
                    bankMax = item.getAttack() + item.getDefend();
                    summaryItem.topBank = item;
                }
                if (assistMax < item.getHelpattack()) {
                    assistMax = item.getHelpattack();
                    summaryItem.topAssist = item;
                }
            }

            for (BasketballDetailLiveEntity.PlayerTechnicalItem item : awayPlayers) {
                if (scoreMax < item.getScore()) {
                    scoreMax = item.getScore();
                    summaryItem.topScorer = item;
                }
                if (bankMax < item.getAttack() + item.getDefend()) {
                    bankMax = item.getAttack() + item.getDefend();
                    summaryItem.topBank = item;
                }
                if (assistMax < item.getHelpattack()) {
                    assistMax = item.getHelpattack();
                    summaryItem.topAssist = item;
                }
            }
            temp.add(summaryItem);
        }


        // Each side that has players contributes a logo row, a column-title row and then one row
        // per player in sorted order. A side with no players adds none of these.
        if (!homePlayers.isEmpty()) {
            TeamHeaderItem channel = new TeamHeaderItem(CHILD_TYPE_TEAM_LOGO);
            channel.logoUrl = getHomeLogo();
            channel.logoResId = R.drawable.basketball_home_default;
            channel.teamName = getHomeName();
            temp.add(channel);
            temp.add(new BaseTypeItem(CHILD_TYPE_PLAYER_TITLE));
            for (BasketballDetailLiveEntity.PlayerTechnicalItem item : homePlayers) {
                temp.add(new PlayerRowItem(CHILD_TYPE_PLAYER_ITEM, item));
            }
        }

        if (!awayPlayers.isEmpty()) {
            TeamHeaderItem channel = new TeamHeaderItem(CHILD_TYPE_TEAM_LOGO);
            channel.logoUrl = getAwayLogo();
            channel.logoResId = R.drawable.basketball_away_default;
            channel.teamName = getAwayName();
            temp.add(channel);
            temp.add(new BaseTypeItem(CHILD_TYPE_PLAYER_TITLE));
            for (BasketballDetailLiveEntity.PlayerTechnicalItem item : awayPlayers) {
                temp.add(new PlayerRowItem(CHILD_TYPE_PLAYER_ITEM, item));
            }
        }

        if (temp.size() > 0) {
            groups.add(new NormalExpandGroup(TITLE_PLAYER_DATA, GROUP_TYPE_NORMAL));
            childs.add(temp);
        }
    }

    /**
     * Must cover every child type value used above, or the list's recycling would receive a type
     * outside its range.
     */
    @Override
    public int getChildTypeCount() {
        return CHILD_TYPE_COUNT;
    }

    @Override
    public int getGroupTypeCount() {
        return GROUP_TYPE_COUNT;
    }

    /**
     * One team stat row: the home value, the center label and the away value, all already
     * formatted as strings.
     */
    private static class TeamSkillItem extends BaseTypeItem {
        String homeValue;
        String label;
        String awayValue;

        TeamSkillItem(int type, String home, String label, String away) {
            super(type);
            homeValue = home;
            this.label = label;
            awayValue = away;
        }
    }

    /**
     * A team header row for the player data group, with the logo URL, a fallback drawable and the
     * team name.
     */
    private static class TeamHeaderItem extends BaseTypeItem {
        String logoUrl;
        int logoResId;
        String teamName;

        TeamHeaderItem(int type) {
            super(type);
        }
    }

    /**
     * One player row, wrapping that player's entity unchanged.
     */
    private static class PlayerRowItem extends BaseTypeItem {
        BasketballDetailLiveEntity.PlayerTechnicalItem playerTechnical;

        PlayerRowItem(int type, BasketballDetailLiveEntity.PlayerTechnicalItem item) {
            super(type);
            playerTechnical = item;
        }
    }

    /**
     * Leaders for points, rebounds and assists. A field stays null when no player beat the
     * starting value, and the binder then hides that section.
     */
    private static class PlayerSummaryItem extends BaseTypeItem {
        BasketballDetailLiveEntity.PlayerTechnicalItem topScorer;
        BasketballDetailLiveEntity.PlayerTechnicalItem topBank;
        BasketballDetailLiveEntity.PlayerTechnicalItem topAssist;

        PlayerSummaryItem(int type) {
            super(type);
        }
    }

    /**
     * The payload's score summary, plus the totals color chosen from the event status when the
     * item is built.
     */
    private static class ScoreSummaryItem extends BaseTypeItem {
        BasketballDetailLiveEntity.LiveScoreSummary scoreSummary;
        int statusColor;

        ScoreSummaryItem(int type, BasketballDetailLiveEntity.LiveScoreSummary summary) {
            super(type);
            scoreSummary = summary;
        }
    }

    /**
     * Four period labels and texts laid out as two rows, the highlight color for each row, and the
     * final analysis sentence.
     */
    private static class ScoreAnalysisItem extends BaseTypeItem {
        String homeScoreLabel;
        String homeScoreText;
        String awayLoseLabel;
        String awayLoseText;
        String homeLoseLabel;
        String homeLoseText;
        String awayScoreLabel;
        String awayScoreText;

        int homeHighlight;
        int awayHighlight;

        String analysisText;

        ScoreAnalysisItem(int type) {
            super(type);
        }
    }

    /**
     * References the payload's odds entities, which may have been rewritten from zd values, and
     * holds a color and changed flag for each of the six immediate cells. The next payload reads
     * these fields back through lastOddsItem.
     */
    private static class OddsItem extends BaseTypeItem {
        BasketballDetailLiveEntity.LiveLetBallOdds letBallOdds;
        BasketballDetailLiveEntity.LiveSizeOdds sizeOdds;
        int homeColor;
        int oddsColor;
        int awayColor;

        int bigColor;
        int totalOddsColor;
        int smallColor;

        boolean homeChanged;
        boolean oddsChanged;
        boolean awayChanged;

        boolean bigChanged;
        boolean totalOddsChanged;
        boolean smallChanged;

        OddsItem(int type) {
            super(type);
        }
    }

    /**
     * One text-live entry, with flags marking whether it is the first or last entry in its group.
     */
    private static class TextLiveItem extends BaseTypeItem {
        BasketballTextLiveItem textLive;
        boolean firstInGroup;
        boolean lastInGroup;

        TextLiveItem(int type, BasketballTextLiveItem item) {
            super(type);
            textLive = item;
        }
    }

}
