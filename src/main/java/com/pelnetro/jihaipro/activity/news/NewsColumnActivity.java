/*
 * Lists column authors by category. An expandable list of column groups with a sticky header lets
 * the user pick one child category, and a paged list below loads the authors for that category's
 * id and type. Columns are fetched first: loadData always calls loadColumns, and requestData does
 * so while the group adapter is empty. onColumnLoaded then picks a default group and child, builds
 * the expand data and starts the first author page. Follow taps go through FollowManager, whose
 * callbacks update the tapped item and post a Message2 on the event bus. Incoming Message2 events
 * update matching authors on this screen.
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
import android.widget.ExpandableListView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.BasePagingFragmentActivity;
import com.pelnetro.jihaipro.activity.find.PersonalActivity;
import com.pelnetro.jihaipro.activity.login.MainRegisterActivity;
import com.pelnetro.jihaipro.adapter.ColumnExpandAdapter;
import com.pelnetro.jihaipro.adapter.NewsColumnUserAdapter;
import com.pelnetro.jihaipro.basketball.adapter.FollowManager;
import com.pelnetro.jihaipro.model.EventBusUtil;
import com.pelnetro.jihaipro.model.Message2;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.BaseExpandGroup;
import com.pelnetro.jihaipro.entity.BaseTypeItem;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.NewsColumnEntity;
import com.pelnetro.jihaipro.entity.json.NewsColumnUserListEntity;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.ResUtils;
import com.pelnetro.jihaipro.view.LoadMoreListView;
import com.pelnetro.jihaipro.view.StickyTopExpandableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;

public class NewsColumnActivity extends BasePagingFragmentActivity<NewsColumnUserAdapter, NewsColumnUserListEntity.NewsColumnUserItem>
        implements FollowManager.FollowListener {
    /**
     * Read in initViews. When true, onColumnLoaded prefers a group whose name contains "连".
     */
    private static final String AUTO_EXPAND_EXTRA = "auto_expand_ten_continue_red";
    private StickyTopExpandableListView columnList;
    private ColumnExpandAdapter groupAdapter;
    /**
     * The selected child category. Its id and type are sent with every author page request, and
     * they change only when a child is clicked or when the columns load.
     */
    private String columnId;
    private int columnType;
    // 缓存当前点击的对象，请求结果后更新其数据，刷新列表
    private NewsColumnUserListEntity.NewsColumnUserItem pendingFollowItem;
    /**
     * Created on the first follow tap by a logged-in user, with this activity as its listener; the
     * listener is cleared in onDestroy.
     */
    private FollowManager followPresenter;
    private boolean autoExpand;

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            autoExpand = intent.getBooleanExtra(AUTO_EXPAND_EXTRA, false);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registering lets onEventMainThread receive follow changes; the matching unregister
        // happens in onDestroy.
        EventBusUtil.registerIfAbsent(this);
        setContentViewWithArgs(R.layout.activity_news_column,
                ResUtils.getStringRes(R.string.news_hot_author_title), null);
        columnList = (StickyTopExpandableListView) findViewById(R.id.lv_column_expand_list);
        // refreshLayout and listView are fields of the paging base class and are assigned here
        // before initEmptyView runs.
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        listView = (LoadMoreListView) findViewById(R.id.listview);
        initEmptyView();

        columnList.setFocusable(false);
        // 不显示分组指示器
        columnList.setGroupIndicator(null);
        // 自定义headerView
        final View headerView = ResUtils.inflateView(R.layout.item_news_column_group);
        // The sticky header is added only when the list has no header views yet.
        if (columnList.getHeaderViewsCount() <= 0) {
            columnList.setStickyHeaderView(headerView);
        }

        columnList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View clickedView, int groupPosition, long id) {
                // Toggles the group by hand and mirrors the state into the adapter, so
                // restoreExpandState can replay it after data is rebuilt. Returning true tells the
                // list the click is handled, so its default toggle does not run again.
                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                    groupAdapter.setGroupExpanded(groupPosition, false);
                } else {
                    parent.expandGroup(groupPosition);
                    groupAdapter.setGroupExpanded(groupPosition, true);
                }
                return true;
            }
        });

        columnList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View clickedView, int groupPosition, int childPosition, long id) {
                // Clears the selected flag on every selectable child in all groups before marking
                // the clicked one, so at most one child stays selected.
                if (groupAdapter != null) {
                    for (int i = 0; i < groupAdapter.getGroupCount(); i++) {
                        List<BaseTypeItem> children = groupAdapter.getChildren(i);
                        for (BaseTypeItem item : children) {
                            if (item instanceof ColumnExpandAdapter.SelectableChildItem) {
                                ((ColumnExpandAdapter.SelectableChildItem) item).selected = false;
                            }
                        }
                    }
                    BaseTypeItem child = groupAdapter.getChild(groupPosition, childPosition);
                    if (child instanceof ColumnExpandAdapter.SelectableChildItem) {
                        ColumnExpandAdapter.SelectableChildItem selectable
                                = (ColumnExpandAdapter.SelectableChildItem) child;
                        NewsColumnEntity.NewsColumnChildItem childItem = selectable.childItem;
                        if (childItem != null) {
                            selectable.selected = true;
                            groupAdapter.notifyDataSetChanged();
                            // Removes the previous category's authors so they don't stay visible
                            // while the new first page loads.
                            if (adapter != null) {
                                adapter.clear();
                            }
                            columnId = childItem.getId();
                            columnType = childItem.getType();
                            // 按所选分类重新加载对应列表
                            refreshFirstPage();
                        }
                    }
                    // 上报选取的item位置信息
                    trackItemPosition(childPosition + 1);
                }
                // Returning false leaves the list's default child-click handling in place.
                return false;
            }
        });

        groupAdapter = new ColumnExpandAdapter();
        columnList.setAdapter(groupAdapter);

        // 点击关注
        adapter = new NewsColumnUserAdapter(null);
        // An isFollowed value of 1 means the author is already followed, so the tap unfollows; any
        // other value follows. The tapped item is remembered so onFollowChanged can update it when
        // the request ends.
        adapter.setOnItemClickListener(new PositionClickListener.PositionClickCallback<NewsColumnUserListEntity.NewsColumnUserItem>() {
            @Override
            public void onItemClick(View view, NewsColumnUserListEntity.NewsColumnUserItem itemData, int position) {
                if (UserSession.isLoggedIn()) {
                    if (followPresenter == null) {
                        followPresenter = new FollowManager(NewsColumnActivity.this,
                                pageName, NewsColumnActivity.this);
                    }
                    final int authorStatus = itemData.getIsFollowed();
                    if (authorStatus == 1) {
                        followPresenter.unfollow(itemData.getAuthor_id(), position);
                    } else {
                        followPresenter.follow(itemData.getAuthor_id(), position);
                    }
                    pendingFollowItem = itemData;
                } else {
                    // Request code 102 is the one checked in onActivityResult.
                    MainRegisterActivity.startForResult(NewsColumnActivity.this, 102);
                }
            }
        });
        listView.setAdapter(adapter);

        // A tap on the row itself, rather than on the follow control, opens the author's personal
        // page.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter != null) {
                    final NewsColumnUserListEntity.NewsColumnUserItem item
                            = adapter.getItem(position);
                    if (item != null) {
                        PersonalActivity.start(NewsColumnActivity.this, item.getAuthor_id());
                    }
                }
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
    protected void loadData() {
        loadColumns();
    }

    /**
     * Paging hook. With no columns yet it loads them, and that load starts the first author page
     * itself. Otherwise it loads currentPage for the selected category.
     */
    @Override
    protected void requestData() {
        // 若扩展栏未加载返回的json则加载获取其再获取专栏作者列表
        if (isColumnEmpty()) {
            loadColumns();
        } else {
            loadAuthors(columnId, columnType, currentPage);
        }
    }

    @Subscribe
    public void onEventMainThread(Message2 message2) {
        // These are the codes posted in onFollowChanged; because this screen is registered too,
        // its own posts also arrive here and reapply the same state.
        switch (message2.getCode()) {
            case 4146:// 关注作者
                updateFollowState(message2.getText(), 1);
                break;
            case 4147:// 取消关注
                updateFollowState(message2.getText(), 0);
                break;
            default:
                break;
        }
    }

    /**
     * Updates only the first item whose author id matches, then refreshes the list. An empty id, a
     * missing adapter or an empty list does nothing.
     */
    private void updateFollowState(String authorId, int followState) {
        if (TextUtils.isEmpty(authorId)) {
            return;
        }
        if (adapter == null) {
            return;
        }
        List<NewsColumnUserListEntity.NewsColumnUserItem> items = adapter.getData();
        if (items == null || items.size() == 0) {
            return;
        }
        for (NewsColumnUserListEntity.NewsColumnUserItem item : items) {
            if (authorId.equals(item.getAuthor_id())) {
                item.setIsFollowed(followState);
                // 更新已存在的对象的关注状态
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Acts on the item remembered at the last follow tap; with none remembered nothing changes.
     */
    private void setPendingFollowState(int followState) {
        if (adapter == null) {
            return;
        }
        if (pendingFollowItem != null) {
            pendingFollowItem.setIsFollowed(followState);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 102 matches the registration request above. Only result 501 reloads the columns, which
        // then reload the first author page.
        if (requestCode == 102) {
            if (resultCode == 501) {
                // 登录之后，重新加载列表
                loadData();
            }
        }
        // The base class still gets every result, including those not handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
    public void onFollowChanged(String authorId, boolean followState, int position) {
        // true maps to isFollowed 1 and false to 0, the same values the tap handler reads.
        if (followState) {
            // 更新列表对应数据项的关注标识
            setPendingFollowState(1);
            // 通知其它页面更新
            EventBusUtil.post(new Message2(4146, authorId));
        } else {
            // 更新列表对应数据项的关注标识，取消关注
            setPendingFollowState(0);
            // 通知其它页面更新
            EventBusUtil.post(new Message2(4147, authorId));
        }
    }

    private void trackItemPosition(int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("position", "" + position);
        MobclickAgent.onEvent(this, "news_column_item", params);
    }

    /**
     * Scans the groups in order. With autoExpand, the first group whose name contains "连" wins at
     * once; otherwise the first group with children is kept. Example: for groups [A with no
     * children, B with children, C named with "连"], autoExpand picks C and no autoExpand picks B.
     * A "连" group with no children can still be picked, and then nothing loads.
     */
    private void onColumnLoaded(List<NewsColumnEntity.NewsColumnItem> columnItems) {
        if (columnItems != null && !columnItems.isEmpty()) {
            NewsColumnEntity.NewsColumnItem usedItem = null;
            final int size = columnItems.size();
            for (int i = 0; i < size; i++) {
                NewsColumnEntity.NewsColumnItem item = columnItems.get(i);
                // 自动展开时优先选中名称含“连”的分组
                if (autoExpand) {
                    final String name = item.getName();
                    if (!TextUtils.isEmpty(name) && name.contains("连")) {
                        usedItem = item;
                        break;
                    }
                }
                // 防止服务器数据为空时，首次进入的默认项选取都为空
                if (usedItem == null) {
                    List<NewsColumnEntity.NewsColumnChildItem> children = item.getChildren();
                    if (children != null && !children.isEmpty()) {
                        usedItem = item;
                    }
                }
            }
            // When no group qualifies, columnId stays unset and no author request is made.
            if (usedItem == null) {
                return;
            }
            List<NewsColumnEntity.NewsColumnChildItem> children = usedItem.getChildren();
            if (children == null || children.isEmpty()) {
                return;
            }
            // 取第一项作为默认选中分类
            for (NewsColumnEntity.NewsColumnChildItem item2 : children) {
                if (item2 != null) {
                    columnId = item2.getId();
                    columnType = item2.getType();
                    break;
                }
            }
            if (groupAdapter != null) {
                // Receives all groups, the chosen group and the default id. restoreExpandState
                // then applies each group's isExpand flag to the view.
                groupAdapter.buildExpandData(columnItems, usedItem, columnId);
                // 还原展开状态
                restoreExpandState();
                // An empty id skips the author request, so the list stays empty.
                if (!TextUtils.isEmpty(columnId)) {
                    // 加载获取ID对应的列表
                    refreshFirstPage();
                }
            }
        }
    }

    /**
     * Columns count as empty when the adapter is missing or reports no data. This decides both the
     * empty text and whether requestData loads columns.
     */
    private boolean isColumnEmpty() {
        return groupAdapter == null || groupAdapter.isEmpty();
    }

    /**
     * Replays each group's stored isExpand flag onto the view; it returns early when there is no
     * view or no group.
     */
    private void restoreExpandState() {
        if (columnList == null) {
            return;
        }
        if (groupAdapter == null || groupAdapter.getGroupCount() <= 0) {
            return;
        }
        int groupCount = groupAdapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            BaseExpandGroup group = groupAdapter.getGroup(i);
            if (group.isExpand) {
                columnList.expandGroup(i);
            } else {
                columnList.collapseGroup(i);
            }
        }
    }

    /**
     * Empty view flow: the loading text is shown before the request is sent. After success the
     * "empty" text is set only if no columns exist. On failure the empty view is reset only if the
     * list is still empty.
     */
    private void loadColumns() {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        NewsColumnEntity entity = new NewsColumnEntity();
        String uri = ApiUrls.joinStrings(ApiUrls.NEWS_HOST, "/common/column");
        new HttpRequest(uri, pageName, params, entity, 0)
                .build().enqueue(new EntityResponseHandler() {

            @Override
            public void onBeforeRequest(Response response, int position) {
                setEmptyTextRes(R.string.empty_load);
            }

            @Override
            public void onSuccess(IEntity entity, int position) {
                NewsColumnEntity response = (NewsColumnEntity) entity;
                if (response != null) {
                    if (response.getErrno() == 0) {
                        // A non-zero errno shows the server message, or the default request error,
                        // and leaves the columns unchanged.
                        onColumnLoaded(response.getData());
                    } else {
                        ResUtils.showToastOrDefault(response.getErrmsg(),
                                getString(R.string.request_error));
                    }
                }
                // 请求结果最终回调，此时获取缓存的数据，判断是否展示空布局
                if (isColumnEmpty()) {
                    setEmptyTextRes(R.string.empty);
                }
            }

            @Override
            public void onFailure(Call call, Exception error, int position) {
                if (isColumnEmpty()) {
                    // 列表为空时显示空布局
                    resetEmptyView();
                }
            }

            @Override
            public void onFinish(int position) {
                // Hides loading after success and failure alike.
                hideLoading();
            }
        });
    }

    /**
     * Loading view and empty-text changes apply only to the first page; later pages load without
     * them. The parameters are sent as strings, for example type 2 and page 3 become "2" and "3".
     */
    private void loadAuthors(String columnId, int type, int currentPage) {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("column_id", columnId);
        params.put("type", String.valueOf(type));
        params.put("page", String.valueOf(currentPage));
        String uri = ApiUrls.joinStrings(ApiUrls.NEWS_HOST, "/common/column/author");
        NewsColumnUserListEntity entity = new NewsColumnUserListEntity();
        new HttpRequest(uri, pageName, params, entity, 0)
                .build().enqueue(new EntityResponseHandler() {

            @Override
            public void onBeforeRequest(Response response, int position) {
                if (isFirstPage()) {
                    showLoading();
                    setEmptyTextRes(R.string.empty_load);
                }
            }

            @Override
            public void onSuccess(IEntity entity, int position) {
                NewsColumnUserListEntity response = (NewsColumnUserListEntity) entity;
                if (response != null) {
                    if (response.getErrno() == 0) {
                        NewsColumnUserListEntity.NewsColumnUserListData responseData = response.getData();
                        if (responseData != null) {
                            // Items are handed to the paging base first and the _meta object
                            // second.
                            onPageLoaded(responseData.getItems());
                            // 更新加载更多状态
                            onPageLoaded(responseData.get_meta());
                        }
                    } else {
                        ResUtils.showToastOrDefault(response.getErrmsg(),
                                getString(R.string.request_error));
                    }
                }
                // 请求结果最终回调，此时获取缓存的数据，判断是否展示空布局
                if(isFirstPage()) {
                    // Set after any first-page success, whether or not items arrived.
                    setEmptyTextRes(R.string.empty);
                }
            }

            @Override
            public void onFailure(Call call, Exception error, int position) {
                if(isFirstPage()) {
                    // 列表为空时显示空布局
                    resetEmptyView();
                }
            }

            @Override
            public void onFinish(int position) {
                if (isFirstPage()) {
                    hideLoading();
                }
            }
        });
    }

    /**
     * The flag is stored under AUTO_EXPAND_EXTRA for initViews to read. A context that is not an
     * Activity also needs FLAG_ACTIVITY_NEW_TASK before startActivity.
     */
    public static void start(Context context, boolean autoExpand) {
        Intent intent = new Intent(context, NewsColumnActivity.class);
        intent.putExtra(AUTO_EXPAND_EXTRA, autoExpand);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
