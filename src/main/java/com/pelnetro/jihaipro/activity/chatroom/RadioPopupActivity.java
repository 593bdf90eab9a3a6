/*
 * Shows a popup list of radio streams that the user can play, stop or subscribe to, and reports
 * playback changes to the rest of the app through sticky EventBus NotifyInfo events or
 * RadioPlayerService. initData builds the list and adapter and registers for events, and
 * refreshData and the refresh timer both reload the list through loadRadioList. Taps on a row's
 * play control go through a Wi-Fi check, an optional mobile-data dialog and then playRadio, which
 * records the checked row in playingPosition. Incoming Message2 events and onDestroy keep the
 * adapter's checked and ended rows, and other screens, in step with playback.
 */
package com.pelnetro.jihaipro.activity.chatroom;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseListFragmentActivity;
import com.pelnetro.jihaipro.adapter.RadioListAdapter;
import com.pelnetro.jihaipro.dialog.CommonDialog;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.RadioEntity;
import com.pelnetro.jihaipro.model.EventBusUtil;
import com.pelnetro.jihaipro.model.Message2;
import com.pelnetro.jihaipro.model.NotifyInfo;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.request.GetRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.service.RadioPlayerService;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.CountDownTimer;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;

/**
 * The base class supplies listView, adapter, pageName and the empty-view and loading helpers used
 * below.
 */
public class RadioPopupActivity extends BaseListFragmentActivity<RadioListAdapter, RadioListAdapter.RadioListItem> {

    /**
     * Created lazily by startRefreshTimer and cancelled in onStop; null until the timer is first
     * started.
     */
    private CountDownTimer refreshTimer;

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, far below the int limit of 2,147,483,647, so the
     * product does not overflow.
     */
    private static final int ONE_DAY_MS = 24 * 60 * 60 * 1000; // 1天的总毫秒数
    /**
     * 60 * 1000 = 60,000 ms, the interval between timer ticks.
     */
    private static final int ONE_MINUTE_MS = 60 * 1000; // 1分钟的总毫秒数

    /**
     * Adapter position of the row this screen last marked as playing; -1 means none. It is set in
     * playRadio, cleared when the user stops a row, and read when a code-4166 event arrives.
     */
    private int playingPosition = -1;

    /**
     * Sets up the view and adapter and registers for events; the list itself is filled later by
     * refreshData.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_radio_popup);
        findViewById(R.id.close).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listview);
        // Starts with a null list; loadRadioList supplies the rows through setRadioList.
        adapter = new RadioListAdapter(null);
        // One callback serves both clickable views in a row; the view id chooses between play/stop
        // and subscribe.
        adapter.setOnItemClickListener(new PositionClickListener.PositionClickCallback<RadioListAdapter.RadioListItem>() {
            @Override
            public void onItemClick(View view, RadioListAdapter.RadioListItem item, int position) {
                if (item == null) {
                    return;
                }
                RadioEntity.RadioItem radioItem = item.getRadioItem();
                if (radioItem == null) {
                    return;
                }
                int status = radioItem.getStatus();
                switch (view.getId()) {
                    case R.id.play_state:
                        String id = radioItem.getId();
                        String playUrl = radioItem.getPlay_url();
                        // Only items with status 1 respond to the play control; any other status
                        // ignores the tap.
                        if (status == 1) {
                            // A checked row is stopped. An unchecked row is played: at once if the
                            // user already accepted mobile data or Wi-Fi is connected, otherwise
                            // only after the dialog is confirmed.
                            if (item.isChecked()) {
                                // The stop event of type 1 is posted only when this item's id
                                // equals MatchListConfig.matchDetailUrl and selectedLeagueId is 0.
                                // In every other case, stopping just unchecks the row.
                                if (!TextUtils.isEmpty(MatchListConfig.matchDetailUrl) && MatchListConfig.matchDetailUrl.equals(id)) {
                                    if (MatchListConfig.selectedLeagueId == 0) {
                                        sendPlayStateEvent(radioItem.getAvatar(), playUrl, id, 1);
                                    }
                                }
                                adapter.setItemChecked(position, false);
                                playingPosition = -1;
                                MobclickAgent.onEvent(RadioPopupActivity.this, "radio_stop");
                            } else {
                                // 非wifi环境提示
                                if (MatchListConfig.privilegeB || NetworkUtils.isWifiConnected()) {
                                    playRadio(radioItem, playUrl, position);
                                } else {
                                    showMobileDataDialog(radioItem, playUrl, position);
                                }
                                // Logged on every tap on an unchecked row, including when the
                                // mobile-data dialog is then declined.
                                MobclickAgent.onEvent(RadioPopupActivity.this, "radio_play");
                            }
                        }
                        break;
                    case R.id.subscribe:
                        toggleSubscribe(radioItem);
                        MobclickAgent.onEvent(RadioPopupActivity.this, "radio_subscribe");
                        break;
                }

            }
        });
        // The empty view is set up before the adapter is attached, so the list shows the empty
        // text while no rows are loaded.
        initEmptyView();
        listView.setAdapter(adapter);
        // Paired with unregisterIfRegistered in onDestroy, so the Message2 subscriber is active
        // only while the activity exists.
        EventBusUtil.registerIfAbsent(this);
    }

    /**
     * 发送电台播放状态事件
     */
    private void sendPlayStateEvent(String iconUrl, String url, String id, int type) {
        // The fields are filled crosswise: the stream URL goes into title, the radio id into url,
        // and the avatar into content. Receivers must read them in that order.
        NotifyInfo info = new NotifyInfo();
        info.setType(type);
        info.setTitle(url);
        info.setUrl(id);
        info.setContent(iconUrl);
        // A sticky post keeps the latest NotifyInfo, so subscribers that register later still
        // receive the last playback state.
        EventBusUtil.postSticky(info);
    }

    /**
     * The close button is the only view handled here; row clicks go through the adapter's
     * listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
        }
    }

    /**
     * Called by the base list activity. It resets the empty text to the loading message before
     * requesting the list.
     */
    @Override
    protected void refreshData() {
        setEmptyTextRes(R.string.empty_load);
        loadRadioList();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Stops periodic reloads while the activity is not visible.
     */
    @Override
    protected void onStop() {
        stopRefreshTimer();
        super.onStop();
    }

    /**
     * Unregisters before posting, so this activity's own subscriber is gone before the final event
     * goes out.
     */
    @Override
    protected void onDestroy() {
        EventBusUtil.unregisterIfRegistered(this);
        // When there is no match-detail URL, or selectedLeagueId is non-zero, a type -1 event with
        // all-null fields is posted as the activity is destroyed. Example: matchDetailUrl empty
        // posts it; matchDetailUrl set with selectedLeagueId 0 skips it.
        if (TextUtils.isEmpty(MatchListConfig.matchDetailUrl) || MatchListConfig.selectedLeagueId != 0) {
            sendPlayStateEvent(null, null, null, -1);
        }
        super.onDestroy();
    }

    /**
     * Receives Message2 events posted through EventBus; only codes 4167 and 4166 are acted on.
     */
    @Subscribe
    public void onEventMainThread(Message2 event) {
        if (event == null) {
            return;
        }
        int code = event.getCode();
        String url = event.getText();
        // For code 4167, the event text is passed to the adapter's setRadioEnded as a URL.
        if (code == 4167) {
            if (adapter != null) {
                adapter.setRadioEnded(url);
            }
        } else if (code == 4166) {
            if (adapter != null) {
                adapter.setItemChecked(playingPosition, false);
            }
        }
    }

    /**
     * Does nothing when playUrl is empty, so no row is checked without a stream URL.
     */
    private void playRadio(RadioEntity.RadioItem radioItem, String playUrl, int position) {
        if (radioItem == null) {
            return;
        }
        if (!TextUtils.isEmpty(playUrl)) {
            // With a match-detail URL set and selectedLeagueId other than -1, playback is handed
            // off as a type 0 sticky event. Otherwise RadioPlayerService is started directly. Note
            // that this test uses -1, while the stop path uses 0.
            if (!TextUtils.isEmpty(MatchListConfig.matchDetailUrl) && MatchListConfig.selectedLeagueId != -1) {
                sendPlayStateEvent(radioItem.getAvatar(), playUrl, radioItem.getId(), 0);
            } else {
                RadioPlayerService.startRadio(this, radioItem.getId(), playUrl, radioItem.getAvatar());
            }
            // Copies the item's online count into MatchListConfig.selectedTabIndex whenever a play
            // starts.
            MatchListConfig.selectedTabIndex = radioItem.getOnline_num();
            // The tapped row is checked and remembered, so a later tap on the same row follows the
            // stop branch.
            adapter.setItemChecked(position, true);
            playingPosition = position;
        }
    }

    /**
     * 显示非wifi环境提示
     */
    private void showMobileDataDialog(final RadioEntity.RadioItem radioItem, final String playUrl, final int position) {
        // Returns silently when there is nothing to play, so no dialog appears for an item without
        // a URL.
        if (radioItem == null || TextUtils.isEmpty(playUrl)) {
            return;
        }
        CommonDialog commonDialog = CommonDialog.create(this);
        commonDialog.setTitle("播放提示");
        commonDialog.setMessage("当前为非WiFi环境，是否继续收听？");
        commonDialog.setNegativeButton("暂不收听", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        commonDialog.setPositiveButton("继续收听", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Setting the flag makes later taps skip this dialog for as long as
                // MatchListConfig.privilegeB stays true.
                MatchListConfig.privilegeB = true;
                playRadio(radioItem, playUrl, position);
                dialog.dismiss();
            }
        });
        commonDialog.show();
    }

    /**
     * 加载电台列表
     */
    private void loadRadioList() {
        // Makes a GET to COMMENT_HOST plus /stream/getStreamList using only the shared public
        // parameters. On success with errno 0, the adapter's rows are replaced.
        RadioEntity entity = new RadioEntity();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.COMMENT_HOST, "/stream/getStreamList"});
        HashMap<String, String> params = BaseEntity.createPublicParams();
        new GetRequest(url, pageName, params, entity, 0).build().execute(new
                                                                                                              EntityResponseHandler() {
                                                                                                                  @Override
                                                                                                                  public void onBeforeRequest(Response response, int urlType) {
                                                                                                                      // The loading overlay and loading text are shown
                                                                                                                      // just before the request is sent.
                                                                                                                      showLoading();
                                                                                                                      setEmptyTextRes(R.string.empty_load);
                                                                                                                  }

                                                                                                                  @Override
                                                                                                                  public void onSuccess(IEntity responseEntity, int
                                                                                                                          urlType) {
                                                                                                                      // A null entity leaves the current rows as they are.
                                                                                                                      if (responseEntity == null) {
                                                                                                                          return;
                                                                                                                      }
                                                                                                                      RadioEntity radioEntity = (RadioEntity)
                                                                                                                              responseEntity;
                                                                                                                      // A non-zero errno keeps the previous list without
                                                                                                                      // any message.
                                                                                                                      if (radioEntity.getErrno() == 0) {
                                                                                                                          adapter.setRadioList(radioEntity.getData());
                                                                                                                      }
                                                                                                                  }

                                                                                                                  @Override
                                                                                                                  public void onFailure(Call call, Exception
                                                                                                                          exception, int urlType) {
                                                                                                                      // Switches the empty text to the failed-reload
                                                                                                                      // message.
                                                                                                                      setEmptyTextRes(R.string.empty_failed_reload);
                                                                                                                  }

                                                                                                                  @Override
                                                                                                                  public void onFinish(int urlType) {
                                                                                                                      // Finally sets the empty text to the plain empty
                                                                                                                      // message and hides the loading overlay.
                                                                                                                      setEmptyTextRes(R.string.empty);
                                                                                                                      hideLoading();
                                                                                                                  }
                                                                                                              });
    }

    /**
     * 切换我的订阅状态
     */
    private void toggleSubscribe(final RadioEntity.RadioItem radioItem) {
        // Returns without a request for a null item or an empty id.
        if (radioItem == null) {
            return;
        }
        String id = radioItem.getId();
        if (TextUtils.isEmpty(id)) {
            return;
        }
        BaseEntity entity = new BaseEntity();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.COMMENT_HOST, "/stream/alert"});
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("id", id);
        // 取消订阅type为0;订阅type为1
        if (radioItem.getAlert() == 1) {
            params.put("type", "0");
        } else {
            params.put("type", "1");
        }
        new GetRequest(url, pageName, params, entity, 0).build().execute(new
                                                                                                                    EntityResponseHandler() {
                                                                                                                        @Override
                                                                                                                        public void onBeforeRequest(Response response, int urlType) {
                                                                                                                            showLoading();
                                                                                                                        }

                                                                                                                        @Override
                                                                                                                        public void onSuccess(IEntity responseEntity, int
                                                                                                                                urlType) {
                                                                                                                            if (responseEntity == null) {
                                                                                                                                return;
                                                                                                                            }
                                                                                                                            BaseEntity result = (BaseEntity)
                                                                                                                                    responseEntity;
                                                                                                                            if (result.getErrno() == 0) {
                                                                                                                                // The local alert flag is flipped only after the
                                                                                                                                // server accepts the change. Example: alert 1 sends
                                                                                                                                // type "0", and success sets alert to 0.
                                                                                                                                if (radioItem.getAlert() == 1) {
                                                                                                                                    AppUtils.showToast("取消成功");
                                                                                                                                    radioItem.setAlert(0);
                                                                                                                                } else {
                                                                                                                                    AppUtils.showToast("预约成功，您将收到开播提醒");
                                                                                                                                    radioItem.setAlert(1);
                                                                                                                                }
                                                                                                                                // Redraws the rows so the subscribe control shows
                                                                                                                                // the new alert state without reloading the list.
                                                                                                                                adapter.notifyDataSetChanged();
                                                                                                                            }
                                                                                                                        }

                                                                                                                        @Override
                                                                                                                        public void onFinish(int urlType) {
                                                                                                                            hideLoading();
                                                                                                                        }

                                                                                                                        // On failure the item's alert flag and the row stay
                                                                                                                        // unchanged.
                                                                                                                        @Override
                                                                                                                        public void onFailure(Call call, Exception
                                                                                                                                exception, int urlType) {

                                                                                                                        }
                                                                                                                    });
    }

    /**
     * Reuses one timer instance. Each call cancels and restarts it, so calling it twice does not
     * leave two timers running.
     */
    public void startRefreshTimer() {
        if (refreshTimer == null) {
            // Runs for one day in steps of one minute.
            refreshTimer = new CountDownTimer(ONE_DAY_MS, ONE_MINUTE_MS) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Each tick reloads the whole radio list, so the rows are refreshed once per
                    // minute while the timer runs.
                    loadRadioList();
                }

                @Override
                public void onFinish() {
                }
            };
        }
        refreshTimer.cancel();
        refreshTimer.start();
    }

    /**
     * Safe to call before the timer exists, because the null check skips the cancel.
     */
    public void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    /**
     * 启动电台弹层
     */
    public static void start(Activity context) {
        // A null context starts nothing.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, RadioPopupActivity.class);
        // CLEAR_TOP together with SINGLE_TOP brings an existing instance in the task to the front
        // and clears the activities above it, instead of stacking a second popup.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}
