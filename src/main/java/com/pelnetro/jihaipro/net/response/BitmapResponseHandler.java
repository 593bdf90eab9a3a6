/*
 * Turns a raw response stream into a Bitmap; subclasses supply onSuccess and onFailure, and
 * declaring BITMAP tells the caller to deliver an InputStream.
 */
package com.pelnetro.jihaipro.net.response;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelnetro.jihaipro.entity.IEntity;

import java.io.InputStream;

public abstract class BitmapResponseHandler extends ResponseHandler<Bitmap> {
    @Override
    public Bitmap parse(Object responseData, IEntity param, int requestCode) {
        return decodeBitmap(responseData, param, requestCode);
    }

    public Bitmap decodeBitmap(Object responseData, IEntity param, int requestCode) {
        // Any other kind of response data gives null; the stream is decoded but not closed here.
        if (responseData instanceof InputStream) {
            return BitmapFactory.decodeStream((InputStream) responseData);
        }

        return null;
    }

    @Override
    public ResponseType getResponseType() {
        return ResponseHandler.ResponseType.BITMAP;
    }
}
