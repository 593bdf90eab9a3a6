/*
 * Builds a Toast from the app's own inflated layout, placed at the top of the screen 36dp down,
 * with the given text and duration, and returns it without showing it.
 */
package com.pelnetro.jihaipro.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pelnetro.jihaipro.R;

public class ToastFactory {
    ToastFactory() {
    }

    public static Toast makeToast(Context context, CharSequence content, int duration) {
        View toastView = AppUtils.inflateViewWithParent(R.layout.app_toast, (ViewGroup) null);
        Toast toast = new Toast(context);
        toast.setView(toastView);
        toast.setGravity(Gravity.TOP, 0, AppUtils.dpToPx(context, 36));
        toast.setDuration(duration);
        toast.setText(content);
        return toast;
    }
}
