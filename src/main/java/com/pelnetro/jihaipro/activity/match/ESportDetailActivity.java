/*
 * Shows one e-sport match. A header view loads the match detail and live addresses. Once it
 * reports the teams, the detail fragment gets them through ESportParams and reloads its list. The
 * match id and game type arrive as intent extras, and a follow icon, shown only when the caller
 * asks for it, reads and toggles the follow state over HTTP. Pull-to-refresh repeats the whole
 * load, and leaving the page hands the match id and current follow state back to the caller.
 */
package com.pelnetro.jihaipro.activity.match;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.activity.login.MainRegisterActivity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.MatchFollowEntity;
import com.pelnetro.jihaipro.entity.json.MatchFollowIdsEntity;
import com.pelnetro.jihaipro.entity.json.MatchLiveAddressEntity;
import com.pelnetro.jihaipro.entity.match.ESportDetailEntity;
import com.pelnetro.jihaipro.entity.match.ESportParams;
import com.pelnetro.jihaipro.match.detail.ESportDetailFragment;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.view.IconTextView;
import com.pelnetro.jihaipro.view.recommend.ESportHeaderView;

import java.util.HashMap;
import java.util.List;

/**
 * 电竞详情：头部(比分、状态、直播)加详情列表，可关注比赛
 */
public class ESportDetailActivity extends BaseFragmentActivity implements ESportHeaderView.ESportHeaderCallback, SwipeRefreshLayout.OnRefreshListener {
    /**
     * These keys serve both the launch intent and the result sent back in onBackPressed.
     */
    public static final String matchIdExtra = "match_id";
    public static final String gameTypeExtra = "game_type";
    public static final String showFollowExtra = "show_follow";
    public static final String followExtra = "follow";

    private String matchId;
    /**
     * Passed to detailFragment in initData and again in onDataLoaded. The game type and follow
     * flag come from the intent, and team names and logos are added once the header has loaded.
     */
    private ESportParams params = new ESportParams();
    /**
     * Last known follow state. It is written only through setFollowState, so the icon always
     * matches it, and it is returned to the caller on back.
     */
    private boolean followed;
    private SwipeRefreshLayout refreshLayout;
    private IconTextView followIcon;
    private ESportHeaderView headerView;
    private ESportDetailFragment detailFragment;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_esport_detail);
        findViewById(R.id.back).setOnClickListener(this);
        followIcon = (IconTextView) findViewById(R.id.icon_follow);
        followIcon.setOnClickListener(this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        headerView = new ESportHeaderView(this, (ViewGroup) findViewById(R.id.header_layout));
        headerView.setCallback(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A missing extra leaves matchId null, while the game type falls back to 0 and the follow
        // flag to false.
        matchId = intent.getStringExtra(matchIdExtra);
        params.gameType = intent.getIntExtra(gameTypeExtra, 0);
        params.isForcedShowFollow = intent.getBooleanExtra(showFollowExtra, false);
        followIcon.setVisibility(params.isForcedShowFollow ? View.VISIBLE : View.GONE);
        // Starts as not followed until loadFollowState answers. A guest never triggers that
        // request, so the icon keeps the not-followed glyph.
        setFollowState(false);

        detailFragment = new ESportDetailFragment();
        detailFragment.setEventId(matchId);
        detailFragment.setEsportParams(params);
        detailFragment.setRefreshLayout(refreshLayout);
        // The fragment gets the event id, params and the activity's refresh layout before it is
        // attached.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, detailFragment).commit();
    }

    @Override
    protected void loadData() {
        // The list waits for the header: its request needs the team names the header brings.
        refreshLayout.setRefreshing(true);
        headerView.loadDetail(matchId, UserSession.getUid());
        // Fetched only when the icon is shown and someone is signed in. It is read again after a
        // login in onActivityResult.
        if (params.isForcedShowFollow && UserSession.isLoggedIn()) {
            loadFollowState();
        }
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.icon_follow:
                if (!UserSession.isLoggedIn()) {
                    // Guests go to registration first, and the tap is not replayed afterwards.
                    // onActivityResult reloads the follow state based on the result code alone,
                    // not on request code 102.
                    MainRegisterActivity.startForResult(this, 102);
                    break;
                }
                // Asks the server for the opposite of the current state. The icon only flips once
                // the server confirms.
                requestFollow(!followed);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // 514: the e-sport lists and the follow history take the follow state back and clear the
        // row they highlighted when they opened this page.
        Intent result = new Intent();
        result.putExtra(matchIdExtra, matchId);
        result.putExtra(followExtra, followed);
        setResult(CODE_514, result);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 501: the user has just logged in, so the follow state is read again.
        if (resultCode == CODE_501 && params.isForcedShowFollow) {
            loadFollowState();
        }
    }

    @Override
    protected void onDestroy() {
        // headerView is only assigned in initViews, hence the null check before release.
        if (headerView != null) {
            headerView.release();
        }
        super.onDestroy();
    }

    @Override
    public void onLoadStarted() {
    }

    @Override
    public void onDataLoaded(ESportDetailEntity.ESportDetailData detailData) {
        // Stops the spinner started in loadData whether or not detail came back. A null detail
        // leaves the fragment without its reload.
        refreshLayout.setRefreshing(false);
        if (detailData == null) {
            return;
        }
        params.homeName = detailData.getHome_name();
        params.awayName = detailData.getAway_name();
        params.homeLogo = detailData.getHome_icon();
        params.awayLogo = detailData.getAway_icon();
        // The server's game id replaces the one from the intent. The fragment then gets the
        // updated params and reloads, which is the step loadData waits for.
        params.gameType = detailData.getGame_id();
        detailFragment.setEsportParams(params);
        detailFragment.refreshData();
    }

    @Override
    public void onLiveAddressLoaded(ESportDetailEntity.ESportDetailData detailData, List<MatchLiveAddressEntity.MatchLiveAddress> liveAddresses) {
        // A missing or empty list does nothing; otherwise only the first address is opened in the
        // video page.
        if (liveAddresses == null || liveAddresses.isEmpty()) {
            return;
        }
        MatchLiveAddressEntity.MatchLiveAddress address = liveAddresses.get(0);
        MatchVideoWebActivity.openVideoPage(this, address.getUrl(), matchId);
    }

    @Override
    public void onRequestFinished() {
    }

    /**
     * Keeps followed and the icon glyph together: ic_have_collect when followed, ic_not_collect
     * otherwise.
     */
    private void setFollowState(boolean follow) {
        followed = follow;
        followIcon.setIconText(follow ? R.string.ic_have_collect : R.string.ic_not_collect);
    }

    /**
     * 读取关注的比赛id，判断本场是否已关注
     */
    private void loadFollowState() {
        MatchFollowIdsEntity entity = new MatchFollowIdsEntity();
        HashMap<String, String> paramMap = MatchFollowIdsEntity.getParamMap();
        // Asks for the ids of this uid's followed events for the current month. The match counts
        // as followed only if its id is in that list.
        paramMap.put("type", "id");
        paramMap.put("uid", UserSession.getUid());
        paramMap.put("month", "current");
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, ApiUrls.ESPORT_FOLLOW_EVENT_LIST_API});
        new HttpRequest(url, pageName, paramMap, entity, 0).build().enqueue(new EntityResponseHandler() {
            @Override
            public void onSuccess(IEntity response, int requestId) {
                MatchFollowIdsEntity followData = (MatchFollowIdsEntity) response;
                // An error code, a missing body or a network failure leaves the current state
                // untouched.
                if (followData == null || followData.getErrno() != 0 || followData.getData() == null) {
                    return;
                }
                // Defaults to false, so a valid list without this match clears an earlier followed
                // state. For example, ids a and b with matchId c give false.
                boolean follow = false;
                for (MatchFollowIdsEntity.MatchFollowId id : followData.getData()) {
                    if (id != null && TextUtils.equals(id.getEvent_id(), matchId)) {
                        follow = true;
                        break;
                    }
                }
                setFollowState(follow);
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int requestId) {
            }
        });
    }

    /**
     * 关注(1)或取消关注(2)本场比赛
     */
    private void requestFollow(final boolean follow) {
        MatchFollowEntity entity = new MatchFollowEntity();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, ApiUrls.ESPORT_FOLLOW_EVENT_API});
        new HttpRequest(url, pageName, MatchFollowEntity.getParamMap(matchId, follow ? "1" : "2"), entity, 0).build().enqueue(new EntityResponseHandler() {
            @Override
            public void onSuccess(IEntity response, int requestId) {
                MatchFollowEntity result = (MatchFollowEntity) response;
                // The state changes only on errno 0. Any other answer or a network failure shows a
                // toast and keeps the old state.
                if (result != null && result.getErrno() == 0) {
                    setFollowState(follow);
                } else {
                    AppUtils.showToast("\u64cd\u4f5c\u5931\u8d25");
                }
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int requestId) {
                AppUtils.showToast("\u64cd\u4f5c\u5931\u8d25");
            }
        });
    }

    /**
     * With null params only the match id is set, so the page opens with game type 0 and no follow
     * icon.
     */
    private static Intent createIntent(Context context, String matchId, ESportParams params) {
        Intent intent = new Intent(context, ESportDetailActivity.class);
        intent.putExtra(matchIdExtra, matchId);
        if (params != null) {
            intent.putExtra(gameTypeExtra, params.gameType);
            intent.putExtra(showFollowExtra, params.isForcedShowFollow);
        }
        return intent;
    }

    public static void startFromFragment(Fragment fragment, String matchId, ESportParams params) {
        if (fragment == null || fragment.getContext() == null) {
            return;
        }
        // Started for result, so the caller receives the 514 result set in onBackPressed.
        fragment.startActivityForResult(createIntent(fragment.getContext(), matchId, params), CODE_138);
    }

    public static void startFromActivity(Activity activity, String matchId, ESportParams params) {
        if (activity == null) {
            return;
        }
        activity.startActivityForResult(createIntent(activity, matchId, params), CODE_138);
    }

    /**
     * Opens without the follow icon and without waiting for a result.
     */
    public static void startFromContext(Context context, String matchId) {
        if (context == null) {
            return;
        }
        Intent intent = createIntent(context, matchId, null);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as an application or service context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
