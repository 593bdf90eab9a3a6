/*
 * Shows a paged list of users loaded from a URL that setUrl builds on the news host, with a follow
 * toggle on each row. setUrl must be called before loading, because loadPage sends nothing while
 * the URL is empty. Tapping the follow control calls FollowManager when the user is logged in, and
 * otherwise opens registration with request code 108. A result of 501 on that request reloads the
 * first page. When the follow state changes, onFollowChanged updates the remembered item's follow
 * flag and follower count in place.
 */
package com.pelnetro.jihaipro.star;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.find.PersonalActivity;
import com.pelnetro.jihaipro.activity.login.MainRegisterActivity;
import com.pelnetro.jihaipro.adapter.BigStarAdapter2;
import com.pelnetro.jihaipro.base.BaseListFragment2;
import com.pelnetro.jihaipro.basketball.adapter.FollowManager;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.BigStarItem;
import com.pelnetro.jihaipro.entity.json.BigStarListEntity;
import com.pelnetro.jihaipro.listener.PositionClickListener.PositionClickCallback;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.ResUtils;
import com.pelnetro.jihaipro.view.LoadMoreListView;

import java.util.HashMap;

import okhttp3.Response;
import okhttp3.Call;

public class BigStarListFragment extends BaseListFragment2<BigStarAdapter2, BigStarItem> implements FollowManager.FollowListener {
    private String requestUrl;
    /**
     * Created on the first follow tap and reused after that; onDestroy detaches this fragment from
     * it.
     */
    private FollowManager followHelper;
    /**
     * The item last tapped for follow or unfollow; onFollowChanged updates this object rather than
     * looking up the row by position.
     */
    private BigStarItem pendingItem;

    @Override
    protected void init() {

    }

    public void setUrl(String path) {
        requestUrl = ApiUrls.joinStrings(new String[]{ApiUrls.NEWS_HOST, path});
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflateView(R.layout.load_more_list, inflater, container, null,
				null, null);
		refreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.refresh);

		listView = (LoadMoreListView) view.findViewById(R.id.listview);

		View headerView = ResUtils.inflateViewWithParent(R.layout.view_personal_dynamic_header,null);
		// The header is added as not selectable, and it shifts every list position by one.
		listView.addHeaderView(headerView,null,false);

		bindEmptyView(view);
		adapter = new BigStarAdapter2(null);
		adapter.setOnItemClickListener(new PositionClickCallback<BigStarItem>() {
			@Override
			public void onItemClick(View view, BigStarItem itemData, int position) {
				if(UserSession.isLoggedIn()) {
                    if(followHelper == null) {
                        followHelper = new FollowManager(getActivity(), pageName, BigStarListFragment.this);
                    }
                    // A flag of 1 means the item is already followed, so the tap unfollows; any
                    // other value follows.
                    if(itemData.getIsFollowed() == 1){
						followHelper.unfollow(itemData.getUserid(), position);
					}else{
						followHelper.follow(itemData.getUserid(), position);
					}
					pendingItem = itemData;
				} else {
					MainRegisterActivity.startForResultFromFragment(BigStarListFragment.this, 108);
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Subtracting the header count maps list position 1 to adapter item 0.
				BigStarItem itemData = adapter.getItem(position-listView.getHeaderViewsCount());
				if(itemData!=null){
					PersonalActivity.start(getActivity(), itemData.getUserid());
				}
			}
		});
		listView.setAdapter(adapter);
		return view;
    }

    @Override
    protected void requestData() {
        loadPage(currentPage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 108){
            if(resultCode == 501){
                refreshFirstPage();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(followHelper != null) {
            followHelper.clearListener();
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
    public void onFollowChanged(String tid, boolean isFollow, int position) {
        if(pendingItem == null)
            return;
        if(adapter == null)
            return;

		if(isFollow){
			pendingItem.setIsFollowed(1);
			// Example: a follower count of 10 becomes 11 on follow and 9 on unfollow.
			pendingItem.setFollownum(pendingItem.getFollownum()+1);
		}else{
			pendingItem.setIsFollowed(0);
			pendingItem.setFollownum(pendingItem.getFollownum()-1);
		}
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

    }

    private void loadPage(int page) {

        // Without a URL from setUrl, loading stops here and no request is sent.
        if(TextUtils.isEmpty(requestUrl))
            return;
        final BigStarListEntity responseEntity = new BigStarListEntity();
        HashMap<String, String> paramMap = BigStarListEntity.getParamMap(page);

        final HttpRequest httpRequest = new HttpRequest(requestUrl, pageName, paramMap, responseEntity, 0);
        httpRequest.build().execute(new EntityResponseHandler() {

            @Override
            public void onBeforeRequest(Response call, int id) {
                // The spinner and loading text appear only for the first page, so loading further
                // pages does not blank the list.
                if (isFirstPage()) {
                    showLoading();
                    setEmptyText(R.string.empty_load);
                }
            }

            @Override
            public void onFailure(Call call, Exception e, int id) {
                clearEmptyText();
            }

            @Override
            public void onSuccess(IEntity response, int id) {
                BigStarListEntity entity = (BigStarListEntity) response;
                if (entity != null) {
                    if (entity.getErrno() == 0) {
                        BigStarListEntity.BigStarList dynamicList = entity.getData();
                        if (dynamicList != null) {
                            // updateList and updatePaging receive the items and paging metadata
                            // together, but only when errno is 0 and data is present.
                            updateList(dynamicList.getItems());
                            updatePaging(dynamicList.get_meta());
                        }
                    } else {
                        // A non-zero errno logs the server message with the request-error string,
                        // and the current list is kept.
                        logInt(entity.getErrmsg(), R.string.request_error);
                    }

                }
                if (isFirstPage()) {
                    setEmptyText(R.string.empty);
                }
            }

            @Override
            public void onFinish(int id) {
                if(isFirstPage()) {
                    hideLoading();
                }
            }
        });
    }
}
