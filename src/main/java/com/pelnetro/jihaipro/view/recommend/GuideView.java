/*
 * Presents a four-page image guide in a ViewPager and reports taps on the start button to an
 * OnGuideStartListener. initViews finds the pager and the button, then initPages fills the pager
 * and ties the button's visibility to the selected page. release removes the pager's child views
 * and drops both the pager and the listener.
 */
package com.pelnetro.jihaipro.view.recommend;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.adapter.ImagePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手指导 View
 */
public class GuideView extends BaseBannerView {

    /**
     * 指导，开始按钮
     */
    private Button startButton;
    /**
     * 页卡
     */
    private ViewPager viewPager;
    /**
     * 开始事件监听器
     */
    private OnGuideStartListener listener;

    public GuideView(Activity activity, ViewGroup container) {
        super(activity, container);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_guide_main;
    }

    @Override
    protected void bindData(Object data) {

    }

    @Override
    protected void initViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        startButton = (Button) view.findViewById(R.id.btn_start);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onStartClick();
                }
            }
        });
        // This must run after both views are found, because initPages sets the pager's adapter and
        // its page listener changes the button.
        initPages(getActivity());
    }

    @Override
    public void release() {
        if (viewPager != null) {
            viewPager.removeAllViews();
            viewPager = null;
        }
        if (listener != null) {
            setOnStartListener(null);
            listener = null;
        }
    }

    /**
     * 初始化页卡
     */
    private void initPages(final Context context) {
        // The page count comes from this array's length, so adding an image here also moves the
        // page that shows the start button.
        final int[] guideRes = new int[] {R.drawable.guide1, R.drawable.guide2, R.drawable.guide3, R.drawable.guide4};
        List<ImageView> viewList = new ArrayList<ImageView>();
        for (int resId : guideRes) {
            ImageView imageView = new ImageView(context);
            imageView.setBackgroundResource(resId);
            viewList.add(imageView);
        }
        ImagePagerAdapter adapter = new ImagePagerAdapter(viewList, null);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // 最后一页显示按钮，其余页隐藏
                if (position == guideRes.length - 1) {
                    // With four images this is position 3. Swiping back from it hides the button
                    // again, and INVISIBLE keeps its space.
                    startButton.setVisibility(View.VISIBLE);
                } else {
                    startButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 设置指导开始监听
     */
    public void setOnStartListener(OnGuideStartListener listener) {
        this.listener = listener;
    }

    public interface OnGuideStartListener {
        /**
         * 点击开始按钮
         */
        void onStartClick();
    }
}
