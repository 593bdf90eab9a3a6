/*
 * Base popup for the menus. Subclasses set a content view, register this class as the click
 * listener of their items, and may call initStyle. Every wired click is passed to the optional
 * listener and then closes the popup, so menu items need no handlers of their own.
 */
package com.pelnetro.jihaipro.popu;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 菜单Popup窗口, 供子类继承
 * <p> 各种Popup继承这个已经被封装好, 只需要设置内容视图, 并自行添加各按钮点击处理即可.
 */
public class MenuPopup extends PopupWindow implements View.OnClickListener {

    protected OnMenuItemClickListener itemClickListener;

    protected void initStyle() {
        // Setting a background drawable, even a transparent one, is what lets the platform close
        // the popup on an outside touch.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    @Override
    public void onClick(View v) {
        // The listener is optional; the popup is dismissed after the click whether or not one is
        // set.
        if (itemClickListener != null) {
            itemClickListener.onMenuItemClick(v);
        }
        dismiss();
    }

    /**
     * 绑定点击事件
     *
     * @param layout 父容器布局
     * @param id     控件id
     */
    protected void bindClick(View layout, int id) {
        // A null layout or an unknown id is ignored without error, leaving that item unwired.
        if (layout == null) {
            return;
        }

        View view = layout.findViewById(id);
        if (null == view)
            return;
        view.setOnClickListener(this);
    }

    public void setItemClickListener(OnMenuItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(View v);
    }
}
