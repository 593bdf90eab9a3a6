/*
 * Lets the user crop a photo and reports where the crop was saved. A caller uses start() to launch
 * this screen for a result, passing the source path, the destination path and the crop width as
 * extras. initViews reads those extras back, and initData then decodes the source, corrects its
 * EXIF rotation and gives it to the ClipImageView. Cancel closes the screen. Commit saves the crop
 * asynchronously and finishes with RESULT_OK plus the clip path, or with RESULT_CANCELED if the
 * save fails.
 */
package com.pelnetro.jihaipro.activity.mine.personalinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.utils.BitmapUtils;
import com.pelnetro.jihaipro.utils.ResUtils;
import com.pelnetro.jihaipro.view.ClipImageView;

/**
 * 裁剪照片
 *
 */

public class ClipImageActivity extends BaseFragmentActivity {


    /** 原大图路径 */
    public static final String EXTRA_OLD_PATH = "old_path";

    /** 裁剪路径 */
    public static final String EXTRA_CLIP_PATH = "clip_path";

    /** 裁剪大小 */
    public static final String EXTRA_CLIP_WIDTH = "clip_width";

    /** 默认的裁剪尺寸 */
    private static final int DEFAULT_CLIP_WIDTH = 180;

    /** 图片加载到内存中最大可以显示尺寸 */
    private static final int IMAGE_MAX_SIZE = 640;

    /** 原图路径 */
    private String oldPath;

    /** 裁剪路径 */
    private String clipPath;

    /** 裁剪大小 */
    private int clipWidth;

    /** 切图界面 */
    private ClipImageView clipImageView;

    
    @Override
    protected void initViews() {
        // The extras are those written by start(). A missing width falls back to
        // DEFAULT_CLIP_WIDTH (180). Both paths are non-empty when launched through start(),
        // because start() launches nothing otherwise.
        Intent intent = getIntent();
        oldPath = intent.getStringExtra(EXTRA_OLD_PATH);
        clipPath = intent.getStringExtra(EXTRA_CLIP_PATH);
        clipWidth = intent.getIntExtra(EXTRA_CLIP_WIDTH, DEFAULT_CLIP_WIDTH);
    }

    
    @Override
    protected void initData(Bundle savedInstanceState) {
        // 设置布局
        setContentView(R.layout.clip_image);
        // 设置按钮点击事件
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.commit).setOnClickListener(this);
        // 设置切图界面
        clipImageView = (ClipImageView) findViewById(R.id.clip_view);
        // Decoding is bounded to IMAGE_MAX_SIZE on both sides, so a large photo is held at no more
        // than about 640x640 for display. This depends on oldPath having already been read in
        // initViews.
        Bitmap bitmap = BitmapUtils.decodeFileWithinBounds(this, oldPath, IMAGE_MAX_SIZE, IMAGE_MAX_SIZE);
        // The rotation comes from the file's EXIF data. Only a non-zero value rebuilds the bitmap,
        // so a photo tagged 90 degrees is turned upright before the crop frame is shown over it.
        int degrees = BitmapUtils.readExifRotation(oldPath);
        if (degrees != 0) {
            bitmap = BitmapUtils.rotateBitmapByDegrees(degrees, bitmap);
        }
        clipImageView.setImageBitmap(bitmap);
    }


    @Override
    protected void loadData() {
    }

    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.commit:
                submitClip();
                break;
        }
    }

    
    /**
     * 提交裁剪图片
     */
    private void submitClip() {
        // The loading indicator stays up until one of the save callbacks hides it, and both
        // callbacks finish the activity.
        showLoading();
        clipImageView.saveAsync(clipPath, clipWidth, new ClipImageView.SaveCallback() {
            @Override
            public void onSaveSuccess() {
                hideLoading();
                Intent intent = new Intent();
                // The same clipPath the caller supplied is returned under EXTRA_CLIP_PATH, so the
                // caller reads the cropped file from the path it chose.
                intent.putExtra(EXTRA_CLIP_PATH, clipPath);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onSaveFailure() {
                hideLoading();
                // A failed save reports RESULT_CANCELED, so a caller that checks for RESULT_OK
                // ignores it.
                setResult(RESULT_CANCELED);
                ResUtils.showToast("");
                finish();
            }
        });
    }


    /**
     * 启动切图界面
     *
     * @param oldPath     原图路径
     * @param clipPath    裁剪路径
     * @param clipWidth   裁剪大小
     */
    public static void start(Activity activity, int requestCode, String oldPath, String clipPath, int clipWidth) {
        // If either path is empty, no activity is launched and the caller never receives a result
        // for requestCode.
        if (TextUtils.isEmpty(oldPath) || TextUtils.isEmpty(clipPath)) {
            return;
        }
        
        Intent intent = new Intent();
        intent.setClass(activity, ClipImageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_OLD_PATH, oldPath);
        intent.putExtra(EXTRA_CLIP_PATH, clipPath);
        intent.putExtra(EXTRA_CLIP_WIDTH, clipWidth);
        activity.startActivityForResult(intent, requestCode);
    }
}
