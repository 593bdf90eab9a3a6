/*
 * Lists the fans of either a user or a team, using the id and type extras that startWithType puts
 * in the launching intent. requestData picks the team or the user endpoint, and each page of the
 * response goes to the paging base class through onPageLoaded and updatePagingState. Tapping a row
 * opens that fan's profile. A logged-in viewer can use a row's follow control, which follows or
 * unfollows through a FollowManager created on first use; its callbacks update that row's follow
 * flag and count. Event-bus messages reload the list or adjust the last opened fan, with
 * registration in initData and unregistration in onDestroy.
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
import com.pelnetro.jihaipro.activity.BasePagingFragmentActivity;
import com.pelnetro.jihaipro.activity.find.PersonalActivity;
import com.pelnetro.jihaipro.activity.login.MainRegisterActivity;
import com.pelnetro.jihaipro.adapter.FansListAdapter;
import com.pelnetro.jihaipro.basketball.adapter.FollowManager;
import com.pelnetro.jihaipro.model.EventBusUtil;
import com.pelnetro.jihaipro.model.Message2;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.FansListEntity;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.pelnetro.jihaipro.view.LoadMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;

/**
 * 我的粉丝或别人的粉丝
 *
 */
public class MyFansPagingActivity extends BasePagingFragmentActivity<FansListAdapter, FansListEntity.FansItemEntity>
        implements FollowManager.FollowListener {
    /**
     * Type values passed through the intent; any value other than TYPE_TEAM loads user fans.
     */
    public static final int TYPE_CURRENT_USER = 0;  // 用户
    public static final int TYPE_TEAM = 1;  // 球队
    /**
     * Intent extra keys shared by startWithType and initViews.
     */
    private static final String PARAM_ID = "params_id";
    private static final String PARAM_TYPE = "params_type";
    // 关注管理类
    private FollowManager followPresenter;
    // 用户或球队ID
    private String paramId;
    // 进入的类型，是否是球队
    private int paramType;

    /**
     * The fan last opened by a row click; follow and unfollow messages from other screens are
     * applied to this entry.
     */
    private FansListEntity.FansItemEntity selectedFan;

    @Override
    protected void initViews() {
        paramId = getIntent().getStringExtra(PARAM_ID);
        // A missing type falls back to TYPE_CURRENT_USER; paramId may be null when no id was
        // passed.
        paramType = getIntent().getIntExtra(PARAM_TYPE, TYPE_CURRENT_USER);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBusUtil.registerIfAbsent(this);
        // The "my fans" title is used only when the type is user and the id equals the logged-in
        // uid; every other case gets the fixed third-person title.
        setContentViewWithArgs(R.layout.load_more_list_with_head,
                paramType == TYPE_CURRENT_USER && !TextUtils.isEmpty(paramId)
                        && paramId.equals(UserSession.getUid()) ? AppUtils.getStringRes(R.string.my_fans) : "Ta的粉丝", null);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        listView = (LoadMoreListView) findViewById(R.id.listview);
        initEmptyView();
        adapter = new FansListAdapter(null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to getCount is the row after the last item, so it opens
                // nothing.
                if (position != adapter.getCount()) {
                    selectedFan = adapter.getItem(position);
                    PersonalActivity.start(MyFansPagingActivity.this, selectedFan.getUid());
                }
            }
        });
        // This callback serves the follow control inside a row and is separate from the row click
        // above.
        adapter.setOnItemClickListener(new PositionClickListener.PositionClickCallback<FansListEntity.FansItemEntity>() {
            @Override
            public void onItemClick(View view, FansListEntity.FansItemEntity item, int position) {
                if (UserSession.isLoggedIn()) {  // 已登录才能关注
                    // Created on first use with this activity as its listener, so results come
                    // back through onFollowChanged; onDestroy clears that listener.
                    if (followPresenter == null) {
                        followPresenter = new FollowManager(MyFansPagingActivity.this, pageName, MyFansPagingActivity.this);
                    }
                    // "1" marks a fan already followed, so the control toggles; the position is
                    // passed on so onFollowChanged can update the same row.
                    if ("1".equals(item.getIsFollowed())) {
                        followPresenter.unfollow(item.getUid(), position);
                    } else {
                        followPresenter.follow(item.getUid(), position);
                    }
                } else {    // 未登录跳转到未登录注册页面
                    MainRegisterActivity.start(MyFansPagingActivity.this);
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
    protected void loadData() {
        // Loading always restarts from page one.
        refreshFirstPage();
    }

    @Override
    protected void requestData() {
        // Team fans need both the team id and the viewer's uid; all other types load by user id
        // alone.
        if (paramType == TYPE_TEAM) {
            loadTeamFans(currentPage, paramId, UserSession.getUid());
        } else {
            loadUserFans(currentPage, paramId);
        }
    }

    @Subscribe
    public void onEventMainThread(Message2 message) {
        switch (message.getCode()) {
            case 4097:    // 刷新列表
                refreshFirstPage();
                break;
            case 4146:    // 关注用户
                // Acts only when the message uid matches selectedFan; having no braces, the inner
                // if is the body of this one.
                if (selectedFan != null && !TextUtils.isEmpty(message.getText()))
                if (message.getText().equals(selectedFan.getUid())) {
                    // A follow made elsewhere adds one to the count, e.g. 10 becomes 11, and marks
                    // the fan as followed.
                    selectedFan.setFollowNum(selectedFan.getFollowNum() + 1);
                    selectedFan.setIsFollowed("1");
                    adapter.notifyDataSetChanged();
                }
                break;
            case 4147:    // 取消关注用户
                if (selectedFan != null && !TextUtils.isEmpty(message.getText()))
                if (message.getText().equals(selectedFan.getUid())) {
                    // An unfollow takes one off the count and clears the followed mark.
                    selectedFan.setFollowNum(selectedFan.getFollowNum() - 1);
                    selectedFan.setIsFollowed("0");
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregisterIfRegistered(this);
        if (followPresenter != null) {
            // Detaches this activity from the FollowManager that was given it as listener.
            followPresenter.clearListener();
        }
    }

    @Override
    public void onFollowRequestStarted() {
        // Follow requests reuse the page's loading indicator, and onFollowRequestFinished hides
        // it.
        showLoading();
    }

    @Override
    public void onFollowRequestFinished() {
        hideLoading();
    }

    @Override
    public void onFollowChanged(String uid, boolean isFollow, int position) {
        if (adapter == null) {
            return;
        }
        // The row is looked up again by the position given to follow or unfollow; a missing row is
        // ignored.
        FansListEntity.FansItemEntity itemEntity = adapter.getItem(position);
        if (itemEntity == null) {
            return;
        }
        // Following sets "1" and adds one to the count, e.g. 10 becomes 11; unfollowing sets "0"
        // and subtracts one.
        if (isFollow) {
            itemEntity.setIsFollowed("1");
            itemEntity.setFollowNum(itemEntity.getFollowNum() + 1);
        } else {
            itemEntity.setIsFollowed("0");
            itemEntity.setFollowNum(itemEntity.getFollowNum() - 1);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 加载用户的粉丝
     *
     * @param page 分页
     * @param uid 用户id
     */
    private void loadUserFans(int page, String uid) {
        FansListEntity entity = new FansListEntity();
        // The paging parameters come from FansListEntity for the given page, and the user id is
        // added to them.
        HashMap<String, String> params = FansListEntity.getParamMap(page);
        params.put("uid", uid);
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.PASSPORT_HOST, "/user/follower"});
        new HttpRequest(url, pageName, params, entity, 0).build()
                .enqueue(new EntityResponseHandler() {
                    @Override
                    public void onBeforeRequest(Response request, int requestId) {
                        // Only the first page shows the loading indicator and the loading text;
                        // later pages skip both.
                        if (isFirstPage()) {
                            showLoading();
                            setEmptyTextRes(R.string.empty_load);
                        }
                    }

                    @Override
                    public void onSuccess(IEntity response, int requestId) {
                        FansListEntity entity = (FansListEntity) response;
                        if (entity != null) {
                            if (entity.getErrno() == 0) {
                                FansListEntity.FansList fansList = entity.getData();
                                if (fansList != null) {
                                    onPageLoaded(fansList.getItems());
                                    updatePagingState(fansList.getCurrentPage(), fansList.getPageCount());
                                }
                            } else {
                                saveStringPref(entity.getErrmsg(), getString(R.string.request_error));
                            }
                        }
                        // The empty text is only reset while on the first page, so later pages
                        // leave the current text alone.
                        if (isFirstPage()) {
                            setEmptyTextRes(R.string.empty);
                        }
                    }

                    @Override
                    public void onFailure(okhttp3.Call call, Exception exception, int requestId) {
                        // A failure on the first page shows the request-error text in the empty
                        // view.
                        if (isFirstPage()) {
                            setEmptyTextRes(R.string.request_error);
                        }
                    }

                    @Override
                    public void onFinish(int requestId) {
                        if (isFirstPage()) {
                            hideLoading();
                        }
                    }

                });
    }

    /**
     * 加载球队的粉丝
     *
     * @param page 分页
     * @param id 球队id
     * @param uid 当前用户id
     */
    private void loadTeamFans(int page, String id, String uid) {
        FansListEntity entity = new FansListEntity();
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("team_id", id);
        params.put("uid", uid);
        // The team endpoint on the DC host names its page parameter cur_page.
        params.put("cur_page", page + "");
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/team/getFansList"});
        new HttpRequest(url, pageName, params, entity, 0).build()
                .enqueue(new EntityResponseHandler() {
                    @Override
                    public void onBeforeRequest(Response request, int requestId) {
                        if (isFirstPage()) {
                            showLoading();
                            setEmptyTextRes(R.string.empty_load);
                        }
                    }

                    @Override
                    public void onSuccess(IEntity response, int requestId) {
                        FansListEntity entity = (FansListEntity) response;
                        // A nonzero errno or a null entity adds no rows and shows no message.
                        if (entity != null && entity.getErrno() == 0) {
                            FansListEntity.FansList entityList = entity.getData();
                            if (entityList != null) {
                                onPageLoaded(entityList.getItems());
                                updatePagingState(entityList.getCurrentPage(), entityList.getPageCount());
                            }
                        }
                        if (isFirstPage()) {
                            setEmptyTextRes(R.string.empty);
                        }
                    }

                    @Override
                    public void onFailure(okhttp3.Call call, Exception exception, int requestId) {
                        if (isFirstPage()) {
                            // NetworkUtils chooses which text the empty view shows after the
                            // failure.
                            NetworkUtils.showEmptyOrErrorText(emptyText);
                        }
                    }

                    @Override
                    public void onFinish(int requestId) {
                        if (isFirstPage()) {
                            hideLoading();
                        }
                    }

                });
    }

    /**
     * Shortcut that opens the fan list of a user.
     */
    public static void startWithId(Activity activity, String uid) {
        startWithType(activity, uid, TYPE_CURRENT_USER);
    }

    public static void startWithType(Activity activity, String id, int type) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MyFansPagingActivity.class);
        intent.putExtra(PARAM_ID, id);
        intent.putExtra(PARAM_TYPE, type);
        // SINGLE_TOP reuses an instance that is already on top instead of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        // The analytics event is logged only for user fan lists.
        if (type == TYPE_CURRENT_USER) {
            MobclickAgent.onEvent(activity, "usr_fans_current_from_current");
        }
    }

}
