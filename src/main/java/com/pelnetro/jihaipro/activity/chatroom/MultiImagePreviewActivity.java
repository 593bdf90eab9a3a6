/*
 * Shows chat images full screen in a pager, from a parcelable list and a start index, and saves
 * the image on screen to device storage. initViews reads the extras; initData builds one inflated
 * page view per image, hands both to ChatImagePagerAdapter, and tracks the visible image in
 * currentImage through the page listener. Saving runs on a background thread and records progress
 * in each ChatImageExtra's save status, which also blocks repeat saves of the same image. Results
 * are posted to a main-looper Handler that shows one toast per status. Non-GIF images are written
 * as JPEG and then inserted into the gallery, while GIF bytes stay in the pictures folder and are
 * passed to the media scanner.
 */
package com.pelnetro.jihaipro.activity.chatroom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.pelnetro.jihaipro.MainApplication;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.activity.BaseFragmentActivity;
import com.pelnetro.jihaipro.adapter.ChatImagePagerAdapter;
import com.pelnetro.jihaipro.entity.chatroom.ChatImageExtra;
import com.pelnetro.jihaipro.file.SDCardManager;
import com.pelnetro.jihaipro.popu.PictureSavePopup;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.FileUtils;
import com.pelnetro.jihaipro.utils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 说说图片预览页面
 */

public class MultiImagePreviewActivity extends BaseFragmentActivity {

    private static final String EXTRA_IMAGES = "_images";
    private static final String EXTRA_INDEX = "_index";

    private ImageView downloadButton;
    private PictureSavePopup savePopup;
    private List<ChatImageExtra> images;
    private ChatImageExtra currentImage;
    private int index;

    /**保存状态*/
    private interface SaveState {
        /**
         * These values serve both as Message.what codes for the handler and as the save status
         * stored on ChatImageExtra.
         */
        int saving = 1;
        int savedToAlbum = 2;
        int savedToFolder = 3;
        int saveFailed = 4;
    }

    /**
     * Bound to the main looper so that the save thread can post results and the toasts still
     * appear on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SaveState.saving:
                    AppUtils.showToast("图片正在保存");
                    break;

                case SaveState.savedToAlbum:
                    AppUtils.showToast("图片已保存到相册");
                    break;

                case SaveState.savedToFolder:
                    AppUtils.showToast("图片已保存到PhotoBox/Pictures/文件夹");
                    break;

                case SaveState.saveFailed:
                    AppUtils.showToast("图片保存失败");
                    break;
            }
            return false;
        }
    });

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        this.images = intent.getParcelableArrayListExtra(EXTRA_IMAGES);
        // Falls back to the first image when no index was passed.
        this.index = intent.getIntExtra(EXTRA_INDEX, 0);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The window feature is requested before the content view is set, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentViewWithTitle(R.layout.activity_multi_image_preview, null, null);
        ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
        this.downloadButton = (ImageView) findViewById(R.id.iv_download);
        this.downloadButton.setOnClickListener(this);
        View root = findViewById(R.id.relative_content);
        root.setOnClickListener(this);
        // With no images, only the click handlers are set and the pager gets no adapter.
        if (this.images == null || this.images.isEmpty()) {
            return;
        }
        int size = this.images.size();
        List<View> list = new ArrayList<>();
        // One page view per image, in the same order as the list, so the view at index i shows
        // images.get(i).
        for (int i = 0; i < size; ++i) {
            list.add(AppUtils.inflateView(R.layout.item_image_preview_page));
        }

        ChatImagePagerAdapter adapter = new ChatImagePagerAdapter(list, this.images);
        adapter.setOnImageActionListener(new ChatImagePagerAdapter.OnImageActionListener() {
            @Override
            public void onImageLoaded(ChatImageExtra image) {
                // The download button appears once an image finishes loading; saving hides it
                // again.
                if (downloadButton != null) {
                    downloadButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onImageClick(View view, ChatImageExtra image) {
                MultiImagePreviewActivity.this.onBackPressed();
            }

            @Override
            public void onImageLongClick(View view, ChatImageExtra image) {
                MultiImagePreviewActivity.this.showSavePopup(view, image);
            }
        });
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (images != null && !images.isEmpty()) {
                    if(position >= 0 && position <= images.size()) {
                        currentImage = images.get(position);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                
            }
        });
        
        if(index < 0 || index > images.size()) {
            index = 0;
        }
        // Set directly so that the download button works before any swipe happens.
        currentImage = images.get(index);
        pager.setCurrentItem(index, false);
    }

    @Override
    protected void loadData() {
        
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();

        switch (vId) {
            case R.id.iv_download:
                // Hides the button, saves the image on screen if there is one, and logs an
                // analytics event even when no image is set.
                if (this.downloadButton != null) {
                    this.downloadButton.setVisibility(View.GONE);
                }
                if (currentImage != null) {
                    saveImage(currentImage);
                }
                MobclickAgent.onEvent(this, "picture_preview_download");
                break;

            case R.id.relative_content:
                // A tap on the background closes the preview.
                super.onBackPressed();
                break;
        }
    }

    /**
     * 显示保存图片对话框
     */
    private void showSavePopup(View anchor, ChatImageExtra extra) {
        // The popup is built once with the anchor's context. Any open instance is dismissed first,
        // and the listener is replaced on each call so onSave saves the long-pressed image.
        if (this.savePopup == null) {
            savePopup = new PictureSavePopup(anchor.getContext());
        }
        if (savePopup.isShowing()) {
            savePopup.dismiss();
        }
        savePopup.setSaveListener(new PictureSavePopup.SaveActionListener() {
            @Override
            public void onSave(PopupWindow savePopup) {
                if(downloadButton != null) {
                    downloadButton.setVisibility(View.GONE);
                }
                saveImage(extra);
            }

            @Override
            public void onDismiss() {
                
            }
        });
        savePopup.showAtBottom(anchor);
    }

    /**
     * 保存图片到相册
     */
    private void saveImage(final ChatImageExtra extra) {
        String name = extra.getSaveFileName();
        // Without a file name, or with neither a bitmap nor raw bytes, the save fails at once and
        // no thread starts.
        if (TextUtils.isEmpty(name) || (extra.getBitmap() == null && extra.getData() == null)) {
            extra.setSaveStatus(SaveState.saveFailed);
            this.handler.sendEmptyMessage(SaveState.saveFailed);
            return;
        }

        int saveStatus = extra.getSaveStatus();

        // An image already saving or saved only repeats that status toast; for example, a second
        // tap after an album save shows the album message again. A failed status is not listed, so
        // a retry is allowed.
        if (saveStatus == SaveState.savedToAlbum || saveStatus == SaveState.savedToFolder
                || saveStatus == SaveState.saving) {
            this.handler.sendEmptyMessage(saveStatus);
            return;
        }
        // Marked before the thread starts, so a quick second tap already sees it as saving.
        extra.setSaveStatus(SaveState.saving);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String name = extra.getSaveFileName();
                String filePath = SDCardManager.getInstance().getPicturesFilePath(name);
                boolean result;
                // GIF bytes are written as they are, not re-encoded; success ends as savedToFolder
                // and the scanner is asked to index the file.
                if (extra.isGif()) {
                    result = BitmapUtils.writeBytesToFile(filePath, extra.getData());
                    if (result) {
                        extra.setSaveStatus(SaveState.savedToFolder);
                        handler.sendEmptyMessage(SaveState.savedToFolder);

                        try {
                            MediaScannerConnection.scanFile(MainApplication.getAppContext(),
                                    new String[]{ filePath }, null, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        extra.setSaveStatus(SaveState.saveFailed);
                        handler.sendEmptyMessage(SaveState.saveFailed);
                    }
                } else {
                    // A file already at the target path skips JPEG encoding and goes straight to
                    // gallery insertion.
                    if (FileUtils.fileExists(filePath)) {
                        onImageSaved(extra, name, filePath);
                        return;
                    }

                    result = BitmapUtils.saveBitmapAsJpeg(extra.getBitmap(), filePath);
                    if (result) {
                        onImageSaved(extra, name, filePath);
                    } else {
                        extra.setSaveStatus(SaveState.saveFailed);
                        handler.sendEmptyMessage(SaveState.saveFailed);
                    }
                }
            }
        }).start();
    }

    /**
     * 图片保存到SD卡后，插入到媒体库
     */
    private void onImageSaved(ChatImageExtra extra, String name, String filePath) {
        // Runs on the worker thread. A non-null gallery URL means the image is in the album, so
        // the local copy is deleted and the status is savedToAlbum; otherwise the file stays and
        // the status is savedToFolder.
        String url = BitmapUtils.insertImageIntoGallery(MainApplication.getAppContext(), filePath,
                name, "", true);
        if (url != null) {
            FileUtils.deleteFile(filePath);
            extra.setSaveStatus(SaveState.savedToAlbum);
            this.handler.sendEmptyMessage(SaveState.savedToAlbum);
        } else {
            extra.setSaveStatus(SaveState.savedToFolder);
            this.handler.sendEmptyMessage(SaveState.savedToFolder);
        }
    }

    /**
     * @param index   当前选中的图片位置
     */
    public static void start(Context context, ArrayList<ChatImageExtra> images, int index) {
        // A null context is ignored; a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MultiImagePreviewActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_IMAGES, images);
        intent.putExtra(EXTRA_INDEX, index);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
