/*
 * Entity handler with empty onSuccess and onFailure, for requests whose parsed result needs no
 * reaction.
 */
package com.pelnetro.jihaipro.net.response;

import com.pelnetro.jihaipro.entity.IEntity;

/**
 * 数据对象Handler
 *
 */
public class SimpleEntityResponseHandler extends EntityResponseHandler {

    @Override
    public void onSuccess(IEntity object, final int requestCode) {

    }

    @Override
    public void onFailure(okhttp3.Call call, Exception e, int requestCode) {

    }
}
