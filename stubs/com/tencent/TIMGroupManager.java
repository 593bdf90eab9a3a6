package com.tencent;

/**
 * Stand-in for Tencent IM's TIMGroupManager: joining and quitting groups in this process (see
 * TIMManager). Joining needs a logged-in user; quitting a group not joined fails.
 */
public class TIMGroupManager {

    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack callBack) {
        TIMManager manager = TIMManager.getInstance();
        synchronized (manager) {
            if (manager.getLoginUser() == null) {
                manager.post(callBack, 6014, "not logged in");
                return;
            }
            if (groupId == null || groupId.length() == 0) {
                manager.post(callBack, 10015, "invalid group id");
                return;
            }
            manager.joinedGroups.add(groupId);
        }
        manager.post(callBack, 0, null);
    }

    public void quitGroup(String groupId, TIMCallBack callBack) {
        TIMManager manager = TIMManager.getInstance();
        boolean removed;
        synchronized (manager) {
            removed = groupId != null && manager.joinedGroups.remove(groupId);
        }
        manager.post(callBack, removed ? 0 : 10007, removed ? null : "not a group member");
    }
}
