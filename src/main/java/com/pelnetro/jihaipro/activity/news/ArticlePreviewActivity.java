/*
 * Shows an article draft as a web page inside the browser screen, then asks the user to confirm
 * and posts the draft's fields to the news server. launch puts the ArticlePublishData into the
 * intent, and initViews reads it back. The publish button opens a confirm dialog, whose positive
 * button runs publishArticle, which flattens the data into publishToServer. On a successful
 * response the screen opens ArticlePublishResultActivity with request code 135. When that screen
 * returns RESULT_OK, this one also returns RESULT_OK and finishes, so the whole publish chain
 * closes together.
 */
package com.pelnetro.jihaipro.activity.news;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BrowserActivity;
import com.pelnetro.jihaipro.dialog.CommonDialog;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.ArticleResultEntity;
import com.pelnetro.jihaipro.entity.news.ArticlePublishData;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppInfoUtils;
import com.pelnetro.jihaipro.utils.ResUtils;
import com.pelnetro.jihaipro.view.MySwipeRefreshLayout;
import com.pelnetro.jihaipro.view.SwitchWebView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import okhttp3.Response;
import okhttp3.Call;

/**
 * 文章预览页
 */
public class ArticlePreviewActivity extends BrowserActivity {
    /**
     * Intent extra key written by launch and read by initViews; both must use the same key.
     */
    private static final String ARTICLE_DATA_KEY = "article_data";
    /**
     * Stays null when the intent carried no article data; publishArticle and the analytics call in
     * onClick both check for that.
     */
    private ArticlePublishData publishData;
    /** 发布文章前确认发布对话框 */
    private CommonDialog confirmDialog;

    @Override
    protected void initViews() {
        super.initViews();
        publishData = getIntent().getParcelableExtra(ARTICLE_DATA_KEY);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String rightText = ResUtils.getStringRes(R.string.ic_share_blod);
        setHelperPadding(18.0f);
        String leftText = null;
        // The left title button shows the refresh icon only when the inherited showRefresh flag is
        // set; otherwise leftText stays null.
        if (showRefresh) {
            leftText = ResUtils.getStringRes(R.string.ic_refresh);
            setHelperTextSize(18.0f);
        }
        setContentViewWithTitle(R.layout.activity_article_preview, title, leftText, rightText);
        rightExpendView = findViewById(R.id.lly_right_expend);
        rightExpendView.setVisibility(View.GONE);
        webView = (SwitchWebView) findViewById(R.id.web_view);
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.refresh_layout);
        // Pull-to-refresh is turned off on the preview page.
        refreshLayout.setEnabled(false);
        // Routes the publish button to this activity's onClick, next to whatever the base handler
        // covers.
        findViewById(R.id.btn_publish).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.btn_publish) {
            openPendingUrl();
            // The analytics event fires when the confirm dialog opens, not after the user
            // confirms, so it also counts taps that end in "not yet".
            if (publishData != null) {
                trackPublishEvent(publishData.getViewType());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 135 must match the request code that publishToServer passes to
        // ArticlePublishResultActivity.start on success.
        if (requestCode == 135) {
            if (resultCode == RESULT_OK) {
                // 跳转到发布结果页返回
                setResult(Activity.RESULT_OK, new Intent());
                finish();
            }
        }
    }

    private void openPendingUrl() {
        // The dialog is built once and reused; message and both listeners are set again on every
        // show.
        if (confirmDialog == null) {
            confirmDialog = CommonDialog.create(this);
        }
        confirmDialog.setMessageRes(R.string.article_publish_tips);
        confirmDialog.setNegativeButton(R.string.not_yet, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        confirmDialog.setPositiveButton(R.string.publish, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // publishData is read when the button is pressed, and publishArticle returns at
                // once if it is null.
                publishArticle(publishData);
            }
        });
        confirmDialog.show();
    }

    /**
     * 发布文章
     * @param data 发送的文章内容
     */
    private void publishArticle(ArticlePublishData data) {
        if (data == null) {
            return;
        }
        String mainText;
        // Text fields default to "" so the request never carries a null for them. For example, an
        // empty main text sends maintext as "".
        String mainHtmlText = "";
        String feeHtmlText = "";
        String feeText;
        if (!TextUtils.isEmpty(data.getMainText())) {
            mainText = data.getMainText();
            mainHtmlText = mainText;
        }
        // Fee text is sent only for paid articles. A free article with fee text "x" still sends
        // feetext as "".
        if (!data.isFree() && !TextUtils.isEmpty(data.getFeeText())) {
            feeText = data.getFeeText();
            feeHtmlText = feeText;
        }
        publishToServer(data.getPlateId(), data.getViewType(), data.getTitle(), data.getMatchId()
            , data.getRecommendResult(), data.getMatchVs(), data.getBetKind(), data.getOdds()
            , data.getBetOddsString(), data.getJc(), data.getJcId()
            , mainHtmlText, data.isFree(), data.getFeeCount(), feeHtmlText, data.isMatchOverOpen()
            , data.getIsBetString(), data.getIsMainString(), data.getBetCodeString());
    }

    /**
     * 发布日志
     * @param viewType viewType
     */
    private void trackPublishEvent(int viewType) {
        // Types 11 and 12 log the basketball event, and types 2 and 9 log the general article
        // event. Any other type logs nothing.
        switch (viewType) {
            case 11:
            case 12:
                MobclickAgent.onEvent(this, "basketball_article_publish");
                break;
            case 9:
            case 2:
                MobclickAgent.onEvent(this, "article_publish");
                break;
        }
    }

    /**
     * 把文章发送到服务器
     * @param plates plates
     * @param viewType viewType
     * @param title title
     * @param matchId 比赛ID
     * @param recommendResult 结果
     * @param matchVs 比赛
     * @param betKind betKind
     * @param oddsArrayString 赔率
     * @param betOddsString betOddsString
     * @param jc jc
     * @param jcId jcId
     * @param mainHtmlText 主要内容
     * @param isFree 是否免费
     * @param feeCount 付费金额
     * @param feeHtmlText 付费内容
     * @param isMatchOverOpen 比赛结束时是否公开
     * @param isBetString isBetString
     * @param isMainString isMainString
     * @param betCodeString betCodeString
     */
    private void publishToServer(String plates, final int viewType, final String title, String matchId
        , String recommendResult, String matchVs, String betKind, String oddsArrayString
        , String betOddsString, int jc, String jcId, String mainHtmlText, boolean isFree
        , int feeCount, String feeHtmlText, boolean isMatchOverOpen, String isBetString
        , String isMainString, String betCodeString) {
        // Starts from the shared public parameters, then adds the article fields under the
        // server's field names.
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("plates", plates);
        params.put("type", String.valueOf(viewType));
        params.put("status", "4");
        params.put("title", title);
        params.put("matchid", matchId);
        params.put("result", recommendResult);
        params.put("match", matchVs);
        params.put("betKind", betKind);
        params.put("odds", oddsArrayString);
        params.put("betOdds", betOddsString);
        params.put("jc", String.valueOf(jc));
        params.put("jcId", jcId);
        params.put("maintext", mainHtmlText);
        // free is encoded as "1" for free and "2" for paid, while end_open uses "1" and "0"; the
        // two encodings differ and must not be swapped.
        params.put("free", isFree ? "1" : "2");
        params.put("fee", String.valueOf(feeCount));
        params.put("feetext", feeHtmlText);
        params.put("end_open", isMatchOverOpen ? "1" : "0");
        params.put("need_back", "1");
        params.put("is_bet", isBetString);
        params.put("is_main", isMainString);
        params.put("betCode", betCodeString);
        // Tags the request with the platform and the app version code, for example "android_"
        // followed by that number.
        params.put("source", "android_" + AppInfoUtils.getVersionCode());
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.NEWS_HOST, "/hao/news/add-match"});
        ArticleResultEntity articleModel = new ArticleResultEntity();
        // The response is parsed into articleModel; the id 0 given here comes back as the id
        // argument of each callback.
        HttpRequest httpRequest = new HttpRequest(url, pageName, params, articleModel, 0);
        httpRequest.build().enqueue(new EntityResponseHandler() {

            @Override
            public void onBeforeRequest(Response response, int id) {
                // Opens the loading dialog before the request; onFinish closes it.
                showLoadingDialog(false, false);
            }

            @Override
            public void onSuccess(IEntity model, int id) {
                ArticleResultEntity result = (ArticleResultEntity) model;
                if (result != null) {
                    // An errno of 0 means success. Any other value shows the server's errmsg, with
                    // the generic request-error string as fallback. A success without data opens
                    // nothing.
                    if (result.getErrno() == 0) {
                        ArticleResultEntity.ArticleResultData data = result.getData();
                        if (data != null) {
                            String articleId = data.getId();
                            int articleCount = data.getTotal();
                            int fansCount = data.getFansNum();
                            // title and viewType are final parameters so this callback can use
                            // them. Request code 135 ties the result back to onActivityResult.
                            ArticlePublishResultActivity.start(ArticlePreviewActivity.this
                                , 135, viewType, articleId, title, articleCount
                                , fansCount);
                        }
                    } else {
                        ResUtils.showToastWithFallback(result.getErrmsg(),
                            ArticlePreviewActivity.this.getString(R.string.request_error));
                    }
                }
            }
            @Override
            public void onFailure(Call call, Exception error, int id) {
                // Network or parsing failures show only the generic request-error toast.
                ResUtils.showToastRes(R.string.request_error);
            }

            @Override
            public void onFinish(int id) {
                // Closes the loading dialog opened in onBeforeRequest.
                hideLoading();
            }
        });
    }

    /**
     *
     * @param activity activity
     * @param requestCode requestCode
     * @param url url
     * @param publishData 文章内容
     */
    public static void launch(Activity activity, int requestCode, String url, ArticlePublishData publishData) {
        // Does nothing without an activity or a URL, so the caller then gets no result back.
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent =  new Intent(activity, ArticlePreviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", ResUtils.getStringRes(R.string.article_preview));
        intent.putExtra("use_web_title", false);
        // The data is stored under ARTICLE_DATA_KEY so initViews can read it as a Parcelable.
        intent.putExtra(ARTICLE_DATA_KEY, publishData);
        // Started for a result, so RESULT_OK comes back to the caller once the publish chain
        // finishes.
        activity.startActivityForResult(intent, requestCode);
    }
}
