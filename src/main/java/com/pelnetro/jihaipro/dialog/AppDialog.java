/*
 * Dialog in the JiHiDialog style whose width is set to a fraction of the screen's short side each
 * time content is set. create chooses the fraction (0.72 by default), and setView applies it to
 * the window.
 */
package com.pelnetro.jihaipro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.utils.DisplayUtils;

/**
 * 显示自定义布局的对话框，宽度为屏幕短边的一定比例
 */
public class AppDialog extends Dialog {
    private static final float DEFAULT_WIDTH_RATIO = 0.72f;

    private final float widthRatio;

    /**
     * Private, so instances come only from the create methods.
     */
    private AppDialog(Context context, float widthRatio) {
        super(context, R.style.JiHiDialog);
        this.widthRatio = widthRatio;
    }

    public static AppDialog create(Context context) {
        return create(context, DEFAULT_WIDTH_RATIO);
    }

    /**
     * @param widthRatio 对话框宽度占屏幕短边的比例
     */
    public static AppDialog create(Context context, float widthRatio) {
        return new AppDialog(context, widthRatio);
    }

    /**
     * 设置对话框内容，替换之前的内容
     */
    public AppDialog setView(View view) {
        setContentView(view);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The width is set after setContentView, and the product is truncated: a short side of
            // 1080 with 0.72 gives 777.
            layoutParams.width = (int) (DisplayUtils.getScreenShortSide() * widthRatio);
            window.setAttributes(layoutParams);
        }
        return this;
    }
}
