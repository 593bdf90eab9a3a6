/*
 * General settings screen with three controls: a cache-clearing action behind a confirmation
 * dialog, a no-images switch and a switch for the X5 web core. Each switch writes its new state
 * straight to AppPreferences when tapped.
 */
package com.pelnetro.jihaipro.activity.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.dialog.CommonDialog;
import com.pelnetro.jihaipro.image.ImageLoader;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 通用设置页
 */
public class GeneralActivity extends BaseFragmentActivity {

    /**
     * Kept between calls so that tapping clear-cache again while the dialog is open does nothing.
     */
    private CommonDialog confirmDialog;

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentViewWithTitle(R.layout.mine_general_layout, AppUtils.getStringRes(R.string.title_general), null);
        findViewById(R.id.clear_cache).setOnClickListener(this);
        final CheckedTextView noPhotoView = (CheckedTextView) findViewById(R.id.sbtn_nophoto);
        // The switch shows the inverse of the stored flag, so checked means getLoadImgIn3g is
        // false.
        noPhotoView.setChecked(!AppPreferences.getLoadImgIn3g());
        noPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is computed by hand and the opposite value is stored, which keeps
                // the switch and the flag inverted. For example, an unchecked switch becomes
                // checked and false is saved.
                boolean checkedResult = !noPhotoView.isChecked();
                noPhotoView.setChecked(checkedResult);
                AppPreferences.setLoadImgIn3g(!checkedResult);
            }
        });
        final CheckedTextView x5WebView = (CheckedTextView) findViewById(R.id.checked_x5_web);
        x5WebView.setChecked(AppPreferences.getUseX5WebCore());
        x5WebView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the no-images switch, this one stores its checked state unchanged.
                x5WebView.toggle();
                AppPreferences.setUseX5WebCore(x5WebView.isChecked());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_cache:
                showClearCacheDialog();
                break;
            case R.id.lly_left:
                finish();
                break;
        }
    }

    @Override
    protected void loadData() {

    }

    /**
     * 打开清除缓存dialog
     */
    private void showClearCacheDialog() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            return;
        }
        confirmDialog = CommonDialog.create(this);
        confirmDialog.setTitle(getResources().getString(R.string.title_clear_cache));
        confirmDialog.setMessage("确定清除缓存的数据和图片？");
        confirmDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // If clearing throws, the exception is swallowed: no toast is shown and the dialog
                // stays open.
                try {
                    ImageLoader.clearAllCache(getApplicationContext());
                    AppUtils.showToast("清除缓存成功");
                    confirmDialog.dismiss();
                } catch (Exception e) {
                }
            }
        });
        confirmDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, GeneralActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance and clears the activities above
        // it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        // An analytics event is recorded on every call that passes the null check, after the
        // activity is started.
        MobclickAgent.onEvent(activity, "usr_common_current");
    }
}
