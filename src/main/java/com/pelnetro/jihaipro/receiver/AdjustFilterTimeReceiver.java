/*
 * Recomputes the offset between server time and device time whenever the user changes the system
 * date or clock. Each such broadcast triggers a request for the current server time. On success
 * the offset is stored in MatchListConfig.lastRefreshTime; a failed request leaves the previous
 * value in place.
 */
package com.pelnetro.jihaipro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.TimeEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.net.request.HttpRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 系统日期或时间被修改时重新同步服务器时间差
 */
public class AdjustFilterTimeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any other action delivered to this receiver is ignored.
        if (Intent.ACTION_DATE_CHANGED.equals(action) ||
                Intent.ACTION_TIME_CHANGED.equals(action)) {

            syncServerTime();
        }
    }

    /**
     * 同步服务器的时间
     */
    private void syncServerTime() {
        TimeEntity entity = new TimeEntity();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.PASSPORT_HOST, "/int/getcurtime"});
        HttpRequest httpRequest = new HttpRequest(url, "", null, entity, 0);
        httpRequest.build().enqueue(new EntityResponseHandler() {
            @Override
            public void onFailure(Call call, Exception e, int id) {

            }

            @Override
            public void onBeforeRequest(Response response, int id) {

            }

            @Override
            public void onSuccess(IEntity pusher, int id) {
                TimeEntity timeEntity = (TimeEntity) pusher;
                long serverTime = timeEntity.getServerTime();
                // A server time of -1 skips the update. Example: serverTime 1000 seconds and a
                // local clock of 999500 ms give 1000000 - 999500 = 500 ms.
                if (serverTime != -1L) {
                    MatchListConfig.lastRefreshTime = serverTime * 1000L - System.currentTimeMillis();
                }
            }
        });
    }
}
