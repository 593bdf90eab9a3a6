/*
 * Shows one image, given as a URL string, on a titled screen that closes when tapped. start() puts
 * the URL into the launch intent and initViews reads it back. initData inflates the layout and
 * finds the image view, and loadData passes both to ImageLoader, so loadData must run after the
 * other two.
 */
package com.pelnetro.jihaipro.view.muli_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.image.ImageLoader;

public class ImagePreviewActivity extends BaseFragmentActivity {

    private static final String imageUrlKey = "image_url";

    private String imageUrl;

    private ImageView imageView;

    @Override
    protected void initViews() {
        imageUrl = getIntent().getStringExtra(imageUrlKey);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentViewWithTitle(R.layout.activity_image_preview, "图片查看", null);
        imageView = (ImageView) findViewById(R.id.iv_image);
        // The activity itself is the listener, and onClick finishes for both this view and the
        // lly_left view.
        imageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_left:
            case R.id.iv_image:
                finish();
                break;
        }
    }

    @Override
    protected void loadData() {
        ImageLoader.loadImage(imageView, imageUrl, R.drawable.default_img, ImageView.ScaleType.FIT_XY, false, false);
    }

    /**
     * Returns without launching when context is null or the URL is null or empty. SINGLE_TOP
     * reuses an instance already on top of the stack. A context that is not an Activity has no
     * task of its own, so it needs NEW_TASK.
     */
    public static void start(Context context, String imageUrl) {
        if (context == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(imageUrlKey, imageUrl);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
