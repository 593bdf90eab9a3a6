/*
 * Adds a triangle pointer to the menu popup, so the popup can drop below an anchor view with the
 * triangle pointing at the anchor. showAligned toggles: when the popup is hidden it shows it below
 * the anchor, and when it is showing it dismisses it. Subclasses must assign triangleView before
 * showAligned is called.
 */
package com.pelnetro.jihaipro.popu;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 带箭头指向的视图 pop
 */
@SuppressLint("NewApi")
public class ArrowPopup extends MenuPopup implements View.OnClickListener {

    protected int triangleWidth;

    protected ImageView triangleView;

    /**
     * 显示在指定控件正下方, 并且尖角对齐控件中心
     *
     * @param buttonView 箭头指向
     */
    public void showAligned(View buttonView) {
        if (!isShowing()) {
            final int buttonWidth = buttonView.getWidth();

            // This runs on a later pass, after this method has shown the popup, so the triangle
            // has a laid-out width to read by then.
            triangleView.post(new Runnable() {
                @Override
                public void run() {
                    triangleWidth = triangleView.getWidth();
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) triangleView.getLayoutParams();
                    // The margin centres the triangle under the button when the popup and button
                    // share a right edge. For example, a 120 px button and a 20 px triangle give
                    // (120 - 20) / 2 = 50.
                    params.rightMargin = (buttonWidth - triangleWidth) / 2;
                    triangleView.setLayoutParams(params);
                }
            });

            // The content is measured with unspecified specs so the pre-19 branch can read its
            // natural width as an x offset.
            getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // 为低于 4.4 的版本作兼容
            if (Build.VERSION.SDK_INT < 19) {
                showAsDropDown(buttonView, getContentView().getMeasuredWidth() - buttonWidth, 0);
            } else {
                showAsDropDown(buttonView, 0, 0, Gravity.RIGHT);
            }
        } else {
            dismiss();
        }
    }
}
