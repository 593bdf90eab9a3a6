/*
 * Network interceptor that forwards each request to the chain unchanged and returns the server's
 * response as it is. Private helpers format a request or a response into one debug log entry under
 * logTag. isPlainText decides whether a body's media type is textual enough to print, and
 * requestBodyToString serializes a request body into a string. Bodies of other types are noted in
 * the log but not read.
 */
package com.pelnetro.jihaipro.net;

import android.text.TextUtils;

import com.pelnetro.jihaipro.utils.LogUtil;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * 网络拦截器，直接放行请求；附带请求和响应的log打印方法
 *
 */
public class LogInterceptor implements Interceptor {
    public final static String TAG = "OkHttpManager";

    /**
     * 打印log标签
     */
    private String logTag;

    /**
     * 是否打印body数据
     */
    private boolean logBody;

    /**
     * 构造函数
     * @param logTag 打印log标签
     * @param logBody 是否打印body数据
     */
    public LogInterceptor(String logTag, boolean logBody) {
        // A null or empty tag falls back to TAG.
        this.logTag = TextUtils.isEmpty(logTag) ? TAG : logTag;
        this.logBody = logBody;
    }


    /**
     * No logging or rewriting happens here; the response comes straight from chain.proceed.
     */
    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        /**
         * <p>
         * 真正去请求服务端的返回结果
         * </p>
         */
        return chain.proceed(chain.request());
    }

    /**
     * <p>拦截服务器的返回数据，并打印log</p>
     * @param response okhttp3返回对象
     * @return 返回一个新的对象，该对象必须再使用一次
     */
    private Response logResponse(Response response) {
        // Any error while logging is printed and swallowed, and the original response is returned.
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("logForResponse()").append("\n").append("\n");

            builder.append("\u62e6\u622a\u670d\u52a1\u7aef\u54cd\u5e94log \u5f00\u59cb######################################").append("\n");

            // This copy shares the same body object, so reading its body also consumes the
            // original's.
            Response build = response.newBuilder().build();
            builder.append("url : ").append(build.request().url()).append("\n");

            builder.append("code : ").append(build.code()).append("\n");

            builder.append("protocol : ").append(build.protocol()).append("\n");

            if (!TextUtils.isEmpty(build.message())) {
                builder.append("message : ").append(build.message()).append("\n");
            }

            Headers headers = build.headers();
            if (headers != null) {
                if (headers.size() > 0) {
                    builder.append("headers: ").append(headers.toString());
                }
            }

            // The body is read only when logBody is set and the media type is textual; other types
            // get a placeholder line.
            if (logBody ) {
                ResponseBody body = build.body();
                if (body != null) {
                    MediaType mediaType = body.contentType();
                    if (mediaType != null) {
                        builder.append("responseBody's contentType: ").append(mediaType.toString()).append("\n");
                        if (isPlainText(mediaType)) {
                            // string() consumes the body, which is why a new response carrying the
                            // same text is built and returned below. Callers must use the returned
                            // Response rather than the one passed in.
                            String string = body.string();
                            if (!TextUtils.isEmpty(string)) {
                                // Only the log entry is cut. For example, a 5000-char body logs
                                // its first 2400 chars plus " ...", while the rebuilt body keeps
                                // all 5000.
                                if (string.length() > 2400) {
                                    builder.append("responseBody's content: ").append(string.substring(0, 2400)).append(" ...").append("\n");
                                } else {
                                    builder.append("responseBody's content: ").append(string).append("\n");
                                }
                            }
                            builder.append("######################################\u62e6\u622a\u670d\u52a1\u7aef\u54cd\u5e94log \u7ed3\u675f").append("\n").append(" ").append("\n");
                            LogUtil.logDebug(logTag, builder.toString());
                            // The rebuilt body keeps the original media type.
                            return response.newBuilder().body(ResponseBody.create(mediaType, string)).build();
                        } else {
                            builder.append("responseBody's content: ").append("maybe [file part], too large too print, ignored!").append("\n");
                        }
                    }
                }
            }
            builder.append("######################################\u62e6\u622a\u670d\u52a1\u7aef\u54cd\u5e94log \u7ed3\u675f").append("\n").append(" ").append("\n");
            LogUtil.logDebug(logTag, builder.toString());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return response;
    }

    /**
     * <p>拦截客户端请求请求，并打印log</p>
     * @param request okhttp3请求对象
     */
    private void logRequest(Request request) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("logForRequest()").append("\n").append("\n");

            builder.append("\u62e6\u622a\u5ba2\u6237\u7aef\u8bf7\u6c42log \u5f00\u59cb######################################").append("\n");
            builder.append("method : ").append(request.method()).append("\n");
            Headers headers = request.headers();
            if (headers != null) {
                if (headers.size() > 0) {
                    builder.append("headers: ").append(headers.toString());
                }
            }
            String requestBodyContent = null;
            RequestBody body = request.body();
            if (body != null) {
                okhttp3.MediaType mediaType = body.contentType();
                if (mediaType != null) {
                    builder.append("requestBody's contentType: ").append(mediaType.toString()).append("\n");
                    if (isPlainText(mediaType)) {
                        // Only textual bodies are serialized; JSON and form-encoded bodies count
                        // as text through isPlainText.
                        requestBodyContent = requestBodyToString(request);
                        builder.append("requestBody's content: ").append(requestBodyContent).append("\n");
                    } else {
                        builder.append("requestBody's content: ").append("maybe [file part], too large too print, ignored!").append("\n");
                    }
                }
            }
            String url = request.url().toString();
            // For a textual body, the full-URL line is the url, a '?' and the body text, which is
            // serialized a second time here. For example, a form body a=1 yields url?a=1.
            if (!TextUtils.isEmpty(requestBodyContent)) {
                builder.append("full request url: ").append(url).append("?").append(requestBodyToString(request)).append("\n");
            } else {
                builder.append("full request url: ").append(url).append("\n");
            }
            builder.append("######################################\u62e6\u622a\u5ba2\u6237\u7aef\u8bf7\u6c42log \u7ed3\u675f").append("\n").append(" ").append("\n");
            LogUtil.logDebug(logTag, builder.toString());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * <p>根据mediaType判断数据类型。</p>
     * <p>判断是否是纯文本类型；是返回true</p>
     * @param mediaType mediaType
     * @return 是返回true
     */
    private boolean isPlainText(MediaType mediaType) {
        // A type is textual when its top-level type is text (e.g. text/plain) or its subtype is
        // one of those listed under any type. So application/json gives true and image/png gives
        // false.
        if (mediaType == null ) {
            return false;
        }
        if (mediaType.type() != null && mediaType.type().equals("text")) {
            return true;
        }
        if (mediaType.subtype() != null) {
            String subtype = mediaType.subtype();
            if (subtype.equals("json") ||
                    subtype.equals("xml") ||
                    subtype.equals("html") ||
                    subtype.equals("webviewhtml") ||
                    subtype.equals("x-www-form-urlencoded")) {
                return true;
            }
        }
        return false;
    }

    /**
     * <p>将请求转换成字符串</p>
     * @param request okhttp请求对象
     * @return 请求字符串
     */
    private String requestBodyToString(Request request) {
        if (request == null) {
            return "request is null.";
        }
        try {
            // Writes the body of a rebuilt copy into a fresh Buffer and reads it back.
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            RequestBody body = copy.body();
            if (body != null) {
                body.writeTo(buffer);
            }
            // The buffer is decoded as UTF-8; a request without a body gives an empty string.
            return buffer.readUtf8();
        } catch (IOException e) {
            // Write errors are returned as text instead of thrown, so a logging problem surfaces
            // only in the log line.
            return "something error when show requestBody. " + e.getMessage();
        }
    }
}
