/*
 * Popup with two sort options for recommendations, "return_rate" and "time", where the active
 * option is shown in blue. A tap on the option that is already active only closes the popup. Any
 * other tap stores the new type, passes it to `SortChangeListener`, recolors both labels and
 * closes.
 */
package com.pelnetro.jihaipro.popu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.utils.AppUtils;

/**
 * 基本赛事-推荐方式的的筛选
 */
public class MatchRecommendSortPopup extends PopupWindow implements View.OnClickListener {
    /**
     * Starts as "return_rate", so the first open shows that option highlighted.
     */
    private String sortType = "return_rate";
    private TextView returnRateText;
    private TextView timeText;
    private SortChangeListener sortListener;

    /**
     * Every constructor ends here, so the views are always built and `updateSortColors` can use
     * both text views.
     */
    public MatchRecommendSortPopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public MatchRecommendSortPopup(Context context) {
        this(context, null);
    }

    public MatchRecommendSortPopup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        View contentView = View.inflate(context, R.layout.view_match_recommend_sort_popup, null);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        returnRateText = (TextView) contentView.findViewById(R.id.tv_sort_option_return_rate);
        timeText = (TextView) contentView.findViewById(R.id.tv_sort_option_time);
        returnRateText.setOnClickListener(this);
        timeText.setOnClickListener(this);
        updateSortColors(sortType);
        this.setContentView(contentView);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
// 设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(0));
        // 刷新状态
        this.update();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sort_option_return_rate:
                //收益率
                if (TextUtils.equals(sortType, "return_rate")) {
                    //和之前相同,取消更新操作
                    this.dismiss();
                    return;
                }
                sortType = "return_rate";
                // The listener hears the new type before the labels are recolored and the popup
                // closes.
                if (sortListener != null) {
                    sortListener.onSortChanged(sortType);
                }
                updateSortColors(sortType);
                this.dismiss();
                break;
            case R.id.tv_sort_option_time:
                //时间
                if (TextUtils.equals(sortType, "time")) {
                    //和之前相同,取消更新操作
                    this.dismiss();
                    return;
                }
                sortType = "time";
                if (sortListener != null) {
                    sortListener.onSortChanged(sortType);
                }
                updateSortColors(sortType);
                this.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 排序信息
     */
    public void setSortChangeListener(SortChangeListener sortListener) {
        this.sortListener = sortListener;
    }

    /**
     * 更新排序的文字颜色
     */
    private void updateSortColors(String sortType) {
        int returnRateColor;
        int timeColor;
        if (TextUtils.equals(sortType, "return_rate")) {
            returnRateColor = AppUtils.getColorRes(R.color.main_blue_color);
            timeColor = AppUtils.getColorRes(R.color.text_hint_color);
        } else if (TextUtils.equals(sortType, "time")) {
            returnRateColor = AppUtils.getColorRes(R.color.text_hint_color);
            timeColor = AppUtils.getColorRes(R.color.main_blue_color);
        } else {
            returnRateColor = AppUtils.getColorRes(R.color.text_hint_color);
            timeColor = AppUtils.getColorRes(R.color.text_hint_color);
        }
        returnRateText.setTextColor(returnRateColor);
        timeText.setTextColor(timeColor);
    }

    public interface SortChangeListener {
        /**
         * 排序更改
         */
        void onSortChanged(String sortType);
    }
}
