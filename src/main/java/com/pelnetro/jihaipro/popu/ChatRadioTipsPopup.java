/*
 * Shows a short chat-room broadcast message in a small popup laid over an anchor view, then hides
 * it on its own after five seconds. The popup cannot be touched or focused, so taps pass through
 * to the screen below. `showTips` schedules the hide on the content view, and `hideTips` cancels
 * that pending hide before closing.
 */
package com.pelnetro.jihaipro.popu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.utils.AppUtils;

/**
 * 聊天室广播的信息提示
 */

public class ChatRadioTipsPopup extends PopupWindow {
    private View contentView;
    /**
     * Posted on the content view by `showTips`, and removed again by `hideTips`.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            ChatRadioTipsPopup.this.dismiss();
        }
    };
    //控件
    private TextView messageText;

    public ChatRadioTipsPopup(Context context) {
        this(context, null);
    }

    public ChatRadioTipsPopup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatRadioTipsPopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FrameLayout layoutRoot = new FrameLayout(context);
        this.contentView = AppUtils.inflateViewWithParent(R.layout.view_chat_radio_tips_popup, layoutRoot);
        //设置内容
        setContentView(contentView);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(false);
        setOutsideTouchable(false);
        setTouchable(false);
        setAnimationStyle(R.style.PopupStyle);
        bindViews(contentView);
    }

    @Override
    public void dismiss() {
        // Exceptions from the base dismiss are caught and printed, so `dismiss` can be called from
        // the delayed runnable without crashing.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindViews(View rootView) {
        messageText = (TextView) rootView.findViewById(R.id.tv_message);
    }

    /**
     * 展示提示信息
     */
    public void showTips(View anchor, String message) {
        // A tip for an anchor that is not visible is dropped.
        if (anchor.getVisibility() != View.VISIBLE) {
            return;
        }
        //展示信息
        if (messageText != null) {
            messageText.setText(message);
        }
        //显示在锚点控件上边
        showAsDropDown(anchor, 0, -anchor.getHeight());
        //5秒后隐藏
        if (contentView != null) {
            contentView.postDelayed(hideRunnable, 5000);
        }
    }

    /**
     * 隐藏提示
     */
    public void hideTips() {
        if (contentView != null) {
            contentView.removeCallbacks(hideRunnable);
        }
        dismiss();
    }
}
