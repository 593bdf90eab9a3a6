/*
 * Shows a user's profile page: a header with avatar, badges, nickname, intro and follow/fan counts
 * above a tabbed pager of that user's content, all inside a staged scroll layout with
 * pull-to-refresh. The page opens with a single dynamic tab, and requestProfile fetches the
 * profile, which bindProfile stores in personalBean and renders. A profile whose mp is "1"
 * rebuilds the pager with three tabs, and a follow-up tab-summary request picks the starting tab
 * once. personalBean is shared state: it gates clicks, and each tab fragment is handed it before
 * reloading. Follow toggles go through a lazily built FollowManager, which calls back to update
 * the icon and fan count and to post a sticky event.
 */
package com.pelnetro.jihaipro.activity.find;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.activity.login.MainRegisterActivity;
import com.pelnetro.jihaipro.activity.mine.MyFansPagingActivity;
import com.pelnetro.jihaipro.activity.mine.MyFollowActivity;
import com.pelnetro.jihaipro.activity.share.UmengShareActivity;
import com.pelnetro.jihaipro.adapter.pager.TitledPagerAdapter;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.BaseShareEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.PersonalInfoEntity;
import com.pelnetro.jihaipro.entity.json.PersonalTabInfoEntity;
import com.pelnetro.jihaipro.entity.json.User;
import com.pelnetro.jihaipro.model.EventBusUtil;
import com.pelnetro.jihaipro.model.Message2;
import com.pelnetro.jihaipro.file.SDCardManager;
import com.pelnetro.jihaipro.follow.FollowListView;
import com.pelnetro.jihaipro.follow.PersonalDynamicFragment;
import com.pelnetro.jihaipro.follow.PersonalReadFragment;
import com.pelnetro.jihaipro.follow.PersonalRecommendFragment;
import com.pelnetro.jihaipro.image.ImageLoader;
import com.pelnetro.jihaipro.listener.OnViewLayoutListener;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.basketball.adapter.FollowManager;
import com.pelnetro.jihaipro.utils.AppInfoUtils;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.BitmapUtils;
import com.pelnetro.jihaipro.utils.DisplayUtils;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.pelnetro.jihaipro.utils.QrCodeUtils;
import com.pelnetro.jihaipro.utils.StringUtils;
import com.pelnetro.jihaipro.view.IconTextView;
import com.pelnetro.jihaipro.view.MySwipeRefreshLayout;
import com.pelnetro.jihaipro.view.PagerSlidingTabStrip;
import com.pelnetro.jihaipro.view.StagedScrollLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;
import okhttp3.Call;

/**
 * 个人主页
 */
public class PersonalActivity extends BaseFragmentActivity implements FollowManager.FollowListener {
    /**
     * Intent extra key under which start() stores the viewed user's id and initViews reads it
     * back.
     */
    public static final String EXTRA_USER_ID = "user_id";

    /**
     * Tab indices match the order in which createTabAdapter adds fragments (dynamic, recommend,
     * read), so they double as ViewPager positions.
     */
    public static final int TAB_DYNAMIC = 0;
    public static final int TAB_RECOMMEND = 1;
    public static final int TAB_REFINED_READ = 2;

    private View jihaihaoHintLayout;
    private TextView jihaihaoHintText;
    private TextView followCountText;
    private TextView fansCountText;
    private IconTextView followButton;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private MySwipeRefreshLayout refreshLayout;
    private StagedScrollLayout scrollLayout;
    private View topView;
    private View headerBg;
    private TitledPagerAdapter tabAdapter;
    /**
     * Header height as a fraction of the screen's short side; for example a 1080 px short side
     * gives (int)(1080 * 0.56) = 604 px.
     */
    private final float topViewRatio = 0.56F;
    private ImageView avatarView;
    private ImageView levelFlagView;
    private ImageView jihaihaoView;
    private ImageView jihaihaoLevelView;
    private TextView nicknameView;
    private TextView introView;
    private ImageView jihaihaoStateView;
    /**
     * Tracks the selected page so the scroll detector and refreshTab target the visible tab; it is
     * updated on page selection and by selectInitialTab.
     */
    private int currentTab = TAB_DYNAMIC;
    private View rootView;
    /**
     * Null until the first successful profile response; onClick uses null here to block follow,
     * share and list navigation and to allow a retry tap on the header.
     */
    private PersonalInfoEntity.PersonalBean personalBean;
    private String userId;
    private FollowManager followPresenter;
    private TextView titleView;
    private String defaultTitle = "个人主页";
    /**
     * Title shown once the header has scrolled out of view; renderProfile overwrites it with the
     * nickname.
     */
    private String nickNameTitle = "个人主页";
    /**
     * Set only after applyTabInfo has chosen a starting tab, so the tab-summary request and tab
     * selection stop after one success.
     */
    private boolean tabInfoLoaded;

    @Override
    protected void initViews() {
        // userId is read here because initData and initHeaderViews use it to build the tabs and to
        // decide whether to hide the follow button.
        userId = getIntent().getStringExtra(EXTRA_USER_ID);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Views are looked up in a fixed order: the refresh layout must exist before
        // createTabAdapter hands it to the first fragment, and the header views before the scroll
        // listener touches headerBg and titleView.
        setContentView(R.layout.personal);

        rootView = findViewById(R.id.root_view);
        initRefreshLayout();
        initHeaderViews();
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_strip);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The fragment gets the current profile before reloadOnShow so the newly shown tab
                // reloads with the latest header data; currentTab is assigned last.
                FollowListView fragment = getTabFragment(position);
                if (fragment != null) {
                    fragment.showPersonalInfo(personalBean);
                    fragment.reloadOnShow();
                }
                trackTabEvent(position);
                currentTab = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager = (ViewPager) findViewById(R.id.tab_pager);
        // Starts with a one-tab adapter (dynamic only, not set to refreshing); showTabs replaces
        // it once the profile allows all three tabs.
        viewPager.setAdapter(createTabAdapter(false, userId));

        tabStrip.setViewPager(viewPager);
        // The strip stays hidden until showTabs; renderProfile hides it again for profiles whose
        // mp is not "1".
        tabStrip.setVisibility(View.GONE);
        topView = findViewById(R.id.top_view);
        // Posted so sizing runs after layout, when rootView and tabStrip report real heights; the
        // pager is made exactly as tall as the root minus the tab strip so it fills the screen
        // once the header has scrolled away.
        topView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams topViewLayoutParams = topView.getLayoutParams();
                topViewLayoutParams.height = (int) (DisplayUtils.getScreenShortSide() * topViewRatio);
                topView.setLayoutParams(topViewLayoutParams);
                viewPager.getLayoutParams().height = rootView.getHeight() - tabStrip.getHeight();
            }
        });
        topView.setOnClickListener(this);

        viewPager.setCurrentItem(currentTab, false);
        View stickyView = findViewById(R.id.sticky_view);
        scrollLayout = (StagedScrollLayout) findViewById(R.id.scroll);
        scrollLayout.setAnchorView(stickyView);
        scrollLayout.setScrollableView(viewPager);
        scrollLayout.setScrollDetector(new StagedScrollLayout.ScrollDetector() {
            @Override
            public boolean canScroll() {
                FollowListView fragment = getTabFragment(currentTab);
                return fragment != null && fragment.isAttached();
            }
        });
        scrollLayout.setMyOnScrollChangeListener(new OnViewLayoutListener() {
            @Override
            public void onViewLayout(View view, int l, int t, int r, int b) {
                // percent is the scroll distance over which the header fades in: topView height
                // minus headerBg height. With a 604 px top view and an 84 px header, percent is
                // 520, so t = 260 gives alpha 0.5 and the default title; at t >= 520 alpha is 1
                // and the nickname title shows if one is set.
                float percent = (topView.getHeight() - headerBg.getHeight());
                if (t < percent) {
                    headerBg.setAlpha(t / percent);
                    titleView.setText(defaultTitle);
                } else {
                    headerBg.setAlpha(1);
                    if (!TextUtils.isEmpty(nickNameTitle)) {
                        titleView.setText(nickNameTitle);
                    }
                }
            }
        });
    }

    /**
     * Pull-to-refresh reloads the profile through loadData; every use of refreshLayout is
     * null-checked because the layout may lack the view.
     */
    private void initRefreshLayout() {
        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.refresh);
        if (null != refreshLayout) {
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadData();
                }
            });
            refreshLayout.setCanChildScrollUpCallback(new MySwipeRefreshLayout.CanChildScrollUpCallback() {
                @Override
                public boolean canChildScrollUp() {
                    // The callback reports true only when the staged scroll layout sits at scroll
                    // offset 0.
                    return scrollLayout.getScrollY() == 0;
                }
            });
        }
    }

    private void initHeaderViews() {
        avatarView = (ImageView) findViewById(R.id.iv_view_avatar);
        levelFlagView = (ImageView) findViewById(R.id.level_flag);
        jihaihaoView = (ImageView) findViewById(R.id.ji_hai_hao);
        jihaihaoLevelView = (ImageView) findViewById(R.id.jihaihao_level);
        nicknameView = (TextView) findViewById(R.id.nickname);
        introView = (TextView) findViewById(R.id.intro);
        jihaihaoStateView = (ImageView) findViewById(R.id.jihaihao_state);
        jihaihaoHintLayout = findViewById(R.id.ly_jihaihao_hint);
        jihaihaoHintText = (TextView) findViewById(R.id.jihaihao_hint);
        followCountText = (TextView) findViewById(R.id.follow_count);
        fansCountText = (TextView) findViewById(R.id.fans_count);
        followButton = (IconTextView) findViewById(R.id.follow);
        followButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.person_name);
        titleView.setText(defaultTitle);
        headerBg = findViewById(R.id.header_bg);
        headerBg.setAlpha(0);
        View shareView = findViewById(R.id.person_share);
        shareView.setOnClickListener(this);
        shareView.setVisibility(View.VISIBLE);
        findViewById(R.id.person_back).setOnClickListener(this);
        findViewById(R.id.follow_layout).setOnClickListener(this);
        findViewById(R.id.fans_layout).setOnClickListener(this);

        // The follow button is hidden only when a logged-in user opens their own page (session uid
        // equals userId); guests and other users see it.
        if (UserSession.isLoggedIn() && TextUtils.equals(UserSession.getUid(), userId)) {
            //当前登录用户查看自己的主页
            followButton.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null activity or an empty user id makes this a silent no-op. SINGLE_TOP makes Android reuse
     * an instance that is already on top instead of stacking a new one.
     */
    public static void start(Activity activity, String userId) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        Intent intent = new Intent(activity, PersonalActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_USER_ID, userId);
        activity.startActivity(intent);
    }

    /**
     * Nothing is written and super is not called, so neither the activity nor its fragments get
     * state placed into the bundle; this fits removeAllFragments committing with state loss
     * allowed.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view:
                // Tapping the header retries the profile load only while no profile has loaded
                // yet.
                if (personalBean == null) {
                    loadData();
                }
                break;
            case R.id.follow_layout:
                if (personalBean == null) {
                    return;
                }
                MyFollowActivity.launch(this, userId);
                break;
            case R.id.fans_layout:
                if (personalBean == null) {
                    return;
                }
                MyFansPagingActivity.startWithId(this, userId);
                break;
            case R.id.follow:
                if (personalBean == null) {
                    return;
                }
                // Guests are sent to registration with request code 102; onActivityResult reloads
                // the profile when that request returns result 501.
                if (UserSession.isLoggedIn()) {
                    if (followPresenter == null) {
                        // Created on first use; this activity is both context and listener, which
                        // onDestroy detaches through clearListener.
                        followPresenter = new FollowManager(this, pageName, this);
                    }
                    // isFollowed == 1 means already followed, so the tap unfollows; any other
                    // value follows.
                    if (personalBean.getIsFollowed() == 1) {
                        followPresenter.unfollow(userId, 0);
                    } else {
                        followPresenter.follow(userId, 0);
                    }
                } else {
                    MainRegisterActivity.startForResult(this, 102);
                }
                break;
            case R.id.person_share:
                if (personalBean == null) {
                    return;
                }
                shareProfile(personalBean);
                MobclickAgent.onEvent(this, "personal_share");
                break;
            case R.id.person_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadData() {
        requestProfile(userId);
    }

    @Override
    public void onBackPressed() {
        // While a refresh spinner is showing, back only stops the spinner; a second press leaves
        // the page.
        if ((refreshLayout != null) && (refreshLayout.isRefreshing())) {
            refreshLayout.setRefreshing(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void showLoading() {
        // The isRefreshing check avoids re-triggering an indicator that is already running, for
        // example when a profile request and a follow request overlap.
        if ((refreshLayout != null) && (!refreshLayout.isRefreshing())) {
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void hideLoading() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 102 && resultCode == 501) {
            loadData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (followPresenter != null) {
            // Detaches this activity from FollowManager so a follow request finishing after
            // destruction does not call back into dead views.
            followPresenter.clearListener();
        }
    }

    @Override
    public void onFollowRequestStarted() {
        showLoading();
    }

    @Override
    public void onFollowRequestFinished() {
        hideLoading();
    }

    @Override
    public void onFollowChanged(String uid, boolean followed, int type) {
        updateFollowState(followed);
        if (followed) {
            EventBusUtil.postSticky(new Message2(4146, uid));
        } else {
            EventBusUtil.postSticky(new Message2(4147, uid));
        }
    }

    /* ********************** Below are public methods ********************** */

    public MySwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public StagedScrollLayout getScrollLayout() {
        return scrollLayout;
    }

    /* *********************************** Below are help method(s) *********************************** */

    private TitledPagerAdapter createTabAdapter(boolean shouldInitializeTabs, String userId) {

        // When an adapter already exists, its added fragments are removed from the support
        // FragmentManager before new instances are built, so the new pager does not find the old
        // fragments.
        if (tabAdapter != null) {

            removeAllFragments(getSupportFragmentManager());

            tabAdapter = null;

        }

        List<Fragment> fragments = new ArrayList<>();
        FollowListView fragment = PersonalDynamicFragment.newInstance();
        fragment.setUserId(userId);
        fragment.setRefreshLayout(refreshLayout);
        // Only the dynamic fragment gets the refreshing flag, and it matches shouldInitializeTabs:
        // false for the initial one-tab pager, true when showTabs rebuilds.
        fragment.setRefreshing(shouldInitializeTabs);
        fragment.showPersonalInfo(personalBean);
        fragments.add(fragment.getFragment());

        String[] titles;
        if (shouldInitializeTabs) {
            fragment = PersonalRecommendFragment.newInstance();
            fragment.setUserId(userId);
            fragment.setRefreshLayout(refreshLayout);
            fragment.showPersonalInfo(personalBean);
            fragments.add(fragment.getFragment());

            fragment = PersonalReadFragment.newInstance();
            fragment.setUserId(userId);
            fragment.setRefreshLayout(refreshLayout);
            fragment.showPersonalInfo(personalBean);
            fragments.add(fragment.getFragment());

            // Titles are kept the same length as fragments: three with the extra tabs, one
            // otherwise.
            titles = new String[]{"动态", "推荐", "精读"};
        } else {
            titles = new String[]{"动态"};
        }
        tabAdapter = new TitledPagerAdapter(getSupportFragmentManager(), fragments, titles);
        return tabAdapter;
    }

    private void removeAllFragments(FragmentManager fragmentManager) {

        // A transaction is not attempted once the activity is destroyed or finishing.
        if (isActivityDestroyed() || isFinishing()) {

            return;

        }

        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments == null || fragments.isEmpty()) {

            return;

        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {

            // The fragment list can contain null slots and fragments that are not added; removing
            // those is skipped.
            if (fragment == null || !fragment.isAdded()) {

                continue;

            }

            fragmentTransaction = fragmentTransaction.remove(fragment);

        }
        // commitNow applies the removals right away, before the caller installs the new adapter;
        // allowing state loss lets it run even after the state is saved.
        fragmentTransaction.commitNowAllowingStateLoss();

    }

    /**
     * Returns null when there is no adapter, when it is empty, or when the item is not a
     * FollowListView, so callers must null-check.
     */
    private FollowListView getTabFragment(int position) {
        if (tabAdapter != null && tabAdapter.getCount() > 0) {
            Fragment fragment = tabAdapter.getItem(position);
            if (fragment instanceof FollowListView) {
                return (FollowListView) fragment;
            }
        }
        return null;
    }

    /**
     * Positions other than the three tab constants send no analytics event.
     */
    private void trackTabEvent(int position) {
        switch (position) {
            case TAB_DYNAMIC:
                MobclickAgent.onEvent(this, "personal_tab_dynamic");
                break;
            case TAB_RECOMMEND:
                MobclickAgent.onEvent(this, "personal_tab_recommend");
                break;
            case TAB_REFINED_READ:
                MobclickAgent.onEvent(this, "personal_tab_refined_read");
                break;
        }
    }

    /**
     * Builds a share image: a screen capture with a rendered bottom strip carrying a QR code,
     * joined vertically and written as a JPEG to the image cache. The title is the nickname and
     * the text is empty.
     */
    private void shareProfile(PersonalInfoEntity.PersonalBean personalBean) {
        String nickname = personalBean.getNickName();
        String shareTitle = nickname;
        String webUrl = ApiUrls.SHARE_PAGE_URL;
        String shareContent = "";
        //生成WAP页底部二维码
        View bottomView = AppUtils.inflateViewWithParent(R.layout.view_snapshot_share_bottom_layout, (ViewGroup) null);
        fillQrCode(bottomView, personalBean.getFollowUid());
        Bitmap snapshotBitmap = BitmapUtils.captureActivityScreen(this, false, 0);
        // The bottom strip is rendered at the screen's short side wide and 64 dp tall so it lines
        // up under the screenshot.
        Bitmap bottomBitmap = BitmapUtils.captureViewSized(bottomView, DisplayUtils.getScreenShortSide(),
                DisplayUtils.dpToPx(64));
        Bitmap shareBitmap = BitmapUtils.concatBitmapsVertically(snapshotBitmap, bottomBitmap);
        // If concatenation yields no bitmap, nothing is saved and no share screen opens.
        if (shareBitmap != null) {
            // The name is hashed from a constant string, so every profile share writes to the same
            // cached file and overwrites the last one.
            String fileName = "jihai_" + AppUtils.md5Encode("share_snapshot_user") + ".jpg";
            String filePath = SDCardManager.getInstance().getImageCacheFilePath(fileName);
            BitmapUtils.saveBitmapAsJpeg(shareBitmap, filePath);
            BaseShareEntity shareEntity = new BaseShareEntity(shareTitle, "", webUrl, shareContent);
            // 分享图片保存的文件路径
            shareEntity.setImageFilePath(filePath);
            UmengShareActivity.startShare(this, shareEntity);
        }
    }

    private void fillQrCode(View bottomView, String uid) {
        ImageView qrCodeView = (ImageView) bottomView.findViewById(R.id.iv_qrcode_image);
        // A LinkedHashMap keeps the query parameters in insertion order (code, uid, src) in the
        // encoded URL.
        Map<String, String> args = new LinkedHashMap<>();
        args.put("code", "201");
        args.put("uid", uid);
        // src joins the request source and the app version code with an underscore.
        args.put("src", BaseEntity.getRequestSrc() + "_" + AppInfoUtils.getVersionCode());
        String webUrl = ApiUrls.SHARE_PAGE_URL;
        webUrl = NetworkUtils.appendQueryParams(webUrl, args);
        int qrCodeSize = DisplayUtils.dpToPx(128);
        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.jihai_icon);
        String fileName = "jihai_" + AppUtils.md5Encode("share_snapshot_user_qrcode") + ".jpg";
        // The 128 dp square QR code, with the app icon as logo, is also saved under a fixed cached
        // file name and reused for this view's image.
        Bitmap qrCodeBitmap = QrCodeUtils.saveQrCodeImage(webUrl, qrCodeSize, qrCodeSize, logo,
                SDCardManager.getInstance().getImageCacheFilePath(fileName));
        // The image is set only when both the view and the generated bitmap exist; otherwise the
        // strip is captured without a code.
        if (qrCodeView != null && qrCodeBitmap != null) {
            qrCodeView.setImageBitmap(qrCodeBitmap);
        }
    }

    /**
     * Refresh the contents of the specified tab's page, with user profile info provided externally.
     *
     * @param tabIndex the index of the tab that needs to be refreshed
     */
    private void refreshTab(int tabIndex) {

        // The profile is pushed before reloadFirstPage, so the tab reloads with current data.
        FollowListView fragment = getTabFragment(tabIndex);
        if (fragment != null) {
            fragment.showPersonalInfo(personalBean);
            fragment.reloadFirstPage();
        }
    }

    /**
     * A null payload leaves the previous profile and views untouched.
     */
    private void bindProfile(PersonalInfoEntity.PersonalBean retPersonalBean) {
        if (retPersonalBean == null) {
            return;
        }
        personalBean = retPersonalBean;
        // renderProfile runs before refreshTab because it may call showTabs, which swaps in the
        // three-tab adapter; the refresh then reaches the fragment of the new adapter.
        renderProfile(retPersonalBean);
        //刷新当前Tab
        refreshTab(currentTab);
        // While no starting tab has been chosen, each successful profile load asks for the tab
        // summary again. This includes profiles whose mp is not "1", because applyTabInfo returns
        // early for them without setting the flag.
        if (!tabInfoLoaded) {
            //第一次请求成功刷新Tab
            requestTabInfo(retPersonalBean.getFollowUid());
        }
    }

    private void showTabs() {

        // A visible strip means the three-tab adapter is already in place, so repeated profile
        // loads do not rebuild fragments.
        if (tabStrip.getVisibility() == View.VISIBLE) {

            return;

        }

        tabAdapter = createTabAdapter(true, userId);

        viewPager.setAdapter(tabAdapter);

        // The offscreen limit equals the tab count, so all three fragments stay alive while the
        // user swipes between them.
        viewPager.setOffscreenPageLimit(tabAdapter.getCount());

        tabStrip.setViewPager(viewPager);

        tabStrip.setVisibility(View.VISIBLE);

        // The same sizing as in initData is redone after the tab strip becomes visible, because
        // its height now counts against the pager height.
        viewPager.post(new Runnable() {

            @Override

            public void run() {

                if (topView != null) {

                    ViewGroup.LayoutParams topViewLayoutParams = topView.getLayoutParams();

                    topViewLayoutParams.height = (int) (DisplayUtils.getScreenShortSide() * topViewRatio);

                    topView.setLayoutParams(topViewLayoutParams);

                    viewPager.getLayoutParams().height = rootView.getHeight() - tabStrip.getHeight();

                }

            }

        });

    }

    private void renderProfile(PersonalInfoEntity.PersonalBean retPersonalBean) {
        ImageLoader.loadThumbnailWithBorder(avatarView, retPersonalBean.getAvatar(), R.drawable.default_avatar, -1, 2.0F, false);
        User.setJiHaiHaoAndLevel(jihaihaoView, jihaihaoLevelView, levelFlagView, retPersonalBean.getMp(),
                retPersonalBean.getMp_rank(), retPersonalBean.getIsV());
        // mp picks the layout. "1" shows the tabs, with a banned hint and closure icon when
        // mp_rank <= -1. "3" shows the revoked hint and hides the tabs. Any other value, including
        // null, hides both the hint and the tabs.
        String mp = retPersonalBean.getMp();
        if ("1".equals(mp)) {
            if (retPersonalBean.getMp_rank() <= -1) {
                jihaihaoView.setVisibility(View.GONE);
                jihaihaoHintLayout.setVisibility(View.VISIBLE);
                jihaihaoHintText.setText("该作者由于积分过低已被封停");
                jihaihaoStateView.setVisibility(View.VISIBLE);
                jihaihaoStateView.setImageResource(R.drawable.jihaihao_closure);
            } else {
                jihaihaoHintLayout.setVisibility(View.GONE);
                jihaihaoStateView.setVisibility(View.INVISIBLE);
            }
            showTabs();
        } else if ("3".equals(mp)) {
            jihaihaoView.setVisibility(View.GONE);
            jihaihaoHintLayout.setVisibility(View.VISIBLE);
            jihaihaoHintText.setText("该用户被取消即嗨号权限");
            jihaihaoStateView.setVisibility(View.VISIBLE);
            jihaihaoStateView.setImageResource(R.drawable.jihaihao_cancel);
            tabStrip.setVisibility(View.GONE);
        } else {
            jihaihaoHintLayout.setVisibility(View.GONE);
            jihaihaoStateView.setVisibility(View.INVISIBLE);
            tabStrip.setVisibility(View.GONE);
        }
        nicknameView.setText(retPersonalBean.getNickName());
        introView.setText(retPersonalBean.getIntro());
        followCountText.setText(retPersonalBean.getFollowedNum());
        fansCountText.setText(retPersonalBean.getFollowerNum());
        updateFollowIcon(retPersonalBean.getIsFollowed() == 1);
        // Stored for the scroll listener, which shows it as the title once the header has scrolled
        // past.
        nickNameTitle = retPersonalBean.getNickName();
    }

    /**
     * Tab info is applied only when a profile is loaded, its mp is "1", and the payload is
     * non-null; after one success, tabInfoLoaded makes later responses no-ops.
     */
    private void applyTabInfo(PersonalTabInfoEntity.PersonalTabInfo tabInfo) {
        if (personalBean == null) {
            return;
        }
        if (!"1".equals(personalBean.getMp())) {
            return;
        }
        if (tabInfo == null) {
            return;
        }
        int recommend = StringUtils.parseIntOrZero(tabInfo.getRecommend());
        int read = StringUtils.parseIntOrZero(tabInfo.getRead());
        int defaultType = StringUtils.parseIntOrZero(tabInfo.getType());
        if (tabInfoLoaded) {
            return;
        }
        selectInitialTab(recommend, read, defaultType);
        tabInfoLoaded = true;
    }

    /**
     * defaultType 1 prefers recommend and falls back to read; defaultType 2 prefers read and falls
     * back to recommend; any other type, or both counts at 0 or below, keeps the dynamic tab. For
     * example, type 1 with recommend 0 and read 3 selects the read tab.
     */
    private void selectInitialTab(int recommend, int read, int defaultType) {
        int targetTab = TAB_DYNAMIC;
        if (defaultType == 1) {
            if (recommend > 0) {
                targetTab = TAB_RECOMMEND;
            } else if (read > 0) {
                targetTab = TAB_REFINED_READ;
            }
        } else if (defaultType == 2) {
            if (read > 0) {
                targetTab = TAB_REFINED_READ;
            } else if (recommend > 0) {
                targetTab = TAB_RECOMMEND;
            }
        }
        // currentTab changes only when the pager exists, so it never points at a page that was not
        // selected.
        if (viewPager != null) {
            viewPager.setCurrentItem(targetTab, false);
            currentTab = targetTab;
        }
    }

    private void updateFollowIcon(boolean followed) {
        if (followButton == null) {
            return;
        }
        if (followed) {
            followButton.setIconText(R.string.ic_has_follow_new);
        } else {
            followButton.setIconText(R.string.ic_add_follow_new);
        }
    }

    /**
     * The icon and cached isFollowed change even when the fan count view is missing. The count is
     * adjusted from the displayed text by one: "12" becomes 13 after a follow and 11 after an
     * unfollow.
     */
    private void updateFollowState(boolean followed) {
        updateFollowIcon(followed);
        if (personalBean != null) {
            personalBean.setIsFollowed(followed ? 1 : 0);
        }
        if (fansCountText == null) {
            return;
        }
        int value = StringUtils.parseIntOrZero(fansCountText.getText().toString());
        if (followed) {
            value++;
        } else {
            value--;
        }
        fansCountText.setText(String.valueOf(value));
    }

    /**
     * An empty uid sends no request. The loading indicator is shown in onBeforeRequest and hidden
     * in onFinish; errno 0 hands the data to bindProfile, and any other errno shows the server
     * message or the generic error string.
     */
    private void requestProfile(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        PersonalInfoEntity personalInfoEntity = new PersonalInfoEntity();
        HashMap<String, String> fields = BaseEntity.createPublicParams();
        fields.put("followUid", uid);
        // The profile endpoint takes the viewed user's id as followUid; the tab summary request
        // sends the same id as uid.
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.NEWS_HOST, ApiUrls.FOLLOW_UID_NUMS_API});
        new HttpRequest(url, pageName, fields, personalInfoEntity, 0).build().execute(new EntityResponseHandler() {
            @Override
            public void onFinish(int id) {
                hideLoading();
            }

            @Override
            public void onSuccess(IEntity entity, int id) {
                PersonalInfoEntity coreEntity = (PersonalInfoEntity) entity;
                if (coreEntity != null) {
                    if (coreEntity.getErrno() == 0) {
                        bindProfile(coreEntity.getData());
                    } else {
                        AppUtils.showToastOrRes(coreEntity.getErrmsg(), R.string.request_error);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception e, int id) {
            }

            @Override
            public void onBeforeRequest(Response response, int id) {
                showLoading();
            }
        });
    }

    /**
     * Called from bindProfile with the profile's followUid; an empty id makes no request. Success
     * passes the payload to applyTabInfo, and an error toasts the server message. Unlike
     * requestProfile, it does not drive the loading indicator.
     */
    private void requestTabInfo(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        PersonalTabInfoEntity personalTabInfoEntity = new PersonalTabInfoEntity();
        HashMap<String, String> fields = BaseEntity.createPublicParams();
        fields.put("uid", uid);
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.NEWS_HOST, "/common/home/tab-summary"});
        new HttpRequest(url, pageName, fields, personalTabInfoEntity, 0).build().execute(new EntityResponseHandler() {
            @Override
            public void onSuccess(IEntity entity, int id) {
                PersonalTabInfoEntity coreEntity = (PersonalTabInfoEntity) entity;
                if (coreEntity.getErrno() == 0) {
                    applyTabInfo(coreEntity.getData());
                } else {
                    AppUtils.showToastOrRes(coreEntity.getErrmsg(), R.string.request_error);
                }
            }

            @Override
            public void onFailure(Call call, Exception e, int id) {
            }
        });
    }

}
