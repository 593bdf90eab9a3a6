/*
 * Supports article editing. convert turns plain body text into HTML, and createTypeHelper picks
 * the odds or play editing view for an article type code. Both methods are static and keep no
 * state.
 */
package com.pelnetro.jihaipro.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.view.recommend.ArticleJcBasketballEditView;
import com.pelnetro.jihaipro.view.recommend.ArticleOddsView;
import com.pelnetro.jihaipro.view.recommend.ArticleRecommendOddsView;
import com.pelnetro.jihaipro.view.recommend.JcFootballEditView;
import com.pelnetro.jihaipro.view.recommend.RecommendBasketballView;

/**
 * 文章编辑：正文转html，按文章类型创建玩法编辑视图
 */
public class TextConverter {

    /**
     * 纯文本转html：转义特殊字符，换行转为&lt;br/&gt;
     */
    public static String convert(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Escaping comes before the breaks are added, or the "<br/>" tags would be escaped too.
        // CRLF is normalized to LF first, so "a<b\r\nc" becomes "a&lt;b<br/>c" with one break, not
        // two.
        return TextUtils.htmlEncode(text).replace("\r\n", "\n").replace("\n", "<br/>");
    }

    public static String convertText(String text) {
        return convert(text);
    }

    /**
     * 文章类型：9竞足分析 2足球推荐 11竞篮分析 12篮球推荐，其它类型返回null
     */
    public static ArticleOddsView createTypeHelper(int viewType, Activity activity, ViewGroup parent) {
        // Every view returned is an ArticleOddsView; other type codes get null, which the caller
        // must check for before use.
        switch (viewType) {
            case 9:
                return new JcFootballEditView(activity, parent);
            case 2:
                return new ArticleRecommendOddsView(activity, parent);
            case 11:
                return new ArticleJcBasketballEditView(activity, parent);
            case 12:
                return new RecommendBasketballView(activity, parent);
            default:
                return null;
        }
    }
}
