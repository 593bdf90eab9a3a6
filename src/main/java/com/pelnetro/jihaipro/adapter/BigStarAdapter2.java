/*
 * Lists featured users, each row showing an avatar, nickname, intro, level badges, follower count
 * and a follow button. The follow icon reflects getIsFollowed. The button is made invisible on the
 * signed-in user's own row. Clicks on it go to itemClickListener together with the row's position
 * and item.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.BigStarItem;
import com.pelnetro.jihaipro.entity.json.User;
import com.pelnetro.jihaipro.entity.json.UserInfoItem;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.utils.AppUtils;

import java.util.List;

public class BigStarAdapter2 extends BaseDataAdapter<BigStarItem> {


    public BigStarAdapter2(List<BigStarItem> data) {
        super(data);
    }

    /**
     * Resolved once, when the adapter is constructed, and reused for every avatar ring.
     */
    private final int whiteColor = AppUtils.getColorRes(R.color.white);

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.big_star_item, parent, false);
        }

        final BigStarItem data = getItem(position);
        if (data != null) {
            UserInfoItem userInfoItem = data.getUser_info();
            if (userInfoItem != null) {
                ViewHelper.setImageUrlWithSizesAndFlag(contentView, R.id.iv_view_avatar, userInfoItem.getAvatar(), R.drawable.default_avatar, whiteColor, 2, false);
                ViewHelper.setText(contentView, R.id.nickname, userInfoItem.getNickname());
                ViewHelper.setTextOrHide(contentView, R.id.intro, userInfoItem.getIntro());
                View levelFlagView = ViewHelper.findView(contentView, R.id.level_flag);
                ImageView levelIcon = (ImageView) ViewHelper.findView(contentView, R.id.jihaihao_level);
                // Passes the found badge views together with mp, mp_rank and level to
                // User.setJiHaiHaoAndLevel.
                User.setJiHaiHaoAndLevel(ViewHelper.findView(contentView, R.id.ji_hai_hao), levelIcon, levelFlagView, userInfoItem.getMp(), userInfoItem.getMp_rank(), userInfoItem.getLevel());
            }
            // Appending "" turns the numeric follower count into text.
            ViewHelper.setText(contentView, R.id.fans, data.getFollownum() + "");
            // 判断用户是否关注了该用户
            if (data.getIsFollowed() == 0) {
                // Only 0 counts as not followed; any other value shows the followed icon.
                ViewHelper.setIconResource(contentView, R.id.follow, R.string.ic_add_follow_new);
            } else {
                ViewHelper.setIconResource(contentView, R.id.follow, R.string.ic_has_follow_new);
            }

            // 判断是不是自己
            if (data.getUserid() != null && data.getUserid().equals(UserSession.getUid())) {
                // 不能关注自己
                ViewHelper.setViewVisibility(contentView, R.id.follow, View.INVISIBLE);
            } else {
                ViewHelper.setViewVisibility(contentView, R.id.follow, View.VISIBLE);
            }

            if (itemClickListener != null) {
                View followView = ViewHelper.findView(contentView, R.id.follow);
                if (followView != null) {
                    // Each bind attaches a new listener that carries this row's position and item.
                    followView.setOnClickListener(new PositionClickListener<BigStarItem>(position, data, itemClickListener));
                }
            }
        }
        return contentView;
    }
}
