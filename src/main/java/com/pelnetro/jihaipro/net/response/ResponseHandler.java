package com.pelnetro.jihaipro.net.response;

import com.pelnetro.jihaipro.entity.IEntity;

import okhttp3.Response;

/**
 * 网络请求返回处理对象
 *
 */

public abstract class ResponseHandler<T> {
    public static ResponseHandler EMPTY = new ResponseHandler() {
        @Override
        public ResponseType getResponseType() {
            return ResponseType.STRING;
        }

        @Override
        public Object parse(Object responseData, IEntity param, int requestCode) {
            return null;
        }

        @Override
        public void onSuccess(Object object, int requestCode) {

        }

        @Override
        public void onFailure(okhttp3.Call call, Exception e, int requestCode) {

        }
    };

    protected ResponseType responseType;

    /**
     * 请求结束，在onSuccess或onFailure之后回调
     *
     * @param requestCode 处理请求的类型
     */
    public void onFinish(final int requestCode) {
    }

    /**
     * 请求下载进度
     *
     * @param progress    进度值
     * @param total       总进度值
     * @param requestCode 请求类型
     */
    public void onProgress(final float progress, final long total, final int requestCode) {
    }

    /**
     * 请求获取到数据请求请求成功回调
     *
     * @param object      对应请求返回类型的数据,等同于parse的返回值
     * @param requestCode 请求类型
     */
    public abstract void onSuccess(T object, int requestCode);

    /**
     * 请求发出之前回调，此时还没有返回数据
     *
     * @param response    总是null
     * @param requestCode 请求类型
     */
    public void onBeforeRequest(final Response response, final int requestCode) {

    }

    /**
     * 请求出错
     */
    public abstract void onFailure(okhttp3.Call call, Exception e, int requestCode);

    /**
     * 解析数据
     *
     * @param responseData 返回的数据
     * @param param        请求参数对象
     * @param requestCode  请求类型
     */
    public abstract T parse(Object responseData, IEntity param, int requestCode);

    /**
     * 获取返回数据类型
     */
    public abstract ResponseType getResponseType();

    /**
     * 网络请求获取到的返回数据类型
     *
     */
    public enum ResponseType {
        BITMAP,
        FILE,
        STRING,
    }
}
