/*
 * Fills the chat room plus-menu with one cell per menu item showing its drawable and name,
 * inflating a cell only when the list gives no view to reuse.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.chatroom.ChatMoreMenuItem;

import java.util.List;

/**
 * 聊天室+号菜单适配器
 */
public class ChatMoreMenuAdapter extends BaseListAdapter<ChatMoreMenuItem> {

    public ChatMoreMenuAdapter(List<ChatMoreMenuItem> data) {
        super(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_chat_more_menu_list, null);
        }
        //更新item界面
        ChatMoreMenuItem data = this.data.get(position);
        // A null entry leaves the cell as inflated or as it was last bound.
        if (data != null) {
            ViewHelper.setImageResource(convertView, R.id.iv_image, data.getDrawableId());
            ViewHelper.setText(convertView, R.id.tv_name, data.getName());
        }
        return convertView;
    }

}
