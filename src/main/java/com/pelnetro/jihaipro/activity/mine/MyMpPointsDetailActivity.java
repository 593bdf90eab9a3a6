/*
 * Shows the current user's MP points balance in a list header, with a paged list of point records
 * below it. requestData loads currentPage through loadPage. On the first page, the response's fans
 * summary, when present, is inserted as an extra top row built from its details and points. The
 * loading overlay, empty text and error text change only while the first page loads.
 */
package com.pelnetro.jihaipro.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.BasePagingFragmentActivity;
import com.pelnetro.jihaipro.adapter.MpPointsListAdapter;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.MpPointsListEntity;
import com.pelnetro.jihaipro.entity.json.User;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.pelnetro.jihaipro.view.LoadMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Response;
import okhttp3.Call;

/**
 * 我的MP积分详情
 */
public class MyMpPointsDetailActivity extends BasePagingFragmentActivity<MpPointsListAdapter,MpPointsListEntity.MpPointsListItem>{

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentViewWithTitle(R.layout.load_more_list_with_head,
                getString(R.string.my_points), null);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        listView = (LoadMoreListView) findViewById(R.id.listview);
        initEmptyView();
        // The balance sits in a list header, so it scrolls together with the records.
        View headerView = View.inflate(this, R.layout.view_mp_points_list_header, null);
        TextView pointsTextView = (TextView) headerView.findViewById(R.id.tv_current_points);
        listView.addHeaderView(headerView);
        adapter = new MpPointsListAdapter(null);
        listView.setAdapter(adapter);
        User user = UserSession.getInstance().getUser();
        // The balance is read once, from the session user, when the screen is built. It stays
        // blank when there is no user and does not change as pages load.
        if (user != null) {
            pointsTextView.setText("" + user.getMp_points());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lly_left) {
            finish();
        }
    }

    @Override
    protected void requestData() {
        loadPage(currentPage);
    }

    private void loadPage(final int currentPage){
        HashMap<String, String> params = BaseEntity.createPublicParams();
        // This endpoint takes the page number as "cur_page".
        params.put("cur_page", String.valueOf(currentPage));
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.PASSPORT_HOST, "/mp/getPointsDetail"});
        MpPointsListEntity entity = new MpPointsListEntity();
        HttpRequest request = new HttpRequest(url, pageName, params, entity, 0);
        request.build().execute(new EntityResponseHandler() {
            @Override
            public void onFinish(int id) {
                // Matches onBeforeRequest, which shows loading only for the first page.
                if(isFirstPage()) {
                    hideLoading();
                }
            }

            @Override
            public void onBeforeRequest(Response response, int id) {
                if(isFirstPage()) {
                    MyMpPointsDetailActivity.this.showLoading();
                    setEmptyTextRes(R.string.empty_load);
                }
            }

            @Override
            public void onFailure(Call call, Exception e, int id) {
                // A failure on a later page leaves the empty text as it was.
                if(isFirstPage()) {
                    NetworkUtils.showEmptyOrErrorText(emptyText);
                }
            }

            @Override
            public void onSuccess(IEntity response, int id) {
                MpPointsListEntity entity = (MpPointsListEntity) response;
                if (entity != null) {
                    MpPointsListEntity.MpPointsListData data = entity.getData();
                    if (data != null) {
                        ArrayList<MpPointsListEntity.MpPointsListItem> list = data.getRecord();
                        // Only the first page turns the fans summary into a row at index 0, ahead
                        // of the server records, so it appears once at the top; later pages add
                        // only records.
                        if(isFirstPage()){
                            MpPointsListEntity.MpPointsFansData fansData = data.getFans();
                            if(fansData != null){
                                MpPointsListEntity.MpPointsListItem item = new MpPointsListEntity.MpPointsListItem();
                                item.setDetails(fansData.getDetails());
                                item.setPoints(fansData.getPoints());
                                list.add(0, item);
                            }
                        }
                        onPageLoaded(list);
                        updatePagingState(data.getCurrentPage(), data.getPageCount());
                    }
                }
                // Once the first page has answered, the empty text changes from loading to the
                // empty message.
                if(isFirstPage()) {
                    setEmptyTextRes(R.string.empty);
                }
            }
        });
    }
    
    /**
     * Null activity does nothing. SINGLE_TOP reuses an instance already on top, and the analytics
     * event is logged after each start request.
     */
    public static void launch(Activity activity){
        if(activity == null){
            return;
        }
        Intent intent = new Intent(activity, MyMpPointsDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        MobclickAgent.onEvent(activity, "mp_points_detail");
    }
}
