/*
 * Binds followed teams to cells showing the team logo and name in a horizontally scrolling list;
 * setItems replaces the whole list.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.FollowTeamListEntity;

import java.util.List;

/**
 * 关注赛事页顶部横向滑动的关注球队列表
 */
public class FollowTeamAdapter2 extends BaseDataAdapter<FollowTeamListEntity.FollowTeamItem> {

    public FollowTeamAdapter2(List<FollowTeamListEntity.FollowTeamItem> data) {
        super(data);
    }

    /**
     * 替换球队列表并刷新
     */
    public void setItems(List<FollowTeamListEntity.FollowTeamItem> items) {
        replaceAll(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent without attaching, so the cell gets layout params
            // matching the parent.
            convertView = inflater.inflate(R.layout.item_follow_team_horizontal, parent, false);
        }
        FollowTeamListEntity.FollowTeamItem item = getItem(position);
        if (item != null) {
            // default_team_icon is passed along with the logo url; the cell is only filled when
            // the item is non-null.
            ViewHelper.setImageUrlWithSizes(convertView, R.id.iv_team_icon, item.getTeam_icon(), R.drawable.default_team_icon, 0, 0, false);
            ViewHelper.setText(convertView, R.id.tv_team_name, item.getTeam_name());
        }
        return convertView;
    }
}
