/*
 * Drop-down list menu whose arrow sits over the centre of its anchor. The constructor fills a
 * ListView with the given strings and makes the window focusable with a transparent background.
 * toggleDropDown shows the menu right-aligned under the anchor, or closes it if already open. A
 * tapped row is passed to the listener before the menu closes.
 */
package com.pelnetro.jihaipro.popu;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.adapter.MenuPopupAdapter;
import com.pelnetro.jihaipro.utils.AppUtils;

import java.util.List;

/**
 * 下拉菜单弹窗
 */
@SuppressLint("NewApi")
public class MenuPopup2 extends PopupWindow implements AdapterView.OnItemClickListener {

    private ImageView triangleView;
    private ListView listView;
    private MenuPopupAdapter menuAdapter;

    private OnMenuItemClickListener itemClickListener;
    private int triangleOffset;

    public MenuPopup2(OnMenuItemClickListener itemListener, List<String> items) {

        View contentView = AppUtils.inflateViewWithParent(R.layout.menu_popu, (ViewGroup) null);

        setContentView(contentView);

        this.itemClickListener = itemListener;

        triangleView = (ImageView) contentView.findViewById(R.id.iv_triangle);
        listView = (ListView) contentView.findViewById(R.id.listview);

        menuAdapter = new MenuPopupAdapter(items);

        listView.setAdapter(menuAdapter);

        listView.setOnItemClickListener(this);

        // 设置popupwindow的样式
        setBackgroundDrawable(new ColorDrawable(0));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
    }

    public void toggleDropDown(View anchor) {
        if (!this.isShowing()) {

            final int offset = anchor.getWidth();
            // Runs after layout so the triangle width is known. The margin centres the arrow under
            // an anchor whose right edge the menu shares. Example: anchor 120 and triangle 20 wide
            // give a margin of 50.
            triangleView.post(new Runnable() {

                @Override
                public void run() {
                    triangleOffset = triangleView.getWidth();

                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) triangleView.getLayoutParams();
                    lp.rightMargin = (offset - triangleOffset) / 2;
                    triangleView.setLayoutParams(lp);
                }
            });

            getContentView().measure(0, 0);
            // The gravity overload of showAsDropDown exists from API 19 on; before that, an x
            // offset of anchor width minus menu width lines up the right edges by hand. Example:
            // anchor 120 and menu 300 wide give x = −180.
            if (Build.VERSION.SDK_INT < 19) {
                showAsDropDown(anchor, offset - getContentView().getMeasuredWidth(), 0);
            } else {
                showAsDropDown(anchor, 0, 0, Gravity.RIGHT);
            }
        } else {
            this.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The menu closes after every tap, with or without a listener.
        if (itemClickListener != null) {
            itemClickListener.onMenuItemSelected(parent, view, position, id);
        }
        this.dismiss();
    }

    /**
     * 弹窗listview子类被点击时的行为回调接口（interface）
     */
    public interface OnMenuItemClickListener {
        public void onMenuItemSelected(AdapterView<?> parent, View view, int position, long id);
    }
}
