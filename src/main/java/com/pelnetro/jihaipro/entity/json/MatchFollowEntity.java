/*
 * Builds the parameters for following or unfollowing a match and parses the reply. The reply
 * carries only what BaseEntity defines, since no fields are added here.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.utils.DeviceUtils;

import java.util.HashMap;

/**
 * 关注/取消关注比赛
 */
public class MatchFollowEntity extends BaseEntity {
    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, MatchFollowEntity.class);
    }

    /**
     * 关注/取消关注比赛的参数，status为"1"关注、"2"取消关注
     */
    public static HashMap<String, String> getParamMap(String matchId, String status) {
        HashMap<String, String> params = createPublicParams();
        params.put("matchId", matchId);
        // type is the shared constant from FootballFollowEntity and device is the current device
        // id, so follows sent from here use the same type value as that class.
        params.put("type", FootballFollowEntity.FOLLOW_DEVICE_TYPE);
        params.put("device", DeviceUtils.getDeviceId());
        params.put("status", status);
        return params;
    }
}
