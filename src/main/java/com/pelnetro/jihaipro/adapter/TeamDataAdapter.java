/*
 * Builds a team profile screen as one mixed list. Each TeamDataItem carries a viewType that
 * selects one of ten row layouts, plus the one field that row needs: teamInfo, titleItem,
 * honorGroup, stats or introduction. getItemViewType returns that viewType, so the list hands each
 * branch of getView a recycled view of its own layout. Team name and logo are adapter-wide values
 * read at bind time, so changes through setTeamName or setLogoUrl show on the next rebind in every
 * statistics row. Honor rows nest a HonorAdapter in a grid, and introduction rows keep their
 * expand state in expandedStates.
 */
package com.pelnetro.jihaipro.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.adapter.TeamDataAdapter.TeamDataItem;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.TeamDataEntity.TeamDataInfo;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.utils.HtmlTagHandler;
import com.pelnetro.jihaipro.utils.ResUtils;
import com.pelnetro.jihaipro.utils.StringUtils;
import com.pelnetro.jihaipro.view.ExpandableTextView;
import com.pelnetro.jihaipro.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class TeamDataAdapter extends BaseListAdapter<TeamDataItem> {

    /**
     * Resolved once and used only by the ranking badge in the let-ball and size-ball rows.
     */
    private int whiteColor = ResUtils.getColorRes(R.color.text_white_color);
    private int blackColor = ResUtils.getColorRes(R.color.text_black_color);
    private int transparentColor = ResUtils.getColorRes(R.color.transparent);
    private int redColor = ResUtils.getColorRes(R.color.red);

    private String teamName;
    private String logoUrl;
    /**
     * Handed to ExpandableTextView on every introduction bind, so the state stored in it belongs
     * to the adapter rather than to any row view.
     */
    private final SparseBooleanArray expandedStates = new SparseBooleanArray();

    public TeamDataAdapter(List<TeamDataItem> data) {
        super(data);
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end, or a null list, fall back to 0 (TYPE_TITLE) instead of throwing;
        // for example, position 5 in a four-item list reports TYPE_TITLE.
        return (null != data && position < data.size()) ? data.get(position).viewType : 0;
    }

    @Override
    public int getViewTypeCount() {
        // The list requires every value from getItemViewType to be below this count; types run 0
        // to 9, so adding a type means raising this constant.
        return TeamDataItem.VIEW_TYPE_COUNT;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TeamDataItem item = data.get(position);
        View view;
        // Each case reuses convertView only because getItemViewType ensures it was inflated from
        // the same layout. Branches that skip filling when data is missing leave the recycled
        // view's previous content on screen.
        switch (getItemViewType(position)) {
            case TeamDataItem.TYPE_BASIC:
                view = convertView;
                if (null == view) {
                    view = inflater.inflate(R.layout.item_team_data_list_type_basic, null);
                }
                TeamDataInfo teamInfo = item.teamInfo;
                if (null != teamInfo) {
                    // Missing teamInfo leaves all three labels as the recycled view had them.
                    String city = teamInfo.getArea();
                    // A null, empty or all-whitespace value shows a dash after the label; for
                    // example, area "  " renders as the prefix followed by "—".
                    ViewHelper.setText(view, R.id.tv_at_city, "所在城市："
                            + ((TextUtils.isEmpty(city) || TextUtils.isEmpty(city.trim())) ? "—" : city));
                    String foundedTime = teamInfo.getFound_date();
                    ViewHelper.setText(view, R.id.tv_founded_time, "成立时间："
                            + (TextUtils.isEmpty(foundedTime) || TextUtils.isEmpty(foundedTime.trim()) ? "—" : foundedTime));
                    String yard = teamInfo.getGymnasium();
                    ViewHelper.setText(view, R.id.tv_team_yard, "球队主场："
                            + (TextUtils.isEmpty(yard) || TextUtils.isEmpty(yard.trim()) ? "—" : yard));
                }
                break;
            case TeamDataItem.TYPE_TITLE:
                view = convertView;
                if (null == view) {
                    view = inflater.inflate(R.layout.item_team_data_list_type_title, null);
                }
                // A null titleItem leaves the row's text from its previous use, but the click
                // binding below still runs.
                TitleItem titleItem = item.titleItem;
                if (null != titleItem) {
                    ViewHelper.setText(view, R.id.tv_title_name, titleItem.text);
                    // INVISIBLE rather than GONE keeps the detail link's space in the layout
                    // whether or not it shows.
                    ViewHelper.setViewVisibility(view, R.id.tv_detail, titleItem.highlighted ? View.VISIBLE : View.INVISIBLE);
                }
                // The detail link reports clicks with the whole TeamDataItem, so the listener can
                // tell from its titleItem which section title was tapped.
                if (null != itemClickListener) {
                    ViewHelper.findView(view, R.id.tv_detail).setOnClickListener(
                            new PositionClickListener<>(position, item, itemClickListener));
                }
                break;
            case TeamDataItem.TYPE_HONOR:
                view = convertView;
                if (null == view) {
                    view = inflater.inflate(R.layout.item_team_data_list_type_honor, null);
                }
                HonorGroup honorGroup = item.honorGroup;
                // A null group or a null item list skips the whole row, including the grid
                // adapter.
                if (null != honorGroup && null != honorGroup.items) {
                    if (!TextUtils.isEmpty(honorGroup.title)) {
                        // The heading appends the honor count; for example, title "League" with
                        // three entries gives "League X3". An empty title leaves the recycled text
                        // as it was.
                        ViewHelper.setText(view, R.id.tv_honor_name, honorGroup.title + " X" + honorGroup.items.size());
                    }
                    NoScrollGridView gridView = (NoScrollGridView) ViewHelper.findView(view, R.id.grid_honor);
                    // A fresh HonorAdapter is built on each bind, and the group's type picks the
                    // icon for every entry in the grid.
                    gridView.setAdapter(new HonorAdapter(honorGroup.items, honorGroup.type));
                }
                break;
            case TeamDataItem.TYPE_LEAGUE_SCORE:
                view = convertView;
                if (null == view) {
                    view = inflater.inflate(R.layout.item_team_data_league_score_list, null);
                }
                ArrayList<String> arrData = item.stats;
                // At least 13 entries are required because the points column is read from index
                // 12; a shorter list leaves the row unfilled.
                if (null != arrData && arrData.size() >= 13) {
                    // Logo and name come from the adapter fields, not from the item, so every
                    // score row shows the same team.
                    ViewHelper.setImageUrlWithScale(view, R.id.iv_team_logo, logoUrl, R.drawable.default_team_icon, ImageView.ScaleType.FIT_CENTER, false);
                    ViewHelper.setText(view, R.id.tv_team_name, teamName);
                    ViewHelper.setText(view, R.id.tv_session, arrData.get(0));
                    ViewHelper.setText(view, R.id.tv_session_win, arrData.get(1));
                    ViewHelper.setText(view, R.id.tv_session_flat, arrData.get(2));
                    ViewHelper.setText(view, R.id.tv_session_lose, arrData.get(3));
                    // Indices 4 and 5 are joined into one column; for example, "18" and "9" show
                    // as "18/9".
                    ViewHelper.setText(view, R.id.tv_jin_shi_ball, arrData.get(4) + "/" + arrData.get(5));
                    ViewHelper.setText(view, R.id.tv_score, arrData.get(12));
                }
                break;
            // Renders exactly like TYPE_LEAGUE_SCORE with the same layout. Only the type number
            // differs, which keeps the two kinds in separate recycling pools.
            case TeamDataItem.TYPE_LEAGUE_SCORE_ALT:
                view = convertView;
                if (null == view) {
                    view = inflater.inflate(R.layout.item_team_data_league_score_list, null);
                }
                arrData = item.stats;
                if (null != arrData && arrData.size() >= 13) {
                    ViewHelper.setImageUrlWithScale(view, R.id.iv_team_logo, logoUrl, R.drawable.default_team_icon, ImageView.ScaleType.FIT_CENTER, false);
                    ViewHelper.setText(view, R.id.tv_team_name, teamName);
                    ViewHelper.setText(view, R.id.tv_session, arrData.get(0));
                    ViewHelper.setText(view, R.id.tv_session_win, arrData.get(1));
                    ViewHelper.setText(view, R.id.tv_session_flat, arrData.get(2));
                    ViewHelper.setText(view, R.id.tv_session_lose, arrData.get(3));
                    ViewHelper.setText(view, R.id.tv_jin_shi_ball, arrData.get(4) + "/" + arrData.get(5));
                    ViewHelper.setText(view, R.id.tv_score, arrData.get(12));
                }
                break;
            case TeamDataItem.TYPE_LET_BALL:
                view = convertView;
                if (null == view) {
                    view = inflater.inflate(R.layout.item_team_data_let_ball_list, null);
                }
                arrData = item.stats;
                // Requires 13 entries, although only indices 0 and 2 to 9 are read; index 1 is not
                // shown.
                if (null != arrData && arrData.size() >= 13) {
                    String resultStr = arrData.get(0);
                    // Defaults to black text on a transparent background; any rank other than 1,
                    // such as "2", keeps these defaults.
                    int rankColor = blackColor;
                    int rankBg = transparentColor;
                    // first place: white text on red
                    if (StringUtils.parseIntOrZero(resultStr) == 1) {
                        rankColor = whiteColor;
                        rankBg = redColor;
                    }
                    // The rank string itself becomes the badge text, so "1" renders as a red badge
                    // reading 1.
                    ViewHelper.setTextColor(view, R.id.shape_tv_ranking, resultStr, rankColor);
                    ViewHelper.setBackgroundColor(view, R.id.shape_tv_ranking, rankBg);
                    ViewHelper.setImageUrlWithScale(view, R.id.iv_team_logo, logoUrl, R.drawable.default_team_icon, ImageView.ScaleType.FIT_CENTER, false);
                    ViewHelper.setText(view, R.id.tv_team_name, teamName);
                    ViewHelper.setText(view, R.id.tv_match_total, arrData.get(2));
                    ViewHelper.setText(view, R.id.tv_up, arrData.get(3));
                    ViewHelper.setText(view, R.id.tv_flat, arrData.get(4));
                    ViewHelper.setText(view, R.id.tv_down, arrData.get(5));
                    ViewHelper.setText(view, R.id.tv_win, arrData.get(6));
                    ViewHelper.setText(view, R.id.tv_go, arrData.get(7));
                    ViewHelper.setText(view, R.id.tv_lose, arrData.get(8));
                    ViewHelper.setText(view, R.id.tv_only_win, arrData.get(9));
                }
                break;
            // Identical to TYPE_LET_BALL, sharing its layout and field mapping.
            case TeamDataItem.TYPE_LET_BALL_ALT:
                view = convertView;
                if (null == view) {
                    view = inflater.inflate(R.layout.item_team_data_let_ball_list, null);
                }
                arrData = item.stats;
                if (null != arrData && arrData.size() >= 13) {
                    String resultStr = arrData.get(0);
                    int rankColor = blackColor;
                    int rankBg = transparentColor;
                    if (StringUtils.parseIntOrZero(resultStr) == 1) {
                        rankColor = whiteColor;
                        rankBg = redColor;
                    }
                    ViewHelper.setTextColor(view, R.id.shape_tv_ranking, resultStr, rankColor);
                    ViewHelper.setBackgroundColor(view, R.id.shape_tv_ranking, rankBg);
                    ViewHelper.setImageUrlWithScale(view, R.id.iv_team_logo, logoUrl, R.drawable.default_team_icon, ImageView.ScaleType.FIT_CENTER, false);
                    ViewHelper.setText(view, R.id.tv_team_name, teamName);
                    ViewHelper.setText(view, R.id.tv_match_total, arrData.get(2));
                    ViewHelper.setText(view, R.id.tv_up, arrData.get(3));
                    ViewHelper.setText(view, R.id.tv_flat, arrData.get(4));
                    ViewHelper.setText(view, R.id.tv_down, arrData.get(5));
                    ViewHelper.setText(view, R.id.tv_win, arrData.get(6));
                    ViewHelper.setText(view, R.id.tv_go, arrData.get(7));
                    ViewHelper.setText(view, R.id.tv_lose, arrData.get(8));
                    ViewHelper.setText(view, R.id.tv_only_win, arrData.get(9));
                }
                break;
            case TeamDataItem.TYPE_SIZE_BALL:
                view = convertView;
                if (null == view) {
                    view = inflater.inflate(R.layout.item_team_data_daxiao_list, null);
                }
                arrData = item.stats;
                // Only nine entries are needed here since the last column read is index 8; index 1
                // is not shown.
                if (null != arrData && arrData.size() >= 9) {
                    String resultStr = arrData.get(0);
                    int rankColor = blackColor;
                    int rankBg = transparentColor;
                    if (StringUtils.parseIntOrZero(resultStr) == 1) {
                        rankColor = whiteColor;
                        rankBg = redColor;
                    }
                    ViewHelper.setTextColor(view, R.id.shape_tv_ranking, resultStr, rankColor);
                    ViewHelper.setBackgroundColor(view, R.id.shape_tv_ranking, rankBg);
                    ViewHelper.setImageUrlWithScale(view, R.id.iv_team_logo, logoUrl, R.drawable.default_team_icon, ImageView.ScaleType.FIT_CENTER, false);
                    ViewHelper.setText(view, R.id.tv_team_name, teamName);
                    ViewHelper.setText(view, R.id.tv_match_count, arrData.get(2));
                    ViewHelper.setText(view, R.id.tv_match_big_count, arrData.get(3));
                    ViewHelper.setText(view, R.id.tv_match_go_count, arrData.get(4));
                    ViewHelper.setText(view, R.id.tv_match_small_count, arrData.get(5));
                    ViewHelper.setText(view, R.id.tv_match_big_rate, arrData.get(6));
                    ViewHelper.setText(view, R.id.tv_match_go_rate, arrData.get(7));
                    ViewHelper.setText(view, R.id.tv_match_small_rate, arrData.get(8));
                }
                break;
            // Identical to TYPE_SIZE_BALL, sharing its layout and field mapping.
            case TeamDataItem.TYPE_SIZE_BALL_ALT:
                view = convertView;
                if (null == view) {
                    view = inflater.inflate(R.layout.item_team_data_daxiao_list, null);
                }
                arrData = item.stats;
                if (null != arrData && arrData.size() >= 9) {
                    String resultStr = arrData.get(0);
                    int rankColor = blackColor;
                    int rankBg = transparentColor;
                    if (StringUtils.parseIntOrZero(resultStr) == 1) {
                        rankColor = whiteColor;
                        rankBg = redColor;
                    }
                    ViewHelper.setTextColor(view, R.id.shape_tv_ranking, resultStr, rankColor);
                    ViewHelper.setBackgroundColor(view, R.id.shape_tv_ranking, rankBg);
                    ViewHelper.setImageUrlWithScale(view, R.id.iv_team_logo, logoUrl, R.drawable.default_team_icon, ImageView.ScaleType.FIT_CENTER, false);
                    ViewHelper.setText(view, R.id.tv_team_name, teamName);
                    ViewHelper.setText(view, R.id.tv_match_count, arrData.get(2));
                    ViewHelper.setText(view, R.id.tv_match_big_count, arrData.get(3));
                    ViewHelper.setText(view, R.id.tv_match_go_count, arrData.get(4));
                    ViewHelper.setText(view, R.id.tv_match_small_count, arrData.get(5));
                    ViewHelper.setText(view, R.id.tv_match_big_rate, arrData.get(6));
                    ViewHelper.setText(view, R.id.tv_match_go_rate, arrData.get(7));
                    ViewHelper.setText(view, R.id.tv_match_small_rate, arrData.get(8));
                }
                break;
            case TeamDataItem.TYPE_INTRODUCTION:
                view = convertView;
                if (null == view) {
                    view = inflater.inflate(R.layout.item_team_data_list_type_introduce, null);
                }
                ExpandableTextView expandableTextView = (ExpandableTextView) ViewHelper.findView(view, R.id.expandable_text);
                // The introduction is parsed as HTML; HtmlTagHandler receives the tags the
                // platform parser does not handle itself, and no image getter is supplied.
                CharSequence introduceText = Html.fromHtml(item.introduction, null, new HtmlTagHandler());
                // hide the separate heading when the text already carries one
                if (!TextUtils.isEmpty(introduceText) && introduceText.toString().contains("球队简介")) {
                    ViewHelper.setViewVisibility(view, R.id.tv_introduce_title, View.GONE);
                } else {
                    ViewHelper.setViewVisibility(view, R.id.tv_introduce_title, View.VISIBLE);
                }
                // Every introduction row passes key 0 into the shared state array, so all such
                // rows share one expanded-or-collapsed flag.
                expandableTextView.bindText(introduceText, expandedStates, 0);
                break;
            default:
                // A viewType outside the ten known values lands here and returns convertView as
                // given, possibly null.
                view = convertView;
                break;
        }
        return view;
    }

    /**
     * Grid adapter for one honor group; each string is shown as a year label beside an icon chosen
     * by the group type.
     */
    private static class HonorAdapter extends BaseListAdapter<String> {
        private int type;

        HonorAdapter(List<String> data, int type) {
            super(data);
            this.type = type;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.item_team_data_honor_list, null);
            }
            String item = data.get(position);
            ImageView honorIcon = (ImageView) ViewHelper.findView(convertView, R.id.iv_honor_icon);
            // Type 1 selects the cup icon and any other value selects the league icon; for
            // example, type 2 shows the league icon.
            if (type == 1) {
                honorIcon.setImageResource(R.drawable.honor_icon_cup);
            } else {
                honorIcon.setImageResource(R.drawable.honor_icon_league);
            }
            ViewHelper.setText(convertView, R.id.tv_honor_year, item);
            return convertView;
        }
    }

    public static class TeamDataItem {
        /**
         * Type ids must stay contiguous from 0 and below VIEW_TYPE_COUNT for the list's per-type
         * recycling to work.
         */
        public static final int VIEW_TYPE_COUNT = 10;
        public static final int TYPE_TITLE = 0;
        public static final int TYPE_BASIC = 1;
        public static final int TYPE_HONOR = 2;
        public static final int TYPE_LEAGUE_SCORE = 3;
        public static final int TYPE_LET_BALL = 4;
        public static final int TYPE_SIZE_BALL = 5;
        public static final int TYPE_LEAGUE_SCORE_ALT = 6;
        public static final int TYPE_LET_BALL_ALT = 7;
        public static final int TYPE_SIZE_BALL_ALT = 8;
        public static final int TYPE_INTRODUCTION = 9;

        /**
         * Only the field matching viewType is read by getView; the others may stay null.
         */
        public int viewType;
        public TeamDataInfo teamInfo;
        public TitleItem titleItem;
        public HonorGroup honorGroup;
        public String introduction;
        public ArrayList<String> stats;
    }

    public static class TitleItem {
        public String text;
        /**
         * When true, the title row shows its detail link; otherwise the link is hidden but keeps
         * its space.
         */
        public boolean highlighted;

        public TitleItem(String text, boolean highlighted) {
            this.text = text;
            this.highlighted = highlighted;
        }
    }

    public static class HonorGroup {
        public String title;
        /**
         * Passed to HonorAdapter to choose the icon; 1 gives the cup icon.
         */
        public int type;
        /**
         * Must be non-null for the honor row to render; its size is the count shown after the
         * title.
         */
        public List<String> items;

        public HonorGroup(String title, int type, List<String> items) {
            this.title = title;
            this.type = type;
            this.items = items;
        }
    }
}
