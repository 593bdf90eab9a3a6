/*
 * Shows the users someone follows and lets each row be followed or unfollowed. loadFollowList
 * pages through the passport followed-user endpoint into the shared adapter. Follow-button taps go
 * straight to a lazily created FollowManager, which reports back through the FollowListener
 * callbacks: start and finish drive the loading indicator, and onFollowChanged updates the row at
 * the given position. Event bus messages for the last selected user also keep that row in sync.
 */
package com.pelnetro.jihaipro.follow;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.find.PersonalActivity;
import com.pelnetro.jihaipro.adapter.FollowUserAdapter;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.MyFollowListEntity;
import com.pelnetro.jihaipro.model.Message2;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.basketball.adapter.FollowManager;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.utils.NetworkUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;

/**
 * 关注的用户。
 *
 */
public class FollowUserFragment extends BaseFollowListFragment<FollowUserAdapter, MyFollowListEntity.FollowUserItem> implements FollowManager.FollowListener {

    /**
     * 关注操作实体
     */
    private MyFollowListEntity.FollowUserItem selectedItem;

    /**
     * 关注管理实体
     */
    private FollowManager followPresenter;

    /**
     * Empty Bundle; the listed user's id comes from setUid.
     */
    public static FollowUserFragment newInstance() {
        FollowUserFragment fragment = new FollowUserFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected FollowUserAdapter createAdapter() {
        return newFollowUserAdapter();
    }

    @Override
    protected void setupViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.setupViews(inflater,container,savedInstanceState);
        // Unlike the team list, no confirmation dialog is shown: IsFollowed "1" unfollows at once
        // and any other value follows.
        adapter.setOnItemClickListener(new PositionClickListener.PositionClickCallback<MyFollowListEntity.FollowUserItem>() {

            @Override
            public void onItemClick(View v, MyFollowListEntity.FollowUserItem itemData, int position) {
                if (adapter == null || position >= adapter.getCount()) {
                    return;
                }
                MyFollowListEntity.FollowUserItem item = adapter.getItem(position);
                // Created on the first tap with this fragment as listener, then reused for later
                // taps.
                if (followPresenter == null) {
                    followPresenter = new FollowManager(getActivity(), pageName, FollowUserFragment.this);
                }
                if ("1".equals(item.getIsFollowed())) {
                    followPresenter.unfollow(item.getUid(), position);
                } else {
                    followPresenter.follow(item.getUid(), position);
                }
                // Set after the request is issued, and also by row taps, so a 4146 or 4147 event
                // for the same uid can update this row.
                selectedItem = item;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Removes the divider header from the ListView position, e.g. the first user row 1
                // becomes index 0.
                position -= listView.getHeaderViewsCount();
                if (adapter == null || position >= adapter.getCount()) {
                    return;
                }
                selectedItem = adapter.getItem(position);
                PersonalActivity.start(getActivity(), selectedItem.getUid());
            }
        });
    }

    @Override
    protected void loadPage(int page, String uid) {
        loadFollowList(page,uid);
    }

    /**
     * 事件接收函数
     */
    @Subscribe
    public void onEventMainThread(Message2 msg) {
        // 4146 marks the selected user as followed and 4147 as not followed, only when the message
        // text equals that user's uid; 4097 calls refreshFirstPage.
        switch (msg.getCode()) {
            case 4097:
                refreshFirstPage();
                break;
            case 4146:
                if (selectedItem != null && !TextUtils.isEmpty(msg.getText()) && msg.getText().equals(selectedItem.getUid())) {
                    updateFollowState(selectedItem, true);
                }
                break;
            case 4147:
                if (selectedItem != null && !TextUtils.isEmpty(msg.getText()) && msg.getText().equals(selectedItem.getUid())) {
                    updateFollowState(selectedItem, false);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (followPresenter != null) {
            // Runs after super.onDestroy, which has already unregistered the fragment from the
            // event bus.
            followPresenter.clearListener();
        }
    }

    /**
     * 新建关注Adapter对象 通过不同的adapter定制不同的item.
     * @return 返回列表Adapter.
     */
    protected FollowUserAdapter newFollowUserAdapter() {
        return new FollowUserAdapter(null);
    }

    @Override
    public void onFollowRequestStarted() {
        showLoading();
    }

    @Override
    public void onFollowRequestFinished() {
        hideLoading();
    }

    /**
     * Looks the item up by the position sent with the request, not by uid; a null item is ignored.
     * The adapter field is read once into a local.
     */
    @Override
    public void onFollowChanged(String uid, boolean follow, int position) {
        FollowUserAdapter adapter = this.adapter;
        if (adapter == null) {
            return;
        }
        MyFollowListEntity.FollowUserItem userItem = adapter.getItem(position);
        if (userItem != null) {
            updateFollowState(userItem, follow);
        }

    }

    /**
     * 更新关注状态
     * @param userItem 关注对象
     * @param follow 是否关注
     */
    private void updateFollowState(MyFollowListEntity.FollowUserItem userItem,boolean follow){
        if(userItem == null || adapter == null){
            return;
        }
        // Same rules as the team list: on the logged-in user's own list a follow reloads page one
        // and an unfollow removes the row; elsewhere FollowNum moves by one, e.g. 5 becomes 4
        // after an unfollow, and IsFollowed becomes "0".
        if (follow) {
            /** 如果是自己的列表 则要重新请求第一页,而不是手动更改数量 */
            if (!TextUtils.isEmpty(uid) && uid.equals(UserSession.getUid())) {
                refreshFirstPage();
            } else {
                userItem.setFollowNum(userItem.getFollowNum() + 1);
                userItem.setIsFollowed("1");
            }

        } else {
            if (!TextUtils.isEmpty(uid) && uid.equals(UserSession.getUid())) {
                adapter.remove(userItem);
            } else {
                userItem.setFollowNum(userItem.getFollowNum() - 1);
                userItem.setIsFollowed("0");
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The loading indicator and empty-view text are touched only when isFirstPage() is true;
     * failures on later pages show nothing.
     */
    private void loadFollowList(final int page,String uid) {
        MyFollowListEntity myFollowListEntity = new MyFollowListEntity();
        HashMap<String, String> params = MyFollowListEntity.getParamMap(page);
        params.put("uid", uid);
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.PASSPORT_HOST, "/user/followed"});
        HttpRequest request = new HttpRequest(url, pageName, params, myFollowListEntity, 0);
        request.build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(Response response, int id) {
                if (isFirstPage()) {
                    showLoading();
                    setEmptyText(R.string.empty_load);
                }
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int id) {
                if (isFirstPage()) {
                    NetworkUtils.showEmptyOrErrorText(emptyText3);
                }
            }

            @Override
            public void onSuccess(IEntity response, int id) {
                MyFollowListEntity myFollowListEntity = (MyFollowListEntity) response;
                if (myFollowListEntity != null) {
                    if (myFollowListEntity.getErrno() == 0) {
                        MyFollowListEntity.MyFollowList data = myFollowListEntity.getData();
                        // A null data block skips both updateList and updatePageState; otherwise
                        // the page state comes from the server's current page and page count
                        // rather than from the requested page.
                        if (data != null) {
                            List<MyFollowListEntity.FollowUserItem> results = data.getRecord();
                            updateList(results);
                            //更新页数状态
                            updatePageState(data.getCurrentPage(), data.getPageCount());
                        }
                    } else {
                        // A non-zero errno keeps the current list and passes the server message
                        // with the generic error text to log.
                        log(myFollowListEntity.getErrmsg(), getString(R.string.request_error));
                    }
                }
                // Runs for null responses and error codes as well, leaving the plain empty text
                // after the load.
                if (isFirstPage()) {
                    setEmptyText(R.string.empty);
                }
            }

            @Override
            public void onFinish(int id) {
                if (isFirstPage()) {
                    hideLoading();
                }
            }

        });
    }


}
