/*
 * A fluent builder for the options of MultiImageSelectorActivity. The setters only record values,
 * and several are aliases of one another. The start methods turn the recorded values into Intent
 * extras through createIntent and launch the activity for a result. A set of no-op setters lets
 * callers pass options the page does not offer.
 */
package com.pelnetro.jihaipro.view.muli_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开多图选择页面(MultiImageSelectorActivity)的参数构建器, 选择结果在调用方的onActivityResult中返回
 */
public class ImageSelectorBuilder {

    /**
     * Defaults: the camera entry is shown, up to 9 images can be picked, and multi mode is used.
     */
    private boolean showCamera = true;
    private boolean openCamera;
    private int maxCount = 9;
    private int mode = MultiImageSelectorActivity.modeMulti;
    private ArrayList<String> selectedPaths;
    private boolean crop;
    /**
     * Stays 0 unless imageWidth is called, and 0 is what gets sent in that case.
     */
    private int clipWidth;

    /**
     * Both factories return a fresh builder; no instance is shared between callers.
     */
    public static ImageSelectorBuilder create() {
        return new ImageSelectorBuilder();
    }

    public static ImageSelectorBuilder getInstance() {
        return new ImageSelectorBuilder();
    }

    /**
     * Returns this builder unchanged, so it can sit anywhere in a chain.
     */
    public ImageSelectorBuilder build() {
        return this;
    }

    public ImageSelectorBuilder showCamera(boolean show) {
        showCamera = show;
        return this;
    }

    /** 进入后直接打开相机 */
    public ImageSelectorBuilder openCamera(boolean open) {
        openCamera = open;
        return this;
    }

    public ImageSelectorBuilder single() {
        return single(true);
    }

    public ImageSelectorBuilder single(boolean single) {
        // false selects multi mode, so single(false) and multi() are the same call.
        mode = single ? MultiImageSelectorActivity.modeSingle : MultiImageSelectorActivity.modeMulti;
        return this;
    }

    public ImageSelectorBuilder setSingleMode(boolean single) {
        return single(single);
    }

    public ImageSelectorBuilder multi() {
        return single(false);
    }

    /** 最多选择几张 */
    public ImageSelectorBuilder count(int count) {
        maxCount = count;
        return this;
    }

    public ImageSelectorBuilder setMaxCount(int count) {
        return count(count);
    }

    /** 已选中的图片路径, 多选时预先勾选 */
    public ImageSelectorBuilder selected(List<String> paths) {
        // The list is copied, so changes the caller makes afterwards do not alter what is sent.
        // Null clears any earlier selection.
        selectedPaths = paths == null ? null : new ArrayList<String>(paths);
        return this;
    }

    public ImageSelectorBuilder setSelectedPaths(List<String> paths) {
        return selected(paths);
    }

    /** 选中或拍摄的图片是否先裁剪 */
    public ImageSelectorBuilder crop(boolean crop) {
        // One flag controls cropping for both picked and captured images; createIntent writes it
        // to two extras.
        this.crop = crop;
        return this;
    }

    public ImageSelectorBuilder cropEnabled(boolean crop) {
        return crop(crop);
    }

    public ImageSelectorBuilder setCrop(boolean crop) {
        return crop(crop);
    }

    /** 裁剪结果的宽度 */
    public ImageSelectorBuilder imageWidth(int width) {
        clipWidth = width;
        return this;
    }

    // 选择页面没有以下选项: 裁剪总是固定比例, 不带预览, 拍照不裁剪时总是压缩, 相册按添加时间新的在前列出全部图片(含gif)

    public ImageSelectorBuilder cropFixedRatio(boolean fixed) {
        // Each of the setters from here to showGif ignores its argument and returns this builder,
        // so chains that use them still compile.
        return this;
    }

    public ImageSelectorBuilder previewEnabled(boolean preview) {
        return this;
    }

    public ImageSelectorBuilder setPreview(boolean preview) {
        return this;
    }

    public ImageSelectorBuilder compress(boolean compress) {
        return this;
    }

    public ImageSelectorBuilder compressEnabled(boolean compress) {
        return this;
    }

    public ImageSelectorBuilder defaultOrder() {
        return this;
    }

    public ImageSelectorBuilder showMine(boolean show) {
        return this;
    }

    public ImageSelectorBuilder showGif(boolean show) {
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(createIntent(activity), requestCode);
    }

    public void startForResult(Activity activity, int requestCode) {
        start(activity, requestCode);
    }

    public void start(Fragment fragment, int requestCode) {
        // If the fragment has no activity, nothing is launched and the caller gets no result
        // callback.
        if (fragment.getActivity() != null) {
            // Launching through the fragment sends the result to that fragment's onActivityResult,
            // not the host activity's.
            fragment.startActivityForResult(createIntent(fragment.getActivity()), requestCode);
        }
    }

    private Intent createIntent(Context context) {
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, showCamera);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_OPEN_CAMERA, openCamera);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_MAX_SELECT_COUNT, maxCount);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT_MODE, mode);
        // The default-list extra is left out entirely when no selection was given.
        if (selectedPaths != null) {
            intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_LIST, selectedPaths);
        }
        intent.putExtra(MultiImageSelectorActivity.EXTRA_IS_SINGLE_CLIP, crop);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_IS_CAMERA_CLIP, crop);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_CLIP_WITH, clipWidth);
        // 结果中总是带上图片的详细信息(宽高、类型等)
        intent.putExtra(MultiImageSelectorActivity.EXTRA_IS_DETAIL_RESULT, true);
        return intent;
    }
}
