/*
 * Binds a list of replies that other users left on the current user's comments. getView fills each
 * recycled row with the replier's avatar, rank badge, nickname, time and reply text. It quotes the
 * original comment under the current user's nickname taken from UserSession. Taps on the avatar
 * area and on the nickname go to the shared item click listener, along with the row's position and
 * entity.
 */
package com.pelnetro.jihaipro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.PersonalInfoEntity.PersonalBean;
import com.pelnetro.jihaipro.entity.json.ReplyMeListEntity.ReplyMeItemEntity;
import com.pelnetro.jihaipro.entity.json.User;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.utils.ResUtils;

import java.util.List;

public class ReplyMeAdapter extends BaseListAdapter<ReplyMeItemEntity> {

    /**
     * Resolved once per adapter instance, so each bind reuses the same placeholder color instead
     * of looking it up again.
     */
    private int placeholderColor = ResUtils.getColorRes(R.color.image_bg);

    public ReplyMeAdapter(Context context, List<ReplyMeItemEntity> list) {
        super(list);
    }

    /**
     * The PersonalBean argument is not read; the call only triggers a rebind, which also picks up
     * a changed session nickname because getView reads it on every bind.
     */
    public void refresh(PersonalBean data) {
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_mine_reply_me, parent, false);
        }
        ReplyMeItemEntity entity = getItem(position);
        if (null != entity) {
            ViewHelper.setImageUrlWithSizesAndFlag(convertView, R.id.iv_view_avatar, entity.getReply_avatar(),
                    R.drawable.default_avatar, placeholderColor, 1, false);
            User.setJiHaiHaoAndLevel((ImageView) ViewHelper.findView(convertView, R.id.jihaihao_level),
                    entity.getReply_mp(), entity.getReply_mp_rank(),
                    ViewHelper.findView(convertView, R.id.level_flag), entity.getReply_level());
            ViewHelper.setText(convertView, R.id.tv_nickname, entity.getReply_nickname());
            ViewHelper.setText(convertView, R.id.tv_time, entity.getReply_time());
            ViewHelper.setText(convertView, R.id.tv_reply_title, "回复了你");
            ViewHelper.setText(convertView, R.id.tv_content_title, UserSession.getNickname() + "：");
            ViewHelper.setText(convertView, R.id.tv_reply_content, entity.getReply_content());
            ViewHelper.setText(convertView, R.id.tv_comment, entity.getContent());
            // New listeners are built on every bind so a recycled view reports the position and
            // entity of the row it now shows, not the row it was created for. When no listener is
            // registered, this bind attaches none.
            if (null != itemClickListener) {
                View authAvatarView = ViewHelper.findView(convertView, R.id.authAvatarView);
                if (null != authAvatarView) {
                    authAvatarView.setOnClickListener(new PositionClickListener<>(position, entity, itemClickListener));
                }
                View nicknameView = ViewHelper.findView(convertView, R.id.tv_nickname);
                if (null != nicknameView) {
                    nicknameView.setOnClickListener(new PositionClickListener<>(position, entity, itemClickListener));
                }
            }
        }
        return convertView;
    }
}
