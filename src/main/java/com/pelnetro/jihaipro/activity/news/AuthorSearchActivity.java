/*
 * Lets the user search news authors by name, switching between a search-history panel and a paged,
 * pull-to-refresh result list. A search starts from the keyboard action, the search button or a
 * history row and goes through doSearch. doSearch records the keyword, swaps the panels and asks
 * the base paging class for the first page. requestData then calls requestSearch with the shared
 * keyword field and the current page, and results are appended through onPageLoaded. Follow
 * buttons go through a lazily made FollowManager, and EventBus messages update the row last opened
 * in the personal page.
 */
package com.pelnetro.jihaipro.activity.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.NewsMessageSettings;
import com.pelnetro.jihaipro.activity.BasePagingFragmentActivity;
import com.pelnetro.jihaipro.activity.find.PersonalActivity;
import com.pelnetro.jihaipro.activity.login.MainRegisterActivity;
import com.pelnetro.jihaipro.adapter.NewsAuthorAdapter;
import com.pelnetro.jihaipro.adapter.SearchHistoryAdapter;
import com.pelnetro.jihaipro.basketball.adapter.FollowManager;
import com.pelnetro.jihaipro.model.EventBusUtil;
import com.pelnetro.jihaipro.model.Message2;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.NewsAuthorEntity;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.utils.ResUtils;
import com.pelnetro.jihaipro.utils.StringUtils;
import com.pelnetro.jihaipro.view.ClearableEditText;
import com.pelnetro.jihaipro.view.LoadMoreListView;
import com.pelnetro.jihaipro.view.recommend.HotAuthorView;

import java.util.HashMap;
import java.util.List;

import okhttp3.Response;
import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

public class AuthorSearchActivity extends BasePagingFragmentActivity<NewsAuthorAdapter, NewsAuthorEntity.NewsAuthorItem>
        implements FollowManager.FollowListener
{
    private ClearableEditText searchEditText;
    private LinearLayout searchHistoryLayout;
    private ListView searchHistoryList;

    private TextView searchHistoryHeaderText;
    private View historyFooterDivider;
    private LinearLayout clearHistoryLayout;
    /**
     * Hot-author block added as a non-selectable footer below the history list; showSearchHistory
     * pokes it and onDestroy releases it.
     */
    private HotAuthorView footerAdHelper;

    private SearchHistoryAdapter historyAdapter;

    /**
     * Stays null until a logged-in user taps a follow button in a result row, so onDestroy checks
     * it before clearing its listener.
     */
    private FollowManager followPresenter;
    /**
     * Result row most recently opened in PersonalActivity; later follow and unfollow events update
     * it, but only when the message text equals its uid.
     */
    private NewsAuthorEntity.NewsAuthorItem pendingFollowItem;
    /**
     * Search term shared by the editor action, the search button, the history click and
     * requestData; while it is empty, requestData sends nothing.
     */
    private String keyword;

    @Override
    protected void initViews()
    {
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_author_search);
        searchEditText = (ClearableEditText) findViewById(R.id.edit_search);
        searchHistoryLayout = (LinearLayout) findViewById(R.id.linear_search_history);
        searchHistoryList = (ListView) findViewById(R.id.lv_search_history);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        listView = (LoadMoreListView) findViewById(R.id.list_view);

        // Registration is paired with unregisterIfRegistered in onDestroy, so repeated
        // initialisation does not register the activity twice.
        EventBusUtil.registerIfAbsent(this);

        initEmptyView();
        // Starts on the history panel with results hidden; doSearch and showSearchHistory swap
        // these two views back and forth.
        searchHistoryLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);

        View headerView = ResUtils.inflateViewWithParent(R.layout.item_author_search_history_list_header,
                (ViewGroup) null);
        searchHistoryHeaderText = (TextView) headerView.findViewById(R.id.tv_search_history);
        // The header is not selectable, but it still shifts list positions, which the history
        // click listener corrects by subtracting the header count.
        searchHistoryList.addHeaderView(headerView, null, false);
        View footerView = ResUtils.inflateViewWithParent(R.layout.item_author_search_history_list_footer,
                (ViewGroup) null);
        historyFooterDivider = footerView.findViewById(R.id.view_clear_history_divider);
        clearHistoryLayout = (LinearLayout) footerView.findViewById(R.id.linear_clear_history);
        clearHistoryLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clearing drops the stored list and the adapter and hides the header text,
                // divider and clear row, leaving only the footers in a visible list.
                NewsMessageSettings.clearSearchHistory();
                searchHistoryHeaderText.setVisibility(View.GONE);
                historyFooterDivider.setVisibility(View.GONE);
                clearHistoryLayout.setVisibility(View.GONE);
                searchHistoryList.setAdapter(null);
                searchHistoryList.setVisibility(View.VISIBLE);
            }
        });
        searchHistoryList.addFooterView(footerView);
        footerAdHelper = new HotAuthorView(this, null);
        // Added after the clear-history footer, so the hot-author block always sits below the
        // clear row.
        searchHistoryList.addFooterView(footerAdHelper.getContentView(), null, false);
        // The adapter starts with no data. Each result page is added through onPageLoaded.
        adapter = new NewsAuthorAdapter(null);
        listView.setAdapter(adapter);

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
            {
                // Only the search action is consumed; it returns true even for an empty keyword,
                // so the key counts as handled although no search runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    String keyword = textView.getText().toString().trim();
                    // The local variable shadows the field, so the field is assigned explicitly;
                    // it is updated even when the text is empty, which makes later requestData
                    // calls do nothing.
                    AuthorSearchActivity.this.keyword = keyword;
                    if (!TextUtils.isEmpty(keyword))
                    {
                        doSearch(keyword);
                    }
                    return true;
                }
                return false;
            }
        });
        searchEditText.setOnClearVisibleChangedListener(new ClearableEditText.OnClearVisibleChangedListener()
        {
            @Override
            public void onClearVisibleChanged(boolean isClearButtonVisible)
            {
                if (!isClearButtonVisible)      // 清除按钮隐藏时显示历史搜索纪录
                {
                    // showSearchHistory rereads storage on every call, so keywords saved by
                    // earlier searches appear when the box is cleared.
                    showSearchHistory();
                }
            }
        });
        searchHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
            {
                if (historyAdapter == null)
                {
                    return;
                }

                // Converts list position to adapter index: with the single header, tapping
                // position 1 reads history entry 0.
                keyword = historyAdapter.getItem(position
                        - searchHistoryList.getHeaderViewsCount());
                if (TextUtils.isEmpty(keyword))
                {
                    return;
                }

                // The chosen entry is written back into the box, with the cursor at its end,
                // before the search so the box shows the query being run.
                searchEditText.setText(keyword);
                searchEditText.moveCursorToEnd();
                doSearch(keyword);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if (adapter == null)
                {
                    return;
                }

                // The results list has no header views, so the position is used directly as the
                // adapter index.
                NewsAuthorEntity.NewsAuthorItem item = adapter.getItem(position);
                if (item == null)
                {
                    return;
                }

                PersonalActivity.start(AuthorSearchActivity.this, item.getUid());
                // Remembered after opening the personal page so follow changes made there reach
                // this row through onEventMainThread.
                pendingFollowItem = item;
            }
        });
        adapter.setOnItemClickListener(new PositionClickListener
                .PositionClickCallback<NewsAuthorEntity.NewsAuthorItem>()
        {
            @Override
            public void onItemClick(View view, NewsAuthorEntity.NewsAuthorItem item, int position)
            {
                // Logged-in users toggle the follow state in place; others are sent to
                // registration instead.
                if (UserSession.isLoggedIn())
                {
                    if (followPresenter == null)
                    {
                        followPresenter = new FollowManager(AuthorSearchActivity.this,
                                pageName, AuthorSearchActivity.this);
                    }
                    // updateFollowState writes "1" after a follow, so "1" toggles to unfollow and
                    // any other value to follow; the position comes back through onFollowChanged
                    // to find the row.
                    if ("1".equals(item.getIsFollowed()))
                    {
                        followPresenter.unfollow(item.getUid(), position);
                    }
                    else
                    {
                        followPresenter.follow(item.getUid(), position);
                    }
                }
                else
                {
                    // Opens registration for a result with request code 102; the follow itself is
                    // not retried here.
                    MainRegisterActivity.startForResult(AuthorSearchActivity.this, 102);
                }
            }
        });
        // Both clicks are routed to this activity's onClick below.
        findViewById(R.id.icon_tv_back).setOnClickListener( this);
        findViewById(R.id.tv_search).setOnClickListener( this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.icon_tv_back:
                finish();
                break;
            case R.id.tv_search:
                // Same path as the keyboard search action: the field is trimmed and stored, and
                // only a non-empty term starts a search.
                keyword = searchEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword))
                {
                    doSearch(keyword);
                }
                break;
        }
    }

    @Override
    protected void requestData()
    {
        if (TextUtils.isEmpty(keyword))
        {
            return;
        }

        // currentPage is maintained by the base paging class, so this hook serves both the first
        // page and load-more pages.
        requestSearch(keyword, currentPage);
    }

    @Subscribe
    public void onEventMainThread(Message2 message)
    {
        switch (message.getCode())
        {
            case 4097:
            case 4099:
                // Either of these codes reloads the results from the first page using the current
                // keyword.
                refreshFirstPage();
                break;

            case 4146:
                // The message text is passed as the uid, so the row changes only if it matches
                // pendingFollowItem's uid.
                updateFollowState(pendingFollowItem, true, message.getText());
                break;                  // 关注成功

            case 4147:
                updateFollowState(pendingFollowItem, false, message.getText());
                break;                  // 取消关注成功
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Unregistering here matches registerIfAbsent in initData so the bus no longer holds this
        // activity after it is destroyed.
        EventBusUtil.unregisterIfRegistered(this);
        if (followPresenter != null)
        {
            followPresenter.clearListener();
        }
        if (footerAdHelper != null)
        {
            footerAdHelper.release();
        }
    }

    @Override
    public void onFollowRequestStarted()
    {
        // Loading overlay covers the whole follow or unfollow request, closed by
        // onFollowRequestFinished.
        showLoading();
    }

    @Override
    public void onFollowRequestFinished()
    {
        hideLoading();
    }

    @Override
    public void onFollowChanged(String uid, boolean isFollowed, int position)
    {
        if (adapter == null)
        {
            return;
        }

        // position is the one handed to follow or unfollow; updateFollowState's uid check stops a
        // changed list from updating the wrong row.
        NewsAuthorEntity.NewsAuthorItem item = adapter.getItem(position);
        if (item == null)
        {
            return;
        }

        updateFollowState(item, isFollowed, uid);
    }

    private void updateFollowState(NewsAuthorEntity.NewsAuthorItem item, boolean isFollowed, String uid)
    {
        // An empty uid never matches a row, so nothing changes.
        if (TextUtils.isEmpty(uid))
        {
            return;
        }

        // Worked example: fanNum "12" becomes "13" after a follow and "11" after an unfollow, with
        // the flag set to "1" or "0".
        if (item != null && uid.equals(item.getUid()))
        {
            item.setIsFollowed(isFollowed ? "1" : "0");
            int fansCount = StringUtils.parseIntOrZero(item.getFanNum());
            if (isFollowed)
            {
                ++fansCount;
            }
            else if (fansCount > 0)
            {
                // The count is not lowered below zero, so an unfollow on "0" leaves "0".
                --fansCount;
            }
            item.setFanNum(String.valueOf(fansCount));
            if (adapter != null)
            {
                // Redraws the list so the new fan count and follow button appear.
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void showSearchHistory()
    {
        // Reverses doSearch: the history panel is shown and the results panel hidden.
        searchHistoryLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        List<String> historyList = NewsMessageSettings.getSearchHistory();
        if (historyList != null && historyList.size() > 0)
        {
            searchHistoryHeaderText.setVisibility(View.VISIBLE);
            historyFooterDivider.setVisibility(View.VISIBLE);
            clearHistoryLayout.setVisibility(View.VISIBLE);
            // A new adapter is built on each call from the freshly read list.
            historyAdapter = new SearchHistoryAdapter(historyList);
            searchHistoryList.setAdapter(historyAdapter);
        }
        else
        {
            searchHistoryHeaderText.setVisibility(View.GONE);
            historyFooterDivider.setVisibility(View.GONE);
            clearHistoryLayout.setVisibility(View.GONE);
            searchHistoryList.setAdapter(null);
            searchHistoryList.setVisibility(View.VISIBLE);
        }
        // onVisible is only called while isEmpty reports true.
        if (footerAdHelper != null && footerAdHelper.isEmpty())
        {
            footerAdHelper.onVisible();
        }
    }

    private void doSearch(String keyword)
    {
        if (TextUtils.isEmpty(keyword))
        {
            return;
        }

        // Saved before the request, so the keyword stays in history even if the request fails.
        NewsMessageSettings.addSearchHistory(keyword);
        closeInputMethod(searchEditText);
        searchHistoryLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        if (adapter != null)
        {
            // Old results are cleared first so pages of the new query are not appended to the
            // previous one.
            adapter.clear();
        }
        refreshFirstPage();
    }

    private void requestSearch(String name, int currentPage)
    {
        // Shared public parameters plus the page number and the author name sent as "name".
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("page", String.valueOf(currentPage));
        params.put("name", name);
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.NEWS_HOST, "/common/api/search"});
        // The NewsAuthorEntity instance is the parse target; the parsed response arrives as an
        // IEntity in onSuccess.
        HttpRequest request = new HttpRequest(url, pageName, params, new NewsAuthorEntity(), 0);
        request.build().execute(new EntityResponseHandler()
        {
            @Override
            public void onFinish(int requestId)
            {
                // Only the first page drives the loading overlay and the empty text; later pages
                // leave them alone.
                if (isFirstPage())
                {
                    hideLoading();
                }
            }

            @Override
            public void onBeforeRequest(Response response, int requestId)
            {
                if (isFirstPage())
                {
                    showLoading();
                    // The empty view shows the loading text while page 1 is in flight.
                    setEmptyTextRes(R.string.empty_load);
                }
            }

            @Override
            public void onSuccess(IEntity entity, int requestId)
            {
                NewsAuthorEntity authorEntity = (NewsAuthorEntity) entity;
                if (authorEntity != null)
                {
                    if (authorEntity.getErrno() == 0)
                    {
                        NewsAuthorEntity.NewsAuthorData authorData = authorEntity.getData();
                        if (authorData != null)
                        {
                            // Two overloads of onPageLoaded: first the author rows are appended,
                            // then the paging metadata is applied.
                            onPageLoaded(authorData.getItems());
                            onPageLoaded(authorData.get_meta());
                        }
                    }
                    else
                    {
                        // A non-zero errno shows the server's errmsg as a toast, with
                        // request_error as the fallback.
                        ResUtils.showToastOrRes(authorEntity.getErrmsg(), R.string.request_error);
                    }
                }

                if (isFirstPage())
                {
                    // After any response on page 1, including an error, the empty view switches
                    // from the loading text to the plain empty text.
                    setEmptyTextRes(R.string.empty);
                }
            }

            @Override
            public void onFailure(Call call, Exception e, int requestId)
            {
                if (isFirstPage())
                {
                    resetEmptyView();
                }
            }
        });
    }

    public static void start(Context context)
    {
        Intent starter = new Intent(context, AuthorSearchActivity.class);
        // A context that is not an Activity has no task to join, so Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
        if (!(context instanceof Activity))
        {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }
}
