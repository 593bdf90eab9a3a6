/*
 * Shows a paged list of replies addressed to the logged-in user. initData builds the list, the
 * swipe refresh and the adapter, and the base class's requestData hook runs loadReplyList for the
 * page in currentPage. Each successful response passes its rows and its paging metadata to
 * onPageLoaded. Tapping a row opens the replied-to content according to its board and reply flag,
 * while the adapter's own click callback opens the replier's profile. Without a session the
 * register screen is started instead, and onActivityResult reloads once it returns result code
 * 501.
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
import com.pelnetro.jihaipro.activity.login.MainRegisterActivity;
import com.pelnetro.jihaipro.adapter.ReplyMeAdapter;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.ReplyMeListEntity;
import com.pelnetro.jihaipro.entity.json.ReplyMeListEntity.ReplyMeItemEntity;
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
 * 回复我
 * @see ReplyMeAdapter
 * @see ReplyMeListEntity
 */
public class ReplyMeActivity extends BasePagingFragmentActivity<ReplyMeAdapter, ReplyMeItemEntity> {

    @Override
    protected void initViews() { }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Inflates the shared list-with-header layout and sets the title from the string resource;
        // the refresh layout and the list view below are inherited fields that must be assigned
        // here before the adapter and empty view are set up.
        setContentViewWithArgs(R.layout.load_more_list_with_head, ResUtils.getStringRes(R.string.title_reply_me), null);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh goes through the base refreshFirstPage rather than calling
                // loadReplyList directly.
                refreshFirstPage();
            }
        });
        listView = (LoadMoreListView) findViewById(R.id.listview);
        // The adapter starts with no data; rows arrive only through onPageLoaded after each
        // successful page.
        adapter = new ReplyMeAdapter(this, null);
        listView.setAdapter(adapter);
        // Runs after setAdapter so the base empty view is attached to a list that already has its
        // adapter.
        initEmptyView();

        // Two click paths exist: a tap on the whole row goes to openReplyTarget, and the adapter's
        // position callback opens the profile of the reply author's uid.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openReplyTarget(adapter.getItem(position));
            }
        });
        adapter.setOnItemClickListener(new PositionClickListener.PositionClickCallback<ReplyMeItemEntity>() {
            @Override
            public void onItemClick(View view, ReplyMeItemEntity object, int position) {
                PersonalActivity.start(ReplyMeActivity.this, object.getReply_uid());
            }
        });
    }

    /**
     * Picks the screen from two values. getIsReply equal to "1" opens the comment-focused
     * variants; any other value, null included, opens the plain detail or the browser. The board
     * then chooses the target: "news" passes the topic id directly, "meinv" builds a URL with
     * getExInfoUrl, and "duanzi" builds one with getExInfoPageUrl. For example, isReply "1" with
     * board "duanzi" calls openUrlForComment with getExInfoPageUrl("duanzi", topic). Any other
     * board, or a null board, opens nothing.
     */
    private void openReplyTarget(ReplyMeItemEntity replyMeItemEntity) {
        if (replyMeItemEntity == null) {
            return;
        }
        String board = replyMeItemEntity.getBoard();
        if ("1".equals(replyMeItemEntity.getIsReply())) {
            if ("news".equals(board)) {
                NewsDetailActivity.openDetailForComment(this, replyMeItemEntity.getTopic(), "");
            } else if ("meinv".equals(board)) {
                String replyUrl = ApiUrls.getExInfoUrl(replyMeItemEntity.getBoard(), replyMeItemEntity.getTopic());
                NewsDetailActivity.openUrlForComment(this, replyUrl, "");
            } else if ("duanzi".equals(board)) {
                String replyUrl = ApiUrls.getExInfoPageUrl(replyMeItemEntity.getBoard(), replyMeItemEntity.getTopic());
                NewsDetailActivity.openUrlForComment(this, replyUrl, "");
            }
        } else {
            if ("news".equals(board)) {
                NewsDetailActivity.openDetailWithTitle(this, replyMeItemEntity.getTopic(), "");
            } else if ("meinv".equals(board)) {
                String replyUrl = ApiUrls.getExInfoUrl(replyMeItemEntity.getBoard(), replyMeItemEntity.getTopic());
                NewsDetailActivity.openWithBrowser(this, replyUrl, "");
            } else if ("duanzi".equals(replyMeItemEntity.getBoard())) {
                String replyUrl = ApiUrls.getExInfoPageUrl(replyMeItemEntity.getBoard(), replyMeItemEntity.getTopic());
                NewsDetailActivity.openWithBrowser(this, replyUrl, "");
            }
        }
    }

    /**
     * Only the title bar's left back button is handled; it closes the screen.
     */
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
        loadReplyList();
    }

    /**
     * Without a session no request is sent; the register screen starts with request code 102, and
     * onActivityResult reloads afterwards.
     */
    private void loadReplyList() {
        if (!UserSession.isLoggedIn()) {
            MainRegisterActivity.startForResult(this, 102);
            return;
        }

        // The empty entity is handed to the request so the response is parsed into this type,
        // which is why onSuccess can cast it back.
        ReplyMeListEntity requestEntity = new ReplyMeListEntity();
        // Query parameters come from currentPage, so the page the base class has set decides which
        // slice is fetched.
        HashMap<String, String> map = ReplyMeListEntity.getParamMap(currentPage);
        String url = ApiUrls.joinStrings(ApiUrls.NEWS_HOST, "/common/home/get-reply-list");
        new HttpRequest(url, pageName, map, requestEntity, 0).build()
                .execute(new EntityResponseHandler() {
                    @Override
                    public void onBeforeRequest(Response response, int requestCode) {
                        // Only the first page shows the full-screen loader and the loading text in
                        // the empty view; later pages load without them.
                        if (currentPage == FIRST_PAGE) {
                            showLoading();
                            setEmptyTextRes(R.string.empty_load);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e, int requestCode) {
                        // A failed later page changes nothing on screen here; only a first-page
                        // failure replaces the empty view text.
                        if (currentPage == FIRST_PAGE) {
                            NetworkUtils.showEmptyOrErrorText(emptyText);
                        }
                    }

                    @Override
                    public void onSuccess(IEntity entity, int requestCode) {
                        ReplyMeListEntity replyMeListEntity = (ReplyMeListEntity) entity;
                        // A null entity or null data skips both onPageLoaded calls, so no rows and
                        // no paging metadata are applied for that response.
                        if (replyMeListEntity != null && replyMeListEntity.getData() != null) {
                            if (replyMeListEntity.getErrno() == 0) {
                                // Rows are added only when errno is 0; a non-zero errno shows the
                                // server message, or the generic request error when that message
                                // is empty.
                                onPageLoaded(replyMeListEntity.getData().getItems());
                            } else {
                                String errorMsg = replyMeListEntity.getErrmsg();
                                ResUtils.showToast(TextUtils.isEmpty(errorMsg) ? getString(R.string.request_error) : errorMsg);
                            }
                            // The metadata overload runs whether errno is 0 or not, so the paging
                            // state is updated even when no rows were added.
                            onPageLoaded(replyMeListEntity.getData().get_meta());
                        }

                        // After any first-page response the empty text switches from loading to
                        // empty, so an empty result no longer reads as still loading.
                        if (currentPage == FIRST_PAGE) {
                            setEmptyTextRes(R.string.empty);
                        }
                    }

                    @Override
                    public void onFinish(int requestCode) {
                        // Pairs with onBeforeRequest: the loader is shown and hidden only for the
                        // first page, and it is hidden here whether the request succeeded or
                        // failed.
                        if (currentPage == FIRST_PAGE) {
                            hideLoading();
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads on result code 501 whatever the request code was, then always passes the result
        // on to the base class.
        if (resultCode == 501) {
            loadReplyList();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A null activity is ignored. SINGLE_TOP reuses the screen if it is already on top, and the
     * analytics event is logged after the start call.
     */
    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, ReplyMeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        MobclickAgent.onEvent(activity, "usr_reply_me_current");
    }
}
