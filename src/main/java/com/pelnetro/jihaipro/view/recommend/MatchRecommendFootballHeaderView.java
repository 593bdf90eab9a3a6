/*
 * Heads the football recommendation list: it passes zq to the base view and shows a count, a sort
 * selector and one row per bet kind with a ratio bar. Bound data goes through onEntityBound, which
 * lets the base class handle it first and then rebuilds the bet-kind rows. bindItemViews turns
 * each kind's items into up to three rates and titles for the bar. Sort changes come back through
 * onSortChanged, which updates the label and logs analytics.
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
 * 足球晒单汇总 View
 */
public class MatchRecommendFootballHeaderView extends MatchRecommendBaseView implements View.OnClickListener {

    private TextView newsCountView;
    private TextView sortTypeView;
    private LinearLayout distributedLayout;
    private LinearLayout typeLayout;

    @Override
    protected void bindData(Object data) {
        onEntityBound((MatchRecommendNewsDataEntity) data);
    }

    public MatchRecommendFootballHeaderView(Activity activity, ViewGroup container) {
        super(activity, container, "zq");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_match_recommend_football_header_summary;
    }

    @Override
    protected void initViews(View convertView) {
        distributedLayout = (LinearLayout) convertView.findViewById(R.id.linear_recommend_distributed);
        typeLayout = (LinearLayout) convertView.findViewById(R.id.linear_recommend_type);
        newsCountView = (TextView) convertView.findViewById(R.id.tv_recommend_news_count);
        RadioGroup sortMethodGroup = (RadioGroup) convertView.findViewById(R.id.radio_group_news);
        sortTypeView = (TextView) convertView.findViewById(R.id.tv_sort_type);

        // Both panels stay hidden until showBetKinds finds at least one bet kind.
        distributedLayout.setVisibility(View.GONE);
        typeLayout.setVisibility(View.GONE);
        // 显示方式
        bindRadioGroup(sortMethodGroup);
        // 排序方式
        sortTypeView.setOnClickListener(this);
        // The label and the icon share this class as their listener, and onClick sends both to the
        // sort popup.
        convertView.findViewById(R.id.icon_sort_type).setOnClickListener(this);
        initLayoutParams();
    }

    @Override
    protected void onEntityBound(MatchRecommendNewsDataEntity newsDataEntity) {
        super.onEntityBound(newsDataEntity);
        showBetKinds(newsDataEntity.getData());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_sort_type:
            case R.id.tv_sort_type:
                showSortPopup(v);
                break;
        }
    }

    /**
     * 显示不同的玩法
     */
    private void showBetKinds(List<MatchRecommendNewsDataEntity.MatchRecommendNewsData> datas) {
        if (typeLayout == null) {
            return;
        }
        // Old rows are removed first, so binding new data replaces the rows instead of adding to
        // them.
        typeLayout.removeAllViews();
        boolean isEmpty = true;
        if (!AppUtils.isListEmpty(datas)) {
            isEmpty = false;
            for (int i = 0, size = datas.size(); i < size; i++) {
                MatchRecommendNewsDataEntity.MatchRecommendNewsData data = datas.get(i);
                String betKind = data.getBetKind();
                String title = data.getTitle();
                List<MatchRecommendNewsDataEntity.MatchRecommendNewsDataItem> betKindDatas = data.getItems();
                addRecommendItem(typeLayout, betKind, title, betKindDatas);
            }
        }
        // The distribution panel and the type rows are always shown or hidden together.
        if (isEmpty) {
            distributedLayout.setVisibility(View.GONE);
            typeLayout.setVisibility(View.GONE);
        } else {
            distributedLayout.setVisibility(View.VISIBLE);
            typeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Overrides the base hook that fills one row. Each item's v is scaled by 0.01, so v 45 becomes
     * 0.45, and its k picks a slot. For JCSPF and JCRQSF, k 3, 1 and 0 fill slots one to three.
     * For RQSF and DXQ, k 2 fills slot one and k 1 fills slot three, leaving slot two at zero with
     * an empty title. Any other bet kind leaves all three slots empty, and a later item with the
     * same k overwrites an earlier one.
     */
    @Override
    public void bindItemViews(TextView typeTextView, HorizontalRatioBar ratioBar, String betKind, String title, List<MatchRecommendNewsDataEntity.MatchRecommendNewsDataItem> datas) {
        // 根据玩法来
        String oddsTitle1 = "", oddsTitle2 = "", oddsTitle3 = "";
        float rate1 = 0, rate2 = 0, rate3 = 0;
        if ("JCSPF".equals(betKind) || "JCRQSF".equals(betKind)) {
            for (MatchRecommendNewsDataEntity.MatchRecommendNewsDataItem data : datas) {
                float rate = (float)data.getV() * 0.01F;
                String rateTitle = data.getName();
                int k = data.getK();
                switch (k) {
                    case 3:
                        rate1 = rate;
                        oddsTitle1 = rateTitle;
                        break;
                    case 0:
                        rate3 = rate;
                        oddsTitle3 = rateTitle;
                        break;
                    case 1:
                        rate2 = rate;
                        oddsTitle2 = rateTitle;
                        break;
                }
            }
        } else if ("RQSF".equals(betKind) || "DXQ".equals(betKind)) {
            // 让球胜负、大小球
            for (MatchRecommendNewsDataEntity.MatchRecommendNewsDataItem data : datas) {
                float rate = (float)data.getV() * 0.01F;
                String rateTitle = data.getName();
                int k = data.getK();
                switch (k) {
                    case 2:
                        rate1 = rate;
                        oddsTitle1 = rateTitle;
                        break;
                    case 1:
                        rate3 = rate;
                        oddsTitle3 = rateTitle;
                        break;
                }
            }
        }
        typeTextView.setText(title);
        bindRatioBar(ratioBar, buildOddsItems(rate1, rate2, rate3, oddsTitle1, oddsTitle2, oddsTitle3));
    }

    @Override
    public void onTypeSelected(int view) {
        if (newsCountView != null) {
            newsCountView.setText("（" + view + "）");
        }
    }

    @Override
    protected void onSortChanged(String key, String name) {
        // The base class sees every change. An empty name returns here before the label or
        // analytics are touched, and only the return_rate and time keys log events, both tagged
        // 足球.
        super.onSortChanged(key, name);
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (sortTypeView != null) {
            sortTypeView.setText(name);
        }
        if (TextUtils.equals(key, "return_rate")) {
            MobclickAgent.onEvent(getContext(), "match_recommend_sort_return_rate", "足球");
        } else if (TextUtils.equals(key, "time")) {
            MobclickAgent.onEvent(getContext(), "match_recommend_sort_time", "足球");
        }
    }

    /**
     * Opens the sort popup anchored on the sort label and returns its result, or returns false
     * before initViews has found the label.
     */
    public boolean initOddsColors() {
        if (sortTypeView != null) {
            return showSortPopup(sortTypeView);
        }
        return false;
    }
}
