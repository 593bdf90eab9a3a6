/*
 * Shows a paged list of chat-room users and lets the viewer open a profile or follow and unfollow
 * a user from a row. A boolean launch extra picks between two endpoints and two titles. initViews
 * reads that extra before initData builds the title, adapter and listeners. The paging base class
 * then drives requestData, which loads the current page and feeds the records back through
 * onPageLoaded and updatePagingState. Follow requests go through a FollowManager created on first
 * use, which reports back through the FollowListener callbacks; EventBus messages can reload the
 * list or change the follow flag of the last clicked user. A header button shows contribution
 * rules, fetched on first use and kept once a valid reply arrives.
 */
package com.pelnetro.jihaipro.activity.chatroom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BasePagingFragmentActivity;
import com.pelnetro.jihaipro.activity.find.PersonalActivity;
import com.pelnetro.jihaipro.activity.login.MainRegisterActivity;
import com.pelnetro.jihaipro.adapter.ChatUserAdapter;
import com.pelnetro.jihaipro.basketball.adapter.FollowManager;
import com.pelnetro.jihaipro.event.EventMessage;
import com.pelnetro.jihaipro.model.EventBusUtil;
import com.pelnetro.jihaipro.dialog.CommonDialog;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.chatroom.ChatContributionDescEntity;
import com.pelnetro.jihaipro.entity.json.BasePagingEngity;
import com.pelnetro.jihaipro.entity.json.ChatUserListEntity;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.view.LoadMoreListView;

import java.util.HashMap;

import okhttp3.Response;
import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

/**
 * 聊天室说话用户列表和大神列表
 */
public class ChatUserListPagingActivity extends BasePagingFragmentActivity<ChatUserAdapter, ChatUserListEntity.ChatUser>
        implements FollowManager.FollowListener {

    /**
     * Intent key for the mode flag; true selects the author-list endpoint and the big-star title,
     * false (also the default when the extra is absent) selects the plain user list.
     */
    private static final String EXTRA_JIHAI_HAO = "is_jihai_hao";
    private boolean isJihaiHao;

    /**
     * Created on the first follow click by a logged-in user and reused afterwards; onDestroy
     * clears its listener.
     */
    private FollowManager followPresenter;

    /**当前点击的用户*/
    private ChatUserListEntity.ChatUser selectedUser;
    private CommonDialog contributionDialog;
    /**
     * Set only by showContributionDesc after it accepts data with a non-empty title and
     * description; while it stays null, each header click fetches the rules again.
     */
    private ChatContributionDescEntity.ChatContributionDescData contributionDesc;

    /**
     * A null context is ignored. SINGLE_TOP reuses an instance already on top of the task instead
     * of stacking a second one.
     */
    public static void launch(Activity context, boolean isJihaiHao) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ChatUserListPagingActivity.class);
        intent.putExtra(EXTRA_JIHAI_HAO, isJihaiHao);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        // Read here because initData needs the flag for the title, the adapter and later for the
        // request path.
        isJihaiHao = intent.getBooleanExtra(EXTRA_JIHAI_HAO, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Paired with unregisterIfRegistered in onDestroy.
        EventBusUtil.registerIfAbsent(this);
        setContentViewWithTitle(R.layout.load_more_list_with_head,
                AppUtils.getStringRes(isJihaiHao ? R.string.chat_title_big_star : R.string.chat_title_user_list),
                AppUtils.getStringRes(R.string.explain));

        this.refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        this.listView = (LoadMoreListView) findViewById(R.id.listview);
        initEmptyView();

        // The adapter starts empty; rows are added through onPageLoaded as pages arrive.
        this.adapter = new ChatUserAdapter(null, isJihaiHao);
        this.listView.setAdapter(adapter);

        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChatUserListEntity.ChatUser user = adapter.getItem(position);
                if(user != null) {
                    PersonalActivity.start(ChatUserListPagingActivity.this, user.getUid());
                }
            }
        });

        /**关注或取消关注用户*/
        this.adapter.setOnItemClickListener(new PositionClickListener.PositionClickCallback<ChatUserListEntity.ChatUser>() {

            @Override
            public void onItemClick(View view, ChatUserListEntity.ChatUser item, int position) {
                selectedUser = item;
                // A logged-out viewer is sent to registration and no follow request is made.
                if (UserSession.isLoggedIn()) {
                    if (followPresenter == null) {
                        followPresenter = new FollowManager(ChatUserListPagingActivity.this,
                                pageName, ChatUserListPagingActivity.this);
                    }
                    // is_follow 1 means the user is followed now, so the click unfollows; any
                    // other value follows. The position is passed so onFollowChanged can find the
                    // row again.
                    if (item.getIs_follow() == 1) {
                        followPresenter.unfollow(item.getUid(), position);
                    }
                    else {
                        followPresenter.follow(item.getUid(), position);
                    }
                } else {
                    MainRegisterActivity.start(ChatUserListPagingActivity.this);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.lly_left:
                finish();
                break;

            // The first click fetches the rules from the server; later clicks show the cached copy
            // without a request.
            case R.id.fly_right:
                if (contributionDesc == null) {
                    this.loadContributionDesc();
                } else {
                    this.showContributionDesc(this.contributionDesc);
                }
                break;
        }
    }

    @Override
    protected void requestData() {
        // currentPage is kept by the paging base class, so this serves both refreshes and
        // load-more.
        loadUserList(currentPage);
    }

    @Subscribe
    public void onEventMainThread(EventMessage message) {
        int code = message.getCode();
        switch (code) {
            // Code 4097 reloads the list from the first page.
            case 4097:
                this.refreshFirstPage();
                break;

            case 4146:
                // Only the remembered selectedUser object is updated when the message text equals
                // its uid; other rows are left as they are.
                if (selectedUser != null && !TextUtils.isEmpty(message.getText()) &&
                        message.getText().equals(selectedUser.getUid())) {
                    selectedUser.setIs_follow(1);
                    adapter.notifyDataSetChanged();
                }
                break;

            case 4147:
                if (selectedUser != null && !TextUtils.isEmpty(message.getText()) &&
                        message.getText().equals(selectedUser.getUid())) {
                    selectedUser.setIs_follow(0);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and clearing the follow listener stops callbacks from reaching the
        // destroyed activity.
        EventBusUtil.unregisterIfRegistered(this);
        if (this.followPresenter != null) {
            followPresenter.clearListener();
        }
    }

    @Override
    public void onFollowRequestStarted() {
        this.showLoading();
    }

    @Override
    public void onFollowRequestFinished() {
        this.hideLoading();
    }

    @Override
    public void onFollowChanged(String uid, boolean isFollow, int position) {
        if (adapter == null) {
            return;
        }
        // The row is found by the position captured at click time, not by uid, so whichever item
        // now sits at that position gets the flag.
        ChatUserListEntity.ChatUser user = adapter.getItem(position);
        if (user == null) {
            return;
        }
        user.setIs_follow(isFollow ? 1 : 0);
        adapter.notifyDataSetChanged();
    }

    /**
     * 显示数量贡献规则
     */
    private void showContributionDesc(ChatContributionDescEntity.ChatContributionDescData data) {
        if (data == null) {
            return;
        }
        String title = data.getTitle();
        String desc = data.getDesc();
        // Data with an empty title or description is dropped and not cached, so the next header
        // click fetches again.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(desc)) {
            return;
        }
        this.contributionDesc = data;
        if(contributionDialog == null) {
            contributionDialog = CommonDialog.create(this);
        }

        // A call while the dialog is already on screen does nothing and does not reset its text.
        if(contributionDialog.isShowing()) {
            return;
        }
        contributionDialog.setTitle(title);
        contributionDialog.setMessage(desc);
        contributionDialog.setPositiveButton(R.string.has_known_tips);
        contributionDialog.setOneButtonStyle();
        contributionDialog.show();
    }


    private void loadUserList(int page) {
        // Paging parameters come from getParamMap; only the path differs between the two modes.
        HashMap<String, String> map = BasePagingEngity.getParamMap(page);
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.COMMENT_HOST,
                isJihaiHao ? "/chat/getAuthorList" : "/chat/getUserList"});

        HttpRequest request = new HttpRequest(url, pageName, map, new ChatUserListEntity(), 0);
        request.build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(Response response, int requestId) {
                //全局加载框提示语使用默认提示语
                if (isFirstPage()) {
                    showLoading();
                    setEmptyTextRes(R.string.empty_load);
                }
            }

            @Override
            public void onSuccess(IEntity response, int requestId) {
                ChatUserListEntity userListEntity = (ChatUserListEntity) response;
                if (userListEntity != null) {
                    // errno 0 means success: the records are appended first, then the paging state
                    // is updated from cur_page and page_count.
                    if (userListEntity.getErrno() == 0) {
                        ChatUserListEntity.ChatUserList userList = userListEntity.getData();
                        if (userList != null) {
                            onPageLoaded(userList.getRecord());
                            updatePagingState(userList.getCur_page(), userList.getPage_count());
                        }
                    } else {
                        saveStringPref(userListEntity.getErrmsg(), getString(R.string.request_error));
                    }
                }
                // Once the first page has answered, the empty view switches from the loading text
                // to the plain empty text.
                if (isFirstPage()) {
                    //加载完成后，修改提示语
                    setEmptyTextRes(R.string.empty);
                }
            }

            @Override
            public void onFinish(int requestId) {
                //请求结束后切换消失
                if (isFirstPage()) {
                    hideLoading();
                }
            }

            @Override
            public void onFailure(Call call, Exception e, int requestId) {
                //第一页时出错后，显示默认视图
                if (isFirstPage()) {
                    resetEmptyView();
                }
            }
        });
    }

    /**
     * 加载数量贡献规则
     */
    private void loadContributionDesc() {
        // Only the shared public parameters are sent, with no paging fields.
        HashMap<String, String> map = BaseEntity.createPublicParams();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.COMMENT_HOST, "/chat/getContributionDesc"});
        HttpRequest request = new HttpRequest(url, pageName, map, new ChatContributionDescEntity(), 0);
        request.build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(Response response, int requestId) {
                showLoading();
            }

            @Override
            public void onSuccess(IEntity response, int requestId) {
                ChatContributionDescEntity entity = (ChatContributionDescEntity) response;
                // A non-zero errno or a null entity leaves contributionDesc unset, so the rules
                // are requested again on the next click.
                if (entity != null && entity.getErrno() == 0) {
                    showContributionDesc(entity.getData());
                }
            }

            @Override
            public void onFinish(int requestId) {
                hideLoading();
            }

            @Override
            public void onFailure(Call call, Exception e, int requestId) {

            }
        });
    }
}
