/*
 * Shows a paged list of the session user's own dynamic entries, fetched from the
 * /common/home/dynamic endpoint and narrowed to entries that carry topic info. The base class
 * drives paging: requestData passes the inherited currentPage to loadDynamicList, and the response
 * callbacks hand the filtered items and the paging meta to onPageLoaded. Loading and empty-view
 * text change only while the first page is being fetched. Tapping a row opens a detail screen
 * chosen by the entry's board, while the adapter's own callback opens a user's personal page.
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
import com.pelnetro.jihaipro.adapter.DynamicAdapter;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.DynamicEntity;
import com.pelnetro.jihaipro.entity.json.PersonalInfoEntity;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.pelnetro.jihaipro.utils.ResUtils;
import com.pelnetro.jihaipro.view.LoadMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;
import okhttp3.Call;

/**
 * 我的发言页面
 */
public class MySpeakActivity extends BasePagingFragmentActivity<DynamicAdapter, DynamicEntity.DynamicItem> {

    /**
     * Builds the list screen. The adapter gets a PersonalBean cloned from the session user and
     * starts with no items; rows arrive through onPageLoaded in loadDynamicList.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentViewWithArgs(R.layout.load_more_list_with_head, ResUtils.getStringRes(R.string.my_speak), null);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        listView = (LoadMoreListView) findViewById(R.id.listview);
        initEmptyView();
        PersonalInfoEntity.PersonalBean userBean = PersonalInfoEntity.PersonalBean.clone(UserSession.getInstance().getUser());
        adapter = new DynamicAdapter(null, userBean);
        listView.setAdapter(adapter);

        // Rows with an empty board or no topic_info are ignored. Board "news" opens by
        // item.getTopic(), while "meinv" and "duanzi" build a URL from the board and topic_info's
        // id through two different ApiUrls helpers. Any other board does nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DynamicEntity.DynamicItem item = adapter.getItem(position);
                if (item != null) {
                    String board = item.getBoard();
                    DynamicEntity.DynamicItem.DynamicInfoBean topicInfo = item.getTopic_info();
                    if (!TextUtils.isEmpty(board) && topicInfo != null) {
                        if ("news".equals(item.getBoard())) {
                            NewsDetailActivity.openDetailForComment(MySpeakActivity.this, item.getTopic(), "");
                        } else if ("meinv".equals(item.getBoard())) {
                            NewsDetailActivity.openUrlForComment(MySpeakActivity.this, ApiUrls.getExInfoUrl(item.getBoard(), topicInfo.getId()), "");
                        } else if ("duanzi".equals(item.getBoard())) {
                            NewsDetailActivity.openUrlForComment(MySpeakActivity.this, ApiUrls.getExInfoPageUrl(item.getBoard(), topicInfo.getId()), "");
                        }
                    }
                }
            }
        });

        // Registered on the adapter rather than the list, this callback receives the row's data
        // and opens the personal page of data.getUid().
        adapter.setOnItemClickListener(new PositionClickListener.PositionClickCallback<DynamicEntity.DynamicItem>() {
            @Override
            public void onItemClick(View target, DynamicEntity.DynamicItem data, int position) {
                PersonalActivity.start(MySpeakActivity.this, data.getUid());
            }
        });
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lly_left) {
            this.finish();
        }
    }

    @Override
    protected void requestData() {
        // The uid is read from UserSession on each call, and the page number from the inherited
        // currentPage field.
        loadDynamicList(UserSession.getUid(), currentPage);
    }

    /**
     * Returns a new list and never null: null or empty input gives an empty list, and entries
     * whose topic_info is null are dropped with order kept. For example, three items where the
     * second lacks topic_info give a list of two, so a page can show fewer rows than the server
     * sent.
     */
    private List<DynamicEntity.DynamicItem> filterTopicItems(List<DynamicEntity.DynamicItem> items) {
        List<DynamicEntity.DynamicItem> topicItems = new ArrayList<DynamicEntity.DynamicItem>();
        if (items != null && items.size() > 0) {
            for (DynamicEntity.DynamicItem dynamicItem : items) {
                if (dynamicItem.getTopic_info() != null) {
                    topicItems.add(dynamicItem);
                }
            }
        }
        return topicItems;
    }


    /**
     * 加载动态列表
     */
    private void loadDynamicList(String uid, final int page) {
        // With no session uid nothing is sent, so none of the callbacks below run and the loading
        // state stays as it was.
        if (TextUtils.isEmpty(uid)) return;
        DynamicEntity entity = new DynamicEntity();
        HashMap<String, String> params = DynamicEntity.getParamMap(page);
        params.put("uid", uid);
        String url = ApiUrls.joinStrings(ApiUrls.NEWS_HOST, "/common/home/dynamic");
        new HttpRequest(url, pageName, params, entity, 0).build().execute(new EntityResponseHandler() {
            @Override
            public void onFinish(int id) {
                // Only the first page's fetch hides the loading view; later pages leave it alone.
                if (isFirstPage()) {
                    hideLoading();
                }
            }

            @Override
            public void onSuccess(IEntity response, int id) {
                DynamicEntity entity = (DynamicEntity) response;
                if (entity != null) {
                    // Errno 0 is the only success code; any other value goes to the default branch
                    // with the server message and a fallback string resource.
                    switch (entity.getErrno()) {
                        case 0:
                            DynamicEntity.DynamicList data = entity.getData();
                            if (data != null) {
                                // Items and paging meta go through two onPageLoaded overloads,
                                // items first, and the items are the filtered list rather than the
                                // raw page.
                                onPageLoaded(filterTopicItems(data.getItems()));
                                onPageLoaded(data.get_meta());
                            }
                            break;
                        default:
                            saveIntPref(entity.getErrmsg(), R.string.request_error);
                            break;
                    }
                }
                // Runs after every success callback, including a non-zero errno or a null entity,
                // so the first page's empty text moves from the loading text to the plain empty
                // text.
                if (isFirstPage()) {
                    setEmptyTextRes(R.string.empty);
                }

            }

            @Override
            public void onBeforeRequest(Response response, int id) {
                if (isFirstPage()) {
                    setEmptyTextRes(R.string.empty_load);
                }
            }

            @Override
            public void onFailure(Call call, Exception e, int id) {
                if (isFirstPage()) {
                    // A failed first page lets NetworkUtils pick the empty-view text; a failed
                    // later page changes nothing here.
                    NetworkUtils.showEmptyOrErrorText(emptyText);
                }
            }

        });
    }

    /**
     * A null context is ignored. CLEAR_TOP with SINGLE_TOP reuses an instance already in the task
     * instead of stacking a new one, and the analytics event is sent after the launch.
     */
    public static void start(Activity context) {
        if (context == null) return;
        Intent intent = new Intent(context, MySpeakActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
        MobclickAgent.onEvent(context, "usr_my_speak");
    }
}
