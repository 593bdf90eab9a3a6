/*
 * Lists the receivers of a red packet. Each row shows the receiver's avatar, nickname, formatted
 * receive time, amount and identity label icon. The row whose uid matches currentUid is flagged.
 * setCurrentUid sets currentUid and every bind reads it, so it must be set before rows are drawn
 * or be followed by a list refresh.
 */
package com.pelnetro.jihaipro.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.chatroom.RedPacketGetListEntity;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.ChatRoomManager;
import com.pelnetro.jihaipro.utils.ChatUtils;
import com.pelnetro.jihaipro.utils.StringUtils;

import java.util.List;

public class RedPacketDetailAdapter extends BaseListAdapter<RedPacketGetListEntity.RedPacketGetItem> {
    private String currentUid;
    private final int ringColor=AppUtils.getColorRes(R.color.avatar_ring_color);

    public RedPacketDetailAdapter(List<RedPacketGetListEntity.RedPacketGetItem> data) {
        super(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View contentView = convertView;
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.item_red_packet_detail_layout,null);
        }
        RedPacketGetListEntity.RedPacketGetItem item = data.get(position);
        if (item != null) {
            //头像
            ViewHelper.setAvatarUrl(contentView, R.id.iv_avatar, item.getAvatar(), ringColor);
            //昵称
            ViewHelper.setText(contentView,R.id.tv_name , item.getNickname());
            //领取时间
            ViewHelper.setText(contentView,R.id.tv_time,ChatUtils.formatChatTime(item.getGet_time()));
            //金额
            String centString = StringUtils.formatDouble(StringUtils.parseDoubleOrDefault(item.getMoney(), 0.0) / 100.0, 2);
            // money is in hundredths. It is parsed as a double, with 0.0 for an unparseable value,
            // divided by 100 and formatted with 2 as the digits argument; e.g. "1250" becomes 12.5
            // before formatting. The unit is then appended.
            centString += " 嗨币";
            // The last three characters, which are the space and the two-character unit, are drawn
            // at 0.75 of the normal size.
            ViewHelper.setSpannableText(contentView, R.id.tv_money,
                    StringUtils.sizeRange(centString, centString.length() - 3, centString.length(), 0.75f));
            //手气最佳
            if (!TextUtils.isEmpty(currentUid) && TextUtils.equals(currentUid, item.getUid())) {
                ViewHelper.setViewVisibility(contentView, R.id.linear_best_flag,View.VISIBLE);
            } else {
                ViewHelper.setViewVisibility(contentView, R.id.linear_best_flag,View.INVISIBLE);
            }
            //身份图标
            String labelUrl = ChatRoomManager.getInstance().getLabelIcon(item.getLabel_id());
            if (!TextUtils.isEmpty(labelUrl)) {
                ViewHelper.setViewVisibility(contentView,R.id.iv_label_icon,View.VISIBLE);
                ViewHelper.setImageUrlWithScale(contentView,R.id.iv_label_icon,labelUrl,-1, ImageView.ScaleType.FIT_CENTER,false );
            } else {
                ViewHelper.setViewVisibility(contentView,R.id.iv_label_icon,View.GONE);
            }
        }
        return contentView;
    }

    /**
     * Does not refresh the list itself.
     */
    public void setCurrentUid(String uid) {
        this.currentUid = uid;
    }
}
