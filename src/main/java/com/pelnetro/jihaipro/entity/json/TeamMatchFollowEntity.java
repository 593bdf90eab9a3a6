/*
 * Builds the request parameters for the team page's follower statistics and maps the JSON reply
 * onto this entity. Callers send the map from getParams, then pass the reply text to parse, which
 * returns a new TeamMatchFollowEntity whose data object holds the follow and unfollow totals as
 * strings.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.utils.DeviceUtils;

import java.util.HashMap;

/**
 * 球队界面：猜友统计
 */
public class TeamMatchFollowEntity extends BaseEntity {
    /** 设备类型 */
    private static final String FOLLOW_DEVICE_TYPE = "2";

    /** data */
    private TeamMatchFollowData data;

    @Override
    public IEntity parse(String value) {
        // Gson creates a new instance, so the object parse is called on stays unchanged and
        // callers must use the returned value.
        return GsonFactory.getGson().fromJson(value, TeamMatchFollowEntity.class);
    }

    public TeamMatchFollowData getData() {
        return data;
    }

    public void setData(TeamMatchFollowData data) {
        this.data = data;
    }

    /**
     * 获取接口获取数据需要的参数
     */
    public static HashMap<String, String> getParams(String teamId, String uid) {
        // Starts from the shared public parameters, then adds four request-specific keys; a public
        // key with the same name would be overwritten.
        HashMap<String, String> params = BaseEntity.createPublicParams();
        params.put("team_id", teamId);
        params.put("uid", uid);
        params.put("type", FOLLOW_DEVICE_TYPE);
        params.put("device", DeviceUtils.getDeviceId());
        return params;
    }

    /**
     * 该类描述了球迷统计的明细(跟随人数总数 和 反买人数总数)
     */
    public static class TeamMatchFollowData {
        private String follow_num;
        private String unfollow_num;

        public String getFollow_num() {
            return follow_num;
        }

        public void setFollow_num(String follow_num) {
            this.follow_num = follow_num;
        }

        public String getUnfollow_num() {
            return unfollow_num;
        }

        public void setUnfollow_num(String unfollow_num) {
            this.unfollow_num = unfollow_num;
        }
    }
}
