/*
 * Shows the chosen match at the top of the article editor. The initViews override finds the two
 * team-name views, the match-info view and the re-select button, makes the button visible and
 * passes its clicks to the inherited clickListener. bindData casts its argument and hands it to
 * bindMatch, which fills the views and stores the title that getMatchTitle returns.
 */
package com.pelnetro.jihaipro.view.recommend;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.entity.news.ArticleMatchData;
import com.pelnetro.jihaipro.utils.DateUtils;

/**
 * 投注预览界面header.
 */
public class ArticleEditHeaderView extends BaseBannerView {

    /** 主队名称. */
    private TextView homeNameView;

    /** 客队名称. */
    private TextView awayNameView;

    /** 比赛信息. */
    private TextView matchInfoView;

    /** 重新选择比赛按钮. */
    private Button anewButton;

    /** 比赛标题. */
    private String matchTitle;

    @Override
    protected void bindData(Object data) {

        // The argument must be an ArticleMatchData. Any other type throws ClassCastException, and
        // null passes the cast but then fails in bindMatch at the first getter.
        bindMatch((ArticleMatchData) data);
    }

    /**
     * 初始化布局.
     * @param activity 上下文
     * @param parentView 父视图
     * @param clickListener 视图中按钮被点击时的监听器
     */
    public ArticleEditHeaderView(Activity activity, ViewGroup parentView, View.OnClickListener clickListener) {
        super(activity, parentView, clickListener);
    }

    @Override
    protected void initViews(View contentView) {

        homeNameView = (TextView) contentView.findViewById(R.id.tv_home_name);
        awayNameView = (TextView) contentView.findViewById(R.id.tv_away_name);
        matchInfoView = (TextView) contentView.findViewById(R.id.tv_match_info);
        anewButton = (Button) contentView.findViewById(R.id.btn_anew_select);

        // This has to come after the lookup above, because setAnewVisible does nothing while
        // anewButton is still null.
        setAnewVisible(true);

        anewButton.setOnClickListener(clickListener);
    }

    /**
     * 加载比赛信息.
     * @param data 比赛信息
     */
    public void bindMatch(ArticleMatchData data) {

        // The info line is built from the league name, then the jc id (only when getJc() is 1 and
        // the id is not empty), then a space and the converted match time. For example, league
        // "NBA" with jc 1 and id "301" gives a line starting "NBA 301 ".
        StringBuilder matInfoBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(data.getLeagueName())) {
            matInfoBuilder.append(data.getLeagueName());
        }
        // 竞彩比赛附加竞彩编号
        if (data.getJc() == 1 && !TextUtils.isEmpty(data.getJcId())) {
            matInfoBuilder.append(" ");
            matInfoBuilder.append(data.getJcId());
        }

        // append returns the builder it was called on, so builder and matInfoBuilder are the same
        // object.
        StringBuilder builder = matInfoBuilder
            .append(" ")
            .append(DateUtils.convertDateFormat(data.getMatchTime(), "", ""));
        String teams = data.getHomeTeamName() + "" + data.getAwayTeamName();

        homeNameView.setText(data.getHomeTeamName());
        awayNameView.setText(data.getAwayTeamName());
        matchInfoView.setText(builder.toString());

        // Unlike the info line, the title uses the league name without checking it, so a null
        // league becomes the text null.
        matchTitle = data.getLeagueName() + " " + teams;
    }

    /**
     * 重新选择比赛按钮是否可见.
     * @param visible true：可见；false：不可见
     */
    public void setAnewVisible(boolean visible) {
        if (null != anewButton) {
            anewButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 获取比赛的标题.
     * @return 比赛的名字
     */
    public String getMatchTitle() {
        return matchTitle;
    }

    @Override
    protected int getLayoutId() {

        return R.layout.view_article_edit_header;
    }

}
