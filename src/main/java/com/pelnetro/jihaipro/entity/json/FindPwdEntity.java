/*
 * Builds the password reset request and reads its response. A caller first makes a RequestParams
 * through createRequestParams, which stores the mobile number and code and an MD5 encoding of the
 * new password, then passes it to getParamMap to get the map sent as request parameters. parse
 * maps the response, whose payload is a User.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.utils.AppUtils;

import java.util.HashMap;

/**
 * 找回密码
 */
public class FindPwdEntity extends BaseEntity {
    private User data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, FindPwdEntity.class);
    }

    public User getData() {
        return data;
    }

    /**
     * 获取找回密码请求参数map
     */
    public HashMap<String, String> getParamMap(RequestParams params) {
        // Starts from the shared public parameters; put replaces any existing key with the same
        // name.
        HashMap<String, String> map = createPublicParams();
        map.put("mobile", params.mobile);
        map.put("smscode", params.smscode);
        map.put("newpwd", params.password);
        return map;
    }

    /**
     * Needed because RequestParams is an inner, non-static class and must be created through an
     * instance of this entity.
     */
    public RequestParams createRequestParams(String mobile, String smscode, String password) {
        return new RequestParams(mobile, smscode, password);
    }

    /**
     * Holds the three reset values; password holds the encoded form, never the raw input.
     */
    public class RequestParams {
        public String mobile;
        public String smscode;
        public String password;

        public RequestParams(String mobile, String smscode, String password) {
            this.mobile = mobile;
            this.smscode = smscode;
            // Encoding happens once here, so passing an already encoded value would encode it
            // twice.
            this.password = AppUtils.md5Encode(password);
        }
    }
}
