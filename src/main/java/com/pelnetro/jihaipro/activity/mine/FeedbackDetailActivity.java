/*
 * Shows one feedback record on a paging list screen, fetched by the id passed through launch.
 * initViews reads the id. requestData calls loadDetail only when the id is present. loadDetail
 * wraps the single returned record in a one-item list for the adapter and fixes the paging state
 * at one. Tapping one of the record's three image views opens a preview of the picture at the
 * matching index.
 */
package com.pelnetro.jihaipro.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BasePagingFragmentActivity;
import com.pelnetro.jihaipro.adapter.FeedbackDetailAdapter;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.FeedbackDetailEntity;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.pelnetro.jihaipro.utils.ResUtils;
import com.pelnetro.jihaipro.view.LoadMoreListView;
import com.pelnetro.jihaipro.view.muli_image_selector.ImagePreviewActivity;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Response;
import okhttp3.Call;

/**
 * 反馈详情页面
 * 1.launch(Activity activity, String feedbackId)
 */
public class FeedbackDetailActivity extends BasePagingFragmentActivity<FeedbackDetailAdapter, FeedbackDetailEntity.FeedbackDetailData> {
    /**
     * Intent extra key written by launch and read by initViews.
     */
    private static final String FEEDBACK_ID_KEY = "feedback_id";
    private String feedbackId;
    private TextView emptyText2;

    @Override
    protected void initViews() {
        feedbackId = getIntent().getStringExtra(FEEDBACK_ID_KEY);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentViewWithArgs(R.layout.load_more_list_with_head, "反馈详情", null);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        View emptyView = findViewById(R.id.empty_view);
        emptyText2 = (TextView) findViewById(R.id.tv_empty);
        listView = (LoadMoreListView)findViewById(R.id.listview);
        // Tapping the empty view retries the first page.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshFirstPage();
            }
        });
        emptyText2.setText(R.string.empty_load);
        listView.setEmptyView(emptyView);
        //设置背景颜色
        findViewById(R.id.linear_content).setBackgroundColor(ResUtils.getColorRes(R.color.app_bg));
        //修改FrameLayout高度
        if (listView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) listView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            listView.setLayoutParams(params);
        }
        // The page shows one record, so load-more stays off. onFinish turns it off again after each
        // request.
        listView.setLoadMoreEnabled(false);

        //设置列表适配器
        adapter = new FeedbackDetailAdapter(null);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new PositionClickListener.PositionClickCallback<FeedbackDetailEntity.FeedbackDetailData>() {
            @Override
            public void onItemClick(View v, FeedbackDetailEntity.FeedbackDetailData data, int position) {
                if (data==null){
                    return;
                }
                ArrayList<String> images = data.getPictures();
                if (images==null||images.size()==0){
                    return;
                }
                int size = images.size();
                String url = "";
                // iv_image1 to iv_image3 map to picture indexes 0 to 2. A tap past the end of the
                // list leaves url empty and opens nothing; for example, with two pictures a tap on
                // iv_image3 does nothing.
                switch (v.getId()){
                    case R.id.iv_image1:
                        url = images.get(0);
                        break;
                    case R.id.iv_image2:
                        if (size>1){
                            url = images.get(1);
                        }
                        break;
                    case R.id.iv_image3:
                        if (size>2){
                            url = images.get(2);
                        }
                        break;
                }
                if (TextUtils.isEmpty(url)){
                    return;
                }
                //查看单张图片
                ImagePreviewActivity.start(FeedbackDetailActivity.this,url);
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.lly_left://点击“返回”
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void requestData() {
        // Without an id there is nothing to fetch, so the list keeps its empty view.
        if (TextUtils.isEmpty(feedbackId)){
            return;
        }
        // The page is reset to FIRST_PAGE on every request, so the first-page branches in
        // loadDetail's handler always apply.
        currentPage = FIRST_PAGE;
        loadDetail(feedbackId);

    }

    private void loadDetail(String id) {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("id", id);
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.NEWS_HOST, "/common/api/feed-back-detail"});
        FeedbackDetailEntity mSecondEntity = new FeedbackDetailEntity();
        // The request is tagged with pageName, the tag the base page can use to cancel it.
        new HttpRequest(url, pageName ,params, mSecondEntity, 0).build().execute(new EntityResponseHandler() {

            @Override
            public void onBeforeRequest(Response response, int id) {
                // Shows the loading state and the loading text in the empty view while the request
                // runs.
                if (currentPage == FIRST_PAGE) {
                    showLoading();
                    if (emptyText2!=null) {
                        emptyText2.setText(R.string.empty_load);
                    }
                }
            }

            @Override
            public void onSuccess(IEntity entity, int id) {
                if (entity != null) {
                    FeedbackDetailEntity detailEntity = (FeedbackDetailEntity) entity;

                    if (detailEntity != null && detailEntity.getData()!=null) {
                        int errno = detailEntity.getErrno();
                        if (errno == 0) {
                            // The adapter takes a list, so the single record is wrapped in a
                            // one-item list that replaces any earlier contents.
                            ArrayList<FeedbackDetailEntity.FeedbackDetailData> datas = new ArrayList<>();
                            datas.add(detailEntity.getData());
                            adapter.replaceAll(datas);
                        } else {
                            saveStringPref(detailEntity.getErrmsg(), getString(R.string.empty));
                        }

                        // Passes fixed counts of 1, because a detail response always holds exactly
                        // one record.
                        final int totalCount = 1;
                        updatePagingState(1, totalCount);
                    }
                }
                // After any success, the empty view switches from the loading text to the plain
                // empty text.
                if (currentPage == FIRST_PAGE&&emptyText2!=null) {
                    emptyText2.setText(R.string.empty);
                }
            }

            @Override
            public void onFailure(Call call, Exception exception, int id) {
                if (currentPage == FIRST_PAGE) {
                    NetworkUtils.showEmptyOrErrorText(emptyText);
                }
            }

            @Override
            public void onFinish(int id) {
                if (currentPage==FIRST_PAGE){
                    hideLoading();
                }
                listView.setLoadMoreEnabled(false);
            }
        });


    }

    /**
     * 启动这个Activity的Intent
     * @param activity 从该activity启动
     * @param feedbackId 反馈id
     */
    public static void launch(Activity activity, String feedbackId) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, FeedbackDetailActivity.class);
        // The id travels as an extra under FEEDBACK_ID_KEY; a null id leaves requestData doing
        // nothing.
        intent.putExtra(FEEDBACK_ID_KEY, feedbackId);
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance in the task instead of opening a
        // second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

}
