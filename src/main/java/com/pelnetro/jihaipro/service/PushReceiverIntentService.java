/*
 * Receives pass-through push messages and the client id from the Getui push SDK. Each payload is
 * acknowledged to the SDK, decoded to a string and posted through a main-looper Handler, so
 * dispatchPush runs on the main thread. There, the JSON "type" field picks a notifier or, for
 * prize alerts while the app is in the foreground, an activity. Every branch is gated by a user
 * preference with the quiet-hours check, the login state, or both. When the SDK reports a client
 * id, it is uploaded to the server.
 */
package com.pelnetro.jihaipro.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.match.WinPrizeHintActivity;
import com.pelnetro.jihaipro.entity.BasePushEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.BasketballPushEntity;
import com.pelnetro.jihaipro.entity.json.PushMatchEntity;
import com.pelnetro.jihaipro.entity.json.UploadGeTuiParamsEntity;
import com.pelnetro.jihaipro.entity.match.ESportPushEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.push.BasketballPushNotifier;
import com.pelnetro.jihaipro.push.BetPrizeNotification;
import com.pelnetro.jihaipro.push.ESportPushNotifier;
import com.pelnetro.jihaipro.push.MatchPushNotification;
import com.pelnetro.jihaipro.push.NewsPushNotification;
import com.pelnetro.jihaipro.push.NormalMessageNotification;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.LogUtil;
import com.pelnetro.jihaipro.utils.PageRouter;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * 推送接收 intent service
 */
public class PushReceiverIntentService extends GTIntentService {
	/**
	 * Bundle key under which onReceiveMessageData hands the decoded payload to the Handler.
	 */
	private static final String KEY_PAYLOAD_DATA = "payload_data";

	/**
	 * 在主线程中执行
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Messages with no bundle or an empty payload string are dropped before dispatch.
			Bundle bundle = msg.getData();
			if (bundle == null) {
				return;
			}

			String data = bundle.getString(KEY_PAYLOAD_DATA);

			if (TextUtils.isEmpty(data)) {
				return;
			}
			PushReceiverIntentService.this.dispatchPush(PushReceiverIntentService.this, data);
		}
	};

	/**
	 * 个推回调接口 透传消息到达时触发, Called when the message is received
	 */
	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
		String appid = msg.getAppid();
		String taskid = msg.getTaskId();
		String messageid = msg.getMessageId();
		byte[] payload = msg.getPayload();
		String pkg = msg.getPkgName();
		String cid = msg.getClientId();

		// 第三方回执调用接口
		PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);

		LogUtil.logDebug("appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg + "\ncid = " + cid);

		// The feedback above is sent before this check, so even messages without a payload are
		// acknowledged.
		if (payload == null) {
			return;
		}

		// Bytes are decoded with the platform default charset, then posted to the main-thread
		// handler instead of being dispatched here.
		String data = new String(payload);
		Message message = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putString(KEY_PAYLOAD_DATA, data);
		message.setData(bundle);
		handler.sendMessage(message);
	}

	/**
	 * 推送数据分发器
	 */
	private void dispatchPush(Context context, String data) {
		try {
			LogUtil.logDebug("data:" + data);
			JSONObject pushObject = new JSONObject(data);
			// optInt returns 0 when "type" is missing or not numeric. Such payloads, like any type
			// without its own case (for example 4), fall to the default branch.
			int type = pushObject.optInt("type");

			// In each case a null parse result ends the method with no notification; return and
			// break have the same effect, since nothing follows the switch.
			switch (type) {
			// 足球提醒
			case 1:
				// Football alerts need only the followed-match setting and quiet hours, unlike
				// basketball and esports, which also need a login.
				if (isPushAllowed(AppPreferences.getPushMyFollowed())) {
					PushMatchEntity pushThreadEntity = PushMatchEntity.parse(data);
					if (pushThreadEntity != null) {
						MatchPushNotification matchPushNotification = new MatchPushNotification(context, pushThreadEntity);
						matchPushNotification.dispatch();
					}
				}
				break;

			// 中奖提示
			case 2:
				if (isPushAllowed(AppPreferences.getWinPrizeHint())) {
					BasePushEntity pushThreadEntity = BasePushEntity.parse(data);
					if (pushThreadEntity == null) {
						return;
					}

					// 处于应用前台, 直接显示提示框跳转
					if (AppUtils.isAppActiveForeground()) {
						// In the foreground no notification is created. The prize text comes from
						// the push title and betNo from the jump_params query. Nothing happens
						// when jump_params is empty or parses to a null bundle.
						String jumpParams = pushThreadEntity.getJump_params();
						if (!TextUtils.isEmpty(jumpParams)) {
							Bundle bundle = PageRouter.parseQueryToBundle(jumpParams);
							if (bundle != null) {
								String prize = pushThreadEntity.getTitle();
								String betNo = bundle.getString("betNo");
								Intent intent = new Intent(context, WinPrizeHintActivity.class);
								// CLEAR_TOP with SINGLE_TOP reuses a WinPrizeHintActivity already
								// on top instead of stacking another. NEW_TASK is required because
								// the start comes from a service context.
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
								intent.putExtra("prize", prize);
								intent.putExtra("bet_no", betNo);
								// 跳转到中奖提示页面
								context.startActivity(intent);
							}
						}
					}

					// 不处于应用前台, 创建一条通知
					else {
						BetPrizeNotification betPrizeNotification = new BetPrizeNotification(context, pushThreadEntity);
						betPrizeNotification.dispatch();
					}
				}
				break;

			// 热点资讯
			case 3:
				if (isPushAllowed(AppPreferences.getPushNewsMsg())) {
					BasePushEntity pushThreadEntity = BasePushEntity.parse(data);
					if (pushThreadEntity == null) {
						return;
					}
					NewsPushNotification newsPushNotification = new NewsPushNotification(context, pushThreadEntity);
					newsPushNotification.dispatch();
				}
				break;

			// 红包
			case 5:
				if (isPushAllowed(AppPreferences.getPushRedPacketMsg())) {
					BasePushEntity pushThreadEntity = BasePushEntity.parse(data);
					if (pushThreadEntity == null) {
						return;
					}
					NormalMessageNotification normalMessageNotification = new NormalMessageNotification(context, pushThreadEntity);
					normalMessageNotification.dispatch();
				}
				break;

			// 聊天室回复
			case 6:
				if (isPushAllowed(AppPreferences.getPushReplyMsg())) {
					BasePushEntity pushThreadEntity = BasePushEntity.parse(data);
					if (pushThreadEntity == null) {
						return;
					}
					NormalMessageNotification normalMessageNotification = new NormalMessageNotification(context, pushThreadEntity);
					normalMessageNotification.dispatch();
				}
				break;

			// 篮球提醒
			case 7:
				// Basketball and esports alerts need both the user's setting and a logged-in
				// session.
				if (isPushAllowed(AppPreferences.getPushBsktFollowed()) && UserSession.isLoggedIn()) {
					BasketballPushEntity basketballPushEntity = BasketballPushEntity.parse(data);
					if (basketballPushEntity != null) {
						BasketballPushNotifier basketballPushNotifier = new BasketballPushNotifier(context, basketballPushEntity, true);
						basketballPushNotifier.dispatch();
					}
				}
				break;

			// 电竞提醒
			case 8:
				if (isPushAllowed(AppPreferences.getPushEsportFollowed()) && UserSession.isLoggedIn()) {
					ESportPushEntity esportPushEntity = ESportPushEntity.parse(data);
					if (esportPushEntity != null) {
						ESportPushNotifier esportPushNotifier = new ESportPushNotifier(context, esportPushEntity);
						esportPushNotifier.dispatch();
					}
				}
				break;

			// 系统通知
			case 9:
				// System notices depend only on login, so they bypass both the per-type setting
				// and the quiet-hours check.
				if (UserSession.isLoggedIn()) {
					BasePushEntity pushThreadEntity = BasePushEntity.parse(data);
					if (pushThreadEntity == null) {
						return;
					}
					NormalMessageNotification normalMessageNotification = new NormalMessageNotification(context, pushThreadEntity);
					normalMessageNotification.dispatch();
				}
				break;

			// 其他
			default:
				// Unlisted types reuse the news-message setting.
				if (isPushAllowed(AppPreferences.getPushNewsMsg())) {
					BasePushEntity pushThreadEntity = BasePushEntity.parse(data);
					if (pushThreadEntity == null) {
						return;
					}
					NormalMessageNotification normalMessageNotification = new NormalMessageNotification(context, pushThreadEntity);
					normalMessageNotification.dispatch();
				}
				break;
			}
		} catch (JSONException e) {
			// Malformed JSON is only logged, and the push is dropped.
			e.printStackTrace();
		}
	}

	/**
	 * 判断指定类型的推送是否允许推送
	 *
	 * @param config
	 *            相应类型的推送配置
	 * @return true 允许推送， false不允许推送
	 */
	private boolean isPushAllowed(boolean config) {
		// Example: config true, no-bother mode on and DateUtils reporting night gives false. With
		// no-bother mode off, the result always equals config.
		return config && !(AppPreferences.getNoBotherMode() && DateUtils.isNightNow());
	}

	/**
	 * 上传cid到服务器
	 */
	private void uploadClientId(String clientId) {
		// An empty or null id is logged and not uploaded.
		if (TextUtils.isEmpty(clientId)) {
			LogUtil.logDebug("个推clientID为空");
			return;
		}
		LogUtil.logError(clientId);
		UploadGeTuiParamsEntity entity = new UploadGeTuiParamsEntity();
		String url = ApiUrls.joinStrings(new String[]{ApiUrls.DC_HOST, "/api/andDeviceToken"});
		// The request carries the parameters that UploadGeTuiParamsEntity.getParams builds from
		// the client id, and the response is parsed into the same entity type.
		HttpRequest httpRequest = new HttpRequest(url, null, UploadGeTuiParamsEntity.getParams(clientId), entity, 0);
		httpRequest.build().enqueue(new EntityResponseHandler() {

			@Override
			public void onFailure(Call call, Exception e, int id) {
				LogUtil.logDebug("上传个推信息失败");
			}

			@Override
			public void onSuccess(IEntity pusher, int id) {
				if (pusher != null) {
					UploadGeTuiParamsEntity entity = (UploadGeTuiParamsEntity) pusher;
					// errno 0 counts as success and logs the server message. Any other errno, a
					// null entity or a request failure is only logged, with no retry.
					if (entity.getErrno() == 0) {
						LogUtil.logDebug(entity.getErrmsg());
					} else {
						LogUtil.logDebug("上传个推信息失败");
					}
				} else {
					LogUtil.logDebug("上传个推信息失败");
				}
			}
		});
	}

	@Override
	public void onReceiveClientId(Context context, String clientId) {
		// This SDK callback is the only place in this service where the client id is uploaded.
		LogUtil.logDebug("GTIntentService", "onReceiveClientId -> " + "clientId = " + clientId);
		// 上传cid到服务器
		uploadClientId(clientId);
	}

	/**
	 * 收到onNotificationMessageArrived消息
     */
	@Override
	public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {}

	/**
	 * 收到onNotificationMessageClicked消息
     */
	@Override
	public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {}

	/**
	 * 收到onReceiveServicePid消息
     */
	@Override
	public void onReceiveServicePid(Context context, int i) {}

	/**
	 * 收到onReceiveCommandResult消息
     */
	@Override
	public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {}

	/**
	 * 收到onReceiveOnlineState消息
     */
	@Override
	public void onReceiveOnlineState(Context context, boolean b) {}
}
