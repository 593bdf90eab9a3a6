/*
 * Shared base for views that show match odds inside an article. loadOdds picks one of four odds
 * endpoints from a numeric type and hands the parsed payload to setOdds, and loadFailed records
 * whether the latest response failed. Every request made here, for odds or for explanation text,
 * reports its start and finish through the optional OddsCallback, and notifyDataChanged forwards
 * refreshes to the same listener. Tapping the help icon shows an explanation dialog; its text is
 * chosen by the type stored with setOddsType, fetched on the first tap, then cached in
 * explainContent and reused. Title, subtitle, selected index and note are plain fields kept for
 * subclasses and callers, alongside a sign-formatting helper.
 */
package com.pelnetro.jihaipro.view.recommend;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.dialog.CommonDialog;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.StringEntity;
import com.pelnetro.jihaipro.entity.json.ArticleJcBasketballOddsEntity;
import com.pelnetro.jihaipro.entity.json.ArticleJcOddsEntity;
import com.pelnetro.jihaipro.entity.json.ArticleRecommendBasketballOddsEntity;
import com.pelnetro.jihaipro.entity.json.ArticleRecommendOddsEntity;
import com.pelnetro.jihaipro.entity.news.ArticleMatchData;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.GetRequest;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DisplayUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 赔率公用父类
 */
public abstract class ArticleOddsView extends BaseBannerView implements View.OnClickListener, RecommendOdds {

    protected String title; // 标题
    private String subtitle;    // 子标题
    private int selectedIndex;  // 选中的索引
    private String note;    // 备注
    /**
     * Type code that picks the explanation text: 2 or 9 load the football text and 11 or 12 the
     * basketball text; it stays 0 until setOddsType is called, and with 0 no text is fetched.
     */
    private int oddsType;
    /**
     * Created on the first display and reused afterwards, so repeated help taps never stack a
     * second dialog.
     */
    private CommonDialog dialog;
    /**
     * Explanation text cached by showExplain; while it is empty, each help tap fetches it again,
     * so a failed fetch is retried on the next tap.
     */
    private String explainContent;
    /**
     * Optional listener for request start, request finish and refresh; every call site checks it
     * for null, so clearing it silences responses that arrive later.
     */
    private OddsCallback callback;
    /**
     * True after the latest odds response failed or carried a non-zero errno, false after a
     * successful one; it starts false before any load.
     */
    private boolean loadFailed;

    public ArticleOddsView(Activity activity, ViewGroup rootView) {
        super(activity, rootView);
    }

    /**
     * Only the help icon is handled, and it opens the explanation through clearSelection; clicks
     * on other ids are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_text_help:   // 帮助
                clearSelection();
                break;
        }
    }

    @Override
    public void release() {
        if (callback != null) {
            setCallback(null);
            callback = null;
        }
    }

    // 显示说明，未加载过时先按类型加载说明文本
    @Override
    public void clearSelection() {
        // The fetched text arrives asynchronously and is displayed and cached by showExplain, so
        // this branch shows nothing immediately.
        if (TextUtils.isEmpty(explainContent)) {
            loadByType(getOddsType());
        } else {
            showExplain(explainContent);
        }
    }

    /**
     * Searches inside getContentView(); the generic result is cast to whatever type the caller
     * assigns it to, so a mismatched id fails at that call site.
     */
    public <V extends View> V findView(@IdRes int id) {
        return AppUtils.findViewByIdSafe(getContentView(), id);
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    public void setOddsType(int oddsType) {
        this.oddsType = oddsType;
    }

    public int getOddsType() {
        return oddsType;
    }

    @Override
    public boolean isInputValid() {
        // At this level input is always reported as invalid.
        return false;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCallback(OddsCallback callback) {
        this.callback = callback;
    }

    public void notifyDataChanged() {
        // No-op when no callback is set.
        if (callback != null) {
            callback.onRefresh();
        }
    }

    public boolean isListEmpty(List<?> list) {
        // Null and empty lists count the same.
        return list == null || list.isEmpty();
    }

    /**
     * Returns the magnitude with a sign. When isPlusFront and isFrontSign agree, the sign follows
     * the value, with zero counted as positive; when they differ, it is inverted. For 1.5f, (true,
     * true) gives "+1.5" and (true, false) gives "-1.5"; for -2.0f, (false, true) gives "+2.0".
     */
    public String formatSigned(float value, boolean isPlusFront, boolean isFrontSign) {
        if ((isPlusFront && isFrontSign) || (!isPlusFront && !isFrontSign)) {
            return value >= 0 ? "+" + Math.abs(value) : "-" + Math.abs(value);
        } else {
            return value >= 0 ? "-" + Math.abs(value) : "+" + Math.abs(value);
        }
    }

    /**
     * 显示说明
     */
    private void showExplain(String content) {
        // Empty text is neither shown nor cached, so explainContent stays empty and the next help
        // tap fetches again.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Without a host activity no dialog can be built, and the text is not cached either.
        if (getActivity() == null) {
            return;
        }
        // Cached before the showing check, so text that arrives while the dialog is already open
        // is still kept for later taps.
        explainContent = content;

        // Works on a local copy and stores it back only after show(), so the dialog is created
        // lazily once and then reused.
        CommonDialog dialog = this.dialog;
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        if (dialog == null) {
            dialog = CommonDialog.create(getActivity());
        }
        dialog.setTitle(R.string.explain);
        // The single confirm button only dismisses; the dialog object stays in the field for the
        // next tap.
        dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setOneButtonStyle();
        // The message is laid out with 4dp of extra line spacing.
        dialog.setMessageWithLineSpacing(content, DisplayUtils.dpToPx(4));
        dialog.show();
        this.dialog = dialog;
    }

    public boolean isLoadFailed() {
        return loadFailed;
    }

    /**
     * Dispatches on the type argument, not on the stored oddsType. Types 2 and 9 fetch football
     * odds by match id, and 11 and 12 fetch basketball odds by event id. Any other value sends no
     * request and leaves loadFailed unchanged.
     */
    @Override
    public void loadOdds(String matchId, int type) {
        switch(type) {
            case 2:
                loadRecommendOdds(matchId);
                break;

            case 9:
                loadJcOdds(matchId);
                break;

            case 11:   // 竞彩篮球
                loadJcBasketballOdds(matchId);
                break;

            case 12:
                loadRecommendBasketballOdds(matchId);
                break;
        }
    }

    /**
     * Maps the stored odds type to its explanation text file; for types other than 2, 9, 11 and 12
     * nothing is fetched, so the help tap shows nothing.
     */
    private void loadByType(int oddsType) {
        switch(oddsType) {
            case 2:
            case 9:    // 竞彩
                loadNewsOddsDesc();
                break;
            case 12:
            case 11:   // 竞彩篮球
                loadLqNewsOddsDesc();
                break;
        }
    }

    /**
     * 加载竞彩数据
     */
    private void loadJcOdds(final String matchId) {
        // The two football endpoints key by match_id on DC_HOST. The basketball ones below use
        // event_id on NEWS_HOST.
        final HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("match_id", matchId);

        String url = ApiUrls.joinStrings(ApiUrls.DC_HOST, "/odds/jcOdds");
        // The empty ArticleJcOddsEntity is the parse target, and onSuccess casts the result back
        // to this same class.
        HttpRequest request = new HttpRequest(url, requestTag, params, new ArticleJcOddsEntity(), 0);
        request.build().execute(new EntityResponseHandler() {
            @Override
            public void onFailure(okhttp3.Call call, Exception e, int requestType) {
                // A network failure only marks the state; unlike a server error, it shows no
                // toast.
                loadFailed = true;
            }

            @Override
            public void onSuccess(IEntity responseEntity, int requestType) {
                ArticleJcOddsEntity entity = (ArticleJcOddsEntity) responseEntity;
                if (entity != null) {
                    // errno 0 means success; only then is the payload passed to setOdds and the
                    // failure flag cleared.
                    if (entity.getErrno() == 0) {
                        setOdds(entity.getData());
                        loadFailed = false;
                    } else {
                        // Toasts the server's message, with R.string.request_error as the fallback
                        // text.
                        AppUtils.showToastWithFallback(entity.getErrmsg(), AppUtils.getStringRes(R.string.request_error));
                        loadFailed = true;
                    }
                } else {
                    loadFailed = true;
                }
            }

            @Override
            public void onBeforeRequest(okhttp3.Response httpResponse, int requestType) {
                if (callback != null) {
                    callback.onRequestStarted();
                }
            }

            @Override
            public void onFinish(int requestType) {
                if (callback != null) {
                    callback.onRequestFinished();
                }
            }
        });
    }

    /**
     * 加载赔率数据
     */
    private void loadRecommendOdds(final String matchId) {
        // Same flow as loadJcOdds, against the match-detail endpoint, with
        // ArticleRecommendOddsEntity as the parse target.
        final HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("match_id", matchId);

        String url = ApiUrls.joinStrings(ApiUrls.DC_HOST, "/odds/getDetailByMatchId");
        HttpRequest request = new HttpRequest(url, requestTag, params, new ArticleRecommendOddsEntity(), 0);
        request.build().execute(new EntityResponseHandler() {
            @Override
            public void onFailure(okhttp3.Call call, Exception e, int requestType) {
                loadFailed = true;
            }

            @Override
            public void onSuccess(IEntity responseEntity, int requestType) {
                ArticleRecommendOddsEntity entity = (ArticleRecommendOddsEntity) responseEntity;
                if (entity != null) {
                    if (entity.getErrno() == 0) {
                        setOdds(entity.getData());
                        loadFailed = false;
                    } else {
                        AppUtils.showToastWithFallback(entity.getErrmsg(), AppUtils.getStringRes(R.string.request_error));
                        loadFailed = true;
                    }
                } else {
                    loadFailed = true;
                }
            }

            @Override
            public void onBeforeRequest(okhttp3.Response httpResponse, int requestType) {
                if (callback != null) {
                    callback.onRequestStarted();
                }
            }

            @Override
            public void onFinish(int requestType) {
                if (callback != null) {
                    callback.onRequestFinished();
                }
            }
        });
    }

    /**
     * 加载竞彩篮球
     */
    private void loadJcBasketballOdds(final String id) {
        // Keyed by event id. The handling matches the football loaders, except that the fallback
        // toast text is passed as a resource id.
        final HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("event_id", id);
        String url = ApiUrls.joinStrings(ApiUrls.NEWS_HOST, "/hao/news/mobile-odds-jc-lq");
        HttpRequest request = new HttpRequest(url, requestTag, params, new ArticleJcBasketballOddsEntity(), 0);
        request.build().execute(new EntityResponseHandler() {
            @Override
            public void onSuccess(IEntity responseEntity, int requestType) {
                ArticleJcBasketballOddsEntity entity = (ArticleJcBasketballOddsEntity) responseEntity;
                if (entity != null) {
                    if (entity.getErrno() == 0) {
                        setOdds(entity.getData());
                        loadFailed = false;
                    } else {
                        AppUtils.showToastWithResFallback(entity.getErrmsg(), R.string.request_error);
                        loadFailed = true;
                    }
                } else {
                    loadFailed = true;
                }
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int requestType) {
                loadFailed = true;
            }

            @Override
            public void onBeforeRequest(okhttp3.Response httpResponse, int requestType) {
                if (callback != null) {
                    callback.onRequestStarted();
                }
            }

            @Override
            public void onFinish(int requestType) {
                if (callback != null) {
                    callback.onRequestFinished();
                }
            }
        });
    }

    /**
     * 加载篮球赔率
     */
    private void loadRecommendBasketballOdds(final String id) {
        // Same flow as loadJcBasketballOdds, against the general basketball odds endpoint, with
        // ArticleRecommendBasketballOddsEntity as the parse target.
        final HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("event_id", id);
        String url = ApiUrls.joinStrings(ApiUrls.NEWS_HOST, "/hao/news/get-odds-lq");
        HttpRequest request = new HttpRequest(url, requestTag, params, new ArticleRecommendBasketballOddsEntity(), 0);
        request.build().execute(new EntityResponseHandler() {
            @Override
            public void onSuccess(IEntity responseEntity, int requestType) {
                ArticleRecommendBasketballOddsEntity entity = (ArticleRecommendBasketballOddsEntity) responseEntity;
                if (entity != null) {
                    if (entity.getErrno() == 0) {
                        setOdds(entity.getData());
                        loadFailed = false;
                    } else {
                        AppUtils.showToastWithResFallback(entity.getErrmsg(), R.string.request_error);
                        loadFailed = true;
                    }
                } else {
                    loadFailed = true;
                }
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int requestType) {
                loadFailed = true;
            }

            @Override
            public void onBeforeRequest(okhttp3.Response httpResponse, int requestType) {
                if (callback != null) {
                    callback.onRequestStarted();
                }
            }

            @Override
            public void onFinish(int requestType) {
                if (callback != null) {
                    callback.onRequestFinished();
                }
            }
        });
    }

    /**
     * 加载足球赔率说明
     */
    private void loadNewsOddsDesc() {
        // A plain GET with no parameters; the response text goes straight to showExplain, which
        // caches it.
        String url = ApiUrls.joinStrings(ApiUrls.SC_HOST, "/news_odds_desc.txt");
        GetRequest request = new GetRequest(url, requestTag, null, new StringEntity(), 0);
        request.build().execute(new EntityResponseHandler() {
            // Failures are silent, and because explainContent stays empty the next help tap tries
            // again.
            @Override
            public void onFailure(okhttp3.Call call, Exception e, int requestType) {

            }

            @Override
            public void onSuccess(IEntity responseEntity, int requestType) {
                StringEntity entity = (StringEntity) responseEntity;
                // A null entity shows nothing, and empty text is dropped inside showExplain.
                if (entity != null) {
                    showExplain(entity.getText());
                }
            }

            @Override
            public void onBeforeRequest(okhttp3.Response httpResponse, int requestType) {
                if (callback != null) {
                    callback.onRequestStarted();
                }
            }

            @Override
            public void onFinish(int requestType) {
                if (callback != null) {
                    callback.onRequestFinished();
                }
            }
        });
    }

    /**
     * 篮球赔率说明
     */
    private void loadLqNewsOddsDesc() {
        // Basketball counterpart of loadNewsOddsDesc, used for odds types 11 and 12.
        String url = ApiUrls.joinStrings(ApiUrls.SC_HOST, "/lq_news_odds_desc.txt");
        GetRequest request = new GetRequest(url, requestTag, null, new StringEntity(), 0);
        request.build().execute(new EntityResponseHandler() {
            @Override
            public void onFailure(okhttp3.Call call, Exception e, int requestType) {

            }

            @Override
            public void onSuccess(IEntity responseEntity, int requestType) {
                StringEntity entity = (StringEntity) responseEntity;
                if (entity != null) {
                    showExplain(entity.getText());
                }
            }

            @Override
            public void onBeforeRequest(okhttp3.Response httpResponse, int requestType) {
                if (callback != null) {
                    callback.onRequestStarted();
                }
            }

            @Override
            public void onFinish(int requestType) {
                if (callback != null) {
                    callback.onRequestFinished();
                }
            }
        });
    }

    /**
     * Listener for the host of this view: onRequestStarted and onRequestFinished bracket each
     * network request made here, and onRefresh is called only from notifyDataChanged.
     */
    public interface OddsCallback {
        void onRequestStarted();
        void onRequestFinished();
        void onRefresh();
    }
}
