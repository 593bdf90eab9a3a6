/*
 * Shows the app's about screen with the installed version name and four tappable rows, and routes
 * each tap through one onClick switch on the view id. Tapping check update calls requestVersion.
 * Its network callback hands the server's version code, update text and download URL to
 * showUpdateDialog. That method compares the code with the installed one and, when the server's is
 * newer, fills a single lazily created dialog whose confirm button starts UpdateApkService. Rating
 * opens the device's app market, and the history and team rows open pages in BrowserActivity.
 */
package com.pelnetro.jihaipro.activity.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.activity.BrowserActivity;
import com.pelnetro.jihaipro.dialog.CommonDialog;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.VersionEntity;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.service.UpdateApkService;
import com.pelnetro.jihaipro.utils.AppInfoUtils;
import com.pelnetro.jihaipro.utils.ResUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import okhttp3.Response;
import okhttp3.Call;

/**
 * 关于我们(各种连接)
 */
public class AboutActivity extends BaseFragmentActivity {

    /**
     * Created on the first update prompt and kept for the activity's life, so repeated checks
     * reuse one dialog instead of stacking new ones.
     */
    private CommonDialog updateDialog;

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Inflates the layout with the localized about title; the views found below exist only
        // after this call, so it must stay first.
        setContentViewWithArgs(R.layout.mine_about_layout,ResUtils.getStringRes(R.string.about),null);
        TextView version = (TextView)findViewById(R.id.version);
        findViewById(R.id.check_update).setOnClickListener(this);
        findViewById(R.id.assess).setOnClickListener(this);
        findViewById(R.id.version_history).setOnClickListener(this);
        findViewById(R.id.team_introduction).setOnClickListener(this);
        // Prefixes the version name with "V", so "1.2.0" shows as "V1.2.0".
        version.setText("V" + AppInfoUtils.getVersionName());
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The shared title bar's left button closes this screen.
            case R.id.lly_left:
                finish();
                break;
            case R.id.assess:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                // Without this check, startActivity would throw when no installed app handles the
                // market scheme, so the user gets a toast instead.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    ResUtils.showToast("您的系统中没有安装应用市场");
                }
                break;
            case R.id.check_update:
                requestVersion();
                break;
            case R.id.version_history:
                BrowserActivity.launchWithTitle(this, ApiUrls.APP_INFO_PAGE_URL, "版本记录");
                break;
            case R.id.team_introduction:
                BrowserActivity.launchWithTitle(this, ApiUrls.ABSTRACT_PAGE_URL, "团队介绍");
                break;
        }
    }

    private void showUpdateDialog(int version, String content, final String apkUrl) {
        // The server code must be strictly greater: installed 5 with server 6 shows the dialog,
        // while server 5 or lower only shows the already-latest toast.
        if(AppInfoUtils.getVersionCode() >= version){
            ResUtils.showToast("当前已经是最新版本了");
            return;
        }
        // Empty update text gives neither a prompt nor a toast.
        if(TextUtils.isEmpty(content)){
            return;
        }
        if(updateDialog == null){
            updateDialog = CommonDialog.create(this);
        }
        // Skips a second check while the prompt is still on screen, so a fast double tap does not
        // reset its contents.
        if(updateDialog.isShowing()){
            return;
        }
        // Each space-separated part of the update text goes on its own line
        String[] arr = content.split(" ");
        StringBuilder stringBuilder = new StringBuilder();
        // For the text "Fix bugs Speed up" the split yields four parts and the message becomes
        // "Fix\nbugs\nSpeed\nup"; the index guard keeps a newline off the end.
        for(int i = 0;i < arr.length;i ++){
            stringBuilder.append(arr[i]);
            if(i != arr.length -1) {
                stringBuilder.append("\n");
            }
        }
        updateDialog.setTitle("是否更新？");
        updateDialog.setMessage(stringBuilder.toString());
        updateDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try{
                    dialog.dismiss();
                    // The dialog is dismissed first, and the download starts only when the server
                    // gave a URL; a missing URL just closes the prompt.
                    if(!TextUtils.isEmpty(apkUrl)) {
                        UpdateApkService.start(AboutActivity.this, apkUrl);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        updateDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                updateDialog.dismiss();
            }
        });
        updateDialog.show();
    }



    private void requestVersion() {
        HashMap<String, String> map = BaseEntity.createPublicParams();
        // Drops the first three characters of the channel name, so "abc123" is sent as "123";
        // names of three characters or fewer are sent unchanged.
        String channel = AppInfoUtils.getChannel().toLowerCase();
        if(!TextUtils.isEmpty(channel) && channel.length() > 3){
            channel = channel.substring(3);
        }
        map.put("channel", channel);
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.NEWS_HOST, ApiUrls.VERSION_GET_ONE_API});
        // The loading indicator appears before the request and is hidden in onFinish, so it clears
        // whether the call succeeds or fails.
        new HttpRequest(url,pageName,map,new VersionEntity(),0).build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(Response response, int id) {
                showLoading();
            }

            @Override
            public void onFinish(int id) {
                hideLoading();
            }

            @Override
            public void onSuccess(IEntity response, int id) {
                VersionEntity versionEntity = (VersionEntity)response;
                if(versionEntity != null){
                    // An errno of 0 marks success, and only then is the data payload read; a null
                    // payload ends the check silently.
                    if(versionEntity.getErrno() == 0){
                        VersionEntity.VersionBean versionBean = versionEntity.getData();
                        if(versionBean != null) {
                            showUpdateDialog(versionBean.getVcode(), versionBean.getText(),versionBean.getDownloadurl());
                        }
                    }else {
                        saveStringPref(versionEntity.getErrmsg(),"获取版本信息失败");
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception e, int id) {
                ResUtils.showToast("获取版本信息失败");
            }
        });
    }

    /**
     * 跳转到关于我们界面
     */
    public static void start(Activity activity) {
        // A null caller is ignored rather than starting the screen.
        if(activity == null){
            return;
        }
        Intent intent = new Intent(activity,AboutActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing about screen forward and closes activities
        // above it, rather than stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        // Records the open as an analytics event after the launch request.
        MobclickAgent.onEvent(activity,"usr_about_jihai_current");
    }
}
