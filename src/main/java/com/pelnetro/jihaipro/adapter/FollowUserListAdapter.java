/*
 * Renders each followed user as a recycled list row with avatar, nickname, intro, a red badge
 * count and a follow icon. It reuses the shared JiHaiHao and level helper but then hides the
 * JiHaiHao mark and the fans fields. The follow button is hidden for the signed-in user's own
 * entry, and its click is forwarded with the row position and item to itemClickListener.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.NewsColumnFollowUserEntity;
import com.pelnetro.jihaipro.entity.json.User;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.NewsListUtils;

import java.util.List;

/**
 * 已经关注的好友列表适配器
 */
public class FollowUserListAdapter extends BaseListAdapter<NewsColumnFollowUserEntity.NewsColumnFollowUserItem> {

    /**
     * Resolved once per adapter and passed to the avatar helper for every row, rather than being
     * looked up on each getView call.
     */
    private final int whiteColor = AppUtils.getColorRes(R.color.white);

    public FollowUserListAdapter(List<NewsColumnFollowUserEntity.NewsColumnFollowUserItem> data) {
        super(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_follow_user_list, parent, false);
        }

        NewsColumnFollowUserEntity.NewsColumnFollowUserItem item = getItem(position);
        if (item != null) {
            ViewHelper.setImageUrlWithSizesAndFlag(convertView, R.id.iv_view_avatar, item.getAvatar(),
                    R.drawable.default_avatar, whiteColor, 1, false);
            ViewHelper.setText(convertView, R.id.nickname, item.getNickname());
            ViewHelper.setTextOrHide(convertView, R.id.intro, item.getIntro());

            View levelFlagView = ViewHelper.findView(convertView, R.id.level_flag);
            ImageView levelView = (ImageView) ViewHelper.findView(convertView, R.id.jihaihao_level);
            View jiHaiHaoView = ViewHelper.findView(convertView, R.id.ji_hai_hao);
            TextView stateView = (TextView) ViewHelper.findView(convertView, R.id.jihaihao_state);

            // This helper is given the JiHaiHao view, but the visibility calls below run after it
            // and hide that view again whatever it set.
            User.setJiHaiHaoAndLevel(jiHaiHaoView, levelView, levelFlagView,
                    item.getMp(), item.getMp_rank(), item.getIsv(), stateView);

            TextView relatedNewsCountView = (TextView) ViewHelper.findView(convertView, R.id.tv_hint_count);
            // Counts above 99 are shown as "99+", so a for-sale count of 150 shows "99+".
            NewsListUtils.setRedBadge(relatedNewsCountView, item.getFor_sale(), 99, "99+");

            // 隐藏极海号标记和粉丝信息
            ViewHelper.setViewVisibility(convertView, R.id.ji_hai_hao, View.GONE);
            ViewHelper.setViewVisibility(convertView, R.id.fans_text, View.GONE);
            ViewHelper.setViewVisibility(convertView, R.id.fans, View.GONE);

            // 自己不能关注自己
            if (item.getUid() != null && item.getUid().equals(UserSession.getUid())) {
                // INVISIBLE rather than GONE keeps the button's space, so the row layout matches
                // other users' rows.
                ViewHelper.setViewVisibility(convertView, R.id.follow, View.INVISIBLE);
            } else {
                ViewHelper.setViewVisibility(convertView, R.id.follow, View.VISIBLE);
                ViewHelper.setIconResource(convertView, R.id.follow, R.string.ic_has_follow_new);
            }

            if (itemClickListener != null) {
                View followView = ViewHelper.findView(convertView, R.id.follow);
                if (followView != null) {
                    // The listener captures this bind's position and item, so a recycled row
                    // reports the item it currently shows.
                    followView.setOnClickListener(new PositionClickListener<>(position, item, itemClickListener));
                }
            }
        }

        return convertView;
    }
}
