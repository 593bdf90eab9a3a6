/*
 * Static helpers for a news list. setItemTypes turns each item's API type, ad type and picture
 * fields into a view itemType and sets its read flag. Other helpers format counts and percentages
 * as display strings, set badge text and background, map status codes to drawables, and classify
 * type codes. animateLayoutHeight runs a delayed collapse of a layout. The nested interfaces hold
 * only int constants.
 */
package com.pelnetro.jihaipro.utils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.jihaipro.NewsSettings;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.constants.LotteryPlayTypes;
import com.pelnetro.jihaipro.constants.MatchEventCodes;
import com.pelnetro.jihaipro.entity.json.NewsListEntity;

import java.util.List;

public class NewsListUtils implements LotteryPlayTypes, MatchEventCodes {

    public interface NewsStatusType {

        public static final int STATUS_FIRST = 1;

        public static final int STATUS_SECOND = 2;

        public static final int STATUS_THIRD = 3;

        public static final int STATUS_FOURTH = 4;
    }

    public interface NewsFilterType {

        public static final int FILTER_FIRST = 1;

        public static final int FILTER_SECOND = 2;

        public static final int FILTER_THIRD = 3;
    }

    public interface NewsDisplayType {

        public static final int DISPLAY_NONE = 0;

        public static final int DISPLAY_FIRST = 1;

        public static final int DISPLAY_SECOND = 2;

        public static final int DISPLAY_THIRD = 3;

        public static final int DISPLAY_FOURTH = 4;

        public static final int DISPLAY_FIFTH = 5;
    }

    public interface NewsCategoryType {
        public static final int CATEGORY_NONE = 0;

        public static final int CATEGORY_FIRST = 1;

        public static final int CATEGORY_SECOND = 2;

        public static final int CATEGORY_FOURTH = 4;
    }

    public static final String CATEGORY_ALL = "all";

    public static final String CATEGORY_FOOTBALL = "zq";

    public static final String CATEGORY_BASKETBALL = "lq";

    public static final int TYPE_FOOTBALL = 1;

    public static final int TYPE_BASKETBALL = 2;

    private NewsListUtils(){

    }

    /**
     * 设置itemType
     * @param newsItems
     */
    public static void setItemTypes(List<NewsListEntity.NewsItem> newsItems){
        // A null or empty list is left alone; otherwise every item's itemType and isRead are
        // overwritten in place.
        if(newsItems == null || newsItems.isEmpty()) {
            return;
        }

        for(int i=0; i<newsItems.size(); i++){
            NewsListEntity.NewsItem newsItem = newsItems.get(i);
            int apiType = newsItem.getType();
            // 根据资讯类型、广告类型和图片数量决定列表项类型
            switch (apiType) {
                case 9: newsItem.itemType = 5;
                    break;
                case 12: newsItem.itemType = 10;
                    break;
                case 11: newsItem.itemType = 11;
                    break;
                case 2: newsItem.itemType = 3;
                    break;
                case 22:newsItem.itemType = 14;
                    break;
                // For any other API type, the ad type is checked first: 1 gives 7, 2 gives 8, and
                // any value from 3 up gives 15. Zero or negative ad types fall through to the
                // picture check. Three non-empty pictures give 2, three empty ones give 0, and any
                // mix gives 1; for example, type 5 with ad type 0 and only picture_1 set gives 1.
                default:
                    int adType = newsItem.getAd_type();
                    if(adType > 0) {
                        if(adType == 1) {
                            newsItem.itemType = 7;
                        } else if(adType == 2) {
                            newsItem.itemType = 8;
                        } else if(adType == 3) {
                            newsItem.itemType = 15;
                        }else {
                            newsItem.itemType = 15;
                        }
                    } else if( !TextUtils.isEmpty(newsItem.getPicture_1()) &&
                            !TextUtils.isEmpty(newsItem.getPicture_2()) &&
                            !TextUtils.isEmpty(newsItem.getPicture_3()) ) {
                        newsItem.itemType = 2; // 三图
                    } else if( TextUtils.isEmpty(newsItem.getPicture_1()) &&
                            TextUtils.isEmpty(newsItem.getPicture_2()) &&
                            TextUtils.isEmpty(newsItem.getPicture_3()) ) {
                        newsItem.itemType = 0; // 无图
                    } else{
                        newsItem.itemType = 1;
                    }
                    break;
            }

            // 设置已读/未读标志
            newsItem.isRead = NewsSettings.getFlag(newsItem.getId());
        }
    }

    /**
     * 高度动画
     * @param newMatchCountLayout
     * @param animatedHeight
     */
    public static void animateLayoutHeight(final LinearLayout newMatchCountLayout, final int animatedHeight){
        // Does nothing for a null layout or when its params are not FrameLayout.LayoutParams,
        // because only that params type is changed.
        if(newMatchCountLayout == null){
            return;
        }
        ViewGroup.LayoutParams layoutParams = newMatchCountLayout.getLayoutParams();
        if(!(layoutParams instanceof FrameLayout.LayoutParams)){
            return;
        }
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)layoutParams;
        // The layout is shown at animatedHeight at once. After a 2500 ms delay, a 500 ms animation
        // slides it up while shrinking it to 0.
        params.height = animatedHeight;
        newMatchCountLayout.setLayoutParams(params);
        newMatchCountLayout.setVisibility(View.VISIBLE);
        // The slide distance is getHeight() read now, which is the size from the last layout pass
        // rather than the animatedHeight set just above.
        final ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(newMatchCountLayout,
                "translationY", new float[] { 0f, -newMatchCountLayout.getHeight() });
        translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = animation.getAnimatedFraction();
                // Height falls linearly with the fraction: with animatedHeight 120, fraction 0.25
                // gives 90 and fraction 1 gives 0.
                if (value <= 1) {
                    params.height = (int) (animatedHeight - value * animatedHeight);
                    newMatchCountLayout.setLayoutParams(params);
                }
            }
        });
        translateAnimator.setDuration(500);
        translateAnimator.setStartDelay(2500);
        translateAnimator.start();
    }

    /**
     * 格式化展示
     * @param percent
     * @param keyWord
     */
    public static String formatPercentWithUnit(int percent, String keyWord) {
        // percent is read in hundredths: 25 becomes 0.25 with two decimals, and 30 becomes 0.3
        // with one because it is a multiple of 10. keyWord is appended after the formatted number.
        double result = percent * 0.01;
        int decimalCount = percent % 10 == 0 ? 1 : 2;
        return StringUtils.formatDouble(result, decimalCount, true) + keyWord;
    }

    /**
     * 格式化已读
     * @param readCount
     */
    public static String formatReadCount(int readCount){
        // Zero or negative counts give "", and counts above 9999 pass the text "9999+" in place of
        // the number; the buy and news variants below follow the same rules.
        return readCount > 0 ? AppUtils.getFormattedString(R.string.news_read_count_str, readCount > 9999 ? "9999+":readCount) : "";
    }

    /**
     * 格式化购买
     * @param buyCount
     */
    public static String formatBuyCount(int buyCount){
        return buyCount > 0 ? AppUtils.getFormattedString(R.string.news_buy_count_str, buyCount > 9999 ? "9999+":buyCount) : "";
    }

    /**
     * 格式化资讯
     * @param newsCount
     */
    public static String formatNewsCount(int newsCount){
        return newsCount > 0 ? AppUtils.getFormattedString(R.string.news_news_count_str, newsCount > 9999 ? "9999+":newsCount) : "";
    }

    public static void setRedBadge(TextView badgeTextView, int count, int nineLimit, String countStr){
         setBadge(badgeTextView, count, nineLimit, countStr, R.drawable.circle_red_30x30, R.drawable.circle_red_40x30);
    }

    public static void setBlueBadge(TextView badgeTextView, int count, int nineLimit, String countStr){
        setBadge(badgeTextView, count, nineLimit, countStr, R.drawable.circle_blue_30x30, R.drawable.circle_blue_40x30);
    }

    /**
     * A count of 0 or less hides the view. A count up to nineLimit shows its own digits on
     * bgResourceId. Above nineLimit, the caller's countStr is shown on rectBgResource; for
     * example, nineLimit 99 with count 150 shows countStr on the 40x30 drawable.
     */
    private static void setBadge(TextView badgeTextView, int count, int nineLimit, String countStr, int bgResourceId, int rectBgResource){
        if(badgeTextView == null){
            return;
        }

        if (count > 0) {
            badgeTextView.setVisibility(View.VISIBLE);
            if (count > nineLimit) {
                bgResourceId = rectBgResource;
            } else {
                countStr = String.valueOf(count);
            }
            badgeTextView.setText(countStr);
            badgeTextView.setBackgroundResource(bgResourceId);
        } else {
            badgeTextView.setVisibility(View.GONE);
        }
    }

    /**
     * 是否专题
     * @param newsType
     */
    public static boolean isTopicType(int newsType){
        return newsType == 2 || newsType == 9 || newsType == 20;
    }

    /**
     * 是否视频
     * @param newsType
     */
    public static boolean isVideoType(int newsType){
        return newsType == 12 || newsType == 11 || newsType == 21;
    }

    /**
     * 是否为有效类型
     * @param newsType
     */
    public static boolean isValidItemType(int newsType){
        // The listed codes return false, and every other code, including 0 and negative values,
        // returns true.
        switch (newsType){
            case 1:
            case 2:
            case 6:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 20:
            case 21: return false;
            default:
                return true;
        }
    }

    /**
     * 获取封禁状态标
     * @param status
     */
    public static int getSealStatusIcon(int status){
        // Statuses 1, 2 and 4 each map to one drawable; any other status, 3 included, returns -1.
        int resourceId = -1;
        switch (status){
            case 1:{
                resourceId = R.drawable.news_seal_status_low_quality;
            } break;
            case 2:{
                resourceId = R.drawable.news_seal_status_violations;
            } break;
            case 4:{
                resourceId = R.drawable.news_seal_status_plagiarism;
            } break;
            default: {

            } break;
        }
        return resourceId;
    }

}
