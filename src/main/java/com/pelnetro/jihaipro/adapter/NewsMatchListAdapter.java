/*
 * Turns the related-news list under a post into two layouts. Match and match-result items share
 * one match layout, and the no-image, one-image and multi-image items share one recommendation
 * layout. Both layouts use the base adapter's user-info and tag binders plus a local status
 * binder. The match layout also binds the betting method and either the live match state or the
 * result state, depending on which factory method called it.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.NewsListEntity;
import com.pelnetro.jihaipro.utils.NewsListUtils;
import com.pelnetro.jihaipro.utils.StringUtils;

import java.util.List;

/**
 * 新闻帖子详解界面相关新闻列表适配器
 */
public class NewsMatchListAdapter extends NewsListAdapter{

    public NewsMatchListAdapter(List<NewsListEntity.NewsItem> data) {
        super(data);
    }

    @Override
    protected View createMatchView(int position, View convertView, ViewGroup parent, NewsListEntity.NewsItem entity) {
        // True routes to bindMatchState, while the result factory below passes false and gets
        // bindMatchStateAlt.
        return bindMatchView(position, convertView, parent, entity, true);
    }

    @Override
    protected View createMatchResultView(int position, View convertView, ViewGroup parent, NewsListEntity.NewsItem entity) {
        return bindMatchView(position, convertView, parent, entity, false);
    }

    @Override
    protected View createNoImageView(int position, View convertView, ViewGroup parent, NewsListEntity.NewsItem entity) {
        // All three image variants go to the same recommendation layout, so only the title and the
        // shared fields are bound for them.
        return createUserRecommendView(position, convertView, parent, entity);
    }

    @Override
    protected View createOneImageView(int position, View convertView, ViewGroup parent, NewsListEntity.NewsItem entity) {
        return createUserRecommendView(position, convertView, parent, entity);
    }

    @Override
    protected View createMoreImageView(int position, View convertView, ViewGroup parent, NewsListEntity.NewsItem entity) {
        return createUserRecommendView(position, convertView, parent, entity);
    }

    /**
     * 推介比赛或赛事返还样式
     *
     * @param position
     * @param convertView
     * @param parent
     * @param item
     * @param showMatchStatus
     * @return
     */
    private View bindMatchView(int position, View convertView, ViewGroup parent, NewsListEntity.NewsItem item, boolean showMatchStatus){

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_news_match_detail_match, parent, false);
        }

        if (item != null) {

            // User info, tags and status are bound the same way as in createUserRecommendView,
            // except that showReturn is true here.
            bindUserInfo(convertView, position, item);

            bindTags(convertView, item);

            bindSealStatus(convertView, item, true);

            bindBetPlayMethod(position, convertView, parent, item);

            //赛事推介
            NewsListEntity.NewsMatchInfoItem matchInfo = item.getMatch_info();
            // Without match info, the return-rate block and the state icon are hidden so a
            // recycled row does not show another item's match.
            if (matchInfo != null) {

                if (showMatchStatus) {

                    bindMatchState(position, convertView, parent, item, matchInfo);
                } else {

                    bindMatchStateAlt(position, convertView, parent, item, matchInfo);
                }
            } else {

                ViewHelper.setViewVisibility(convertView, R.id.relative_return_rate, View.GONE);
                ViewHelper.setViewVisibility(convertView, R.id.iv_match_state, View.GONE);
            }
        }

        return convertView;
    }

    /**
     * 用户推荐样式
     *
     * @param position
     * @param convertView
     * @param parent
     * @param item
     * @return
     */
    private View createUserRecommendView(int position, View convertView, ViewGroup parent, NewsListEntity.NewsItem item) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_news_match_detail_refined_read, parent, false);
        }

        if (item != null) {

            bindUserInfo(convertView, position, item);

            bindTags(convertView, item);

            ViewHelper.setTextOrHide(convertView, R.id.title, item.getTitle());

            bindSealStatus(convertView, item, false);
        }

        return convertView;
    }

    /**
     * 与比赛数据和精选数据样式同级的信息标记
     *
     * @param view
     * @param item
     * @param showReturn 是否显示对于文章icon
     */
    private void bindSealStatus(View view, NewsListEntity.NewsItem item, boolean showReturn) {

        //已关注作者
        if (item.getIsFollowed() == 1) {

            ViewHelper.setViewVisibility(view, R.id.tv_tag_follow_author, View.VISIBLE);
        } else {

            ViewHelper.setViewVisibility(view, R.id.tv_tag_follow_author, View.GONE);
        }

        //阅读数
        ViewHelper.setTextOrHide(view, R.id.tv_read_count, NewsListUtils.formatReadCount(item.getBrowsenum()));

        //付费阅读
        ViewHelper.setViewVisibility(view, R.id.tv_read_money, View.GONE);
        // The paid label needs free equal to 2 and a fee that parses above zero.
        if (item.getFree() == 2) {

            int fee = StringUtils.parseIntOrZero(item.getFee());
            if (fee > 0) {

                ViewHelper.setViewVisibility(view, R.id.tv_read_money, View.VISIBLE);
                String value = NewsListUtils.formatPercentWithUnit(fee, "元查看");
                // The return icon is used only when the caller allows it and need_back is the
                // string "1", which only the match layout requests.
                if (showReturn && "1".equals(item.getNeed_back())) {

                    ViewHelper.setTextWithDrawables(view, R.id.tv_read_money, value, R.drawable.jc_return_money, 0, 0, 0);
                } else {

                    // Passing zeros clears any icon a recycled row had from an earlier item.
                    ViewHelper.setTextWithDrawables(view, R.id.tv_read_money, value, 0, 0, 0, 0);
                }
            }
        }

        ViewHelper.setViewVisibility(view, R.id.tv_news_tag_info, View.VISIBLE);
    }
}
