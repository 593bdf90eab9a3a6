/*
 * Shows a list of recommended accounts fetched from the news host, lets the user tick rows by
 * tapping them, and follows all ticked accounts in one batch request to the passport host. The
 * field memoId starts null and is overwritten by each successful list response, so the next load
 * sends back the memo id of the batch just shown. The back key is consumed, so the screen ends
 * only through the close icon or through either outcome of the follow request. The popup-count
 * preference is incremented on close and set to FOLLOWED_FLAG after a successful follow.
 */
package com.pelnetro.jihaipro.activity.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.activity.login.MainRegisterActivity;
import com.pelnetro.jihaipro.adapter.BigStarAdapter;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.RecommendBigStarEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import okhttp3.Response;
import okhttp3.Call;

/**
 * 推荐大咖关注页面
 */
public class RecommendBigStarActivity extends BaseFragmentActivity {

    /**
     * Value written to the popup-count preference after a successful follow, replacing the
     * incremented count that the close button keeps.
     */
    public static final int FOLLOWED_FLAG = 2;

    private TextView hintView;
    private BigStarAdapter adapter;
    /**
     * Memo id from the latest list response; it is null until the first response with a memo
     * arrives, and it is sent as "id" on every later load.
     */
    private String memoId;

    /**
     * Returns without doing anything when the fragment is null or detached, because an Intent
     * needs a live activity as its context.
     */
    public static void start(Fragment fragment) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), RecommendBigStarActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of this screen instead of stacking
        // a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        fragment.startActivity(intent);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.recommend_big_star);
        ListView listView = (ListView) findViewById(R.id.listview);
        hintView = (TextView) findViewById(R.id.hint);

        // The adapter starts with no data; loadRecommendList fills it through replaceAll when the
        // response arrives.
        adapter = new BigStarAdapter(null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RecommendBigStarEntity.RecommendItem recommendItem = adapter.getItem(position);
                if (recommendItem != null) {
                    // Selection is stored on the item itself, so getCheckedUids can read it back
                    // later by scanning the adapter.
                    recommendItem.isChecked = !recommendItem.isChecked; // 取反
                    adapter.notifyDataSetChanged();
                }
            }
        });

        findViewById(R.id.icon_close).setOnClickListener(this);
        findViewById(R.id.btn_change).setOnClickListener(this);
        findViewById(R.id.btn_follow).setOnClickListener(this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for the back key, so the key is handled here and the screen stays open;
        // every other key returns false and is passed on.
        return keyCode == KeyEvent.KEYCODE_BACK; // 吃掉back事件
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.icon_close) {
            // Closing adds one to the stored count, for example 0 becomes 1; a successful follow
            // instead sets the count straight to FOLLOWED_FLAG.
            AppPreferences.setHintAuthorRecommendPopupCount(AppPreferences.getHintAuthorRecommendPopupCount() + 1);
            finish();

        } else if (i == R.id.btn_change) {
            // Sends the memo id saved from the previous response, so the server receives the id of
            // the batch currently shown.
            loadRecommendList(memoId);
            MobclickAgent.onEvent(this, "find_recommend_change");

        } else if (i == R.id.btn_follow) {
            // Logged-out users are sent to registration, and nothing is followed.
            if (UserSession.isLoggedIn()) {
                String selectedUids = getCheckedUids();
                // Covers both a null result (empty adapter) and an empty string (no row ticked, or
                // ticked rows without a uid).
                if (TextUtils.isEmpty(selectedUids)) {
                    AppUtils.showToastRes(R.string.news_author_recommend_follow_hint);
                    return;
                }
                followUsers(selectedUids);
            } else {
                MainRegisterActivity.start(this);
            }
            // This event is logged after a follow request or after the redirect to registration,
            // but not when the empty-selection hint returns early.
            MobclickAgent.onEvent(this, "find_recommend_follow");
        }
    }

    @Override
    protected void loadData() {
        // The first load sends a null memo id, because no response has set it yet.
        loadRecommendList(memoId);
    }

    /**
     * 获取选中的用户uid列表（逗号拼接）
     */
    private String getCheckedUids() {
        // Returns null for a missing or empty adapter, and an empty string when rows exist but
        // none qualify.
        if (adapter == null || adapter.isEmpty()) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        int count = adapter.getCount();
        int checkedCount = 0; // 选中的数量
        // Only ticked rows whose uid is non-empty are appended, and each one is followed by a
        // comma.
        for (int i = 0; i < count; i++) {
            RecommendBigStarEntity.RecommendItem recommendItem = adapter.getItem(i);
            if (recommendItem != null && recommendItem.isChecked) {
                String uid = recommendItem.getUid();
                if (!TextUtils.isEmpty(uid)) {
                    stringBuilder.append(uid).append(",");
                    checkedCount++;
                }
            }
        }
        // Removes the trailing comma. For example, ticked uids 12 and 34 build "12,34," and the
        // result is "12,34".
        if (checkedCount > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        return stringBuilder.toString();
    }

    /**
     * 加载推荐大咖列表
     */
    private void loadRecommendList(String memoId) {
        HashMap<String, String> commonParams = BaseEntity.createPublicParams();
        // Puts the memo id, which may be null, into the public parameter map under "id".
        commonParams.put("id", memoId);

        String url = ApiUrls.joinStrings(new String[]{ApiUrls.NEWS_HOST, "/common/api/recommend250"});
        HttpRequest httpRequest = new HttpRequest(url, pageName, commonParams, new RecommendBigStarEntity(), 0);
        httpRequest.build()
                .execute(new EntityResponseHandler() {
                    @Override
                    public void onSuccess(IEntity entity, int method) {
                        RecommendBigStarEntity recommendBigStarEntity = (RecommendBigStarEntity) entity;
                        if (recommendBigStarEntity == null) {
                            return;
                        }
                        // A non-zero errno leaves the title and the list unchanged, with no
                        // message shown.
                        if (recommendBigStarEntity.getErrno() == 0) {
                            RecommendBigStarEntity.RecommendBigStar data = recommendBigStarEntity.getData();
                            if (data != null) {
                                RecommendBigStarEntity.Memo memo = data.getMemo();
                                if (memo != null) {
                                    // Saved so that the next "change" request is keyed by this
                                    // batch.
                                    RecommendBigStarActivity.this.memoId = memo.getId();
                                    if (hintView != null) {
                                        hintView.setText(memo.getName());
                                    }
                                }
                                if (adapter != null) {
                                    // Replaces the whole list, so ticks made on the previous batch
                                    // are dropped.
                                    adapter.replaceAll(data.getList());
                                }
                            }
                        }
                    }

                    // Network failures are ignored here: the list and the hint keep their current
                    // content.
                    @Override
                    public void onFailure(Call call, Exception error, int method) {
                    }
                });
    }

    /**
     * 关注用户
     */
    private void followUsers(String uids) {
        HashMap<String, String> commonParams = BaseEntity.createPublicParams();
        // The whole comma-joined uid string goes into a single "fuid" parameter for the batch
        // endpoint.
        commonParams.put("fuid", uids);

        String url = ApiUrls.joinStrings(new String[]{ApiUrls.PASSPORT_HOST, "/user/followBatch"});
        HttpRequest httpRequest = new HttpRequest(url, pageName, commonParams, new BaseEntity(), 0);
        httpRequest.build()
                .execute(new EntityResponseHandler() {

                    @Override
                    public void onFinish(int method) {
                        // The loading indicator is shown before the request and hidden here once
                        // the request ends.
                        hideLoading();
                    }

                    @Override
                    public void onBeforeRequest(Response response, int method) {
                        showLoading();
                    }

                    @Override
                    public void onFailure(Call call, Exception error, int method) {
                        // A failed request closes the screen without a message and without
                        // changing the popup preference.
                        finish();
                    }

                    @Override
                    public void onSuccess(IEntity entity, int method) {
                        BaseEntity baseEntity = (BaseEntity) entity;
                        if (baseEntity == null) {
                            return;
                        }
                        if (baseEntity.getErrno() == 0) {
                            // Stores FOLLOWED_FLAG so that other code reading this preference can
                            // tell a follow happened.
                            AppPreferences.setHintAuthorRecommendPopupCount(FOLLOWED_FLAG);
                            AppUtils.showToastRes(R.string.follow_success);
                            finish();

                        } else {
                            // Shows the server's error message, or the generic request-error
                            // string if that message is empty; the screen stays open for another
                            // attempt.
                            AppUtils.showToastOrRes(baseEntity.getErrmsg(), R.string.request_error);
                        }
                    }
                });
    }
}
