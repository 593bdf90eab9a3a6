/*
 * Hosts the user's media-account page, with entries for publishing an article, their own articles,
 * points and fans contribution. loadData shows or hides the publish row, its tips and its arrow
 * from the user's mp value and mp_points. onClick applies the same mp and points tests before
 * opening the article type selector, so tapping a row without the arrow opens nothing and only
 * logs the analytics event. Each onResume refetches the application info into UserSession. The
 * type selector is created on the first allowed publish tap and its listener is cleared in
 * onDestroy.
 */
package com.pelnetro.jihaipro.activity.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.activity.BrowserActivity;
import com.pelnetro.jihaipro.basketball.adapter.ArticleTypeSelector;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.ArticleTypeEntity;
import com.pelnetro.jihaipro.entity.json.GetJiHaiHaoInfoEntity;
import com.pelnetro.jihaipro.entity.json.User;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class JiHaiHaoActivity extends BaseFragmentActivity
{
    private View publishLayout;
    private TextView permissionTipsText;
    private View publishArrow;

    /**
     * Null until the first allowed publish tap; the same instance and listener are reused
     * afterwards.
     */
    private ArticleTypeSelector articlePublisher;

    @Override
    protected void initViews()
    {
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        setContentViewWithTitle(R.layout.mine_jihaihao_layout,
                "我的即嗨号", null);
        publishLayout = findViewById(R.id.linear_article_publish);
        permissionTipsText = (TextView) findViewById(R.id.tv_permission_tips);
        publishArrow = findViewById(R.id.icon_text_article_publish_arrow);
        findViewById(R.id.linear_article_publish).setOnClickListener(this);
        findViewById(R.id.my_article).setOnClickListener(this);
        findViewById(R.id.my_integral).setOnClickListener(this);
        findViewById(R.id.fans_support).setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.lly_left:
                finish();
                break;
            case R.id.linear_article_publish:
                if (UserSession.hasMp())
                {
                    User user = UserSession.getInstance().getUser();
                    boolean canPublish = false;
                    if (user != null)
                    {
                        // Same test that makes loadData show the arrow: mp "1" with mp_points of
                        // zero or more.
                        if ("1".equals(user.getMp()) && user.getMp_points() >= 0)
                        {
                            canPublish = true;
                        }
                    }
                    if (canPublish)
                    {
                        showArticlePublisher();
                    }
                }
                // The analytics event is logged whether or not publishing was allowed.
                MobclickAgent.onEvent(this, "mine_article_publish");
                break;
            case R.id.my_article:
                if (UserSession.hasMp())
                {
                    String mp = UserSession.getInstance().getUser().getMp();
                    // Own articles open for mp "1" or "3", the two values for which loadData shows
                    // the publish row.
                    if ("1".equals(mp) || "3".equals(mp))
                    {
                        MyNewsColumnActivity.start(this);
                    }
                }
                MobclickAgent.onEvent(this, "my_article");
                break;
            case R.id.my_integral:
                // Points are shown as an H5 page in the in-app browser.
                String url = ApiUrls.joinStrings(new String[]{ApiUrls.H5_HOST,
                        "/page/points"});
                BrowserActivity.launch(this, url);
                MobclickAgent.onEvent(this, "my_points");
                break;
            case R.id.fans_support:
                FansSupportActivity.start(this);
                MobclickAgent.onEvent(this, "my_fans_contribution");
                break;
        }
    }

    @Override
    protected void loadData()
    {
        // Everything is hidden first so a logged-out user, a missing user or another mp value
        // leaves no stale row visible.
        publishLayout.setVisibility(View.GONE);
        permissionTipsText.setVisibility(View.GONE);
        publishArrow.setVisibility(View.GONE);
        boolean isLogin = UserSession.isLoggedIn();
        if (!isLogin)
        {
            return;
        }
        User user = UserSession.getInstance().getUser();
        if (user == null)
        {
            return;
        }
        String mp = user.getMp();
        if ("1".equals(mp))
        {
            publishLayout.setVisibility(View.VISIBLE);
            // For mp "1", zero or more points show the arrow and negative points show the
            // permission tips instead.
            if (user.getMp_points() >= 0)
            {
                permissionTipsText.setVisibility(View.GONE);
                publishArrow.setVisibility(View.VISIBLE);
            }
            else
            {
                permissionTipsText.setVisibility(View.VISIBLE);
                publishArrow.setVisibility(View.GONE);
            }
        }
        else if ("3".equals(mp))
        {
            // mp "3" always shows the row with tips and no arrow, so publishing cannot be started
            // from it.
            publishLayout.setVisibility(View.VISIBLE);
            permissionTipsText.setVisibility(View.VISIBLE);
            publishArrow.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Refetched on every resume; the response only updates UserSession and does not redraw
        // this page itself.
        requestApplyInfo();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (articlePublisher != null)
        {
            articlePublisher.clearListener();
        }
    }

    private void showArticlePublisher()
    {
        if (articlePublisher == null)
        {
            articlePublisher = new ArticleTypeSelector(this, pageName);
            articlePublisher.setListener(new ArticleTypeSelector.ArticleTypeSelectListener()
            {
                @Override
                public void onTypesLoaded(ArticleTypeSelector selector,
                                          List<ArticleTypeEntity.ArticleTypeItem> list)
                {
                    // Loaded types are shown in the dialog only when MatchListConfig.defaultTabId
                    // equals the mine tab; otherwise they are ignored.
                    if (MatchListConfig.defaultTabId != R.id.tab_mine)
                    {
                        return;
                    }

                    selector.showEditTypeDialog(list);
                }


                @Override
                public void onTypeSelected(ArticleTypeSelector selector,
                                           ArticleTypeEntity.ArticleTypeItem item)
                {
                    selector.startPublish(item, null, true);
                }

                @Override
                public void onSelectCancelled()
                {
                }

                @Override
                public void onLoadFinished()
                {
                    // onLoadStarted and onLoadFinished bracket the type loading with the loading
                    // overlay.
                    hideLoading();
                }

                @Override
                public void onLoadStarted()
                {
                    showLoading();
                }
            });
        }

        // Runs on every allowed tap, whether or not the selector was just created.
        articlePublisher.dispatchTypes();
    }

    private void requestApplyInfo()
    {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.PASSPORT_HOST, "/mp/getApplyInfo"});
        GetJiHaiHaoInfoEntity entity = new GetJiHaiHaoInfoEntity();
        HttpRequest request = new HttpRequest(url, pageName, params, entity, 0);
        request.build().execute(new EntityResponseHandler()
        {
            @Override
            public void onSuccess(IEntity entity, int requestId)
            {
                GetJiHaiHaoInfoEntity jiHaiHaoInfoEntity = (GetJiHaiHaoInfoEntity) entity;
                if (jiHaiHaoInfoEntity != null)
                {
                    if (jiHaiHaoInfoEntity.getErrno() == 0)
                    {
                        GetJiHaiHaoInfoEntity.JiHaiHaoInfo info = jiHaiHaoInfoEntity.getData();
                        if (info != null)
                        {
                            // Stores the info in the shared session; a non-zero errno leaves the
                            // session unchanged.
                            UserSession.getInstance().setHaoInfo(info);
                        }
                    }
                    else
                    {
                        saveStringPref(jiHaiHaoInfoEntity .getErrmsg(),
                                getString(R.string.request_error));
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception e, int requestId)
            {
            }

        });
    }

    public static void start(Activity activity)
    {
        if (activity == null)
        {
            return;
        }

        Intent intent = new Intent(activity, JiHaiHaoActivity.class);
        // Same flag set as FansSupportActivity.start: an existing instance is brought forward and
        // anything above it removed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
