/*
 * Base response type holding the server's errno and errmsg, plus static builders for the common
 * request parameters. createPublicParams gives the current parameter set, and getParamMap adds a
 * "type" key to it. getOldPublicParams builds a different set that also carries the device id and
 * a full signature. Both sets take their time from DateUtils server time in whole seconds and sign
 * it.
 */
package com.pelnetro.jihaipro.entity;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.utils.AppInfoUtils;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.DeviceUtils;
import com.pelnetro.jihaipro.utils.StringUtils;

import java.util.HashMap;

/**
 * 所有请求的基础实体
 */

public class BaseEntity implements IEntity {
    /**
     * Server status code; FollowManager treats 0 as success.
     */
    protected int errno;

    protected String errmsg;

    public BaseEntity() {

    }

    @Override
    public IEntity parse(String jsonString) {
        // Returns a new instance built by Gson, not this, so the receiver stays untouched.
        return GsonFactory.getGson().fromJson(jsonString, BaseEntity.class);
    }

    public static HashMap<String, String> createPublicParams() {
        HashMap<String, String> publicParams = new HashMap<>();
        publicParams.put("version", String.valueOf(AppInfoUtils.getVersionCode()));
        publicParams.put("channel", getRequestSrc());
        publicParams.put("device", "android");
        long clientTimeMillis = DateUtils.getServerTimeMillis();
        // Milliseconds become whole seconds: for example, 12345678 ms becomes "12345".
        String clientTime = String.valueOf(clientTimeMillis / 1000);
        publicParams.put("client_time", clientTime);
        String clientSign = StringUtils.md5Encode(ApiUrls.buildClientTimeQuery(clientTime));
        // Only the first 10 characters of the MD5 string are sent.
        publicParams.put("client_sign", clientSign.substring(0, 10));
        return publicParams;
    }

    public HashMap<String, String> getParamMap(String type) {
        HashMap<String, String> publicParams = createPublicParams();
        publicParams.put("type", type);
        return publicParams;
    }

    public static HashMap<String, String> getOldPublicParams() {
        String versionCode = String.valueOf(AppInfoUtils.getVersionCode());
        String requestSrc = getRequestSrc();
        String deviceId = DeviceUtils.getDeviceId();
        long currentTimeSecond = DateUtils.getServerTimeMillis() / 1000;
        String currentTimeStamp = String.valueOf(currentTimeSecond);
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("src", "and");
        paramMap.put("v", versionCode);
        paramMap.put("channel", requestSrc);
        paramMap.put("device_no", deviceId);
        // The same device id is sent under two keys and passed twice into the sign query.
        paramMap.put("idfa", deviceId);
        paramMap.put("t", currentTimeStamp);
        String queryInfo = ApiUrls.buildDeviceUserQuery(deviceId, deviceId, currentTimeStamp);
        // Unlike client_sign, the full MD5 string is sent here.
        paramMap.put("sign", StringUtils.md5Encode(queryInfo));

        paramMap.put("client_time", currentTimeStamp);
        String clientSign = StringUtils.md5Encode(ApiUrls.buildClientTimeQuery(currentTimeStamp));
        paramMap.put("client_sign", clientSign.substring(0, 10));
        return paramMap;
    }

    /**
     * 获取请求的渠道标识
     */
    public static String getRequestSrc() {
        return "android" + "_" + AppInfoUtils.getChannel();
    }

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

}
