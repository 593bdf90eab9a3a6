/*
 * Renders a standings table built from two kinds of ScoreBoardRow. Team rows carry a
 * DataScoreBoardItem, and footer rows carry legend items and intro text. Each row's viewType picks
 * its layout, so team rows and footer rows are recycled separately. A team row colours its rank
 * badge from the item's colour string and is highlighted when its team id equals either id given
 * to the constructor. A footer row fills its legend grid with a new ExplainAdapter each time it is
 * bound.
 */
package com.pelnetro.jihaipro.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.DataScoreBoardEntity;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class ScoreBoardAdapter extends BaseListAdapter<ScoreBoardAdapter.ScoreBoardRow> {

    private int whiteTextColor;

    private int blackTextColor;

    private int transparentColor;

    private int matchHintBgColor;

    /**
     * Drawable used for rows that match neither highlighted team id.
     */
    private int itemBgRes;

    /**
     * A row is highlighted when its team id equals this id or otherTeamId. An empty or null id
     * matches no row.
     */
    private String selectedTeamId;

    private String otherTeamId;

    /**
     * Yellow is replaced with this gold before parsing, matching the swap ExplainAdapter makes for
     * legend swatches.
     */
    private static final String YELLOW_COLOUR = "#ffff00";

    private static final String GOLD_COLOUR = "#fad400";

    public ScoreBoardAdapter(List<ScoreBoardRow> data, String selectedTeamId, String otherTeamId) {
        super(data);
        whiteTextColor = AppUtils.getColorRes(R.color.text_white_color);
        blackTextColor = AppUtils.getColorRes(R.color.text_black_color);
        transparentColor = AppUtils.getColorRes(R.color.transparent);
        matchHintBgColor = AppUtils.getColorRes(R.color.match_hint_item_bg);
        itemBgRes = R.drawable.btn_item_white;
        this.selectedTeamId = selectedTeamId;
        this.otherTeamId = otherTeamId;
    }

    @Override
    public int getViewTypeCount() {
        // Counts TYPE_TEAM (0) and TYPE_FOOTER (1), the two kinds getView builds.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The bounds check returns TYPE_TEAM for a null list or an out-of-range position instead
        // of throwing.
        if (data != null && position >= 0 && position < data.size()) {
            return data.get(position).viewType;
        }
        return ScoreBoardRow.TYPE_TEAM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScoreBoardRow item = data.get(position);
        switch (getItemViewType(position)) {
            case ScoreBoardRow.TYPE_TEAM: {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_data_score_board_list, null);
                }
                if (item != null) {
                    DataScoreBoardEntity.DataScoreBoardItem boardItem = item.boardItem;
                    if (boardItem != null) {
                        String colour = boardItem.getColour();
                        // A non-empty colour gives white rank text on that colour, and an empty
                        // one gives black text on transparent. Both paths set text and background,
                        // so recycled rows are reset.
                        if (!TextUtils.isEmpty(colour)) {
                            ViewHelper.setTextColor(convertView, R.id.shape_tv_ranking, boardItem.getRank(), whiteTextColor);
                            // For example "#FFFF00" becomes "#fad400" before it reaches
                            // parseColorSafe.
                            if (YELLOW_COLOUR.equalsIgnoreCase(colour)) {
                                colour = GOLD_COLOUR;
                            }
                            ViewHelper.setBackgroundColor(convertView, R.id.shape_tv_ranking, AppUtils.parseColorSafe(colour));
                        } else {
                            ViewHelper.setTextColor(convertView, R.id.shape_tv_ranking, boardItem.getRank(), blackTextColor);
                            ViewHelper.setBackgroundColor(convertView, R.id.shape_tv_ranking, transparentColor);
                        }
                        ViewHelper.setImageUrlWithScale(convertView, R.id.iv_team_logo, boardItem.getTeam_icon(), R.drawable.default_team_icon, ImageView.ScaleType.FIT_CENTER, false);
                        ViewHelper.setText(convertView, R.id.tv_team_name, boardItem.getTeam_name());
                        ViewHelper.setText(convertView, R.id.tv_session, boardItem.getTotal());
                        ViewHelper.setText(convertView, R.id.tv_session_win, boardItem.getS());
                        ViewHelper.setText(convertView, R.id.tv_session_flat, boardItem.getP());
                        ViewHelper.setText(convertView, R.id.tv_session_lose, boardItem.getF());
                        // Joins getDf and getSf with a slash, so values 12 and 8 show as "12/8".
                        ViewHelper.setText(convertView, R.id.tv_jin_shi_ball, boardItem.getDf() + "/" + boardItem.getSf());
                        ViewHelper.setText(convertView, R.id.tv_score, boardItem.getJf());
                        // The isEmpty checks keep equals from ever being called on a null id. A
                        // match on either id gives the same hint colour. Every other row is reset
                        // to the drawable, so a recycled row drops a previous highlight.
                        if (TextUtils.isEmpty(selectedTeamId) || !selectedTeamId.equals(boardItem.getTeam_id())) {
                            if (TextUtils.isEmpty(otherTeamId) || !otherTeamId.equals(boardItem.getTeam_id())) {
                                ViewHelper.setBackgroundResource(convertView, R.id.linear_item_data, itemBgRes);
                            } else {
                                ViewHelper.setBackgroundColor(convertView, R.id.linear_item_data, matchHintBgColor);
                            }
                        } else {
                            ViewHelper.setBackgroundColor(convertView, R.id.linear_item_data, matchHintBgColor);
                        }
                    }
                }
                break;
            }
            case ScoreBoardRow.TYPE_FOOTER: {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_data_score_board_list_footer, null);
                }
                if (item != null) {
                    ArrayList<DataScoreBoardEntity.DataExplainItem> explainItems = item.explainItems;
                    // A null or empty legend list hides the grid rather than leaving a stale
                    // adapter visible.
                    if (explainItems != null && explainItems.size() > 0) {
                        ViewHelper.setViewVisibility(convertView, R.id.grid_explain, View.VISIBLE);
                        // The cast requires grid_explain to be a NoScrollGridView in the footer
                        // layout.
                        NoScrollGridView gridView = (NoScrollGridView) ViewHelper.findView(convertView, R.id.grid_explain);
                        // A new adapter is built on each bind, wrapping the row's own list.
                        ExplainAdapter adapter = new ExplainAdapter(explainItems);
                        gridView.setAdapter(adapter);
                    } else {
                        ViewHelper.setViewVisibility(convertView, R.id.grid_explain, View.GONE);
                    }
                    // Sets the intro text or hides the view, depending on introText.
                    ViewHelper.setTextOrHide(convertView, R.id.tv_intro, item.introText);
                }
                break;
            }
        }
        return convertView;
    }

    /**
     * Plain row holder. viewType decides which fields getView reads: boardItem for team rows, and
     * explainItems and introText for footer rows.
     */
    public static class ScoreBoardRow {
        public static final int TYPE_TEAM = 0;
        public static final int TYPE_FOOTER = 1;
        public static final int TYPE_HEADER = 2;

        public DataScoreBoardEntity.DataScoreBoardItem boardItem;
        public ArrayList<DataScoreBoardEntity.DataExplainItem> explainItems;
        public String introText;

        public int viewType;

    }


}
