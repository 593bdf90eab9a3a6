/*
 * A test screen that exercises the app's players, live push, APK install and custom chart views
 * from one layout. initData fills the chart views with fixed sample values and sends most buttons
 * to this activity's own onClick, while three buttons get their own toast listeners. loadData then
 * fetches one image asynchronously. The live-push button does not open its screen directly: it
 * asks for the camera permission with request code 1, and onPermissionGranted opens the push
 * screen only when that code comes back. start opens the screen from another activity.
 */
package com.pelnetro.jihaipro.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.activity.chatroom.UserCardPopupActivity;
import com.pelnetro.jihaipro.activity.match.MatchVideoWebActivity;
import com.pelnetro.jihaipro.activity.push.LivePushActivity;
import com.pelnetro.jihaipro.model.EventBusUtil;
import com.pelnetro.jihaipro.model.Label;
import com.pelnetro.jihaipro.model.NotifyInfo;
import com.pelnetro.jihaipro.image.ImageLoader;
import com.pelnetro.jihaipro.service.RadioPlayerService;
import com.pelnetro.jihaipro.service.VideoPlayerService;
import com.pelnetro.jihaipro.utils.FileUtils;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.permission.PermissionUtils;
import com.pelnetro.jihaipro.utils.permission.OverlayPermissionHelper;
import com.pelnetro.jihaipro.view.ClashBarView;
import com.pelnetro.jihaipro.view.HistogramView;
import com.pelnetro.jihaipro.view.MatchTrendView;
import com.pelnetro.jihaipro.view.RingProgressBar;
import com.pelnetro.jihaipro.view.RingRadioView;

import java.io.File;
import java.util.ArrayList;

public class TestActivity extends BaseFragmentActivity{

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout has to be set before any findViewById call below, because its views do not
        // exist until it is inflated.
        setContentViewWithArgs(R.layout.test,"测试",null);
        // Buttons registered with this are handled by id in onClick, so a button added to the
        // layout needs both a line here and a case there.
        findViewById(R.id.video_demo).setOnClickListener(this);
        findViewById(R.id.float_video).setOnClickListener(this);
        findViewById(R.id.live_push).setOnClickListener(this);
        findViewById(R.id.radio_play).setOnClickListener(this);
        findViewById(R.id.stop_play).setOnClickListener(this);
        findViewById(R.id.user_card).setOnClickListener(this);
        findViewById(R.id.apk_install).setOnClickListener(this);
        findViewById(R.id.test_btn_pptv).setOnClickListener(this);
        findViewById(R.id.test_btn_qq_live).setOnClickListener(this);
        findViewById(R.id.test_btn_qq_sport).setOnClickListener(this);
        findViewById(R.id.test_btn_sina).setOnClickListener(this);
        findViewById(R.id.test_btn_xinyin).setOnClickListener(this);
        findViewById(R.id.test_btn_zhangyu).setOnClickListener(this);
        findViewById(R.id.test_btn_cctv).setOnClickListener(this);
        // t1 to t3 do not go through onClick and only show a toast naming themselves.
        findViewById(R.id.t1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showToast("t1被点击");
            }
        });
        findViewById(R.id.t2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showToast("t2被点击");
            }
        });
        findViewById(R.id.t3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showToast("t3被点击");
            }
        });
        MatchTrendView trendView = (MatchTrendView) findViewById(R.id.trend);
        MatchTrendView.TrendData trendData = new MatchTrendView.TrendData();
        trendData.title = "胜负\n走势";
        // Legend row of three gray entries, 胜, 平 and 负, kept separate from the plotted items built
        // below.
        ArrayList<MatchTrendView.TrendItem> sums = new ArrayList<MatchTrendView.TrendItem>();
        MatchTrendView.TrendItem win = new MatchTrendView.TrendItem();
        win.text = "胜";
        win.textColor = AppUtils.getColorRes(R.color.gray);
        sums.add(win);
        MatchTrendView.TrendItem draw = new MatchTrendView.TrendItem();
        draw.text = "平";
        draw.textColor = AppUtils.getColorRes(R.color.gray);
        sums.add(draw);
        MatchTrendView.TrendItem lost = new MatchTrendView.TrendItem();
        lost.text = "负";
        lost.textColor = AppUtils.getColorRes(R.color.gray);
        sums.add(lost);
        trendData.legends = sums;
        ArrayList<MatchTrendView.TrendItem> items = new ArrayList<MatchTrendView.TrendItem>();
        // i%3 equals i while i stays below 3, so the loop yields exactly one item per position: 0
        // is red 胜, 1 is blue 平 and 2 is gray with empty text.
        for(int i=0;i<3;i++){
            MatchTrendView.TrendItem item = new MatchTrendView.TrendItem();
            item.position = i%3;
            switch (item.position){
                case 0:
                    item.text = "胜";
                    item.color = AppUtils.getColorRes(R.color.red);
                    break;
                case 1:
                    item.text = "平";
                    item.color = AppUtils.getColorRes(R.color.blue);
                    break;
                case 2:
                    item.text = "";
                    item.color = AppUtils.getColorRes(R.color.gray);
                    break;
            }
            items.add(item);
        }
        trendData.items = items;
        trendView.setData(trendData);
        RingProgressBar progress = (RingProgressBar) findViewById(R.id.progress);
        // Sample values: with 50 as progress and 90 as max, the ring fills 50/90, about 56%.
        progress.setProgressAndMax(50,90);
        RingRadioView ringRadioView = (RingRadioView) findViewById(R.id.radio);
        // Values and colors are parallel arrays matched by index: 100 is green, 200 is blue and
        // 300 is red.
        ringRadioView.setRadios(new float[]{100,200,300});
        ringRadioView.setRadioColors(new int[]{Color.GREEN,Color.BLUE,Color.RED});
        HistogramView histogramView = (HistogramView) findViewById(R.id.bar);
        // Data, colors and names line up by index, and the max of 300 equals the largest value.
        histogramView.setDatas(new float[]{100,200,300});
        histogramView.setBarColors(new int[]{Color.GREEN,Color.BLUE,Color.RED});
        histogramView.setMaxDataSize(300);
        histogramView.setDataNames(new String[]{"胜","平","负"});
        ClashBarView clashBarView = (ClashBarView) findViewById(R.id.clash);
        // The two sides add up to 100.
        clashBarView.setProgress(60,40);
    }

    @Override
    protected void loadData() {
        // The view is final so that the anonymous callback can capture it, and a loaded bitmap
        // replaces the image.
        final ImageView imageView = (ImageView) findViewById(R.id.image_load);
        ImageLoader.loadBitmap(this, "http://h5.app.example/page/liveend", new ImageLoader.BitmapLoadCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onFailed() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.video_demo:
                BrowserActivity.launch(this,"http://service.example/api.php?api_type=2080");
                break;
            case R.id.float_video:
                OverlayPermissionHelper overlayPermissionHelper = new OverlayPermissionHelper(null);
                // The service starts when the helper reports overlay permission or the API level
                // is below 23, where overlay permission is not checked at runtime; otherwise the
                // tap does nothing. The helper is called first, even on older devices.
                if(overlayPermissionHelper.checkOverlayPermission(this) || Build.VERSION.SDK_INT<23){
                    VideoPlayerService.start(this,"111","rtmp://live.hkstv.hk.lxdns.com/live/hks", 1);
                }
                break;
            case R.id.live_push:
                // Request code 1 must match the case in onPermissionGranted, which opens the push
                // screen once the camera is allowed.
                checkAndRequestPermissionsWithCode(1,new String[]{ Manifest.permission.CAMERA});
                break;
            case R.id.radio_play:
                RadioPlayerService.startRadio(this,"111","rtmp://pull-videocall.aliyuncs.com/test/jihai","");
                break;
            case R.id.stop_play:
                // Type -1 carries the stream address in the title and 111 in the url, the same 111
                // id passed to the player starts above. It is posted as sticky on the event bus
                // rather than sent to a service.
                NotifyInfo notifyInfo = new NotifyInfo();
                notifyInfo.setType(-1);
                notifyInfo.setTitle("rtmp://pull-videocall.aliyuncs.com/test/stream100");
                notifyInfo.setUrl("111");
                EventBusUtil.postSticky(notifyInfo);
                break;
            case R.id.user_card:
                UserCardPopupActivity.start(this, UserSession.getUid());
                break;
            case R.id.apk_install:
                // Fixed file under external storage; the tap ends quietly if the file does not
                // exist.
                File file = new File(Environment.getExternalStorageDirectory(), "/JiHai/JiHai000_2.4.5.apk");
                if(file==null||!file.exists()){
                  return;
                }
                // Installs directly when unknown-source installs are permitted; otherwise the path
                // is posted as a Label on the event bus for a subscriber to handle.
                if(PermissionUtils.canInstallUnknownApps(this)){
                    FileUtils.installApk(this, file);
                }else {
                    EventBusUtil.post(new Label(file.getPath()));
                }
                return;
            case R.id.test_btn_pptv:
                // Each of these buttons opens a fixed page in MatchVideoWebActivity with an empty
                // title.
                MatchVideoWebActivity.launchWithTitle(this,"http://v.pptv.com/show/v4mSEXnfT43wbtY.html","");
                break;
            case R.id.test_btn_qq_live:
                MatchVideoWebActivity.launchWithTitle(this,"http://live.qq.com/10053497","");
                break;
            case R.id.test_btn_qq_sport:
                MatchVideoWebActivity.launchWithTitle(this,"http://sports.qq.com/kbsweb/game.htm?mid=100002:20177934","");
                break;
            case R.id.test_btn_sina:
                MatchVideoWebActivity.launchWithTitle(this,"http://video.sina.com.cn/l/p/1722479.html","");
                break;
            case R.id.test_btn_xinyin:
                MatchVideoWebActivity.launchWithTitle(this,"http://ssports.smgbb.cn/play/2044704.html","");
                break;
            case R.id.test_btn_zhangyu:
                MatchVideoWebActivity.launchWithTitle(this,"http://www.zhangyu.tv/798919","");
                break;
            case R.id.test_btn_cctv:
                MatchVideoWebActivity.launchWithTitle(this,"http://app.cntv.cn/special/cbox/newlive/index.html?channel=cctv5","");
                break;
            default:
        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // Only code 1, sent by the live_push button, has an action; other codes are ignored.
        switch (requestCode) {
            case 1:
                String url = "rtmp://push-videocall.aliyuncs.com/test/jihai";
                LivePushActivity.launchWithUrl(this, url);
                break;
            default:
        }

    }

    /**
     * A null activity is ignored. CLEAR_TOP with SINGLE_TOP reuses an instance already in the task
     * and removes the activities above it, instead of stacking a second copy.
     */
    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, TestActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
