package com.tencent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for Tencent IM's TIMManager. The IM server can't be had, so the IM works inside this
 * process: login takes the user handed to it, the groups joined through TIMGroupManager are kept
 * here, and a message sent to a joined group goes to every message listener added here. Callbacks
 * and listeners run on the main thread, as the SDK's do.
 */
public class TIMManager {

    private static final TIMManager INSTANCE = new TIMManager();

    private final List<TIMMessageListener> messageListeners = new ArrayList<>();
    final Set<String> joinedGroups = new HashSet<>();
    private String loginUser;
    private long nextMsgSeq = 1;
    private TIMLogLevel logLevel = TIMLogLevel.DEBUG;
    private boolean initialized, autoReport = true, crashReport = true, storage = true;
    private TIMGroupEventListener groupEventListener;
    private TIMUserStatusListener userStatusListener;
    private TIMOfflinePushListener offlinePushListener;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    private static Handler mainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public void init(Context context) {
        // This only records whether a context was given, and nothing here reads that flag; the
        // SDK's init sets itself up with the context.
        initialized = context != null;
    }

    /**
     * This and the next three setters only store values that nothing here reads, because there is
     * no report, storage or SDK log to turn off, unlike the SDK.
     */
    public void disableAutoReport() {
        autoReport = false;
    }

    public void disableCrashReport() {
        crashReport = false;
    }

    public void disableStorage() {
        storage = false;
    }

    public void setLogLevel(TIMLogLevel level) {
        logLevel = level;
    }

    /**
     * Succeeds for any user with a non-empty identifier; the signature is not checked.
     */
    public void login(int sdkAppId, TIMUser user, String userSig, final TIMCallBack callBack) {
        final String identifier = user == null ? null : user.getIdentifier();
        if (identifier == null || identifier.length() == 0) {
            post(callBack, 6017, "invalid identifier");
            return;
        }
        synchronized (this) {
            if (!identifier.equals(loginUser)) {
                joinedGroups.clear();
            }
            loginUser = identifier;
        }
        post(callBack, 0, null);
    }

    public synchronized String getLoginUser() {
        return loginUser;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
        offlinePushListener = listener;
    }

    public synchronized void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public synchronized void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /**
     * This listener, the status listener and the offline push listener are only stored, and
     * nothing here calls them, so no group event, forced logout or expired signature is ever
     * reported, as the SDK would report them.
     */
    public void setGroupEventListener(TIMGroupEventListener listener) {
        groupEventListener = listener;
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    /**
     * Stamps a sent message (sender, id, time) and, when the logged-in user has joined its group,
     * hands it with its elements to the message listeners. An image element
     * counts as uploaded once sent (see TIMImageElem).
     */
    void deliver(final TIMMessage message, final String groupId, final TIMValueCallBack<TIMMessage> callBack) {
        final boolean member;
        synchronized (this) {
            if (loginUser == null) {
                message.status = TIMMessageStatus.SendFail;
                postValue(callBack, message, 6014, "not logged in");
                return;
            }
            if (message.getSender() == null) {
                message.setSender(loginUser);
            }
            for (int i = 0; i < message.getElementCount(); i++) {
                if (message.getElement(i) instanceof TIMImageElem) {
                    ((TIMImageElem) message.getElement(i)).upload();
                }
            }
            message.msgId = String.valueOf(nextMsgSeq++);
            message.time = System.currentTimeMillis() / 1000;
            message.status = TIMMessageStatus.SendSucc;
            member = groupId != null && joinedGroups.contains(groupId);
        }
        postValue(callBack, message, 0, null);
        if (!member) {
            return;
        }
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                List<TIMMessageListener> listeners;
                synchronized (TIMManager.this) {
                    listeners = new ArrayList<>(messageListeners);
                }
                List<TIMMessage> list = new ArrayList<>();
                list.add(message);
                for (TIMMessageListener listener : listeners) {
                    if (listener.onNewMessages(new ArrayList<>(list))) {
                        break;
                    }
                }
            }
        });
    }

    void post(final TIMCallBack callBack, final int code, final String desc) {
        if (callBack == null) {
            return;
        }
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    callBack.onSuccess();
                } else {
                    callBack.onError(code, desc);
                }
            }
        });
    }

    private <T> void postValue(final TIMValueCallBack<T> callBack, final T value, final int code, final String desc) {
        if (callBack == null) {
            return;
        }
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    callBack.onSuccess(value);
                } else {
                    callBack.onError(code, desc);
                }
            }
        });
    }
}
