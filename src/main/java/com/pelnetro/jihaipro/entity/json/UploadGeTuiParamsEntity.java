/*
 * Builds the signed request that uploads the given client id as the token parameter, and maps the
 * reply onto a new entity through Gson.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.DeviceUtils;
import com.pelnetro.jihaipro.utils.StringUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 上传个推参数请求协议
 * */
public class UploadGeTuiParamsEntity extends BaseEntity {

    @Override
    public IEntity parse(String value) {
        return GsonFactory.getGson().fromJson(value, UploadGeTuiParamsEntity.class);
    }

    /**
     * 获取接口获取数据需要的参数
     * */
    public static HashMap<String, String> getParams(String clientId) {
        // Copying into a LinkedHashMap keeps insertion order, and the copy can still be returned
        // as a HashMap because it extends that type.
        LinkedHashMap<String, String> params = new LinkedHashMap<>(BaseEntity.createPublicParams());
        String device = DeviceUtils.getDeviceId();
        // Server time in milliseconds divided by 1000 gives whole seconds, so 123456789 becomes
        // "123456".
        String t = String.valueOf(DateUtils.getServerTimeMillis() / 1000);
        params.put("device", device);
        params.put("t", t);
        params.put("token", clientId);
        // The signature hashes a query built from the same device, t and clientId values placed in
        // the map, so those values and the sign always agree.
        String sign = StringUtils.md5Encode(ApiUrls.buildDeviceTokenQuery(device, t, clientId));
        params.put("sign", sign);
        return params;
    }

}
