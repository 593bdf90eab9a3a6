/*
 * Shows a paged carousel above a chat room that mixes jump-item banners with followed football and
 * basketball matches that are live, near their start time, or just finished. requestBanner fetches
 * the data, and applyBannerData filters and sorts the matches in buildLiveItems. It then
 * interleaves the banners in insertBanners and hands the combined list to a fresh adapter. Two
 * CountDownTimers then run: one pages the carousel every five seconds, and the other polls
 * live-change feeds and refreshes match states every second. Changed matches are updated in place,
 * the top-ranked hint scrolls the pager to that match and plays an event animation, and stopTimers
 * cancels both timers and empties the adapter.
 */
package com.pelnetro.jihaipro.view.chat.gift;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.match.BasketballDetailActivity;
import com.pelnetro.jihaipro.activity.match.FootballDetailActivity;
import com.pelnetro.jihaipro.adapter.ChatBannerAdapter;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.ChatBannerEntity;
import com.pelnetro.jihaipro.entity.json.JumpListEntity;
import com.pelnetro.jihaipro.entity.match.BasketballLiveEntity;
import com.pelnetro.jihaipro.entity.match.BasketballLiveListEntity;
import com.pelnetro.jihaipro.entity.match.BasketballParams;
import com.pelnetro.jihaipro.entity.match.FootballLiveEntity;
import com.pelnetro.jihaipro.entity.match.FootballLiveListEntity;
import com.pelnetro.jihaipro.entity.match.MatchHint;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.match.follow.MatchTabFragmentBase;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.GetRequest;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.popu.MatchHintPopup;
import com.pelnetro.jihaipro.utils.CountDownTimer;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.DeviceUtils;
import com.pelnetro.jihaipro.utils.DisplayUtils;
import com.pelnetro.jihaipro.utils.LogUtil;
import com.pelnetro.jihaipro.utils.MatchTextUtils;
import com.pelnetro.jihaipro.utils.MatchUtils;
import com.pelnetro.jihaipro.utils.PageRouter;
import com.pelnetro.jihaipro.view.MyViewPager;
import com.pelnetro.jihaipro.view.recommend.BaseBannerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 聊天室banner view
 */
public class ChatBannerView extends BaseBannerView {

    /**
     * Followed matches from the last response that carried a follow_match block; a response
     * without one leaves the previous lists in place.
     */
    private List<ChatBannerEntity.ChatFootball> footballMatches;
    private List<ChatBannerEntity.ChatBasketball> basketballMatches;
    /**
     * Banner entries of type 1 built from the response's jump items, reused by insertBanners on
     * every live refresh.
     */
    private List<ChatBannerAdapter.BannerItem> bannerItems;

    private View homeRedCardView;
    private View awayRedCardView;
    private ChatBannerAdapter bannerAdapter;
    private MyViewPager bannerPager;
    private ImageView matchEventView;

    /**
     * Pager position shared by the page listener, the auto-scroll tick, showHintAt and
     * playGoalEvent, which uses it to find the score view of the shown match.
     */
    private int currentPage;
    private CountDownTimer liveUpdateTimer;
    private CountDownTimer autoScrollTimer;

    /**
     * userTouching makes the auto-scroll tick do nothing while a finger is moving; skipNextScroll
     * makes the first tick after a restart or a touch release do nothing.
     */
    private boolean userTouching = false;
    private boolean skipNextScroll = true;

    /**
     * Match id to index in footballMatches or basketballMatches, including matches not shown; the
     * live updates use it to find which match object to update.
     */
    protected final HashMap<String, Integer> footballMatchIndex = new HashMap<>();
    protected final HashMap<String, Integer> basketballMatchIndex = new HashMap<>();
    /**
     * Match id to position in the combined adapter list, written by insertBanners and used to
     * scroll to the match a hint is about.
     */
    protected final HashMap<String, Integer> footballPositions = new HashMap<>();
    protected final HashMap<String, Integer> basketballPositions = new HashMap<>();

    /**
     * Server time of the last live poll that returned a non-empty change list, written from the
     * network callbacks.
     */
    public static long footballLiveTime = -1;
    public static long basketballLiveTime = -1;

    public static final MatchHint DEFAULT_HINT = new MatchHint();

    /**
     * Banner height as a fraction of the screen's short side; for example, a width of 1080 gives
     * (int)(1080 * 0.17066666) = 184 pixels.
     */
    private static final float BANNER_ASPECT_RATIO = 0.17066666f;

    /**
     * Single list shared by updateFootballHints and updateBasketballHints: each call clears it and
     * returns it, so a later call of either method replaces what an earlier caller received.
     */
    protected final List<MatchHint> liveHints = new ArrayList<>();

    protected final MatchTabFragmentBase.HintComparator hintComparator = new MatchTabFragmentBase.HintComparator();

    private boolean bannerVisible = false;

    /**
     * Start time placeholder that isFootballVisible treats as missing, falling back to the match
     * time.
     */
    private final String NULL_TIME_STRING = "0000-00-00 00:00:00";
    private long liveTick = 0;
    private final BannerComparator sortComparator = new BannerComparator();
    /**
     * Upper limit used by insertBanners: with fewer banners than this, the banner group is
     * repeated among the matches, and otherwise only the banners are shown.
     */
    private final int maxBannerSize = 10;
    private final static int ONE_DAY_MILLIS = 24 * 3600 * 1000;

    public ChatBannerView(Activity activity, ViewGroup parent) {
        super(activity, parent);
    }

    @Override
    protected void bindData(Object data) {
        // The data must be a ChatBannerData; any other type fails at this cast with a
        // ClassCastException.
        applyBannerData((ChatBannerEntity.ChatBannerData)data);
    }

    @Override
    protected void initViews(View view) {
        // Stays hidden until applyBannerData or refreshItems finds something to show.
        setVisibility(View.GONE);
        bannerPager = (MyViewPager)view.findViewById(R.id.banner);
        matchEventView = (ImageView)view.findViewById(R.id.match_event);
        homeRedCardView = view.findViewById(R.id.home_red_card);
        awayRedCardView = view.findViewById(R.id.away_red_card);

        // The adapter must be attached before the page listener and the layout sizing run, because
        // later code assumes bannerAdapter is non-null.
        rebuildAdapter();
        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentPage in step with swipes so that auto-scroll and goal animations
                // start from the page actually shown.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Pager width is the screen's short side, so the banner keeps the same size in landscape.
        ViewGroup.LayoutParams params = bannerPager.getLayoutParams();
        int width = DisplayUtils.getScreenShortSide();
        params.width = width;
        params.height = (int)((float)width * BANNER_ASPECT_RATIO);
        bannerPager.setLayoutParams(params);

        setupTouchListener();

        // The popup is only used here to play hint sounds in requestFootballLive, so initViews has
        // to run before the first football poll.
        hintPopup = new MatchHintPopup(getActivity(), null);
    }

    /**
     * 重新生成适配器
     */
    private void rebuildAdapter() {
        // Auto-scroll is stopped first so that the timer never pages an adapter that is being
        // replaced; callers restart it themselves.
        stopAutoScroll();
        if(bannerAdapter != null) {
            // The old adapter is emptied before being dropped; the new one holds no items until
            // setItems is called.
            bannerAdapter.clearAll();
        }
        bannerAdapter = new ChatBannerAdapter();
        bannerPager.setAdapter(bannerAdapter);
        bannerAdapter.setItemClickListener(new PositionClickListener.PositionClickCallback<ChatBannerAdapter.BannerItem>() {
            @Override
            public void onItemClick(View view, ChatBannerAdapter.BannerItem data, int position) {
                // Each click opens the target for its item type and logs an analytics event; items
                // whose payload for that type is null do nothing.
                if(data != null) {
                    //1: 焦点图，2: 足球比赛，3: 篮球比赛
                    if(data.type == 1) {
                        if(data.jumpItem != null) {
                            PageRouter.jumpByJumpItem(getActivity(), data.jumpItem);
                            MobclickAgent.onEvent(getActivity(), "chat_banner");
                        }
                    }
                    else if(data.type == 2) {
                        ChatBannerEntity.ChatFootball footballMatch = data.football;
                        if(footballMatch != null) {
                            // Opens the football detail page with the two flags given to
                            // LaunchOptions, keyed by the match id.
                            FootballDetailActivity.LaunchOptions options = new FootballDetailActivity.LaunchOptions(footballMatch.getMatch_id(), true, false);
                            FootballDetailActivity.start(getActivity(), options);
                            MobclickAgent.onEvent(getActivity(), "chat_banner_football");
                        }
                    }
                    else if(data.type == 3) {
                        ChatBannerEntity.ChatBasketball basketballMatch = data.basketball;
                        if(basketballMatch != null) {
                            // Basketball detail receives the current match state and forces the
                            // follow option to be shown.
                            BasketballParams options = new BasketballParams();
                            options.eventStatus = basketballMatch.getMatch_state();
                            options.isForcedShowFollow = true;
                            BasketballDetailActivity.start(getActivity(), basketballMatch.getEvent_id(), options);
                            MobclickAgent.onEvent(getActivity(), "chat_banner_basketball");
                        }
                    }
                }
            }
        });
    }

    /**
     * Applies a full banner response. The view is shown when there is at least one visible match
     * or any banner item; otherwise auto-scroll stops and the view is hidden. A null response
     * skips the list rebuild but still re-evaluates the live timer and visibility.
     */
    protected void applyBannerData(ChatBannerEntity.ChatBannerData bannerData) {
        boolean loaded = false;
        if(bannerData != null) {
            ChatBannerEntity.ChatMatchList chatMatch =
                    bannerData.getFollow_match();
            if(chatMatch != null) {
                footballMatches = chatMatch.getFb();
                basketballMatches = chatMatch.getBk();
            }
            // Sorted visible matches only; this also refills the id-to-index maps that the live
            // timer depends on below.
            List<ChatBannerAdapter.BannerItem> items = buildLiveItems();
            loaded = items.size() > 0;
            List<JumpListEntity.JumpItem> banners =
                    bannerData.getBanner();

            if(banners != null && banners.size() > 0) {
                // Banner items are rebuilt from scratch so that the list never holds banners from
                // an earlier response.
                if(bannerItems == null) {
                    bannerItems = new ArrayList<>();
                }
                else {
                    bannerItems.clear();
                }
                for (int i = 0, size = banners.size(); i < size; i ++) {
                    JumpListEntity.JumpItem jumpItem = banners.get(i);
                    ChatBannerAdapter.BannerItem bannerItem = new ChatBannerAdapter.BannerItem();
                    bannerItem.type = 1;
                    bannerItem.jumpItem = jumpItem;
                    bannerItems.add(bannerItem);
                }
                // Match positions are recorded inside insertBanners.
                items = insertBanners(items);
                loaded = true;
            }

            // A new adapter is created on every full load, so any pending auto-scroll tick is
            // cancelled before the new items arrive.
            rebuildAdapter();
            bannerAdapter.setItems(items);

            //滚动到第一项
            showHintAt(0, null);
        }

        stopLiveTimer();
        // The live poller runs only when some followed match was indexed; the timer is always
        // cancelled first so that it restarts with liveTick at 0.
        if(basketballMatchIndex.size() > 0 || footballMatchIndex.size() > 0) {
            startLiveTimer();
        }

        if(loaded) {
            setVisibility(View.VISIBLE);
            //banner自动滚动机制
            startAutoScroll();
            bannerVisible = true;
        }
        else {
            stopAutoScroll();
            setVisibility(View.GONE);
            bannerVisible = false;
        }
    }

    /**
     * Builds the sorted list of match items that should appear now. Every non-null match is
     * indexed by id, even when it is not visible, so later live updates can still change its state
     * and make it appear. The index maps are cleared only when their list is non-empty.
     */
    private List<ChatBannerAdapter.BannerItem> buildLiveItems() {
        List<ChatBannerAdapter.BannerItem> items = new ArrayList<>();
        if(footballMatches != null && footballMatches.size() > 0) {
            footballMatchIndex.clear();
            for (int i = 0, size = footballMatches.size(); i < size; i ++) {
                ChatBannerEntity.ChatFootball match = footballMatches.get(i);
                if(match != null) {
                    if(isFootballVisible(match)) {
                        ChatBannerAdapter.BannerItem item = new ChatBannerAdapter.BannerItem();
                        item.type = 2;
                        item.football = match;
                        // sortFlag is the primary sort key and the match-time string is the
                        // tiebreaker in BannerComparator.
                        item.sortIndex = match.sortFlag;
                        item.label = match.getMatch_time();
                        items.add(item);
                    }

                    footballMatchIndex.put(match.getMatch_id(), i);
                }
            }
        }

        if(basketballMatches != null && basketballMatches.size() > 0) {
            int size = basketballMatches.size();
            basketballMatchIndex.clear();
            for (int i = 0; i < size; i ++) {
                ChatBannerEntity.ChatBasketball match = basketballMatches.get(i);
                if(match != null) {
                    if(isBasketballVisible(match)) {
                        ChatBannerAdapter.BannerItem item = new ChatBannerAdapter.BannerItem();
                        item.type = 3;
                        item.basketball = match;
                        item.sortIndex = match.sortFlag;
                        item.label = match.getMatch_time();
                        items.add(item);
                    }

                    basketballMatchIndex.put(match.getEvent_id(), i);
                }
            }
        }

        // Football and basketball items are mixed in one sort, so their relative order depends
        // only on sortFlag and the time label.
        Collections.sort(items, sortComparator);
        return items;
    }

    /**
     * 把焦点图插入到比赛条目中，并记录比赛所在位置
     */
    private synchronized List<ChatBannerAdapter.BannerItem> insertBanners(List<ChatBannerAdapter.BannerItem> items) {
        List<ChatBannerAdapter.BannerItem> results = new ArrayList<>();
        boolean hasBanner = bannerItems != null && bannerItems.size() > 0;
        // With no matches, the result is the banners alone, or an empty list, and no positions are
        // written.
        if(items == null || items.size() == 0) {
            if(hasBanner) {
                results.addAll(bannerItems);
            }
            return results;
        }

        // Without banners, the matches are returned as they are, and their positions recorded.
        if(!hasBanner) {
            results.addAll(items);
            for (int i = 0, size = results.size(); i < size; i++) {
                ChatBannerAdapter.BannerItem item = results.get(i);
                // Any item that is not type 3 is treated as football here; banner items have a
                // null football and are skipped.
                if (item.type == 3) {
                    if (item.basketball != null) {
                        basketballPositions.put(item.basketball.getEvent_id(), i);
                    }
                } else if (item.football != null) {
                    footballPositions.put(item.football.getMatch_id(), i);
                }
            }
            return results;
        }

        int bannerCount = bannerItems.size();

        //焦点图数量少于上限时，每隔若干条比赛插入一组焦点图
        if(bannerCount < maxBannerSize && items.size() != 0) {
            // insertCount is at least 1 here because bannerCount is below maxBannerSize, so the
            // modulo cannot divide by zero.
            for (int i = 0, size = items.size(), insertCount = maxBannerSize - bannerCount; i < size; i++) {
                if (i % insertCount == 0) {
                    results.addAll(bannerItems);
                }
                ChatBannerAdapter.BannerItem item = items.get(i);
                results.add(items.get(i));
                // The position is read after each add, so it includes every banner group inserted
                // so far.
                int position = results.size() - 1;
                if (item.type == 3) {
                    if (item.basketball != null) {
                        basketballPositions.put(item.basketball.getEvent_id(), position);
                    }
                } else {
                    if (item.football != null) {
                        footballPositions.put(item.football.getMatch_id(), position);
                    }
                }
            }
        }
        else {
            // When there are 10 or more banners, the matches are left out entirely and no match
            // positions are recorded.
            results.addAll(bannerItems);
        }
        return results;
    }

    /**
     * Rebuilds the list after live changes without a new network request. The adapter is replaced
     * only when the item count changes, otherwise it is updated in place. Auto-scroll is left
     * stopped here; the hint animations restart it when they finish.
     */
    private void refreshItems() {
        stopAutoScroll();
        List<ChatBannerAdapter.BannerItem> items = buildLiveItems();
        items = insertBanners(items);
        if(bannerAdapter.getRealCount() != items.size()) {
            rebuildAdapter();
        }
        bannerAdapter.setItems(items);
        if(items != null && items.size() > 0) {
            setVisibility(View.VISIBLE);
            bannerVisible = true;
        }
        else {
            setVisibility(View.GONE);
            bannerVisible = false;
        }
    }

    /**
     * Moves the pager to a real item index inside the adapter's larger virtual range, then
     * optionally plays the hint animation. The centre offset is rounded down to a multiple of
     * realCount so that adding position lands on that item. For example, if getCount returned 1000
     * and getRealCount 3, offset is 500, 500 % 3 = 2, and position 1 gives page 499.
     */
    private void showHintAt(int position, MatchHint hint) {
        if(bannerAdapter != null) {
            int realCount = bannerAdapter.getRealCount();
            int count = bannerAdapter.getCount();
            int offset = count / 2;
            if(realCount > 1) {
                //滚动到整数位置
                currentPage = offset - offset % realCount + position;
            }
            else {
                currentPage = 0;
            }

            bannerPager.setCurrentItem(currentPage);

            if(hint != null) {
                showHint(hint);
            }
        }
    }

    /**
     * Cancels both timers and empties the current adapter; the view itself is not hidden.
     */
    public void stopTimers() {
        stopAutoScroll();
        stopLiveTimer();
        //清空所有banner items
        if(bannerAdapter != null) {
            bannerAdapter.clearAll();
        }
    }

    /**
     * 判断当前足球比赛是否需要进入banner条目
     */
    private boolean isFootballVisible(ChatBannerEntity.ChatFootball match) {
        if(match == null) {
            return false;
        }
        int status = match.getMatch_state();

        if(MatchTextUtils.isLiveStatus(status)) {
            return true;
        }
        else if(MatchTextUtils.isNotStarted(status)) {
            String startTime = match.getStart_time();
            // An empty or placeholder start time falls back to the match time; if both are empty,
            // the match is not shown.
            if(TextUtils.isEmpty(startTime) || NULL_TIME_STRING.equals(startTime)) {
                startTime = match.getMatch_time();
            }
            if(TextUtils.isEmpty(startTime)) {
                return false;
            }
            // The absolute difference makes the window apply both before and after the start time,
            // measured against server time rather than the device clock.
            long distance =
                    Math.abs(DateUtils.parseDefaultMillis(startTime) - DateUtils.getServerTimeMillis());
            //开赛时间前后三十分钟内
            if(distance < 1800000L) {
                return true;
            }
        }
        else if(status == -1) {
            String finishTime = match.getFinish_time();
            long finishMillis;
            if(TextUtils.isEmpty(finishTime)) {
                // Without a finish time, the locally stored end time is used. If that is not
                // positive, finishMillis is 0, the difference is far larger than the window, and
                // the match is hidden.
                finishMillis = match.matchEndTime > 0 ? match.matchEndTime : 0;
            }
            else {
                finishMillis = DateUtils.parseDefaultMillis(finishTime);
            }
            long sure = DateUtils.getServerTimeMillis() - finishMillis;

            //结束后十分钟内
            if(sure >= 0 && sure < 600000L) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断当前篮球比赛是否需要进入banner条目
     */
    private boolean isBasketballVisible(ChatBannerEntity.ChatBasketball match) {
        if(match == null) {
            return false;
        }
        int status = match.getMatch_state();

        if(MatchUtils.isRunningState(status)) {
            return true;
        }
        else if(MatchUtils.isNotStarted(status)) {
            String startTime = match.getMatch_time();
            if(TextUtils.isEmpty(startTime)) {
                return false;
            }
            long distance =
                    Math.abs(DateUtils.parseDefaultMillis(startTime) - DateUtils.getServerTimeMillis());
            //开赛时间前后三十分钟内
            if(distance < 1800000L) {
                return true;
            }
        }
        else if(status == -1) {
            String finishTime = match.getFinish_time();
            long finishMillis;
            if(TextUtils.isEmpty(finishTime)) {
                finishMillis = match.matchEndTime > 0 ? match.matchEndTime : 0;
            }
            else {
                finishMillis = DateUtils.parseDefaultMillis(finishTime);
            }
            long sure = DateUtils.getServerTimeMillis() - finishMillis;

            //结束后十分钟内
            if(sure >= 0 && sure < 600000L) {
                return true;
            }
        }
        return false;
    }

    //比赛提示弹窗
    protected MatchHintPopup hintPopup;

    /**
     * Orders items by ascending sortIndex, then by the label string when both labels are non-null.
     * For example, equal sortIndex with labels "19:30" and "20:00" puts "19:30" first; if either
     * label is null, the two items compare as equal.
     */
    public class BannerComparator implements Comparator {
        @Override public int compare(Object lhs, Object rhs) {
            return compareItems((ChatBannerAdapter.BannerItem)lhs, (ChatBannerAdapter.BannerItem)rhs);
        }

        public int compareItems(ChatBannerAdapter.BannerItem a, ChatBannerAdapter.BannerItem b) {
            int sure = a.sortIndex - b.sortIndex;
            if (sure == 0) {
                if (a.label != null && b.label != null)
                    return a.label.compareTo(b.label);
            }
            return sure;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setupTouchListener() {
        if(bannerPager == null) {
            return;
        }
        bannerPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // After release, the first tick is skipped so the page the user just
                        // settled on is not moved away from at once.
                        skipNextScroll = true;
                        userTouching = false;
                        startAutoScroll();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //用户正在操作，中断自动滚动
                        stopAutoScroll();
                        userTouching = true;
                        break;
                }
                return false;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_chat_banner_layout;
    }


    /**
     * 请求banner接口
     */
    public void requestBanner() {
        // Fetches the banner and followed-match data. Only a response with errno 0 is applied; a
        // network failure hides the view, and a non-zero errno leaves it as it was.
        ChatBannerEntity chatBannerEntity = new ChatBannerEntity();
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("device_type", "2");
        params.put("user_device", DeviceUtils.getDeviceId());
        String url = ApiUrls.joinStrings(ApiUrls.COMMENT_HOST, "/chat/top");
        new HttpRequest(url, requestTag, params, chatBannerEntity, 0).build().execute(new EntityResponseHandler() {

            @Override public void onFinish(int requestId) {
            }

            @Override public void onBeforeRequest(okhttp3.Response response, int requestId) {
            }

            @Override public void onFailure(okhttp3.Call requestCall, Exception exception, int requestId) {
                setVisibility(View.GONE);
            }

            @Override public void onSuccess(IEntity response, int requestId) {
                if (response != null) {
                    ChatBannerEntity responseDate = (ChatBannerEntity) response;
                    if (responseDate.getErrno() == 0) {
                        applyBannerData(responseDate.getData());
                    }
                }
            }
        });
    }

    /**
     * 请求足球滚动消息
     */
    public void requestFootballLive() {
        // No request is made when no football matches are followed; the live timer still calls
        // this every fourth tick.
        if(footballMatches == null || footballMatches.size() == 0) {
            return;
        }

        final FootballLiveListEntity entity = new FootballLiveListEntity();
        String url = ApiUrls.joinStrings(ApiUrls.SC_HOST, "/changelive.txt");
        new GetRequest(url, requestTag, null, entity, 0).build().execute(new EntityResponseHandler() {
            @Override public void onFailure(okhttp3.Call requestCall, Exception exception, int requestId) {
                LogUtil.logDebug("请求失败");
            }

            @Override public void onSuccess(IEntity response, int requestId) {
                LogUtil.logDebug("请求成功");

                List<FootballLiveEntity> matchLiveList = ((FootballLiveListEntity)response).getMatchLiveList();

                if(matchLiveList == null || matchLiveList.size() <= 0) {
                    return;
                }

                // Applies the change list to the followed matches and returns the hints, sorted by
                // hintComparator, so element 0 is the one shown.
                List<MatchHint> updatedHints = updateFootballHints(matchLiveList);
                // The timestamp is written for any non-empty change list, even when none of the
                // changes match a followed match.
                footballLiveTime = DateUtils.getServerTimeMillis();
                if(updatedHints != null && updatedHints.size() > 0) {
                    // The list is rebuilt before the position lookup because a state change can
                    // move a match into or out of the carousel and change footballPositions.
                    refreshItems();
                    MatchHint hint = updatedHints.get(0);

                    if(footballPositions != null && footballPositions.size() > 0) {
                        String key = hint.matchId;
                        if(footballPositions.containsKey(key)) {
                            int position = footballPositions.get(key);
                            showHintAt(position, hint);
                        }
                    }
                    // The sound plays for the top hint even when its match has no recorded
                    // position and the pager does not move.
                    hintPopup.playSound(hint.hintType, MatchHintPopup.getHintResource(hint));
                }
            }});
    }

    /**
     * 更新足球列表中状态变化的比赛
     * @param changedMatches 拉下来的比赛的变化记录
     * @return 排序后的比赛提示列表
     */
    public List<MatchHint> updateFootballHints(List<FootballLiveEntity> changedMatches) {
        if(liveHints != null) {
            liveHints.clear();
        }

        for(int i = 0, size = changedMatches.size(); i < size; i ++){
            FootballLiveEntity match = changedMatches.get(i);
            if(match == null) {
                continue;
            }

            String eventId = match.getMatchId();
            if(TextUtils.isEmpty(eventId) || !footballMatchIndex.containsKey(eventId)) {
                continue;
            }

            Integer position = footballMatchIndex.get(eventId);
            if(position != null) {
                if(footballMatches != null && position < footballMatches.size()) {
                    //更新状态，如果需要弹出提示，则返回hint对象。这里只是记录下改变了的比赛，不做任何界面刷新。
                    ChatBannerEntity.ChatFootball followMatch = footballMatches.get(position);
                    MatchHint hint = followMatch.updateLiveProperty(match);
                    if(hint != null) {
                        liveHints.add(hint);
                    }
                }
            }
        }
        //排序
        if(liveHints.size() > 0) {
            Collections.sort(liveHints, hintComparator);
        }

        return liveHints;
    }

    /**
     * 请求篮球滚动消息
     */
    public void requestBasketballLive() {
        // No request is made when no basketball matches are followed.
        if(basketballMatches == null || basketballMatches.size() == 0) {
            return;
        }

        final BasketballLiveListEntity entity = new BasketballLiveListEntity();
        String url = ApiUrls.joinStrings(ApiUrls.SC_HOST, "/bkb_change_list.txt");
        new GetRequest(url, requestTag, null, entity, 0).build().execute(new EntityResponseHandler() {
            @Override public void onFailure(okhttp3.Call requestCall, Exception exception, int requestId) {
                LogUtil.logDebug("请求失败");
            }

            @Override public void onSuccess(IEntity response, int requestId) {
                LogUtil.logDebug("请求成功");

                List<BasketballLiveEntity> matchLiveList = ((BasketballLiveListEntity)response).getMatchLiveList();

                if(matchLiveList == null || matchLiveList.size() <= 0) {
                    return;
                }

                List<MatchHint> updatedHints = updateBasketballHints(matchLiveList);
                // Recorded for any non-empty change list, as in the football poll.
                basketballLiveTime = DateUtils.getServerTimeMillis();
                if(updatedHints != null && updatedHints.size() > 0) {
                    refreshItems();
                    MatchHint hint = updatedHints.get(0);

                    // Unlike the football poll, no sound is played, and nothing happens after the
                    // refresh when no basketball position is known.
                    if(basketballPositions == null || basketballPositions.size() <= 0) {
                        return;
                    }

                    String key = hint.matchId;
                    if(basketballPositions.containsKey(key)) {
                        int position = basketballPositions.get(key);
                        showHintAt(position, hint);
                    }
                }
            }});
    }

    /**
     * 更新篮球列表中状态变化的比赛
     * @param changedMatches 拉下来的比赛的变化记录
     * @return 排序后的比赛提示列表
     */
    public List<MatchHint> updateBasketballHints(List<BasketballLiveEntity> changedMatches) {
        if(liveHints != null) {
            liveHints.clear();
        }

        for(int i = 0, size = changedMatches.size(); i < size; i ++){
            BasketballLiveEntity match = changedMatches.get(i);
            if(match == null) {
                continue;
            }

            String eventId = match.getMatchId();
            if(TextUtils.isEmpty(eventId) || !basketballMatchIndex.containsKey(eventId)) {
                continue;
            }

            Integer position = basketballMatchIndex.get(eventId);
            if(position != null) {
                if(basketballMatches != null && position < basketballMatches.size()) {
                    //更新状态，如果需要弹出提示，则返回hint对象。这里只是记录下改变了的比赛，不做任何界面刷新。
                    ChatBannerEntity.ChatBasketball followMatch = basketballMatches.get(position);
                    MatchHint hint = followMatch.updateLiveProperty(match);
                    if(hint != null) {
                        liveHints.add(hint);
                    }
                }
            }
        }

        //排序
        if(liveHints.size() > 0) {
            Collections.sort(liveHints, hintComparator);
        }

        return liveHints;
    }

    /**
     * 　开启自动滚动
     */
    public void startAutoScroll() {
        // Does nothing without items. With more than one page, paging is enabled and the timer is
        // restarted; with a single page, the pager is pinned to 0 and setScanScroll is turned off.
        if(bannerAdapter == null || bannerAdapter.getCount() == 0) {
            return;
        }
        if(bannerAdapter.getCount() > 1) {
            bannerPager.setScanScroll(true);
            if(autoScrollTimer == null) {
                //开始轮播，每隔５秒轮播一次
                autoScrollTimer = new CountDownTimer((long)ONE_DAY_MILLIS, 5000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Ticks while a finger is down are ignored rather than cancelled, so the
                        // timer keeps running through a drag.
                        if(userTouching) {
                            return;
                        }
                        if(!skipNextScroll) {
                            // Passes currentPage to setCurrentItem and then increments the field;
                            // onPageSelected also writes currentPage when the page changes.
                            bannerPager.setCurrentItem(currentPage ++);
                        }
                        else {
                            //这一次不滚动，直接跳过
                            skipNextScroll = false;
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                };
            }
            // cancel followed by start restarts the countdown from its full length, so repeated
            // calls never stack timers.
            autoScrollTimer.cancel();
            autoScrollTimer.start();
        }
        else {
            bannerPager.setCurrentItem(0);
            bannerPager.setScanScroll(false);
        }
    }

    /**
     * 　停止自动滚动
     */
    public void stopAutoScroll() {
        if(autoScrollTimer != null) {
            autoScrollTimer.cancel();
        }
    }

    /**
     * 启动滚动更新计时器
     */
    public void startLiveTimer() {
        //没有比赛时不启动定时器
        if((footballMatches == null || footballMatches.size() == 0)
                && (basketballMatches == null || basketballMatches.size() == 0)) {
            return;
        }
        if(liveUpdateTimer == null) {
            //每隔1秒计时一次，足球和篮球交替请求滚动信息
            long milisInFuture = ONE_DAY_MILLIS;
            long update = 1000;

            liveUpdateTimer = new CountDownTimer(milisInFuture, update) {
                @Override
                public void onTick(long millisUntilFinished) {
                    long tick = liveTick % 4L;
                    if(tick == 0) {
                        requestFootballLive();
                    }
                    else if(tick == 2) {
                        requestBasketballLive();
                    }
                    if(bannerAdapter != null) {
                        bannerAdapter.refreshMatchStates();
                    }

                    liveTick++;
                }

                @Override
                public void onFinish() {

                }
            };
        }
        liveUpdateTimer.cancel();
        liveUpdateTimer.start();
        // The tick counter restarts at 0, so the cycle begins again with the football poll.
        liveTick = 0;
    }

    /**
     * 停止滚动更新计时器
     */
    public void stopLiveTimer() {
        if(liveUpdateTimer != null) {
            liveUpdateTimer.cancel();
        }
    }

    /**
     * 显示提示动画
     * @param hint
     */
    private void showHint(MatchHint hint) {
        // hintType 1 plays the red-card animation; types 2, 5 and 6 each select a drawable, and
        // any other type uses the start drawable. Only type 2 sets isGoal.
        if(hint == null) {
            return;
        }

        if(hint.hintType == 1) {
            //播放红牌
            playRedCardEvent(hint.hintTarget == 1);
        }
        else {
            int resId = R.drawable.chat_match_start;
            boolean isGoal = false;
            // hintTarget 1 selects the home side; any other value selects the away side.
            boolean isHome = hint.hintTarget == 1;
            switch (hint.hintType) {
                case 5:
                    resId = R.drawable.chat_match_middle;
                    break;
                case 6:
                    resId = R.drawable.chat_match_over;
                    break;
                case 2:
                    resId = R.drawable.chat_match_goal;
                    isGoal = true;
                    break;
            }
            playMatchEvent(resId, isGoal, isHome);
        }
    }

    /**
     * Shows the event image with a linear animation and pauses auto-scroll. For goals, the
     * duration is set to one second, then the score animation plays and the image is hidden after
     * three seconds; other events are hidden after two seconds. Auto-scroll restarts once the
     * image is hidden.
     */
    private void playMatchEvent(final int hintBgRes, final boolean anim, final boolean isHome) {
        if(matchEventView == null) {
            return;
        }
        matchEventView.setImageResource(hintBgRes);
        matchEventView.setVisibility(View.VISIBLE);
        Animation event = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_chat_match_event);
        //线性
        LinearInterpolator lir = new LinearInterpolator();
        event.setInterpolator(lir);
        // fillAfter keeps the final frame on screen during the delay, until clearAnimation runs.
        event.setFillAfter(true);
        if(anim) {
            event.setDuration(1000);
        }
        event.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                //显示比分时候自动滚动暂停
                stopAutoScroll();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(anim) {
                    playGoalEvent(isHome);
                    //3秒过后
                    matchEventView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            matchEventView.setVisibility(View.GONE);
                            matchEventView.clearAnimation();
                            startAutoScroll();
                        }
                    }, 3000);
                }
                else {
                    //2秒过后
                    matchEventView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            matchEventView.setVisibility(View.GONE);
                            matchEventView.clearAnimation();
                            startAutoScroll();
                        }
                    }, 2000);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        matchEventView.startAnimation(event);
    }

    /**
     * 播放红卡效果
     * @param isHome 是否主队红牌
     */
    private void playRedCardEvent(boolean isHome) {
        // Uses the home or away red-card view, shows it with its animation, then hides it two
        // seconds after the animation ends and restarts auto-scroll.
        final View card = isHome ? homeRedCardView : awayRedCardView;
        Animation event = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_chat_red_card_event);
        event.setFillAfter(true);
        event.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                //显示比分时候自动滚动暂停
                stopAutoScroll();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //2秒过后
                card.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        card.setVisibility(View.GONE);
                        card.clearAnimation();
                        startAutoScroll();
                    }
                }, 2000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        card.setVisibility(View.VISIBLE);
        card.startAnimation(event);
    }

    private void playGoalEvent(final boolean isHome) {
        // Looks up the score view of the shown page through the adapter, using currentPage;
        // nothing is animated if the adapter has no matching view.
        final TextView scoreView = bannerAdapter.findScoreView(currentPage, isHome);
        if(scoreView == null) {
            return;
        }

        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_chat_goal_event);
        anim.setFillAfter(true);
        // The overshoot interpolator makes the score grow past its end size and settle back, while
        // the text is red until the animation ends.
        anim.setInterpolator(new OvershootInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                //显示比分时候自动滚动暂停
                stopAutoScroll();
                //设置红色字体
                scoreView.setTextColor(0xffFF0000);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                scoreView.clearAnimation();
                //恢复白色字体
                scoreView.setTextColor(0xffFFFFFF);
                startAutoScroll();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        scoreView.startAnimation(anim);
    }
}
