/*
 * Hosts the image grid fragment, gathers the images the user picks or shoots, and returns their
 * paths to the caller as an activity result. Launch extras set the maximum count, single or multi
 * mode, camera options, a starting selection, clipping, and whether detailed Image records are
 * wanted. initData copies these into fields and into the fragment's arguments. The fragment
 * reports back through the OnImageSelectListener callbacks, which add to or remove from
 * selectedPaths, and from selectedImages when detailed results are on. Every successful exit goes
 * through finishWithResult: directly, after ClipImageActivity returns, or after a camera photo has
 * been compressed on a worker thread.
 */
package com.pelnetro.jihaipro.view.muli_image_selector;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pelnetro.jihaipro.MainApplication;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.activity.mine.personalinfo.ClipImageActivity;
import com.pelnetro.jihaipro.file.SDCardManager;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.DisplayUtils;
import com.pelnetro.jihaipro.utils.FileUtils;
import com.pelnetro.jihaipro.utils.Md5Util;
import com.pelnetro.jihaipro.utils.BitmapUtils;
import com.pelnetro.jihaipro.view.IconTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 多图选择
 */
public class MultiImageSelectorActivity extends BaseFragmentActivity implements MultiImageSelectorFragment.OnImageSelectListener {
    
    /**
     * Used when the launch intent has no max-count extra; it is also the denominator shown on the
     * send button.
     */
    private final static int defaultMaxCount = 9;

    /**
     * Values for EXTRA_SELECT_COUNT_MODE. Multi mode shows the send button and accepts
     * EXTRA_DEFAULT_LIST; single mode finishes on the first pick.
     */
    public final static int modeSingle = 0;

    public final static int modeMulti = 1;

    /**
     * 最大图片选择次数，int类型，默认9
     */
    public final static String EXTRA_MAX_SELECT_COUNT = "max_select_count";

    /**
     * 图片选择模式，int类型，默认多选
     */
    public final static String EXTRA_SELECT_COUNT_MODE = "select_count_mode";

    /**
     * 是否显示相机，boolean类型，默认显示
     */
    public final static String EXTRA_SHOW_CAMERA = "show_camera";

    /**
     * 是否打开相机，boolean类型，默认不打开
     */
    public final static String EXTRA_OPEN_CAMERA = "open_camera";

    /**
     * 选择结果，返回为 ArrayList&lt;String&gt; 图片路径集合
     */
    public final static String EXTRA_SELECT_RESULT = "select_result";

    /**
     * 默认选择集，ArrayList&lt;String&gt; 图片路径集合
     */
    public final static String EXTRA_DEFAULT_LIST = "default_list";

    /**
     * Key for the ArrayList of Image records put into every result; the list is empty unless
     * EXTRA_IS_DETAIL_RESULT was true.
     */
    public final static String EXTRA_SELECT_DETAIL_RESULT = "select_detail_result";

    /**
     * When true, a camera photo goes to ClipImageActivity instead of being compressed in place.
     */
    public static final String EXTRA_IS_CAMERA_CLIP = "is_camera_clip";

    /**
     * An int passed unchanged as the last argument of ClipImageActivity.start; it defaults to 0.
     */
    public static final String EXTRA_CLIP_WITH = "clip_with";

    /**
     * When true, a pick in single mode goes to ClipImageActivity instead of finishing at once.
     */
    public static final String EXTRA_IS_SINGLE_CLIP = "is_single_clip";

    public static final String EXTRA_IS_DETAIL_RESULT = "is_detail_result";

    /**
     * Request code that onActivityResult matches to recognise a return from ClipImageActivity.
     */
    private final static int clipRequestCode = 4384;

    private Button sendButton;

    /**
     * 结果列表
     */
    private ArrayList<String> selectedPaths = new ArrayList<String>();

    /**
     * Runs alongside selectedPaths but is filled only when detailResult is set.
     */
    private ArrayList<MultiImageSelectorFragment.Image> selectedImages = new ArrayList<MultiImageSelectorFragment.Image>();

    /**
     * 最大照片选择数
     */
    private int maxSelectCount = defaultMaxCount;

    /**
     * 图片选择模式
     */
    private int selectMode;

    private boolean cameraClip = false;

    private boolean singleClip = false;

    private int clipWith;

    private boolean detailResult;


    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.mis_activity_default);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.BLACK);
        }
        Intent intent = getIntent();
        maxSelectCount = intent.getIntExtra(EXTRA_MAX_SELECT_COUNT, defaultMaxCount);
        selectMode = intent.getIntExtra(EXTRA_SELECT_COUNT_MODE, modeMulti);
        boolean showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        boolean openCamera = intent.getBooleanExtra(EXTRA_OPEN_CAMERA, false);
        // A default list is used only in multi mode. It replaces the empty list, so later checks
        // add to the caller's entries, and the same list is handed to the fragment.
        if (selectMode == modeMulti && intent.hasExtra(EXTRA_DEFAULT_LIST)) {
            selectedPaths = intent.getStringArrayListExtra(EXTRA_DEFAULT_LIST);
        }
        cameraClip = intent.getBooleanExtra(EXTRA_IS_CAMERA_CLIP, false);
        singleClip = intent.getBooleanExtra(EXTRA_IS_SINGLE_CLIP, false);
        clipWith = intent.getIntExtra(EXTRA_CLIP_WITH, 0);
        detailResult = intent.getBooleanExtra(EXTRA_IS_DETAIL_RESULT, false);


        IconTextView icBack = (IconTextView) findViewById(R.id.ic_back);
        TextView tvSelect = (TextView) findViewById(R.id.tv_select);

        icBack.setOnClickListener(this);
        tvSelect.setOnClickListener(this);


        sendButton = (Button) findViewById(R.id.btn_send);
        // Single mode has no send step, so the button is hidden and picks finish through
        // onImageSelected.
        if (selectMode == modeMulti) {
            sendButton.setVisibility(View.VISIBLE);
            updateSendButton(selectedPaths);
            sendButton.setOnClickListener(this);
        } else {
            sendButton.setVisibility(View.GONE);
        }
        // On recreation the fragment manager restores the existing fragment, so adding one here
        // again would stack a second grid.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putInt(EXTRA_MAX_SELECT_COUNT, maxSelectCount);
            bundle.putInt(EXTRA_SELECT_COUNT_MODE, selectMode);
            bundle.putBoolean(EXTRA_SHOW_CAMERA, showCamera);
            bundle.putBoolean(EXTRA_OPEN_CAMERA, openCamera);
            bundle.putStringArrayList(EXTRA_DEFAULT_LIST, selectedPaths);

            MultiImageSelectorFragment fragment = (MultiImageSelectorFragment) Fragment.instantiate(this, MultiImageSelectorFragment.class.getName(), bundle);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.image_grid, fragment)
                    .commit();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id){
            case R.id.btn_send:
                // An empty selection returns RESULT_CANCELED instead of an OK result with no
                // paths.
                if (selectedPaths != null && selectedPaths.size() > 0) {
                    finishWithResult(selectedPaths);
                } else {
                    setResult(RESULT_CANCELED);
                    finish();
                }
                break;
            case  R.id.ic_back:
            // These exits set no result, so the caller receives the platform default of
            // RESULT_CANCELED.
            case  R.id.tv_select:
                finish();
                break;
            default:

                break;

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Disables the button for a null or empty list. It then fills the label resource with the
     * completion text, the current count (0 for a null list) and maxSelectCount.
     */
    private void updateSendButton(ArrayList<String> resultList) {
        int size = 0;
        if (resultList != null && resultList.size() > 0) {
            sendButton.setEnabled(true);
            size = resultList.size();
        } else {
            sendButton.setEnabled(false);
        }
        sendButton.setText(getString(R.string.mis_action_button_string,
                getString(R.string.complete), size, maxSelectCount));
    }

    /**
     * Hashes the part between the last slash and the last dot with MD5 and keeps the extension, so
     * a path ending in photo.jpg gives md5(photo) + "_temp.jpg". If there is no dot, or the dot
     * comes before the last slash, substring throws and null is returned.
     */
    private String buildTempFileName(String path) {
        String tempName = null;
        try {
            int prefixPos = path.lastIndexOf("/");
            int postfixPos = path.lastIndexOf(".");
            String prefix = path.substring(prefixPos + 1, postfixPos);
            String postfix = path.substring(postfixPos);
            prefix = Md5Util.md5Encode(prefix);
            tempName = prefix + "_temp" + postfix;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempName;
    }

    /**
     * 得到暂存时的url
     * 这里是为了不直接操作原图而去暂存一个照片副本,再操作这个副本
     */
    private String getTempFilePath(String rawUrl) {
        // When no temp name can be built, the raw path is kept, and ClipImageActivity then gets
        // the same path for input and output. Spaces are removed from whichever path results.
        String tempName = buildTempFileName(rawUrl);
        if (!TextUtils.isEmpty(tempName)) {
            rawUrl = SDCardManager.getInstance().getImageCacheDirPath() + File.separator + tempName;
        }
        if (!TextUtils.isEmpty(rawUrl)) {
            rawUrl = rawUrl.replace(" ", "");
        }
        return rawUrl;
    }

    // 单选回调
    @Override
    public void onImageSelected(MultiImageSelectorFragment.Image image) {
        String path = image.path;
        // With singleClip, the source path and a temp copy path in the image cache directory go to
        // ClipImageActivity, and the outcome arrives in onActivityResult. Otherwise the single
        // path is returned at once; single mode never loads the default list.
        if (singleClip) {
            ClipImageActivity.start(this, clipRequestCode, path, getTempFilePath(path), clipWith);
        } else {
            selectedPaths.add(path);
            if (detailResult) {
                selectedImages.add(image);
            }
            finishWithResult(selectedPaths);
        }
    }

    @Override
    public void onImageChecked(MultiImageSelectorFragment.Image image) {
        String path = image.path;
        // The contains checks keep each path at most once, so repeated check events add no
        // duplicates.
        if (!selectedPaths.contains(path)) {
            selectedPaths.add(path);
        }
        updateSendButton(selectedPaths);
        if (detailResult && !selectedImages.contains(image)) {
            selectedImages.add(image);
        }
    }

    @Override
    public void onImageUnchecked(MultiImageSelectorFragment.Image image) {
        String path = image.path;
        if (selectedPaths.contains(path)) {
            selectedPaths.remove(path);
        }
        updateSendButton(selectedPaths);
        if (detailResult && selectedImages.contains(image)) {
            selectedImages.remove(image);
        }
    }

    @Override
    public void onCameraPhotoTaken(File photoFile) {
        // Tells the media scanner about the new file before using it. A null file leaves multi
        // mode open with its current selection, while single mode closes without setting a result.
        if (photoFile != null) {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, FileUtils.getFileUri(this, photoFile)));
            String photoPath = photoFile.getAbsolutePath();
            if (cameraClip) {
                ClipImageActivity.start(this, clipRequestCode, photoPath, getTempFilePath(photoPath), clipWith);
            } else {
                compressAndSave(photoPath);
            }
        } else {
            if (selectMode == modeSingle) {
                finish();
            }
        }
    }

    /**
     * 相机拍照的压缩
     */
    private void compressAndSave(final String path) {
        // Decoding and writing run on a new thread while a loading indicator shows. The result
        // lists are touched only in the runOnUiThread block, which also hides the indicator.
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
            int ww = 0;
            int hh = 0;
            MultiImageSelectorFragment.Image compressImage = null;
            FileOutputStream out = null;
            Bitmap bitmap = null;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // This first decode reads only the bounds, which become ww and hh.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                options.inJustDecodeBounds = false;
                ww = options.outWidth;
                hh = options.outHeight;
                int shortS = DisplayUtils.getScreenShortSide();
                int longS = DisplayUtils.getScreenLongSide();
                // 原来的宽高都小于屏幕，就不需要剪裁了
                if (ww >= shortS || hh >= longS) {
                    // 有一边不小于屏幕，就缩小到正好能显示全图
                    int wScale = (int) (ww * 1f / shortS);
                    int hScale = (int) (hh * 1f / longS);
                    // The larger ratio is used so both sides fit. A 4000x3000 photo on a 1080x1920
                    // screen gives wScale 3 and hScale 1, so inSampleSize is 3. Ratios are
                    // truncated, so a side just over the screen size still gives 1.
                    options.inSampleSize = wScale < hScale ? hScale : wScale;
                    bitmap = BitmapFactory.decodeFile(path, options);
                } else {
                    bitmap = BitmapFactory.decodeFile(path);
                }
            } catch (Throwable throwable) {
                // Any decode failure, including running out of memory, leaves bitmap null. The
                // path is still added and returned below, with the file as it was shot.
                bitmap = null;
                System.gc();
            }

            if (bitmap != null) {
                // The EXIF rotation is applied to the pixels, because the JPEG written below
                // replaces the original file at the same path.
                int rotationDegree = BitmapUtils.readExifRotation(path);
                if (rotationDegree != 0) {
                    bitmap = BitmapUtils.rotateBitmapByDegrees(rotationDegree, bitmap);
                }
                File file = new File(path);
                try {
                    // Overwrites the original at quality 100, then asks the media scanner to pick
                    // up the new contents.
                    if (file.exists() || file.createNewFile()) {
                        out = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();

                        MediaScannerConnection.scanFile(MainApplication.getAppContext(), new String[]{path}, null, null);
                        // 这里可能又被调换了宽高值
                        int www = bitmap.getWidth();
                        int hhh = bitmap.getHeight();
                        // ww and hh still hold the original bounds, not the sampled size. If
                        // rotation turned a landscape bitmap into portrait, or the reverse, they
                        // are swapped so the recorded Image matches the orientation of the written
                        // file.
                        if ((ww > hh && www < hhh) || (ww < hh && www > hhh)) {
                            int temp = ww;
                            ww = hh;
                            hh = temp;
                        }
                    }

                    // The record takes the written file's length and a timestamp in seconds from
                    // DateUtils server time. It is built whether or not the write branch ran.
                    if (detailResult) {
                        compressImage = new MultiImageSelectorFragment.Image(path, file.getName(), DateUtils.getServerTimeMillis() / 1000);
                        compressImage.width = ww;
                        compressImage.height = hh;
                        compressImage.size = file.length();
                        compressImage.mimeType = "image/jpeg";
                    }

                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                } finally {
                    // Frees the bitmap's pixels once written and closes the stream whether or not
                    // compress succeeded.
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            final MultiImageSelectorFragment.Image finalImage = compressImage;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    // finalImage is null when detailResult is off or when a failure came before
                    // the record was built; the path is added either way.
                    if (detailResult && finalImage != null) {
                        selectedImages.add(finalImage);
                    }
                    selectedPaths.add(path);
                    finishWithResult(selectedPaths);
                }
            });
            }
        }).start();
    }

    /**
     * 返回选择结果
     */
    private void finishWithResult(ArrayList<String> resultList) {
        // Both lists are always attached, so EXTRA_SELECT_DETAIL_RESULT holds an empty list when
        // detailResult is off.
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_SELECT_RESULT, resultList);
        data.putParcelableArrayListExtra(EXTRA_SELECT_DETAIL_RESULT, selectedImages);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only an OK return from ClipImageActivity that carries data; a cancelled clip
        // leaves the selector open. The clipped file's path from the clip_path extra is returned,
        // not the source path.
        if (requestCode == clipRequestCode && RESULT_OK == resultCode && data != null) {
            String clippedPath = data.getStringExtra("clip_path");
            selectedPaths.add(clippedPath);
            finishWithResult(selectedPaths);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the results to the base activity's permission handling without the request code.
        dispatchPermissionResult(permissions,grantResults);
    }

    @Override
    protected void loadData() {

    }
}
