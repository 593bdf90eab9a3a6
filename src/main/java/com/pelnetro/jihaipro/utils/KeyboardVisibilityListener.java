/*
 * Detects the soft keyboard on every global layout pass by comparing the screen height in pixels
 * with the bottom of the window's visible frame, and reports show and hide transitions to a
 * subclass callback. The last seen height is kept, so repeated layouts with an unchanged height
 * dispatch nothing.
 */
package com.pelnetro.jihaipro.utils;

import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 键盘显示与否监听器
 *
 */
public abstract class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public static class KeyboardInfo {
        public double keyboardHeight;
        // Left position of the visible frame, in pixels.
        public double visibleLeft;
        // Bottom position of the visible frame, in pixels.
        public double visibleBottom;
        public double visibleWidth;
    }

    private int lastKeyboardHeight = 0;

    private final Rect visibleFrame = new Rect();

    private DisplayMetrics displayMetrics;
    private View anchorView;

    public KeyboardVisibilityListener(View view) {
        if (view == null) {
            throw new NullPointerException("view is null");
        }
        displayMetrics = view.getContext().getResources().getDisplayMetrics();
        anchorView = view;
    }

    @Override
    public void onGlobalLayout() {
        View rootView = anchorView.getRootView();
        if (rootView == null) {
            return;
        }
        // visibleFrame is reused on each pass, so the KeyboardInfo below copies its values instead
        // of holding the Rect.
        rootView.getWindowVisibleDisplayFrame(visibleFrame);
        // Example: heightPixels of 1920 with a visible bottom of 1200 gives 720. A negative result
        // matches neither branch and is ignored.
        int keyboardHeight = displayMetrics.heightPixels - visibleFrame.bottom;
        // Any new positive height reports visible with fresh info, including a size change while
        // the keyboard is already shown. A return to zero from a nonzero height reports hidden
        // with null info.
        if (lastKeyboardHeight != keyboardHeight && keyboardHeight > 0) {
            lastKeyboardHeight = keyboardHeight;
            KeyboardInfo keyboardInfo = new KeyboardInfo();
            keyboardInfo.visibleLeft = visibleFrame.left;
            keyboardInfo.visibleBottom = visibleFrame.bottom;
            keyboardInfo.visibleWidth = visibleFrame.width();
            keyboardInfo.keyboardHeight = lastKeyboardHeight;
            dispatchVisibility(true, keyboardInfo);
        } else if (lastKeyboardHeight != 0 && keyboardHeight == 0) {
            lastKeyboardHeight = keyboardHeight;
            dispatchVisibility(false, null);
        }
    }

    private void dispatchVisibility(boolean visibility, @Nullable KeyboardInfo keyboardInfo) {
        onKeyboardVisibilityChanged(visibility, keyboardInfo);
    }

    /**
     * When the keyboard changes visibility this method is triggered with a parameter
     * indicating if keyboard is visible or not and some info about keyboard location and size.
     */
    public abstract void onKeyboardVisibilityChanged(boolean keyboardVisible, @Nullable KeyboardInfo keyboardInfo);

}
