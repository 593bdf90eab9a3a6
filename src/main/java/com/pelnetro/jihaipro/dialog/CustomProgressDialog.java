/*
 * Dialog in the JiHiDialog style whose whole content is a ProgressBar built in code, so no layout
 * is needed.
 */
package com.pelnetro.jihaipro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.pelnetro.jihaipro.R;

/**
 * 加载中对话框
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context, R.style.JiHiDialog);
        setContentView(new ProgressBar(context));
    }
}
