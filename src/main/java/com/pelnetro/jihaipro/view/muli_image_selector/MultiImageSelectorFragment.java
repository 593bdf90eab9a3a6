/*
 * A fragment that shows the device's images in a three-column grid. It reads its options from the
 * arguments bundle, then loads image rows from MediaStore on a background thread and swaps them
 * into the list on the UI thread. When the camera entry is shown, it occupies cell 0 and shifts
 * every image by one. Clicks and camera results are reported to the host activity through
 * OnImageSelectListener. photoFile survives recreation through the saved state, so a camera result
 * can still find its file.
 */
package com.pelnetro.jihaipro.view.muli_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelnetro.jihaipro.file.SDCardManager;
import com.pelnetro.jihaipro.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片网格: 列出相册中的图片(可带拍照入口), 单选时点击即选中, 多选时点击勾选/取消, 结果交给所在页面
 */
public class MultiImageSelectorFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Only results with this request code are handled in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 100;
    private static final String KEY_PHOTO_FILE = "photo_file";

    private final List<Image> images = new ArrayList<>();
    /**
     * Holds paths rather than Image objects. It is filled only in multi mode and drives both the
     * check marks and the maxCount limit.
     */
    private final ArrayList<String> checkedPaths = new ArrayList<>();
    private int maxCount;
    private int mode;
    private boolean showCamera;
    private File photoFile;
    private ImageAdapter adapter;
    /**
     * Stays null unless the host activity implements the interface. In that case, image clicks
     * change nothing, and camera results go unreported.
     */
    private OnImageSelectListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnImageSelectListener) {
            listener = (OnImageSelectListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // These fallbacks match the builder's defaults: 9 images, multi mode, camera entry shown.
        maxCount = args.getInt(MultiImageSelectorActivity.EXTRA_MAX_SELECT_COUNT, 9);
        mode = args.getInt(MultiImageSelectorActivity.EXTRA_SELECT_COUNT_MODE, MultiImageSelectorActivity.modeMulti);
        showCamera = args.getBoolean(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
        ArrayList<String> defaults = args.getStringArrayList(MultiImageSelectorActivity.EXTRA_DEFAULT_LIST);
        // Preselected paths are ignored in single mode, because single mode has no check state.
        if (defaults != null && mode == MultiImageSelectorActivity.modeMulti) {
            checkedPaths.addAll(defaults);
        }
        // Restores the path of a photo still being taken, so onActivityResult can check and report
        // that file after the fragment is recreated.
        if (savedInstanceState != null && savedInstanceState.getString(KEY_PHOTO_FILE) != null) {
            photoFile = new File(savedInstanceState.getString(KEY_PHOTO_FILE));
        }
        GridView gridView = new GridView(getActivity());
        gridView.setNumColumns(3);
        gridView.setBackgroundColor(Color.BLACK);
        adapter = new ImageAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        // Called here, while the fragment is attached, because loadImages needs getActivity() to
        // be non-null when it starts.
        loadImages();
        // Launches the camera only on first creation, so recreating the fragment does not open it
        // a second time.
        if (savedInstanceState == null && args.getBoolean(MultiImageSelectorActivity.EXTRA_OPEN_CAMERA, false)) {
            openCamera();
        }
        return gridView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString(KEY_PHOTO_FILE, photoFile.getAbsolutePath());
        }
    }

    /**
     * 在后台读取相册中的图片, 新的在前
     */
    private void loadImages() {
        // Only the application context is captured, so the background query does not hold on to
        // the activity.
        final Context context = getActivity().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Image> result = new ArrayList<>();
                Cursor cursor = null;
                try {
                    // Rows with size 0 are filtered out in the query, and the newest rows come
                    // first. The projection order fixes the cursor indices 0 to 6 read below.
                    cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                                    MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.WIDTH,
                                    MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.SIZE,
                                    MediaStore.Images.Media.MIME_TYPE},
                            MediaStore.Images.Media.SIZE + ">0", null, MediaStore.Images.Media.DATE_ADDED + " DESC");
                    while (cursor != null && cursor.moveToNext()) {
                        Image image = new Image(cursor.getString(0), cursor.getString(1), cursor.getLong(2));
                        image.width = cursor.getInt(3);
                        image.height = cursor.getInt(4);
                        image.size = cursor.getLong(5);
                        image.mimeType = cursor.getString(6);
                        // Rows whose file is missing on disk are skipped.
                        if (image.path != null && new File(image.path).exists()) {
                            result.add(image);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // If the fragment has been detached by the time the query ends, the result is
                // dropped.
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The list is changed only on the UI thread, where the adapter also
                            // reads it.
                            images.clear();
                            images.addAll(result);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }).start();
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no app to handle the capture intent, the listener is told at once with null instead
        // of a file.
        if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
            if (listener != null) {
                listener.onCameraPhotoTaken(null);
            }
            return;
        }
        File dir = new File(SDCardManager.getInstance().getImageCacheDirPath());
        dir.mkdirs();
        // The file name is timestamped, so each capture gets a new file in the image cache
        // directory.
        photoFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getFileUri(getActivity(), photoFile));
        // Lets the camera app write to the output URI passed in EXTRA_OUTPUT.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // A file counts as taken only if the result is OK and the file exists; otherwise any
        // partial file is deleted.
        File taken = resultCode == Activity.RESULT_OK && photoFile != null && photoFile.exists() ? photoFile : null;
        if (taken == null && photoFile != null) {
            photoFile.delete();
        }
        // Cleared in both cases, so a later state save does not carry a stale path.
        photoFile = null;
        if (listener != null) {
            listener.onCameraPhotoTaken(taken);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With the camera entry shown, cell 0 is the camera; a click there opens the camera even
        // without a listener.
        if (showCamera && position == 0) {
            openCamera();
            return;
        }
        Image image = adapter.getItem(position);
        if (listener == null || image == null) {
            return;
        }
        // Single mode reports the image right away and keeps no check state. In multi mode, a
        // click toggles the image's check. At the limit, for example 9 of 9 checked, clicking an
        // unchecked image does nothing.
        if (mode == MultiImageSelectorActivity.modeSingle) {
            listener.onImageSelected(image);
        } else if (checkedPaths.contains(image.path)) {
            checkedPaths.remove(image.path);
            listener.onImageUnchecked(image);
        } else if (checkedPaths.size() < maxCount) {
            checkedPaths.add(image.path);
            listener.onImageChecked(image);
        }
        // Redraws the grid so check marks match checkedPaths.
        adapter.notifyDataSetChanged();
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Image getItem(int position) {
            // Shifts the position by one when the camera cell is shown. Position 0 then maps to
            // index -1 and returns null, and position 1 returns images[0].
            int index = showCamera ? position - 1 : position;
            return index >= 0 && index < images.size() ? images.get(index) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                // Each cell's height is a third of the grid's width, so cells are square. If the
                // grid has not been measured yet, the height wraps the content.
                int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : ViewGroup.LayoutParams.WRAP_CONTENT;
                cell = new FrameLayout(context);
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView markView = new TextView(context);
                markView.setTextColor(Color.WHITE);
                markView.setGravity(Gravity.CENTER);
                cell.addView(markView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
            }
            // The getChildAt calls rely on the order the children are added in: the image first,
            // then the mark.
            ImageView imageView = (ImageView) cell.getChildAt(0);
            TextView markView = (TextView) cell.getChildAt(1);
            Image image = getItem(position);
            // A null item can only be the camera cell: it shows text and no image.
            if (image == null) {
                imageView.setImageDrawable(null);
                markView.setText("拍照");
                markView.setVisibility(View.VISIBLE);
            } else {
                Glide.with(context).load(new File(image.path)).into(imageView);
                boolean checked = checkedPaths.contains(image.path);
                markView.setText(checked ? "✓" : "");
                // The mark is hidden in single mode; in multi mode it shows a check when the path
                // is in checkedPaths.
                markView.setVisibility(mode == MultiImageSelectorActivity.modeMulti ? View.VISIBLE : View.GONE);
            }
            return cell;
        }
    }

    /**
     * 选择结果交给所在页面
     */
    public interface OnImageSelectListener {
        /** 单选时选中一张 */
        void onImageSelected(Image image);

        /** 多选时勾选一张 */
        void onImageChecked(Image image);

        /** 多选时取消勾选一张 */
        void onImageUnchecked(Image image);

        /** 拍照完成, 失败或取消时为null */
        void onCameraPhotoTaken(File photoFile);
    }

    /**
     * One MediaStore row, passed between components as a Parcelable. Identity is the file path
     * alone.
     */
    public static class Image implements Parcelable {
        public String path;
        public String name;
        /** 添加时间(秒) */
        public long time;
        public int width;
        public int height;
        public long size;
        public String mimeType;

        public Image(String path, String name, long time) {
            this.path = path;
            this.name = name;
            this.time = time;
        }

        @Override
        public boolean equals(Object o) {
            // Two images are equal only when both paths are non-null and the same; the other
            // fields are ignored, which matches hashCode.
            return o instanceof Image && path != null && path.equals(((Image) o).path);
        }

        @Override
        public int hashCode() {
            return path == null ? 0 : path.hashCode();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the read order in createFromParcel.
            dest.writeString(path);
            dest.writeString(name);
            dest.writeLong(time);
            dest.writeInt(width);
            dest.writeInt(height);
            dest.writeLong(size);
            dest.writeString(mimeType);
        }

        public static final Creator<Image> CREATOR = new Creator<Image>() {
            @Override
            public Image createFromParcel(Parcel in) {
                // Java evaluates constructor arguments left to right, so path, name and time are
                // read in the order they were written.
                Image image = new Image(in.readString(), in.readString(), in.readLong());
                image.width = in.readInt();
                image.height = in.readInt();
                image.size = in.readLong();
                image.mimeType = in.readString();
                return image;
            }

            @Override
            public Image[] newArray(int size) {
                return new Image[size];
            }
        };
    }
}
