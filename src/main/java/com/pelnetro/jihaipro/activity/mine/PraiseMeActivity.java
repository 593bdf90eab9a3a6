/*
 * Shows a paged list of likes the logged-in user has received, fetched from
 * /common/home/get-like-list. The base class supplies paging: requestData forwards the inherited
 * currentPage to loadPraiseList, pull-to-refresh calls refreshFirstPage, and the response
 * callbacks pass items and paging meta to onPageLoaded. Loading and empty-view text are handled
 * only when currentPage equals FIRST_PAGE. Tapping a row opens the liked content, chosen by board,
 * and the adapter's own callback opens a user's personal page. start launches the screen and logs
 * an analytics event.
 */
package com.pelnetro.jihaipro.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.BasePagingFragmentActivity;
import com.pelnetro.jihaipro.activity.find.NewsDetailActivity;
import com.pelnetro.jihaipro.activity.find.PersonalActivity;
import com.pelnetro.jihaipro.adapter.PraiseMeAdapter;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.PraiseMeListEntity;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.pelnetro.jihaipro.utils.ResUtils;
import com.pelnetro.jihaipro.view.LoadMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import okhttp3.Response;
import okhttp3.Call;

/**
 * 赞我的
 */
public class PraiseMeActivity extends BasePagingFragmentActivity<PraiseMeAdapter, PraiseMeListEntity.PraiseMeItemEntity> {

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentViewWithArgs(R.layout.load_more_list_with_head, ResUtils.getStringRes(R.string.praise_me), null);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshFirstPage();
            }
        });
        listView = (LoadMoreListView)findViewById(R.id.listview);
        adapter = new PraiseMeAdapter(this, null);
        listView.setAdapter(adapter);
        initEmptyView();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row opens only when topic_info is present. For board "comments" the target is
                // chosen by topic_info's board and opened with openDetailForComment or openUrlForComment.
                // For any other board the row's own board decides, and openDetailWithTitle or
                // openWithBrowser are used. In both branches the URL id is topic_info.getTopic().
                // Unknown boards do nothing.
                PraiseMeListEntity.PraiseMeItemEntity itemData = adapter.getItem(position);
                if (itemData != null && itemData.getTopic_info() != null) {
                    PraiseMeListEntity.TopicInfoItem topic_info = itemData.getTopic_info();
                    if ("comments".equals(itemData.getBoard())) {
                        if ("news".equals(topic_info.getBoard())) {
                            NewsDetailActivity.openDetailForComment(PraiseMeActivity.this, topic_info.getTopic(), "");
                        } else if ("meinv".equals(topic_info.getBoard())) {
                            NewsDetailActivity.openUrlForComment(PraiseMeActivity.this, ApiUrls.getExInfoUrl(topic_info.getBoard(), topic_info.getTopic()), "");
                        } else if ("duanzi".equals(topic_info.getBoard())) {
                            NewsDetailActivity.openUrlForComment(PraiseMeActivity.this, ApiUrls.getExInfoPageUrl(topic_info.getBoard(), topic_info.getTopic()), "");
                        }
                    }else {
                        if ("news".equals(itemData.getBoard())) {
                            NewsDetailActivity.openDetailWithTitle(PraiseMeActivity.this, topic_info.getTopic(), "");
                        } else if ("meinv".equals(itemData.getBoard())) {
                            NewsDetailActivity.openWithBrowser(PraiseMeActivity.this, ApiUrls.getExInfoUrl(itemData.getBoard(), topic_info.getTopic()), "");
                        }else if ("duanzi".equals(itemData.getBoard())) {
                            NewsDetailActivity.openWithBrowser(PraiseMeActivity.this, ApiUrls.getExInfoPageUrl(itemData.getBoard(), topic_info.getTopic()), "");
                        }
                    }
                }
            }
        });

        // Set on the adapter rather than the list, this callback receives the row's data and opens
        // the personal page of that entry's uid, separately from the row tap above.
        adapter.setOnItemClickListener(new PositionClickListener.PositionClickCallback<PraiseMeListEntity.PraiseMeItemEntity>() {
            @Override
            public void onItemClick(View target, PraiseMeListEntity.PraiseMeItemEntity data, int position) {
                PersonalActivity.start(PraiseMeActivity.this, data.getUid());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is handled; other clicks fall through the switch.
        switch (v.getId()){
            case R.id.lly_left:
                this.finish();
                break;
        }
    }

    @Override
    protected void requestData() {
        // Logged-out users get no request, so no callback runs and the list keeps whatever it
        // already shows.
        if(UserSession.isLoggedIn()){
            loadPraiseList(UserSession.getUid(), currentPage);
        }
    }

    /**
     * 加载点赞列表
     */
    private void loadPraiseList(String uid, final int page) {
        // The new entity goes into the request, and onSuccess gets the response back as an
        // IEntity, which it casts to PraiseMeListEntity.
        PraiseMeListEntity entity = new PraiseMeListEntity();
        // getParamMap builds the paging params for the given page, and the uid is added on top.
        HashMap<String, String> params = PraiseMeListEntity.getParamMap(page);
        params.put("uid", uid);
        String url = ApiUrls.joinStrings(ApiUrls.NEWS_HOST, "/common/home/get-like-list");
        new HttpRequest(url, pageName, params, entity, 0).build().execute(new EntityResponseHandler() {
            @Override
            public void onFinish(int id) {
                // currentPage == FIRST_PAGE is this screen's first-page test. First-page-only work in the
                // callbacks depends on it.
                if(currentPage == FIRST_PAGE){
                    hideLoading();
                }
            }

            @Override
            public void onSuccess(IEntity entity, int id) {
                PraiseMeListEntity listEntity = (PraiseMeListEntity) entity;
                // Both the entity and its data must be present. Otherwise nothing reaches
                // onPageLoaded, though the first-page empty text below is still set.
                if (listEntity != null&&listEntity.getData()!=null) {
                    switch (listEntity.getErrno()) {
                        case 0:
                            // Items are passed on unfiltered.
                            onPageLoaded(listEntity.getData().getItems());
                            break;
                        default:
                            String msg = listEntity.getErrmsg();
                            // Shows the server's errmsg when it is non-empty, and otherwise the
                            // generic request_error string.
                            ResUtils.showToast(TextUtils.isEmpty(msg) ? getString(R.string.request_error) : msg);
                            break;
                    }
                    // Paging meta is passed whenever data exists, even when errno is non-zero and
                    // no items were loaded.
                    onPageLoaded(listEntity.getData().get_meta());
                }
                // Runs after every success callback and replaces the first page's loading text
                // with the plain empty text.
                if(currentPage == FIRST_PAGE){
                    setEmptyTextRes(R.string.empty);
                }
            }

            @Override
            public void onBeforeRequest(Response response, int id) {
                // Before the first page is requested, the loading view and loading text are shown;
                // onFinish hides the loading view again for the same page.
                if(currentPage == FIRST_PAGE){
                    showLoading();
                    setEmptyTextRes(R.string.empty_load);
                }
            }

            @Override
            public void onFailure(Call call, Exception e, int id) {
                if(currentPage == FIRST_PAGE){
                    // A failed first page lets NetworkUtils choose the empty-view text; failures
                    // on later pages change nothing here.
                    NetworkUtils.showEmptyOrErrorText(emptyText);
                }
            }

        });
    }

    /**
     * A null context is ignored. CLEAR_TOP with SINGLE_TOP reuses an instance already in the task,
     * and the analytics event is logged after the launch.
     */
    public static void start(Activity context) {
        if (context == null) return;
        Intent intent = new Intent(context, PraiseMeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
        MobclickAgent.onEvent(context, "usr_like_me_current");
    }

}
