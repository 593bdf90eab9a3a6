/*
 * Lists the current user's own articles, with a filter dropdown, a total-count header and an
 * account status banner. createView wires the views, registers for EventBus messages and reads the
 * cached user record to decide the banner. requestData loads the filter options with the first
 * page when the popup has none, then loads a page of articles using filterStatus and filterPlates.
 * Those two fields are shared by the popup callbacks, applyFilterData and loadArticles. Confirming
 * the popup stores new values and reloads from page one, and a bus message with code 4164 also
 * reloads page one after a one-second delay.
 */
package com.pelnetro.jihaipro.follow;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.adapter.NewsListAdapter;
import com.pelnetro.jihaipro.base.BaseListFragment2;
import com.pelnetro.jihaipro.model.EventBusUtil;
import com.pelnetro.jihaipro.model.Message2;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.ArticleFilterEntity;
import com.pelnetro.jihaipro.entity.json.GetJiHaiHaoInfoEntity;
import com.pelnetro.jihaipro.entity.json.NewsListEntity;
import com.pelnetro.jihaipro.entity.json.User;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.popu.ArticleFilterPopup;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.pelnetro.jihaipro.utils.PageRouter;
import com.pelnetro.jihaipro.view.LoadMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import okhttp3.Response;
import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

/**
 * 关注-我的文章
 */
public class PersonalArticleFragment extends BaseListFragment2<NewsListAdapter,NewsListEntity.NewsItem> {


	private static final String USER_ID_KEY = "user_id";
    private String userId;
    /**
     * Last total shown in the header. It starts at 0, so a reported total of 0 never rewrites the
     * header text.
     */
    private int articleCount;
    /**
     * The current filter values sent with each article request. They stay null until filter
     * options load or the user confirms a choice.
     */
    private String filterStatus;
    private String filterPlates;
    private View headerView;
    private TextView totalCountText;
    private LinearLayout filterLayout;
    private View filterBottomView;
    private View filterLineBottom;
    private View filterLineLeft;
    private View filterLineRight;
    /**
     * Created only when null, so a rebuilt view reuses the same popup with its loaded options and
     * selection.
     */
    private ArticleFilterPopup filterPopup;
    // 公众号状态相关
    private View mpStatusLayout;
    private TextView mpStatusText;

    public static PersonalArticleFragment newInstance(String userId) {
        PersonalArticleFragment fragment = new PersonalArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putString(USER_ID_KEY, userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void init() {
        // A missing argument Bundle leaves userId as an empty string rather than null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getString(USER_ID_KEY);
        } else {
            userId = "";
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(R.layout.fragment_personal_article, inflater, container, null, null, null);
        refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.refresh);
        listView = (LoadMoreListView)view.findViewById(R.id.listview);
        headerView = view.findViewById(R.id.view_article_header);
        totalCountText = (TextView) headerView.findViewById(R.id.tv_total_count);
        filterLayout = (LinearLayout) headerView.findViewById(R.id.linear_filter);
        filterBottomView = headerView.findViewById(R.id.view_filter_bottom);
        filterLineBottom = headerView.findViewById(R.id.view_filter_line_bottom);
        filterLineLeft = headerView.findViewById(R.id.view_filter_line_bottom_left);
        filterLineRight = headerView.findViewById(R.id.view_filter_line_bottom_right);
        // 公众号状态相关
        mpStatusLayout = view.findViewById(R.id.linear_mp_status);
        mpStatusText = (TextView) view.findViewById(R.id.tv_mp_status);
        // Paired with the unregister in onDestroy. The IfAbsent form is used because createView
        // can run more than once for one fragment instance.
        EventBusUtil.registerIfAbsent(this);
        bindEmptyView(view);
        // applyTitleStyle null-checks emptyText3, so the styling only takes effect if that view is
        // already set by this point.
        applyTitleStyle();
        // Pull-to-refresh is off; reloads come from reloadOnShow, the filter callback and the bus
        // message.
        setRefreshEnabled(false);
        filterLayout.setOnClickListener(this);
        view.findViewById(R.id.icon_text_close).setOnClickListener(this);
        adapter = new NewsListAdapter(null);
        adapter.setShowStatus(true);
        adapter.setShowHintCount(false);
        adapter.setShowFreeTag(true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include header rows, so the header count is subtracted to get the
                // adapter index; with one header row, position 3 reads item 2. Items without jump
                // info do nothing.
                NewsListEntity.NewsItem item = adapter.getItem(position - listView.getHeaderViewsCount());
                if (item != null && item.getJump_info() != null) {
                    NewsListEntity.JumpInfoItem jumpInfo = item.getJump_info();
                    PageRouter.jumpByType(getActivity(), jumpInfo.getJumptype(), jumpInfo.getCode(),
                            jumpInfo.getParams(), "", jumpInfo.getUrl());
                    // mark read
                    boolean hasRead = adapter.markRead(item, true);
                    // markRead reports whether anything changed, and the list is redrawn only
                    // then.
                    if (hasRead)
                        adapter.notifyDataSetChanged();
                }
            }
        });
        if (filterPopup == null)
            filterPopup = new ArticleFilterPopup(getActivity());
        updateMpStatus();
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_filter:
                // When no options are loaded, a tap only starts loadFilterOptions and no popup
                // opens. A later tap shows the popup once its data is set.
                if (filterPopup == null || filterPopup.hasNoData()) {
                    loadFilterOptions();
                } else {
                    filterPopup.setListener(new ArticleFilterPopup.FilterCallback() {
                        @Override
                        public void onFilterConfirmed(String status, String plates) {
                            filterStatus = status;
                            filterPlates = plates;
                            scrollToTop();
                            // The scroll comes before the reload so the list starts again at the
                            // top under the new filter.
                            refreshFirstPage();
                        }
                    });
                    filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Restores the unselected look however the popup closes, including
                            // after a confirm.
                            setFilterSelected(false);
                        }
                    });
                    // Puts back the last confirmed values, so the popup matches the filter the
                    // list currently uses.
                    filterPopup.restoreSelection(filterStatus, filterPlates);
                    filterPopup.showAsDropDown(headerView);
                    setFilterSelected(true);
                    // 数据统计
                    MobclickAgent.onEvent(getContext(), "mp_article_filter");
                }
                break;
            case R.id.icon_text_close:
                // Hides the banner only for this view; updateMpStatus runs again whenever
                // createView rebuilds it.
                mpStatusLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void requestData() {
        // Filter options load only with the first page. The article request below goes out at once
        // without waiting, so it uses the filter values held at this moment.
        if (isFirstPage() && filterPopup != null && filterPopup.hasNoData()) {
            loadFilterOptions();
        }
        loadArticles(currentPage, userId, filterStatus, filterPlates);
    }

    @Override
    public void reloadOnShow() {
        // Reloads only when there are no rows, so coming back to a filled list keeps its pages and
        // scroll position.
        if (adapter != null && adapter.isEmpty())
            refreshFirstPage();
    }

    /**
     * 刷新列表页
     *
     * @param message 消息
     */
    @Subscribe
    public void onEventMainThread(Message2 message) {
        // Subscribe is given no thread mode, so this runs on whichever thread posts the message.
        // Any code other than 4164 is ignored.
        if (message.getCode() == 4164) {
            refreshArticles();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the bus from delivering messages to a destroyed fragment.
        EventBusUtil.unregisterIfRegistered(this);
    }

    /**
     * 更新公众号状态
     */
    private void updateMpStatus() {
        // The banner is shown in only two cases. One is mp "1" with negative mp_points and a
        // cached info record whose close_type is 1; it shows the close time cut to its date part.
        // The other is mp "3", which shows the cancellation text. In every other case the banner
        // keeps its layout visibility.
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            if ("1".equals(user.getMp())) {
                if (user.getMp_points() < 0) {
                    GetJiHaiHaoInfoEntity.JiHaiHaoInfo haoInfo = UserSession.getInstance().getHaoInfo();
                    if (haoInfo != null && haoInfo.getClose_type() == 1) {
                        mpStatusLayout.setVisibility(View.VISIBLE);
                        mpStatusText.setText(getString(R.string.mp_closure_tips, DateUtils.convertDateFormat(
                                haoInfo.getClose_time(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")));
                    }
                }
            } else if ("3".equals(user.getMp())) {
                // 注销状态
                mpStatusLayout.setVisibility(View.VISIBLE);
                mpStatusText.setText(R.string.mp_cancel_tips);
            }
        }
    }

    /**
     * 刷新文章列表
     */
    private void refreshArticles() {
        // Scrolls at once, then waits 1000 ms on the current thread's Looper before reloading page
        // one.
        scrollToTop();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshFirstPage();
            }
        }, 1000);
    }

    /**
     * 回到顶部
     */
    private void scrollToTop() {
        // Skipped when the list has no rows or has not been built yet.
        if (adapter != null && !adapter.isEmpty() && listView != null)
            listView.setSelection(0);
    }

    /**
     * 设置新闻筛选状态
     *
     * @param selected 是否选中
     */
    private void setFilterSelected(boolean selected) {
        // The selected look uses the selected background, shows the bottom patch and both side
        // lines, and hides the full-width bottom line; the unselected look reverses each of these.
        if (selected) {
            filterLayout.setBackgroundResource(R.drawable.bg_article_filter_selected);
            filterBottomView.setVisibility(View.VISIBLE);
            filterLineBottom.setVisibility(View.GONE);
            filterLineLeft.setVisibility(View.VISIBLE);
            filterLineRight.setVisibility(View.VISIBLE);
        } else {
            filterLayout.setBackgroundResource(R.drawable.bg_filter_selector);
            filterBottomView.setVisibility(View.INVISIBLE);
            filterLineBottom.setVisibility(View.VISIBLE);
            filterLineLeft.setVisibility(View.GONE);
            filterLineRight.setVisibility(View.GONE);
        }
    }

    private void applyFilterData(ArticleFilterEntity.ArticleFilterData articleFilterData) {
        if (articleFilterData == null || filterPopup == null)
            return;
        filterPopup.setData(articleFilterData.getStatus(), articleFilterData.getPlate());
        // The popup's current selection becomes the active filter, so the next article request
        // uses it even if the user never opens the popup.
        filterStatus = filterPopup.getSelectedStatus();
        filterPlates = filterPopup.getSelectedPlates();
    }

    private void showTotalCount(int totalCount) {
        if (totalCountText != null) {
            String text = "共计发布" + totalCount + "篇文章";
            totalCountText.setText(text);
        }
    }

    private void applyTitleStyle() {
        if (emptyText3 != null) {
            emptyText3.setTextColor(AppUtils.getColorRes(R.color.main_blue_color));
            emptyText3.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.getDimensionSize(R.dimen.ui_text_30px));
        }
    }

    /**
     * 加载筛选数据
     */
    private void loadFilterOptions() {
        // Sends only the common parameters. A failure is ignored and setData is never called, so
        // the popup has no options and the next filter tap requests them again.
        HashMap<String, String> paramsMap = BaseEntity.createPublicParams();
        String url = ApiUrls.joinStrings(ApiUrls.NEWS_HOST, "/common/home/screen-condition");
        ArticleFilterEntity entity = new ArticleFilterEntity();
        HttpRequest httpRequest = new HttpRequest(url, pageName, paramsMap, entity, 0);
        httpRequest.build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(Response response, int requestCode) {
                super.onBeforeRequest(response, requestCode);
                // Unlike the article request, this shows the loading state whatever page is
                // current.
                showLoading();
            }

            @Override
            public void onFailure(Call call, Exception exception, int requestCode) {

            }

            @Override
            public void onSuccess(IEntity entity, int requestCode) {
                ArticleFilterEntity articleFilterEntity = (ArticleFilterEntity) entity;
                if (articleFilterEntity != null) {
                    if (articleFilterEntity.getErrno() == 0) {
                        applyFilterData(articleFilterEntity.getData());
                    } else {
                        log(articleFilterEntity.getErrmsg(), getString(R.string.request_error));
                    }
                }
            }

            @Override
            public void onFinish(int requestCode) {
                super.onFinish(requestCode);
                hideLoading();
            }

        });
    }

    private void loadArticles(int page, String userId, String status, String plates) {
        NewsListEntity newsListEntity = new NewsListEntity();
        // status and plates are added even while they are still null.
        HashMap<String, String> paramsMap = NewsListEntity.getParamMap(page);
        paramsMap.put("status", status);
        paramsMap.put("plates", plates);
        String url = ApiUrls.joinStrings(ApiUrls.NEWS_HOST, "/common/home/my-news");
        HttpRequest httpRequest = new HttpRequest(url, pageName, paramsMap, newsListEntity, 0);
        httpRequest.build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(Response response, int requestCode) {
                if (isFirstPage()) {
                    showLoading();
                    setEmptyText(R.string.empty_load);
                }
            }

            @Override
            public void onFailure(Call call, Exception exception, int requestCode) {
                if (isFirstPage())
                    NetworkUtils.showEmptyOrErrorText(emptyText3);
            }

            @Override
            public void onSuccess(IEntity entity, int requestCode) {
                NewsListEntity entity1 = (NewsListEntity) entity;
                if (entity1 != null && entity1.getData() != null) {
                    if (entity1.getErrno() == 0) {
                        // Rows are added only when errno is 0, but the total count and paging
                        // below use the same data whatever the errno.
                        updateList(( entity1.getData()).getItems());
                    } else {
                        log(entity1.getErrmsg(), getString(R.string.request_error));
                    }
                    if ((entity1.getData()).get_meta() != null) {
                        int totalCount = ( entity1.getData()).get_meta().getTotalCount();
                        // The header text is rewritten only when the total changes; totals of 12
                        // and then 12 again write it once.
                        if (articleCount != totalCount) {
                            articleCount = totalCount;
                            showTotalCount(totalCount);
                        }
                        updatePaging(( entity1.getData()).get_meta());
                    }
                }
                if (isFirstPage()) {
                    // After a first-page response the empty view switches from the loading message
                    // to the plain empty text.
                    setEmptyText(R.string.empty);
                }
            }

            @Override
            public void onFinish(int requestCode) {
                if (isFirstPage()) {
                    hideLoading();
                }
            }

        });
    }

    @Override
    protected int getEmptyImageRes() {
        return R.drawable.empty_default;
    }

}
