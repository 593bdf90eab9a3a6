/*
 * Binds chat gift items to cells that show the gift icon, name, a discount badge, the price and a
 * selected highlight, and sends clicks on the content area to the adapter's item click listener
 * with the position and item. The highlight is read from each item's isSelected flag, so the
 * caller changes flags and refreshes the list to move it.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.chatroom.ChatGiftEntity;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.ChatUtils;
import com.pelnetro.jihaipro.utils.StringUtils;

import java.util.List;

public class ChatGiftAdapter extends BaseListAdapter<ChatGiftEntity.ChatGiftItem> {

    public ChatGiftAdapter(List<ChatGiftEntity.ChatGiftItem> data) {
        super(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_chat_gift_layout, null);
        }
        //更新item界面
        ChatGiftEntity.ChatGiftItem data = this.data.get(position);
        if (data != null) {
            // Gift ids are treated as one-based here: the icon lookup gets the id minus one, so id
            // 1 asks ChatUtils for index 0.
            ViewHelper.setImageResource(convertView, R.id.iv_image, ChatUtils.getGiftIconRes(data.getId() - 1));
            // Only a discounts value of exactly 1 shows the badge; any other value hides it, which
            // also clears a badge left on a recycled cell.
            if (data.getDiscounts() == 1) {
                ViewHelper.setViewVisibility(convertView, R.id.iv_discount, View.VISIBLE);
            } else {
                ViewHelper.setViewVisibility(convertView, R.id.iv_discount, View.GONE);
            }
            ViewHelper.setText(convertView, R.id.tv_name, data.getName());
            double price = data.getPrice();
            // The price is divided by 100 before formatting, so a price of 250 is formatted from
            // 2.5 into the ticket string; a price of zero or below shows the free label instead.
            ViewHelper.setText(convertView, R.id.tv_price, price > 0 ? AppUtils.getFormattedString(R.string.chat_gift_ticket_str,
                    StringUtils.formatDouble(price / 100, 2, true)) : AppUtils.getStringRes(R.string.free));
            View relativeContent = ViewHelper.findView(convertView, R.id.relative_content);
            if (data.isSelected()) {
                relativeContent.setBackgroundResource(R.drawable.chat_gift_item_selected_bg);
                ViewHelper.setViewVisibility(convertView, R.id.iv_item_selected, View.VISIBLE);
            } else {
                relativeContent.setBackgroundResource(R.drawable.chat_gift_item_bg);
                ViewHelper.setViewVisibility(convertView, R.id.iv_item_selected, View.GONE);
            }
            // A new listener is attached on every bind so a recycled cell reports its current
            // position and item, not the ones it was first built for.
            relativeContent.setOnClickListener(new PositionClickListener<ChatGiftEntity.ChatGiftItem>(position, data, itemClickListener));
        }
        return convertView;
    }
}
