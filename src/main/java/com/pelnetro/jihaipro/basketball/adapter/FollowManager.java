/*
 * Sends follow and unfollow requests for a user id and reports their progress and outcome to a
 * FollowListener. follow goes straight to the follow request, while unfollow first shows a
 * confirmation dialog and sends the request only when the user confirms. Both requests add the
 * target id as "fuid" to the shared public parameters and send them with the stored token. Every
 * callback checks the listener for null, so after clearListener, requests still in flight notify
 * no one. The confirmation dialog is created once and kept for later unfollows.
 */
package com.pelnetro.jihaipro.basketball.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.NewsMessageSettings;
import com.pelnetro.jihaipro.NewsSettings;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.dialog.CommonDialog;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.utils.AppUtils;

import java.util.HashMap;

import okhttp3.Response;

/**
 * 关注管理器
 */
public class FollowManager {
    /**
     * Context used to build the confirmation dialog and the one-time hint dialogs shown after a
     * successful request.
     */
    private Context context;
    /**
     * Token passed to every HttpRequest this manager builds.
     */
    private String token;
    /**
     * Receiver of request events; it may be null and is set to null by clearListener.
     */
    private FollowListener listener;
    /**
     * Unfollow confirmation dialog, created lazily on the first unfollow and reused afterwards.
     */
    private CommonDialog dialog;

    /**
     * onFollowRequestStarted and onFollowRequestFinished bracket a request; onFollowChanged fires
     * only when the server answers errno 0, and it passes the uid, the new state and the caller's
     * list position through unchanged.
     */
    public interface FollowListener {
        void onFollowRequestFinished();
        void onFollowRequestStarted();
        void onFollowChanged(String uid, boolean isFollow, int position);
    }

    public FollowManager(Context context, String token, FollowListener listener) {
        this.context = context;
        this.token = token;
        this.listener = listener;
    }

    /**
     * 关注
     *
     * @param uid      用户 uid
     * @param position 关注的用户的位置
     */
    public void follow(final String uid, final int position) {
        setFollowState(uid, true, position);
    }

    /**
     * 取消关注
     *
     * @param uid      用户 uid
     * @param position 关注的用户的位置
     */
    public void unfollow(final String uid, final int position) {
        setFollowState(uid, false, position);
    }

    /**
     * 设置关注或者取消关注
     * <p>
     * 如果是取消关注，先显示对话框提示用户
     *
     * @param uid      用户id
     * @param isFollow 是否是关注
     * @param position 关注的用户的位置
     */
    private void setFollowState(final String uid, boolean isFollow, final int position) {
        // true goes to the immediate request; false needs confirmation first, so an unfollow sends
        // nothing until the positive button is pressed.
        if (isFollow) {
            requestFollow(uid, position);
        } else {
            confirmUnfollow(uid, position);
        }
    }

    /**
     * 清除监听
     */
    public void clearListener() {
        // Pending responses check listener for null before each call, so after this they still
        // show their toasts and dialogs but notify no one.
        if (null != listener) {
            listener = null;
        }
    }

    /**
     * 取关确认框
     */
    private void confirmUnfollow(final String uid, final int position) {
        // Title and message never change, so they are set only when the dialog is first built,
        // while the buttons below are rebound on every call.
        if (dialog == null) {
            dialog = CommonDialog.create(context);
            dialog.setTitle(R.string.cancel_follow);
            dialog.setMessageRes(R.string.un_follow_hint);
        }
        // Rebinding here makes the confirm button capture this call's uid and position instead of
        // those from an earlier unfollow.
        dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    requestUnfollow(uid, position);
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog; no request is sent and the listener hears
                // nothing.
                FollowManager.this.dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 关注用户请求
     *
     * @param uid      用户的 uid
     * @param position 要关注的 用户的位置
     */
    private void requestFollow(final String uid, final int position) {
        // Following one's own uid is silently ignored: no request, no listener events and no
        // toast.
        if (TextUtils.equals(uid, UserSession.getUid())) {
            return;
        }
        BaseEntity followEntity = new BaseEntity();
        // Public parameters (version, channel, device, client time and signature) plus the target
        // uid under "fuid".
        HashMap<String, String> paramMap = BaseEntity.createPublicParams();
        paramMap.put("fuid", uid);
        String path = ApiUrls.joinStrings(
                ApiUrls.PASSPORT_HOST,
                "/user/follow"
        );
        // The response is parsed into a BaseEntity, and errno 0 counts as success.
        new HttpRequest(path, token, paramMap, followEntity, 0).build()
                .execute(new EntityResponseHandler() {

                    @Override
                    public void onFailure(okhttp3.Call call, Exception e, int id) {
                        // A network failure shows a generic toast only; onFollowChanged is not
                        // called.
                        AppUtils.showToastRes(R.string.follow_failed);
                    }

                    @Override
                    public void onBeforeRequest(Response response, int id) {
                        if (listener != null) {
                            listener.onFollowRequestStarted();
                        }
                    }

                    @Override
                    public void onSuccess(IEntity iEntity, int id) {
                        BaseEntity followEntity = (BaseEntity) iEntity;
                        if (followEntity != null) {
                            if (followEntity.getErrno() == 0) {
                                // While the hint flag is false, the explanatory dialog is shown
                                // once and the flag is set to true, so every later successful
                                // follow only shows a toast.
                                if (AppPreferences.getHintFollowCanPush()) {
                                    AppUtils.showToastRes(R.string.follow_success);
                                } else {
                                    CommonDialog.showOneButtonDialogText(context,
                                            AppUtils.getStringRes(R.string.has_follow_success),
                                            AppUtils.getStringRes(R.string.user_follow_success_tips),
                                            AppUtils.getStringRes(R.string.has_known_hint),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    AppPreferences.setHintFollowCanPush(true);
                                }
                                // The listener is notified after the toast or dialog, and only on
                                // errno 0.
                                if (listener != null) {
                                    listener.onFollowChanged(uid, true, position);
                                }
                            } else {
                                // Shows the server's errmsg, with follow_failed as the fallback
                                // resource.
                                AppUtils.showToastWithResFallback(followEntity.getErrmsg(), R.string.follow_failed);
                            }
                        }
                    }

                    @Override
                    public void onFinish(int id) {
                        if (listener != null) {
                            listener.onFollowRequestFinished();
                        }
                    }
                });
    }

    /**
     * 取关用户请求
     *
     * @param uid      用户的 uid
     * @param position 要取关的 用户的位置
     */
    private void requestUnfollow(final String uid, final int position) {
        // Same self-uid guard as requestFollow; in that case the confirmed dialog just closes and
        // nothing is sent.
        if (TextUtils.equals(uid, UserSession.getUid())) {
            return;
        }
        BaseEntity followEntity = new BaseEntity();
        HashMap<String, String> paramMap = BaseEntity.createPublicParams();
        paramMap.put("fuid", uid);
        String path = ApiUrls.joinStrings(
                ApiUrls.PASSPORT_HOST,
                "/user/unfollow"
        );
        new HttpRequest(path, token, paramMap, followEntity, 0).build()
                .execute(new EntityResponseHandler() {

                    @Override
                    public void onFailure(okhttp3.Call call, Exception e, int id) {
                        AppUtils.showToastRes(R.string.cancel_follow_failed);
                    }

                    @Override
                    public void onBeforeRequest(Response response, int id) {
                        if (listener != null) {
                            listener.onFollowRequestStarted();
                        }
                    }

                    @Override
                    public void onSuccess(IEntity iEntity, int id) {
                        BaseEntity followEntity = (BaseEntity) iEntity;
                        if (followEntity != null) {
                            if (followEntity.getErrno() == 0) {
                                // 取关成功
                                if (AppPreferences.getHintCancelFollowNoPush()) {
                                    AppUtils.showToastRes(R.string.cancel_follow_success);
                                } else {
                                    CommonDialog.showOneButtonDialogText(context,
                                            AppUtils.getStringRes(R.string.has_cancel_follow_success),
                                            AppUtils.getStringRes(R.string.user_cancel_follow_success_tips),
                                            AppUtils.getStringRes(R.string.has_known_hint),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    AppPreferences.setHintCancelFollowNoPush(true);
                                }
                                // Per-uid news data is cleared before the listener hears of the
                                // change, so listener code runs after that clearing.
                                NewsSettings.clearRecommendAndRead(uid);
                                NewsMessageSettings.removeNewsMessage(uid);
                                if (listener != null) {
                                    listener.onFollowChanged(uid, false, position);
                                }
                            } else {
                                // Shows the server's errmsg, with cancel_follow_failed as the
                                // fallback resource.
                                AppUtils.showToastWithResFallback(followEntity.getErrmsg(), R.string.cancel_follow_failed);
                            }
                        }
                    }

                    @Override
                    public void onFinish(int id) {
                        if (listener != null) {
                            listener.onFollowRequestFinished();
                        }
                    }
                });
    }

}
