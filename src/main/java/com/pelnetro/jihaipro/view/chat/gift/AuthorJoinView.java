/*
 * Shows a one-at-a-time banner announcing that a chat user has joined, with the user's avatar and
 * a join message chosen by their rank. A user arriving while the banner is visible waits in
 * pendingUsers. Each banner runs a sway animation that makes the view visible when it starts and
 * hides it when it ends. After that the next queued user is passed to setData. While the banner is
 * shown, tapping it opens that user's card and records an analytics event.
 */
package com.pelnetro.jihaipro.view.chat.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.chatroom.UserCardPopupActivity;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.chatroom.ChatUser;
import com.pelnetro.jihaipro.utils.ChatUtils;
import com.pelnetro.jihaipro.utils.ResUtils;
import com.pelnetro.jihaipro.view.recommend.BaseBannerView;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;

/**
 * 作者/分析师进入直播间提示绑定类
 */
public class AuthorJoinView extends BaseBannerView {

    /**
     * First-in, first-out queue of users who arrived while a banner was on screen. release sets it
     * to null, and showNextPending checks for that.
     */
    private LinkedList<ChatUser> pendingUsers = new LinkedList<ChatUser>();

    @Override
    protected int getLayoutId() {
        return R.layout.view_chat_author_join_layout;
    }

    @Override
    protected void bindData(Object data) {
        ChatUser user = (ChatUser) data;
        showUser(user);
    }

    public AuthorJoinView(Activity activity, ViewGroup layoutContainer) {
        super(activity, layoutContainer);
    }

    @Override
    protected void initViews(View view) {
        // The banner starts hidden. Only the sway animation's start listener makes it visible.
        setVisibility(View.GONE);
    }

    public void showUser(ChatUser user) {
        final View view = getContentView();
        if (view == null) {
            return;
        }

        // A visible content view means a banner is still animating. The new user waits in the
        // queue instead of replacing the banner on screen.
        if (view.getVisibility() == View.VISIBLE) {
            pendingUsers.add(user);// 正在显示文字,等待
            return;
        }
        ViewHelper.setAvatarUrl(view,R.id.iv_avatar, user.getAvatar(),ResUtils.getColorRes(R.color.text_yellow_color));
        String name = user.getNickname();
        // A missing or empty nickname becomes an empty string, so buildJoinText always receives a
        // non-null name.
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        ViewHelper.setText(view, R.id.tv_content, buildJoinText(user.getMp_rank(), name));

        final ChatUser user1 = user;
        Animator animator = ChatUtils.createSwayAnimator(view);
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(View.VISIBLE);
                // The click target exists only while the animation runs. onAnimationEnd clears it,
                // so a hidden banner keeps no listener for the departed user.
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        UserCardPopupActivity.start(getActivity(), user1.getUid());
                        MobclickAgent.onEvent(getContext(), "chat_author_join");
                    }

                });
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(View.GONE);
                view.setOnClickListener(null);
                // The next user is chained only after this one is hidden, so banners play in
                // arrival order without overlapping.
                showNextPending();
            }

        });
        animator.start();
    }

    @Override
    public void release() {
        if (pendingUsers != null) {
            pendingUsers.clear();
            pendingUsers = null;
        }
    }

    private void showNextPending() {
        if ((pendingUsers != null) && (!pendingUsers.isEmpty())) {
            // remove() takes the head of the list, which is the earliest queued user.
            ChatUser user = pendingUsers.remove();
            setData(user);
        }
    }

    /**
     * Maps mp_rank to a join message. Ranks 1, 2 and 3 pick the primary, middle and high author
     * strings. Any other value, such as 0, falls back to the plain user join string. For example,
     * rank 2 formats chat_middle_author_join_str with the nickname.
     */
    private String buildJoinText(int mpRank, String nickName) {
        String ret;
        switch (mpRank) {
            case 1: {
                ret = ResUtils.getFormattedString(R.string.chat_primary_author_join_str, new Object[]{nickName});
            }
            break;
            case 2: {
                ret = ResUtils.getFormattedString(R.string.chat_middle_author_join_str, new Object[]{nickName});
            }
            break;
            case 3: {
                ret = ResUtils.getFormattedString(R.string.chat_high_author_join_str, new Object[]{nickName});
            }
            break;
            default: {
                ret = ResUtils.getFormattedString(R.string.chat_user_join_str, new Object[]{nickName});
            }
            break;
        }
        return ret;
    }

}
