/*
 * Binds each match-analysis information entry to a reused row: a title, an optional picture, body
 * content, and a bottom bar holding a coloured tag and a formatted date. Rows are inflated once
 * and then reused through convertView. A null item returns the row without rebinding it.
 */
package com.pelnetro.jihaipro.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.MatchDetailAnalyzeInfoEntity;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DateUtils;

import java.util.List;

/**
 *@description 比赛分析资讯列表适配器
 */

public class MatchAnalyzeInfoAdapter extends BaseListAdapter<MatchDetailAnalyzeInfoEntity.Information> {

    /**
     * Tag text colour for entries whose type is 1. It is resolved once per adapter rather than on
     * every bind.
     */
    private final int oddsRedColor = AppUtils.getColorRes(R.color.odds_red_color);
    /**
     * Tag colour for every other type value, for example 0 or 2.
     */
    private final int oddsBlueColor = AppUtils.getColorRes(R.color.odds_blue_color);
    public MatchAnalyzeInfoAdapter(List<MatchDetailAnalyzeInfoEntity.Information> data) {
        super(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.match_detail_analyze_info, null);
        }
        MatchDetailAnalyzeInfoEntity.Information item = data.get(position);
        // A null entry skips all binding, so a recycled row keeps whatever the previous item put
        // in it.
        if (item == null) {
            return convertView;
        }
        ViewHelper.setTextOrHide(convertView, R.id.info_title, item.getTitle());
        ImageView ivInfo = (ImageView) ViewHelper.findView(convertView, R.id.info_image);
        if (ivInfo != null) {
            String image = item.getPicture();
            // An empty or null picture hides the image so the row collapses. Otherwise the URL
            // loads with default_img as the placeholder, and visibility is reset because the row
            // may be recycled from a hidden state.
            if (TextUtils.isEmpty(image)) {
                ivInfo.setVisibility(View.GONE);
            } else {
                ivInfo.setVisibility(View.VISIBLE);
                ViewHelper.setImageUrlWithStyle(convertView, R.id.info_image, image, R.drawable.default_img, false);
            }
        }
        ViewHelper.setText(convertView, R.id.info_content, item.getContent());
        String tag = item.getTag();
        String time = item.getCreate_time();
        View vBottom = ViewHelper.findView(convertView, R.id.ly_info);
        // The whole bottom bar is hidden only when both tag and time are empty. If either is
        // present, the bar shows and each part is handled separately below.
        if (TextUtils.isEmpty(tag) && TextUtils.isEmpty(time)) {
            vBottom.setVisibility(View.GONE);
        } else {
            vBottom.setVisibility(View.VISIBLE);
            TextView tvTag = (TextView) ViewHelper.findView(convertView, R.id.info_tag);
            if (TextUtils.isEmpty(tag)) {
                tvTag.setVisibility(View.GONE);
            } else {
                // The colour depends only on the type field: type 1 gives red, and anything else
                // gives blue.
                if (item.getType() == 1) {
                    tvTag.setTextColor(oddsRedColor);
                } else {
                    tvTag.setTextColor(oddsBlueColor);
                }
                tvTag.setVisibility(View.VISIBLE);
                tvTag.setText(tag);
            }
            // The raw create time goes through DateUtils.formatChineseMonthDay before it is placed
            // in info_time.
            ViewHelper.setTextOrHide(convertView, R.id.info_time, DateUtils.formatChineseMonthDay(time));
        }
        return convertView;
    }
}
