/*
 * Renders a list of fan entries, one row each, showing the avatar, level badge, nickname, intro,
 * follower count and a follow-status icon. The rows are recycled through the view argument. The
 * follow icon is hidden when the row's uid matches UserSession's uid. When the base class holds an
 * item click listener, taps on the follow icon go to it along with the row's position and item.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.FansListEntity;
import com.pelnetro.jihaipro.entity.json.User;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.utils.AppUtils;

import java.util.List;

/**
 * 粉丝列表适配器.
 */
public class FansListAdapter extends BaseListAdapter<FansListEntity.FansItemEntity> {
    /**
     * The ring colour is resolved once, when the adapter is built, and reused for every avatar.
     */
    private int avatarRingColor = AppUtils.getColorRes(R.color.avatar_ring_color);

    public FansListAdapter(List<FansListEntity.FansItemEntity> data) {
        super(data);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        FansListEntity.FansItemEntity item = getItem(position);
        // The layout is inflated with the parent but not attached, so its layout params come from
        // the list. A recycled view is reused as it is.
        View holderView = view == null ? inflater.inflate(R.layout.fans_item_layout, parent, false) : view;

        if (item != null) {
            ViewHelper.setImageUrlWithSizesAndFlag(holderView, R.id.iv_avatar, item.getAvatar(), R.drawable.default_avatar, avatarRingColor, 1, false);//设置用户头像
            View levelFlag = ViewHelper.findView(holderView, R.id.level_flag);
            ImageView ivLevel = (ImageView) ViewHelper.findView(holderView, R.id.jihaihao_level);
            View tvLevelFlag = ViewHelper.findView(holderView, R.id.ji_hai_hao);
            TextView tvJihaihao = (TextView) ViewHelper.findView(holderView, R.id.jihaihao_state);
            User.setJiHaiHaoAndLevel(tvLevelFlag, ivLevel, levelFlag, item.getMp(), item.getMp_rank(), item.getIsv(), tvJihaihao);
            ViewHelper.setText(holderView, R.id.tv_nickname, item.getNickName());//设置昵称
            ViewHelper.setText(holderView, R.id.tv_synopsis, item.getIntro());//设置签名简介
            ViewHelper.setText(holderView, R.id.tv_follownums, item.getFollowNum() + "人关注了ta");//设置被关注数
            // A value of "0" selects the add-follow icon, and any other value selects the
            // has-followed icon.
            if (item.getIsFollowed().equals("0")) {
                ViewHelper.setIconResource(holderView, R.id.ic_follow_status, R.string.ic_add_follow_new);
            } else {
                ViewHelper.setIconResource(holderView, R.id.ic_follow_status, R.string.ic_has_follow_new);
            }
            // When the row belongs to the signed-in user, the icon is made INVISIBLE rather than
            // GONE, so the row keeps its layout width. The VISIBLE branch is needed because the
            // icon state of a recycled row carries over.
            if ((item.getUid() != null) && item.getUid().equals(UserSession.getUid())) {
                ViewHelper.setViewVisibility(holderView, R.id.ic_follow_status, View.INVISIBLE);
            } else {
                ViewHelper.setViewVisibility(holderView, R.id.ic_follow_status, View.VISIBLE);
            }

            // The click listener is replaced on every bind, so a recycled row reports its current
            // position and item, not the one it was first built for.
            if (itemClickListener != null) {
                View clickView = ViewHelper.findView(holderView, R.id.ic_follow_status);
                if(clickView != null) {
                    clickView.setOnClickListener(new PositionClickListener<FansListEntity.FansItemEntity>(position, item, itemClickListener));
                }
            }
        }

        return holderView;
    }
}
