/*
 * Shows the recommendation list heading. initViews puts the default title in place, and
 * setRecommendCount later swaps in a version that includes the count.
 */
package com.pelnetro.jihaipro.view.recommend;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.utils.AppUtils;

/**
 * Description: 推荐title view
 */
public class PersonalRecommendTitleView extends BaseBannerView {
    private TextView titleView;

    public PersonalRecommendTitleView(Activity context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected void initViews(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_recommend_title);
        titleView.setText(R.string.news_recommend_title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_personal_recommend_title;
    }

    @Override
    protected void bindData(Object object) {
    }

    /**
     * A count above zero fills the formatted title. Zero or a negative count returns to the plain
     * title. Before initViews has run, the call does nothing.
     */
    public void setRecommendCount(int count) {
        if (titleView != null) {
            String title;
            if (count > 0) {
                title = AppUtils.getFormattedString(R.string.news_recommend_title_str, count);
            } else {
                title = AppUtils.getStringRes(R.string.news_recommend_title);
            }
            titleView.setText(title);
        }
    }
}
