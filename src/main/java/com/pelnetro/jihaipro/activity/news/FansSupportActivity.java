/*
 * Shows the logged-in user's fans contribution ranking as a paged, pull-to-refresh list whose
 * header holds a total amount. The base paging class calls requestData, which posts the current
 * page to the passport host. Each successful response appends records through onPageLoaded, passes
 * the server's page number and page count to updatePagingState, and rewrites the header total.
 * Without a login the request is replaced by the registration screen, and a return with result
 * code 501 repeats the request.
 */
package com.pelnetro.jihaipro.activity.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.BasePagingFragmentActivity;
import com.pelnetro.jihaipro.activity.find.PersonalActivity;
import com.pelnetro.jihaipro.activity.login.MainRegisterActivity;
import com.pelnetro.jihaipro.adapter.FansSupportAdapter;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.FansSupportListEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.pelnetro.jihaipro.utils.StringUtils;
import com.pelnetro.jihaipro.utils.ResUtils;
import com.pelnetro.jihaipro.view.LoadMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import okhttp3.Response;
import okhttp3.Call;

/**
 * 粉丝贡献榜界面。
 */
public class FansSupportActivity extends BasePagingFragmentActivity<FansSupportAdapter, FansSupportListEntity.FansSupportEntity>
{
    /**
     * Header text rewritten from the response on every successful page.
     */
    private TextView totalMoneyText;

    public static void start(Activity activity)
    {
        if (activity == null)
        {
            return;
        }
        Intent intent = new Intent(activity, FansSupportActivity.class);
        // setFlags replaces any earlier flags; with CLEAR_TOP plus SINGLE_TOP, an existing
        // instance in the task is brought forward and the activities above it are removed instead
        // of a new copy being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        MobclickAgent.onEvent(activity, "usr_reply_me_current");// 友盟统计
    }

    @Override
    protected void initViews()
    {
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        setContentViewWithTitle(R.layout.load_more_list_with_head, "粉丝贡献榜", null);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Pull-to-refresh restarts paging from the first page.
                refreshFirstPage();     // 拉取刷新
            }
        });

        listView = (LoadMoreListView) findViewById(R.id.listview);
        View header = ResUtils.inflateViewWithParent(R.layout.fans_support_header, (ViewGroup) null);
        totalMoneyText = (TextView) header.findViewById(R.id.total_money);
        // The header takes list position 0, so item positions are offset by the header count.
        listView.addHeaderView(header);
        adapter = new FansSupportAdapter(null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Subtracting the header count maps positions to records: position 1 opens the
                // first record's personal page.
                FansSupportListEntity.FansSupportEntity item = adapter.getItem(position - listView.getHeaderViewsCount());
                if (item == null)
                {
                    return;
                }

                PersonalActivity.start(FansSupportActivity.this, item.getUid());
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        // Only the back control of the title bar is handled here.
        if (v.getId() == R.id.lly_left)
        {
            finish();
        }
    }

    @Override
    protected void requestData()
    {
        requestFansSupportList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Result code 501 repeats the request for the current page; the base class still receives
        // the result afterwards.
        if (resultCode == 501)
        {
            requestFansSupportList();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void requestFansSupportList()
    {
        // Without a login no request is sent; the registration screen is opened for a result with
        // request code 102.
        if (!UserSession.isLoggedIn())
        {
            MainRegisterActivity.startForResult(this, 102);
            return;
        }

        FansSupportListEntity entity = new FansSupportListEntity();
        HashMap<String, String> requestParams = FansSupportListEntity.getParams(currentPage);
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.PASSPORT_HOST, "/mp/getFansSupportList"});
        HttpRequest request = new HttpRequest(url, pageName, requestParams, entity, 0);
        request.build().execute(new EntityResponseHandler()
        {
            @Override
            public void onFinish(int requestId)
            {
                // Only the first page drives the loading overlay and empty text.
                if (currentPage == FIRST_PAGE)
                {
                    hideLoading();
                }
            }

            @Override
            public void onBeforeRequest(Response response, int requestId)
            {
                if (currentPage == FIRST_PAGE)
                {
                    showLoading();
                    setEmptyTextRes(R.string.empty_load);
                }
            }

            @Override
            public void onSuccess(IEntity entity, int requestId)
            {
                // A missing entity ends the call, showing the plain empty text on page 1.
                if (entity == null)
                {
                    if (currentPage == FIRST_PAGE)
                    {
                        setEmptyTextRes(R.string.empty);
                    }
                    return;
                }
                FansSupportListEntity fansSupportListEntity = (FansSupportListEntity) entity;

                if (fansSupportListEntity.getErrno() == 0)
                {
                    FansSupportListEntity.FansSupportList list = fansSupportListEntity.getData();
                    if (list != null)
                    {
                        onPageLoaded(list.getRecord());
                        // Paging state comes from the server's own page number and page count, not
                        // from currentPage.
                        updatePagingState(list.getCurrentPage(), list.getPageCount());
                        // The total is divided by 100 before formatting, so a value of 12345
                        // becomes 123.45.
                        totalMoneyText.setText(StringUtils.formatFloat(list.getTotal_money() / 100.0F));
                    }
                }
                else
                {
                    saveStringPref(fansSupportListEntity.getErrmsg(),
                            getString(R.string.request_error));
                }
                if (currentPage == FIRST_PAGE)
                {
                    setEmptyTextRes(R.string.empty);
                }
            }

            @Override
            public void onFailure(Call call, Exception e, int requestId)
            {
                if (currentPage == FIRST_PAGE)
                {
                    // On a failed first page, NetworkUtils chooses what the empty view shows.
                    NetworkUtils.showEmptyOrErrorText(emptyText);
                }
            }
        });
    }
}
