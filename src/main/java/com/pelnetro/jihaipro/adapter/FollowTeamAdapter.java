/*
 * Fills the rows of a followed-teams list with the team icon, name, fan count and a follow-state
 * icon. Only the follow icon is clickable, and its clicks go to the base adapter's item listener
 * with the row's position and item.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.FollowTeamListEntity;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.utils.AppUtils;

import java.util.List;

public class FollowTeamAdapter extends BaseListAdapter<FollowTeamListEntity.FollowTeamItem> {

    /**
     * Resolved once when the adapter is created and passed to the image helper for every row's
     * icon.
     */
    private final int whiteColor = AppUtils.getColorRes(R.color.white);

    public FollowTeamAdapter(List<FollowTeamListEntity.FollowTeamItem> data) {
        super(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_follow_team_list, parent, false);
        }
        FollowTeamListEntity.FollowTeamItem item = getItem(position);
        if (item != null) {
            // The team icon loads with a placeholder drawable and the white color with a value of
            // 1.
            ViewHelper.setImageUrlWithSizesAndFlag(convertView, R.id.iv_team_icon, item.getTeam_icon(), R.drawable.default_team_icon, whiteColor, 1, false);
            ViewHelper.setText(convertView, R.id.tv_team_name, item.getTeam_name());
            // Prefixes the raw fan count with a fan label, for example 12 becomes "粉丝：12".
            ViewHelper.setText(convertView, R.id.tv_fans_count, "粉丝：" + item.getFans_num());
            // Only the string "1" shows the followed icon; any other value, including null, shows
            // the add-follow icon.
            if ("1".equals(item.getIs_fans())) {
                ViewHelper.setIconResource(convertView, R.id.follow, R.string.ic_has_follow_new);
            } else {
                ViewHelper.setIconResource(convertView, R.id.follow, R.string.ic_add_follow_new);
            }
            // The listener is bound on every bind, so a recycled row reports its current position
            // and item.
            if (itemClickListener != null) {
                View followView = ViewHelper.findView(convertView, R.id.follow);
                if (followView != null) {
                    followView.setOnClickListener(new PositionClickListener<FollowTeamListEntity.FollowTeamItem>(position, item, itemClickListener));
                }
            }
        }
        return convertView;
    }
}
