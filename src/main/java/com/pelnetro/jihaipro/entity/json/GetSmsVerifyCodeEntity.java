/*
 * Parses the reply to an SMS code request and builds its parameters. A caller first makes a
 * RequestParams through createRequestParams, then passes it to getParamMap. getParamMap adds the
 * mobile number and, when one is given, the scene to the shared public parameters.
 */
package com.pelnetro.jihaipro.entity.json;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.HashMap;

/**
 * 功能描述:获取短信验证码实体类
 */
public class GetSmsVerifyCodeEntity extends BaseEntity {

    //场景-注册
    public static final String SCENE_RETISTER = "r";
    //场景-找回密码
    public static final String SCENE_FIND_PWD = "f";
    //场景-修改密码
    public static final String SCENE_MODIFY_PWD = "m";
    //场景-绑定检查
    public static final String SCENE_BIND_CHECK = "b";

    @Override
    public IEntity parse(String jsonStr) {
        Gson gson = GsonFactory.getGson();
        return gson.fromJson(jsonStr, GetSmsVerifyCodeEntity.class);
    }

    /**
     * 获取请求参数map
     */
    public HashMap<String, String> getParamMap(Object tempParams) {
        // The parameter is typed Object but cast at once, so passing anything other than a
        // RequestParams throws ClassCastException.
        RequestParams params = (RequestParams) tempParams;
        HashMap<String, String> map = createPublicParams();
        map.put("mobile",params.mobile);
        // TextUtils.isEmpty is true for both null and "", so either one leaves the scene key out
        // of the map entirely.
        if(!TextUtils.isEmpty(params.scene))
            map.put("scene",params.scene);
        return map;
    }

    /**
     * 创建请求参数实体
     */
    public RequestParams createRequestParams(String mobile, String scene) {
        // RequestParams is a non-static inner class, so it needs an enclosing
        // GetSmsVerifyCodeEntity instance; this instance method supplies it.
        return new RequestParams(mobile, scene);
    }

    /**
     * 功能描述：请求参数实体
     */
    public class RequestParams {
        public String mobile;

        public String scene;

        public RequestParams(String mobile, String scene) {
            this.mobile = mobile;
            this.scene = scene;
        }
    }
}
