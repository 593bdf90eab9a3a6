/*
 * Collects a feedback report (one of four types chosen by radio buttons, a text, a mobile number
 * and up to three images) and posts it to the feedback API. Picked images come back through
 * onActivityResult and are compressed into the image cache. They are kept in images, with the add
 * tile always as the last entry. On submit, each image file is handed to OssUploader. Its callback
 * posts a Message to uploadHandler, which joins the returned URLs into imageUrls and calls
 * submitFeedback once every slot in uploadFlags is set. A hotline number is loaded once into
 * MatchListConfig.matchDate, then shown and dialled from there.
 */
package com.pelnetro.jihaipro.activity.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.json.FeedbackHotlineEntity;
import com.pelnetro.jihaipro.entity.json.MatchListInfoEntity;
import com.pelnetro.jihaipro.file.SDCardManager;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.HttpManager;
import com.pelnetro.jihaipro.net.oss.OssUploader;
import com.pelnetro.jihaipro.net.request.HttpRequest;
import com.pelnetro.jihaipro.net.response.EntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppInfoUtils;
import com.pelnetro.jihaipro.utils.BitmapUtils;
import com.pelnetro.jihaipro.utils.DeviceUtils;
import com.pelnetro.jihaipro.utils.FileUtils;
import com.pelnetro.jihaipro.utils.InputValidator;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.pelnetro.jihaipro.utils.ResUtils;
import com.pelnetro.jihaipro.view.ClearableEditText;
import com.pelnetro.jihaipro.view.muli_image_selector.ImageSelectorBuilder;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;
import okhttp3.Call;

/**
 * 反馈页面
 * 1.launch(Activity activity)
 */

public class FeedBackActivity extends BaseFragmentActivity {
    // 图片最大到图片 3张
    private static final int MAX_IMAGE_COUNT = 0x3;
    // 反馈类型:内容错误
    public static final int TYPE_CONTENT = 0x1;
    // 反馈类型:软件bug
    public static final int TYPE_BUG = 0x2;
    // 反馈类型:功能建议
    public static final int TYPE_SUGGEST = 0x3;
    // 反馈类型:网络
    public static final int TYPE_NET = 0x4;
    /**
     * Copies of the radio button ids, used as case labels when the checked button is mapped to a
     * feedback type.
     */
    public static final int RBT_CONTENT_ID = R.id.rbt_content;
    public static final int RBT_BUG_ID = R.id.rbt_bug;
    public static final int RBT_SUGGEST_ID = R.id.rbt_suggest;
    public static final int RBT_NET_ID = R.id.rbt_net;
    // 反馈类型:内容/网络/bug/功能建议
    private int feedbackType = TYPE_CONTENT;
    // 图片URL的键
    private static final String IMAGE_URL_KEY = "image_url";
    // 反馈类型单选按钮组
    private RadioGroup feedbackGroup;
    // 内容输入框
    private ClearableEditText contentEdit;
    // 联系方式输入框
    private ClearableEditText contactEdit;
    // 客服热线
    private TextView hotlineView;
    // 图片列表
    private RecyclerView imageList;
    // 图片列表适配器
    private ImageAdapter imageAdapter;
    // 图片列表数据
    private final ArrayList<ImageItem> images = new ArrayList<>();
    // 图片信息
    public class ImageItem {
        // 类型：0-添加1-图片
        public int type;
        //图片地址
        public String imagePath;
        // 压缩上传文件路径
        public String filePath;
    }

    // 已经上传图片集
    private StringBuilder imageUrls;
    // 图片是否上传完毕
    private boolean[] uploadFlags;
    // 全部都上传了
    private boolean allUploaded = false;

    // 上传消息处理Handler
    private Handler uploadHandler = new Handler() {
        // The Handler is created during field setup with no Looper argument, so it runs on the
        // thread that built the activity. msg.what is the index of the uploaded image in images.
        // The bundle carries the returned URL plus the content and contact captured when commit
        // was tapped.
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String imageUrl = bundle.getString(IMAGE_URL_KEY);
            if (imageUrls != null && !TextUtils.isEmpty(imageUrl)) {
                // With three or more entries in images, a comma follows each URL and the trailing
                // one is cut at the end. With one image plus the add tile, the single URL is
                // appended bare. Example with two images (size 3): "u1," then "u1,u2," then
                // "u1,u2", in whatever order the uploads finish.
                if (images.size() > (MAX_IMAGE_COUNT - 1)) {
                    imageUrls.append(imageUrl).append(",");
                } else {
                    imageUrls.append(imageUrl);
                }
            }
            // Marks the slot of the image whose upload just succeeded.
            switch (msg.what) {
                case 0x0:
                    uploadFlags[0] = true;
                    break;

                case 0x1:
                    uploadFlags[1] = true;
                    break;
                case 0x2:
                    uploadFlags[2] = true;
                    break;
                default:
                    break;
            }
            // Starts from slot 0 and ANDs in every slot, so allUploaded turns true only when each
            // image of this submit has reported success. The callback never posts for an upload
            // that returns isSucceed false, so that slot stays false and submitFeedback is not
            // reached from here.
            allUploaded = uploadFlags[0];
            for(int i=0; i<uploadFlags.length; i++) {
                allUploaded = allUploaded & uploadFlags[i];
            }
            if (allUploaded) {
                if (images.size() > (MAX_IMAGE_COUNT - 1)) {
                    imageUrls.deleteCharAt(imageUrls.length() - 1);
                }
                // content and contact come from the bundle of the message that completed the set,
                // which holds the values trimmed at click time.
                submitFeedback(bundle.getString("content"),bundle.getString("contact"),imageUrls);
            }
        }
    };

    /**
     * 初始化数据
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.mine_feedback_layout);

        feedbackGroup = (RadioGroup) findViewById(R.id.feedback_group);
        // Matches feedbackType's initial TYPE_CONTENT. The check happens before the listener is
        // attached, so it triggers no callback.
        feedbackGroup.check(RBT_CONTENT_ID);
        feedbackGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // Maps the checked button id to the value later sent as the "type" parameter.
                switch (id) {
                    case RBT_CONTENT_ID:
                        feedbackType = TYPE_CONTENT;
                        break;
                    case RBT_BUG_ID:
                        feedbackType = TYPE_BUG;
                        break;
                    case RBT_SUGGEST_ID:
                        feedbackType = TYPE_SUGGEST;
                        break;
                    case RBT_NET_ID:
                        feedbackType = TYPE_NET;
                    default:
                        break;
                }
            }
        });
        contentEdit  = (ClearableEditText) findViewById(R.id.edt_content);
        contactEdit  = (ClearableEditText) findViewById(R.id.edt_contact);
        imageList = (RecyclerView) findViewById(R.id.recycler_view);
        hotlineView = (TextView) findViewById(R.id.tv_jihai_hotline);

        findViewById(R.id.icon_tv_back).setOnClickListener(this);
        findViewById(R.id.tv_title_bar_right).setOnClickListener(this);
        findViewById(R.id.btn_commit).setOnClickListener(this);
        hotlineView.setOnClickListener(this);

        // The image strip scrolls sideways.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageList.setLayoutManager(manager);

        imageAdapter = new ImageAdapter();
        imageList.setAdapter(imageAdapter);

        // Shows a hotline already cached in MatchListConfig at once; loadData fetches one only
        // when none is cached.
        showHotline();
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // Dials only once a hotline number has been loaded. The Umeng event is logged before
            // the dialer opens.
            case R.id.tv_jihai_hotline:
                if (!TextUtils.isEmpty(MatchListConfig.matchDate)) {
                    MobclickAgent.onEvent(this, "usr_feedback_hotline");
                    dialPhone(this, MatchListConfig.matchDate);
                }
                break;
            case R.id.icon_tv_back:
                finish();
                break;
            case R.id.tv_title_bar_right:
                FeedbackListActivity.start(this);
                break;
            // Validation stops at the first failing check and shows a toast. The checks run in
            // order: empty content, empty contact, contact not a mobile number, no network.
            case R.id.btn_commit:
                final String content = contentEdit.getText().toString().trim();
                final String contact = contactEdit.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ResUtils.showToast("反馈内容不能为空");
                    break;
                } else if (TextUtils.isEmpty(contact)) {
                    ResUtils.showToast("联系方式不能为空");
                    break;
                } else if(!InputValidator.isMobileNumber(contact)) {
                    ResUtils.showToast("请填写正确的手机号");
                    break;
                }else if(!NetworkUtils.isNetworkConnected()) {
                    ResUtils.showToast("网络连接不可用，请检查网络");
                    break;
                }

                // A new builder for each submit, so URLs from an earlier attempt are not carried
                // over.
                imageUrls = new StringBuilder();
                // More than one entry means at least one picked image besides the add tile. With
                // only the tile, the feedback is sent without pictures.
                if (images != null && images.size() > 1) {
                    allUploaded = false;
                    int size = images.size();
                    // One slot per image, counting all entries except the add tile. For example,
                    // two images give size 3 and a two-slot array.
                    uploadFlags = new boolean[size - 1];
                    // Finds the image index by comparing the finished file path with each image's
                    // filePath, then hands the URL and that index to uploadHandler as msg.what.
                    OssUploader.getInstance().setUploadCallback(new OssUploader.UploadCallback() {
                        @Override
                        public void onResult(boolean isSucceed, String imageUrl, String url) {
                            if (isSucceed) {
                                int uploadSize = images.size() - 1;
                                for (int i = 0; i < uploadSize; i++) {
                                    if (TextUtils.equals(images.get(i).filePath, url)){
                                        Message msg = new Message();
                                        Bundle bundle = new Bundle();
                                        bundle.putString(IMAGE_URL_KEY, imageUrl);
                                        bundle.putString("content",content);
                                        bundle.putString("contact",contact);
                                        msg.what = i;
                                        msg.setData(bundle);
                                        uploadHandler.sendMessage(msg);
                                        return;
                                    } else {
                                        //删除上传成功图片缓存
                                        FileUtils.deleteFile(url);
                                    }
                                }
                            }
                        }
                    });
                    // The dialog stays up until submitFeedback's request finishes and onFinish
                    // hides it.
                    showLoadingDialog(true, false);
                    for (int i = 0; i < size; i++) {
                        ImageItem item = images.get(i);
                        // Only type 1 entries that have a compressed file path are uploaded; the
                        // add tile is skipped.
                        if (item.type == 1) {
                            String picUrl = item.filePath;
                            if (!TextUtils.isEmpty(picUrl)) {
                                OssUploader.getInstance().uploadFile(this, picUrl);
                            }
                        }
                    }
                } else {
                    submitFeedback(content, contact, null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 加载数据
     */
    @Override
    protected void loadData() {
        // Rebuilds images as just the add tile, so each load starts with no selection.
        resetImages();
        imageAdapter.notifyDataSetChanged();
        if (TextUtils.isEmpty(MatchListConfig.matchDate)) {
            loadHotline();
        }
    }

    /**
     * Leaves the add tile as the only entry; onActivityResult inserts picked images ahead of it so
     * it stays last.
     */
    private void resetImages() {
        // 默认图片
        final ImageItem defaultItem = new ImageItem();
        defaultItem.type = 0;
        images.clear();
        images.add(defaultItem);
    }
    /**
     * Uses INVISIBLE rather than GONE, so the hotline's space in the layout is kept while no
     * number is known.
     */
    private void showHotline(){
        if(!TextUtils.isEmpty(MatchListConfig.matchDate)){
            hotlineView.setVisibility(View.VISIBLE);
            hotlineView.setText("示例客服热线："+MatchListConfig.matchDate);
        }else{
            hotlineView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 用系统自带的拨号键盘启动拨打电话的activity
     *
     * @param context     上下文
     * @param phoneNumber 电话号码
     */
    public static void dialPhone(Context context, String phoneNumber) {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in. FLAG_ACTIVITY_NEW_TASK
            // lets a non-Activity context start it. Any exception, such as having no dialer app,
            // is printed and ignored.
            Uri uri = Uri.parse("tel:" + phoneNumber);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the shared public parameters plus the form values, app version and device and network
     * details. "pictures" is added only when imageUrl has text, so a submit without images omits
     * it.
     */
    private void submitFeedback(String content, String contact, StringBuilder imageUrl) {
        //创建基础Entity
        BaseEntity baseEntity = new BaseEntity();
        //创建参数Map
        HashMap<String, String> paramsMap = BaseEntity.createPublicParams();
        if(imageUrl!=null&&imageUrl.length()>0) {
            paramsMap.put("pictures", imageUrl.toString());
        }
        paramsMap.put("content", content);
        // Replaces the public "device" value with "3".
        paramsMap.remove("device");
        paramsMap.put("device", "3");
        paramsMap.put("type",String .valueOf(feedbackType));
        paramsMap.put("version_code",String .valueOf(AppInfoUtils.getVersionCode()));
        paramsMap.put("version_name", AppInfoUtils.getVersionName());
        paramsMap.put("contact", contact);
        paramsMap.put("network_operator", NetworkUtils.getNetworkOperatorName());
        paramsMap.put("network_type", NetworkUtils.getNetworkType());
        paramsMap.put("company_name", DeviceUtils.getBrand());
        paramsMap.put("phone_model", DeviceUtils.getModel());
        paramsMap.put("system_version",DeviceUtils.getOsVersion());
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.NEWS_HOST, ApiUrls.FEED_BACK_API});
        // The request is tagged with pageName, which onBackPressed uses to cancel it.
        new HttpRequest(url, pageName, paramsMap, baseEntity, 0)
                .build()
                .execute(new EntityResponseHandler() {
                    @Override
                    public void onBeforeRequest(Response response, int id) {
                        showLoadingDialog(true, false);
                    }

                    @Override
                    public void onSuccess(IEntity entity, int id) {

                        // errno 0 shows the success toast. Any other value passes errmsg to
                        // saveStringPref with a fallback text.
                        BaseEntity baseEntity = (BaseEntity) entity;
                        if (baseEntity != null) {
                            int errno = baseEntity.getErrno();
                            if (errno == 0) {
                                ResUtils.showToast("反馈成功");
                            } else {
                                saveStringPref(baseEntity.getErrmsg(), "反馈失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception exception, int id) {
                    }

                    // Closes the page whether the request succeeded or failed.
                    @Override
                    public void onFinish(int id) {
                        hideLoading();
                        finish();
                    }
                });
    }

    /**
     * Keeps only the first number of the returned hotline list, in the static
     * MatchListConfig.matchDate, so later openings of this page skip the request. A missing or
     * empty list leaves the hotline hidden.
     */
    private void loadHotline() {
        // 创建参数Map
        HashMap<String, String> paramsMap = MatchListInfoEntity.getParams();
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.NEWS_HOST, "/common/api/official-call"});
        FeedbackHotlineEntity baseEntity = new FeedbackHotlineEntity();
        new HttpRequest(url, pageName, paramsMap, baseEntity, 0).build().execute(new EntityResponseHandler() {
            @Override
            public void onSuccess(IEntity entity, int id) {
                FeedbackHotlineEntity hotlineEntity = (FeedbackHotlineEntity) entity;
                if (hotlineEntity != null && hotlineEntity.getData() != null &&
                        hotlineEntity.getData().getMobile() != null &&
                        hotlineEntity.getData().getMobile().size() > 0 ) {
                    MatchListConfig.matchDate = hotlineEntity.getData().getMobile().get(0);
                    showHotline();
                }
            }

            @Override
            public void onFailure(Call call, Exception exception, int id) {

            }
        });
    }

    /**
     * @param activity 从该activity启动
     */
    public static void launch(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, FeedBackActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an instance already in the task and clears the
        // activities above it, instead of stacking a second page.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    // 图片操作--------------------------------------------------------------------------------------

    public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
        public static final int VIEW_TYPE_ADD = 0x0;
        public static final int VIEW_TYPE_IMAGE = 0x1;
        public static final int VIEW_TYPE_EMPTY = 0x2;

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createImageHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, int position) {
            bindImage(holder, position);
        }

        @Override
        public int getItemCount() {
            // Shows at most MAX_IMAGE_COUNT tiles. With three images, images holds four entries
            // and the add tile at index 3 is not shown, so no more can be picked until one is
            // deleted.
            return images != null ? (images.size() > MAX_IMAGE_COUNT ? (MAX_IMAGE_COUNT) : (images.size())) : 0;
        }

        /**
         * Type 0 is the add tile: add icon, no delete button. Type 1 shows a 126x126 thumbnail
         * decoded from the compressed file, together with a delete button.
         */
        public void bindImage(ImageViewHolder holder, final int position) {
            ImageItem item = images.get(position);
            if (item != null) {
                final int type = item.type;
                View delete = holder.deleteButton;
                ImageView imageView = holder.imageView;
                if (delete != null && imageView != null) {
                    if (type == 0x0) {
                        delete.setVisibility(View.GONE);
                        imageView.setImageResource(R.drawable.add);
                    } else {
                        delete.setVisibility(View.VISIBLE);
                        delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // position is the value captured at bind time.
                                // notifyDataSetChanged rebinds every tile, so the captured
                                // positions match the list again after the removal.
                                images.remove(position);
                                ImageAdapter.this.notifyDataSetChanged();
                            }
                        });
                        Bitmap bitmap = BitmapUtils.extractThumbnailFile(item.filePath, 126, 126);
                        imageView.setImageBitmap(bitmap);
                    }
                    // Tapping any tile, image or add, first requests storage permission;
                    // onPermissionGranted then opens the selector.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestStoragePermission();
                        }
                    });
                }
            }
        }

        /**
         * 创建Holder
         */
        public FeedBackActivity.ImageAdapter.ImageViewHolder createImageHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the root's layout params from the XML are not applied.
            View view = View.inflate(parent.getContext(), R.layout.item_feedback_image_list, null);
            return new ImageViewHolder(view);
        }

        public class ImageViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;
            public ImageView deleteButton;

            public ImageViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.iv_content);
                deleteButton = (ImageView) itemView.findViewById(R.id.ib_delete);
            }
        }
    }

    /**
     * 申请存储权限
     */
    private void requestStoragePermission() {
        // Request code 0. onPermissionGranted ignores the code and opens the selector.
        checkAndRequestPermissionsWithCode(0x0, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    /**
     * 权限通过
     *
     * @param requestCode 请求码
     */
    @Override
    public void onPermissionGranted(int requestCode) {
        //已经获得权限
        openImageSelector();
    }

    private void openImageSelector() {
        // Allows multiple picks up to MAX_IMAGE_COUNT, with the camera offered and no crop or
        // preview. The current picks are passed as the selected paths. Result code 0x74 is matched
        // in onActivityResult.
        ImageSelectorBuilder.getInstance().showCamera(true).setSingleMode(false).setMaxCount(MAX_IMAGE_COUNT).build().setSelectedPaths(getSelectedImagePaths()).setCrop(false).setPreview(false).startForResult(this, 0x74);
    }

    /**
     * @return 返回已选择的图片列表
     */
    private ArrayList<String> getSelectedImagePaths() {
        // Returns the original imagePath of each picked image, not the compressed filePath. It
        // returns null when images is empty.
        ArrayList<String> imagePaths;
        if (images == null || images.isEmpty()) {
            imagePaths = null;
        } else {
            imagePaths = new ArrayList<>();
            for (int i = 0; i < images.size(); i++) {
                ImageItem imgUrl = images.get(i);
                if (imgUrl.type == 1) {
                    imagePaths.add(imgUrl.imagePath);
                }
            }
        }
        return imagePaths;
    }

    /**
     * 获取压缩文件
     *
     * @param sourcePath 原图片路径
     * @return 压缩文件
     */
    private File getCompressedImageFile(String sourcePath) {
        // An empty path gives null.
        if (TextUtils.isEmpty(sourcePath)) {
            return null;
        }
        File returnFile;
        // GIFs are returned as the original file, uncompressed. Other images go through
        // compressFileToMaxSize with a limit of 500 and are written as a _temp copy into the image
        // cache directory; they give null if compression returns no bytes.
        if (BitmapUtils.isGifFile(sourcePath)) {
            returnFile = new File(sourcePath);
        } else {
            byte[] bytes = BitmapUtils.compressFileToMaxSize(sourcePath, 500);
            if (bytes != null) {
                String fileName = buildTempFileName(sourcePath);
                returnFile = FileUtils.writeFile(SDCardManager.getInstance().getImageCacheDirPath(), fileName, bytes);
            } else {
                returnFile = null;
            }
        }
        return returnFile;
    }

    private String buildTempFileName(String filePath) {
        String buildFileName = null;
        try {
            // Example: "/dcim/pic.jpg" gives "pic_temp.jpg". A path without a '.' makes substring
            // throw; the exception is printed and null is returned.
            int pos = filePath.lastIndexOf("/");
            int posEnd = filePath.lastIndexOf(".");
            StringBuffer fileName = new StringBuffer();
            fileName.append(filePath.substring(pos + 1, posEnd))
                    .append("_temp")
                    .append(filePath.substring(posEnd));
            buildFileName = fileName.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildFileName;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The selector returns the whole selection, so images is reset and rebuilt from it rather
        // than appended to.
        if (requestCode == 0x74 && resultCode == RESULT_OK) {
            //清空原先添加图片列表空间
            resetImages();
            //获取图片选择器返回的图片路径列表
            List<String> selectList = data.getStringArrayListExtra("select_result");
            if (null != selectList && selectList.size() > 0) {
                //添加原始图片压缩文件绝对路径列表

                int compressImageListSize = selectList.size();
                // Starts at 1 for the add tile, and each image is inserted just before it. Trace:
                // indexes 0, 1, 2 fill with sizes 2, 3, 4; a fourth path finds existImageSize 4 >
                // 3 and is skipped.
                int existImageSize = images.size();
                for (int i = 0; i < compressImageListSize; i++) {
                    if (existImageSize <= MAX_IMAGE_COUNT) {
                        String path = selectList.get(i);
                        if (!TextUtils.isEmpty(path)) {
                            File imageFile = getCompressedImageFile(path);
                            if (imageFile != null) {
                                ImageItem item = new ImageItem();
                                item.type = 1;
                                item.imagePath = path;
                                item.filePath = imageFile.getAbsolutePath();
                                images.add(existImageSize - 1, item);
                            }
                            existImageSize += 1;
                        }
                    }
                }
                //刷新列表
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Cancels any request tagged with this page's name before leaving.
        HttpManager.getDefaultInstance().cancel(pageName);
        super.onBackPressed();
    }

}
