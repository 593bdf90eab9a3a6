/*
 * Shows a popup card for the user whose id comes in the intent, with follow and shield buttons.
 * The card is fetched by id. Its binding sets the profile views, the fan counter, the follow
 * state, and enables both buttons, which stay disabled until then. Following goes through a
 * `FollowManager` that reports back to this activity, and `Message2` events from the event bus
 * also update the follow state for the same uid. Shielding edits a list kept in `AppPreferences`,
 * capped at 10 entries and matched by uid. When the card shows the current user's own id, the
 * bottom row with both buttons is hidden.
 */
package com.pelnetro.jihaipro.activity.chatroom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.activity.find.PersonalActivity;
import com.pelnetro.jihaipro.activity.login.MainRegisterActivity;
import com.pelnetro.jihaipro.basketball.adapter.FollowManager;
import com.pelnetro.jihaipro.model.EventBusUtil;
import com.pelnetro.jihaipro.model.Message2;
import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.SimpleUser;
import com.pelnetro.jihaipro.entity.json.User;
import com.pelnetro.jihaipro.entity.json.UserCardEntity;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.image.ImageLoader;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.GetRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.ChatRoomManager;
import com.pelnetro.jihaipro.utils.ResUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;
import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

/*
* 圈子 -- 用户名片弹窗页面
*/

public class UserCardPopupActivity extends BaseFragmentActivity implements FollowManager.FollowListener {

    /**
     * Local copies of the card data: `fansCount` is shown and adjusted on each follow change,
     * `followed` comes from the server card, and `shielded` mirrors whether `userId` is in the
     * stored shield list.
     */
    private ImageView avatarView;
    private ImageView jihaihaoLevelIcon;
    private int fansCount = 0;
    private String userId;
    private TextView nicknameText;
    private TextView introText;
    private TextView followCountText;
    private TextView fansCountText;
    private TextView goodAtText;
    private TextView shieldButton;
    private TextView followButton;
    private TextView userPageText;
    private boolean shielded = false;
    private boolean followed = false;
    private View bottomLayout;
    private View jihaihaoView;
    private FollowManager followHelper;
    private View tagLayout;
    private TextView tag1Text,tag2Text,tag3Text;
    private UserCardEntity.UserInfo userInfo;
    private View userLevelFlagLayout;
    private TextView userLevelFlagText;
    private ImageView labelIcon;

    /**
     * Does nothing for a null activity or an empty user id, so every card opened through here has
     * an id to request.
     */
    public static void start(Activity context, String userId) {
        if(context == null || TextUtils.isEmpty(userId)) {
            return;
        }
        Intent intent = new Intent(context, UserCardPopupActivity.class);
        intent.putExtra("userId", userId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        // Works out `shielded` by scanning the stored list for an entry whose uid equals `userId`.
        // Null entries are skipped, and the scan stops at the first match.
        userId = getIntent().getStringExtra("userId");
        List<SimpleUser> shileds = AppPreferences.getShieldUser();
        shielded = false;
        if(shileds != null && shileds.size() >= 0) {
            int shieldsSize = shileds.size();
            for (int i = 0; i < shieldsSize; ++i) {
                SimpleUser shield =shileds.get(i);
                if(shield != null && !TextUtils.isEmpty(userId) && userId.equals(shield.getUid())) {
                    shielded = true;
                    break;
                }

            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // This activity subscribes to `Message2` events, so it registers here and unregisters in
        // `onDestroy`.
        EventBusUtil.registerIfAbsent(this);
        setContentView(R.layout.activity_user_card_popu);
        findViewById(R.id.close).setOnClickListener(this);
        avatarView = (ImageView) findViewById(R.id.avatar);
        jihaihaoLevelIcon = (ImageView) findViewById(R.id.jihaihao_level);
        nicknameText = (TextView) findViewById(R.id.nickname);
        userPageText = (TextView) findViewById(R.id.user_page);
        introText = (TextView) findViewById(R.id.intro);
        followCountText = (TextView) findViewById(R.id.follow_count);
        fansCountText = (TextView) findViewById(R.id.fans_count);
        goodAtText = (TextView) findViewById(R.id.good_at_match);
        shieldButton = (TextView) findViewById(R.id.btn_shield);
        followButton = (TextView) findViewById(R.id.btn_follow);
        bottomLayout = findViewById(R.id.ly_bottom);
        jihaihaoView = findViewById(R.id.ji_hai_hao);

        tagLayout = findViewById(R.id.ly_tag);
        tag1Text = (TextView) findViewById(R.id.tag1);
        tag2Text = (TextView) findViewById(R.id.tag2);
        tag3Text = (TextView) findViewById(R.id.tag3);

        userLevelFlagLayout = findViewById(R.id.linear_user_level_flag);
        userLevelFlagText = (TextView) findViewById(R.id.tv_user_level_flag);

        labelIcon = (ImageView) findViewById(R.id.iv_label_icon);

        avatarView.setOnClickListener(this);
        userPageText.setOnClickListener(this);
        shieldButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
        // Both buttons stay disabled until `bindUserCard` runs, so follow and shield cannot act
        // before the card has loaded.
        shieldButton.setEnabled(false);
        followButton.setEnabled(false);
        // When the card belongs to the logged-in user, the follow and shield row is hidden.
        // Otherwise the shield label is set from the state computed in `initViews`.
        if(userId != null && userId.equals(UserSession.getUid())) {
            userPageText.setText("我的主页>");
            bottomLayout.setVisibility(View.GONE);
        }else {
            userPageText.setText("TA的主页>");
            bottomLayout.setVisibility(View.VISIBLE);
            updateShieldButton();

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.avatar:
            case R.id.user_page:
                PersonalActivity.start(this, userId);
                MobclickAgent.onEvent(this,"chat_user_page");
                break;
            case R.id.btn_shield:
                // Toggles the stored state: a shielded user is removed from the list, otherwise
                // the user is added.
                updateShield(!shielded);
                break;
            case R.id.btn_follow:
                // Logged-out users are sent to registration with request code 102 instead of
                // following.
                if(UserSession.isLoggedIn()) {
                    // The `FollowManager` is created on first use, with this activity as its
                    // listener.
                    if(followHelper == null) {
                        followHelper = new FollowManager(this, pageName, this);
                    }
                    // The current `followed` flag decides the direction, and `onFollowChanged`
                    // flips it after the manager reports back.
                    if(followed){
                        MobclickAgent.onEvent(this,"chat_user_follow");
                        followHelper.unfollow(userId, 0);
                    } else {
                        followHelper.follow(userId, 0);
                    }
                }else {
                    MainRegisterActivity.startForResult(this, 102);
                }
                break;
        }
    }

    @Override
    protected void loadData() {
        loadUserCard();
    }

    @Subscribe
    public void onEventMainThread(Message2 message) {
        String uid = message.getText();
        // Only events whose text equals the shown user's id are handled. Code 4146 is treated as a
        // follow and 4147 as an unfollow, each applied through `onFollowChanged`.
        if(!TextUtils.isEmpty(uid) && TextUtils.equals(uid, userId)) {
            switch (message.getCode()) {
                case 4146:
                    onFollowChanged(uid, true, 0);
                    break;
                case 4147:
                    onFollowChanged(uid, false, 0);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBusUtil.unregisterIfRegistered(this);
        super.onDestroy();
    }

    /**
     * 加载用户名片数据
     */
    private void loadUserCard() {
        // The result entity is passed to the request, and the handler later receives it as
        // `entity`.
        UserCardEntity result = new UserCardEntity();
        HashMap<String,String> params = BaseEntity.createPublicParams();
        params.put("uid",userId);
        String url = ApiUrls.joinStrings(ApiUrls.COMMENT_HOST,"/chat/getUserInfo");
        new GetRequest(url, pageName, params, result, 0).build().execute(new EntityResponseHandler() {
            @Override
            public void onFinish(int requestId) {
            }

            @Override
            public void onBeforeRequest(Response response, int requestId) {
            }

            @Override
            public void onSuccess(IEntity entity, int requestId) {
                if(entity == null) {
                    return;
                }
                UserCardEntity userCard = (UserCardEntity) entity;
                // Only error code 0 binds the card. Any other code or a failure leaves the buttons
                // disabled.
                if(userCard.getErrno() == 0) {
                    bindUserCard(userCard.getData());
                }
            }

            @Override
            public void onFailure(Call call, Exception exception, int requestId) {

            }
        });


    }

    /**
     * 数据绑定(用户名片)
     */
    private void bindUserCard(UserCardEntity.UserCard userCard) {
        // A missing card leaves the popup as laid out, with disabled buttons.
        if(userCard == null) {
            return;
        }
        userInfo = userCard.getUser_info();
        if(userInfo != null) {
            nicknameText.setText(userInfo.getNickname());
            ImageLoader.loadThumbnailWithBorder(avatarView, userInfo.getAvatar(), R.drawable.default_avatar, -1, 6.0F, false);
            String is_mp = userInfo.getMp();

            // The `mp` flag and rank are passed to the shared helper that sets the badge and level
            // icon.
            User.setJiHaiHaoAndLevel(jihaihaoView, jihaihaoLevelIcon, null, is_mp, userInfo.getMp_rank(), null);
            introText.setText(userInfo.getIntro());
            followCountText.setText(""+userCard.getFollow_num());
            fansCount = userCard.getFans_num();
            fansCountText.setText(""+fansCount);
            // 显示用户等级
            User.setUserLevelView(userInfo.getExp_level(), userLevelFlagLayout, userLevelFlagText);

            if (labelIcon != null) {
                // The label icon shows only when the chat room manager returns a non-empty URL for
                // this label id, and is hidden otherwise.
                String iconUrl = ChatRoomManager.getInstance().getLabelIcon(userInfo.getLabel_id());
                if (!TextUtils.isEmpty(iconUrl)) {
                    labelIcon.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(labelIcon, iconUrl, -1, ImageView.ScaleType.FIT_CENTER, false, false);
                } else {
                    labelIcon.setVisibility(View.GONE);
                }
            }
            // The good-at line and the tags are filled only when `mp` equals "1".
            if("1".equals(is_mp)) {
                UserCardEntity.GoodAt goodAt = userCard.getGood_at();
                if (goodAt != null && !TextUtils.isEmpty(goodAt.getAll())) {
                    goodAtText.setVisibility(View.VISIBLE);
                    goodAtText.setText("擅长赛事：" + goodAt.getAll());
                }
                UserCardEntity.AuthorTag authorTag = userCard.getAuthor_tag();
                if(authorTag != null) {
                    // Collects up to four tags in this order: several wins, series wins or else
                    // series misses, weekly return rate, win summary. For example, four non-empty
                    // tags show only the first three.
                    List<String> tags = new ArrayList<String>();
                    if(!TextUtils.isEmpty(authorTag.getSeveral_win())) {
                        tags.add(authorTag.getSeveral_win());
                    }
                    if(!TextUtils.isEmpty(authorTag.getSeries_win())) {
                        tags.add(authorTag.getSeries_win());
                    }else if(!TextUtils.isEmpty(authorTag.getSeries_miss())) {
                        tags.add(authorTag.getSeries_miss());
                    }
                    if(!TextUtils.isEmpty(authorTag.getWeek_return_rate())) {
                        tags.add(authorTag.getWeek_return_rate());
                    }
                    if(!TextUtils.isEmpty(authorTag.getWin_summary())) {
                        tags.add(authorTag.getWin_summary());
                    }
                    int count = tags.size();
                    if(count > 0) {
                        tagLayout.setVisibility(View.VISIBLE);
                        tag1Text.setText(tags.get(0));
                        tag1Text.setVisibility(View.VISIBLE);
                        if(count == 1) {
                            tag2Text.setVisibility(View.GONE);
                            tag3Text.setVisibility(View.GONE);
                        }else if(count == 2) {
                            tag2Text.setText(tags.get(1));
                            tag2Text.setVisibility(View.VISIBLE);
                            tag3Text.setVisibility(View.GONE);
                        }else {
                            tag2Text.setText(tags.get(1));
                            tag3Text.setText(tags.get(2));
                            tag1Text.setVisibility(View.VISIBLE);
                            tag2Text.setVisibility(View.VISIBLE);
                        }
                    }else {
                        tagLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
        // These lines run even when `user_info` is null, so the buttons are enabled and the follow
        // state is taken from the card whenever a card arrives.
        shieldButton.setEnabled(true);
        followButton.setEnabled(true);
        // An `is_follow` value of 1 means followed, and any other value is treated as not
        // followed.
        followed = userCard.getIs_follow() == 1;
        updateFollowButton();
    }

    /**
     * 更新是否关注按钮
     */
    private void updateFollowButton() {
        if(followed) {
            followButton.setText("取消关注");
        }else {
            followButton.setText("关注");
        }
    }
    /**
     * 显示屏蔽按钮
     */
    private void updateShieldButton() {
        if(shielded) {
            shieldButton.setText("取消屏蔽");
        }else {
            shieldButton.setText("屏蔽");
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
    public void onFollowChanged(String uid, boolean isFollow, int type) {
        // Adjusts the local counter instead of reloading the card. For example, 5 fans and a
        // follow shows 6.
        if(isFollow) {
            ++fansCount;
        }else {
            --fansCount;
        }
        fansCountText.setText(""+fansCount);
        // Shares the follow state with the next button click, which uses it to choose follow or
        // unfollow.
        followed = isFollow;
        updateFollowButton();
    }

    /**
     * 屏蔽或取消屏蔽
     * @param isShield true 屏蔽 false 取消屏蔽
     */
    private synchronized void updateShield(boolean isShield) {
        // Reads the current list on each call, so the count limit and the membership check use the
        // stored data rather than a cached copy.
        List<SimpleUser> shileds = AppPreferences.getShieldUser();
        if(isShield) {
            MobclickAgent.onEvent(this,"chat_user_shield");
            //屏蔽
            if(shileds == null) {
                shileds = new ArrayList<SimpleUser>();
            }
            int shieldsSize = shileds.size();
            // The cap is checked before looking for duplicates. With 10 entries stored, any
            // further shield request shows the toast and returns.
            if(shieldsSize >= 10) {//最多10人
                ResUtils.showToast("最多只能屏蔽10人");
                return;
            }
            // Nothing is added until the card has loaded, because the new entry is built from
            // `userInfo`.
            if(userInfo != null) {
                boolean isContain = false;
                // Duplicates are matched against the intent's `userId`, while the stored entry
                // takes its uid from `userInfo`.
                for (int i = 0; i < shieldsSize; ++i){
                    SimpleUser shield = shileds.get(i);
                    if(!TextUtils.isEmpty(userId) && userId.equals(shield.getUid())) {
                        isContain = true;
                    }
                }
                if(!isContain) {
                    SimpleUser shield = new SimpleUser();
                    shield.setUid(userInfo.getUid());
                    shield.setNickname(userInfo.getNickname());
                    shield.setAvatar(userInfo.getAvatar());
                    shield.setSheild(true);
                    shileds.add(shield);
                    // The whole list is written back, and only then are the flag and the label
                    // updated.
                    AppPreferences.setShieldUser(shileds);
                    shielded = true;
                    updateShieldButton();
                }
            }
        }else {
            if(shileds != null && shileds.size() > 0) {
                int shieldsSize = shileds.size();
                // Removes the first entry whose uid equals `userId`, saves the list and returns at
                // once. The loop bounds do not survive a removal, so it must not continue. When no
                // entry matches, nothing is saved or changed.
                for (int i = 0; i < shieldsSize; ++i) {
                    SimpleUser s = shileds.get(i);
                    if(!TextUtils.isEmpty(userId) && userId.equals(s.getUid())) {
                        shileds.remove(i);
                        AppPreferences.setShieldUser(shileds);
                        shielded = false;
                        updateShieldButton();
                        return;
                    }
                }
            }
        }
    }
}
