/*
 * Match-type menu with three choices, shown centred below an anchor with its arrow moved over the
 * anchor's centre. Clicks on the three choices go to the inherited click handling, and
 * itemClickListener is stored for it. Calling showAligned while the menu is open closes it.
 */
package com.pelnetro.jihaipro.popu;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DisplayUtils;

/**
 * 比赛类型选择窗口
 */
@SuppressLint("NewApi")
public class MatchTitlePopup extends ArrowPopup {

    public MatchTitlePopup(MenuPopup.OnMenuItemClickListener itemListener) {

        View contentView = AppUtils.inflateViewWithParent(R.layout.match_title_popupwindow, (ViewGroup) null);
        setContentView(contentView);

        this.itemClickListener = itemListener;
        triangleView = (ImageView) contentView.findViewById(R.id.iv_triangle);

        // click事件
        contentView.findViewById(R.id.football).setOnClickListener(this);
        contentView.findViewById(R.id.basketball).setOnClickListener(this);
        contentView.findViewById(R.id.electronic).setOnClickListener(this);

        // 设置popupwindow的样式
        initStyle();
    }

    @Override
    public void showAligned(final View anchor) {
        if (!this.isShowing()) {
            final int offset = anchor.getWidth();
            final Rect anchorRect = new Rect();
            anchor.getGlobalVisibleRect(anchorRect);
              
            // 提前测量出contentView，以获取其宽度
            getContentView().measure(0, 0);
            
            // The measure(0, 0) call above asks for an unspecified size, so this is the content's
            // natural width before the window exists.
            final int popuWidth = getContentView().getMeasuredWidth();
			final int x = 0;
        	// Gravity.TOP with x 0 centres the window horizontally; y places its top under the
        	// anchor, shifted by the status bar height.
        	final int y = anchor.getBottom() + DisplayUtils.getStatusBarHeight();
            
        	showAtLocation(anchor, Gravity.TOP,
                    x, y);
            
            // Posted so the triangle has been laid out and reports a real width.
            triangleView.post(new Runnable() {
                @Override
                public void run() {
                    triangleWidth = triangleView.getWidth();
					// 居中显示的弹窗右边缘与anchor右边缘之间的距离
					final float xOffset = DisplayUtils.getScreenShortSide() / 2.0F + popuWidth / 2.0F - anchorRect.right;
                    // Example: short side 1080, popup 600 wide and anchor right edge at 780 give
                    // xOffset 60; with an anchor 100 wide and a triangle 20 wide, the right margin
                    // becomes 60 + 40 = 100.
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) triangleView.getLayoutParams();
                    //  xOffset加上锚View与三角形View宽度差的一半，使三角形对准anchor中心
					lp.rightMargin = (int) (xOffset + (offset - triangleWidth)/2f);
                    triangleView.setLayoutParams(lp);
                }
            });
        } else {  
            this.dismiss();  
        }
    }

}
