/*
 * Binds chat room user rows: avatar with a ring and gray display when offline, badge and level
 * views, nickname, contribution, a follow icon, either the experience level or the author tags,
 * and a label icon looked up through ChatRoomManager. The showTags flag picks one of two modes:
 * when set, the author tag row can show and the experience-level flag is hidden; otherwise the
 * level flag is filled and the tag row hidden. Clicks on the follow icon go to the adapter's item
 * click listener with position and user, but only for rows bound while a listener is set.
 */
package com.pelnetro.jihaipro.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.ChatUserListEntity;
import com.pelnetro.jihaipro.entity.json.User;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.BitmapUtils;
import com.pelnetro.jihaipro.utils.ChatRoomManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天室用户列表适配器
 *
 */
public class ChatUserAdapter extends BaseListAdapter<ChatUserListEntity.ChatUser> {
    /**
     * Fixed at construction; it decides for every row whether tags or the experience level are
     * shown.
     */
    private boolean showTags;
    /**
     * Resolved once in the constructor so each bind reuses the ring color instead of looking it up
     * again.
     */
    private int avatarRingColor;

    public ChatUserAdapter(List<ChatUserListEntity.ChatUser> data, boolean showTags) {
        super(data);
        avatarRingColor = AppUtils.getColorRes(R.color.avatar_ring_color);
        this.showTags = showTags;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ChatUserListEntity.ChatUser user = getItem(position);
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_chat_user, parent, false);
        }
        //更新item界面
        if (user != null) {
            ImageView avatar = (ImageView) ViewHelper.findView(convertView, R.id.iv_avatar);
            // An online value of 1 clears a filter left by a recycled offline row; any other value
            // hands the avatar to BitmapUtils for gray display.
            if (user.getOnline() == 1) {
                avatar.setColorFilter(null);
            } else {
                BitmapUtils.applyGrayscale(avatar);
            }
            ViewHelper.setImageUrlWithSizesAndFlag(convertView, R.id.iv_avatar, user.getAvatar(), R.drawable.default_avatar, avatarRingColor, 1, false);
            View levelFlag = ViewHelper.findView(convertView, R.id.level_flag);
            ImageView levelImageView = (ImageView) ViewHelper.findView(convertView, R.id.jihaihao_level);
            View leveltextView = ViewHelper.findView(convertView, R.id.ji_hai_hao);
            TextView jihaihaoState = (TextView) ViewHelper.findView(convertView, R.id.jihaihao_state);
            User.setJiHaiHaoAndLevel(leveltextView, levelImageView, levelFlag, user.getMp(), user.getMp_rank(), null, jihaihaoState);
            ViewHelper.setText(convertView, R.id.tv_nickname, user.getNickname());
            ViewHelper.setText(convertView, R.id.tv_contribution, "贡献值：" + user.getContribution());
            // Hides the tag row on a null tag object, so a recycled view keeps none of its old tags.
            bindAuthorTags(convertView, user.getAuthor_tag());
            // An is_follow of 0 shows the add-follow icon; any other value shows the followed
            // icon.
            if (user.getIs_follow() == 0) {
                ViewHelper.setIconResource(convertView, R.id.ic_follow_status, R.string.ic_add_follow_new);
            } else {
                ViewHelper.setIconResource(convertView, R.id.ic_follow_status, R.string.ic_has_follow_new);
            }
            // The current user's own row makes the follow icon INVISIBLE rather than GONE, so the
            // row keeps the icon's space; a null uid always takes the VISIBLE branch.
            if (user.getUid() != null && user.getUid().equals(UserSession.getUid())) {
                ViewHelper.setViewVisibility(convertView, R.id.ic_follow_status, View.INVISIBLE);
            } else {
                ViewHelper.setViewVisibility(convertView, R.id.ic_follow_status, View.VISIBLE);
            }
            if (itemClickListener != null) {
                View followAction = ViewHelper.findView(convertView, R.id.ic_follow_status);
                if (followAction != null) {
                    // The listener is rebuilt on each bind so the click carries this row's
                    // position and user.
                    followAction.setOnClickListener(new PositionClickListener<ChatUserListEntity.ChatUser>(position, user, itemClickListener));
                }
            }

            View linearLevelFlag = ViewHelper.findView(convertView, R.id.linear_user_level_flag);
            // In tag mode the experience-level flag is hidden; otherwise User.setUserLevelView
            // fills it from exp_level.
            if (!showTags) {
                TextView tvLevelFlag = (TextView) ViewHelper.findView(convertView, R.id.tv_user_level_flag);
                User.setUserLevelView(user.getExp_level(), linearLevelFlag, tvLevelFlag);
            } else {
                linearLevelFlag.setVisibility(View.GONE);
            }

            // A null or empty icon from ChatRoomManager hides the label view, so a recycled row
            // does not keep an old label.
            String labelIcon = ChatRoomManager.getInstance().getLabelIcon(user.getLabel_id());
            if (!TextUtils.isEmpty(labelIcon)) {
                ViewHelper.setViewVisibility(convertView, R.id.iv_label_icon, View.VISIBLE);
                ViewHelper.setImageUrlWithScale(convertView, R.id.iv_label_icon, labelIcon, -1, ImageView.ScaleType.FIT_CENTER, false);
            } else {
                ViewHelper.setViewVisibility(convertView, R.id.iv_label_icon, View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Collects up to four tag strings in priority order and shows the first three in tag1 to tag3;
     * the order is several_win, then series_win or, only when that is empty, series_miss, then
     * week_return_rate, then win_summary. For example, when all four slots are filled, win_summary
     * is dropped, and when only series_miss and win_summary are set, tag1 and tag2 show them and
     * tag3 is hidden.
     */
    private void bindAuthorTags(View convertView, ChatUserListEntity.AuthorTag authorTag) {
        if (convertView == null) {
            return;
        }
        View tagLayout = ViewHelper.findView(convertView, R.id.ly_tag);
        // This is the only read of the showTags field in this method; further down a local list
        // with the same name shadows it.
        if (!showTags || authorTag == null) {
            tagLayout.setVisibility(View.GONE);
            return;
        }
        TextView tag1 = (TextView) ViewHelper.findView(convertView, R.id.tag1);
        TextView tag2 = (TextView) ViewHelper.findView(convertView, R.id.tag2);
        TextView tag3 = (TextView) ViewHelper.findView(convertView, R.id.tag3);
        // 需要显示的标签列表
        List<String> showTags = new ArrayList();
        // 开始添加
        if (!TextUtils.isEmpty(authorTag.getSeveral_win())) {
            showTags.add(authorTag.getSeveral_win());
        }
        // 连赢优先
        if (!TextUtils.isEmpty(authorTag.getSeries_win())) {
            showTags.add(authorTag.getSeries_win());
        } else if (!TextUtils.isEmpty(authorTag.getSeries_miss())) {
            showTags.add(authorTag.getSeries_miss());
        }
        if (!TextUtils.isEmpty(authorTag.getWeek_return_rate())) {
            showTags.add(authorTag.getWeek_return_rate());
        }
        if (!TextUtils.isEmpty(authorTag.getWin_summary())) {
            showTags.add(authorTag.getWin_summary());
        }
        // 显示标签
        int length = showTags.size();
        // Each branch sets both text and visibility for all three tag views, so a recycled row
        // shows no stale tag; three or more collected tags fill all three slots.
        if (length > 0) {
            tagLayout.setVisibility(View.VISIBLE);
            tag1.setText(showTags.get(0));
            tag1.setVisibility(View.VISIBLE);
            if (length == 1) {
                tag2.setVisibility(View.GONE);
                tag3.setVisibility(View.GONE);
            } else if (length == 2) {
                tag2.setText(showTags.get(1));
                tag2.setVisibility(View.VISIBLE);
                tag3.setVisibility(View.GONE);
            } else {
                tag2.setText(showTags.get(1));
                tag3.setText(showTags.get(2));
                tag2.setVisibility(View.VISIBLE);
                tag3.setVisibility(View.VISIBLE);
            }
        } else {
            tagLayout.setVisibility(View.GONE);
        }
    }
}
