/*
 * Builds the mobile registration request and parses its response. createRequestParams makes a
 * RequestParams, which stores the password md5-encoded, and getParamMap then adds the three values
 * to the public parameter map. parse turns the reply into a new instance whose data is a User.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.utils.AppUtils;

import java.util.HashMap;

/**
 * 手机号注册
 */
public class RegisterEntity extends BaseEntity {
    private User data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, RegisterEntity.class);
    }

    public User getData() {
        return data;
    }

    /**
     * 获取注册请求参数map
     */
    public HashMap<String, String> getParamMap(RequestParams params) {
        // Starts from the shared public parameters. Any existing mobile, smscode or password key
        // is replaced by the puts below.
        HashMap<String, String> map = createPublicParams();
        map.put("mobile", params.mobile);
        map.put("smscode", params.smscode);
        map.put("password", params.password);
        return map;
    }

    public RequestParams createRequestParams(String mobile, String password, String smscode) {
        return new RequestParams(mobile, password, smscode);
    }

    /**
     * An inner, non-static class, so creating one needs an enclosing RegisterEntity.
     */
    public class RequestParams {
        public String mobile;
        public String smscode;
        public String password;

        /**
         * The arguments come as mobile, password, smscode, an order that differs from the fields.
         * Swapping password and smscode at a call site would encode the code instead of the
         * password.
         */
        public RequestParams(String mobile, String password, String smscode) {
            this.mobile = mobile;
            this.smscode = smscode;
            this.password = AppUtils.md5Encode(password);
        }
    }
}
