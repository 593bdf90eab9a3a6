/*
 * Shows a full-screen ad popup from a local image and a jump target passed in by start. The image
 * is made rounded and sized to 80% of the screen's short side. Tapping the image logs an analytics
 * event, sets the stored popup count to MAX_SHOW_TIMES and routes to the target. Closing or
 * pressing back increments that count up to the cap and logs a close event. The rounded bitmap is
 * recycled in onDestroy.
 */
package com.pelnetro.jihaipro.activity.match;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.entity.json.JumpListEntity;
import com.pelnetro.jihaipro.utils.BitmapUtils;
import com.pelnetro.jihaipro.utils.DisplayUtils;
import com.pelnetro.jihaipro.utils.PageRouter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class AdsPopupActivity extends BaseFragmentActivity {

    private static final String JUMP_ITEM_EXTRA = "jump_item";
    private static final String ADS_IMAGE_PATH_EXTRA = "ads_image_path";
    /**
     * Cap on the popup count kept in AppPreferences; the close path stops incrementing at 2.
     */
    public static final int MAX_SHOW_TIMES = 2;

    private JumpListEntity.JumpItem jumpItem;
    private String adsImagePath;

    private RelativeLayout adsLayout;
    private ImageView adsImageView;
    private Bitmap adsBitmap;


    @Override
    protected void initViews() {
        jumpItem = getIntent().getParcelableExtra(JUMP_ITEM_EXTRA);
        adsImagePath = getIntent().getStringExtra(ADS_IMAGE_PATH_EXTRA);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ads_popup);
        adsLayout = (RelativeLayout) findViewById(R.id.relative_ads);
        adsImageView = (ImageView) findViewById(R.id.iv_ads_image);
        findViewById(R.id.icon_tv_close).setOnClickListener(this);
        adsImageView.setOnClickListener(this);
        showAdsImage();
    }

    @Override
    protected void loadData() {}

    private void showAdsImage() {
        // If either the bitmap or the jump item is missing, the activity finishes without showing
        // anything.
        adsBitmap = BitmapUtils.createRoundedBitmap(adsImagePath, 10);
        if (jumpItem != null && adsBitmap != null) {
            // With a 1080-pixel short side, the width is 864 and the fallback height is 1261 (864
            // × 1.46 = 1261.44, truncated).
            int adsWidth = (int)
                    (DisplayUtils.getScreenShortSide() * 0.80f);
            int defaultAdsHeight = Float.valueOf(adsWidth * 1.46f).intValue();

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    adsLayout.getLayoutParams();
            layoutParams.width = adsWidth;
            adsLayout.setLayoutParams(layoutParams);

            float adsBitmapWidth = adsBitmap.getWidth();
            float adsBitmapHeight = adsBitmap.getHeight();
            RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams)
                    adsImageView.getLayoutParams();
            imageParams.width = adsWidth;
            // The height keeps the bitmap's aspect ratio: a 600 × 900 bitmap at width 864 gets
            // height 1296. The fixed ratio is used only if a dimension is not positive.
            if (adsBitmapWidth > 0 && adsBitmapHeight > 0) {
                imageParams.height = Float.valueOf(imageParams.width * (adsBitmapHeight / adsBitmapWidth)).intValue();
            } else {
                imageParams.height = defaultAdsHeight;
            }
            adsImageView.setLayoutParams(imageParams);
            adsImageView.setImageBitmap(adsBitmap);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_tv_close:
                onAdsClosed(jumpItem);
                finish();
                break;
            case R.id.iv_ads_image:
                if (jumpItem != null) {
                    // The event reports the incremented count, but the count stored in preferences
                    // is always MAX_SHOW_TIMES.
                    int showTimes = AppPreferences.getHomeAdsPopupCount();
                    if (showTimes < MAX_SHOW_TIMES) {
                        showTimes += 1;
                    }
                    HashMap<String, String> eventMap = new HashMap<String, String>();
                    eventMap.put("ads_id", jumpItem.getId());
                    eventMap.put("show_times", String.valueOf(showTimes));
                    MobclickAgent.onEvent(this, "home_ads_popup_enter", eventMap);
                    AppPreferences.setHomeAdsPopup(jumpItem.getId(), MAX_SHOW_TIMES);
                    PageRouter.jumpByJumpItem(this, jumpItem);
                }
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        onAdsClosed(jumpItem);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adsBitmap != null && !adsBitmap.isRecycled()) {
            adsBitmap.recycle();
            adsBitmap = null;
        }
    }

    /**
     * The count is stepped up to the cap (0→1, 1→2, 2 stays 2), then stored with the item id and
     * sent with the close event. A null item skips both.
     */
    private void onAdsClosed(JumpListEntity.JumpItem jumpItem) {
        if (jumpItem == null) {
            return;
        }
        int showTimes = AppPreferences.getHomeAdsPopupCount();
        if (showTimes < MAX_SHOW_TIMES) {
            showTimes += 1;
        }
        AppPreferences.setHomeAdsPopup(jumpItem.getId(), showTimes);
        HashMap<String, String> eventMap = new HashMap<String, String>();
        eventMap.put("ads_id", jumpItem.getId());
        eventMap.put("show_times", String.valueOf(showTimes));
        MobclickAgent.onEvent(this, "home_ads_popup_close", eventMap);
    }

    /**
     * Does nothing if either the activity or the item is null; the item must be Parcelable so it
     * can travel in the intent.
     */
    public static void start(Activity activity, JumpListEntity.JumpItem item, String adsImagePath) {
        if (activity == null || item == null) {
            return;
        }
        Intent intent = new Intent(activity, AdsPopupActivity.class);
        intent.putExtra(JUMP_ITEM_EXTRA, item);
        intent.putExtra(ADS_IMAGE_PATH_EXTRA, adsImagePath);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

}
