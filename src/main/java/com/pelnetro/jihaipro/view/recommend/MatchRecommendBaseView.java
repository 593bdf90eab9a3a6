/*
 * Fetches the recommendations for one match and bet type, and holds the filter state that sits
 * above them. Callers set the match id and call loadData. A successful response goes through
 * setData into bindData and then onEntityBound, which subclasses extend to build rows with
 * addRecommendItem, buildOddsItems and bindRatioBar. The news type, changed by the radio group,
 * and the sort key, changed by the sort popup, are kept here and always sent together to a single
 * FilterListener, so a change to one carries the current value of the other.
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
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.MatchRecommendNewsDataEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.popu.MatchRecommendSortPopup;
import com.pelnetro.jihaipro.utils.DisplayUtils;
import com.pelnetro.jihaipro.utils.ResUtils;
import com.pelnetro.jihaipro.view.HorizontalRatioBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Describe: 竞彩推荐基类.
 */

public abstract class MatchRecommendBaseView extends BaseBannerView {

    /**
     * 全部.
     */
    public static final int TYPE_ALL = 0;
    /**
     * 收益率排序.
     */
    public static final String SORT_RETURN_RATE = "return_rate";
    /**
     * 时间排序.
     */
    public static final String SORT_TIME = "time";
    /**
     * 免费.
     */
    private static final int TYPE_FREE = 1;
    /**
     * 付费.
     */
    private static final int TYPE_PAID = 2;

    /**
     * 竞彩类型.
     */
    private String betType;
    /**
     * 当前资讯类型.
     */
    private int newsType = TYPE_ALL;

    /**
     * 当前排序方式.
     */
    private String sortKey = SORT_RETURN_RATE;

    /**
     * 当前比赛id.
     */
    private String matchId;

    /**
     * 红色参数.
     */
    private int redColor;
    /**
     * 绿色参数.
     */
    private int greenColor;

    /**
     * 蓝色参数.
     */
    private int blueColor;

    /**
     * Single listener that receives both filter values. It is set to null by release.
     */
    private FilterListener filterListener;

    /**
     * Shared by every row added through addRecommendItem. It is built once in the constructor.
     */
    private LinearLayout.LayoutParams itemLayoutParams;

    /**
     * Created on the first showSortPopup call and reused after that. Its sort listener is replaced
     * on each call.
     */
    private MatchRecommendSortPopup sortPopup;

    /**
     * Expects the MatchRecommendNewsDataEntity passed to setData by requestSupport. Any other type
     * fails the cast with a ClassCastException.
     */
    @Override
    protected void bindData(Object data) {
        onEntityBound((MatchRecommendNewsDataEntity)data);
    }

    public MatchRecommendBaseView(Activity activity, ViewGroup container, String betType) {
        super(activity, container);
        this.betType = betType;
        initLayoutParams();
    }

    @Override
    public void loadData() {
        // Sends no request until both values are non-empty. The bet type comes from the
        // constructor, and setMatchId must be called before this method.
        if (TextUtils.isEmpty(betType) || TextUtils.isEmpty(matchId)) {
            return;
        }
        requestSupport(betType, matchId);
    }

    /**
     * 子类继承此方法, 处理数据绑定, 需要先调用 {@link MatchRecommendBaseView#onEntityBound(MatchRecommendNewsDataEntity)} 方法.
     * @param entity - 推荐 {@link MatchRecommendNewsDataEntity}.
     */
    protected void onEntityBound(MatchRecommendNewsDataEntity entity) {
        // Loads the odds colours before subclasses bind rows, so buildOddsItems has them when
        // subclasses call it.
        initOddsColors();
    }

    /**
     * 初始化布局参数.
     */
    protected void initLayoutParams() {
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. The top margin comes from a
        // dimension resource passed through dpToPx.
        itemLayoutParams = new LinearLayout.LayoutParams(-1, -2);
        itemLayoutParams.topMargin = DisplayUtils.dpToPx(ResUtils.getDimensionSize(R.dimen.ui_14px));
    }

    /**
     * 添加推荐item.
     * @param container - 父容器.
     * @param items - 推荐列表.
     */
    protected void addRecommendItem(LinearLayout container, String leagueName, String matchTime, List<MatchRecommendNewsDataEntity.MatchRecommendNewsDataItem> items) {
        // Inflated without a parent. The league name, match time and items go unchanged to the
        // subclass's bindItemViews.
        View view = ResUtils.inflateViewWithParent(getItemLayoutId(), (ViewGroup) null);
        LinearLayout itemLayout = (LinearLayout) view.findViewById(R.id.linear_item_recommend);
        bindItemViews((TextView) view.findViewById(R.id.tv_recommend_title),
                (HorizontalRatioBar) view.findViewById(R.id.horizontal_radio_bar_recommend),
                leagueName, matchTime, items);
        // The shared params are applied only when the item layout has none of its own, so params
        // set by the layout file are kept.
        if (itemLayout.getLayoutParams() == null) {
            itemLayout.setLayoutParams(itemLayoutParams);
        }
        // A view that already has a parent cannot be added to another one, so it is detached
        // first.
        if (view.getParent() != null) {
            ((ViewGroup)view.getParent()).removeView(view);
        }
        container.addView(view);
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    /**
     * 设置Filter变化监听.
     * @param filterListener - Filter变化监听.
     */
    public void setFilterListener(FilterListener filterListener) {
        this.filterListener = filterListener;
    }

    @Override
    public void release() {
        // Only the listener is dropped. The popup and the filter state stay as they are.
        if (filterListener != null) {
            filterListener = null;
        }
    }

    /**
     * 绑定 item 的子view.
     * <p/>
     * 设置数据的布局id必须按照 {@link MatchRecommendBaseView#getItemLayoutId()},
     * 否则子类无法获取view对象.
     * @param title - 标题view.
     * @param ratioBar - 赔率view.
     * @param items - item 对象列表.
     */
    public abstract void bindItemViews(TextView title, HorizontalRatioBar ratioBar, String leagueName, String matchTime, List<MatchRecommendNewsDataEntity.MatchRecommendNewsDataItem> items);

    /**
     * 获取item 布局id.
     * @return - item 布局id.
     */
    protected int getItemLayoutId() {
        return R.layout.view_match_recommend_item;
    }

    private void initOddsColors() {
        // Reads all three colours again if any of them is still 0, so the lookup runs on the first
        // bind and is skipped once all are set.
        if (redColor == 0 || greenColor == 0 || blueColor == 0) {
            redColor = ResUtils.getColorRes(R.color.odds_red_color);
            greenColor = ResUtils.getColorRes(R.color.odds_green_color);
            blueColor = ResUtils.getColorRes(R.color.odds_blue_color);
        }
    }

    protected void bindRadioGroup(RadioGroup radioGroup) {
        if (radioGroup == null) {
            return;
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each known id stores its type, reports it with the current sort key, and records
                // an analytics event. Any other id leaves newsType unchanged and sends nothing.
                switch (checkedId) {
                    case R.id.rb_news_all:
                        newsType = TYPE_ALL;
                        if (filterListener != null) {
                            filterListener.onFilterChanged(newsType, sortKey);
                        }
                        trackCategoryEvent(betType, TYPE_ALL);
                        break;
                    case R.id.rb_news_free:
                        newsType = TYPE_FREE;
                        if (filterListener != null) {
                            filterListener.onFilterChanged(newsType, sortKey);
                        }
                        trackCategoryEvent(betType, TYPE_FREE);
                        break;
                    case R.id.rb_news_paid:
                        newsType = TYPE_PAID;
                        if (filterListener != null) {
                            filterListener.onFilterChanged(newsType, sortKey);
                        }
                        trackCategoryEvent(betType, TYPE_PAID);
                        break;
                }
            }
        });
    }

    public abstract void onTypeSelected(int type);

    protected boolean showSortPopup(View anchor) {
        // The anchor counts as not ready if either its window x or window y is 0. In that case the
        // method returns false and no popup is created.
        int[] xy = new int[2];
        anchor.getLocationInWindow(xy);
        // Only show once the anchor has been laid out on screen
        if (xy[0] == 0 || xy[1] == 0) {
            return false;
        }
        if (sortPopup == null) {
            sortPopup = new MatchRecommendSortPopup(getContext());
        }
        sortPopup.setSortChangeListener(new MatchRecommendSortPopup.SortChangeListener() {
            @Override
            public void onSortChanged(String sortKey) {
                // Stores the key first, so the listener and onSortChanged both see the new value.
                MatchRecommendBaseView.this.sortKey = sortKey;
                if (filterListener != null) {
                    filterListener.onFilterChanged(newsType, MatchRecommendBaseView.this.sortKey);
                }
                // The title stays empty for any key other than the two known ones.
                String title = "";
                if (TextUtils.equals(sortKey, SORT_RETURN_RATE)) {
                    title = ResUtils.getStringRes(R.string.news_sort_option_return_rate);
                } else if (TextUtils.equals(sortKey, SORT_TIME)) {
                    title = ResUtils.getStringRes(R.string.news_sort_option_time);
                }
                MatchRecommendBaseView.this.onSortChanged(sortKey, title);
            }
        });
        sortPopup.showAsDropDown(anchor);
        return true;
    }

    /**
     * 排序方式变化.
     * @param sortKey - 排序key.
     * @param title - 排序标题.
     */
    protected void onSortChanged(String sortKey, String title) {
    }

    /**
     * Skips any value of 0 or below. For example, home 2.1, draw 0 and guest 3.4 give two items,
     * red then blue. The colours are those set in initOddsColors, so this must run after
     * onEntityBound.
     */
    List<OddsItem> buildOddsItems(float home, float draw, float guest, String homeLabel, String drawLabel, String guestLabel) {
        List<OddsItem> items = new ArrayList<>();
        if (home > 0f) {
            OddsItem homeItem = new OddsItem();
            homeItem.ratio = home;
            homeItem.color = redColor;
            homeItem.label = homeLabel;
            items.add(homeItem);
        }
        if (draw > 0f) {
            OddsItem drawItem = new OddsItem();
            drawItem.ratio = draw;
            drawItem.color = greenColor;
            drawItem.label = drawLabel;
            items.add(drawItem);
        }
        if (guest > 0f) {
            OddsItem guestItem = new OddsItem();
            guestItem.ratio = guest;
            guestItem.color = blueColor;
            guestItem.label = guestLabel;
            items.add(guestItem);
        }
        return items;
    }

    void bindRatioBar(HorizontalRatioBar ratioBar, List<OddsItem> items) {
        if (ratioBar == null) {
            return;
        }
        // A null bar or an empty list leaves whatever the bar showed before.
        if (ResUtils.isListEmpty(items)) {
            return;
        }
        // Three parallel arrays share one index per segment, so ratios[i], colors[i] and labels[i]
        // all describe the same item.
        float[] ratios = new float[items.size()];
        int[] colors = new int[items.size()];
        String[] labels = new String[items.size()];
        for (int i = 0; i < items.size(); i ++) {
            OddsItem item = items.get(i);
            ratios[i] = item.ratio;
            colors[i] = item.color;
            labels[i] = item.label;
        }
        ratioBar.setData(ratios, colors, labels);
    }

    private void trackCategoryEvent(String sportType, int type) {
        Map<String, String> args = new HashMap<>();
        // An unknown type sends the event with empty arguments.
        switch (type) {
            case TYPE_ALL:
                args.put("type", "全部");
                break;
            case TYPE_FREE:
                args.put("type", "免费");
                break;
            case TYPE_PAID:
                args.put("type", "付费");
                break;
        }
        // Only "zq" and "lq" send an event. Any other bet type records nothing.
        if ("zq".equals(sportType)) {
            MobclickAgent.onEvent(getActivity(), "football_detail_recommend_category", args);
        } else if ("lq".equals(sportType)) {
            MobclickAgent.onEvent(getActivity(), "basketball_detail_recommend_category", args);
        }
    }

    private void requestSupport(String betType, String matchId) {
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.NEWS_HOST, "/common/news/match-news-support"});
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("betType", betType);
        params.put("matchId", matchId);

        MatchRecommendNewsDataEntity entity = new MatchRecommendNewsDataEntity();
        new HttpRequest(url, requestTag, params, entity, 0).build().execute(new EntityResponseHandler() {
            @Override
            public void onSuccess(IEntity entity, int id) {
                MatchRecommendNewsDataEntity supportEntity = (MatchRecommendNewsDataEntity) entity;
                // A null entity is ignored. Errno 0 binds the data. Any other errno shows the
                // server's message, and the fallback string is shown if that message is empty.
                if (supportEntity != null) {
                    if (supportEntity.getErrno() == 0) {
                        MatchRecommendBaseView.this.setData(supportEntity);
                    } else {
                        ResUtils.showToastWithResFallback(supportEntity.getErrmsg(), R.string.request_error);
                    }
                }
            }

            // Failures are not reported, so the view keeps its previous content.
            @Override
            public void onFailure(Call call, Exception e, int id) {
            }
        });
    }

    /**
     * 过滤接口.
     */
    public interface FilterListener {
        void onFilterChanged(int type, String sort);
    }

    /**
     * Holds one segment of the ratio bar. The colour depends on the segment's slot: home, draw or
     * guest.
     */
    private static class OddsItem {
        float ratio;
        int color;
        String label;
    }
}
