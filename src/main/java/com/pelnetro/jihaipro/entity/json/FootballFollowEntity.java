/*
 * Parses the reply to a follow or unfollow request for a match and builds its parameters.
 * getParamMap adds the match id, the fixed "type" value, the device id and the caller's status to
 * the shared public parameters.
 */
package com.pelnetro.jihaipro.entity.json;

import com.google.gson.Gson;
import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.utils.DeviceUtils;

import java.util.HashMap;

public class FootballFollowEntity extends BaseEntity {

    /**
     * Declared as ints, while getParamMap takes status as a String, so callers convert it;
     * String.valueOf(FOLLOW) gives "1".
     */
    public static final int FOLLOW = 1;
    public static final int UN_FOLLOW = 2;

    public static final String FOLLOW_DEVICE_TYPE = "2";

    @Override
    public IEntity parse(String jsonStr) {
        Gson gson = GsonFactory.getGson();
        return gson.fromJson(jsonStr, FootballFollowEntity.class);
    }

    /**
     * 获取传入服务的参数
     */
    public static HashMap<String, String> getParamMap(String eid, String status) {

        HashMap<String, String> params = createPublicParams();
        params.put("matchId", eid);
        params.put("type", FOLLOW_DEVICE_TYPE);
        params.put("device", DeviceUtils.getDeviceId());
        params.put("status", status);
        return params;
    }
}
