/*
 * Splash screen that gates startup on phone-state and storage permissions, then routes the user
 * onward. loadData opens the permission check: if both are already granted it starts at once;
 * otherwise a non-cancelable dialog lists the missing ones. Opening requests them, with the result
 * arriving in onPermissionGranted or onPermissionDenied. Closing leads to an exit confirmation
 * whose cancel shows the permission dialog again. startApp fires background requests, then either
 * forwards a VIEW intent, shows the guide on first run or a new version, or shows the ad screen
 * with a four-second timer to the match tab. jumpItem becomes non-null only once an ad image has
 * loaded, which is what makes taps open the ad.
 */
package com.pelnetro.jihaipro.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.MainApplication;
import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.dialog.AppDialog;
import com.pelnetro.jihaipro.dialog.CommonDialog;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.JumpListEntity;
import com.pelnetro.jihaipro.entity.json.JumpListEntity.JumpItem;
import com.pelnetro.jihaipro.entity.json.MatchListInfoEntity;
import com.pelnetro.jihaipro.image.ImageLoader;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.basketball.adapter.PushSetup;
import com.pelnetro.jihaipro.utils.AppInfoUtils;
import com.pelnetro.jihaipro.utils.PageRouter;
import com.pelnetro.jihaipro.utils.ResUtils;
import com.pelnetro.jihaipro.utils.permission.PermissionUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Function: 闪屏页 <br>
 */
public class SplashActivity extends BaseFragmentActivity {
    /**
     * Milliseconds before the ad screen automatically opens the match tab.
     */
    private static final long SPLASH_DELAY_MILLIS = 4000L; // 开屏页延时时间
    
    private ImageView adImage;
    private ImageView logoImage;
    private AppDialog permissionDialog;
    private CommonDialog exitDialog;

    /**
     * Created during field initialisation, so it posts to the thread that constructed the
     * activity. showAdOrGuide schedules on it and cancelJumpTimer removes from it.
     */
    private Handler handler = new Handler();
    /**
     * Stays null until an ad bitmap has loaded; while null, taps on the ad or logo are ignored.
     */
    private JumpListEntity.JumpItem jumpItem;
    /**
     * Set only in the ad branch of showAdOrGuide; otherwise null, which cancelJumpTimer tolerates.
     */
    private Runnable jumpRunnable;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Push setup uses the application context, not the activity, and runs before the layout is
        // set.
        PushSetup.initPush(MainApplication.getAppContext());
        PushSetup.registerIntentService(MainApplication.getAppContext());
        setContentView(R.layout.activity_splash);
        adImage = (ImageView) findViewById(R.id.iv_advertisement);
        logoImage = (ImageView) findViewById(R.id.iv_app_logo);
        adImage.setOnClickListener(this);
        logoImage.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.iv_advertisement:
        case R.id.iv_app_logo:
            if (jumpItem == null) {
                break;
            }
            // Cancelling first stops the pending automatic jump from also launching the match tab
            // after the ad page opens.
            cancelJumpTimer();
            AppPreferences.setFirstRun(false);
            jumpToAdDetail(jumpItem);
            trackAdClick(this, jumpItem.getId());
            break;

        default:
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    @Override
    protected void loadData() {
        checkPermissions();
    }

    // 检测必须权限
    private void checkPermissions() {
        // 必须权限分别提示用户
        showPermissionDialog();
    }


    @Override
    protected void onDestroy() {
        // Removing the pending runnable before teardown keeps the timer from starting the main tab
        // after this activity is gone.
        cancelJumpTimer();
        super.onDestroy();
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // The request code is ignored, so any successful permission request starts the app.
        startApp();
    }

    @Override
    public void onPermissionDenied(int requestCode) {
        // A denial redisplays the dialog, which recomputes which permissions are still missing.
        showPermissionDialog();
    }

    /**
     * 启动应用程序
     */
    private void startApp() {
        // The registration is sent on every launch until one succeeds with errno 0 and sets the
        // activation flag.
        if (!AppPreferences.getIsAppActivation()) {
            registerAdvert();
        }

        // These requests are asynchronous; startApp continues without waiting for their results.
        loadMatchInfo();
        // 此处切换tab设置刷新
        AppPreferences.setShowMatchBanner(true);
        AppPreferences.setShowBaketballBanner(true);
        AppPreferences.setShowEsportBanner(true);
        
        // A VIEW intent the router can handle takes priority over both the guide and the ad, even
        // on a first run.
        if (handleViewIntent()) {
            return;
        }

        showAdOrGuide();
    }
    
    /**
     * 显示广告图片
     */
    private void showAdvertisement(ArrayList<JumpItem> adLists) {
        // A missing list, item or image URL leaves the ad area empty and jumpItem null, so the
        // timer alone moves on.
        if (adLists == null || adLists.size() == 0) {
            return;
        }
        // Only the first entry of the list is used.
        final JumpItem item = adLists.get(0);
        if (item == null) {
            return;
        }

        final String imgUrl = item.getImgurl();
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }

        ImageLoader.loadBitmap(MainApplication.getAppContext(), imgUrl, new ImageLoader.BitmapLoadCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                if (adImage != null) {
                    adImage.setImageBitmap(bitmap);
                }
                // jumpItem is assigned only after the bitmap arrives, so the ad becomes clickable
                // only once it is shown; on failure it stays null.
                jumpItem = item;
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * 跳转到首页赛事tab
     */
    private void jumpToMainTab() {
        MainTabActivity.launch(this, R.id.tab_match);
        finish();
    }
    
    /**
     * 跳转页详情页
     */
    private void jumpToAdDetail(JumpItem item) {
        // The match tab is launched before the routed page so that the routed page opens on top of
        // it.
        MainTabActivity.launch(this, R.id.tab_match);
        PageRouter.jumpByJumpItem(this, item);
        finish();
    }


    private void showAdOrGuide() {
        // Compares the installed version code with the stored one. For example, stored 5 and
        // installed 6 gives true and shows the guide; equal or lower values give false.
        boolean appVerChanged = AppInfoUtils.getVersionCode() > AppPreferences.getAppVer();
        if (AppPreferences.getFirstRun() || appVerChanged) {
            // 第一次运行或版本更新，显示引导页
            AppPreferences.setHintFollowCanPush(false);
            adImage.setVisibility(View.GONE);
            logoImage.setVisibility(View.GONE);
            GuideMainActivity.start(this);
            finish();
        } else {
            // 显示广告图片
            adImage.setVisibility(View.VISIBLE);
            logoImage.setVisibility(View.VISIBLE);
            // The ad list loads in parallel with the timer; if the list or image arrives after
            // 4000 ms, the activity has already jumped and finished.
            loadJumpList();
            jumpRunnable = new Runnable() {
                @Override
                public void run() {
                    AppPreferences.setFirstRun(false);
                    jumpToMainTab();
                }
            };
            handler.postDelayed(jumpRunnable, SPLASH_DELAY_MILLIS);
        }
    }
    
    private void cancelJumpTimer() {
        // jumpRunnable is null when the guide branch ran or the timer was never set, so there is
        // nothing to remove.
        if (handler != null && jumpRunnable != null) {
          handler.removeCallbacks(jumpRunnable);
       }
    }
    
    /**
     * Returns true only for an ACTION_VIEW intent whose URI PageRouter turns into an intent; any
     * other case returns false so normal startup continues.
     */
    private boolean handleViewIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        String action = intent.getAction();
        if (!Intent.ACTION_VIEW.equals(action)) {
            return false;
        }
        
        Uri uri = intent.getData();
        Intent targetIntent = PageRouter.buildPersonalIntentFromUri(this, uri);
        if (targetIntent == null) {
            return false;
        }
        cancelJumpTimer();
        // jumpToMainTab launches the match tab and finishes, and the target is started afterwards
        // so it opens above the main tab.
        jumpToMainTab();
        startActivity(targetIntent);
        return true;
    }

    /**
     * 统计广告点击事件
     */
    private void trackAdClick(Context context, String id) {
        // The ad id is sent as the "id" attribute of the splash_ads analytics event.
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        MobclickAgent.onEvent(context, "splash_ads", map);
    }
    
    /**
     * 加载开屏广告列表
     */
    private void loadJumpList() {
        JumpListEntity entity = new JumpListEntity();
        // The "2" argument is passed to getParamMap as given.
        HashMap<String, String> paramMap = entity.getParamMap("2");
        String url = ApiUrls.joinStrings(new String[] {ApiUrls.NEWS_HOST, ApiUrls.BANNER_LIST_API});
        HttpRequest httpRequest = new HttpRequest(url, pageName, paramMap, entity, 0);
        httpRequest
        .build()
        .execute(new EntityResponseHandler() {
            @Override
            public void onSuccess(IEntity entity, int what) {
                JumpListEntity jumpResult = (JumpListEntity) entity;
                if (jumpResult == null) {
                    return;
                }

                // Only errno 0 shows the ad; other codes and network failures leave the screen as
                // it is.
                if (jumpResult.getErrno() == 0) {
                    showAdvertisement(jumpResult.getData());
                }
            }

            @Override
            public void onFailure(Call call, Exception ex, int what) {
            }
        });
    }

    /**
     * 注册启动信息
     */
    private void registerAdvert() {
        HashMap<String, String> paramMap = BaseEntity.getOldPublicParams();
        String url = ApiUrls.joinStrings(new String[] {ApiUrls.DC_HOST, "/Advert/register"});
        BaseEntity entity = new BaseEntity();
        HttpRequest httpRequest = new HttpRequest(url, pageName, paramMap, entity, 0);
        httpRequest
        .build()
        .execute(new EntityResponseHandler() {

            @Override
            public void onSuccess(IEntity entity, int what) {
                BaseEntity defaultResult = (BaseEntity) entity;
                if (defaultResult == null) {
                    return;
                }
                if (defaultResult.getErrno() == 0) {
                    // Activation is recorded only on errno 0, so a failed call is retried on the
                    // next launch.
                    AppPreferences.setIsAppActivation(true);
                }
            }

            @Override
            public void onFailure(Call call, Exception ex, int what) {
            }
        });
    }
    // 获取赛事列表相关信息
    private void loadMatchInfo() {
        HashMap<String, String> params = MatchListInfoEntity.getParams();
        String url = ApiUrls.joinStrings(new String[] {ApiUrls.DC_HOST, "/api/client"});
        MatchListInfoEntity matchListInfoEntity = new MatchListInfoEntity();
        HttpRequest httpRequest = new HttpRequest(url, pageName, params, matchListInfoEntity, 0);
        httpRequest
        .build()
        .execute(new EntityResponseHandler() {
            @Override
            public void onSuccess(IEntity entity, int what) {
                MatchListInfoEntity matchListInfoEntity = (MatchListInfoEntity) entity;
                if (matchListInfoEntity == null) {
                    return;
                }
                
                // A non-null response is applied to MatchListConfig without checking errno.
                MatchListConfig.applyEntity(matchListInfoEntity);
            }
            
            @Override
            public void onFailure(Call call, Exception ex, int what) {
            }
        });
    }
    
    private void showPermissionDialog() {
        // A new view is inflated on each call, so it always reflects the current permission state
        // and gets fresh click handlers.
        View dialogView = ResUtils.inflateViewWithParent(R.layout.dialog_permission_set, (ViewGroup) null);

        dialogView.findViewById(R.id.open_permission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the request; the outcome comes back through
                // onPermissionGranted or onPermissionDenied.
                permissionDialog.dismiss();
                checkAndRequestPermissions(new String[] {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                MobclickAgent.onEvent(SplashActivity.this, "request_permission", "开启");
            }
        });

        dialogView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(SplashActivity.this, "request_permission", "关闭");
                permissionDialog.dismiss();
                // Refusing leads to the exit confirmation rather than continuing without the
                // permissions.
                showExitDialog();
            }
        });

        View phonePermissionLayout = dialogView.findViewById(R.id.ly_mobile_permission);
        View storagePermissionLayout = dialogView.findViewById(R.id.ly_storage_permission);
        boolean isAllPermissionGranted = true;
        if (!PermissionUtils.isPermissionGranted(this, Manifest.permission.READ_PHONE_STATE)) {
            isAllPermissionGranted = false;
            phonePermissionLayout.setVisibility(View.VISIBLE);
        } else {
            phonePermissionLayout.setVisibility(View.GONE);
        }

        if (!PermissionUtils.isPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            isAllPermissionGranted = false;
            storagePermissionLayout.setVisibility(View.VISIBLE);
        } else {
            storagePermissionLayout.setVisibility(View.GONE);
        }

        // With both permissions already granted, no dialog is shown and the app starts at once;
        // this is also the path taken when the denial callback re-runs the check after a grant.
        if (isAllPermissionGranted) {
            startApp();
            return;
        }

        // The dialog instance is reused; if it is already showing, returning avoids swapping in
        // the newly inflated view.
        if (permissionDialog == null) {
            permissionDialog = AppDialog.create(this);
        } else if (permissionDialog.isShowing()) {
            return;
        }

        // Not cancelable, so the user must choose open or close.
        permissionDialog.setCancelable(false);
        AppDialog dialog = permissionDialog.setView(dialogView);
        dialog.show();
    }

    private void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = CommonDialog.create(this);
        } else if (exitDialog.isShowing()) {
            return;
        }

        exitDialog.setTitle(getResources().getString(R.string.exit_hint));
        exitDialog.setMessage("不开启存储权限和手机权限会关闭示例应用，确定不开启吗？");
        exitDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Any exception from dismissing or exiting is caught and printed.
                try {
                    dialog.dismiss();
                    MainApplication.exitApp();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        exitDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cancelling returns to the permission dialog, which checks the permissions again.
                showPermissionDialog();
            }
        });
        exitDialog.setCancelable(false);
        exitDialog.show();
    }
}
