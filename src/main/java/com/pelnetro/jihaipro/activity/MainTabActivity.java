/*
 * Hosts the four-tab home screen. It reads the starting tab, news plate and match type from the
 * launching intent and builds the bottom bar. It creates one fragment per tab the first time that
 * tab is shown, and after that only hides and shows them inside one container. Each loadData fires
 * background requests for match-list config, the version check or banner popup, server time
 * offset, device info, user info and red-packet state; their callbacks update MatchListConfig,
 * preferences or the bar's badges. The banner popup appears only once its image is cached and the
 * match tab is current, so both the popup fetch and showFragment can trigger it. EventBus messages
 * drive the rotating radio button and the install-permission flow.
 */
package com.pelnetro.jihaipro.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.MainApplication;
import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.chatroom.ChatRoomActivity;
import com.pelnetro.jihaipro.activity.chatroom.RadioPopupActivity;
import com.pelnetro.jihaipro.activity.login.MainRegisterActivity;
import com.pelnetro.jihaipro.activity.match.AdsPopupActivity;
import com.pelnetro.jihaipro.base.BaseFragment;
import com.pelnetro.jihaipro.base.DiscoveryFragment;
import com.pelnetro.jihaipro.base.MatchFragment;
import com.pelnetro.jihaipro.base.MineFragment;
import com.pelnetro.jihaipro.base.MineRegisterFragment;
import com.pelnetro.jihaipro.base.NewsTabFragment;
import com.pelnetro.jihaipro.dialog.CommonDialog;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.GetUserInfoEntity;
import com.pelnetro.jihaipro.entity.json.JumpListEntity;
import com.pelnetro.jihaipro.entity.json.MatchListInfoEntity;
import com.pelnetro.jihaipro.entity.json.RedPacketMessageEntity;
import com.pelnetro.jihaipro.entity.json.TimeEntity;
import com.pelnetro.jihaipro.entity.json.User;
import com.pelnetro.jihaipro.entity.json.UserHintMsgEntity;
import com.pelnetro.jihaipro.entity.json.VersionEntity;
import com.pelnetro.jihaipro.file.SDCardManager;
import com.pelnetro.jihaipro.image.ImageLoader;
import com.pelnetro.jihaipro.model.EventBusUtil;
import com.pelnetro.jihaipro.model.Label;
import com.pelnetro.jihaipro.model.Message2;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.receiver.AdjustFilterTimeReceiver;
import com.pelnetro.jihaipro.service.RadioPlayerService;
import com.pelnetro.jihaipro.service.UpdateApkService;
import com.pelnetro.jihaipro.service.VideoPlayerService;
import com.pelnetro.jihaipro.utils.AppInfoUtils;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.BitmapUtils;
import com.pelnetro.jihaipro.utils.ChatUtils;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.DeviceUtils;
import com.pelnetro.jihaipro.utils.FileUtils;
import com.pelnetro.jihaipro.utils.LogUtil;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.pelnetro.jihaipro.utils.StringUtils;
import com.pelnetro.jihaipro.utils.permission.PermissionUtils;
import com.pelnetro.jihaipro.view.IconTextView;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;

import okhttp3.Call;

/**
 *  一级TAB 主页面
 */

public class MainTabActivity extends BaseFragmentActivity {

    /**
     * Extra holding the R.id of the tab to open; launch writes it and initViews reads it, falling
     * back to TAB_MATCH when absent.
     */
    public static final String TAB_EXTRA = "tab_id";
    /**
     * Extra with a match type id; initViews persists it through AppPreferences.setMatch only when
     * it differs from the stored one, and showFragment later passes the stored value to the match
     * fragment.
     */
    public static final String MATCH_TYPE_EXTRA = "match_type_id";

    /**
     * Plate extras are consumed once by the news tab; showFragment clears the copied fields after
     * use so a later show does not reselect the same plate.
     */
    public static final String NEWS_PLATE_ID_EXTRA = "tab_news_plate_id";
    public static final String NEWS_PLATE_TYPE_EXTRA = "tab_news_plate_type";

    /**
     * The tab constants are the bar views' own ids, so onClick can hand v.getId() straight to
     * switchTab and updateTabStyle can switch on the same values.
     */
    public static final int TAB_MATCH = R.id.tab_match;
    public static final int TAB_NEWS = R.id.tab_news;
    public static final int TAB_FIND = R.id.tab_find;
    public static final int TAB_MINE = R.id.tab_mine;

    /**
     * Request codes checked in onActivityResult; only a result of RESULT_GO_HOME from the register
     * screen leads to further navigation.
     */
    private static final int REQUEST_GO_REGISTER = 101;
    private static final int REQUEST_GO_CHAT_ROOM = 141;
    private static final int REQUEST_CODE_INSTALL_PERMISSION = 144;
    /** 注册/登录页返回的结果码 */
    private static final int RESULT_GO_HOME = 501;

    /**
     * Fixed tab order that showFragment walks to hide every cached fragment except the target.
     */
    private final int[] tabIds = {R.id.tab_match, R.id.tab_news, R.id.tab_find, R.id.tab_mine};

    /**
     * Tab whose fragment is visible; showFragment reads the old value before overwriting it, to
     * choose between selectType and refreshCurrent on the match fragment.
     */
    private int currentTabId = R.id.tab_match;

    /**
     * When true, the next switchTab rebuilds the tab even if the id is unchanged; initViews and
     * onNewIntent set it so a new intent's tab and plate are reapplied, and switchTab clears it.
     */
    private boolean tabChangePending = true;

    /**
     * On the first load loadData runs the version check, whose callback fetches the popup; later
     * loads fetch the popup directly.
     */
    private boolean firstStart = true;

    /**
     * Fragments keyed by tab id; each is added to the container once and afterwards only hidden
     * and shown, except the mine slot, which is replaced when login state changes.
     */
    private HashMap<Integer, BaseFragment> fragments = new HashMap<>();

    /**
     * Cleared when fetchMatchList gets a parsed body and set again on failure or a null body, so
     * each showFragment retries the fetch until config arrives.
     */
    private boolean needMatchRefresh = true;

    private IconTextView matchIcon, newsIcon, findIcon;
    private IconTextView mineIcon;
    private TextView matchText, newsText, findText, mineText;
    /**
     * Register variant of the mine tab, asked first by onBackPressed while logged out.
     */
    private BaseFragment mineFragment;

    /**
     * Exit dialog created on first back press and reused afterwards; onBackPressed ignores back
     * while it is showing.
     */
    private CommonDialog exitDialog;

    /**
     * Returned by getMatchFragment; assigned only when showFragment creates the match tab's
     * fragment, so it stays null until that tab is first shown.
     */
    private MatchFragment matchFragment;

    /**
     * Radio button shown with a spin by event codes 4165 and 4176 and hidden by 4166 and 4167; its
     * click opens RadioPopupActivity.
     */
    private View playIconLayout;
    private ImageView playIcon;

    /**
     * Badge on the mine tab, set by checkUserHints and showMineRedPoint and hidden whenever the
     * register fragment is shown.
     */
    private View mineRedPoint;

    /** 日期和时间变化广播接收器 */
    private AdjustFilterTimeReceiver timeReceiver;
    /** 弹层实体 */
    private JumpListEntity.JumpItem pendingJumpItem;
    /** 弹层缓存图片path **/
    private String popupImagePath;

    /**
     * Plate id copied from the intent and passed to the news fragment, either at creation or
     * through selectPlate, then cleared.
     */
    private String newsPlateId;

    /**
     * Plate type with the same one-shot use as newsPlateId; 0 means none was given.
     */
    private int newsPlateType;

    /** Haiba按钮的图标 **/
    private ImageView hiIcon;

    /**
     * Haiba entry bar; visible only while MatchListConfig.isHaiba() is true, checked at setup and
     * again after every successful match-list fetch.
     */
    private View hiBar;

    /**
     * Y of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a drag.
     */
    private float mLastY;

    /**
     * Serves both as the largest vertical travel still counted as a tap and, divided by three, as
     * the extra hit height above the Haiba bar.
     */
    private final int mTouchSlop = AppUtils.getDimensionPixelSize(R.dimen.ui_48px);

    /**
     * Filled by getLocationOnScreen on each qualifying ACTION_UP; index 0 is the bar's screen x
     * and index 1 its screen y.
     */
    private int[] mLocation = new int[2];
    @Override
    protected void initViews() {
        Intent intent = getIntent();
        // Only intent extras are read here; no views exist yet, and the first switchTab applies
        // the tab.
        currentTabId = intent.getIntExtra(TAB_EXTRA, TAB_MATCH);

        newsPlateId = intent.getStringExtra(NEWS_PLATE_ID_EXTRA);
        newsPlateType = intent.getIntExtra(NEWS_PLATE_TYPE_EXTRA, 0);

        int matchId = AppPreferences.getMatch();
        // The stored match type is the default, so the preference is written only when a caller
        // passes a different type, e.g. stored 1 and extra 3 stores 3, which the match fragment
        // later selects.
        int todayMatchType = intent.getIntExtra(MATCH_TYPE_EXTRA, matchId);

        if (todayMatchType != matchId) {
            AppPreferences.setMatch(todayMatchType);
        }
        // Makes the next switchTab run even though currentTabId may already equal the requested
        // tab.
        tabChangePending = true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        firstStart = true;
        // Registration is undone by unregisterIfRegistered in onDestroy; it is needed for the
        // @Subscribe handlers below.
        EventBusUtil.registerIfAbsent(this);
        setContentView(R.layout.app_tab);

        hiBar = findViewById(R.id.tab_hi_bar);
        // Clicks on each tab view go to onClick, where the view id doubles as the tab id.
        findViewById(TAB_MATCH).setOnClickListener(this);
        findViewById(TAB_NEWS).setOnClickListener(this);

        hiBar.setOnClickListener(this);            //haiba
        // Initial visibility from whatever config is cached; fetchMatchList reapplies it once
        // fresh config arrives.
        if (MatchListConfig.isHaiba()) {            //haiba显示
            hiBar.setVisibility(View.VISIBLE);
        } else {                              //haiba隐藏
            hiBar.setVisibility(View.GONE);
        }

        findViewById(TAB_FIND).setOnClickListener(this);
        findViewById(TAB_MINE).setOnClickListener(this);
        playIconLayout = findViewById(R.id.ly_play_icon);
        playIcon = (ImageView) findViewById(R.id.play_icon);
        // The radio button opens its own popup rather than going through onClick, and logs an
        // analytics event.
        playIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RadioPopupActivity.start(MainTabActivity.this);
                MobclickAgent.onEvent(MainTabActivity.this, "radio_list");
            }
        });
        matchIcon = ((IconTextView) findViewById(R.id.match_icon));
        matchText = ((TextView) findViewById(R.id.match_text));
        newsIcon = ((IconTextView) findViewById(R.id.news_icon));
        newsText = ((TextView) findViewById(R.id.news_text));
        findIcon = ((IconTextView) findViewById(R.id.find_icon));
        findText = ((TextView) findViewById(R.id.find_text));
        mineIcon = ((IconTextView) findViewById(R.id.mine_icon));
        mineText = ((TextView) findViewById(R.id.mine_text));
        mineRedPoint = findViewById(R.id.mine_red_point);
        hiIcon = (ImageView)findViewById(R.id.iv_hi_icon);  //haiba
        // Starts the bounce with the normal Haiba icon; checkRedPacket swaps it for the red-packet
        // icon when the server reports one.
        updateHiIcon(false);


    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The mine tab and the Haiba bar need a logged-in user; otherwise the register screen
        // opens for a result whose request code tells onActivityResult where to go next. Match,
        // news and find switch tabs directly.
        switch (id) {
            case R.id.tab_mine:
                if (UserSession.isLoggedIn()) {
                    switchTab(id);
                } else {
                    MainRegisterActivity.startForResult(this, REQUEST_GO_REGISTER);
                }
                break;
            case R.id.tab_hi_bar:        //聊天界面 haiba
                if (UserSession.isLoggedIn()) {
                    ChatRoomActivity.start(this);
                } else {
                    MainRegisterActivity.startForResult(this, REQUEST_GO_CHAT_ROOM);
                }
                MobclickAgent.onEvent(this, "");
                break;
            default:
                switchTab(id);
                break;
        }
    }

    /**
     * 扩大haiba按钮的点击区域
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With Haiba off, touches go through normal dispatch with no extra hit testing.
        if (!MatchListConfig.isHaiba()) {
            return super.dispatchTouchEvent(ev);
        }

        // Enlarges the Haiba bar's touch area upward: an ACTION_UP whose vertical travel since
        // ACTION_DOWN is under mTouchSlop and that lands in a box shifted mTouchSlop/3 above the
        // bar fires the bar's click and consumes the event.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float x = ev.getX();
                float y = ev.getY();
                float deltaY = Math.abs(y - mLastY);

                if (deltaY < mTouchSlop) {
                    if (hiBar != null) {
                        hiBar.getLocationOnScreen(mLocation);
                        // Example: with the bar's top at screen y 1800 and a slop of 48 px the box
                        // starts at 1784 (48/3 = 16), so a tap at y 1790 counts; the box keeps the
                        // bar's height, so its bottom edge also moves up 16 px.
                        int top = mLocation[1] - mTouchSlop / 3;
                        int left = mLocation[0];
                        if (x >= left && x <= left + hiBar.getWidth() && y >= top && y <= top + hiBar.getHeight()) {
                            // performClick's result becomes the dispatch result, so the views
                            // under the touch never receive this ACTION_UP.
                            return hiBar.performClick();
                        }
                    }
                }
                // An ACTION_UP outside the box, a drag, and every other action fall through to
                // normal dispatch.
                break;
        }
        return super.dispatchTouchEvent(ev);
    }


    private void checkLauncherShortcut() {
        try {
            // The stored flag acts as a one-time gate: while getShortCut returns true the launcher
            // is queried and a shortcut requested if missing, then the flag is stored false so
            // later loads skip this; any exception, such as a provider permission failure, is
            // swallowed.
            boolean checked = !AppPreferences.getShortCut();
            if (!checked) {
                boolean isShortcutExists = isLauncherShortcutExists(this);
                if (!isShortcutExists) {
                    createLauncherShortcut(this);
                }
                AppPreferences.setShortCut(false);
            }
        } catch (Exception e) {
        }
    }

    public boolean isLauncherShortcutExists(Context pContext) {
        // Looks for a launcher favorites row titled with the app name; the result is true only
        // when both queries return at least one row, and a null cursor, as when no such provider
        // exists, gives false.
        ContentResolver cResolver = pContext.getContentResolver();


        Uri uri = Uri.parse("content://com.android.launcher.settings/favorites?notify=true");
        Cursor cursor = cResolver.query(uri, new String[]{"title", "iconResource"}, "title=?",
                new String[]{getString(R.string.app_name)}, null);

        if (cursor != null && cursor.getCount() > 0) {
            Uri.parse("content://com.android.launcher.settings/favorites?notify=true");
            cursor = cResolver.query(uri, new String[]{"title", "iconResource"}, "title=?",
                    new String[]{getString(R.string.app_name)}, null);
            if (cursor != null && cursor.getCount() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 创建快捷方式
     *
     * @param context
     */
    private void createLauncherShortcut(Context context) {
        // The shortcut opens the splash screen; SINGLE_TOP with CLEAR_TOP brings an existing
        // instance forward instead of stacking a new one.
        Intent shortcutIntent = new Intent(context, SplashActivity.class);
        shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Intent addShortcutIntent = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");
        // 快捷方式名称
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                context.getResources().getString(R.string.app_name));
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource
                .fromContext(context, R.drawable.jihai_icon);
        addShortcutIntent
                .putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
        // The legacy launcher broadcast reads this extra to avoid adding a second icon with the
        // same name.
        addShortcutIntent.putExtra("duplicate", false);
        context.sendBroadcast(addShortcutIntent);
    }

    @Override
    protected void loadData() {
        // Match config is requested on every load. On the first load the version check's callback
        // chains into fetchBannerPopup only when no update dialog is shown, so both never appear
        // together.
        fetchMatchList();

        if (firstStart) {
            checkVersion();
            firstStart = false;
        } else {
            fetchBannerPopup();
        }
        // Runs after currentTabId was taken from the intent; tabChangePending makes it build the
        // fragment even for the default tab.
        switchTab(currentTabId);
        checkLauncherShortcut();
        fetchServerTime();

        // 上传设备信息
        uploadDeviceInfo();
        fetchUserInfo();
        // 日期和时间变化广播接收器
        timeReceiver = new AdjustFilterTimeReceiver();
        IntentFilter timeZoneFilter = new IntentFilter();
        timeZoneFilter.addAction(Intent.ACTION_DATE_CHANGED);
        timeZoneFilter.addAction(Intent.ACTION_TIME_CHANGED);
        registerReceiver(timeReceiver, timeZoneFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so the Haiba icon reflects red-packet state after returning from
        // other screens.
        checkRedPacket();
    }

    public void switchTab(int id) {
        // A logged-out request for the mine tab falls back to the match tab rather than showing an
        // empty slot.
        if (id == TAB_MINE && !UserSession.isLoggedIn()) {
            id = TAB_MATCH;
        }
        // Nothing happens when the current tab is tapped again unless a new intent set
        // tabChangePending; otherwise the old fragment loses its visibility hint, the bar restyles
        // and the target fragment is shown.
        if (tabChangePending || id != currentTabId) {
            BaseFragment previousFragment = fragments.get(currentTabId);
            if (previousFragment != null) {
                previousFragment.setUserVisibleHint(false);
            }
            updateTabStyle(id);
            showFragment(id);
            tabChangePending = false;
            MatchListConfig.defaultTabId = id;
        }
    }

    private void showFragment(int id) {
        boolean createNewMatchFragment = false;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        BaseFragment baseFragment = null;
        // The mine slot holds MineFragment or MineRegisterFragment depending on login; a cached
        // fragment of the wrong kind is removed from the map and the same transaction before its
        // replacement is added, and a cached MineFragment reloads on show.
        if (id == TAB_MINE) {
            MobclickAgent.onEvent(this, "");
            baseFragment = fragments.get(id);
            if (UserSession.isLoggedIn()) {
                if (baseFragment == null) {
                    baseFragment = new MineFragment();
                    fragments.put(id, baseFragment);
                } else if (!(baseFragment instanceof MineFragment)) {
                    fragments.remove(id);
                    transaction.remove(baseFragment);

                    baseFragment = new MineFragment();
                    fragments.put(id, baseFragment);
                } else {
                    baseFragment.reloadOnShow();
                }
            } else {
                if (baseFragment == null) {
                    baseFragment = new MineRegisterFragment();
                    fragments.put(id, baseFragment);
                } else if (!(baseFragment instanceof MineRegisterFragment)) {
                    fragments.remove(id);
                    transaction.remove(baseFragment);

                    baseFragment = new MineRegisterFragment();
                    mineFragment = baseFragment;
                    fragments.put(id, baseFragment);
                }
                mineRedPoint.setVisibility(View.GONE);
            }
        } else {
            // Other tabs are created on first visit; a cached one reloads on show unless it is the
            // match fragment, which is refreshed after the commit instead.
            baseFragment = fragments.get(id);
            if (baseFragment == null) {
                if (id == TAB_FIND) {
                    baseFragment = DiscoveryFragment.newInstance();
                } else if (id == TAB_MATCH) {
                    matchFragment = new MatchFragment();
                    baseFragment = matchFragment;
                    // Marks a just-created match fragment so the post-commit selectType or
                    // refreshCurrent call is skipped for it.
                    createNewMatchFragment = true;
                } else if (id == TAB_NEWS) {
                    // 新闻
                    baseFragment = NewsTabFragment.newInstance(newsPlateId, newsPlateType);
                    // The plate went into newInstance, so the fields are cleared and the
                    // selectPlate check after the commit is skipped.
                    newsPlateId = null;
                    newsPlateType = 0;
                }
                fragments.put(id, baseFragment);
            } else {
                if (!(baseFragment instanceof MatchFragment)) {
                    baseFragment.reloadOnShow();
                }
            }
        }
        // Every other cached fragment gets onPause called directly and is hidden if added; the
        // target gets onResume only when it was already added, since a newly added fragment goes
        // through its lifecycle via the manager.
        for (int i = 0; i < tabIds.length; ++i) {
            if (id != tabIds[i]) {
                BaseFragment fragment = fragments.get(tabIds[i]);
                if (fragment != null) {
                    fragment.onPause();
                    if (fragment.isAdded()) {
                        transaction.hide(fragment);
                    }
                }
            }
        }
        // Only an id outside the four tabs leaves baseFragment null; the method then returns
        // before committing, and currentTabId keeps its old value.
        if (baseFragment == null) {
            return;
        }
        if (!baseFragment.isAdded()) {
            transaction.add(R.id.fragment_content, baseFragment);
        } else {
            baseFragment.onResume();
            transaction.show(baseFragment);
        }
        // Allows the commit after state has been saved, as can happen when switchTab runs from
        // onActivityResult.
        transaction.commitAllowingStateLoss();
        // For an existing match fragment currentTabId still holds the previous tab here: showing
        // the same tab again, as after a new intent, selects the stored match type, while arriving
        // from another tab refreshes the current type.
        if (!createNewMatchFragment && baseFragment instanceof MatchFragment) {
            MatchFragment allMatchFragment = ((MatchFragment) baseFragment);
            if (currentTabId == id) {
                allMatchFragment.selectType(AppPreferences.getMatch());
            } else {
                allMatchFragment.refreshCurrent();
            }
        }
        currentTabId = id;
        // Applies a plate delivered to an already created news fragment by a new intent, then
        // clears it; a null id with type 0 skips this.
        if (baseFragment instanceof NewsTabFragment && (!TextUtils.isEmpty(newsPlateId) || newsPlateType > 0)) {
            NewsTabFragment newsFragment = (NewsTabFragment) baseFragment;
            newsFragment.selectPlate(newsPlateId, newsPlateType);
            newsPlateId = null;
            newsPlateType = 0;
        }

        //红点
        checkUserHints();
        checkRedPacket();

        // Retries the match-list fetch while the last attempt failed.
        if (needMatchRefresh) {
            fetchMatchList();
        }

        // Shows a popup whose image finished loading while another tab was visible, once the user
        // returns to the match tab.
        if (currentTabId == TAB_MATCH && pendingJumpItem != null && popupImageReady) {
            showAdsPopup(pendingJumpItem, popupImagePath);
        }
    }


    public MatchFragment getMatchFragment() {
        // Null until the match tab has been shown once.
        return matchFragment;
    }

    public void updateTabStyle(int id) {
        // Each case highlights one tab and resets the other three; privilegeD is true only while
        // the match tab is selected, and unknown ids leave the bar unchanged.
        switch (id) {
            case R.id.tab_match:
                MatchListConfig.privilegeD = true;
                setTabSelected(matchIcon, AppUtils.getString(R.string.ic_score_focus), matchText);
                setTabNormal(newsIcon, AppUtils.getString(R.string.ic_news_tab_new), newsText);
                setTabNormal(findIcon, AppUtils.getString(R.string.ic_find), findText);
                setTabNormal(mineIcon, AppUtils.getString(R.string.ic_mine), mineText);
                MobclickAgent.onEvent(this, "");
                break;
            case R.id.tab_find:
                MatchListConfig.privilegeD = false;
                setTabNormal(matchIcon, AppUtils.getString(R.string.ic_score), matchText);
                setTabNormal(newsIcon, AppUtils.getString(R.string.ic_news_tab_new), newsText);
                setTabSelected(findIcon, AppUtils.getString(R.string.ic_find_focus), findText);
                setTabNormal(mineIcon, AppUtils.getString(R.string.ic_mine), mineText);
                MobclickAgent.onEvent(this, "");
                break;
            case R.id.tab_mine:
                MatchListConfig.privilegeD = false;
                setTabNormal(matchIcon, AppUtils.getString(R.string.ic_score), matchText);
                setTabNormal(newsIcon, AppUtils.getString(R.string.ic_news_tab_new), newsText);
                setTabNormal(findIcon, AppUtils.getString(R.string.ic_find), findText);
                setTabSelected(mineIcon, AppUtils.getString(R.string.ic_mine_focus), mineText);
                MobclickAgent.onEvent(this, "");
                break;
            case R.id.tab_news:
                MatchListConfig.privilegeD = false;
                setTabNormal(matchIcon, AppUtils.getString(R.string.ic_score), matchText);
                setTabSelected(newsIcon, AppUtils.getString(R.string.ic_news_tab_focus_new), newsText);
                setTabNormal(findIcon, AppUtils.getString(R.string.ic_find), findText);
                setTabNormal(mineIcon, AppUtils.getString(R.string.ic_mine), mineText);
                MobclickAgent.onEvent(this, "news_tab");
                break;
        }
    }

    private void setTabNormal(IconTextView tab, String text, TextView tabText) {
        // Unselected look: icon glyph string plus the normal icon and text colours.
        tab.setIconText(text);
        tab.setTextColor(AppUtils.getColor(R.color.main_tab_up));
        tabText.setTextColor(AppUtils.getColor(R.color.text_black_color));
    }

    private void setTabSelected(IconTextView tab, String text, TextView tabText) {
        // Selected look: both icon and label take the main blue colour.
        tab.setIconText(text);
        tab.setTextColor(AppUtils.getColor(R.color.main_blue_color));
        tabText.setTextColor(AppUtils.getColor(R.color.main_blue_color));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes getIntent return the new extras; tabChangePending forces the next
        // switchTab to reapply them even when the tab is unchanged.
        setIntent(intent);
        tabChangePending = true;
        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // Back goes first to the register fragment when logged out on the mine tab, then to the
        // current tab's fragment; the exit dialog appears only if both decline.
        if (currentTabId == TAB_MINE && !UserSession.isLoggedIn()
                && mineFragment != null && mineFragment.onBackPressed()) {
            return;
        }
        BaseFragment currentFragment = fragments.get(currentTabId);
        if (currentFragment != null && currentFragment.onBackPressed()) {
            return;
        }
        // A showing dialog swallows repeated back presses; otherwise its title, message and
        // buttons are set again before each show.
        if (exitDialog == null) {
            exitDialog = CommonDialog.create(this);
        } else if (exitDialog.isShowing()) {
            return;
        }
        exitDialog.setTitle(getResources().getString(R.string.exit_hint));
        exitDialog.setMessage("确定退出即嗨？");
        exitDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Confirming stops radio and video playback and releases the time receiver before
                // exiting the app; failures are only printed.
                try {
                    dialogInterface.dismiss();
                    RadioPlayerService.stopRadio(MainTabActivity.this);
                    VideoPlayerService.stop(MainTabActivity.this);
                    unregisterTimeReceiver();
                    MainApplication.exitApp();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
        exitDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                exitDialog.dismiss();
            }
        });
        exitDialog.show();
    }

    @Override
    protected void onDestroy() {
        // unregisterTimeReceiver nulls the field, so this does nothing if the exit path already
        // released it.
        unregisterTimeReceiver();
        EventBusUtil.unregisterIfRegistered(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(Message2 event) {
        // Dispatches on the message code; codes not listed are ignored.
        if (event == null) {
            return;
        }
        int eventType = event.getCode();
        switch (eventType) {
            case 4097:
                fetchMatchList();
                break;
            case 4165:
            case 4176:
                // Reveals the radio button and loads MatchListConfig.selectedLeagueName as its
                // circular image, falling back to the default avatar; with no name the image is
                // hidden but the button still shows.
                if (playIconLayout != null) {
                    playIconLayout.setVisibility(View.VISIBLE);
                    if (playIcon != null) {
                        if (!TextUtils.isEmpty(MatchListConfig.selectedLeagueName)) {
                            playIcon.setVisibility(View.VISIBLE);
                            ImageLoader.loadCircleImage(playIcon, MatchListConfig.selectedLeagueName, R.drawable.default_avatar, false);
                        } else {
                            playIcon.setVisibility(View.GONE);
                        }
                    }
                    // Reuses the attached animation and restarts it only when it never started or
                    // has ended, so repeated events do not reset the spin.
                    Animation anim = playIconLayout.getAnimation();
                    if (anim == null) {
                        anim = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
                        anim.setInterpolator(new LinearInterpolator());
                    }
                    if (!anim.hasStarted() || anim.hasEnded()) {
                        playIconLayout.startAnimation(anim);
                    }
                }
                break;
            case 4166:
            case 4167:
                if (playIconLayout == null) {
                    return;
                }
                // Stops the spin before hiding so the cleared animation is not restarted later by
                // a 4165 event mid-run.
                playIconLayout.clearAnimation();
                playIconLayout.setVisibility(View.GONE);
                break;
        }
    }

    private void unregisterTimeReceiver() {
        // Exceptions from unregisterReceiver, e.g. when it is no longer registered, are printed;
        // the field is nulled so a second call does nothing.
        if (timeReceiver != null) {
            try {
                unregisterReceiver(timeReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            timeReceiver = null;
        }
    }

    public void showUpdateDialog(final String url, final int vcode, final boolean forceUpdate, String message) {
        final CommonDialog dialog = CommonDialog.create(this);
        dialog.setTitleWithGravity("",Gravity.LEFT);
        // Splits the server text on single spaces and joins the parts with newlines, e.g. "Fix
        // bugs Faster" becomes three lines; two spaces in a row give an empty line.
        String[] arr = message.split(" ");
        StringBuilder strs =new StringBuilder();
        for (int i=0 ;i<arr.length;i++){
            strs.append(arr[i]);
            if (i!=arr.length-1){
                strs.append("\n");
            }
        }
        if (!NetworkUtils.isWifiConnected()) {
            strs.append("");
        }
       dialog.setMessageWithGravity(strs.toString(),Gravity.LEFT);
        dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialog.dismiss();
                // Both buttons store the checkbox state and this version code, which checkVersion
                // compares on the next start to decide whether to prompt again.
                AppPreferences.setUpdateRemindMode(dialog.isChecked());
                AppPreferences.setOldRemindUpdateVersion(vcode);
                UpdateApkService.start(MainTabActivity.this, url);
            }
        });
        // A forced update labels the negative button exit and ends the process; otherwise it only
        // cancels.
        dialog.setNegativeButton(forceUpdate ? R.string.exit : R.string.pickerview_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialog.dismiss();
                if (forceUpdate) {
                    //强制更新, 按退出键退出
                    MainApplication.exitApp();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
                AppPreferences.setUpdateRemindMode(dialog.isChecked());
                AppPreferences.setOldRemindUpdateVersion(vcode);
            }
        });
        // The do-not-remind checkbox and back-button cancel exist only for optional updates.
        if (!forceUpdate) {
            //不是强制更新提醒不再提示
            dialog.setCheckText(R.string.update_remind);
        }
        dialog.setCancelable(!forceUpdate);
        dialog.show();
    }

    public void showUpgradingDialog() {
        // Blocking dialog with one button that kills the process; it cannot be cancelled.
        final CommonDialog dialog = CommonDialog.create(this);
        dialog.setTitle(getResources().getString(R.string.app_name));
        dialog.setMessage("正在升级，请稍候...");
        dialog.setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialog.dismiss();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        dialog.setOneButtonStyle();
        dialog.setCancelable(false);
        dialog.show();
    }

    private void fetchServerTime() {
        TimeEntity entity = new TimeEntity();
        // Computes the offset between the server clock, in seconds, and the device clock, in
        // milliseconds, and stores it in MatchListConfig.lastRefreshTime.
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.PASSPORT_HOST, "/int/getcurtime"});
        HttpRequest request = new HttpRequest(url, pageName, null, entity, 0);
        request.build().enqueue(new EntityResponseHandler() {
            @Override
            public void onSuccess(IEntity entity, int requestCode) {
                TimeEntity timeEntity = (TimeEntity) entity;
                if (timeEntity != null) {
                    if (timeEntity.getServerTime() != -1) {
                        // Example: server time 1000 s and device time 999500 ms give an offset of
                        // 500 ms; a server value of -1 leaves the old offset in place.
                        MatchListConfig.lastRefreshTime = timeEntity.getServerTime() * 1000L - System.currentTimeMillis();
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * 使用sign+device 唯一标注用户和设备信息, 统计使用
     */
    private void uploadDeviceInfo() {
        BaseEntity entity = new BaseEntity();
        // Runs only for a logged-in user with a non-empty uid.
        if (!UserSession.isLoggedIn()) {
            return;
        }
        User userInfo = UserSession.getInstance().getUser();
        if (null == userInfo) {
            return;
        }
        if (TextUtils.isEmpty(userInfo.getUid())) {
            return;
        }

        String device_id = DeviceUtils.getDeviceId();
        // Timestamp in seconds from DateUtils.getServerTimeMillis, as used in the signed query.
        String timestamp = String.valueOf(DateUtils.getServerTimeMillis() / 1000);
        String uid = userInfo.getUid();

        // Copies the public params, then removes and re-puts device so the local device id
        // replaces any shared value and moves to the end of the insertion order.
        LinkedHashMap<String, String> map = new LinkedHashMap<>(BaseEntity.createPublicParams());
        if (map.containsKey("device")) {
            map.remove("device");
        }
        map.put("device", device_id);
        map.put("", timestamp);
        map.put("uid", uid);
        // The MD5 signature covers device id, timestamp and uid as built by
        // ApiUrls.buildUserSignQuery.
        String sign = StringUtils.md5Encode(ApiUrls.buildUserSignQuery(device_id, timestamp, uid));
        map.put("sign", sign);


        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/api/andDeviceUser"});
        HttpRequest request = new HttpRequest(url, pageName, map, entity, 0);
        request.build().enqueue(new EntityResponseHandler() {

            @Override
            public void onSuccess(IEntity entity, int requestCode) {
                BaseEntity e = (BaseEntity) entity;
                if (e == null) {
                    return;
                }
                // Only a debug log follows a zero errno; failures are ignored.
                if (e.getErrno() == 0){
                    LogUtil.logDebug("");
                }
            }

            @Override
            public void onFailure(Call call, Exception e, int id) {

            }

        });
    }

    private void checkVersion() {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        // The channel is lowercased and, when at least three characters long, its first three are
        // dropped, e.g. "abcxyz" sends "xyz", while "ab" is sent as is.
        String channel = AppInfoUtils.getChannel().toLowerCase();
        params.put("channel", channel.length() < 3 ? channel : channel.substring(3));
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.NEWS_HOST, ApiUrls.VERSION_GET_ONE_API});
        HttpRequest request = new HttpRequest(url, pageName, params, new VersionEntity(), 0);
        request.build().enqueue(new EntityResponseHandler() {
            @Override
            public void onSuccess(IEntity entity, int requestCode) {
                VersionEntity versionEntity = (VersionEntity) entity;
                boolean needUpdate = false;
                //检查版本,显示升级提示
                if (versionEntity != null && versionEntity.getErrno() == 0) {
                    VersionEntity.VersionBean versionBean = versionEntity.getData();
                    if (versionBean != null) {
                        String downloadUrl = versionBean.getDownloadurl();
                        final int newVersionCode = versionBean.getVcode();
                        int appVersionCode = AppInfoUtils.getVersionCode();
                        // A forced update always shows the dialog; an optional one shows unless
                        // remind mode is on and this version is not newer than the remembered one.
                        if (appVersionCode < newVersionCode) {    //需要升级，最新的apk版本code比本地的apk版本code大
                            needUpdate = true;
                            if (versionBean.getForce() == 1){   //强制升级
                                showUpdateDialog(downloadUrl, newVersionCode, true, versionBean.getText());
                            }else {
                                //不是强制升级,不提示勾选提示或新版本一直提示
                                int remindCode = AppPreferences.getOldRemindUpdateVersion();
                                // Example: remembered 120 with remind mode on, server 120 gives no
                                // dialog and the banner popup is fetched; server 121 shows the
                                // dialog.
                                if (!AppPreferences.getUpdateRemindMode() || newVersionCode > remindCode) {
                                    showUpdateDialog(downloadUrl, newVersionCode,  false, versionBean.getText());
                                } else {
                                    needUpdate = false;
                                }
                            }

                        }
                    }
                }
                // The banner popup is requested whenever no update dialog appeared, including on
                // request failure.
                if (!needUpdate) {
                    //无需升级时请求弹层
                    fetchBannerPopup();
                }
            }

            @Override
            public void onFailure(Call call, Exception e, int id) {
                fetchBannerPopup();
            }

            @Override
            public void onFinish(int requestCode) {
                // Hides any loading indicator however the check ends.
                hideLoading();
            }
        });
    }

    /**
     * 更新我的Tab红点
     * @param show
     */
    public void showMineRedPoint(boolean show) {
        // Public toggle for the mine badge; it does nothing before the views exist.
        if (mineRedPoint != null) {
            if (show) {
                mineRedPoint.setVisibility(View.VISIBLE);
            } else {
                mineRedPoint.setVisibility(View.GONE);
            }

        }
    }

    private void updateHiIcon(boolean isPoundEgg) {
        // Switches the bounce animation between the red-packet and normal Haiba icons; before
        // initData the view is null and the call does nothing.
        if (hiIcon != null) {
            if (isPoundEgg) {
                ChatUtils.startBounceAnimation(hiIcon, R.drawable.ic_red_packet_home);
            } else {
                ChatUtils.startBounceAnimation(hiIcon, R.drawable.ic_hi);
            }
        }
    }


    /**
     * 检查消息提醒
     */
    private void checkUserHints () {
        // Logged out, the badge is hidden and no request is made.
        if (!UserSession.isLoggedIn()) {
            mineRedPoint.setVisibility(View.GONE);
            return;
        }

        UserHintMsgEntity entity = new UserHintMsgEntity();
        HashMap<String, String> params = BaseEntity.createPublicParams();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.COMMENT_HOST, "/user/my"});
        HttpRequest request = new HttpRequest(url, pageName, params, entity, 0);
        request.build().enqueue(new EntityResponseHandler() {
            @Override
            public void onSuccess(IEntity entity, int requestCode) {
                if (entity != null) {
                    UserHintMsgEntity hintEntity = (UserHintMsgEntity) entity;
                    if (hintEntity.getErrno() == 0) {
                        UserHintMsgEntity.UserHintMsg data = hintEntity.getData();
                        if (data != null) {
                            // The badge stays hidden only when no server count exceeds its stored
                            // value: followers, likes, replies, and system plus sysMp combined.
                            // Example: stored fans 5 and server 6 shows it.
                            boolean bFollower = data.getFollower() <= AppPreferences.getMyFansNum()
                                    && data.getLike() <= AppPreferences.getPraiseMeNum()
                                    && data.getReplayNew() <= AppPreferences.getReplayMeNum()
                                    && (data.getSys() + data.getSysMp()) <= AppPreferences.getSystemMsgNum();
                            if (bFollower){
                                mineRedPoint.setVisibility(View.GONE);
                            }else {
                                mineRedPoint.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Success applies the config and reapplies Haiba visibility; a null entity or failure keeps
     * needMatchRefresh true so showFragment retries.
     */
    private void fetchMatchList() {
        HashMap<String, String> params = MatchListInfoEntity.getParams();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/api/client"});
        MatchListInfoEntity entity = new MatchListInfoEntity();
        HttpRequest request = new HttpRequest(url, pageName, params, entity, 0);
        request.build().enqueue(new EntityResponseHandler() {
            @Override
            public void onSuccess(IEntity entity, int requestCode) {
                MatchListInfoEntity dataEntity = (MatchListInfoEntity) entity;
                if (dataEntity != null) {
                    MatchListConfig.applyEntity(dataEntity);
                    needMatchRefresh = false;
                } else {
                    needMatchRefresh = true;
                }
                if (hiBar != null) {
                    if (MatchListConfig.isHaiba()) {
                        hiBar.setVisibility(View.VISIBLE);
                    } else {
                        hiBar.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception e, int id) {
                needMatchRefresh = true;
            }
        });
    }

    private void fetchUserInfo() {
        // Skipped when logged out; errno 0 refreshes the session user, -1 logs out, and other
        // errors or failures change nothing.
        if (!UserSession.isLoggedIn()) {
            return;
        }
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("my_grid", "1");
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.PASSPORT_HOST, "/user/info"});
        HttpRequest request = new HttpRequest(url, pageName, params, new GetUserInfoEntity(), 0);
        request.build().enqueue(new EntityResponseHandler() {
            @Override
            public void onSuccess(IEntity entity, int requestCode) {
                GetUserInfoEntity userInfoEntity = (GetUserInfoEntity) entity;
                if (userInfoEntity != null) {
                    int errno = userInfoEntity.getErrno();
                    if (errno == 0) {
                        User user = userInfoEntity.getData();
                        if (user != null) {
                            UserSession.getInstance().updateUser(user);
                        }
                    } else if (errno == -1) {
                        UserSession.logout();
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * popupImageReady becomes true once the popup image is saved; adsShown records that this
     * instance already opened a popup, limiting a repeated id to one show per instance.
     */
    private boolean popupImageReady, adsShown;


    private void fetchBannerPopup() {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.NEWS_HOST, "/common/banner/popup"});
        JumpListEntity entity = new JumpListEntity();
        HttpRequest request = new HttpRequest(url, pageName, params, entity, 0);
        request.build().enqueue(new EntityResponseHandler() {
            @Override
            public void onSuccess(IEntity entity, int requestCode) {
                JumpListEntity jumpListEntity = (JumpListEntity) entity;
                // Only the first item is used, and nothing happens in no-bother mode or with an
                // empty list.
                if (jumpListEntity == null || jumpListEntity.getData() == null || jumpListEntity.getData().size() <= 0) {
                    return;
                }
                if (AppPreferences.getNoBotherMode()) {
                    return;
                }
                pendingJumpItem = jumpListEntity.getData().get(0);

                // The image is saved as a JPEG in the image cache before showing, since
                // AdsPopupActivity receives a file path; if the match tab is not current,
                // showFragment shows it later.
                ImageLoader.loadBitmap(MainApplication.getAppContext(), pendingJumpItem.getImgurl(), new ImageLoader.BitmapLoadCallback() {
                    @Override
                    public void onLoaded(Bitmap bitmap) {
                        String fileName = "" + AppUtils.md5Encode("") + ".jpg";
                        popupImagePath = SDCardManager.getInstance().getImageCacheFilePath(fileName);
                        BitmapUtils.saveBitmapAsJpeg(bitmap, popupImagePath);
                        popupImageReady = true;

                        if (currentTabId == R.id.tab_match && pendingJumpItem != null) {
                            showAdsPopup(pendingJumpItem, popupImagePath);
                        }
                    }

                    @Override
                    public void onFailed() {
                        // A failed image load leaves the popup pending but unready, so
                        // showFragment never shows it.
                        popupImageReady = false;
                    }
                });
            }

            @Override
            public void onFailure(Call call, Exception e, int id) {

            }
        });
    }

    private void checkRedPacket () {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.COMMENT_HOST, "/chat/checkRedPacket"});
        RedPacketMessageEntity entity = new RedPacketMessageEntity();
        HttpRequest request = new HttpRequest(url, pageName, params, entity, 0);
        request.build().enqueue(new EntityResponseHandler() {
            @Override
            public void onSuccess(IEntity entity, int requestCode) {
                RedPacketMessageEntity messageEntity = (RedPacketMessageEntity) entity;
                // A show value of 1 picks the red-packet icon and any other value, or missing
                // data, the normal icon; errors and failures leave the icon as it is.
                if (messageEntity != null &&  messageEntity.getErrno() == 0 ){
                    RedPacketMessageEntity.RedPacketMessageData data = messageEntity.getData();
                    boolean bShow = (data != null) && (data.getShow() == 1);
                    updateHiIcon(bShow);    //更新haiba显示
                }
            }
            @Override
            public void onFailure(Call call, Exception e, int id) {

            }
        });

    }

    private void showAdsPopup(JumpListEntity.JumpItem jumpItem, String popupImagePath) {
        // Shows nothing unless this activity is on top, and needs both an item id and a saved
        // image path.
        if (!AppUtils.isTopActivity(MainApplication.getAppContext(), MainTabActivity.class)) {
            return;
        }

        if (TextUtils.isEmpty(jumpItem.getId()) || TextUtils.isEmpty(popupImagePath)) {
            return;
        }

        String curAdsId = jumpItem.getId();
        String lastAdsId = AppPreferences.getHomeAdsPopupId();
        // For the same id as last stored, the popup is skipped once the stored count reaches 2 and
        // otherwise opens only if this instance has not shown it; a new id always opens it. The
        // stored id and count are only read here.
        if (curAdsId.equals(lastAdsId)) {
            int times = AppPreferences.getHomeAdsPopupCount();
            if (times >= 2) {
                return;
            }
            if (!adsShown) {
                AdsPopupActivity.start(this, jumpItem, popupImagePath);
            }
        } else {
            AdsPopupActivity.start(this, jumpItem, popupImagePath);
        }
        adsShown = true;
    }

    /**
     * Downloaded APK path kept across the unknown-sources settings round trip.
     */
    private String installApkPath;

    @Subscribe
    public void onInstallPermissionEvent(Label event) {
        // The event's text is the APK path; the settings screen returns to onActivityResult with
        // REQUEST_CODE_INSTALL_PERMISSION.
        installApkPath = event.getText();
        PermissionUtils.openUnknownSourcesSettings(this, REQUEST_CODE_INSTALL_PERMISSION);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_INSTALL_PERMISSION:
                // Installs only when settings returned OK and the permission is now granted;
                // otherwise a toast reports the cancelled upgrade.
                if (resultCode == Activity.RESULT_OK && PermissionUtils.canInstallUnknownApps(this)) {
                    if (!TextUtils.isEmpty(installApkPath)) {
                        FileUtils.installApk(this, new File(installApkPath));
                    }
                } else {
                    AppUtils.showToastRes(R.string.app_upgrade_cancel_hint);
                }
                break;
            case REQUEST_GO_REGISTER:
                // After a login begun from the mine tab, that tab is shown; other result codes
                // leave the current tab.
                if (resultCode == RESULT_GO_HOME) {
                    switchTab(TAB_MINE);
                }
                break;
            case REQUEST_GO_CHAT_ROOM:
                if (resultCode == RESULT_GO_HOME) {
                    // After a login begun from the Haiba bar, the chat room opens 200 ms later
                    // through a handler on the calling thread's looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ChatRoomActivity.start(MainTabActivity.this);
                        }
                    }, 200);

                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public static void launch(Activity activity, int tabId) {
        // Shorthand without a news plate.
        launch(activity, tabId, null);
    }

    public static void launch(Activity activity, int tabId, String newsPlateId) {
        // Shorthand with plate type 0, meaning none.
        launch(activity, tabId, newsPlateId, 0);
    }

    public static void launch(Activity activity, int tabId, String newsPlateId, int newsPlateType) {
        // A null activity is ignored rather than starting anything.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MainTabActivity.class);
        intent.putExtra(TAB_EXTRA, tabId);
        intent.putExtra(NEWS_PLATE_ID_EXTRA, newsPlateId);
        intent.putExtra(NEWS_PLATE_TYPE_EXTRA, newsPlateType);
        // SINGLE_TOP with CLEAR_TOP reuses a running instance, so the extras arrive through
        // onNewIntent and tabChangePending.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    // 不保存实例状态
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
}
