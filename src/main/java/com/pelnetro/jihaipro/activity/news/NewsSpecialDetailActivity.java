/*
 * Shows one news special as an info header followed by a paged list of its news, both fetched from
 * the news host. On the first page, requestData fetches the special info. Only when that succeeds
 * does it bind the header and request the news for the current page; later pages fetch news
 * directly. Tapping a row routes by its jump info and marks it read, while the adapter's item
 * callback opens the author's profile. The special id comes from the launch intent and is sent as
 * the id of both requests.
 */
package com.pelnetro.jihaipro.activity.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BasePagingFragmentActivity;
import com.pelnetro.jihaipro.activity.find.PersonalActivity;
import com.pelnetro.jihaipro.adapter.NewsListAdapter;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.NewsListEntity;
import com.pelnetro.jihaipro.entity.json.NewsSpecialInfoEntity;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.PageRouter;
import com.pelnetro.jihaipro.view.LoadMoreListView;
import com.pelnetro.jihaipro.view.recommend.NewsSpecialHeaderView;

import java.util.HashMap;

import okhttp3.Response;
import okhttp3.Call;

public class NewsSpecialDetailActivity extends BasePagingFragmentActivity<NewsListAdapter,
		NewsListEntity.NewsItem> {

	/**
	 * the news special id key.
	 */
	public static final String SPECIAL_ID_KEY = "special_id";

	/**
	 * the news special id.
	 */
	private String specialId;

	/**
	 * the header view.
	 */
	private NewsSpecialHeaderView headerView;

	@Override
	protected void initViews() {
		// A null intent or a missing extra leaves specialId null.
		Intent intent = getIntent();
		if (intent != null) {
			specialId = intent.getStringExtra(SPECIAL_ID_KEY);
		}
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		setContentViewWithTitle(R.layout.load_more_list_with_head, AppUtils.getStringRes(R.string
				.news_special_detail), null);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
		listView = (LoadMoreListView) findViewById(R.id.listview);
		initEmptyView();

		// header view.
		headerView = new NewsSpecialHeaderView(this, null);
		// Added as a non-selectable header before setAdapter, which older Android versions require
		// for headers.
		listView.addHeaderView(headerView.getContentView(), null, false);

		//list adapter.
		adapter = new NewsListAdapter(null);
		adapter.setOnItemClickListener(new PositionClickListener.PositionClickCallback<NewsListEntity.NewsItem>() {
			@Override
			public void onItemClick(View view, NewsListEntity.NewsItem entity, int position) {
				// Opens the author's profile, separately from the row click handled below.
				PersonalActivity.start(NewsSpecialDetailActivity.this, entity.getAuthorid());
			}
		});
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (adapter == null) {
					return;
				}
				// Converts the ListView position to an adapter index: with the one header, tapping
				// list position 3 reads item 2.
				NewsListEntity.NewsItem newsItem = adapter.getItem(position - listView
						.getHeaderViewsCount());
				if (newsItem == null) {
					return;
				}
				//jump by type.
				NewsListEntity.JumpInfoItem jumpInfo = newsItem.getJump_info();
				// Rows without jump info are neither opened nor marked read.
				if (jumpInfo == null) {
					return;
				}
				// The destination is chosen by the jump type; code, params and url are passed
				// along from the item, and the fifth argument is always an empty string.
				PageRouter.jumpByType(NewsSpecialDetailActivity.this, jumpInfo.getJumptype(), jumpInfo
						.getCode(), jumpInfo.getParams(), "", jumpInfo.getUrl());
				// mark read.
				if (adapter.markRead(newsItem, true)) {
					adapter.notifyDataSetChanged();
				}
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
		// if first page request special info first.
		if (isFirstPage()) {
			// Page one goes through loadSpecialInfo, which calls loadNews when it succeeds, so the
			// header and the first news page are fetched in that order. Reloading page one fetches
			// the header again too.
			loadSpecialInfo(specialId);
		} else {
			loadNews(currentPage, specialId);
		}
	}

	@Override
	protected int getEmptyImageRes() {
		return R.drawable.empty_default;
	}

	/**
	 * display the news list.
	 *
	 * @param data the news list.
	 */
	private void showNewsList(NewsListEntity.NewsList data) {
		// Null data adds nothing and leaves the paging state as it was.
		if (data == null) {
			return;
		}
		// The items and the paging meta go to two onPageLoaded overloads of the base class, items
		// first.
		onPageLoaded(data.getItems());
		onPageLoaded(data.get_meta());
	}

	/**
	 * load the news special info.
	 *
	 * @param specialId the special id.
	 */
	private void loadSpecialInfo(String specialId) {
		HashMap<String, String> params = BaseEntity.createPublicParams();
		params.put("id", specialId);
		final String url = ApiUrls.joinStrings(ApiUrls.NEWS_HOST, "/common/news/special-info");
		new HttpRequest(url, pageName, params, new NewsSpecialInfoEntity(), 0).build().execute(new EntityResponseHandler() {
			@Override
			public void onFinish(int tag) {
				// Loading is shown and hidden only for page one, matching onBeforeRequest.
				if (isFirstPage()) {
					hideLoading();
				}
			}

			@Override
			public void onBeforeRequest(Response response, int tag) {
				if (isFirstPage()) {
					showLoading();
					setEmptyTextRes(R.string.empty_load);
				}
			}

			@Override
			public void onSuccess(IEntity response, int tag) {
				// Records whether the news request was made, so the empty text is switched only
				// when the flow stops here.
				boolean handled = false;
				if (response != null) {
					NewsSpecialInfoEntity entity = (NewsSpecialInfoEntity) response;
					if (entity.getErrno() == 0) {
						if (headerView != null) {
							headerView.bindSpecialInfo(entity.getData());
						}
						// currentPage is the first page here, because requestData calls this
						// method only for page one. From this point the news request's own
						// callbacks manage the loading state and empty text.
						loadNews(currentPage, NewsSpecialDetailActivity.this.specialId);
						handled = true;
					} else {
						// On a server error the header stays unbound and no news is requested for
						// this page.
						AppUtils.showToastOrRes(entity.getErrmsg(), R.string.request_error);
					}
				}
				// After a successful chain the empty text is left to loadNews; otherwise page one
				// shows the plain empty text.
				if (isFirstPage() && !handled) {
					setEmptyTextRes(R.string.empty);
				}
			}

			@Override
			public void onFailure(Call call, Exception exception, int tag) {
				// Only page one resets the empty view; a failed later page leaves the list as it
				// is.
				if (isFirstPage()) {
					resetEmptyView();
				}
			}
		});
	}

	/**
	 * load the news.
	 *
	 * @param page       the page.
	 * @param newsSpecid the news special id.
	 */
	private void loadNews(int page, String newsSpecid) {
		HashMap<String, String> params = BaseEntity.createPublicParams();
		// Only page and id are added to the public parameters; no page size is sent.
		params.put("page", "" + page);
		params.put("id", newsSpecid);
		final String url = ApiUrls.joinStrings(ApiUrls.NEWS_HOST, "/common/news/special-news");
		new HttpRequest(url, pageName, params, new NewsListEntity(), 0).build()
				.execute
						(new EntityResponseHandler() {
							@Override
							public void onFinish(int tag) {
								if (isFirstPage()) {
									hideLoading();
								}
							}

							@Override
							public void onBeforeRequest(Response response, int tag) {
								if (isFirstPage()) {
									showLoading();
									setEmptyTextRes(R.string.empty_load);
								}
							}

							@Override
							public void onSuccess(IEntity response, int tag) {
								if (response != null) {
									NewsListEntity entity = (NewsListEntity) response;
									if (entity.getErrno() == 0) {
										// Appends the page's items and its paging meta through
										// showNewsList.
										showNewsList(entity.getData());
									} else {
										AppUtils.showToastOrRes(entity.getErrmsg(), R.string
												.request_error);
									}
								}
								// Any success callback on page one switches the placeholder from
								// the loading text to the empty text, so an empty list shows the
								// empty message.
								if (isFirstPage()) {
									setEmptyTextRes(R.string.empty);
								}
							}

							@Override
							public void onFailure(Call call, Exception exception, int tag) {
								// A failed later page leaves the list and empty view untouched.
								if (isFirstPage()) {
									resetEmptyView();
								}
							}
						});
	}

	/**
	 * start the news special detail activity.
	 *
	 * @param fromActivity the from activity.
	 * @param specialId    the special id.
	 */
	public static void start(Context fromActivity, String specialId) {
		// Only a null context is rejected; the special id is passed through as given.
		if (fromActivity == null) {
			return;
		}
		Intent intent = new Intent(fromActivity, NewsSpecialDetailActivity.class);
		intent.putExtra(SPECIAL_ID_KEY, specialId);
		// setFlags replaces any earlier flags. CLEAR_TOP with SINGLE_TOP brings an existing
		// instance forward, closing activities above it, and hands it the new intent instead of
		// recreating it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (!(fromActivity instanceof Activity)) {
			// Starting from a non-Activity context requires NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		fromActivity.startActivity(intent);
	}
}
