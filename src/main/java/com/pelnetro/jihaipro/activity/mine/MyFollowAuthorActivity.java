/*
 * Lists the authors the current user follows, page by page from the server, and lets the user
 * unfollow one or open that author's profile. requestData loads currentPage through loadPage,
 * whose handler hands records and paging numbers to the base class. An unfollow goes through a
 * FollowManager created on first use; its onFollowChanged callback posts an event that this
 * registered activity also receives, like events from other screens. Each event is matched against
 * selectedItem, so the affected row must be stored before the event comes back. Code 4097 only
 * reloads the first page.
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
import com.pelnetro.jihaipro.activity.find.PersonalActivity;
import com.pelnetro.jihaipro.activity.login.MainRegisterActivity;
import com.pelnetro.jihaipro.adapter.FollowUserListAdapter;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.NewsColumnFollowUserEntity;
import com.pelnetro.jihaipro.model.EventBusUtil;
import com.pelnetro.jihaipro.event.EventMessage;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.basketball.adapter.FollowManager;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.ResUtils;
import com.pelnetro.jihaipro.view.LoadMoreListView;

import java.util.HashMap;

import okhttp3.Response;
import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

/**
 * 我的关注的作者界面
 */
public class MyFollowAuthorActivity extends BasePagingFragmentActivity<FollowUserListAdapter, NewsColumnFollowUserEntity.NewsColumnFollowUserItem> implements
        FollowManager.FollowListener {
    /**
     * Created on the first unfollow tap rather than in initData; null until then, which onDestroy
     * checks.
     */
    private FollowManager followPresenter;
    /**
     * The row last tapped or last changed. handleFollowResult acts only when an event's uid equals
     * this row's uid.
     */
    private NewsColumnFollowUserEntity.NewsColumnFollowUserItem selectedItem;

    @Override
    protected void initViews() {
        // Paired with unregisterIfRegistered in onDestroy.
        EventBusUtil.registerIfAbsent(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentViewWithTitle(R.layout.load_more_list_with_head,
                ResUtils.getStringRes(R.string.followed_author), null);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        listView = (LoadMoreListView) findViewById(R.id.listview);
        initEmptyView();
        adapter = new FollowUserListAdapter(null);
        listView.setAdapter(adapter);
        // Per-item callback from the adapter. A logged-in user unfollows that row's author, and
        // the position goes along with the request so onFollowChanged can find the row again. A
        // guest is sent to registration instead.
        adapter.setOnItemClickListener(new PositionClickListener.PositionClickCallback<NewsColumnFollowUserEntity.NewsColumnFollowUserItem>() {
            @Override
            public void onItemClick(View itemView, NewsColumnFollowUserEntity.NewsColumnFollowUserItem entity, int position) {
                if (UserSession.isLoggedIn()) {
                    if (followPresenter == null) {
                        followPresenter = new FollowManager(MyFollowAuthorActivity.this,
                                pageName, MyFollowAuthorActivity.this);
                    }
                    followPresenter.unfollow(entity.getUid(), position);
                } else {
                    MainRegisterActivity.start(MyFollowAuthorActivity.this);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rejects positions outside the adapter's range before getItem is called.
                if (adapter == null || position < 0 || position >= adapter.getCount()) {
                    return;
                }
                NewsColumnFollowUserEntity.NewsColumnFollowUserItem entity = adapter.getItem(position
                );
                if (entity != null) {
                    PersonalActivity.start(MyFollowAuthorActivity.this, entity.getUid());
                }
                // Stored so that a follow change made on the profile screen can be matched to this
                // row when its event arrives; a null entity clears it.
                selectedItem = entity;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lly_left) {
            finish();
        }
    }

    @Override
    protected void requestData() {
        loadPage(currentPage);
    }

    @Subscribe
    public void onEventMainThread(EventMessage event) {
        int code = event.getCode();
        switch (code) {
            case 4097:
                refreshFirstPage();
                break;
            // 4146 and 4147 are the codes onFollowChanged posts for a follow and an unfollow, with
            // the author's uid as the text; both check that uid against selectedItem.
            case 4146:
                handleFollowResult(selectedItem, event.getText(), true);
                break;
            case 4147:
                handleFollowResult(selectedItem, event.getText(), false);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching the finished activity; followPresenter
        // stays null if the user never tapped unfollow.
        EventBusUtil.unregisterIfRegistered(this);
        if (followPresenter != null) {
            followPresenter.clearListener();
        }
    }

    @Override
    public void onFollowRequestStarted() {
        showLoading();
    }

    @Override
    public void onFollowRequestFinished() {
        hideLoading();
    }

    @Override
    public void onFollowChanged(String uid, boolean followed, int position) {
        NewsColumnFollowUserEntity.NewsColumnFollowUserItem item = null;
        if (adapter != null) {
            item = adapter.getItem(position);
        }
        selectedItem = item;
        if (item == null) {
            return;
        }
        if (followed) {
            EventBusUtil.post(new EventMessage(4146, item.getUid()));
        } else {
            EventBusUtil.post(new EventMessage(4147, item.getUid()));
        }
    }

    /**
     * Ignores a null row, an empty uid or a uid that belongs to another row. A follow reloads the
     * first page, while an unfollow removes just that row from the adapter with no new request.
     * For example, with a selected row of uid "a", an event of uid "a" and follow false removes
     * the row, and an event of uid "b" does nothing.
     */
    private void handleFollowResult(NewsColumnFollowUserEntity.NewsColumnFollowUserItem selectedItem, String uid, boolean follow) {
        if (selectedItem == null) {
            return;
        }
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        if (TextUtils.equals(selectedItem.getUid(), uid)) {
            if (follow) {
                refreshFirstPage();
            } else {
                if (adapter != null) {
                    adapter.remove(selectedItem);
                }
            }
        }
    }

    /**
     * Sends the shared public params plus "page" to the passport host's follower-author path and
     * parses the reply into a new entity.
     */
    private void loadPage(final int currentPage) {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("page", String.valueOf(currentPage));
        NewsColumnFollowUserEntity entity = new NewsColumnFollowUserEntity();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.PASSPORT_HOST, "/user/getFollowerAuthor"});
        HttpRequest request = new HttpRequest(url, pageName, params, entity, 0);
        request.build().execute(new EntityResponseHandler() {
            @Override
            public void onFinish(int id) {
                hideLoading();
            }

            @Override
            public void onBeforeRequest(Response response, int id) {
                // Only the first page shows the loading overlay and the loading empty text.
                if(isFirstPage()) {
                    MyFollowAuthorActivity.this.showLoading();
                    setEmptyTextRes(R.string.empty_load);
                }
            }

            @Override
            public void onFailure(Call call, Exception e, int id) {
                resetEmptyView();
            }

            @Override
            public void onSuccess(IEntity response, int id) {
                NewsColumnFollowUserEntity entity = (NewsColumnFollowUserEntity) response;
                if (entity != null) {
                    // Records are used only when errno is 0. They go to onPageLoaded, and the
                    // server's current page and page count drive updatePagingState.
                    if (entity.getErrno() == 0) {
                        NewsColumnFollowUserEntity.NewsColumnFollowUserData data = entity.getData();
                        if (data != null) {
                            onPageLoaded(data.getRecord());
                            updatePagingState(data.getCurrentPage(), data.getPageCount());
                        }
                    } else {
                        saveStringPref(entity.getErrmsg(), getString(R.string.request_error));
                    }
                }
                // After any successful response on the first page, the empty text changes from
                // loading to the empty message, so a first page with no records shows it.
                if(isFirstPage()) {
                    setEmptyTextRes(R.string.empty);
                }
            }
        });
    }

    /**
     * Does nothing for a null activity; SINGLE_TOP reuses an instance already on top.
     */
    public static void launch(Activity activity) {
        if(activity == null){
            return;
        }
        Intent intent = new Intent(activity, MyFollowAuthorActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
