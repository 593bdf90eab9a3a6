/*
 * Parses a string response into an entity by delegating to the request's own parameter object,
 * which acts as the parser.
 */
package com.pelnetro.jihaipro.net.response;

import com.pelnetro.jihaipro.entity.IEntity;

/**
 * 数据对象Handler
 *
 */
public abstract class EntityResponseHandler extends ResponseHandler<IEntity> {
    @Override
    public IEntity parse(Object responseData, IEntity param, int requestCode) {
        return parseEntity(responseData, param, requestCode);
    }

    /**
     * 解析返回数据
     */
    public IEntity parseEntity(Object responseData, IEntity param, int requestCode) {
        // Returns null if there is no parameter to parse with or the data is not a String, which
        // covers null data too.
        if (param == null || responseData == null || !(responseData instanceof String)) {
            return null;
        }

        return param.parse((String) responseData);
    }

    @Override
    public ResponseType getResponseType() {
        return ResponseHandler.ResponseType.STRING;
    }
}
