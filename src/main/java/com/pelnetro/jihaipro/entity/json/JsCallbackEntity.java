/*
 * Carries the result sent back to page script. parse reads one from JSON, and toJsonStr writes its
 * five fields back as JSON text under keys fixed in code. The fields are protected, so subclasses
 * can set them directly.
 */
package com.pelnetro.jihaipro.entity.json;

import com.google.gson.Gson;
import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.IEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述:js回调数据对象
 */
public class JsCallbackEntity implements IEntity {

    /**
     * 结果Code
     */
    protected int resultCode;
    /**
     * 结果描述
     */
    protected String resultMessage;
    /**
     * 行为Code
     */
    protected int actionCode;
    /**
     * 行为参数
     */
    protected String actionParams;
    /**
     * 异步回调方法
     */
    protected String callback;
    @Override
    public IEntity parse(String jsonStr) {
        Gson gson = GsonFactory.getGson();
        return gson.fromJson(jsonStr, JsCallbackEntity.class);
    }


    public String toJsonStr() {
        // Uses org.json rather than Gson, so the key names are spelled out below, and renaming a
        // field does not change the key it is written under.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("resultCode", getResultCode());
            // org.json's put drops a key whose value is null, so a null message, params or
            // callback is missing from the output instead of being written as null.
            jsonObject.put("resultMessage", getResultMessage());
            jsonObject.put("actionCode", getActionCode());
            jsonObject.put("actionParams", getActionParams());
            jsonObject.put("callback", getCallback());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The three int keys are stored unless a put throws first, so null is returned only when
        // nothing was stored.
        if (jsonObject.length() > 0) {
            return jsonObject.toString();
        }
        return null;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public int getActionCode() {
        return actionCode;
    }

    public void setActionCode(int actionCode) {
        this.actionCode = actionCode;
    }

    public String getActionParams() {
        return actionParams;
    }

    public void setActionParams(String actionParams) {
        this.actionParams = actionParams;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }
}
