/*
 * EditText that shows a clear icon in its right compound-drawable slot only while it is focused
 * and not empty. The constructor reuses any right drawable set in XML as the icon, or draws a grey
 * circle. It registers the view as its own TextWatcher and calls updateClearVisible, which the
 * focus and text callbacks also call. That method swaps the right drawable and tells the listener
 * only when visibility actually changes. onTouchEvent clears the text on a tap inside the icon
 * area.
 */
package com.pelnetro.jihaipro.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框: 有焦点且有内容时右侧显示清除按钮, 点击清空内容
 */
public class ClearableEditText extends EditText implements TextWatcher {

    /**
     * Kept separately because the right slot is emptied whenever the icon is hidden.
     */
    private Drawable clearDrawable;
    /**
     * The last reported state; it lets updateClearVisible notify only on a change.
     */
    private boolean clearVisible;
    private OnClearVisibleChangedListener onClearVisibleChangedListener;

    public ClearableEditText(Context context) {
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle keeps the standard EditText look.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(0xFFCCCCCC);
            clearDrawable = circle;
        }
        // The icon is square and 1.2 times the text size: 14px text gives (int) 16.8 = a 16px
        // icon.
        int size = (int) (getTextSize() * 1.2f);
        clearDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(this);
        // The view has no focus during construction, so the icon starts hidden and no callback
        // fires.
        updateClearVisible();
    }

    public void setOnClearVisibleChangedListener(OnClearVisibleChangedListener listener) {
        this.onClearVisibleChangedListener = listener;
    }

    /**
     * 光标移到文字末尾
     */
    public void moveCursorToEnd() {
        setSelection(getText() == null ? 0 : getText().length());
    }

    private void updateClearVisible() {
        boolean visible = isFocused() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are kept and only the right slot changes.
        // setCompoundDrawables uses each drawable's existing bounds, which is why the constructor
        // sets them.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
        if (visible != clearVisible) {
            clearVisible = visible;
            if (onClearVisibleChangedListener != null) {
                onClearVisibleChangedListener.onClearVisibleChanged(visible);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clearVisible && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
            // setText("") triggers afterTextChanged, which hides the icon and notifies the
            // listener.
            setText("");
            // Consuming the event keeps the tap from also moving the cursor.
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearVisible();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (clearDrawable != null) {
            updateClearVisible();
        }
    }

    public interface OnClearVisibleChangedListener {
        void onClearVisibleChanged(boolean isClearButtonVisible);
    }
}
