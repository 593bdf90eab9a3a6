/*
 * Shows the basketball recommendation summary. onEntityBound splits the bound items by bet kind:
 * the three JCLQ kinds go to the jc group and the three LQ kinds to the other group. A group's
 * header and list are hidden when it gets no items, and the divider shows only when the jc group
 * has items and the other has none. bindItemViews turns one item's entries into a two-sided ratio
 * bar. The sort label and icon open the base class's sort popup, and a chosen sort updates the
 * label and logs an analytics event.
 */
package com.pelnetro.jihaipro.view.recommend;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.entity.json.MatchRecommendNewsDataEntity;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.view.HorizontalRatioBar;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 赛事推荐（篮球）
 */
public class MatchRecommendBasketballView extends MatchRecommendBaseView implements View.OnClickListener {

    private LinearLayout jcDistributedLayout;
    private LinearLayout jcTypeLayout;
    /**
     * Shown only when the jc group has items and the other group is empty; see
     * updateDividerVisibility.
     */
    private View dividerView;
    private LinearLayout recommendDistributedLayout;
    private LinearLayout recommendTypeLayout;
    private TextView countText;
    private TextView sortTypeText;

    @Override
    protected void bindData(Object entity) {
        // Unchecked cast; the bound object must be a MatchRecommendNewsDataEntity.
        onEntityBound((MatchRecommendNewsDataEntity) entity);
    }

    public MatchRecommendBasketballView(Activity activity, ViewGroup parentView) {
        super(activity, parentView, "lq"); // lq: 篮球
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_match_recommend_basketball_header_summary;
    }

    @Override
    protected void initViews(View containerView) {
        jcDistributedLayout = (LinearLayout) containerView.findViewById(R.id.linear_jc_distributed);
        jcTypeLayout = (LinearLayout) containerView.findViewById(R.id.linear_jc_type);
        dividerView = containerView.findViewById(R.id.view_divider);
        recommendDistributedLayout = (LinearLayout) containerView.findViewById(R.id.linear_recommend_distributed);
        recommendTypeLayout = (LinearLayout) containerView.findViewById(R.id.linear_recommend_type);
        countText = (TextView) containerView.findViewById(R.id.tv_recommend_news_count);
        RadioGroup newsGroupView = (RadioGroup) containerView.findViewById(R.id.radio_group_news);
        sortTypeText = (TextView) containerView.findViewById(R.id.tv_sort_type);

        bindRadioGroup(newsGroupView);

        sortTypeText.setOnClickListener(this);
        containerView.findViewById(R.id.icon_sort_type).setOnClickListener(this);

        // 默认隐藏
        jcDistributedLayout.setVisibility(View.GONE);
        jcTypeLayout.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
        recommendDistributedLayout.setVisibility(View.GONE);
        recommendTypeLayout.setVisibility(View.GONE);
    }

    /**
     * 显示赔率(简化)
     */
    @Override
    protected void onEntityBound(MatchRecommendNewsDataEntity result) {
        // Base handling runs first. Both groups are then rebuilt from the same list, each keeping
        // only its own three kinds, so an item of any other kind appears in neither.
        super.onEntityBound(result);

        // 添加集合项
        boolean jcOddsEmpty = showJcBets(result.getData());
        boolean recommendOddsEmpty = showRecommendBets(result.getData());
        updateDividerVisibility(jcOddsEmpty, recommendOddsEmpty);
    }

    @Override
    public void onClick(View v) {
        // The label and the icon both open the popup, anchored to whichever view was tapped.
        switch (v.getId()) {
            case R.id.tv_sort_type: // 智能排序
            case R.id.icon_sort_type: // 智能排序
                showSortPopup(v);
                break;
        }
    }

    /**
     * 竞彩
     */
    private boolean showJcBets(List<MatchRecommendNewsDataEntity.MatchRecommendNewsData> newsDataList) {
        // Reports empty when the views are not initialized yet, which also keeps the divider
        // hidden.
        if(jcTypeLayout == null){
            return true;
        }

        boolean empty = true;
        // Cleared first so a rebind replaces the rows instead of appending to them; rows follow
        // list order, and a repeated kind adds another row.
        jcTypeLayout.removeAllViews();

        // 数据不为空
        if (!AppUtils.isListEmpty(newsDataList)) {
            for (int i = 0; i < newsDataList.size(); i++) {
                MatchRecommendNewsDataEntity.MatchRecommendNewsData newsItem = newsDataList.get(i);
                String betKind = newsItem.getBetKind();
                if ("JCLQSF".equals(betKind) || "JCLQRFSF".equals(betKind) || "JCLQDXF".equals(betKind)) {
                    addRecommendItem(jcTypeLayout, newsItem.getBetKind(), newsItem.getTitle(), newsItem.getItems());
                    empty = false;
                }
            }
        }

        // 显示或隐藏标题栏，必须在上面的循环之后
        if (empty) {
            jcDistributedLayout.setVisibility(View.GONE);
            jcTypeLayout.setVisibility(View.GONE);
        } else {
            jcDistributedLayout.setVisibility(View.VISIBLE);
            jcTypeLayout.setVisibility(View.VISIBLE);
        }

        return empty;
    }

    /**
     * 非竞彩
     */
    private boolean showRecommendBets(List<MatchRecommendNewsDataEntity.MatchRecommendNewsData> newsDataList) {
        // Same flow as showJcBets, for the LQSF, LQRFSF and LQDXF kinds.
        if(recommendTypeLayout == null){
            return true;
        }

        boolean empty = true;
        recommendTypeLayout.removeAllViews();

        // 数据不为空
        if (!AppUtils.isListEmpty(newsDataList)) {
            for (int i = 0; i < newsDataList.size(); i++) {
                MatchRecommendNewsDataEntity.MatchRecommendNewsData newsItem = newsDataList.get(i);
                String betKind = newsItem.getBetKind();
                if ("LQSF".equals(betKind) || "LQRFSF".equals(betKind) || "LQDXF".equals(betKind)) {
                    addRecommendItem(recommendTypeLayout, newsItem.getBetKind(), newsItem.getTitle(), newsItem.getItems());
                    empty = false;
                }
            }
        }

        // 显示或隐藏标题栏，必须在上面的循环之后
        if (empty) {
            recommendDistributedLayout.setVisibility(View.GONE);
            recommendTypeLayout.setVisibility(View.GONE);
        } else {
            recommendDistributedLayout.setVisibility(View.VISIBLE);
            recommendTypeLayout.setVisibility(View.VISIBLE);
        }

        return empty;
    }

    private void updateDividerVisibility(boolean jcOddsEmpty, boolean matchRecommendEmpty) {
        if (dividerView != null) {
            // 竞彩不为空且非竞彩为空时，才显示分割线
            if (!jcOddsEmpty && matchRecommendEmpty) {
                dividerView.setVisibility(View.VISIBLE);
            } else {
                dividerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void bindItemViews(TextView titleView, HorizontalRatioBar bar, String betKind,
                              String title, List<MatchRecommendNewsDataEntity.MatchRecommendNewsDataItem> items ) {
        // 投注比例
        float p1 = 0, p2 = 0, p3 = 0;
        // 投注方向
        String d1 = "", dX = "", d2 = "";
        if ("LQSF".equals(betKind) || "JCLQSF".equals(betKind)) {
            // 胜负
            for (MatchRecommendNewsDataEntity.MatchRecommendNewsDataItem item : items) {
                // v is a percentage, so 62 becomes 0.62.
                float percent = item.getV() * 0.01F;
                String name = item.getName();

                // k 3 fills the left side and k 0 the right. Other k values are skipped, and a
                // repeated k overwrites the earlier one.
                switch (item.getK()) {
                    case 0:
                        p3 = percent;
                        d2 = name;
                        break;

                    case 3:
                        p1 = percent;
                        d1 = name;
                        break;
                }
            }
        } else if ("LQRFSF".equals(betKind) || "JCLQRFSF".equals(betKind)) {
            // 让分胜负
            for (MatchRecommendNewsDataEntity.MatchRecommendNewsDataItem item : items) {
                float percent = item.getV() * 0.01F;
                String name = item.getName();

                // Same mapping as win/lose: k 3 on the left, k 0 on the right.
                switch (item.getK()) {
                    case 0:
                        p3 = percent;
                        d2 = name;
                        break;

                    case 3:
                        p1 = percent;
                        d1 = name;
                        break;
                }
            }
        } else if ("LQDXF".equals(betKind) || "JCLQDXF".equals(betKind)) {
            // 大小球
            for (MatchRecommendNewsDataEntity.MatchRecommendNewsDataItem item : items) {
                float percent = item.getV() * 0.01F;
                String name = item.getName();

                // Totals use k 2 for the left side and k 1 for the right.
                switch (item.getK()) {
                    case 1:
                        p3 = percent;
                        d2 = name;
                        break;

                    case 2:
                        p1 = percent;
                        d1 = name;
                        break;
                }
            }
        }

        // The middle slot stays 0 with an empty label, since these kinds have two outcomes. An
        // unrecognized kind leaves every slot empty but still sets the title.
        titleView.setText(title);
        bindRatioBar(bar, buildOddsItems(p1, p2, p3, d1, dX, d2));
    }

    @Override
    public void onTypeSelected(int betTypeIndex) {
        // 显示推荐数量
        if (countText != null) {
            // The value passed as betTypeIndex is shown in full-width brackets, so 5 becomes （5）.
            String countValue = "（" + betTypeIndex + "）";
            countText.setText(countValue);
        }
    }

    /**
     * 更新排序后，更新UI和数据源
     * sortKeyValue: 排序键
     * sortKeyDescription: 界面显示使用
     */
    @Override
    protected void onSortChanged(String sortKeyValue, final String sortKeyDescription) {
        // Base handling runs even when the description is empty; only the label update and the
        // analytics event are skipped then.
        super.onSortChanged(sortKeyValue, sortKeyDescription);
        if(TextUtils.isEmpty(sortKeyDescription)){
            return;
        }

        if (sortTypeText != null) {
            sortTypeText.setText(sortKeyDescription);
        }

        // Only the return_rate and time keys log an event, both tagged 篮球; any other key logs
        // nothing.
        if (TextUtils.equals(sortKeyValue, "return_rate")) {
            // 按回报率排序
            MobclickAgent.onEvent(getContext(), "match_recommend_sort_return_rate", "篮球");
        } else if (TextUtils.equals(sortKeyValue, "time")) {
            // 按比赛时间排序
            MobclickAgent.onEvent(getContext(), "match_recommend_sort_time", "篮球");
        }
    }

    /**
     * 显示排序选项
     */
    public boolean initOddsColors() {
        // Opens the sort popup anchored to the sort label and returns its result; returns false
        // before initViews has run.
        if (sortTypeText != null) {
            return showSortPopup(sortTypeText);
        }

        return false;
    }
}
