/*
 * Shows a team's header card with its avatar, background, name, a follow toggle and a
 * recommendation-stats line. loadTeam stores the id and starts the team detail request, then
 * starts the stats request for the same id. A successful detail response goes through bindData to
 * showTeamDetail, and a successful stats response goes to showTeamHeader. A logged-in tap on the
 * follow button posts to /team/follow. On success, afterFollowChanged updates the icon, posts an
 * event-bus message and opens a dialog offering a one-tap follow or unfollow of the team's match
 * schedule. A successful schedule follow may then show a push prompt, limited to once a week per
 * user through stored preferences. The HeaderCallback set through setCallback hears load starts,
 * finishes, team results and schedule changes, and onDetach clears it.
 */
package com.pelnetro.jihaipro.view.recommend;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.login.MainRegisterActivity;
import com.pelnetro.jihaipro.dialog.CommonDialog;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.TeamDetailEntity;
import com.pelnetro.jihaipro.entity.json.TeamHomeHeaderEntity;
import com.pelnetro.jihaipro.entity.json.TeamMatchFollowEntity;
import com.pelnetro.jihaipro.model.EventBusUtil;
import com.pelnetro.jihaipro.event.EventMessage;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.image.ImageLoader;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.StringUtils;
import com.pelnetro.jihaipro.view.IconTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 球队首页头部
 */
public class TeamHeaderView extends BaseBannerView implements View.OnClickListener {

    /**
     * Receives progress and results from this view's network calls; every call site checks for
     * null, so the view still works with no callback set.
     */
    public interface HeaderCallback {
        void onLoadStart();

        /**
         * teamLoaded is null when the request fails or the server answers with a nonzero errno;
         * fromRefresh is the flag given to loadTeam, passed through unchanged.
         */
        void onTeamLoaded(TeamDetailEntity.TeamDetailData teamLoaded, boolean fromRefresh);

        /**
         * Called after a one-tap schedule follow succeeds (true) or a schedule unfollow succeeds
         * (false), and not for the plain team follow toggle.
         */
        void onFollowStateChanged(String teamID, boolean followed);

        /**
         * Fired from onFinish of the follow and schedule requests; the requests started by
         * loadTeam do not report it.
         */
        void onRequestFinished();
    }

    private ImageView avatarView;
    private TextView nameView;
    private IconTextView followButton;
    private TextView recommendTipsView;

    /**
     * Last bound detail; stays null until a detail load succeeds, and while null a root tap
     * retries the load and the follow button does nothing.
     */
    private TeamDetailEntity.TeamDetailData teamData;
    /**
     * Set by loadTeam before any request goes out; refreshTeam reuses it, and it is the id sent
     * when toggling follow.
     */
    private String teamId;
    /**
     * Holds the last nonempty name, so a later response with an empty name keeps showing the
     * previous one.
     */
    private String teamName;

    /**
     * Mirrors the icon state; onClick reads it to choose between follow and unfollow.
     */
    private boolean following;

    /**
     * Both dialogs are created lazily and reused; confirmDialog serves the follow and the unfollow
     * message, so each show resets its title, message and both buttons.
     */
    private CommonDialog confirmDialog, pushDialog;
    private HeaderCallback callback;

    public TeamHeaderView(Activity activity, ViewGroup parent) {
        super(activity, parent);
    }

    @Override
    protected void bindData(Object data) {
        // The cast expects team detail data, which is what loadTeam's success handler passes.
        showTeamDetail((TeamDetailEntity.TeamDetailData) data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_team_header;
    }

    @Override
    protected void initViews(View root) {
        avatarView = (ImageView) root.findViewById(R.id.iv_team_avatar);
        nameView = (TextView) root.findViewById(R.id.tv_team_name);
        followButton = (IconTextView) root.findViewById(R.id.icon_text_follow);
        recommendTipsView = (TextView) root.findViewById(R.id.tv_recommend_tips);
        // Stays hidden until showTeamHeader receives stats with every count nonzero; INVISIBLE
        // keeps the view's space in the layout.
        recommendTipsView.setVisibility(View.INVISIBLE);

        followButton.setOnClickListener(this);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while no detail has loaded, so tapping the header retries a failed
                // first load; refreshTeam also needs the teamId left by an earlier loadTeam.
                if (teamData == null) {
                    refreshTeam();
                }
            }
        });
    }

    protected void showTeamDetail(TeamDetailEntity.TeamDetailData data) {
        teamData = data;

        String name = data.getTeam_name_j();
        if (!TextUtils.isEmpty(name)) {
            teamName = name;
        }

        ImageLoader.loadCircleImage(avatarView, data.getTeam_icon(), R.drawable.default_team_icon, false);
        ViewHelper.setImageUrlWithStyle(getContentView(), R.id.iv_team_background, data.getBg_image(), R.drawable.team_header_bg, true);
        nameView.setText(teamName);

        // The server marks fan state with the string "1"; any other value, null included, shows
        // the not-followed icon.
        updateFollowIcon("1".equals(data.getIs_fans()));
    }

    /**
     * Adds deltaY to the button's top margin, so calls accumulate: 10 then -4 leaves it 6 pixels
     * lower than at the start. It does nothing unless the button has RelativeLayout params.
     */
    public void offsetFollowButton(int deltaY) {
        if (followButton == null) {
            return;
        }

        if (followButton.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) followButton.getLayoutParams();
            params.topMargin += deltaY;
            followButton.setLayoutParams(params);
        }
    }

    private void showTeamHeader(TeamHomeHeaderEntity.TeamHomeHeaderData data) {
        if (data == null || recommendTipsView == null) {
            return;
        }

        // A single zero count hides the tip, e.g. 5 authors and 12 articles with 0 wins.
        if (data.getAuthorCount() == 0
                || data.getNewsCount() == 0
                || data.getWinCount() == 0) {
            recommendTipsView.setVisibility(View.INVISIBLE);
            return;
        }

        recommendTipsView.setVisibility(View.VISIBLE);
        // Example: authorCount 5, newsCount 12 and hitRate "68%" build
        // "5位即嗨专家推荐过12篇赛事资讯平均命中率为68%".
        String expertCount = data.getAuthorCount() + "位";
        String hitRate = data.getHitRate();
        String text = expertCount + "即嗨专家推荐过"
                + data.getNewsCount() + "篇赛事资讯平均命中率为"
                + hitRate;

        // Colours the expert count and the hit rate gold by matching those two substrings within
        // the text.
        SpannableString ss = StringUtils.colorByRegexes(text, AppUtils.getColorRes(R.color.gold), new String[]{expertCount, hitRate});
        recommendTipsView.setText(ss);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.icon_text_follow) {
            // A logged-out user is sent to registration with request code 102 instead of toggling.
            if (UserSession.isLoggedIn()) {
                if (teamData == null || TextUtils.isEmpty(teamData.getTeam_id())) {
                    return;
                }

                // Inverts the current state: following sends flag 0, otherwise flag 1, each with
                // its own analytics event.
                if (following) {
                    setFollow(teamId, false);
                    MobclickAgent.onEvent(getActivity(), "team_home_unfollow");
                } else {
                    setFollow(teamId, true);
                    MobclickAgent.onEvent(getActivity(), "team_home_follow");
                }
            } else {
                MainRegisterActivity.startForResult(getActivity(), 102);
            }
        }
    }

    /**
     * Drops the callback so requests that finish after detach no longer reach the host.
     */
    public void onDetach() {
        if (callback != null) {
            setCallback(null);
            callback = null;
        }
    }

    private void refreshTeam() {
        if (TextUtils.isEmpty(teamId)) {
            return;
        }

        loadTeam(teamId, false);
    }

    /**
     * Both requests use requestTag from BaseBannerView; fromRefresh only flows through to
     * onTeamLoaded.
     */
    public void loadTeam(String id, final boolean fromRefresh) {
        teamId = id;

        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("team_id", id);
        params.put("uid", UserSession.getUid());
        String commonUrl = ApiUrls.joinStrings(ApiUrls.DC_HOST, "/team/home");
        TeamDetailEntity entity = new TeamDetailEntity();
        HttpRequest request = new HttpRequest(commonUrl, requestTag, params, entity, 0);
        request.build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(okhttp3.Response response, int method) {
                if (callback != null) {
                    callback.onLoadStart();
                }
            }

            @Override
            public void onFailure(okhttp3.Call request, Exception exception, int method) {
                if (callback != null) {
                    callback.onTeamLoaded(null, fromRefresh);
                }
            }

            @Override
            public void onSuccess(IEntity entity, int method) {
                TeamDetailEntity teamDetailEntity = (TeamDetailEntity) entity;
                TeamDetailEntity.TeamDetailData data = null;
                if (teamDetailEntity != null) {
                    // Only errno 0 binds the data; otherwise a toast shows the server message or
                    // the generic error text, and data stays null for the callback.
                    if (teamDetailEntity.getErrno() == 0) {
                        data = teamDetailEntity.getData();
                        bindData(data);
                    } else {
                        AppUtils.showToastWithResFallback(teamDetailEntity.getErrmsg(),
                                R.string.request_error);
                    }
                }

                // Runs on both the bound path and the error path, so the callback hears back from
                // every response that arrives.
                if (callback != null) {
                    callback.onTeamLoaded(data, fromRefresh);
                }
            }
        });

        // The stats request starts right after the detail request, without waiting for its result.
        loadTeamHeader(teamId);
    }

    /**
     * The parameter teamId shadows the field; the captured value feeds the event and the dialogs
     * after success.
     */
    private void setFollow(final String teamId, final boolean isFollow) {
        final String uid = UserSession.getUid();

        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("team_id", teamId);
        params.put("uid", uid);
        // "1" follows the team and "0" unfollows it.
        params.put("flag", isFollow ? "1" : "0");
        String commonUrl = ApiUrls.joinStrings(ApiUrls.DC_HOST, "/team/follow");
        BaseEntity entity = new BaseEntity();
        HttpRequest request = new HttpRequest(commonUrl, requestTag, params, entity, 0);
        request.build().execute(new EntityResponseHandler() {
            @Override
            public void onFinish(int method) {
                if (callback != null) {
                    callback.onRequestFinished();
                }
            }

            @Override
            public void onBeforeRequest(okhttp3.Response response, int method) {
                if (callback != null) {
                    callback.onLoadStart();
                }
            }

            @Override
            public void onFailure(okhttp3.Call request, Exception exception, int method) {
                // The failure text depends on which direction was requested.
                if (isFollow) {
                    AppUtils.showToastRes(R.string.follow_failed);
                } else {
                    AppUtils.showToastRes(R.string.cancel_follow_failed);
                }
            }

            @Override
            public void onSuccess(IEntity entity, int method) {
                BaseEntity baseEntity = (BaseEntity) entity;
                if (baseEntity != null) {
                    if (baseEntity.getErrno() == 0) {
                        afterFollowChanged(teamId, uid, isFollow);
                    } else {
                        AppUtils.showToastWithResFallback(baseEntity.getErrmsg(),
                                R.string.request_error);
                    }
                }
            }
        });
    }

    /**
     * Updates the icon and the following flag first. It posts code 4150 after a follow or 4151
     * after an unfollow, with the team id as payload, then opens the matching schedule dialog.
     */
    private void afterFollowChanged(String teamId, String uid, boolean isFollow) {
        updateFollowIcon(isFollow);
        EventBusUtil.post(new EventMessage(isFollow ? 4150 : 4151, teamId));
        if (isFollow) {
            showFollowDialog(teamId, uid, teamName);
        } else {
            showUnfollowDialog(teamId, uid, teamName);
        }
    }

    /**
     * The positive button triggers followMatchSchedule; the negative button only dismisses.
     */
    private void showFollowDialog(final String teamId, final String uid, String teamName) {
        // Without an activity no dialog can be built, so the offer is skipped while the follow
        // state stays updated.
        if (getActivity() == null) {
            return;
        }

        if (confirmDialog == null) {
            confirmDialog = CommonDialog.create(getActivity());
        }

        confirmDialog.setTitle(R.string.follow_team_success_title);
        confirmDialog.setMessage(AppUtils.getFormattedString(R.string.follow_team_message_hint, teamName));

        confirmDialog.setNegativeButton(R.string.withhold_follow, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        confirmDialog.setPositiveButton(R.string.one_key_follow, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                followMatchSchedule(teamId, uid);

                MobclickAgent.onEvent(getActivity(), "team_match_onekey_follow");
            }
        });
        confirmDialog.show();
    }

    /**
     * The buttons are swapped compared with showFollowDialog: here the negative button does the
     * one-tap unfollow and the positive one keeps things as they are.
     */
    private void showUnfollowDialog(final String teamId, final String uid, String teamName) {
        if (getActivity() == null) {
            return;
        }

        if (confirmDialog == null) {
            confirmDialog = CommonDialog.create(getActivity());
        }

        // Clears the title a previous follow dialog may have left on the shared dialog.
        confirmDialog.setTitle("");
        confirmDialog.setMessage(AppUtils.getFormattedString(R.string.cancel_follow_team_message_hint, teamName));

        confirmDialog.setNegativeButton(R.string.one_key_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                unfollowMatchSchedule(teamId, uid);

                MobclickAgent.onEvent(getActivity(), "team_match_onekey_cancel_follow");
            }
        });
        confirmDialog.setPositiveButton(R.string.withhold_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    /**
     * Keeps the following flag and the icon in step; follow state changes in this class go through
     * here.
     */
    private void updateFollowIcon(boolean isFollow) {
        following = isFollow;
        if (isFollow) {
            followButton.setIconText(R.string.ic_has_follow_new);
        } else {
            followButton.setIconText(R.string.ic_add_follow_new);
        }
    }

    /**
     * The fans count is a string, and an unparseable value counts as 0. A decrement stops at 0, so
     * "0" stays "0" while "7" with increase becomes "8". Only teamData changes, not any view.
     */
    private void updateFansCount(boolean increase) {
        if (teamData == null) {
            return;
        }

        int count = StringUtils.parseIntOrZero(teamData.getFans_num());
        if (increase) {
            ++count;
        } else if (count > 0) {
            --count;
        }
        String countString = count + "";
        teamData.setFans_num(countString);
    }

    private void followMatchSchedule(String teamId, String uid) {
        // The request parameters come from TeamMatchFollowEntity, not from createPublicParams as
        // in the other calls.
        HashMap<String, String> params = TeamMatchFollowEntity.getParams(teamId, uid);
        String commonUrl = ApiUrls.joinStrings(ApiUrls.DC_HOST, "/team/followTeamSchedule");
        TeamMatchFollowEntity entity = new TeamMatchFollowEntity();
        HttpRequest request = new HttpRequest(commonUrl, requestTag, params, entity, 0);
        request.build().execute(new EntityResponseHandler() {
            @Override
            public void onFinish(int method) {
                if (callback != null) {
                    callback.onRequestFinished();
                }
            }

            @Override
            public void onBeforeRequest(okhttp3.Response response, int method) {
                if (callback != null) {
                    callback.onLoadStart();
                }
            }

            @Override
            public void onFailure(okhttp3.Call request, Exception exception, int method) {
                AppUtils.showToastRes(R.string.one_key_follow_failed);
            }

            @Override
            public void onSuccess(IEntity entity, int method) {
                TeamMatchFollowEntity baseEntity = (TeamMatchFollowEntity) entity;
                // On success it toasts, tells the callback, then may ask the user to turn on push
                // for followed matches.
                if (baseEntity != null) {
                    if (baseEntity.getErrno() == 0) {
                        AppUtils.showToastRes(R.string.one_key_follow_success);
                        if (callback != null) {
                            callback.onFollowStateChanged(teamId, true);
                        }

                        if (shouldShowPushPrompt()) {
                            showPushPrompt();
                        }
                    } else {
                        AppUtils.showToastWithResFallback(baseEntity.getErrmsg(),
                                R.string.request_error);
                    }
                }
            }
        });
    }

    /**
     * Reads follow_num from the response data; gives 0 when the data is missing or not a number.
     */
    private int getFollowNum(TeamMatchFollowEntity entity) {
        return (entity != null && entity.getData() != null)
                ? StringUtils.parseIntOrZero(entity.getData().getFollow_num())
                : 0;
    }

    /**
     * Mirrors followMatchSchedule against the unfollow endpoint, and it never triggers the push
     * prompt.
     */
    private void unfollowMatchSchedule(String teamId, String uid) {
        HashMap<String, String> params = TeamMatchFollowEntity.getParams(teamId, uid);
        String commonUrl = ApiUrls.joinStrings(ApiUrls.DC_HOST, "/team/unFollowTeamSchedule");
        TeamMatchFollowEntity entity = new TeamMatchFollowEntity();
        HttpRequest request = new HttpRequest(commonUrl, requestTag, params, entity, 0);
        request.build().execute(new EntityResponseHandler() {
            @Override
            public void onFinish(int method) {
                if (callback != null) {
                    callback.onRequestFinished();
                }
            }

            @Override
            public void onBeforeRequest(okhttp3.Response response, int method) {
                if (callback != null) {
                    callback.onLoadStart();
                }
            }

            @Override
            public void onFailure(okhttp3.Call request, Exception exception, int method) {
                AppUtils.showToastRes(R.string.one_key_cancel_follow_failed);
            }

            @Override
            public void onSuccess(IEntity entity, int method) {
                TeamMatchFollowEntity baseEntity = (TeamMatchFollowEntity) entity;
                if (baseEntity != null) {
                    if (baseEntity.getErrno() == 0) {
                        AppUtils.showToastRes(R.string.one_key_cancel_follow_success);
                        if (callback != null) {
                            callback.onFollowStateChanged(teamId, false);
                        }
                    } else {
                        AppUtils.showToastWithResFallback(baseEntity.getErrmsg(),
                                R.string.request_error);
                    }
                }
            }
        });
    }

    private int getUnfollowNum(TeamMatchFollowEntity entity) {
        return (entity != null && entity.getData() != null)
                ? StringUtils.parseIntOrZero(entity.getData().getUnfollow_num())
                : 0;
    }

    private static final long ONE_WEEK_MS = 1000L * 60 * 60 * 24 * 7;

    /**
     * Prompts only while followed-match push is off and at least a week has passed since this
     * user's last prompt.
     */
    private boolean shouldShowPushPrompt() {
        return !AppPreferences.getPushMyFollowed() && isPushPromptExpired();
    }

    private void savePushPromptTime() {
        AppPreferences.setMatchPushPrompt(UserSession.getUid(), DateUtils.getServerTimeMillis());
    }

    /**
     * A stored time of 0 means never prompted. With a last prompt at t, server time t + 6 days
     * gives a delta below ONE_WEEK_MS, so no prompt; at t + 7 days it prompts again.
     */
    private boolean isPushPromptExpired() {
        long then = AppPreferences.getMatchPushPrompt(UserSession.getUid());
        long now = DateUtils.getServerTimeMillis();
        long delta = now - then;
        return then == 0 || (delta >= ONE_WEEK_MS);
    }

    private void showPushPrompt() {
        if (getActivity() == null) {
            return;
        }

        if (pushDialog == null) {
            pushDialog = CommonDialog.create(getActivity());
        }

        pushDialog.setMessageRes(R.string.open_match_push_prompt);
        // The negative button is the "open" choice: it turns followed push on, which blocks future
        // prompts through shouldShowPushPrompt.
        pushDialog.setNegativeButton(R.string.status_open, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                AppPreferences.setPushMyFollowed(true);
            }
        });
        pushDialog.setPositiveButton(R.string.status_not_yet, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Records the prompt time on any dismissal, whichever button was used, so either answer
        // starts the one-week wait.
        pushDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                savePushPromptTime();
            }
        });
        pushDialog.show();
    }

    public void setCallback(HeaderCallback callback) {
        this.callback = callback;
    }

    /**
     * 获取球队资讯头部信息
     */
    private void loadTeamHeader(String id) {
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("team_id", id);
        // Stats come from the news host, while team detail and follow calls use DC_HOST.
        String commonUrl = ApiUrls.joinStrings(ApiUrls.NEWS_HOST, "/common/news/team-news-header");
        TeamHomeHeaderEntity entity = new TeamHomeHeaderEntity();
        HttpRequest request = new HttpRequest(commonUrl, requestTag, params, entity, 0);
        request.build().execute(new EntityResponseHandler() {
            @Override
            public void onSuccess(IEntity entity, int method) {
                TeamHomeHeaderEntity baseEntity = (TeamHomeHeaderEntity) entity;
                if (baseEntity != null) {
                    if (baseEntity.getErrno() == 0) {
                        showTeamHeader(baseEntity.getData());
                    } else {
                        AppUtils.showToastWithResFallback(baseEntity.getErrmsg(),
                                R.string.request_error);
                    }
                }
            }

            // Failures are silent, and the tip keeps whatever state it had.
            @Override
            public void onFailure(okhttp3.Call request, Exception exception, int method) {
            }
        });
    }
}
