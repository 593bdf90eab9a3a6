/*
 * Full-screen transparent popup for the live video data menu. The data and bet items pass their
 * clicks to the listener and then close the popup. A tap on any other part of the content view
 * just closes it. toggle shows it from the top of the parent window, or dismisses it if it is
 * already showing.
 */
package com.pelnetro.jihaipro.popu;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.utils.AppUtils;

/**
 * 视频直播数据菜单
 */
public class LiveDataPopup extends MenuPopup {

    public LiveDataPopup(OnMenuItemClickListener itemClickListener) {
        View contentView = AppUtils.inflateViewWithParent(R.layout.video_live_data, null);
        setContentView(contentView);

        // Taps on the root that no child consumes close the popup without telling the listener.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveDataPopup.this.dismiss();
            }
        });


        this.itemClickListener = itemClickListener;
        //详细资料
        bindClick(contentView, R.id.data);
        // bindClick skips an id that is missing from the layout, so a layout without this item
        // does not crash.
        bindClick(contentView, R.id.bet);

        // initStyle is not used here because this window fills the screen instead of wrapping its
        // content.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }


    /**
     * 显示或隐藏菜单
     *
     * @param parent
     */
    public void toggle(View parent) {
        if (!isShowing()) {
            showAtLocation(parent, Gravity.TOP, 0, 0);
        } else {
            dismiss();
        }
    }
}
