/*
 * Runs a four-page image guide that is shown once per app version before the main tab. initData
 * binds the layout views and hides the start button, and loadData then builds one ImageView per
 * drawable for the pager. It also adds an indicator dot per page and measures the gap between dots
 * once after layout. The page-change listener shows the start button only on the last page and
 * slides the focus dot by the measured gap. The start button records that the guide has been seen,
 * opens the match tab and finishes; onDestroy recycles the page bitmaps.
 */
package com.pelnetro.jihaipro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.adapter.ImagePagerAdapter;
import com.pelnetro.jihaipro.utils.AppInfoUtils;
import com.pelnetro.jihaipro.utils.ResUtils;

import java.util.ArrayList;

/**
 * Function: 应用程序引导页  <br>
 */
public class GuideMainActivity extends BaseFragmentActivity {

    /**
     * 引导页图片资源
     */
    private final int[] guideImages = new int[] { R.drawable.guide1,
            R.drawable.guide2, R.drawable.guide3, R.drawable.guide4 };
    private ViewPager viewPager; // 引导页ViewPager
    private LinearLayout pointGroup; // 底部小点点群组
    private View focusPoint; // 底部选中的小点点
    private Button startButton; // 开始按钮
    /**
     * One ImageView per entry in guideImages. It is created in initGuidePages, handed to the pager
     * adapter, and emptied and set to null in onDestroy.
     */
    private ArrayList<ImageView> pageViews;

    /**
     * Pixel distance between the left edges of the first two dots, measured once after layout.
     * Until that measurement it stays 0, so onPageScrolled keeps the focus dot at left margin 0.
     */
    private int pointSpacing; // 圆点间的间隔
    
    /**
     * 跳转到引导页
     */
    public static void start(Context context) {
        // A null context is ignored, so nothing is launched.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, GuideMainActivity.class);
        // With SINGLE_TOP, an existing guide instance in the task is brought forward and
        // activities above it are finished, instead of a second instance being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); 
        context.startActivity(intent);
    }
    
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.guide_main);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        pointGroup = (LinearLayout) findViewById(R.id.ll_point_group);
        focusPoint = findViewById(R.id.view_focus_point);
        startButton = (Button) findViewById(R.id.btn_start);
        startButton.setOnClickListener(this);
        // GONE takes no layout space; onPageSelected makes the button visible only on the last
        // page.
        startButton.setVisibility(View.GONE);
    }

    @Override
    protected void initViews() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.btn_start:
            // Clearing the first-run flag and storing the current version code makes
            // SplashActivity's first-run-or-newer-version check false on later launches.
            AppPreferences.setFirstRun(false);
            AppPreferences.setAppVer(AppInfoUtils.getVersionCode());
            MainTabActivity.launch(GuideMainActivity.this, R.id.tab_match);
            // Finishing removes the guide from the back stack, so Back from the main tab cannot
            // return here.
            finish();
            break;

        default:
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // pageViews is built only in loadData, so it may still be null if the activity is
        // destroyed first.
        if (pageViews != null) {
            int size = pageViews.size();
            for (int index = 0; index < size; index++) {
                ResUtils.recycleImageBitmap(pageViews.get(index));
            }
            pageViews.clear();
            pageViews = null;
        }
        if (viewPager != null) {
            viewPager.removeAllViews();
            viewPager = null;
        }
    }

    @Override
    protected void loadData() {
        // Relies on initData having already bound pointGroup, focusPoint, viewPager and
        // startButton.
        initGuidePages();
    }

    /**
     * 初始化引导页控件
     */
    private void initGuidePages() {
        pageViews = new ArrayList<ImageView>();
        // 初始化引导页视图列表
        ImageView guideView;
        for (int index = 0; index < guideImages.length; index++) {
            guideView = new ImageView(this);
            guideView.setBackgroundResource(guideImages[index]);
            pageViews.add(guideView);
        }

        // 将底部小圆点添加到布局
        View pointView;
        // One dot per guide image keeps the dot count equal to the page count.
        for (int index = 0; index < guideImages.length; index++) {
            // 添加小点
            pointView = new View(this);
            pointView.setBackgroundResource(R.drawable.circle_guide);
            // 获取小点宽度
            int pointSize = ResUtils.getDimensionOffset(R.dimen.guide_point_size);
            int margin = ResUtils.getDimensionOffset(R.dimen.guide_point_margin);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pointSize, pointSize);
            
            // Only dots after the first get a left margin, so the spacing measured later equals
            // pointSize plus margin.
            if (index > 0) {
                params.leftMargin = margin;
            }
            pointView.setLayoutParams(params);
            
            pointGroup.addView(pointView);
        }
        pointGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener is removed first because global layout fires on every layout pass;
                // this keeps the measurement to a single run.
                pointGroup.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // 圆点间隔=第2个点X坐标-第1个点X坐标
                pointSpacing = pointGroup.getChildAt(1).getLeft() - pointGroup.getChildAt(0).getLeft();
            }
        });
        pointGroup.setVisibility(View.GONE);

        focusPoint.setVisibility(View.GONE);

        // 用list初始化PagerAdapter
        ImagePagerAdapter adapter = new ImagePagerAdapter(pageViews, null);

        // 添加PagerAdapter
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With four images, only position 3 shows the button.
                if (position == guideImages.length - 1) {
                    startButton.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                    // shift between pages.
                    startButton.setVisibility(View.INVISIBLE);
                }
                pointGroup.setVisibility(View.GONE);
                focusPoint.setVisibility(View.GONE);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The dot's margin is interpolated during a swipe. With pointSpacing 30, position
                // 1 and offset 0.5, left = 1*30 + (int)(30*0.5) = 45.
                int left = position * pointSpacing + (int) (pointSpacing * positionOffset);
                // The cast requires focusPoint's parent in guide_main to be a RelativeLayout.
                RelativeLayout.LayoutParams brandParams = (RelativeLayout.LayoutParams) focusPoint.getLayoutParams();
                brandParams.leftMargin = left;
                focusPoint.setLayoutParams(brandParams);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
