/*
 * Shows the teams a user follows and lets each row be followed or unfollowed through the
 * data-center team endpoints. loadTeamList fetches pages into the shared adapter. A row's follow
 * button either opens the base confirmation, which routes back through unfollow, or follows
 * directly. followTeam posts the change, updates the row through updateFollowState and then offers
 * a one-key dialog to follow or cancel all of that team's schedules. A successful one-key follow
 * may show a push prompt, limited per logged-in user to once a week through AppPreferences, and
 * event bus messages about the last opened team keep its row in sync.
 */
package com.pelnetro.jihaipro.follow;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.databank.FootballTeamActivity;
import com.pelnetro.jihaipro.adapter.FollowTeamAdapter;
import com.pelnetro.jihaipro.dialog.CommonDialog;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.FollowTeamListEntity;
import com.pelnetro.jihaipro.entity.json.TeamMatchFollowEntity;
import com.pelnetro.jihaipro.model.Message2;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;

/**
 * 关注的队伍。
 *
 */
public class FollowTeamFragment extends BaseFollowListFragment<FollowTeamAdapter, FollowTeamListEntity.FollowTeamItem> {

    /**
     * 604,800,000 ms, one week; the int product stays below Integer.MAX_VALUE before it is widened
     * to long.
     */
    private static final long WEEK_MILLIS = 7 * 24 * 60 * 60 * 1000;

    /**
     * 关注操作实体
     */
    private FollowTeamListEntity.FollowTeamItem selectedItem;

    /**
     * 一键关注/取消确认对话框。
     */
    private CommonDialog confirmDialog;

    /**
     * Created on the first showPushPrompt and reused; its message, buttons and dismiss listener
     * are reset on every show.
     */
    private CommonDialog pushPromptDialog;

    /**
     * Arguments are an empty Bundle; the listed user's id comes from setUid, not from the
     * arguments.
     */
    public static FollowTeamFragment newInstance() {
        FollowTeamFragment fragment = new FollowTeamFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected FollowTeamAdapter createAdapter() {
        return newFollowTeamAdapter();
    }

    @Override
    protected void setupViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.setupViews(inflater, container, savedInstanceState);
        // Callback for the follow button inside a row: a team already followed (is_fans "1") goes
        // through the base confirmation dialog, and any other value follows at once.
        adapter.setOnItemClickListener(new PositionClickListener.PositionClickCallback<FollowTeamListEntity.FollowTeamItem>() {

            @Override
            public void onItemClick(View v, FollowTeamListEntity.FollowTeamItem itemData, int position) {
                if (adapter == null || position >= adapter.getCount()) {
                    return;
                }
                FollowTeamListEntity.FollowTeamItem leagueItem = adapter.getItem(position);
                if ("1".equals(leagueItem.getIs_fans())) {
                    confirmUnfollow(leagueItem.getTeam_id(), position);
                } else {
                    followTeam(leagueItem.getTeam_id(), true, position);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts the ListView position to an adapter index by removing the divider
                // header; with one header, tapping the first team gives 1 - 1 = 0.
                position -= listView.getHeaderViewsCount();
                if (adapter == null || position >= adapter.getCount()) {
                    return;
                }
                // Row taps are the only place selectedItem is set, so the 4150 and 4151 events
                // below can only update the team last opened from this list.
                selectedItem = adapter.getItem(position);
                FootballTeamActivity.start(getActivity(), selectedItem.getTeam_id(), selectedItem.getTeam_name());
            }
        });
    }

    @Override
    protected void loadPage(int page, String uid) {
        loadTeamList(page,uid);
    }

    /**
     * 事件接收函数
     */
    @Subscribe
    public void onEventMainThread(Message2 msg) {
        // 4150 and 4151 take effect only when the message text equals the selected team's id; an
        // empty text or no earlier row tap leaves the list unchanged. 4097 calls refreshFirstPage.
        switch (msg.getCode()) {
            case 4097:
                refreshFirstPage();
                break;
            case 4150:
                //球队关注
                if (selectedItem != null && !TextUtils.isEmpty(msg.getText()) && msg.getText().equals(selectedItem.getTeam_id())) {
                    updateFollowState(selectedItem, true);
                }
                break;
            case 4151:
                //球队取消关注
                if (selectedItem != null && !TextUtils.isEmpty(msg.getText()) && msg.getText().equals(selectedItem.getTeam_id())) {
                    updateFollowState(selectedItem, false);
                }
                break;
        }
    }

    /**
     * 新建关注Adapter对象 通过不同的adapter定制不同的item.
     *
     * @return 返回列表Adapter.
     */
    protected FollowTeamAdapter newFollowTeamAdapter() {
        // Overridable hook used by createAdapter, so a subclass can supply a differently
        // customised team adapter.
        return new FollowTeamAdapter(null);
    }

    /**
     * 更新关注状态
     *
     * @param item   关注对象
     * @param follow 是否关注
     */
    private void updateFollowState(FollowTeamListEntity.FollowTeamItem item, boolean follow) {
        if (item == null || adapter == null) {
            return;
        }
        // On the logged-in user's own list a follow reloads page one instead of patching counts,
        // and an unfollow removes the row. On anyone else's list the row stays and its fans count
        // and flag change, e.g. 10 fans become 11 with is_fans "1" after a follow.
        if (follow) {
            /** 如果是自己的列表 则要重新请求第一页,而不是手动更改数量 */
            if (!TextUtils.isEmpty(uid) && uid.equals(UserSession.getUid())) {
                refreshFirstPage();
            } else {
                item.setFans_num(item.getFans_num() + 1);
                item.setIs_fans("1");
            }

        } else {
            if (!TextUtils.isEmpty(uid) && uid.equals(UserSession.getUid())) {
                adapter.remove(item);
            } else {
                item.setFans_num(item.getFans_num() - 1);
                item.setIs_fans("0");
            }
        }
        // Needed because the item is changed in place or removed; without it the rows keep showing
        // the old state.
        adapter.notifyDataSetChanged();
    }

    /**
     * The loading indicator and empty-view text are touched only when isFirstPage() is true, so
     * later pages load into the existing list without them.
     */
    private void loadTeamList(final int page,String uid) {
        FollowTeamListEntity followTeamListEntity = new FollowTeamListEntity();
        HashMap<String, String> params = FollowTeamListEntity.getParamMap(page);
        params.put("uid", uid);
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/team/getFollowTeam"});
        HttpRequest request = new HttpRequest(url, pageName, params, followTeamListEntity, 0);
        request.build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(Response response, int id) {
                if (isFirstPage()) {
                    showLoading();
                    setEmptyText(R.string.empty_load);
                }
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int id) {
                if (isFirstPage()) {
                    // A failure on a later page leaves the list as it is, with no message.
                    NetworkUtils.showEmptyOrErrorText(emptyText3);
                }
            }

            @Override
            public void onSuccess(IEntity response, int id) {
                FollowTeamListEntity followTeamListEntity = (FollowTeamListEntity) response;
                if (followTeamListEntity != null) {
                    if (followTeamListEntity.getErrno() == 0) {
                        List<FollowTeamListEntity.FollowTeamItem> results = followTeamListEntity.getData();
                        // Results go to updateList, then updatePageState gets the requested page
                        // and a fixed second argument of 1, unlike the user list, which passes the
                        // server's current page and page count.
                        updateList(results);
                        //更新页数状态
                        updatePageState(page, 1);
                    } else {
                        // A non-zero errno keeps the current list and passes the server message
                        // with the generic request-error text to log.
                        log(followTeamListEntity.getErrmsg(), getString(R.string.request_error));
                    }
                }
                // Runs even when the response is null or errno is non-zero, replacing the loading
                // text with the plain empty text.
                if (isFirstPage()) {
                    setEmptyText(R.string.empty);
                }
            }

            @Override
            public void onFinish(int id) {
                if (isFirstPage()) {
                    hideLoading();
                }
            }

        });
    }

    /**
     * Called from the base confirmation dialog; the id is a team id, so unfollowing is followTeam
     * with follow set to false.
     */
    @Override
    protected void unfollow(String leagueId, int position) {
        followTeam(leagueId, false, position);
    }

    private void followTeam(final String teamId, final boolean follow, final int position) {
        if (TextUtils.isEmpty(teamId)) {
            return;
        }
        // This local uid shadows the uid field: the request acts for the logged-in user, not the
        // user whose list is shown, and the same id is handed on to the one-key dialogs.
        final String uid = UserSession.getUid();
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("team_id", teamId);
        params.put("uid", uid);
        params.put("flag", follow ? "1" : "0");
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/team/follow"});
        BaseEntity teamFollowEntity = new BaseEntity();

        HttpRequest request = new HttpRequest(url, pageName, params, teamFollowEntity, 0);
        request.build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(Response response, int id) {
                showLoading();
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int id) {
                if (follow) {
                    AppUtils.showToastRes(R.string.follow_failed);
                } else {
                    AppUtils.showToastRes(R.string.cancel_follow_failed);
                }

            }

            @Override
            public void onSuccess(IEntity response, int id) {
                BaseEntity baseEntity = (BaseEntity) response;
                if (baseEntity != null) {
                    if (baseEntity.getErrno() == 0) {
                        // The list may have changed while the request ran, so the position is
                        // checked again and the item is read at response time; if it is out of
                        // range, neither the row nor a dialog is updated.
                        if (adapter == null || position >= adapter.getCount()) {
                            return;
                        }
                        FollowTeamListEntity.FollowTeamItem item = adapter.getItem(position);
                        updateFollowState(item, follow);
                        // After a follow the dialog offers to follow all of the team's schedules;
                        // after an unfollow it offers to cancel them.
                        if (follow) {
                            showOneKeyFollowDialog(teamId, uid, item.getTeam_name());
                        } else {
                            showOneKeyCancelDialog(teamId, uid, item.getTeam_name());
                        }
                    } else {
                        AppUtils.showToastWithResFallback(baseEntity.getErrmsg(), R.string.request_error);
                    }
                }
            }

            @Override
            public void onFinish(int id) {
                hideLoading();
            }

        });
    }

    /**
     * Shares confirmDialog with showOneKeyCancelDialog, so the title, message and both buttons are
     * set on every call to overwrite what the other one left. Here the positive button runs the
     * one-key follow and the negative one only closes.
     */
    private void showOneKeyFollowDialog(final String teamId, final String uid, String teamName) {
        if (getContext() == null) {
            return;
        }
        if (confirmDialog == null) {
            confirmDialog = CommonDialog.create(getContext());
        }
        confirmDialog.setTitle(R.string.follow_team_success_title);
        confirmDialog.setMessage(AppUtils.getFormattedString(R.string.follow_team_message_hint, new Object[]{teamName}));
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
                followAllSchedules(teamId, uid);
                MobclickAgent.onEvent(getContext(), "team_match_onekey_follow");
            }
        });
        confirmDialog.show();
    }

    private void showOneKeyCancelDialog(final String teamId, final String uid, String teamName) {
        if (getContext() == null) {
            return;
        }
        if (confirmDialog == null) {
            confirmDialog = CommonDialog.create(getContext());
        }
        // A blank title clears the success title that an earlier follow dialog may have left.
        confirmDialog.setTitle("");
        confirmDialog.setMessage(AppUtils.getFormattedString(R.string.cancel_follow_team_message_hint, new Object[]{teamName}));
        // Button roles are swapped compared with the follow dialog: the negative button runs the
        // one-key cancel and the positive one only closes.
        confirmDialog.setNegativeButton(R.string.one_key_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                unfollowAllSchedules(teamId, uid);
                MobclickAgent.onEvent(getContext(), "team_match_onekey_cancel_follow");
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
     * Posts the team and logged-in user from TeamMatchFollowEntity.getParams; the loading
     * indicator spans the request from onBeforeRequest to onFinish.
     */
    private void followAllSchedules(String teamId, String uid) {
        HashMap<String, String> params = TeamMatchFollowEntity.getParams(teamId, uid);
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/team/followTeamSchedule"});
        TeamMatchFollowEntity entity = new TeamMatchFollowEntity();
        HttpRequest request = new HttpRequest(url, pageName, params, entity, 0);
        request.build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(Response response, int id) {
                showLoading();
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int id) {
                AppUtils.showToastRes(R.string.one_key_follow_failed);
            }

            @Override
            public void onSuccess(IEntity response, int id) {
                TeamMatchFollowEntity baseEntity = (TeamMatchFollowEntity) response;
                if (baseEntity != null) {
                    if (baseEntity.getErrno() == 0) {
                        // Only this success path can lead to the push prompt; a failure or a
                        // non-zero errno shows a toast only.
                        AppUtils.showToastRes(R.string.one_key_follow_success);
                        //本地赛事推送总开关未打开，且一周提醒过时，弹提示
                        if(shouldShowPushPrompt()) {
                            showPushPrompt();
                        }
                    } else {
                        AppUtils.showToastWithResFallback(baseEntity.getErrmsg(), R.string.request_error);
                    }
                }
            }

            @Override
            public void onFinish(int id) {
                hideLoading();
            }
        });
    }

    /**
     * Mirror of followAllSchedules against the unfollow endpoint; it never shows the push prompt.
     */
    private void unfollowAllSchedules(String teamId, String uid) {
        HashMap<String, String> params = TeamMatchFollowEntity.getParams(teamId, uid);
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/team/unFollowTeamSchedule"});
        TeamMatchFollowEntity entity = new TeamMatchFollowEntity();
        HttpRequest request = new HttpRequest(url, pageName, params, entity, 0);
        request.build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(Response response, int id) {
                showLoading();
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e, int id) {
                AppUtils.showToastRes(R.string.one_key_cancel_follow_failed);
            }

            @Override
            public void onSuccess(IEntity response, int id) {
                TeamMatchFollowEntity baseEntity = (TeamMatchFollowEntity) response;
                if (baseEntity != null) {
                    if (baseEntity.getErrno() == 0) {
                        AppUtils.showToastRes(R.string.one_key_cancel_follow_success);
                    } else {
                        AppUtils.showToastWithResFallback(baseEntity.getErrmsg(), R.string.request_error);
                    }
                }
            }

            @Override
            public void onFinish(int id) {
                hideLoading();
            }
        });
    }

    /**
     * True only when the followed-match push setting is off and the weekly interval has passed.
     */
    private boolean shouldShowPushPrompt(){
        return (!AppPreferences.getPushMyFollowed()) && isPushPromptDue();
    }

    /**
     * Stored per logged-in uid in server time, so each account has its own weekly interval.
     */
    private void recordPushPromptTime(){
        AppPreferences.setMatchPushPrompt(UserSession.getUid(),DateUtils.getServerTimeMillis());
    }

    private boolean isPushPromptDue(){
        // A stored 0 means no prompt was ever recorded for this uid and counts as due. Otherwise,
        // with the last prompt at T, the prompt is due again from T + 604,800,000 ms; at T +
        // 604,799,999 it is not.
        long lastPromptTime = AppPreferences.getMatchPushPrompt(UserSession.getUid());
        long dueTime = DateUtils.getServerTimeMillis() - lastPromptTime;
        return lastPromptTime == 0 || dueTime >= WEEK_MILLIS;
    }

    private void showPushPrompt(){
        if (getContext() == null) {
            return;
        }
        if (pushPromptDialog == null) {
            pushPromptDialog = CommonDialog.create(getContext());
        }
        pushPromptDialog.setMessageRes(R.string.open_match_push_prompt);
        // The negative button, labelled as turning push on, enables the followed-match push
        // setting; the positive one only closes.
        pushPromptDialog.setNegativeButton(R.string.status_open, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                AppPreferences.setPushMyFollowed(true);
            }
        });
        pushPromptDialog.setPositiveButton(R.string.status_not_yet, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        // The time is recorded on any dismissal, including either button, so declining also starts
        // a new week before the next prompt.
        pushPromptDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                recordPushPromptTime();
            }
        });
        pushPromptDialog.show();
    }
}
