/*
 * Fills the rows of a followed-users list with the avatar, nickname, optional intro, level badges,
 * follower count and a follow button. The follow button is hidden on the row that belongs to the
 * logged-in user. Its clicks go to the base adapter's item listener.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.MyFollowListEntity;
import com.pelnetro.jihaipro.entity.json.User;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.utils.AppUtils;

import java.util.List;

public class FollowUserAdapter extends BaseListAdapter<MyFollowListEntity.FollowUserItem> {

    /**
     * Resolved once per adapter and used for the avatar image on every row.
     */
    private final int whiteColor = AppUtils.getColorRes(R.color.white);

    public FollowUserAdapter(List<MyFollowListEntity.FollowUserItem> data) {
        super(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_follow_user_list, parent, false);
        }
        MyFollowListEntity.FollowUserItem item = getItem(position);
        if (item != null) {
            ViewHelper.setImageUrlWithSizesAndFlag(convertView, R.id.iv_view_avatar, item.getAvatar(), R.drawable.default_avatar, whiteColor, 1, false);
            ViewHelper.setText(convertView, R.id.nickname, item.getNickName());
            // The intro may be empty, and the helper is then expected to hide that view.
            ViewHelper.setTextOrHide(convertView, R.id.intro, item.getIntro());

            View levelFlagView = ViewHelper.findView(convertView, R.id.level_flag);

            ImageView jihaihaoLevelView = (ImageView) ViewHelper.findView(convertView, R.id.jihaihao_level);
            View jiHaiHaoView = ViewHelper.findView(convertView, R.id.ji_hai_hao);
            TextView jihaihaoStateView = (TextView) ViewHelper.findView(convertView, R.id.jihaihao_state);
            // Fills the badge views, the level flag and the state text from the user's mp, mp_rank
            // and isv values in one call.
            User.setJiHaiHaoAndLevel(jiHaiHaoView, jihaihaoLevelView, levelFlagView, item.getMp(), item.getMp_rank(), item.getIsv(), jihaihaoStateView);
            ViewHelper.setText(convertView, R.id.fans, String.valueOf(item.getFollowNum()));
            if ("1".equals(item.getIsFollowed())) {
                ViewHelper.setIconResource(convertView, R.id.follow, R.string.ic_has_follow_new);
            } else {
                ViewHelper.setIconResource(convertView, R.id.follow, R.string.ic_add_follow_new);
            }
            // The row whose uid matches the session uid hides its follow button. INVISIBLE keeps
            // the space, so the row layout does not shift. A null uid always leaves the button
            // visible.
            if (item.getUid() != null && item.getUid().equals(UserSession.getUid())) {
                ViewHelper.setViewVisibility(convertView, R.id.follow, View.INVISIBLE);
            } else {
                ViewHelper.setViewVisibility(convertView, R.id.follow, View.VISIBLE);
            }
            // The listener is still attached when the button is invisible, but an invisible view
            // receives no taps.
            if (itemClickListener != null) {
                View followView = ViewHelper.findView(convertView, R.id.follow);
                if (followView != null) {
                    followView.setOnClickListener(new PositionClickListener<MyFollowListEntity.FollowUserItem>(position, item, itemClickListener));
                }
            }
        }
        return convertView;
    }
}
