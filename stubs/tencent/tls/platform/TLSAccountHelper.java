package tencent.tls.platform;

import android.content.Context;

/**
 * Stand-in for Tencent's TLS TLSAccountHelper. Sign-in tickets come from the app's own server here, so the
 * helper only keeps its settings.
 */
public class TLSAccountHelper {

    private static final TLSAccountHelper INSTANCE = new TLSAccountHelper();
    private Context context;
    private long sdkAppId;
    private int accountType;
    private String appVersion;
    private int timeout;

    public static TLSAccountHelper getInstance() {
        return INSTANCE;
    }

    public TLSAccountHelper init(Context context, long sdkAppId, int accountType, String appVersion) {
        // The settings are only kept; nothing here reads them, and this singleton keeps the
        // Context.
        this.context = context;
        this.sdkAppId = sdkAppId;
        this.accountType = accountType;
        this.appVersion = appVersion;
        return this;
    }

    public void setTimeOut(int timeout) {
        // Only stored; no request here uses this timeout.
        this.timeout = timeout;
    }
}
