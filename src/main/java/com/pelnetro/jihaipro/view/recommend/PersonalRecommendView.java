/*
 * Header that creates three child views in its own content view, loads the author's header data
 * for a uid and type, and hands that data to the total view and the good-match view. The call
 * order is setUid and setRecommendType, then loadData, which leads through requestHeader, setData,
 * bindData and bindHeader. The showEmptyOnFail flag links the success and finish callbacks and
 * decides whether the two data views end up hidden.
 */
package com.pelnetro.jihaipro.view.recommend;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.PersonalRecommendHeaderEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;

import java.util.HashMap;

import okhttp3.Call;

/**
 * Describe: Personal Recommend.
 */

public class PersonalRecommendView extends BaseBannerView {

    private String uid;
    private int recommendType;
    /**
     * Stays true until a response carries data. While true, the child views are hidden when a
     * request finishes, so a reload after data keeps the old content visible.
     */
    private boolean showEmptyOnFail = true;

    private PersonalRecommendTotalView primaryView;
    private PersonalGoodMatchView goodMatchView;
    private PersonalRecommendTitleView footerView;

    @Override
    protected void bindData(Object data) {
        bindHeader((PersonalRecommendHeaderEntity.PersonalRecommendHeaderData)data);
    }

    public PersonalRecommendView(Activity activity, ViewGroup container) {
        super(activity, container);
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Maps the three known strings to the numbers sent as the type parameter. Any other string
     * keeps the previous number, which starts at 0. The raw string goes to the total view only if
     * that view already exists.
     */
    public void setRecommendType(String type) {
        if ("all".equals(type)) {
            this.recommendType = 10;
        } else if ("zq".equals(type)) {
            this.recommendType = 1;
        } else if ("lq".equals(type)) {
            this.recommendType = 2;
        }
        if (primaryView != null) {
            primaryView.setSportType(type);
        }
    }

    @Override
    protected void initViews(View contentView) {
        Activity activity = getActivity();
        ViewGroup container = (ViewGroup) contentView;
        // All three children use the content view as their container. The footer gets no header
        // data, only a count through selectType.
        primaryView = new PersonalRecommendTotalView(activity, container);
        goodMatchView = new PersonalGoodMatchView(activity, container);
        footerView = new PersonalRecommendTitleView(activity, container);
    }

    protected void bindHeader(PersonalRecommendHeaderEntity.PersonalRecommendHeaderData data) {
        // Shown first, to undo the hiding done in onFinish.
        showViews();
        // Both data views receive the same data object.
        if (primaryView != null) {
            primaryView.setData(data);
        }
        if (goodMatchView != null) {
            goodMatchView.setData(data);
        }
    }

    /**
     * 加载数据.
     */
    @Override
    public void loadData() {
        requestHeader(uid, recommendType);
    }

    /**
     * Only the two data views are hidden. The footer stays visible.
     */
    private void hideViews() {
        if (primaryView != null) {
            primaryView.setVisibility(View.GONE);
        }
        if (goodMatchView != null) {
            goodMatchView.setVisibility(View.GONE);
        }
    }

    private void showViews() {
        if (primaryView != null) {
            primaryView.setVisibility(View.VISIBLE);
        }
        if (goodMatchView != null) {
            goodMatchView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Forwards the value to the footer as its recommend count. This does nothing until initViews
     * has created the footer.
     */
    public void selectType(int type) {
        if (footerView != null) {
            footerView.setRecommendCount(type);
        }
    }

    private void requestHeader(String uid, int type) {

        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("uid", uid);
        // The numeric type is sent as a decimal string, for example 2 becomes "2".
        params.put("type", "" + type);

        String url = ApiUrls.joinStrings(new String[]{ApiUrls.NEWS_HOST, "/common/home/author-data-info"});

        PersonalRecommendHeaderEntity entity = new PersonalRecommendHeaderEntity();

        new HttpRequest(url, requestTag, params, entity, 0).build().execute(new EntityResponseHandler() {
            @Override
            public void onSuccess(IEntity entity, int id) {
                PersonalRecommendHeaderEntity headerEntity = (PersonalRecommendHeaderEntity) entity;
                if (headerEntity != null) {
                    if (headerEntity.getErrno() == 0) {
                        PersonalRecommendHeaderEntity.PersonalRecommendHeaderData data = headerEntity.getData();
                        // A null data object is not bound, and the views are hidden in onFinish.
                        if (data != null) {
                            PersonalRecommendView.this.setData(data);
                        }

                        // A success with null data sets the flag back to true, so onFinish
                        // hides the views again. Error codes and failures leave the flag
                        // unchanged.
                        showEmptyOnFail = data == null;
                    }
                }
            }

            @Override
            public void onFinish(int id) {
                if (showEmptyOnFail) {
                    hideViews();
                }
            }

            @Override
            public void onFailure(Call call, Exception e, int id) {
            }
        });
    }

    /**
     * 获取布局id.
     * @return - 布局 id.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.view_default_header_layout;
    }
}
