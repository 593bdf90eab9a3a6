/*
 * Shows chat-room images as swipeable pages, one page per view in a fixed list. When a page is
 * instantiated, the image at the same index is bound to it. Each image loads from its local file
 * if it has one and from its server URL if not, and the image is given a save file name. GIFs load
 * without zoom and bypass the memory cache, while still images load zoomable. When a load
 * succeeds, the decoded bitmap or GIF bytes are stored back on the image object and the listener
 * is told, and the listener also receives clicks and long clicks.
 */
package com.pelnetro.jihaipro.adapter;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.chatroom.ChatImageExtra;
import com.pelnetro.jihaipro.image.ImageLoader;
import com.pelnetro.jihaipro.image.ImageOptions;
import com.pelnetro.jihaipro.image.ScaleTypeImageTarget;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.ChatUtils;
import com.pelnetro.jihaipro.view.photoview.PhotoView;

import java.util.List;

/**
 * 聊天室图片展示适配器
 */
public class ChatImagePagerAdapter extends PagerAdapter {

    /**
     * Pages are these views, so the page count follows this list rather than chatImages, and view
     * i is paired with image i.
     */
    private List<View> views;
    private List<ChatImageExtra> chatImages;
    private OnImageActionListener listener;

    public interface OnImageActionListener {
        void onImageClick(View view, ChatImageExtra image);

        void onImageLoaded(ChatImageExtra image);

        void onImageLongClick(View view, ChatImageExtra image);
    }

    /**
     * The lists are kept by reference, so the caller's later edits to them show up in getCount and
     * bindImage.
     */
    public ChatImagePagerAdapter(List<View> views, List<ChatImageExtra> images) {
        this.views = views;
        chatImages = images;
    }

    @Override
    public int getCount() {
        // A null view list gives a ViewPager with zero pages instead of a crash.
        return views != null ? views.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page view itself is used as the key returned from this method, which is why
        // isViewFromObject can compare identities.
        View view = views.get(position);
        bindImage(view, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    private void bindImage(View view, int position) {
        // A page with no matching image (e.g. 3 views but 2 images, position 2) is still added to
        // the container, but it is left unbound and has no click listeners.
        if (chatImages == null || position < 0 || position >= chatImages.size()) {
            return;
        }

        final ChatImageExtra image = chatImages.get(position);
        PhotoView photoView = (PhotoView) ViewHelper.findView(view, R.id.iv_image);

        // 首先读取本地文件，若本地没有，再读取服务器图片
        String localImageUrl = "";
        String filePath = image.getFilePath();
        if (!TextUtils.isEmpty(filePath)) {
            localImageUrl = "file://" + filePath;
        }
        String imageUrl = TextUtils.isEmpty(localImageUrl) ? image.getUrl() : localImageUrl;
        String saveFileName = "";
        if (!TextUtils.isEmpty(imageUrl)) {
            // The name comes from the MD5 of whichever URL was chosen, so the same image gets a
            // different name depending on whether it came from a local file or from the server.
            saveFileName = "jihai_pic_" + AppUtils.md5Encode(imageUrl) + ChatUtils.getImageExtension(image.getImageFormat());
        }
        // With neither a file path nor a URL there is nothing to load, so the method returns
        // before any load or click listener is attached.
        if (TextUtils.isEmpty(saveFileName)) {
            return;
        }
        image.setSaveFileName(saveFileName);

        if (image.isGif()) {
            // GIF pages turn zoom off, skip the memory cache, retry once and cross-fade from the
            // default placeholder.
            photoView.setZoomable(false);
            ImageLoader.loadImageSkipMemoryCache(photoView, imageUrl, ImageOptions.withPlaceholder(R.drawable.default_img).setRetryCount
                    (1).setCrossFade(true).build(), new ImageLoader
                    .SimpleLoadListener() {

                        @Override
                        public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                            // Returning false leaves the failure to Glide, so the target's own
                            // error handling still runs.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache,
                                                       boolean isFirstResource) {
                            // Glide may hand back a plain Bitmap or a GifDrawable, so each case
                            // stores a different form on the image: the bitmap itself or the raw
                            // GIF bytes.
                            if (resource instanceof Bitmap) {
                                image.setBitmap((Bitmap) resource);
                            } else if (resource instanceof GifDrawable) {
                                GifDrawable gifDrawable = (GifDrawable) resource;
                                image.setData(gifDrawable.getData());
                            }

                            if (listener != null) {
                                listener.onImageLoaded(image);
                            }
                            // Returning false lets Glide still set the resource on the view after
                            // the data has been captured.
                            return false;
                        }
                    }, false);

        } else {
            photoView.setZoomable(true);
            // Still images stay zoomable and go through a target that carries two scale types.
            ScaleTypeImageTarget target = new ScaleTypeImageTarget(photoView, ImageView.ScaleType.CENTER,
                    ImageView.ScaleType.FIT_CENTER, false, false);

            ImageLoader.loadImageCore(photoView, imageUrl, R.drawable.default_img, target, false, new RequestListener<Object,
                    Bitmap>() {

                @Override
                public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target target, boolean isFromMemoryCache, boolean
                        isFirstResource) {
                    image.setBitmap(resource);
                    if (listener != null) {
                        listener.onImageLoaded(image);
                    }
                    return false;
                }
            });
        }

        photoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onImageClick(view, image);
                }
            }
        });

        photoView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                if (listener != null) {
                    listener.onImageLongClick(view, image);
                }
                // Returning true consumes the long press, so the click listener does not also fire
                // for it.
                return true;
            }
        });
    }

    public void setOnImageActionListener(OnImageActionListener l) {
        listener = l;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy and re-instantiate every page on
        // notifyDataSetChanged, so each one runs bindImage again.
        return POSITION_NONE;
    }
}
