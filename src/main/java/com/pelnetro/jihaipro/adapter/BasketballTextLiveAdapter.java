/*
 * Renders basketball text-commentary rows: a time label made of period text and any remaining
 * time, a team flag chosen by item type, and the commentary prefixed by the current score. The
 * flag labels come from setHomeFlagText and setAwayFlagText and fall back to an empty string while
 * unset or empty.
 */
package com.pelnetro.jihaipro.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.BasketballTextLiveItem;
import com.pelnetro.jihaipro.utils.MatchUtils;

/**
 * 篮球文本直播data
 */
public class BasketballTextLiveAdapter extends BaseListAdapter<BasketballTextLiveItem> {

    private String homeFlagText;
    private String awayFlagText;

    public BasketballTextLiveAdapter() {
        super(null);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_basketball_text_live_detail, null);
        }
        BasketballTextLiveItem item = data.get(position);
        if (item != null) {
            String time = MatchUtils.getPeriodText(item.getMatch_state());
            // The remaining time is appended after a space only when last_time is non-empty;
            // otherwise the label is the period text alone.
            time = TextUtils.isEmpty(item.getLast_time()) ? time : (time + " " + item.getLast_time());
            ViewHelper.setText(view, R.id.tv_item_time, time);
            // The flag is made visible on each bind because the else branch below hides it, and a
            // recycled view could still be hidden.
            ViewHelper.setViewVisibility(view, R.id.tv_item_flag, View.VISIBLE);
            // Type 1 shows the home label and type 2 the away label; any other type sets the flag
            // INVISIBLE, which keeps its space in the layout.
            if (item.getType() == 1) {
                ViewHelper.setText(view, R.id.tv_item_flag, getHomeFlagText());
            } else if (item.getType() == 2) {
                ViewHelper.setText(view, R.id.tv_item_flag, getAwayFlagText());
            } else {
                ViewHelper.setViewVisibility(view, R.id.tv_item_flag, View.INVISIBLE);
            }
            // For a home score of 50 and an away score of 48 the content reads "[50-48] " followed
            // by the commentary text.
            ViewHelper.setText(view, R.id.tv_item_content, "[" + item.getHome_score() + "-" + item.getAway_score() + "] " + item.getText_live());
        }
        return view;
    }

    /**
     * Returns an empty string when no home label has been set or it is empty, so the flag is never
     * given null.
     */
    private String getHomeFlagText() {
        if (!TextUtils.isEmpty(homeFlagText)) {
            return homeFlagText;
        }
        return "";
    }

    public void setHomeFlagText(String text) {
        this.homeFlagText = text;
    }

    /**
     * Same fallback as the home label: an unset or empty away label becomes an empty string.
     */
    private String getAwayFlagText() {
        if (!TextUtils.isEmpty(awayFlagText)) {
            return awayFlagText;
        }
        return "";
    }

    public void setAwayFlagText(String text) {
        this.awayFlagText = text;
    }
}
