/*
 * Drives the basketball match header. bindData casts the bound object to a match detail, and
 * bindDetail fills the league, kickoff time, team logos, names, ranks, score and status, then
 * decides which live entries to show. Two network calls feed it. fetchDetail loads the header and
 * hands the result to setData and to the HeaderActionListener, while requestLiveAddress fills
 * liveAddresses and redraws the live entries. While the match is running, a timer blinks the
 * status flag and requests the header again every fifth tick. It stops when the app leaves the
 * foreground or the match leaves the running state. setEventId has to be called before refresh,
 * because the request reads eventId.
 */
package com.pelnetro.jihaipro.view.recommend;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.BasketballDetailEntity;
import com.pelnetro.jihaipro.entity.json.MatchLiveAddressEntity;
import com.pelnetro.jihaipro.image.ImageLoader;
import com.pelnetro.jihaipro.image.transformation.ImageTransformations;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.CountDownTimer;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.MatchUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 篮球赛事详情头部视图
 */
public class BasketballHeaderView extends BaseBannerView {

    /**
     * The cast is unchecked, so the bound object must be a BasketballDetailData; any other type
     * throws ClassCastException, and null fails inside bindDetail.
     */
    @Override
    protected void bindData(Object entity) {
        bindDetail((BasketballDetailEntity.BasketballDetailData) entity);
    }

    /**
     * Callbacks to the hosting screen. onRequestStarted fires only for user refreshes.
     * onDetailResult gets the parsed data, or null on failure or a nonzero error code.
     * onRequestFinished comes from the handler's finish callback, and openLive/openAnimation come
     * from taps on the two live entries.
     */
    public interface HeaderActionListener {
        void onRequestStarted();

        void openLive(BasketballDetailEntity.BasketballDetailData detailData, List<MatchLiveAddressEntity.MatchLiveAddress> dataList);

        void openAnimation(BasketballDetailEntity.BasketballDetailData detailData, String animationURL);

        void onDetailResult(BasketballDetailEntity.BasketballDetailData detailData, boolean notLoadJsData);

        void onRequestFinished();
    }

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, the span handed to the refresh timer; its onFinish
     * clears the field so a later start builds a new timer.
     */
    private static final long ONE_DAY_MILLIS = 24 *60 * 60 * 1000;
    private static final long ONE_SECOND_MILLIS = 1000;
    /** 刷新比赛的滴答数 */
    private static final int REFRESH_INTERVAL_TICKS = 5;

    private LinearLayout headerLayout;
    private TextView leagueNameText;
    private TextView eventTimeText;
    private ImageView homeLogoView;
    private ImageView awayLogoView;
    private View homeBorderView;
    private View awayBorderView;
    private TextView homeNameText;
    private TextView awayNameText;
    private TextView homeRankText;
    private TextView awayRankText;
    private TextView scoreText;
    private TextView stateText;
    private TextView stateFlagText;
    private View liveLayout;
    private View liveLineView;
    private View videoLiveView;
    private View animationLiveView;

    /**
     * Created lazily by startAutoRefresh and reused across stop and start; it is set back to null
     * only in onFinish.
     */
    private CountDownTimer countdownTimer;
    /**
     * Ticks since the last timer-driven header request; countTick wraps it to 0 at each request,
     * and stopAutoRefresh zeroes it so a restart counts a full interval again.
     */
    private int tickCount;

    /**
     * Sent as event_id by fetchDetail, so it must be set before refresh or refreshIfInactive.
     */
    private String eventId;
    /**
     * Last bound detail, null until the first bind; the click handlers, timer ticks,
     * refreshIfInactive and setLiveAddresses all read it.
     */
    private BasketballDetailEntity.BasketballDetailData detailData;
    /**
     * Filled only by a successful live-address response; null or empty keeps the video entry
     * hidden.
     */
    private ArrayList<MatchLiveAddressEntity.MatchLiveAddress> liveAddresses;

    /**
     * Every use checks for null, because release clears it while requests or ticks may still call
     * back.
     */
    private HeaderActionListener listener;

    public BasketballHeaderView(Activity activity, ViewGroup parentView){
        super(activity, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_basketball_detail_header;
    }

    /**
     * 层级视图
     */
    @Override
    protected void initViews(View rootView) {
        ImageView backgroundView = (ImageView) rootView.findViewById(R.id.iv_event_background);
        headerLayout = (LinearLayout) rootView.findViewById(R.id.linear_header);
        leagueNameText = (TextView) rootView.findViewById(R.id.tv_league_name);
        eventTimeText = (TextView) rootView.findViewById(R.id.tv_event_time);
        homeLogoView = (ImageView) rootView.findViewById(R.id.iv_home_logo);
        awayLogoView = (ImageView) rootView.findViewById(R.id.iv_away_logo);
        homeBorderView = rootView.findViewById(R.id.view_home_border);
        awayBorderView = rootView.findViewById(R.id.view_away_border);
        homeNameText = (TextView) rootView.findViewById(R.id.tv_home_name);
        awayNameText = (TextView) rootView.findViewById(R.id.tv_away_name);
        homeRankText = (TextView) rootView.findViewById(R.id.tv_home_rank);
        awayRankText = (TextView) rootView.findViewById(R.id.tv_away_rank);
        scoreText = (TextView) rootView.findViewById(R.id.tv_event_score);
        stateText = (TextView) rootView.findViewById(R.id.tv_event_state);
        stateFlagText = (TextView) rootView.findViewById(R.id.tv_event_state_flag);

        backgroundView.setImageResource(R.drawable.basketball_header_bg);
        // Borders start hidden and appear only once a logo loads successfully.
        homeBorderView.setVisibility(View.INVISIBLE);
        awayBorderView.setVisibility(View.INVISIBLE);

        // 直播和动画直播
        liveLayout = rootView.findViewById(R.id.ll_live);
        liveLineView = rootView.findViewById(R.id.live_line);
        videoLiveView = rootView.findViewById(R.id.tv_video_live);
        // Before kickoff a tap only shows a toast. Otherwise the host gets the current
        // liveAddresses, which stay null until an address request succeeds. The analytics event is
        // logged in both branches, but not when the listener or the detail is missing.
        videoLiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 未设置监听
                if (listener == null) {
                    return;
                }

                // 详情数据为空
                if (detailData == null) {
                    return;
                }

                // 直播尚未开始
                if (MatchUtils.isNotKickedOff(detailData.getMatch_state())) {
                    AppUtils.showToast("直播尚未开始");
                } else {
                    listener.openLive(detailData, liveAddresses);
                }

                MobclickAgent.onEvent(getContext(), "basketball_detail_video_live");
            }
        });
        animationLiveView = rootView.findViewById(R.id.tv_anim_live);
        // Passes the animation address straight from the detail; updateLiveViews shows this entry
        // only when that address is non-empty.
        animationLiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 未设置监听
                if (listener == null) {
                    return;
                }

                // 详情数据为空
                if (detailData == null) {
                    return;
                }

                listener.openAnimation(detailData, detailData.getAnimation());

                MobclickAgent.onEvent(getContext(), "basketball_detail_animation_live");
            }
        });

    }

    /**
     * 填充数据
     */
    protected void bindDetail(BasketballDetailEntity.BasketballDetailData detailData){
        // Stored first because the timer ticks, click handlers and a later live-address response
        // read the field, not this parameter.
        this.detailData = detailData;

        // 联赛名称
        leagueNameText.setText(detailData.getLeague_name_j());

        // 比赛时间
        String matchText = DateUtils.convertDateFormat(detailData.getMatch_time(), "yyyy-MM-dd HH:mm:ss","MM-dd HH:mm");
        // Reformats kickoff from yyyy-MM-dd HH:mm:ss to MM-dd HH:mm, dropping the year and
        // seconds.
        eventTimeText.setText(matchText);

        // 主客队
        final int padding = AppUtils.getDimensionOffset(R.dimen.ui_2px);
        // Each logo loads with its team's default drawable. On success the image is stretched with
        // FIT_XY and inset by the ui_2px padding on every side so the border view shows around it.
        // On failure the padding is removed and the border hidden, which also undoes an earlier
        // success when the view is rebound.
        ImageLoader.loadImage(homeLogoView, detailData.getHome_icon(), R.drawable.basketball_home_default, ImageTransformations.TransformMode.ALL,
                new ImageLoader.LoadCallback() {
                    @Override
                    public void onSuccess() {
                        homeLogoView.setScaleType(ImageView.ScaleType.FIT_XY);
                        homeLogoView.setPadding(padding, padding, padding, padding);
                        homeBorderView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailed() {
                        homeLogoView.setPadding(0, 0, 0, 0);
                        homeBorderView.setVisibility(View.INVISIBLE);
                    }
                }, false);
        ImageLoader.loadImage(awayLogoView, detailData.getAway_icon(), R.drawable.basketball_away_default, ImageTransformations.TransformMode.ALL,
                new ImageLoader.LoadCallback() {
                    @Override
                    public void onSuccess() {
                        awayLogoView.setScaleType(ImageView.ScaleType.FIT_XY);
                        awayLogoView.setPadding(padding, padding, padding, padding);
                        awayBorderView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailed() {
                        awayLogoView.setPadding(0, 0, 0, 0);
                        awayBorderView.setVisibility(View.INVISIBLE);
                    }
                }, false);
        homeNameText.setText(detailData.getHomeTeamName());
        awayNameText.setText(detailData.getAwayTeamName());

        // 主客排名
        String homeOrder = "";
        // An empty rank still calls setText with an empty string, which clears a stale rank from
        // an earlier bind; a rank of 3 shows as 排名：3.
        if (!TextUtils.isEmpty(detailData.getHome_order())) {
            homeOrder = "排名：" + detailData.getHome_order();
        }
        homeRankText.setText(homeOrder);
        String awayOrder = "";
        if (!TextUtils.isEmpty(detailData.getAway_order())) {
            awayOrder = "排名：" + detailData.getAway_order();
        }
        awayRankText.setText(awayOrder);

        // 比分、比赛状态
        String stateTextStr;
        int matchState = detailData.getMatch_state();
        // This local shadows the stateText TextView field, which is why the field is reached
        // through this.stateText further down.
        String stateText = MatchUtils.getStatusText(matchState, detailData.getOt_times(), detailData.getEvent_type());
        // While the match is running the score is always shown, even 0-0. Otherwise a score
        // appears only if either side has points, so an unplayed 0-0 shows VS, while a finished
        // 102-99 shows its score.
        if (MatchUtils.isRunningState(matchState)) {
            String scoreStr = detailData.getHome_score() + "-" + detailData.getAway_score();
            scoreText.setText(scoreStr);

            // At half-time the flag is hidden and the status text stands alone. In other running
            // states a space and the remaining-time value are appended, and the flag's visibility
            // is left to the timer's blinking.
            if (MatchUtils.isHalfTime(matchState)) {
                stateTextStr = stateText;
                stateFlagText.setVisibility(View.INVISIBLE);
            } else {
                stateTextStr = stateText + " " + detailData.getLast_time();
            }

            // 启动自动更新
            startAutoRefresh();
        } else {
            if (detailData.getHome_score() > 0 || detailData.getAway_score() > 0) {
                String scoreStr = detailData.getHome_score() + "-" + detailData.getAway_score();
                scoreText.setText(scoreStr);
            } else {
                scoreText.setText("VS");
            }

            stateTextStr = stateText;
            // GONE rather than INVISIBLE, so the flag takes no space when the match is not
            // running.
            stateFlagText.setVisibility(View.GONE);

            // 取消自动更新
            stopAutoRefresh();
        }

        this.stateText.setText(stateTextStr);

        // 只有支持直播的比赛才请求直播地址
        if (MatchListConfig.isLqLive() && detailData.getIs_live() == 1) {
            // 直播地址尚未获取到或比赛状态不对，则请求直播地址
            if (isLiveAddressEmpty() || MatchUtils.isFinished(matchState)) {
                // Fetches again for a finished match even when addresses already exist; the
                // response redraws the live entries through setLiveAddresses.
                requestLiveAddress(detailData.getEvent_id());
            }
        }

        // 直播和动画直播
        updateLiveViews(detailData);
    }

    /**
     * 直播和动画直播视图
     */
    private void updateLiveViews(BasketballDetailEntity.BasketballDetailData detailData ) {
        // The video entry needs the live switch and at least one address, and the animation entry
        // needs a non-empty animation address. With both, the area, video, divider and animation
        // are shown. With video only, the divider and animation are gone. With animation only, the
        // area is shown and the video and divider are gone. With neither, the whole area is gone,
        // and a null detail counts as neither.
        boolean lqLive = false; // 视频直播
        boolean animLive = false; // 动画直播

        if (detailData != null) {
            if (MatchListConfig.isLqLive() && !isLiveAddressEmpty()) {
                lqLive = true;
            }

            if (!TextUtils.isEmpty(detailData.getAnimation())) {
                animLive = true;
            }
        }

        if (lqLive) {
            // 有直播地址，则显示视频直播
            liveLayout.setVisibility(View.VISIBLE); // 直播区域完全显示
            videoLiveView.setVisibility(View.VISIBLE); // 视频直播显示
            if (animLive) {
                liveLineView.setVisibility(View.VISIBLE); // 分割线显示
                animationLiveView.setVisibility(View.VISIBLE); // 动画直播显示
            } else {
                liveLineView.setVisibility(View.GONE); // 分割线隐藏
                animationLiveView.setVisibility(View.GONE); // 动画直播隐藏
            }
        } else {
            // 隐藏视频直播
            videoLiveView.setVisibility(View.GONE);
            if (animLive) {
                liveLayout.setVisibility(View.VISIBLE); // 直播区域完全显示
                liveLineView.setVisibility(View.GONE); // 分割线隐藏
                animationLiveView.setVisibility(View.VISIBLE); // 动画直播显示
            } else {
                liveLayout.setVisibility(View.GONE); // 直播区域隐藏
            }
        }
    }

    @Override
    public void refresh() {
        // User-initiated, so the host gets onRequestStarted, and notLoadJsData reaches
        // onDetailResult as true.
        requestHeader(true, true);
    }

    /**
     * notLoadJsData is passed on to onDetailResult. isRefresAction decides whether
     * onRequestStarted fires as the request is sent.
     */
    private void requestHeader(boolean notLoadJsData, boolean isRefresAction) {
        fetchDetail(eventId, UserSession.getUid(), notLoadJsData, isRefresAction);
    }

    /**
     * Refreshes when nothing has been bound yet or when MatchUtils.isMatchActive reports the bound
     * match as not active.
     */
    public void refreshIfInactive() {
        boolean shouldRefresh = true;
        if (detailData != null) {
            shouldRefresh = !MatchUtils.isMatchActive(detailData.getMatch_state());
        }

        if (shouldRefresh) {
            refresh();
        }
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    /**
     * 清理引用
     */
    @Override
    public void release() {
        // Stops the timer first so that ticks no longer issue header requests once the listener is
        // cleared.
        stopAutoRefresh();
        if (listener != null) {
            setListener(null);
            listener = null;
        }
    }

    private void setLiveAddresses(ArrayList<MatchLiveAddressEntity.MatchLiveAddress> addressList) {
        // Redraws with the current detail, which may still be null; in that case the whole live
        // area is hidden.
        this.liveAddresses = addressList;

        // 更新视图
        updateLiveViews(detailData);
    }

    /**
     * 直播地址是否为空
     */
    private boolean isLiveAddressEmpty() {
        return liveAddresses == null || liveAddresses.isEmpty();
    }

    /**
     * 头部布局的上边距增加指定高度
     */
    public void adjustTopMargin(int statusBarHeight){
        // Adds to the current margin instead of setting it, so calls stack: a top margin of 10
        // plus 24 gives 34, and a second call gives 58. Nothing happens before initViews or when
        // the params are not RelativeLayout.LayoutParams.
        if(headerLayout == null) {
            return;
        }
        if(headerLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
            layoutParams.topMargin += statusBarHeight;
            headerLayout.setLayoutParams(layoutParams);

        }
    }

    public void setListener(HeaderActionListener listener) {
        this.listener = listener;
    }

    /**
     * 启动自动刷新
     */
    public void startAutoRefresh() {
        // Guards in order: the views must exist, a detail must be bound, and the match must be
        // running; failing any of them leaves an existing timer untouched.
        if (stateFlagText == null) {
            return;
        }

        // 详情数据为空
        if (detailData == null) {
            return;
        }

        // 比赛状态不对，不需要刷新
        if (!MatchUtils.isRunningState(detailData.getMatch_state())) {
            return;
        }

        if (countdownTimer == null) {
            // Each tick returns early with no detail and stops in the background. While the match
            // runs, it toggles the flag (or keeps it hidden at half-time) and counts toward a
            // header request. Once the match leaves the running state, it hides the flag, stops
            // and fetches the header once.
            countdownTimer = new CountDownTimer(ONE_DAY_MILLIS, ONE_SECOND_MILLIS) {
                @Override
                public void onFinish() {
                    // Cleared so the next startAutoRefresh builds a fresh timer instead of reusing
                    // a finished one.
                    countdownTimer = null;
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // 详情数据为空
                    if (detailData == null) {
                        return;
                    }

                    if (!AppUtils.isAppActiveForeground()) {
                        // 后台运行时取消自动更新
                        stopAutoRefresh();
                        return;
                    }

                    int matchState = detailData.getMatch_state();
                    if (MatchUtils.isRunningState(matchState)) {
                        // 非中场休息时，闪烁显示状态旗帜
                        if (MatchUtils.isHalfTime(matchState)) {
                            stateFlagText.setVisibility(View.INVISIBLE);
                        } else {
                            if (stateFlagText.getVisibility() == View.VISIBLE) {
                                stateFlagText.setVisibility(View.INVISIBLE);
                            } else {
                                stateFlagText.setVisibility(View.VISIBLE);
                            }
                        }

                        // With REFRESH_INTERVAL_TICKS at 5, ticks 1 to 4 only blink the flag and
                        // tick 5 requests the header.
                        countTick(REFRESH_INTERVAL_TICKS);
                    } else {
                        stateFlagText.setVisibility(View.INVISIBLE);

                        // 比赛状态不对，停止刷新
                        stopAutoRefresh();

                        // 刷新一次头部数据
                        requestHeader(false, false);
                    }
                }
            };
        }

        // 启动自动更新
        countdownTimer.cancel();
        // Cancelling first means a repeated call, as bindDetail makes on every bind of a running
        // match, restarts the existing timer one second later.
        countdownTimer.startAfter(ONE_SECOND_MILLIS);
    }

    /**
     * 停止自动刷新
     */
    public void stopAutoRefresh() {
        // The timer object is kept for reuse, and only cancelled here.
        if(countdownTimer != null) {
            countdownTimer.cancel();
        }

        // Zeroed so the next start waits a full interval before its first timer-driven request.
        tickCount = 0;
    }

    /**
     * 滴答数计算更新
     */
    private void countTick(int refreshTicks) {
        // Because of the modulo plus the reset, the count never passes refreshTicks; refreshTicks
        // must be nonzero.
        tickCount ++;
        if (tickCount % refreshTicks == 0) {
            // 刷新一次头部数据
            requestHeader(false, false);

            tickCount = 0;
        }
    }

    private void fetchDetail(final String eventId, String uid, final boolean notLoadJsData, final boolean isRefresAction) {
        // Public parameters from BaseEntity plus event_id from setEventId and the current session
        // uid.
        Map<String, String> paramMap = BaseEntity.createPublicParams();
        paramMap.put("event_id", eventId);
        paramMap.put("uid", uid);

        String url = ApiUrls.joinStrings(ApiUrls.DC_HOST, "/basketball/header");
        BasketballDetailEntity entity = new BasketballDetailEntity();
        // onFailure reports null to onDetailResult, and onSuccess reports null for a null entity
        // or a nonzero errno. Only errno 0 hands the data to setData and to the listener.
        new HttpRequest(url, requestTag, paramMap, entity, 0).build().execute(new EntityResponseHandler() {
            @Override
            public void onFinish(int requestKey) {
                if (listener != null) {
                    listener.onRequestFinished();
                }
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception exception, int requestKey) {
                // 请求失败
                if (listener != null) {
                    listener.onDetailResult(null, notLoadJsData);
                }
            }

            @Override
            public void onSuccess(IEntity iEntity, int requestKey) {
                BasketballDetailEntity entity = (BasketballDetailEntity) iEntity;
                BasketballDetailEntity.BasketballDetailData detailData = null;
                if (entity != null) {
                    if (entity.getErrno() == 0) {
                        detailData = entity.getData();
                        BasketballHeaderView.this.setData(detailData);
                    } else {
                        // Shows the server message, with request_error as the fallback text, and
                        // leaves the bound detail unchanged.
                        AppUtils.showToastWithResFallback(entity.getErrmsg(), R.string.request_error);
                    }
                }

                // 请求成功
                if (listener != null) {
                    listener.onDetailResult(detailData, notLoadJsData);
                }
            }

            @Override
            public void onBeforeRequest(okhttp3.Response response, int requestKey) {
                // 仅刷新操作时通知
                if (!isRefresAction) {
                    // Timer-driven fetches pass false, so onRequestStarted runs only after
                    // refresh().
                    return;
                }

                if (listener != null) {
                    listener.onRequestStarted();
                }
            }
        });
    }

    /**
     * 获取直播地址
     */
    private void requestLiveAddress(final String eventId) {
        final MatchLiveAddressEntity entity = new MatchLiveAddressEntity();
        Map<String, String> paramMap = entity.getParamMap(eventId);
        // Parameters come from the entity for this event, with type set to 2.
        paramMap.put("type", "2");

        String url = ApiUrls.joinStrings(ApiUrls.DC_HOST,"/match/getLiveAddress");
        new HttpRequest(url, requestTag, paramMap, entity, 0).build().execute(new EntityResponseHandler() {
            // Failures are ignored, so the live entries keep whatever the last successful response
            // or bind produced.
            @Override
            public void onFailure(okhttp3.Call call, Exception exception, int requestKey) {

            }

            @Override
            public void onSuccess(IEntity iEntity, int requestKey) {
                MatchLiveAddressEntity entity = (MatchLiveAddressEntity) iEntity;
                if (entity != null) {
                    // Only errno 0 replaces the addresses; an error response keeps the previous
                    // list.
                    if (entity.getErrno() == 0){
                        BasketballHeaderView.this.setLiveAddresses(entity.getData());
                    }
                }
            }
        });
    }
}
