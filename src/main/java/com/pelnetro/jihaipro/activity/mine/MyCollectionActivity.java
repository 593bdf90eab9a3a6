/*
 * Shows the current user's collected news as a paged list, loaded from the news host by
 * loadCollectList, which the paging base class triggers through requestData. A long press on an
 * item opens a menu offering a single delete or entry into edit mode. In edit mode a tap toggles
 * the item's isSelected flag, and the delete button is enabled while at least one item is
 * selected. Deleting sends the comma-joined ids to the cancel endpoint; on success the screen
 * leaves edit mode and reloads the first page. Event-bus messages about the last touched item
 * (selectedItem) either reload the list or remove that item, with registration in initData and
 * unregistration in onDestroy.
 */
package com.pelnetro.jihaipro.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BasePagingFragmentActivity;
import com.pelnetro.jihaipro.adapter.NewsSelectableListAdapter;
import com.pelnetro.jihaipro.model.EventBusUtil;
import com.pelnetro.jihaipro.model.Message2;
import com.pelnetro.jihaipro.dialog.AppDialog;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.NewsCollectListEntity;
import com.pelnetro.jihaipro.entity.json.NewsListEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.PageRouter;
import com.pelnetro.jihaipro.view.LoadMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 我的收藏
 *
 */
public class MyCollectionActivity extends BasePagingFragmentActivity<NewsSelectableListAdapter, NewsListEntity.NewsItem> {
    // 是否处于编辑状态
    private boolean editMode;
    // 删除按钮
    private View deleteButton;
    // 长按的时候弹出的菜单
    private AppDialog menuDialog;
    // 当前选中的数据
    private NewsListEntity.NewsItem selectedItem;

    /**
     * Left empty because views are looked up in initData, after the content view has been set.
     */
    @Override
    protected void initViews() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Paired with unregisterIfRegistered in onDestroy, so events are received only while the
        // screen exists.
        EventBusUtil.registerIfAbsent(this);
        setContentViewWithTitle(R.layout.activity_my_collection, getString(R.string.my_collection), null);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        listView = (LoadMoreListView) findViewById(R.id.listview);
        deleteButton = findViewById(R.id.icon_delete);
        initEmptyView();
        // Starts with no data; rows only appear once loadCollectList passes a page of records to
        // onPageLoaded.
        adapter = new NewsSelectableListAdapter(null);
        adapter.setShowSource(true);
        listView.setAdapter(adapter);
        // Run before any data arrives, so only the title helper and the hidden, disabled delete
        // button take effect; the adapter branch inside setEditMode is skipped while the list is
        // empty.
        setEditMode(false);
        // Clicks on the delete button are handled in the icon_delete case of onClick.
        deleteButton.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions count header rows, so the header count is subtracted to get the
                // adapter index, e.g. one header and position 3 give item 2; the range check drops
                // taps on headers or on rows past the data.
                int pointedPosition = position - listView.getHeaderViewsCount();
                if (adapter != null && pointedPosition >= 0 && pointedPosition < adapter.getCount()) {
                    // Kept in a field so that refreshCollectState can later match incoming event
                    // messages against the last touched item.
                    selectedItem = adapter.getItem(pointedPosition);
                    if (selectedItem == null || selectedItem.getJump_info() == null) {
                        return;
                    }
                    // In edit mode a tap only toggles selection and never navigates.
                    if (editMode) {
                        selectedItem.isSelected = !selectedItem.isSelected;
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // 只要那个选中了，就可以删除了
                        if (selectedItem.isSelected) {
                            setDeleteEnabled(true);
                        } else {                            // 有可能取消了当前Item，所以要判断删除按钮的状态
                            updateDeleteButton();
                        }
                    } else {
                        NewsListEntity.JumpInfoItem jumpInfoItem = selectedItem.getJump_info();
                        // Outside edit mode, the item's jump info (type, code, params and url)
                        // decides which page opens.
                        PageRouter.jumpByType(MyCollectionActivity.this, jumpInfoItem.getJumptype(), jumpInfoItem.getCode(),
                                jumpInfoItem.getParams(), "", jumpInfoItem.getUrl());
                    }
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the same header offset and range check as the click listener.
                int pointedPosition = position - listView.getHeaderViewsCount();
                if (adapter != null && pointedPosition >= 0 && pointedPosition < adapter.getCount()) {
                    selectedItem = adapter.getItem(pointedPosition);
                    if (selectedItem == null) {
                        return false;
                    }
                    // Returning true consumes the long press so no item click follows it; in edit
                    // mode false is returned and the long press does nothing.
                    if (!editMode) {
                        showItemMenu(selectedItem);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fly_right:
                // Tapping fly_right leaves edit mode and clears every selection.
                setEditMode(false);
                break;
            case R.id.icon_delete:
                if (adapter == null || adapter.isEmpty()) {
                    return;
                }
                // Joins the ids of all selected items, e.g. items 12 and 15 selected give "12,15,"
                // and the trailing comma is removed below to give "12,15".
                StringBuilder newsIds = new StringBuilder();
                List<NewsListEntity.NewsItem> data = adapter.getData();
                for (NewsListEntity.NewsItem newsItem : data) {
                    if (newsItem.isSelected) {
                        newsIds.append(newsItem.getId());
                        newsIds.append(",");
                    }
                }
                // If nothing is selected, a hint is shown and no request is sent.
                if (newsIds.length() <= 0) {
                    AppUtils.showToastRes(R.string.collection_list_delete_hint);
                    return;
                }
                newsIds.deleteCharAt(newsIds.length() - 1);
                cancelCollect(newsIds.toString());
                break;
            case R.id.lly_left:
                // Same order as onBackPressed: the first press leaves edit mode and only a press
                // outside edit mode closes the screen.
                if (editMode) {
                    setEditMode(false);
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void requestData() {
        // currentPage is kept by the paging base class, which calls this for the first page and
        // for each further page.
        loadCollectList(currentPage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregisterIfRegistered(this);
    }

    @Subscribe
    public void onEventMainThread(Message2 message) {
        // Both codes only take effect when the message text equals the id of selectedItem.
        switch (message.getCode()) {
            case 4160:    // 收藏
                refreshCollectState(message.getText(), true);
                break;
            case 4161:    // 取消收藏
                refreshCollectState(message.getText(), false);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves edit mode; a second back closes the activity.
        if (editMode) {
            setEditMode(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 处理收藏状态发生变化的新闻
     *
     * @param newsId 新闻id
     * @param collect 是否收藏
     */
    private void refreshCollectState(String newsId, boolean collect) {
        // Nothing is done while the list is empty.
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        if (selectedItem == null || TextUtils.isEmpty(newsId)) {
            return;
        }
        // Only the last tapped or long-pressed item is matched; a new collect reloads page one so
        // the entry appears, while an uncollect removes the row locally without a request.
        if (newsId.equals(selectedItem.getId())) {
            if (collect) {
                refreshFirstPage();
            } else {
                adapter.remove(selectedItem);
            }
        }
    }

    /**
     * 显示删除或批量删除菜单
     *
     * @param item 当前选中的对象
     */
    private void showItemMenu(final NewsListEntity.NewsItem item) {
        // The dialog is created once and reused, but its content is inflated again on each call so
        // the listeners capture the item that was just pressed.
        if (menuDialog == null) {
            menuDialog = AppDialog.create(this);
        }
        View container = AppUtils.inflateViewWithParent(R.layout.view_collection_menu_list, (ViewGroup) null);
        View deleteText = container.findViewById(R.id.tv_item_delete);
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuDialog.dismiss();
                // A single delete reuses cancelCollect with one id, which needs no comma.
                cancelCollect(item.getId());
                MobclickAgent.onEvent(MyCollectionActivity.this, "my_collect_list_menu_delete");
            }
        });
        View batchDeleteText = container.findViewById(R.id.tv_item_batch_delete);
        batchDeleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuDialog.dismiss();
                // Batch delete only enters edit mode; the request is sent later from the delete
                // button.
                setEditMode(true);
                MobclickAgent.onEvent(MyCollectionActivity.this, "my_collect_list_menu_batch_delete");
            }
        });
        menuDialog.setView(container).show();
    }

    /**
     * 设置当前的编辑状态
     *
     * @param editMode 是否处于编辑状态
     */
    private void setEditMode(boolean editMode) {
        // The cancel label is shown only in edit mode, and setHelperTarget receives the opposite
        // flag.
        if (editMode) {
            setHelperTitle(getString(R.string.cancel));
        } else {
            setHelperTitle("");
        }
        setHelperTarget(!editMode);
        if (deleteButton != null) {
            deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
            // The button is always disabled on a mode switch; updateDeleteButton below may enable
            // it again, but only when the adapter holds data.
            deleteButton.setEnabled(false);
        }
        if (adapter != null && !adapter.isEmpty()) {
            adapter.setSelectMode(editMode);
            if (!editMode) {
                // Selections are cleared before updateDeleteButton runs, so leaving edit mode
                // always ends with a disabled button.
                clearSelection();
            }
            updateDeleteButton();
        }
        // The field is stored after the views change; the click listeners read it to choose
        // between toggling and navigating.
        this.editMode = editMode;
    }

    /**
     * 当退出选中状态的时候，清除选中信息。
     */
    private void clearSelection() {
        // Resets the isSelected flag on every item and redraws the list; an empty list is skipped.
        if (adapter == null || adapter.isEmpty()) {
            return;
        }
        List<NewsListEntity.NewsItem> data = adapter.getData();
        for (NewsListEntity.NewsItem articleItem : data) {
            articleItem.isSelected = false;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 更新删除按钮的状态
     */
    private void updateDeleteButton() {
        if (adapter == null || adapter.isEmpty()) {
            return;
        }
        // True if any item is selected, e.g. three items with only the last one selected still
        // enables the button; an empty adapter returns early and leaves the button as it was.
        boolean canDelete = false;
        List<NewsListEntity.NewsItem> data = adapter.getData();
        for (NewsListEntity.NewsItem articleItem : data) {
            if (articleItem.isSelected) {
                canDelete = true;
            }
        }
        setDeleteEnabled(canDelete);
    }

    /**
     * 设置删除按钮可用
     *
     * @param enable 是否可用
     */
    private void setDeleteEnabled(boolean enable) {
        if (deleteButton == null) {
            return;
        }
        deleteButton.setEnabled(enable);
    }

    @Override
    protected int getEmptyImageRes() {
        return R.drawable.empty_default;
    }

    /**
     * 加载收藏列表
     *
     * @param page 第几页
     */
    private void loadCollectList(int page) {
        // The shared public parameters plus the page number form the request.
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("page", page + "");
        String newsApi = ApiUrls.joinStrings(new String[]{ApiUrls.NEWS_HOST, "/common/collection/lists"});
        NewsCollectListEntity entity = new NewsCollectListEntity();
        new HttpRequest(newsApi, pageName, params, entity, 0).build()
                .enqueue(new EntityResponseHandler() {
                    @Override
                    public void onBeforeRequest(okhttp3.Response request, int requestId) {
                        // The full-screen loading indicator is shown only for the first page.
                        if (isFirstPage()) {
                            showLoading();
                        }
                        setEmptyTextRes(R.string.empty_load);
                    }

                    @Override
                    public void onSuccess(IEntity response, int requestId) {
                        NewsCollectListEntity entity = (NewsCollectListEntity) response;
                        // A response without data is ignored silently; a nonzero errno shows the
                        // server's message, or the generic request error when there is none.
                        if (entity != null && entity.getData() != null) {
                            if (entity.getErrno() == 0) {
                                NewsCollectListEntity.NewsCollectData data = entity.getData();
                                if (data != null) {
                                    // Records go to the base class first, then curpage and
                                    // pagecount tell it whether more pages remain.
                                    onPageLoaded(data.getRecord());
                                    updatePagingState(data.getCurpage(), data.getPagecount());
                                }
                            } else {
                                AppUtils.showToastOrRes(entity.getErrmsg(), R.string.request_error);
                            }
                        }
                        // The loading hint set before the request is replaced by the normal empty
                        // text once any response arrives.
                        setEmptyTextRes(R.string.empty);
                    }

                    @Override
                    public void onFailure(okhttp3.Call call, Exception exception, int requestId) {
                        // On a network failure the base class restores its empty view.
                        resetEmptyView();
                    }

                    @Override
                    public void onFinish(int requestId) {
                        hideLoading();
                    }

                });
    }

    /**
     * 请求取消新闻收藏
     *
     * @param params 以逗号分隔的新闻id
     */
    private void cancelCollect(String params) {
        HashMap<String, String> requestParams = BaseEntity.createPublicParams();
        requestParams.put("newsIds", params);
        // The cancel request goes to COMMENT_HOST, while the list is loaded from NEWS_HOST.
        String cancelUrl = ApiUrls.joinStrings(new String[]{ApiUrls.COMMENT_HOST, "/collection/cancel"});
        BaseEntity entity = new BaseEntity();
        new HttpRequest(cancelUrl, pageName, requestParams, entity, 0).build()
                .enqueue(new EntityResponseHandler() {
                    @Override
                    public void onBeforeRequest(okhttp3.Response request, int requestId) {
                        // Unlike list loading, a delete always shows the loading indicator,
                        // whatever page is current.
                        showLoading();
                    }

                    @Override
                    public void onSuccess(IEntity response, int requestId) {
                        BaseEntity entity = (BaseEntity) response;
                        if (entity != null) {
                            if (entity.getErrno() == 0) {
                                AppUtils.showToastRes(R.string.delete_success);
                                // Deleted rows disappear because the list is reloaded from page
                                // one, not because they are removed locally.
                                exitEditMode();
                            } else {
                                AppUtils.showToastOrRes(entity.getErrmsg(), R.string.request_error);
                            }
                        }
                    }

                    @Override
                    public void onFailure(okhttp3.Call call, Exception exception, int requestId) {
                        AppUtils.showToastRes(R.string.delete_failed);
                    }

                    @Override
                    public void onFinish(int requestId) {
                        hideLoading();
                    }

                });
    }

    /**
     * 退出编辑状态
     */
    private void exitEditMode() {
        setEditMode(false);
        // 刷新列表
        refreshFirstPage();
    }

    /**
     * Does nothing when the caller is null.
     */
    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MyCollectionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // CLEAR_TOP together with SINGLE_TOP brings an existing instance forward and removes
        // activities above it, instead of creating a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

}
