/*
 * Fetches the daily data-picks recommendation and turns its up to five category objects into a
 * list. That list is shown in a non-scrolling list whose rows and title both open the full
 * data-picks screen. On success, loadData keeps only the non-null categories and shows the module
 * only when at least three remain. It then sorts them with a comparator from
 * MatchDataHandpickActivity and passes them to setData. A failure, a null response or too few
 * categories hide the module instead, while bindData and renderList replace the adapter's
 * contents.
 */
package com.pelnetro.jihaipro.view.recommend;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.match.MatchDataHandpickActivity;
import com.pelnetro.jihaipro.adapter.HandpickAdapter;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.DataHandpickEntity;
import com.pelnetro.jihaipro.entity.json.FindDataHandpickEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.GetRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.view.NoScrollListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

/**
 * 发现页数据精选模块
 */
public class FindDataHandpickView extends BaseBannerView {

    private NoScrollListView listView;
    /** 数据精选数据适配器*/
    private HandpickAdapter adapter;
    /** 比较器*/
    private MatchDataHandpickActivity.SortNumComparator comparator = new MatchDataHandpickActivity.SortNumComparator();

    public FindDataHandpickView(Activity activity, ViewGroup container) {
        super(activity, container);
    }

    @Override
    protected void initViews(View view) {
        listView = (NoScrollListView) view.findViewById(R.id.listview);
        // The adapter starts with no data; rows arrive later through renderList.
        adapter = new HandpickAdapter(null, true);
        listView.setAdapter(adapter);
        // Every row opens the same screen whatever its position; only the analytics event differs
        // from the title's click.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MatchDataHandpickActivity.launch(getActivity());
                MobclickAgent.onEvent(getActivity(), "mp_choiceness_day_data_list");
            }
        });
        View titleView = view.findViewById(R.id.title);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MatchDataHandpickActivity.launch(getActivity());
                MobclickAgent.onEvent(getActivity(), "mp_choiceness_day_data");
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void bindData(Object data) {
        renderList((List<DataHandpickEntity.BaseDataHandpick>) data);
    }

    protected void renderList(List<DataHandpickEntity.BaseDataHandpick> data) {
        // Data is ignored while the adapter has not been created.
        if (adapter != null) {
            adapter.replaceAll(data);
        }
    }

    @Override
    public void loadData() {
        final FindDataHandpickEntity requestEntity = new FindDataHandpickEntity();
        String url = ApiUrls.joinStrings(ApiUrls.SC_HOST, "/recommend_interface.txt");
        // A fresh FindDataHandpickEntity goes with the request, and onSuccess casts the response
        // back to that same type.
        GetRequest request = new GetRequest(url, requestTag, null, requestEntity, 0);
        request.build().execute(new EntityResponseHandler() {
            @Override
            public void onFinish(int id) {
            }

            @Override
            public void onFailure(Call call, Exception e, int id) {
                // Any reported failure hides the whole module; whatever rows the adapter held
                // remain but are not visible.
                setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(IEntity responseEntity, int id) {
                if (responseEntity == null) {
                    setVisibility(View.GONE);
                    return;
                }

                FindDataHandpickEntity findDataHandpickEntity = (FindDataHandpickEntity) responseEntity;
                final List<DataHandpickEntity.BaseDataHandpick> list = new ArrayList<DataHandpickEntity.BaseDataHandpick>();
                // Categories are added in a fixed order and skipped when absent, so the list holds
                // zero to five entries before sorting.
                if (findDataHandpickEntity.getDare() != null) {
                    list.add(findDataHandpickEntity.getDare());
                }
                if (findDataHandpickEntity.getJixian() != null) {
                    list.add(findDataHandpickEntity.getJixian());
                }
                if (findDataHandpickEntity.getMaster() != null) {
                    list.add(findDataHandpickEntity.getMaster());
                }
                if (findDataHandpickEntity.getTongpei() != null) {
                    list.add(findDataHandpickEntity.getTongpei());
                }
                if (findDataHandpickEntity.getXuanshu() != null) {
                    list.add(findDataHandpickEntity.getXuanshu());
                }
                // At least three categories are required: if only dare and master are present the
                // list has two entries and the module is hidden.
                if (list.size() >= 3) {
                    setVisibility(View.VISIBLE);
                    Collections.sort(list, comparator);
                    setData(list);
                } else {
                    setVisibility(View.GONE);
                }
            }

            @Override
            public void onBeforeRequest(okhttp3.Response request, int id) {
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_find_data_handpick;
    }
}
