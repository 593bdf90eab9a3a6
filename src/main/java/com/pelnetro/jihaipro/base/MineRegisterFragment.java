/*
 * Shows the logged-out mine tab with entries for register, general settings, invite friends,
 * about, and an online service icon. Register and the service icon both open the register screen
 * for a result with request code 102. A result code of 501 then relaunches the main tab activity
 * on the mine tab. The service icon is visible only when the online service setting is non-empty.
 * It is set in createView and checked again in reloadOnShow while no user is logged in.
 */
package com.pelnetro.jihaipro.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.MainTabActivity;
import com.pelnetro.jihaipro.activity.login.MainRegisterActivity;
import com.pelnetro.jihaipro.activity.match.MatchBetBrowserActivity;
import com.pelnetro.jihaipro.activity.mine.AboutActivity;
import com.pelnetro.jihaipro.activity.mine.GeneralActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 名称：未登录我的tab fragment
 */
public class MineRegisterFragment extends BaseFragment {

    private ImageView serviceIcon;

    @Override
    protected void init() {

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mine_register, parent, false);
        rootView.findViewById(R.id.register).setOnClickListener(this);
        rootView.findViewById(R.id.general).setOnClickListener(this);
        rootView.findViewById(R.id.invite_friends).setOnClickListener(this);
        rootView.findViewById(R.id.about_jihai).setOnClickListener(this);

        serviceIcon = (ImageView) rootView.findViewById(R.id.iv_online_service);
        serviceIcon.setOnClickListener(this);
        // Set once here. reloadOnShow re-evaluates it while the user is logged out.
        updateServiceVisibility();
        return rootView;
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register:
                MainRegisterActivity.startForResultFromFragment(this, 102);
                break;
            case R.id.general: //通用
                GeneralActivity.start(getActivity());
                break;
            // The invite page opens only when an invite URL is configured, but the analytics event
            // is logged either way.
            case R.id.invite_friends: { //邀请好友
                String inviteUrl = MatchListConfig.getInviteUrl();
                if (!TextUtils.isEmpty(inviteUrl)) {
                    MatchBetBrowserActivity.openBetPage(getActivity(), inviteUrl);
                }
                MobclickAgent.onEvent(getActivity(), "mine_tab_invite_friends");
                break;
            }
            case R.id.about_jihai: //关于
                AboutActivity.start(getActivity());
                break;
            // While logged out, tapping the service icon leads to the register screen rather than
            // the service itself, and logs its own analytics event.
            case R.id.iv_online_service:
                MainRegisterActivity.startForResultFromFragment(this, 102);
                MobclickAgent.onEvent(getActivity(), "mine_online_service");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the register flow's code 102 is handled here, and only result 501 switches tabs.
        // Every result still reaches the superclass.
        if (requestCode == 102) {
            if (resultCode == 501) {
                MainTabActivity.launch(getActivity(), R.id.tab_mine);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void reloadOnShow() {
        super.reloadOnShow();

        // While a user is logged in, the update is skipped and the icon keeps its last visibility.
        if (!UserSession.isLoggedIn()) {
            updateServiceVisibility();
        }
    }

    private void updateServiceVisibility() {

        // Either check may fail: the fragment can be detached, or reloadOnShow can run before
        // createView has set serviceIcon.
        if (getActivity() == null) {
            return;
        }

        if (serviceIcon == null) {
            return;
        }

        // A null or empty setting hides the icon with GONE, so it takes no layout space.
        boolean showIcon = !TextUtils.isEmpty(MatchListConfig.jhcsSetting);
        serviceIcon.setVisibility(showIcon ? View.VISIBLE : View.GONE);
    }
}
