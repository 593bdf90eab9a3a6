/*
 * Shows a daily list of selected football matches, grouped by type, with a colored title row
 * before each group. Each onResume calls refreshData, which GETs a text file from SC_HOST, joins
 * its five category lists into one, sorts them by sort number and inserts the titles, then
 * replaces the adapter contents. Tapping a row opens the football detail screen for that row's
 * schedule id, on a tab chosen from the row's type. The back button finishes the screen and the
 * version-history button opens the app info page in a browser.
 */
package com.pelnetro.jihaipro.activity.match;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseListFragmentActivity;
import com.pelnetro.jihaipro.activity.BrowserActivity;
import com.pelnetro.jihaipro.adapter.HandpickAdapter;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.DataHandpickEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.net.request.GetRequest;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.view.MySwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Response;
import okhttp3.Call;

public class MatchDataHandpickActivity extends BaseListFragmentActivity<HandpickAdapter, DataHandpickEntity
        .BaseDataHandpick> {

    /**
     * Holds no state, so one instance serves every refresh.
     */
    private SortNumComparator sortComparator = new SortNumComparator();

    protected void handlePushIntent() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentViewWithArgs(R.layout.activity_data_handpick, "快球每日数据精选", null);
        listView = (ListView) this.findViewById(R.id.listview);
        refreshLayout = (MySwipeRefreshLayout) this.findViewById(R.id.refresh);
        // Starts with no data; refreshData fills it after each successful response.
        adapter = new HandpickAdapter(null, false);
        initEmptyView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DataHandpickEntity.BaseDataHandpick handpick = adapter.getItem(position);
                int tabIndex = FootballDetailActivity.liveTabIndex;
                if (handpick != null) {
                    // Type 0 returns without navigating. Types 1, 2, 4 and 5 open the analysis tab
                    // and type 3 the odds tab; any other type keeps the live tab.
                    switch (handpick.itemType) {
                        case 0:
                            return;
                        case 1:
                        case 4:
                        case 5:
                            tabIndex = FootballDetailActivity.analyzeTabIndex;
                            break;
                        case 2:
                            tabIndex = FootballDetailActivity.analyzeTabIndex;
                            break;
                        case 3:
                            tabIndex = FootballDetailActivity.oddsTabIndex;
                            break;
                    }
                }
                FootballDetailActivity.LaunchOptions options = new FootballDetailActivity.LaunchOptions(handpick
                        .getSchedule_id(), true, true);
                options.tab = tabIndex;
                // Inside the analysis tab, the basic sub-view is preselected.
                options.analyzeTab = R.id.basic;
                FootballDetailActivity.startForResult(MatchDataHandpickActivity.this, options);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the detail screen refreshes the list too.
        refreshData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.lly_left:
                finish();
                break;
            case R.id.version_history:
                BrowserActivity.launchWithTitle(this, ApiUrls.APP_INFO_PAGE_URL, "版本记录");
                break;
        }
    }

    /**
     * 加载精选
     */
    public void refreshData() {
        DataHandpickEntity dataHandpickEntity = new DataHandpickEntity();
        // A plain GET with no parameters for a static text file.
        String url = ApiUrls.joinStrings(ApiUrls.SC_HOST, "/schedule_recommend.txt");
        GetRequest httpRequest = new GetRequest(url, pageName, null, dataHandpickEntity, 0);
        httpRequest.build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(Response response, int id) {
                showLoading();
                setEmptyTextRes(R.string.empty_load);
            }

            @Override
            public void onFailure(Call call, Exception e, int id) {
                // Failure only changes the empty text; rows from an earlier load stay on screen.
                setEmptyTextRes(R.string.request_error);
            }

            @Override
            public void onSuccess(IEntity response, int id) {
                // Set before the null check, so a null response still shows the empty text rather
                // than the loading text.
                setEmptyTextRes(R.string.empty);
                if (response == null) {
                    return;
                }
                DataHandpickEntity result = (DataHandpickEntity) response;
                List<DataHandpickEntity.BaseDataHandpick> items = new ArrayList<>();
                // Lists are gathered in this order: xuanshu, master, tongpei, jixian, dare.
                // Collections.sort is stable, so rows with equal sort numbers keep this order
                // after sorting; null or empty lists are skipped.
                List<? extends DataHandpickEntity.BaseDataHandpick> list = result.getXuanshu();
                int size;
                int i;
                if (list != null && list.size() > 0) {
                    size = list.size();
                    for (i = 0; i < size; i++) {
                        items.add(list.get(i));
                    }
                }
                list = result.getMaster();
                if (list != null && list.size() > 0) {
                    size = list.size();
                    for (i = 0; i < size; i++) {
                        items.add(list.get(i));
                    }
                }
                list = result.getTongpei();
                if (list != null && list.size() > 0) {
                    size = list.size();
                    for (i = 0; i < size; i++) {
                        items.add(list.get(i));
                    }
                }
                list = result.getJixian();
                if (list != null && list.size() > 0) {
                    size = list.size();
                    for (i = 0; i < size; i++) {
                        items.add(list.get(i));
                    }
                }
                list = result.getDare();
                if (list != null && list.size() > 0) {
                    size = list.size();
                    for (i = 0; i < size; i++) {
                        items.add(list.get(i));
                    }
                }
                // Sorting and titles apply only to a non-empty list; an empty list still goes to
                // replaceAll and clears the adapter.
                if (items.size() > 0) {
                    Collections.sort(items, sortComparator);
                    items = buildItemsWithTitles(items);
                }
                adapter.replaceAll(items);
            }

            @Override
            public void onFinish(int id) {
                hideLoading();
            }
        });
    }

    /**
     * 在每组类型的精选前插入标题项
     */
    private List<DataHandpickEntity.BaseDataHandpick> buildItemsWithTitles(List<DataHandpickEntity
            .BaseDataHandpick> list) {
        // Walks the sorted list and puts a title row before each run of equal itemType values.
        // Example: types [1, 1, 3, 1] become [title 1, 1, 1, title 3, 3, title 1, 1], so a type
        // that comes back after another type gets a second title. Null rows are dropped, and null
        // or empty input returns null.
        if (list != null && list.size() > 0) {
            // Starting at -1 makes the first non-null row open a group, unless its type is itself
            // -1.
            int lastType = -1;
            int size = list.size();
            List<DataHandpickEntity.BaseDataHandpick> items = new ArrayList<DataHandpickEntity.BaseDataHandpick>();
            for (int i = 0; i < size; i++) {
                DataHandpickEntity.BaseDataHandpick item = list.get(i);
                if (item != null) {
                    if (lastType == item.itemType) {
                        items.add(item);
                    } else {
                        lastType = item.itemType;
                        DataHandpickEntity.TitleItem titleItem;
                        // Types 1 to 5 map to jixian, tongpei, master, xuanshu and dare titles,
                        // each with its own icon string and color. Any other type gets no title
                        // but still starts a new run.
                        switch (item.itemType) {
                            case 1:
                                titleItem = new DataHandpickEntity.TitleItem();
                                titleItem.setT1("极限");
                                titleItem.titleLogo = AppUtils.getStringRes(R.string.ic_ji_xian);
                                titleItem.textColor = AppUtils.getColorRes(R.color
                                        .match_data_handpick_jixian);
                                items.add(titleItem);
                                break;
                            case 2:
                                titleItem = new DataHandpickEntity.TitleItem();
                                titleItem.setT1("同赔");
                                titleItem.titleLogo = AppUtils.getStringRes(R.string.ic_tong_pei);
                                titleItem.textColor = AppUtils.getColorRes(R.color
                                        .match_data_handpick_tongpei);
                                items.add(titleItem);
                                break;
                            case 3:
                                titleItem = new DataHandpickEntity.TitleItem();
                                titleItem.setT1("庄家态度");
                                titleItem.titleLogo = AppUtils.getStringRes(R.string.ic_master);
                                titleItem.textColor = AppUtils.getColorRes(R.color
                                        .match_data_handpick_master);
                                items.add(titleItem);
                                break;
                            case 4:
                                titleItem = new DataHandpickEntity.TitleItem();
                                titleItem.setT1("悬殊");
                                titleItem.titleLogo = AppUtils.getStringRes(R.string.ic_xuan_shu);
                                titleItem.textColor = AppUtils.getColorRes(R.color
                                        .match_data_handpick_xuanshu);
                                items.add(titleItem);
                                break;
                            case 5:
                                titleItem = new DataHandpickEntity.TitleItem();
                                titleItem.setT1("大热");
                                titleItem.titleLogo = AppUtils.getStringRes(R.string.ic_dare);
                                titleItem.textColor = AppUtils.getColorRes(R.color
                                        .match_data_handpick_dare);
                                items.add(titleItem);
                                break;
                            default:
                                break;
                        }
                        items.add(item);
                    }
                }
            }
            return items;
        }
        return null;
    }

    /**
     * 比较类
     */
    public static class SortNumComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareSortNum((DataHandpickEntity.BaseDataHandpick) lhs, (DataHandpickEntity
                    .BaseDataHandpick) rhs);
        }

        public int compareSortNum(DataHandpickEntity.BaseDataHandpick lhs, DataHandpickEntity.BaseDataHandpick rhs) {
            // Example: sort numbers 3 and 7 give -4, so the row with 3 comes first.
            return lhs.getSort_num() - rhs.getSort_num();
        }
    }

    public static void launch(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MatchDataHandpickActivity.class);
        // CLEAR_TOP with SINGLE_TOP: if an instance is already in the task, the activities above
        // it are cleared and that instance receives the intent instead of being created again.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        // The analytics event is logged after the start request, whether or not an existing
        // instance was reused.
        MobclickAgent.onEvent(activity, "usr_about_jihai_current");
    }
}
