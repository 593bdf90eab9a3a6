/*
 * Shows a paged list of users tied to one news item, fetched from the news host's buy-news
 * endpoint 20 at a time, and lets the viewer follow or unfollow them. The paging base class calls
 * requestData, which loads currentPage for the news id read from the launch intent. The adapter's
 * item callback goes through a FollowManager that is built on first use, and its listener
 * callbacks update the matching row. A plain row tap opens that user's profile and remembers the
 * row, so follow events later posted on the event bus can update it.
 */
package com.pelnetro.jihaipro.activity.news;

import android.app.Activity;
import android.content.Context;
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
import com.pelnetro.jihaipro.adapter.UserFollowListAdapter;
import com.pelnetro.jihaipro.basketball.adapter.FollowManager;
import com.pelnetro.jihaipro.model.EventBusUtil;
import com.pelnetro.jihaipro.model.Message2;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.UserListEntity;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.view.LoadMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import okhttp3.Response;
import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

public class NewsPaidUserActivity extends BasePagingFragmentActivity<UserFollowListAdapter, UserListEntity
		.UserItem> implements FollowManager.FollowListener {

	/**
	 * the news id key.
	 */
	private static final String NEWS_ID_KEY = "news_id";

	/**
	 * the news id.
	 */
	private String newsId;

	/**
	 * the selected user.
	 */
	private UserListEntity.UserItem selectedUser;

	/**
	 * the follow manager.
	 */
	private FollowManager followPresenter;

	@Override
	protected void initViews() {
		// Needed so onEventMainThread receives Message2 events; paired with the unregister in
		// onDestroy.
		EventBusUtil.registerIfAbsent(this);
		// Non-empty when launched through start, which refuses an empty id; sent as the id
		// parameter of every page request.
		newsId = getIntent().getStringExtra(NEWS_ID_KEY);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentViewWithTitle(R.layout.load_more_list_with_head, AppUtils.getStringRes(R.string.paid_user), null);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
		listView = (LoadMoreListView) findViewById(R.id.listview);
		initEmptyView();

		// Starts with no data; rows arrive through onPageLoaded after each successful page
		// request.
		adapter = new UserFollowListAdapter(null);
		listView.setAdapter(adapter);
		adapter.setOnItemClickListener(new PositionClickListener.PositionClickCallback<UserListEntity.UserItem>() {
			@Override
			public void onItemClick(View view, UserListEntity.UserItem entity, int position) {
				// Guests are sent to registration and no follow request is made.
				if (UserSession.isLoggedIn()) {
					if (followPresenter == null) {
						// This activity is both the context and the FollowListener, so request
						// progress and results come back to the callbacks below.
						followPresenter = new FollowManager(NewsPaidUserActivity.this, pageName,
								NewsPaidUserActivity.this);
					}
					// A value of 1 means followed and triggers unfollow; any other value triggers
					// follow. The position is passed along so onFollowChanged can find the row
					// again.
					if (entity.getIsFollowed() == 1) {
						followPresenter.unfollow(entity.getUid(), position);
					} else {
						followPresenter.follow(entity.getUid(), position);
					}
				} else {
					MainRegisterActivity.start(NewsPaidUserActivity.this);
				}
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// No header is added to this list, so the ListView position is used directly as
				// the adapter index; out-of-range positions are ignored.
				if ((adapter == null) || (position < 0) || (position >= adapter.getCount())) {
					return;
				}
				UserListEntity.UserItem entity = adapter.getItem(position);
				if (entity != null) {
					PersonalActivity.start(NewsPaidUserActivity.this, entity.getUid());
				}
				// Remembered so later follow and unfollow bus events can be applied to this row.
				selectedUser = entity;
			}
		});
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.lly_left) {
			finish();
		}
	}

	@Override
	protected void requestData() {
		// Called by the paging base class, which keeps currentPage.
		loadUsers(currentPage, newsId);
	}

	@Subscribe
	public void onEventMainThread(Message2 msg) {
		// Codes not listed below are ignored. For the follow codes the message text is used as a
		// user id, and it must match selectedUser's uid to change anything.
		switch (msg.getCode()) {
			// user followed
			case 4146: {
				updateFollowState(selectedUser, msg.getText(), true);
				break;
			}

			// user unfollowed
			case 4147: {
				updateFollowState(selectedUser, msg.getText(), false);
				break;
			}

			case 4097: {
				// Reloads the list from page one.
				refreshFirstPage();
				break;
			}

			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops bus delivery to this destroyed activity.
		EventBusUtil.unregisterIfRegistered(this);
		if (followPresenter != null) {
			// Detaches this activity from the manager built on the first follow action.
			followPresenter.clearListener();
		}
	}

	@Override
	public void onFollowRequestStarted() {
		// Shows the loading indicator while a follow request is in flight; onFollowRequestFinished
		// hides it.
		showLoading();
	}

	@Override
	public void onFollowRequestFinished() {
		hideLoading();
	}

	@Override
	public void onFollowChanged(String userId, boolean follow, int position) {
		// Finds the row by the position passed to follow or unfollow. If the list changed in the
		// meantime, the uid check in updateFollowState stops a different user at that position
		// from being changed.
		UserListEntity.UserItem entity = null;
		if (adapter != null) {
			entity = adapter.getItem(position);
		}
		if (entity != null) {
			updateFollowState(entity, userId, follow);
		}
	}

	/**
	 * update follow state
	 *
	 * @param entity   the user item.
	 * @param userId   the user id.
	 * @param isFollow is follow.
	 */
	private void updateFollowState(UserListEntity.UserItem entity, String userId,
								   boolean isFollow) {
		// Changes the row only when its uid equals userId. With uid "42", userId "42" and isFollow
		// true, isFollowed becomes 1 and the list redraws; a null entity, an empty userId or a
		// different uid changes nothing.
		if (entity == null) {
			return;
		}
		if (TextUtils.isEmpty(userId))
			return;
		//update follow state
		if (TextUtils.equals(entity.getUid(), userId)) {
			entity.setIsFollowed(isFollow ? 1 : 0);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * load user's list
	 *
	 * @param page   the page.
	 * @param newsId the news id.
	 */
	private void loadUsers(int page, String newsId) {
        // id, page and per-page are added on top of the public parameters, so the page size is
        // fixed at 20.
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("id", newsId);
        params.put("page", "" + page);
        params.put("per-page", "20");
		final String url = ApiUrls.joinStrings(ApiUrls.NEWS_HOST, "/v1/news/buy-news");
		UserListEntity entity = new UserListEntity();
		new HttpRequest(url, pageName, params, entity, 0).build().execute(new
				EntityResponseHandler() {
			@Override
			public void onFinish(int tag) {
				// Hides loading for every page, unlike the page-one check in onBeforeRequest.
				hideLoading();
			}

			@Override
			public void onBeforeRequest(Response response, int tag) {
				// Only the first page shows the loading state and the loading empty text.
				if (isFirstPage()) {
					showLoading();
					setEmptyTextRes(R.string.empty_load);
				}
			}

			@Override
			public void onSuccess(IEntity response, int tag) {
				UserListEntity entity = (UserListEntity) response;
				if (entity != null) {
					if (entity.getErrno() == 0) {
						UserListEntity.UserListData data = entity.getData();
						if (data != null) {
							// Appends the records, then stores the server's current page and page
							// count in the paging state.
							onPageLoaded(data.getRecord());
							updatePagingState(data.getCurrentPage(), data.getPageCount());
						}
					} else {
						saveStringPref(entity.getErrmsg(), getString(R.string.request_error));
					}
				}
				// On page one the placeholder switches from the loading text to the empty text
				// whatever the errno, so an empty result shows the plain empty message.
				if (isFirstPage()) {
					setEmptyTextRes(R.string.empty);
				}
			}

			@Override
			public void onFailure(Call call, Exception exception, int tag) {
				// A failed request puts the empty view back to its default state.
				resetEmptyView();
			}
		});
	}

	/**
	 * start the activity.
	 *
	 * @param fromActivity the from activity.
	 * @param newsId       the news id.
	 */
	public static void start(Context fromActivity, String newsId) {
		// Starts nothing when the context is null or the id is empty.
		if (fromActivity == null) {
			return;
		}
		if (TextUtils.isEmpty(newsId)) {
			return;
		}
		Intent intent = new Intent(fromActivity, NewsPaidUserActivity.class);
		intent.putExtra(NEWS_ID_KEY, newsId);
		// SINGLE_TOP reuses this activity if it is already on top instead of stacking another
		// copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (!(fromActivity instanceof Activity)) {
			// Starting an activity from a non-Activity context, such as the application context,
			// requires NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		fromActivity.startActivity(intent);
		//Stats
		MobclickAgent.onEvent(fromActivity, "news_paid_user_list");
	}
}
