/*
 * Shows a team's squad summary: an optional card for the top scorer and top assister, plus five
 * stat lines for total value, age, height, country count and weight. The header block starts
 * hidden, and bindPlayerData reveals it and writes each field through ViewHelper id lookups on the
 * content view. setVisibility is overridden to act only on that block, so both the initial hide
 * and the later show affect just the header.
 */
package com.pelnetro.jihaipro.view.recommend;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.TeamPlayerEntity;

/**
 * Function:      球队球员头部布局view
 */
public class TeamLineupHeaderView extends BaseBannerView<TeamPlayerEntity.TeamPlayerData> {

    /**
     * The header block found in initViews. It is the only view that setVisibility changes.
     */
    private View header;

    @Override
    protected void bindData(TeamPlayerEntity.TeamPlayerData data) {
        // setData calls this only for non-null data, so `data` is never null here.
        bindPlayerData(data);
    }

    /**
     * 初始化球员控件.
     * @param activity activity
     * @param container
     */
    public TeamLineupHeaderView(Activity activity, ViewGroup container) {
        super(activity, container);
    }

    @Override
    protected void initViews(View root) {
        // This runs from the base constructor, before this class's field initializers. `header`
        // has no initializer, so the value assigned here survives. The header stays hidden until
        // data is bound.
        header = root.findViewById(R.id.linear_header);
        // Hides only the header block, because the override below toggles just that view.
        setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_team_player_header_layout;
    }

    /**
     * 数据绑定.
     * @param data data
     */
    protected void bindPlayerData(TeamPlayerEntity.TeamPlayerData data) {
        // Undoes the GONE set in initViews once data arrives.
        setVisibility(View.VISIBLE);
        // Every lookup below searches this root by id, so each id must exist in
        // view_team_player_header_layout.
        View rootView = getContentView();
        // 进球王助攻手
        TeamPlayerEntity.TopPlayerItem topPlayer = data.getTop_player();
        // The whole top-player section is hidden when there is no top player, or when it has
        // neither a scorer nor an assister. If only one of the two is present, just the other slot
        // is hidden below.
        if (topPlayer == null || (topPlayer.getScore() == null && topPlayer.getAssists() == null)) {
            // The season title and the card frame are hidden together, so no title is left above
            // an empty frame.
            ViewHelper.setViewVisibility(rootView, R.id.tv_player_top_season, View.GONE);
            ViewHelper.setViewVisibility(rootView, R.id.frame_top_player, View.GONE);
        } else {
            ViewHelper.setViewVisibility(rootView, R.id.tv_player_top_season, View.VISIBLE);
            // An empty season shows plain "Top Player". Otherwise the season is appended in
            // full-width brackets.
            ViewHelper.setText(rootView, R.id.tv_player_top_season, TextUtils.isEmpty(topPlayer.getMatch_season()) ? "Top Player" : "Top Player（" + topPlayer.getMatch_season() + "）");
            ViewHelper.setViewVisibility(rootView, R.id.frame_top_player, View.VISIBLE);
            // 进球王
            TeamPlayerEntity.ScoreItem scoreInfo = topPlayer.getScore();
            if (scoreInfo != null) {
                ViewHelper.setViewVisibility(rootView, R.id.relative_score_player, View.VISIBLE);
                // Falls back to default_avatar. The zeros and the false flag are passed to
                // setImageUrlWithSizes as given.
                ViewHelper.setImageUrlWithSizes(rootView, R.id.iv_score_player, scoreInfo.getPlayer_icon(), R.drawable.default_avatar, 0, 0, false);
                ViewHelper.setText(rootView, R.id.tv_score_player_name, scoreInfo.getPlayer_name_j());
                // The goal count gets a 球 suffix, so 12 becomes "12球".
                ViewHelper.setText(rootView, R.id.tv_score_num, scoreInfo.getNum() + "球");
            } else {
                ViewHelper.setViewVisibility(rootView, R.id.relative_score_player, View.GONE);
            }
            // 助攻手
            TeamPlayerEntity.AssistsItem assistsInfo = topPlayer.getAssists();
            if (assistsInfo != null) {
                ViewHelper.setViewVisibility(rootView, R.id.relative_assist_player, View.VISIBLE);
                ViewHelper.setImageUrlWithSizes(rootView, R.id.iv_assist_player, assistsInfo.getPlayer_icon(), R.drawable.default_avatar, 0, 0, false);
                ViewHelper.setText(rootView, R.id.tv_assist_player_name, assistsInfo.getPlayer_name_j());
                // The assist count gets a 次 suffix, so 7 becomes "7次".
                ViewHelper.setText(rootView, R.id.tv_assist_num, assistsInfo.getNum() + "次");
            } else {
                ViewHelper.setViewVisibility(rootView, R.id.relative_assist_player, View.GONE);
            }
        }

        // 参数校验并设置展示值
        // 总身价
        String totalSocialStatus = data.getExpected_value();
        // targetId is reused, so each stat block below differs only in getter, label and unit.
        int targetId = R.id.tv_total_social_status;
        // "", "0万", "0" and "—" all count as no value and show a dash. Any other value gets the 英镑
        // suffix, so "1.2亿" becomes "总身价：1.2亿英镑".
        if (TextUtils.isEmpty(totalSocialStatus) || "0万".equals(totalSocialStatus) || "0".equals(totalSocialStatus) || "—".equals(totalSocialStatus)) {
            ViewHelper.setText(rootView, targetId, "总身价：—");
        } else {
            ViewHelper.setText(rootView, targetId, "总身价：" + totalSocialStatus + "英镑");
        }

        // 平均年龄
        String averageAge = data.getAge();
        targetId = R.id.tv_average_age;
        // Only null or empty counts as missing here. Unlike total value, "0" shows as "平均年龄：0岁".
        if (TextUtils.isEmpty(averageAge)) {
            ViewHelper.setText(rootView, targetId, "平均年龄：—");
        } else {
            ViewHelper.setText(rootView, targetId, "平均年龄：" + averageAge + "岁");
        }

        // 平均身高
        String averageStature = data.getTallness();
        targetId = R.id.tv_average_stature;
        if (TextUtils.isEmpty(averageStature)) {
            ViewHelper.setText(rootView, targetId, "平均身高：—");
        } else {
            // No unit is appended, unlike age and country count, so the value must carry its own
            // unit.
            ViewHelper.setText(rootView, targetId, "平均身高：" + averageStature);
        }

        // 国家数量
        String countryCount = data.getCountry_num();
        targetId = R.id.tv_country_count;
        if (TextUtils.isEmpty(countryCount)) {
            ViewHelper.setText(rootView, targetId, "来自国家：—");
        } else {
            // For example, "5" is shown as "来自国家：5个".
            ViewHelper.setText(rootView, targetId, "来自国家：" + countryCount + "个");
        }

        // 平均体重
        String averageWeight = data.getWeight();
        targetId = R.id.tv_average_weight;
        if (TextUtils.isEmpty(averageWeight)) {
            ViewHelper.setText(rootView, targetId, "平均体重：—");
        } else {
            // Like height, the value is shown as given, with no unit added.
            ViewHelper.setText(rootView, targetId, "平均体重：" + averageWeight);
        }
    }

    /**
     * Toggles only the header block, not the root view. `header` is null until initViews has run.
     */
    @Override
    public void setVisibility(int visibility) {
        if (header != null) {
            header.setVisibility(visibility);
        }
    }
}
