/*
 * Full-screen transparent overlay offering data and bet actions. Tapping anywhere on its content
 * closes it, and the two action views go through the inherited bindClick, with itemClickListener
 * stored for it. showAtAnchor opens the overlay or closes it if already shown.
 */
package com.pelnetro.jihaipro.popu;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.utils.AppUtils;

/**
 * 视频直播数据弹窗，全屏显示。
 */
public class VideoLiveDataPopup extends MenuPopup {

    public VideoLiveDataPopup (OnMenuItemClickListener itemListener) {
        super();

        View contentView = AppUtils.inflateViewWithParent(R.layout.video_live_data, (ViewGroup) null);
        setContentView(contentView);
        
        // 点击全屏后隐藏显示界面
        contentView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        this.itemClickListener = itemListener;

        // click事件
        bindClick(contentView, R.id.data);
        bindClick(contentView, R.id.bet);

        // 设置popupwindow的样式
        setBackgroundDrawable(new ColorDrawable(0));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }

	public void showAtAnchor(View anchor){
    	if (!this.isShowing()) {
            // The anchor only supplies the window token; with both sizes MATCH_PARENT, the overlay
            // covers the screen from the top.
            showAtLocation(anchor, Gravity.TOP, 0, 0);
        } else {
            dismiss();
        }
	}
}
