/*
 * Uploads byte arrays or local files to an OSS bucket through one lazily created OSSClient and
 * reports results through callbacks. The private constructor builds that client once, with a
 * plain-text key provider, 15-second connection and socket timeouts, at most 5 concurrent requests
 * and 2 retries. uploadBytes, uploadFile and uploadImage each make a fresh object key, mark the
 * content as image/jpeg, start an asynchronous put, and on success hand the object URL to the
 * single UploadCallback set through setUploadCallback. uploadWithProgress instead takes a per-call
 * UploadListener and reports start, progress, success and failure to it. Every upload overwrites
 * uploadTask, so cancelUpload reaches only the most recently started one.
 */
package com.pelnetro.jihaipro.net.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.pelnetro.jihaipro.MainApplication;
import com.pelnetro.jihaipro.net.HttpManager;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.LogUtil;
import com.pelnetro.jihaipro.utils.Md5Util;

import java.util.UUID;

/**
 * OSS直传
 *
 */
public class OssUploader {
    /**
     * The host is used twice: as the client endpoint and as the host part of the object URLs
     * handed back to callers.
     */
    private static final String OSS_HOST = "oss-cn-beijing.aliyuncs.com";
    private static final String OSS_ENDPOINT = "https://" + OSS_HOST;
    private static final String ACCESS_KEY_ID = "";
    private static final String ACCESS_KEY_SECRET = "";
    private static final String BUCKET_NAME = "example-bucket";//要访问的空间
    private static final String FOLDER_PREFIX = "android/";//目录前缀
    private static final String FILE_SUFFIX = "";//文件扩展名

    /**
     * Lazily created singleton; the constructor is private, so getInstance is the only way in.
     */
    private static OssUploader instance;
    private OSS client;
    /**
     * Holds only the latest task; each upload method replaces it, and earlier tasks are no longer
     * reachable from here.
     */
    private OSSAsyncTask uploadTask;
    /**
     * Shared by uploadBytes, uploadFile and uploadImage and read only when a put completes, so the
     * callback in place at completion time is the one that gets the result.
     */
    private UploadCallback listener;

    /**
     * Checks for null again inside the lock, so two threads that both pass the outer check still
     * construct only one client.
     */
    private static OssUploader initInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new OssUploader();
                }
            }
        }
        return instance;
    }

    public static OssUploader getInstance() {
        return initInstance();
    }

    private OssUploader() {
        // The client gets its context from MainApplication, not from the Context passed to the
        // upload methods.
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(ACCESS_KEY_ID, ACCESS_KEY_SECRET);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        // Disables the SDK's own logging for every client in the process, not just this one.
        OSSLog.disableLog();

        client = new OSSClient(MainApplication.getAppContext(), OSS_ENDPOINT, credentialProvider, conf);
    }

    /**
     * OBJECT KEY的生成策略
     */
    private String generateObjectKey() {
        // The key is the folder prefix, a lower-case random UUID, then the server time string and
        // suffix; the UUID keeps two calls with the same time from overwriting each other's
        // objects.
        return FOLDER_PREFIX + UUID.randomUUID().toString().toLowerCase() + DateUtils.getServerCompactTime() + FILE_SUFFIX;
    }

    private String generateUniqueName() {
        // The name is the formatted time, an underscore, then the first 12 hex characters of the
        // MD5 of UUID plus millis, upper-cased; uploadWithProgress uses it as the whole key, with
        // no folder prefix.
        long time = DateUtils.getServerTimeMillis();
        String code = UUID.randomUUID().toString().toLowerCase();
        String md5 = Md5Util.md5Encode(code + time).substring(0, 12).toUpperCase();
        String date = DateUtils.formatWithPattern(time, "");
        return date + "_" + md5;
    }

    /**
     * 上传二进制数据
     */
    public void uploadBytes(Context context, byte[] data) {
        String objectKey = generateObjectKey();

        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(BUCKET_NAME, objectKey, data);

        // The content type is always image/jpeg here, whatever the bytes contain.
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("image/jpeg");
        put.setMetadata(metadata);

        // Built before the put starts and captured as final for the callback: https, the bucket
        // name, a dot, the host, a slash, then the key.
        final String url = "https://" + BUCKET_NAME + "." + OSS_HOST + "/" + objectKey;

        uploadTask = client.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (listener != null) {
                    // The path argument is null because a byte upload has no local file behind it.
                    listener.onResult(true, url, null);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                // Failure never reaches the listener: both exceptions are checked on their own,
                // logged if present, and the user sees only the toast.
                if (serviceException != null) {
                    // 服务异常
                    LogUtil.logDebug("ErrorCode", serviceException.getErrorCode());
                    LogUtil.logDebug("RequestId", serviceException.getRequestId());
                    LogUtil.logDebug("HostId", serviceException.getHostId());
                    LogUtil.logDebug("RawMessage", serviceException.getRawMessage());
                }

                AppUtils.showToast("文件上传失败");
            }
        });
    }

    /**
     * 上传文件
     */
    public void uploadFile(Context context, final String uploadFilePath) {
        // Same flow as uploadBytes, except the SDK reads the data from the file at uploadFilePath.
        String objectKey = generateObjectKey();
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(BUCKET_NAME, objectKey, uploadFilePath);

        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("image/jpeg");
        put.setMetadata(metadata);

        final String url = "https://" + BUCKET_NAME + "." + OSS_HOST + "/" + objectKey;

        uploadTask = client.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (listener != null) {
                    // The local path is returned alongside the URL so a caller with several
                    // uploads can tell which file finished.
                    listener.onResult(true, url, uploadFilePath);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    LogUtil.logDebug("ErrorCode", serviceException.getErrorCode());
                    LogUtil.logDebug("RequestId", serviceException.getRequestId());
                    LogUtil.logDebug("HostId", serviceException.getHostId());
                    LogUtil.logDebug("RawMessage", serviceException.getRawMessage());
                }

                AppUtils.showToast("文件上传失败");
            }
        });
    }

    /**
     * 上传图片
     */
    public void uploadImage(Context context, final String uploadFilePath) {
        // Same steps and callbacks as uploadFile.
        String objectKey = generateObjectKey();
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(BUCKET_NAME, objectKey, uploadFilePath);

        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("image/jpeg");
        put.setMetadata(metadata);

        final String url = "https://" + BUCKET_NAME + "." + OSS_HOST + "/" + objectKey;

        uploadTask = client.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (listener != null) {
                    listener.onResult(true, url, uploadFilePath);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    LogUtil.logDebug("ErrorCode", serviceException.getErrorCode());
                    LogUtil.logDebug("RequestId", serviceException.getRequestId());
                    LogUtil.logDebug("HostId", serviceException.getHostId());
                    LogUtil.logDebug("RawMessage", serviceException.getRawMessage());
                }

                AppUtils.showToast("文件上传失败");
            }
        });
    }

    /**
     * 上传文件并显示进度
     */
    public void uploadWithProgress(String filePath, String contentType, final UploadListener progressListener) {
        // Unlike the other methods, this name becomes the object key directly.
        String filename = generateUniqueName();

        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(BUCKET_NAME, "" + filename, filePath);

        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType(contentType);
        put.setMetadata(metadata);

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                if (progressListener != null) {
                    progressListener.onProgress(request, currentSize, totalSize);
                }
            }
        });

        // onStart runs on the calling thread before the put is queued, so the listener gets the
        // key before any progress arrives.
        if (progressListener != null) {
            progressListener.onStart(filename);
        }

        uploadTask = client.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (progressListener != null) {
                    // The URL is built only on success and only when a listener exists to receive
                    // it.
                    final String url = "https://" + BUCKET_NAME + "." + OSS_HOST + "/im/" + filename;
                    progressListener.onSuccess(request, url);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Stays empty if neither exception is set; if both are set, the service message
                // wins because it is assigned last.
                String errorMessage = "";
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    errorMessage = clientExcepion.getMessage();
                }
                if (serviceException != null) {
                    // 服务异常
                    errorMessage = serviceException.getMessage();
                }

                if (progressListener != null) {
                    progressListener.onFailure(request, errorMessage);
                }
            }
        });
    }

    /**
     * 取消上传
     */
    public void cancelUpload() {
        // Cancels only the most recently started upload; doing nothing when no upload has started
        // yet.
        if (uploadTask != null) {
            uploadTask.cancel();
        }
    }

    /**
     * 设置上传回调
     */
    public void setUploadCallback(UploadCallback callback) {
        // Replacing the callback also changes where in-flight uploads report, because it is read
        // at completion.
        this.listener = callback;
    }

    /**
     * In this class onResult is only ever called with isSuccess true; failures go to a toast
     * instead.
     */
    public interface UploadCallback {
        /**
         * 文件上传回调
         */
        public void onResult(boolean isSuccess, String url, String path);
    }

    /**
     * Per-call lifecycle: onStart once, onProgress repeatedly, then exactly one of onSuccess or
     * onFailure.
     */
    public interface UploadListener {
        /**
         * 上传开始
         */
        public void onStart(String key);

        /**
         * 上传进度回调
         */
        public void onProgress(PutObjectRequest request, long currentSize, long totalSize);

        /**
         * 上传成功回调
         */
        public void onSuccess(PutObjectRequest request, String url);

        /**
         * 上传失败回调
         */
        public void onFailure(PutObjectRequest request, String message);
    }
}
