/*
 * A bottom-anchored PopupWindow built entirely in code. It has a white vertical layout whose top
 * bar holds cancel, a stretching title and confirm, with pickerContainer below for the subclass's
 * picker widget. Both buttons go to onClick, which calls onConfirm only for confirm and dismisses
 * in either case. show places the window at the bottom of the hosting Activity's decor view.
 */
package com.pelnetro.jihaipro.view.pickerview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 底部弹出的选择器窗口: 顶部为"取消"、标题、"确定", 下方放选择控件
 */
public abstract class BasePickerPopup extends PopupWindow implements View.OnClickListener {

    protected final Context context;
    private final TextView titleView;
    private final TextView confirmView;
    protected final FrameLayout pickerContainer;

    public BasePickerPopup(Context context) {
        super(context);
        this.context = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        // Converts 12dp to pixels with the display density, for example 36px at density 3.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        TextView cancelView = new TextView(context);
        cancelView.setText("取消");
        cancelView.setPadding(padding, padding, padding, padding);
        cancelView.setOnClickListener(this);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        confirmView = new TextView(context);
        confirmView.setText("确定");
        confirmView.setPadding(padding, padding, padding, padding);
        confirmView.setOnClickListener(this);
        bar.addView(cancelView);
        // Zero width with weight 1 gives the title all the space between the two buttons, keeping
        // them at the edges.
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        bar.addView(confirmView);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pickerContainer = new FrameLayout(context);
        root.addView(pickerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that touches outside can dismiss the window. Transparent
        // leaves the white root as the only visible fill.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Being focusable lets the popup receive key events, so back dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * 在所在页面底部弹出
     */
    public void show() {
        // Does nothing when the popup is already showing, or when the context is not an Activity,
        // since an Activity's decor view is needed as the anchor.
        if (isShowing() || !(context instanceof Activity)) {
            return;
        }
        showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        if (v == confirmView) {
            onConfirm();
        }
        // onConfirm runs before dismiss, so the subclass still reads its picker values while the
        // popup is showing.
        dismiss();
    }

    /**
     * 点击"确定"
     */
    protected abstract void onConfirm();
}
