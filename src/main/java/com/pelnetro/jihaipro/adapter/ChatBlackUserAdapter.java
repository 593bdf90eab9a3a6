/*
 * Lists blocked chat users, each row showing an avatar, nickname, an optional badge and a toggle
 * button. The button's text, text color and background follow the user's isSheild state. A click
 * on it goes to itemClickListener with the row's position and item.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.SimpleUser;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.utils.AppUtils;

import java.util.List;

public class ChatBlackUserAdapter extends BaseDataAdapter<SimpleUser> {

    /**
     * Colors resolved once per adapter instance and reused on every bind.
     */
    private int avatarRingColor = AppUtils.getColorRes(R.color.avatar_ring_color);
    private int mainBlueColor = AppUtils.getColorRes(R.color.main_blue_color);
    private int textWhiteColor = AppUtils.getColorRes(R.color.text_white_color);

    public ChatBlackUserAdapter(List<SimpleUser> data) {
        super(data);
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        final SimpleUser item = getItem(position);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.item_chat_black_user, parent, false);
        }
        if (item != null) {
            ViewHelper.setImageUrlWithSizesAndFlag(contentView, R.id.iv_avatar, item.getAvatar(), R.drawable.default_avatar, avatarRingColor, 1, false);
            ViewHelper.setText(contentView, R.id.tv_nickname, item.getNickname());
            View iconView = ViewHelper.findView(contentView, R.id.ji_hai_hao);
            // The badge shows only when isJiHaiHao is true; GONE also removes its space from the
            // layout.
            if (item.isJiHaiHao()) {
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
            }

            TextView remove = (TextView) ViewHelper.findView(contentView, R.id.sheild);
            // When isSheild is true the button is solid blue with white "移除"; otherwise it is
            // outlined blue with blue "已移除".
            if (item.isSheild()) {
                remove.setText("移除");
                remove.setTextColor(textWhiteColor);
                remove.setBackgroundResource(R.drawable.corner24px_main_blue_solid);
            } else {
                remove.setTextColor(mainBlueColor);
                remove.setBackgroundResource(R.drawable.corner24px_main_blue_stroke);
                remove.setText("已移除");
            }
            // A listener is attached only when both the click listener and the button exist.
            if (itemClickListener != null && remove != null) {
                remove.setOnClickListener(new PositionClickListener<SimpleUser>(position, item, itemClickListener));
            }
        }
        return contentView;
    }
}
