/*
 * Shows the user's feedback entries as a paged list inside a SwipeRefreshLayout, and opens a
 * detail screen for a tapped entry. The paging base class calls requestData with its currentPage.
 * That fetches one page and hands the returned items and paging meta back through onPageLoaded.
 * The loading view and empty-text changes happen only while currentPage is FIRST_PAGE. Tapping a
 * replied, unread entry also lowers the stored unread-feedback count and marks that row read.
 */
package com.pelnetro.jihaipro.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BasePagingFragmentActivity;
import com.pelnetro.jihaipro.adapter.FeedbackListAdapter;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.FeedbackEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.pelnetro.jihaipro.view.LoadMoreListView;

import java.util.HashMap;

import okhttp3.Response;
import okhttp3.Call;

/**
 * 我的反馈列表页面
 */
public class FeedbackListActivity extends BasePagingFragmentActivity<FeedbackListAdapter, FeedbackEntity.FeedbackItem> {

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // refreshLayout, listView and adapter are fields inherited from the paging base class and
        // are assigned here.
        setContentViewWithTitle(R.layout.load_more_list_with_head, "我的反馈", null);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        listView = (LoadMoreListView) findViewById(R.id.listview);
        initEmptyView();
        // The adapter starts with no items; rows arrive only through onPageLoaded as pages load.
        adapter = new FeedbackListAdapter(null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks at positions with no adapter row, meaning at or beyond getCount(), are
                // ignored.
                if (adapter != null && position < adapter.getCount()) {
                    final FeedbackEntity.FeedbackItem item = adapter.getItem(position);
                    FeedbackDetailActivity.launch(FeedbackListActivity.this, item.getId());
                    // replied but not yet read: mark as read after a short delay
                    if ("1".equals(item.getStatus()) && "0".equals(item.getRead_status())) {
                        // The update runs on the main thread 500 ms after the detail screen is
                        // launched, and it changes the captured item directly.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int feedbackNum = AppPreferences.getMyFeedbackNum();
                                // The count is lowered only when it is positive, so it never goes
                                // below zero. For example, 1 becomes 0 and both preferences are
                                // set to 0, while 0 is left as is and neither preference is
                                // written.
                                if (feedbackNum > 0) {
                                    feedbackNum--;
                                    AppPreferences.setMyFeedbackNum(feedbackNum);
                                    AppPreferences.setMyFeedbackFeedbackNum(feedbackNum);
                                }
                                // Changing the item in place and notifying the adapter redraws the
                                // row as read without reloading the page.
                                item.setRead_status("1");
                                adapter.notifyDataSetChanged();
                            }
                        }, 500);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_left:
                finish();
                break;
        }
    }

    @Override
    protected void requestData() {
        loadFeedbackList(currentPage);
    }

    private void loadFeedbackList(int page) {
        // The request parameters are the shared public set plus the page number as a decimal
        // string.
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("page", String.valueOf(page));
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.NEWS_HOST, "/common/api/feed-back-list"});
        FeedbackEntity entity = new FeedbackEntity();
        // onSuccess casts the parsed result to FeedbackEntity.
        HttpRequest request = new HttpRequest(url, pageName, params, entity, 0);
        request.build().execute(new EntityResponseHandler() {
            @Override
            public void onSuccess(IEntity entity, int responseId) {
                FeedbackEntity feedbackResult = (FeedbackEntity) entity;
                // With null data neither call to onPageLoaded runs, so paging does not
                // advance for that response.
                if (feedbackResult != null) {
                    if (feedbackResult.getData() != null) {
                        // A non-zero errno skips the items but still reports the meta below, so
                        // paging state is updated even when the server returns an error.
                        if (feedbackResult.getErrno() == 0) {
                            onPageLoaded(feedbackResult.getData().getItems());
                        } else {
                            saveStringPref(feedbackResult.getErrmsg(),
                                           getString(R.string.request_error));
                        }
                        onPageLoaded(feedbackResult.getData().get_meta());
                    }
                }
                // This runs after every successful response, including an error errno or null
                // data, so the first-page empty text changes from the loading message to the plain
                // empty message.
                if (currentPage == FIRST_PAGE && emptyText != null) {
                    emptyText.setText(R.string.empty);
                }
            }

            @Override
            public void onFinish(int responseId) {
                if (currentPage == FIRST_PAGE) {
                    hideLoading();
                }
            }

            @Override
            public void onBeforeRequest(Response response, int responseId) {
                // Only the first page shows the loading view and loading text; onFinish hides the
                // view under the same first-page check.
                if (currentPage == FIRST_PAGE) {
                    showLoading();
                    if (emptyText != null) {
                        emptyText.setText(R.string.empty_load);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception e, int responseId) {
                // Failures on later pages leave the empty text unchanged.
                if (currentPage == FIRST_PAGE) {
                    NetworkUtils.showEmptyOrErrorText(emptyText);
                }
            }
        });
    }

    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, FeedbackListActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing instance back to the top and clears the
        // activities above it, instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
