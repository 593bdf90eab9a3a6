/*
 * Lets the user pick one of four bundled preset avatars, or an image from the gallery or camera,
 * and turns that choice into an uploaded image URL. A confirm tap or a picker result hands the
 * image to the shared OssUploader. Its callback posts the URL to handler, which either returns the
 * URL to the caller with result code 505 or passes it to submitAvatar for the server call.
 * avatarMode is the shared state: highlightAvatar and the photo taps set it, and the upload
 * switch, the returned extras and the saved preference read it. Photo selection runs in order:
 * permission grant, then the image selector, then onActivityResult.
 */
package com.pelnetro.jihaipro.activity.mine.personalinfo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.UserSession;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.User;
import com.pelnetro.jihaipro.image.ImageLoader;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.oss.OssUploader;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.BitmapUtils;
import com.pelnetro.jihaipro.utils.ResUtils;
import com.pelnetro.jihaipro.view.muli_image_selector.ImageSelectorBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Response;
import okhttp3.Call;

/**
 * 预设头像设置
 */
public class SetAvatarActivity extends BaseFragmentActivity{

    /**
     * Keys for the result Intent: the uploaded avatar URL, and the avatarMode in force when it was
     * returned.
     */
    public static final String AVATAR_MODE_EXTRA = "avatar_mode";
    public static final String AVATAR_URL_EXTRA = "avatar_url";
    /**
     * Modes 1 to 4 name the preset avatars and map to the four preset views. Modes 5 and 6 mark
     * gallery and camera uploads, which are never stored as the default position.
     */
    public static final int MODE_PIRLO = 1;
    public static final int MODE_RONALDO = 2;
    public static final int MODE_MESSI = 3;
    public static final int MODE_MESUT = 4;
    public static final int MODE_LOCAL_UPLOAD = 5;
    public static final int MODE_CAMERA = 6;

    /** 皮尔洛 */
    private ImageView andreaPirloView;
    /** 罗纳尔多 */
    private ImageView ronaldoView;
    /** 梅西 */
    private ImageView messiView;
    /** 莫斯特 */
    private ImageView mesutView;
    /** 当前选中的 */
    private int avatarMode = MODE_PIRLO;
    /**
     * Border color drawn around the highlighted preset, resolved once when the activity object is
     * built.
     */
    private int mainBlueColor = ResUtils.getColor(R.color.main_blue_color);
    /** 为true时只返回结果,不提交到服务器 */
    private boolean isJihaiHao;

    /**
     * Tapping either layout starts the permission request and switches avatarMode to a photo mode.
     */
    private LinearLayout localUploadLayout;
    private LinearLayout photographUploadLayout;

    @Override
    protected void initViews() {
        // Read before initData so that handler knows whether to submit the URL or only return it.
        isJihaiHao = getIntent().getBooleanExtra("is_jihai_hao", false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentViewWithTitle(R.layout.mine_set_avatar_layout, ResUtils.getString(R.string.title_set_avatar),
                ResUtils.getString(R.string.complete));
        andreaPirloView = (ImageView) findViewById(R.id.iv_avatar_andrea_pirlo);
        ronaldoView = (ImageView) findViewById(R.id.iv_avatar_ronaldo);
        messiView = (ImageView) findViewById(R.id.iv_avatar_messi);
        mesutView = (ImageView) findViewById(R.id.iv_avatar_mesut);
        localUploadLayout = (LinearLayout) findViewById(R.id.ic_local_upload_layout);
        photographUploadLayout = (LinearLayout) findViewById(R.id.ic_photograph_upload_layout);

        // The saved position is only meaningful for presets, so 0 or a photo mode falls back to
        // PIRLO. One preset is therefore always highlighted on open.
        avatarMode = AppPreferences.getUserDefaultAvatarPosition();
        if(avatarMode == 0 || avatarMode == MODE_LOCAL_UPLOAD || avatarMode == MODE_CAMERA) {
            avatarMode = MODE_PIRLO;
        }
        highlightAvatar(avatarMode);
        andreaPirloView.setOnClickListener(this);
        ronaldoView.setOnClickListener(this);
        messiView.setOnClickListener(this);
        mesutView.setOnClickListener(this);
        localUploadLayout.setOnClickListener(this);
        photographUploadLayout.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View view) {
        // A preset tap returns early when that preset is already selected, which skips a needless
        // reload of its bordered image.
        switch (view.getId()) {
            case R.id.iv_avatar_andrea_pirlo:
                if (avatarMode == MODE_PIRLO) {
                    return;
                }
                highlightAvatar(MODE_PIRLO);
                break;
            case R.id.iv_avatar_ronaldo:
                if (avatarMode == MODE_RONALDO) {
                    return;
                }
                highlightAvatar(MODE_RONALDO);
                break;
            case R.id.iv_avatar_messi:
                if (avatarMode == MODE_MESSI) {
                    return;
                }
                highlightAvatar(MODE_MESSI);
                break;
            case R.id.iv_avatar_mesut:
                if (avatarMode == MODE_MESUT) {
                    return;
                }
                highlightAvatar(MODE_MESUT);
                break;
            case R.id.lly_left:
                finish();
                break;
            // The confirm action uploads the bytes of the selected preset drawable. The URL comes
            // back later through the callback and handler, not from this call.
            case R.id.fly_right:
                // The callback is set on the shared uploader instance each time and replaces any
                // earlier one, so the last registration receives the result. A failed upload posts
                // nothing, and the screen stays as it is with no message.
                OssUploader.getInstance().setUploadCallback(new OssUploader.UploadCallback() {
                    @Override
                    public void onResult(boolean isSuccess, String avatarUrl, String fileName) {
                        if(isSuccess) {
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString(IMAGE_URL_KEY, avatarUrl);
                            message.setData(bundle);
                            handler.sendMessage(message);
                        }
                    }
                });
                // With avatarMode at LOCAL_UPLOAD or CAMERA no case matches, so nothing is
                // uploaded here; those modes upload from onActivityResult.
                switch (avatarMode) {
                    case MODE_PIRLO:
                        OssUploader.getInstance().uploadBytes(this, BitmapUtils.loadResourcePng(R.drawable.avatar_andrea_pirlo));
                        break;
                    case MODE_RONALDO:
                        OssUploader.getInstance().uploadBytes(this, BitmapUtils.loadResourcePng(R.drawable.avatar_ronaldo));
                        break;
                    case MODE_MESSI:
                        OssUploader.getInstance().uploadBytes(this, BitmapUtils.loadResourcePng(R.drawable.avatar_messi));
                        break;
                    case MODE_MESUT:
                        OssUploader.getInstance().uploadBytes(this, BitmapUtils.loadResourcePng(R.drawable.avatar_mesut));
                        break;
                }
                break;
            // avatarMode changes right after the request is made, before permission is granted or
            // an image is chosen. The last preset stays highlighted on screen meanwhile.
            case R.id.ic_local_upload_layout:
                requestStoragePermission(false);
                avatarMode = MODE_LOCAL_UPLOAD;
                break;
            case R.id.ic_photograph_upload_layout:
                requestStoragePermission(true);
                avatarMode = MODE_CAMERA;
                break;
        }
    }

    /**
     * 移除当期的高亮,并再次高亮刷新
     *
     * @param mode 位于PIRLO,RONALDO,MESSI或MESUT中的一个
     */
    private void highlightAvatar(int mode) {
        // Every preset is first reset to its plain drawable, which drops the border from the
        // previous highlight.
        andreaPirloView.setImageResource(R.drawable.avatar_andrea_pirlo);
        ronaldoView.setImageResource(R.drawable.avatar_ronaldo);
        messiView.setImageResource(R.drawable.avatar_messi);
        mesutView.setImageResource(R.drawable.avatar_mesut);
        // setImageAlpha exists from API 16, so older devices skip the dimming. An alpha of 128
        // shows unselected presets at about half opacity, against 255 for the chosen one.
        if (Build.VERSION.SDK_INT >= 16) {
            andreaPirloView.setImageAlpha(128);
            ronaldoView.setImageAlpha(128);
            messiView.setImageAlpha(128);
            mesutView.setImageAlpha(128);
        }
        // Only the chosen view is reloaded through ImageLoader, with a 1.0f border in
        // mainBlueColor and its own drawable as placeholder. A mode outside 1-4 leaves all four
        // views dimmed.
        if (mode == MODE_PIRLO) {
            ImageLoader.loadResourceWithPlaceholderBorder(andreaPirloView, R.drawable.avatar_andrea_pirlo, R.drawable.avatar_andrea_pirlo, mainBlueColor, 1.0f);
            if (Build.VERSION.SDK_INT >= 16) {
                andreaPirloView.setImageAlpha(255);
            }
        } else if (mode == MODE_RONALDO) {
            ImageLoader.loadResourceWithPlaceholderBorder(ronaldoView, R.drawable.avatar_ronaldo, R.drawable.avatar_ronaldo, mainBlueColor, 1.0f);
            if (Build.VERSION.SDK_INT >= 16) {
                ronaldoView.setImageAlpha(255);
            }
        } else if (mode == MODE_MESSI) {
            ImageLoader.loadResourceWithPlaceholderBorder(messiView, R.drawable.avatar_messi, R.drawable.avatar_messi, mainBlueColor, 1.0f);
            if (Build.VERSION.SDK_INT >= 16) {
                messiView.setImageAlpha(255);
            }
        } else if (mode == MODE_MESUT) {
            ImageLoader.loadResourceWithPlaceholderBorder(mesutView, R.drawable.avatar_mesut, R.drawable.avatar_mesut, mainBlueColor, 1.0f);
            if (Build.VERSION.SDK_INT >= 16) {
                mesutView.setImageAlpha(255);
            }
        }
        // avatarMode is assigned even for a mode that matched no view.
        avatarMode = mode;
    }

    /**
     * 上报头像
     */
    public void submitAvatar(final String avatarUrl) {
        // An empty URL sends nothing and gives the user no feedback.
        if (TextUtils.isEmpty(avatarUrl)) {
            return;
        }

        BaseEntity baseEntity = new BaseEntity();

        // The request carries the shared public parameters plus the avatar URL, posted to
        // /user/modavatar on the passport host.
        HashMap<String, String> httpParamsMap = BaseEntity.createPublicParams();
        httpParamsMap.put("avatar", avatarUrl);

        String url = ApiUrls.joinStrings(new String[]{ApiUrls.PASSPORT_HOST, "/user/modavatar"});
        HttpRequest httpRequest = new HttpRequest(url, pageName, httpParamsMap, baseEntity, 0);
        httpRequest.build().execute(new EntityResponseHandler() {
            @Override
            public void onBeforeRequest(Response response, int id1) {
                // The loading indicator shown here is hidden again in onFinish.
                showLoading();
            }

            @Override
            public void onSuccess(IEntity entity, int id1) {
                BaseEntity responseBaseEntity = (BaseEntity) entity;
                String msg = responseBaseEntity.getErrmsg();
                int errno = responseBaseEntity.getErrno();
                // On errno 0, the cached session user gets the new URL, so later reads of the
                // session see it. The caller then receives code 505 with the URL and mode, and the
                // default position is saved.
                if (errno == 0) {
                    if (!TextUtils.isEmpty(msg)) {
                        ResUtils.showToast(msg);
                    } else {
                        ResUtils.showToast("设置头像成功");
                    }
                    User user = UserSession.getInstance().getUser();
                    if (user != null) {
                        user.setAvatar(avatarUrl);
                    }
                    Intent intent = new Intent();
                    intent.putExtra(AVATAR_URL_EXTRA, avatarUrl);
                    intent.putExtra(AVATAR_MODE_EXTRA, avatarMode);
                    setResult(505, intent);
                    // Photo uploads store PIRLO so that the next open still highlights a preset;
                    // for example, a camera upload (mode 6) saves 1.
                    if (avatarMode == MODE_LOCAL_UPLOAD || avatarMode == MODE_CAMERA) {
                        AppPreferences.setUserDefaultAvatarPosition(MODE_PIRLO);
                    } else {
                        AppPreferences.setUserDefaultAvatarPosition(avatarMode);
                    }
                    finish();
                } else if (errno == 8107) {
                    setResult(510);
                    ResUtils.showToast(msg);
                    finish();
                } else {
                    if (!TextUtils.isEmpty(msg)) {
                        ResUtils.showToast(msg);
                    } else {
                        ResUtils.showToast("设置头像失败");
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception error, int id1) {
                ResUtils.showToast("上传失败");
            }

            @Override
            public void onFinish(int id) {
                hideLoading();
            }
        });
    }


    /**
     * 启动设置头像的Activity
     *
     * @param activity       要启动该Activity的Activity
     * @param isNotJihaihao  写入is_jihai_hao,为true时只返回结果,不提交到服务器
     * @param requestCode    根据是否需要接收返回结果来传入一个请求码
     */
    public static void start(Activity activity, boolean isNotJihaihao, int requestCode) {
        // A null activity is ignored.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SetAvatarActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance instead of stacking a new one, and
        // closes any activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("is_jihai_hao", isNotJihaihao);
        activity.startActivityForResult(intent, requestCode);
        // An analytics event is logged for each launch that gets past the null check.
        MobclickAgent.onEvent(activity, "usr_head_current");
    }

    /**
     * Bundle key shared by both upload callbacks and handler.handleMessage.
     */
    private final String IMAGE_URL_KEY = "imageUrl";
    private ArrayList<String> selectedImages;
    /**
     * Created with no Looper argument while the activity is constructed, the Handler binds to the
     * main thread. Upload callbacks from any thread therefore end up running setResult, finish and
     * submitAvatar on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A missing URL reaches submitAvatar and stops at its empty check. In isJihaiHao mode,
            // the value is returned to the caller as it is.
            final String imageUrl = msg.getData().getString(IMAGE_URL_KEY);
            if (isJihaiHao) {
                Intent intent = new Intent();
                intent.putExtra(AVATAR_URL_EXTRA, imageUrl);
                intent.putExtra(AVATAR_MODE_EXTRA, avatarMode);
                setResult(505, intent);
                finish();
            } else {
                submitAvatar(imageUrl);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 116 is the request code that openImageSelector passes to the selector; cancelled picks
        // are ignored.
        if (requestCode == 116 && resultCode == Activity.RESULT_OK) {
            //选中图片返回
            selectedImages = data.getStringArrayListExtra("select_result");
            // Only the first path is uploaded, even when the selector ran in multi mode; an empty
            // list does nothing.
            if (selectedImages.size() > 0) {
                OssUploader.getInstance().setUploadCallback(new OssUploader.UploadCallback() {
                    @Override
                    public void onResult(boolean isSuccess, String url, String fileName) {
                        if(isSuccess) {
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString(IMAGE_URL_KEY, url);
                            message.setData(bundle);
                            handler.sendMessage(message);
                        }
                    }
                });
                OssUploader.getInstance().uploadFile(this, selectedImages.get(0));
            }
        }
        // super is called for every result, whether handled here or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Both branches ask for the same storage permissions and differ only in the code.
     * onPermissionGranted uses that code to pick the selector mode.
     */
    private void requestStoragePermission(boolean isCamera) {
        if (isCamera) {
            //这里进行权限申请
            String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            checkAndRequestPermissionsWithCode(1, perms);
        } else {
            //这里进行权限申请
            String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            checkAndRequestPermissionsWithCode(2, perms);
        }
    }

    @Override
    public void onPermissionGranted(int permissionCode) {
        // Code 1 comes from the camera tap and opens the selector with a camera entry, in single
        // mode. Code 2 comes from the gallery tap and opens it without camera, in multi mode. Any
        // other code does nothing.
        switch (permissionCode) {
            case 1:
                //选择图片
                openImageSelector(true, true);
                break;
            case 2:
                //选择图片
                openImageSelector(false, false);
                break;
        }
    }

    /**
     * Every selector setting is fixed except camera and single. start uses request code 116, which
     * onActivityResult matches.
     */
    private void openImageSelector(boolean camera, boolean single){
        //选择图片
        ImageSelectorBuilder.create()
                .showCamera(camera)
                .single(single)
                .defaultOrder()
                .showMine(true)
                .showGif(true)
                .count(480)
                .crop(false)
                .selected(null)
                .start(this, 116);
    }
}
