package com.pelnetro.jihaipro.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.BrowserActivity;
import com.pelnetro.jihaipro.activity.MainTabActivity;
import com.pelnetro.jihaipro.activity.TestActivity;
import com.pelnetro.jihaipro.activity.login.MainRegisterActivity;
import com.pelnetro.jihaipro.activity.match.MatchBetBrowserActivity;
import com.pelnetro.jihaipro.activity.mine.BetRecordActivity;
import com.pelnetro.jihaipro.activity.mine.FeedBackActivity;
import com.pelnetro.jihaipro.activity.mine.MsgCentreActivity;
import com.pelnetro.jihaipro.activity.mine.MyFansPagingActivity;
import com.pelnetro.jihaipro.activity.mine.MyFollowActivity;
import com.pelnetro.jihaipro.activity.mine.MyMessageActivity;
import com.pelnetro.jihaipro.activity.mine.MySpeakActivity;
import com.pelnetro.jihaipro.activity.mine.PayRecordActivity;
import com.pelnetro.jihaipro.activity.mine.SetActivity;
import com.pelnetro.jihaipro.activity.mine.UserLevelActivity;
import com.pelnetro.jihaipro.activity.mine.personalinfo.PersonalInformationActivity;
import com.pelnetro.jihaipro.activity.mine.personalinfo.PersonalInformationJiHaiHaoActivity;
import com.pelnetro.jihaipro.activity.mine.security.BindMobilePhoneActivity;
import com.pelnetro.jihaipro.activity.news.JiHaiHaoActivity;
import com.pelnetro.jihaipro.dialog.CommonDialog;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.FansNumsEntity;
import com.pelnetro.jihaipro.entity.json.FeedbackHotlineEntity;
import com.pelnetro.jihaipro.entity.json.GetJiHaiHaoInfoEntity;
import com.pelnetro.jihaipro.entity.json.GetUserInfoEntity;
import com.pelnetro.jihaipro.entity.json.MatchListInfoEntity;
import com.pelnetro.jihaipro.entity.json.User;
import com.pelnetro.jihaipro.entity.json.UserHintMsgEntity;
import com.pelnetro.jihaipro.model.EventBusUtil;
import com.pelnetro.jihaipro.event.EventMessage;
import com.pelnetro.jihaipro.image.ImageLoader;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.view.recommend.UserGridAdapter;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Response;
import okhttp3.Call;

/**
 * "我的"页面主Fragment
 */
public class MineFragment extends BaseFragment {

    private TextView nicknameView;
    private TextView jiHaiHaoAuthorView;
    private TextView auditStatusView;
    private TextView scoreView;
    private ImageView avatarView;
    private ImageView levelBadge;
    private ImageView onlineServiceIcon;
    private TextView joinDaysView;
    private TextView introView;
    private View jiHaiHaoLayout;
    private View levelFlagLayout;
    private TextView speakCountView;
    private TextView followCountView;
    private TextView fansCountView;
    private View systemMsgArrow;
    private View fansRedPoint;
    private View systemMsgRedPoint;
    private View myMessageIcon;
    private View myMessageRedPoint;
    private View newsColumnLayout;
    private View gameHallLayout;
    private View gameRecordLayout;
    private View myLevelLayout;
    private View inviteFriendsLayout;
    private TextView inviteFriendsDescView;
    private View payRecordLayout;
    private View userLevelFlagLayout;
    private TextView userLevelFlagText;
    private View userLevelItemFlagLayout;
    private TextView userLevelItemFlagText;
    private UserGridAdapter gridAdapter;
    private FrameLayout gridFrame;
    private CommonDialog loginDialog;
    private UserHintMsgEntity.UserHintMsg hintMsg;
    private boolean jiHaiHaoRedirected = false;
    private boolean matchListFailed = false;

    @Override
    protected void init() {
        // Paired with the unregister in onDestroy; registerIfAbsent avoids a second registration.
        EventBusUtil.registerIfAbsent(this);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mine, container, false);

        avatarView = (ImageView) rootView.findViewById(R.id.avatar);
        avatarView.setOnClickListener(this);

        nicknameView = (TextView) rootView.findViewById(R.id.nickname);
        levelBadge = (ImageView) rootView.findViewById(R.id.jihaihao_level);
        joinDaysView = (TextView) rootView.findViewById(R.id.join_days);
        introView = (TextView) rootView.findViewById(R.id.intro);
        jiHaiHaoLayout = rootView.findViewById(R.id.ji_hai_hao);
        levelFlagLayout = rootView.findViewById(R.id.level_flag);
        speakCountView = (TextView) rootView.findViewById(R.id.speak_count);
        followCountView = (TextView) rootView.findViewById(R.id.follow_count);
        fansCountView = (TextView) rootView.findViewById(R.id.fans_count);
        fansRedPoint = rootView.findViewById(R.id.fans_red_point);
        gridFrame = (FrameLayout) rootView.findViewById(R.id.frame_user_grid);
        gridAdapter = new UserGridAdapter(getActivity(), gridFrame);
        // The grid stays hidden until bindUser receives a non-empty grid list.
        gridFrame.setVisibility(View.GONE);
        systemMsgArrow = rootView.findViewById(R.id.system_msg_arrow);
        systemMsgRedPoint = rootView.findViewById(R.id.system_msg_red_point);
        myMessageIcon = rootView.findViewById(R.id.icon_text_my_message);
        myMessageRedPoint = rootView.findViewById(R.id.view_my_message_red_point);
        newsColumnLayout = rootView.findViewById(R.id.my_news_column_layout);
        jiHaiHaoAuthorView = (TextView) rootView.findViewById(R.id.tv_jihai_author);
        auditStatusView = (TextView) rootView.findViewById(R.id.tv_jihai_audit_status);
        scoreView = (TextView) rootView.findViewById(R.id.tv_jihai_score);
        rootView.findViewById(R.id.my_info_layout).setOnClickListener(this);
        rootView.findViewById(R.id.speak_layout).setOnClickListener(this);
        rootView.findViewById(R.id.follow_layout).setOnClickListener(this);
        rootView.findViewById(R.id.fans_layout).setOnClickListener(this);
        gameHallLayout = rootView.findViewById(R.id.linear_game_hall);
        gameRecordLayout = rootView.findViewById(R.id.linear_game_record);
        myLevelLayout = rootView.findViewById(R.id.linear_my_level);
        inviteFriendsLayout = rootView.findViewById(R.id.linear_invite_friends);
        inviteFriendsDescView = (TextView) rootView.findViewById(R.id.tv_invite_friends_desc);
        userLevelFlagLayout = rootView.findViewById(R.id.linear_user_level_flag);
        userLevelFlagText = (TextView) rootView.findViewById(R.id.tv_user_level_flag);
        userLevelItemFlagLayout = rootView.findViewById(R.id.linear_user_level_item_flag);
        userLevelItemFlagText = (TextView) rootView.findViewById(R.id.tv_user_level_item_flag);
        payRecordLayout = rootView.findViewById(R.id.linear_pay_record);
        gameHallLayout.setOnClickListener(this);
        gameRecordLayout.setOnClickListener(this);
        myLevelLayout.setOnClickListener(this);
        inviteFriendsLayout.setOnClickListener(this);
        newsColumnLayout.setOnClickListener(this);
        payRecordLayout.setOnClickListener(this);
        rootView.findViewById(R.id.linear_my_message).setOnClickListener(this);
        onlineServiceIcon = (ImageView) rootView.findViewById(R.id.iv_online_service);
        onlineServiceIcon.setOnClickListener(this);
        rootView.findViewById(R.id.linear_feedback).setOnClickListener(this);
        rootView.findViewById(R.id.linear_system_message).setOnClickListener(this);
        rootView.findViewById(R.id.linear_settings).setOnClickListener(this);

        // The test entry may be missing from the layout. When present it is hidden, but its click
        // is still wired.
        View testView = rootView.findViewById(R.id.test);
        if (testView != null) {
            testView.setOnClickListener(this);
            testView.setVisibility(View.GONE);
        }

        refreshViews(rootView);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_info_layout:
                loadJiHaiHaoInfo(true);
                break;
            case R.id.speak_layout:
                MySpeakActivity.start(getActivity());
                MobclickAgent.onEvent(getActivity(), "usr_speak_current");
                break;
            case R.id.follow_layout:
                MyFollowActivity.launch(getActivity(), UserSession.getUid());
                MobclickAgent.onEvent(getActivity(), "usr_recomment_from_current");
                break;
            case R.id.fans_layout:
                // Saving the current follower count as the baseline keeps the fan red point hidden
                // until the count grows past it. With no hint data yet, nothing is saved and only
                // the point is hidden.
                if (hintMsg != null) {
                    AppPreferences.setMyFansNum(hintMsg.getFollower());
                }
                fansRedPoint.setVisibility(View.GONE);
                // Runs after the new baseline is saved, so the tab badge is recomputed against it.
                updateTabBadge();
                MyFansPagingActivity.startWithId(getActivity(), UserSession.getUid());
                break;
            case R.id.my_news_column_layout:
                // 我的即嗨号
                if (UserSession.hasMp()) {
                    // Status "0" and "2" open the H5 apply page, while "1" and "3" open the native
                    // page. Any other value opens nothing, but the event below is still logged.
                    String status = UserSession.getInstance().getUser().getMp();
                    if ("0".equals(status)) {
                        BrowserActivity.launch(getActivity(), ApiUrls.joinStrings(new String[]{ApiUrls.H5_HOST, "/page/jhhao"}));
                    } else if ("1".equals(status) || "3".equals(status)) {
                        JiHaiHaoActivity.start(getActivity());
                    } else if ("2".equals(status)) {
                        BrowserActivity.launch(getActivity(), ApiUrls.joinStrings(new String[]{ApiUrls.H5_HOST, "/page/jhhao"}));
                    }
                } else if (UserSession.hasMobile() || jiHaiHaoRedirected) {
                    BrowserActivity.launch(getActivity(), ApiUrls.joinStrings(new String[]{ApiUrls.H5_HOST, "/page/jhhao"}));
                } else {
                    showLoginMethodDialog();
                }
                MobclickAgent.onEvent(getActivity(), "mine_my_jihai_no");
                break;
            case R.id.iv_online_service:
                // 在线客服
                if (!TextUtils.isEmpty(MatchListConfig.jhcsSetting)) {
                    BrowserActivity.launch(getActivity(), MatchListConfig.jhcsSetting);
                }
                MobclickAgent.onEvent(getActivity(), "mine_online_service");
                break;
            case R.id.linear_game_hall:
                // 游戏大厅
                MatchBetBrowserActivity.openBetPage(getActivity(), MatchListConfig.getGameUrl());
                MobclickAgent.onEvent(getActivity(), "mine_tab_bet_hall");
                break;
            case R.id.linear_game_record:
                // 游戏记录
                BetRecordActivity.start(getActivity());
                MobclickAgent.onEvent(getActivity(), "mine_tab_bet_game");
                break;
            case R.id.linear_my_level:
                // 我的等级
                String myLevelUrl = ApiUrls.joinStrings(new String[]{ApiUrls.H5_HOST, "/page/new_my_rank"});
                UserLevelActivity.startWithUrl(getActivity(), myLevelUrl);
                MobclickAgent.onEvent(getActivity(), "mine_tab_my_level");
                break;
            case R.id.linear_pay_record:
                // 缴费记录
                PayRecordActivity.start(getActivity());
                MobclickAgent.onEvent(getActivity(), "mine_tab_pay_record");
                break;
            case R.id.linear_invite_friends:
                // 邀请好友
                String inviteUrl = MatchListConfig.getInviteUrl();
                // An empty invite URL opens nothing; the event is still logged.
                if (!TextUtils.isEmpty(inviteUrl)) {
                    MatchBetBrowserActivity.openBetPage(getActivity(), inviteUrl);
                }
                MobclickAgent.onEvent(getActivity(), "mine_tab_invite_friends");
                break;
            case R.id.linear_my_message:
                // 我的消息
                int liked = 0;
                int newCommentCount = 0;
                // With no hint data yet, zero counts are passed.
                if (hintMsg != null) {
                    liked = hintMsg.getLike();
                    newCommentCount = hintMsg.getReplayNew();
                }
                MyMessageActivity.launch(getActivity(), liked, newCommentCount);
                MobclickAgent.onEvent(getActivity(), "mine_tab_my_message");
                break;
            case R.id.linear_feedback:
                // 问题反馈
                FeedBackActivity.launch(getActivity());
                MobclickAgent.onEvent(getActivity(), "usr_suggention_feedback_current");
                break;
            case R.id.linear_system_message:
                // 系统消息
                if (hintMsg != null) {
                    // Stores the same sys plus sysMp sum that loadHintMessages compares against.
                    AppPreferences.setSystemMsgNum(hintMsg.getSys() + hintMsg.getSysMp());
                }
                systemMsgRedPoint.setVisibility(View.GONE);
                systemMsgArrow.setVisibility(View.VISIBLE);
                updateTabBadge();
                MsgCentreActivity.start(getActivity());
                MobclickAgent.onEvent(getActivity(), "usr_system_msg");
                break;
            case R.id.linear_settings:
                // 设置
                SetActivity.start(getActivity());
                MobclickAgent.onEvent(getActivity(), "mine_tab_settings");
                break;

            case R.id.test:
                TestActivity.start(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadData() {
        loadUserInfo();
    }

    @Override
    public void onResume() {
        refreshMineTab();
        super.onResume();
    }

    /**
     * 当前为"我的"标签时刷新页面数据，未登录时跳转到主页面
     */
    private void refreshMineTab() {
        // Does nothing while another tab is selected, so no requests are sent for a hidden page.
        if (MatchListConfig.defaultTabId != R.id.tab_mine) {
            return;
        }
        if (UserSession.isLoggedIn()) {
            User user = UserSession.getInstance().getUser();
            if (user != null) {
                bindUser(user);
                if ("1".equals(user.getMp())) {
                    loadJiHaiHaoInfo(false);
                }
            }
            loadFansCounts();
            loadHintMessages(); // 加载小红点
            loadUserInfo();
            // The match config is requested again while its mp flag is off or the last attempt
            // failed; loadAppConfig clears the flag on success.
            if (!MatchListConfig.forcedMp() || matchListFailed) {
                // 赛事配置未获取或上次获取失败时重新获取
                loadAppConfig();
            }
            updateTabBadge();
        } else {
            // A logged-out user is sent back to the main tab activity on the mine tab, and nothing
            // is loaded here.
            MainTabActivity.launch(getActivity(), R.id.tab_mine);
        }
    }

    /**
     * 绑定用户信息
     */
    private void bindUser(User user) {
        if (user == null) {
            return;
        }
        // 用户头像
        if (avatarView != null) {
            ImageLoader.loadThumbnailWithBorder(avatarView, user.getAvatar(), R.drawable.default_avatar, -1, 2.0F, false);
        }
        // 用户昵称
        if (nicknameView != null) {
            nicknameView.setText(user.getNickname());
        }
        // 用户简介
        if (introView != null) {
            introView.setText(user.getIntro());
        }
        // 即嗨号
        User.setJiHaiHaoAndLevel(jiHaiHaoLayout, levelBadge, levelFlagLayout, user.getMp(),
                user.getMp_rank(), user.getLevel());
        // 计算用户加入即嗨几天
        String joinDays = "加入即嗨" + calculateJoinDays(user.getRegtime()) + "天";
        if (joinDaysView != null) {
            joinDaysView.setText(joinDays);
        }
        // 九宫格
        if (gridFrame != null) {
            List<User.UserGridItem> gridList = user.getMy_grids();
            if (gridList == null || gridList.isEmpty()) {
                gridFrame.setVisibility(View.GONE);
            } else {
                gridFrame.setVisibility(View.VISIBLE);
                if (gridAdapter != null) {
                    gridAdapter.setData(gridList);
                }
            }
        }

        // Does nothing while the fragment has no view.
        updateJiHaiHaoEntry(getView());
        updateLevelBadge(user.getExp_level());
    }

    /**
     * 计算用户加入即嗨天数
     */
    private int calculateJoinDays(String regTime) {
        // An empty or unparsable registration time gives 0 days. Otherwise the day difference is
        // counted inclusively: a difference of 0 days gives 1, and one of 1 gives 2.
        if (TextUtils.isEmpty(regTime))
            return 0;
        int regDays = 0;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());
            Date regDate = format.parse(regTime);
            // The end point is DateUtils.getServerTimeMillis, not the device clock.
            regDays = DateUtils.getDifference(regDate, new Date(DateUtils.getServerTimeMillis()), "D") + 1;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return regDays;
    }

    private void refreshViews(View rootView) {
        if (rootView == null) {
            return;
        }
        // 赛事相关的入口需要根据条件决定显示
        updateEntranceVisibility(rootView);
        // 即嗨号入口需要根据条件决定显示
        updateJiHaiHaoEntry(rootView);
        // 在线客服的入口需要根据条件决定显示
        updateOnlineServiceVisibility(rootView);
    }

    /**
     * 赛事相关的入口根据赛事配置决定是否显示
     */
    private void updateEntranceVisibility(View rootView) {
        if (rootView == null) {
            return;
        }

        // 游戏大厅
        if (gameHallLayout != null) {
            if (!TextUtils.isEmpty(MatchListConfig.getGameUrl())) {
                gameHallLayout.setVisibility(View.VISIBLE);
            } else {
                gameHallLayout.setVisibility(View.GONE);
            }
        }

        // 游戏记录
        if (gameRecordLayout != null) {
            gameRecordLayout.setVisibility(MatchListConfig.isJcGame() ? View.VISIBLE : View.GONE);
        }

        // 邀请好友
        if (inviteFriendsLayout != null) {
            if (MatchListConfig.isInvite() && !TextUtils.isEmpty(MatchListConfig.getInviteUrl())) {
                inviteFriendsLayout.setVisibility(View.VISIBLE);
                if (inviteFriendsDescView != null) {
                    inviteFriendsDescView.setText(MatchListConfig.getInviteDescribe());
                }
            } else {
                inviteFriendsLayout.setVisibility(View.GONE);
            }
        }

        // 缴费记录
        if (payRecordLayout != null) {
            payRecordLayout.setVisibility(MatchListConfig.isPayRecord() ? View.VISIBLE : View.GONE);
        }

        // 等级标识
        if (MatchListConfig.isMineLevel()) {
            if (userLevelFlagLayout != null) {
                userLevelFlagLayout.setVisibility(View.VISIBLE);
            }
            if (myLevelLayout != null) {
                myLevelLayout.setVisibility(View.VISIBLE);
            }
            if (userLevelItemFlagLayout != null) {
                userLevelItemFlagLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (userLevelFlagLayout != null) {
                userLevelFlagLayout.setVisibility(View.GONE);
            }
            if (myLevelLayout != null) {
                myLevelLayout.setVisibility(View.GONE);
            }
            if (userLevelItemFlagLayout != null) {
                userLevelItemFlagLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更新等级标识
     */
    private void updateLevelBadge(int exp_level) {
        int backgroundId;
        // Levels up to 5, including 0 and negatives, use style 1; 6 to 10 use style 2; 11 to 15
        // use style 3; 16 and above use style 4. Example: level 12 gets bg_user_level_3.
        if (exp_level <= 5) {
            backgroundId = R.drawable.bg_user_level_1;
        } else if (exp_level <= 10) {
            backgroundId = R.drawable.bg_user_level_2;
        } else if (exp_level <= 15) {
            backgroundId = R.drawable.bg_user_level_3;
        } else {
            backgroundId = R.drawable.bg_user_level_4;
        }

        // 用户信息处的等级
        if (userLevelFlagLayout != null) {
            userLevelFlagLayout.setBackgroundResource(backgroundId);
        }
        if (userLevelFlagText != null) {
            userLevelFlagText.setText(String.valueOf(exp_level));
        }

        // 我的等级条目处的等级
        if (userLevelItemFlagLayout != null) {
            userLevelItemFlagLayout.setBackgroundResource(backgroundId);
        }
        if (userLevelItemFlagText != null) {
            userLevelItemFlagText.setText(String.valueOf(exp_level));
        }
    }

    /**
     * 加载动态、关注、粉丝数量
     */
    private void loadFansCounts() {
        FansNumsEntity entity = new FansNumsEntity();
        HashMap<String, String> paramsMap = BaseEntity.createPublicParams();
        paramsMap.put("type", "0");
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.NEWS_HOST, ApiUrls.NUMS_API});
        new HttpRequest(url, pageName, paramsMap, entity, 0)
                .build().enqueue(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(Response response, int requestId) {
                showLoading();
            }

            @Override
            public void onSuccess(IEntity iEntity, int requestId) {
                if (iEntity == null) return;

                FansNumsEntity entity = (FansNumsEntity) iEntity;
                // Only errno 0 updates the counts; any other errno leaves the old numbers.
                if (entity.getErrno() == 0) {
                    speakCountView.setText(entity.getData().getDynamicCount());
                    followCountView.setText(entity.getData().getFollowedNum());
                    fansCountView.setText(entity.getData().getFollowerNum());
                }
            }

            @Override
            public void onFinish(int requestId) {
                hideLoading();
            }

            @Override
            public void onFailure(Call call, Exception e, int requestId) {}
        });
    }

    /**
     * 加载即嗨号信息
     */
    private void loadJiHaiHaoInfo(final boolean openPersonalInfo) {

        // Without a token no request is sent, so tapping my info does nothing at all.
        if (TextUtils.isEmpty(UserSession.getInstance().getCookie())) {
            return;
        }

        HashMap<String, String> paramsMap = BaseEntity.createPublicParams();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.PASSPORT_HOST, "/mp/getApplyInfo"});
        GetJiHaiHaoInfoEntity entity = new GetJiHaiHaoInfoEntity();
        new HttpRequest(url, pageName, paramsMap, entity, 0)
                .build().enqueue(new EntityResponseHandler() {

            @Override
            public void onBeforeRequest(Response response, int requestId) {
                showLoading();
            }

            @Override
            public void onSuccess(IEntity iEntity, int requestId) {
                GetJiHaiHaoInfoEntity entity = (GetJiHaiHaoInfoEntity) iEntity;
                if (entity != null && entity.getErrno() == 0) {
                    GetJiHaiHaoInfoEntity.JiHaiHaoInfo info = entity.getData();
                    if (info != null) {
                        UserSession.getInstance().setHaoInfo(info);
                        updateJiHaiHaoEntry(getView());

                        if (openPersonalInfo) {
                            String status = info.getStatus();
                            // Only status "1" or "0" opens the Ji Hai Hao personal info page, and
                            // the return skips the fallback. Errors, null data or any other status
                            // fall through to the ordinary personal info page.
                            if ("1".equals(status) || "0".equals(status)) {
                                PersonalInformationJiHaiHaoActivity.start(getActivity(), info);
                                return;
                            }
                        }
                    }
                }

                // 其它情况，直接进入普通的个人信息
                if (openPersonalInfo) {
                    openPersonalInfoActivity();
                }
            }

            @Override
            public void onFailure(Call call, Exception e, int requestId) {
                // A network failure still opens the ordinary personal info page when one was asked
                // for.
                if (openPersonalInfo) {
                    openPersonalInfoActivity();
                }
            }

            @Override
            public void onFinish(int requestId) {
                hideLoading();
            }
        });
    }

    /**
     * 进入个人信息页面
     */
    private void openPersonalInfoActivity() {
        // Starts with the fragment itself, so a result comes back to this fragment. With no user
        // in the session, nothing opens.
        if (UserSession.getInstance().getUser() != null) {
            PersonalInformationActivity.start(this);
        }
    }

    @Override
    public void reloadOnShow() {
        super.reloadOnShow();
        // Counts and user info are refetched only when logged in; the hotline number is always
        // requested.
        if (UserSession.isLoggedIn()) {
            loadFansCounts();
            loadHintMessages();
            loadUserInfo();
            User user = UserSession.getInstance().getUser();
            if (user != null && "1".equals(user.getMp())) {
                loadJiHaiHaoInfo(false);
            }
            refreshViews(getView());
        }
        // 获取客服提供的电话
        loadOfficialCallNumber();
    }

    @Subscribe
    public void onEventMainThread(EventMessage event) {
        switch (event.getType()) {
            // 4148 refetches user info; 4149 opens the Ji Hai Hao page, but only the first time.
            case 4148:
                // 刷新用户信息
                loadUserInfo();
                break;
            case 4149:
                // 打开即嗨号页面
                redirectToJiHaiHao();
                break;
            default:
                break;
        }
    }

    /**
     * 加载未读消息的小红点
     */
    private void loadHintMessages() {
        // A logged-out user gets no hint request, and the old hintMsg is kept.
        if (!UserSession.isLoggedIn()) return;

        UserHintMsgEntity entity = new UserHintMsgEntity();
        HashMap<String, String> paramsMap = BaseEntity.createPublicParams();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.COMMENT_HOST, "/user/my"});
        new HttpRequest(url, pageName, paramsMap, entity, 0)
                .build().enqueue(new EntityResponseHandler() {

            @Override
            public void onSuccess(IEntity iEntity, int requestId) {

                UserHintMsgEntity entity = (UserHintMsgEntity) iEntity;
                if (entity == null) {
                    return;
                }

                if (entity.getErrno() == 0) {

                    hintMsg = entity.getData();
                    // A null data block returns before any red point or baseline is touched.
                    if (hintMsg == null) return;

                    int follower = hintMsg.getFollower();
                    // The fan red point shows only while the server's follower count is above the
                    // stored baseline. Otherwise the point is hidden and the baseline is reset to
                    // the current count, so a drop also lowers it. Example: stored 10, server 12
                    // shows the point and the baseline stays 10 until the fans entry is tapped;
                    // server 8 stores 8, and a later 9 shows the point.
                    if (follower > AppPreferences.getMyFansNum()) {
                        fansRedPoint.setVisibility(View.VISIBLE);
                    } else {
                        fansRedPoint.setVisibility(View.GONE);
                        AppPreferences.setMyFansNum(follower);
                    }
                    int likeNum = hintMsg.getLike();
                    int newCommentNum = hintMsg.getReplayNew();
                    // Likes and new replies are compared as one sum against the sum of both stored
                    // baselines. Example: stored 3 likes and 2 replies, server 1 like and 5
                    // replies gives 6 > 5, so the point shows. The icon and the red point are
                    // swapped, so exactly one of them is visible.
                    if ((likeNum + newCommentNum) > (AppPreferences.getPraiseMeNum()
                            + AppPreferences.getReplayMeNum())) {
                        myMessageIcon.setVisibility(View.GONE);
                        myMessageRedPoint.setVisibility(View.VISIBLE);
                    } else {
                        myMessageIcon.setVisibility(View.VISIBLE);
                        myMessageRedPoint.setVisibility(View.GONE);
                        AppPreferences.setPraiseMeNum(likeNum);
                        AppPreferences.setReplayMeNum(newCommentNum);
                    }
                    int sysMsg = hintMsg.getSys();
                    int sysMsgMp = hintMsg.getSysMp();
                    // System and sysMp messages are summed and compared with one stored total. The
                    // system message click at the top saves the same sum, so both places must keep
                    // adding the same two fields.
                    if ((sysMsg + sysMsgMp) > AppPreferences.getSystemMsgNum()) {
                        systemMsgArrow.setVisibility(View.GONE);
                        systemMsgRedPoint.setVisibility(View.VISIBLE);
                    } else {
                        systemMsgArrow.setVisibility(View.VISIBLE);
                        systemMsgRedPoint.setVisibility(View.GONE);
                        AppPreferences.setSystemMsgNum(sysMsg + sysMsgMp);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception e, int requestId) { }
        });
    }

    /**
     * 底部导航栏小红点更新
     */
    private void updateTabBadge(){
        // Before the first hint response arrives there is nothing to compare, so the tab badge is
        // left as it is.
        if (hintMsg == null) {
            return;
        }
        FragmentActivity activity = getActivity();
        // The badge lives on MainTabActivity; under any other host activity nothing is changed.
        if (activity instanceof MainTabActivity) {
            MainTabActivity mainTabActivity = (MainTabActivity) activity;
            // The tab red point is cleared only when every count is at or below its own stored
            // baseline; any single count above its baseline turns it on. Unlike the page points,
            // likes and replies are checked separately here, not as a sum.
            if (hintMsg.getFollower() <= AppPreferences.getMyFansNum() &&
                    hintMsg.getLike() <= AppPreferences.getPraiseMeNum() &&
                    hintMsg.getReplayNew() <= AppPreferences.getReplayMeNum() &&
                    (hintMsg.getSys() + hintMsg.getSysMp()) <= AppPreferences.getSystemMsgNum()) {
                mainTabActivity.showMineRedPoint(false);
            }else{
                mainTabActivity.showMineRedPoint(true);
            }
        }
    }

    /**
     * 在线客服的入口根据配置决定是否显示
     */
    private void updateOnlineServiceVisibility(View rootView) {
        if (rootView == null) {
            return;
        }
        if (onlineServiceIcon == null) {
            return;
        }
        boolean visible = !TextUtils.isEmpty(MatchListConfig.jhcsSetting);
        onlineServiceIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 更新即嗨号入口状态
     */
    private void updateJiHaiHaoEntry(View rootView) {
        if (rootView == null) {
            return;
        }
        if (newsColumnLayout == null) {
            return;
        }
        // Everything is hidden first so a status change leaves no old state behind. A null user or
        // an unknown status leaves the entry hidden.
        newsColumnLayout.setVisibility(View.GONE);
        auditStatusView.setVisibility(View.GONE);
        scoreView.setVisibility(View.GONE);

        User user = UserSession.getInstance().getUser();
        if (user == null) {
            return;
        }

        String status = user.getMp();
        String memo = user.getMp_memo();

        // The apply entry for status "-1" appears only while the match config's mp flag is on.
        if ("-1".equals(status)) {
            if (MatchListConfig.forcedMp()) {
                newsColumnLayout.setVisibility(View.VISIBLE);
                jiHaiHaoAuthorView.setText("即嗨号申请");
            }
        } else if ("1".equals(status)) {
            newsColumnLayout.setVisibility(View.VISIBLE);
            jiHaiHaoAuthorView.setText("我的即嗨号");
            int score = user.getMp_points();
            // A score of 0 or more is shown as points. A negative score shows the days left only
            // when close_type is 1 and close_time parses to a positive time; otherwise no extra
            // text is shown.
            if (score >= 0) {
                scoreView.setVisibility(View.VISIBLE);
                String scoreString = "积分" + score;
                scoreView.setText(scoreString);
            } else {
                // 积分无效时，根据申请信息显示解封剩余天数
                GetJiHaiHaoInfoEntity.JiHaiHaoInfo info = UserSession.getInstance().getHaoInfo();
                if (info != null && info.getClose_type() == 1) {
                    long limitTime = DateUtils.parseMillis(info.getClose_time(), "yyyy-MM-dd HH:mm:ss");
                    if (limitTime > 0) {
                        auditStatusView.setVisibility(View.VISIBLE);
                        long daysDiff = DateUtils.daysUntil(limitTime);
                        // A past close time is clamped to 0 days rather than shown as negative.
                        String text = "申请解封还有" + (daysDiff < 0 ? 0 : daysDiff) + "天";
                        auditStatusView.setText(text);
                    }
                }
            }
        } else if ("0".equals(status)) {
            newsColumnLayout.setVisibility(View.VISIBLE);
            auditStatusView.setVisibility(View.VISIBLE);
            jiHaiHaoAuthorView.setText("我的即嗨号");
            // An empty memo falls back to a fixed label for each status.
            if (TextUtils.isEmpty(memo)) {
                memo = "待审核";
            }
            auditStatusView.setText(memo);
        } else if ("2".equals(status)) {
            newsColumnLayout.setVisibility(View.VISIBLE);
            auditStatusView.setVisibility(View.VISIBLE);
            jiHaiHaoAuthorView.setText("即嗨号申请");
            if (TextUtils.isEmpty(memo)) {
                memo = "驳回";
            }
            auditStatusView.setText(memo);
        } else if ("3".equals(status)) {
            newsColumnLayout.setVisibility(View.VISIBLE);
            auditStatusView.setVisibility(View.VISIBLE);
            jiHaiHaoAuthorView.setText("我的即嗨号");
            if (TextUtils.isEmpty(memo)) {
                memo = "取消";
            }
            auditStatusView.setText(memo);
        }
    }

    private void showLoginMethodDialog() {
        // Repeated taps do not stack a second dialog while one is showing.
        if (loginDialog != null && loginDialog.isShowing()) {
            return;
        }
        loginDialog = CommonDialog.create(getActivity());
        loginDialog.setTitle("请更换登录方式");
        loginDialog.setMessage("暂不支持微信注册即嗨号，\n请更换其他登录方式，或者绑定手机号。");
        loginDialog.setNegativeButton("退出当前登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 登出
                UserSession.logout();
                // 重新登录
                MainRegisterActivity.startForResultFromFragment(MineFragment.this, 102);
            }
        });
        loginDialog.setPositiveButton("绑定手机号", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Request code 124 is the one onActivityResult checks; only RESULT_OK leads to the
                // redirect.
                BindMobilePhoneActivity.startFromFragmentWithSource(MineFragment.this, 124, 1);
            }
        });
        loginDialog.show();
    }

    /**
     * 加载赛事配置
     */
    private void loadAppConfig() {
        HashMap<String, String> paramsMap = MatchListInfoEntity.getParams();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/api/client"});
        MatchListInfoEntity entity = new MatchListInfoEntity();
        new HttpRequest(url, pageName, paramsMap, entity, 0)
                .build().enqueue(new EntityResponseHandler() {
            @Override
            public void onSuccess(IEntity iEntity, int requestId) {
                MatchListInfoEntity entity = (MatchListInfoEntity) iEntity;
                // Any non-null entity counts as success whatever its errno: it is saved and the
                // entries are refreshed. A null entity or a network failure sets matchListFailed,
                // so the next resume on this tab retries.
                if (entity != null) {
                    MatchListConfig.applyEntity(entity);
                    // 刷新界面显示赛事相关入口
                    refreshViews(getView());
                    matchListFailed = false;
                } else {
                    matchListFailed = true;
                }
            }
            @Override
            public void onFailure(Call call, Exception e, int requestId) {
                matchListFailed = true;
            }
        });
    }

    /**
     * 获取客服提供的电话
     */
    private void loadOfficialCallNumber() {
        HashMap<String, String> paramsMap = MatchListInfoEntity.getParams();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.NEWS_HOST, "/common/api/official-call"});
        FeedbackHotlineEntity entity = new FeedbackHotlineEntity();
        new HttpRequest(url, pageName, paramsMap, entity, 0)
                .build().enqueue(new EntityResponseHandler() {
            @Override
            public void onSuccess(IEntity iEntity, int requestId) {
                FeedbackHotlineEntity entity = (FeedbackHotlineEntity) iEntity;
                // Only the first number is kept. A null or empty list leaves the previous hotline
                // value unchanged.
                if (entity != null && entity.getData() != null && entity.getData().getMobile() != null && entity.getData().getMobile().size() > 0) {
                    MatchListConfig.matchDate = entity.getData().getMobile().get(0);
                }
            }

            @Override
            public void onFailure(Call call, Exception e, int requestId) { }
        });
    }

    /**
     * 进入即嗨号页面，只进入一次
     */
    private void redirectToJiHaiHao() {
        // Runs at most once per fragment instance. The flag also changes what the news column
        // click does.
        if (jiHaiHaoRedirected) {
            // 已经进入过即嗨号页面
            return;
        }
        jiHaiHaoRedirected = true;
        // 重新获取用户信息，更新状态
        loadUserInfo();
        // 进入即嗨号页面
        BrowserActivity.launch(getActivity(), ApiUrls.joinStrings(new String[]{ApiUrls.H5_HOST, "/page/jhhao"}));
    }

    /**
     * 用户信息更新请求
     */
    private void loadUserInfo() {
        if (TextUtils.isEmpty(UserSession.getInstance().getCookie())) {
            return;
        }
        HashMap<String, String> paramsMap = BaseEntity.createPublicParams();
        // bindUser reads getMy_grids from this response to fill the grid.
        paramsMap.put("my_grid", "1");
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.PASSPORT_HOST, "/user/info"});
        new HttpRequest(url, pageName, paramsMap, new GetUserInfoEntity(), 0)
                .build().enqueue(new EntityResponseHandler() {

            @Override
            public void onBeforeRequest(Response response, int requestId) {
                showLoading();
            }

            @Override
            public void onSuccess(IEntity iEntity, int requestId) {

                GetUserInfoEntity entity = (GetUserInfoEntity) iEntity;
                if (entity == null) return;

                if (entity.getErrno() == 0) {
                    User user = entity.getData();
                    if (user != null) {
                        UserSession.getInstance().setUser(user);
                        bindUser(user);
                    }
                } else if (entity.getErrno() == -1) {
                    // 登录已失效，直接登出
                    UserSession.logout();
                    MainTabActivity.launch(getActivity(), R.id.tab_mine);
                } else {
                    logInt(entity.getErrmsg(), R.string.request_error);
                }
            }

            @Override
            public void onFinish(int requestId) {
                hideLoading();
            }

            @Override
            public void onFailure(Call call, Exception e, int requestId) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 510 refetches user info whatever the result code; 124 redirects only on RESULT_OK. Other
        // codes are only passed to super.
        if (requestCode == 510) {
            loadUserInfo();
        } else if (requestCode == 124) {
            if (Activity.RESULT_OK == resultCode) {
                redirectToJiHaiHao();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregisterIfRegistered(this);
    }
}
