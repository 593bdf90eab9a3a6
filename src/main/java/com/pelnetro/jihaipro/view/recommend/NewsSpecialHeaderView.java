/*
 * Shows the cover image and brief text for a column. initViews sizes the image once, and
 * bindSpecialInfo then fills both views from the column data.
 */
package com.pelnetro.jihaipro.view.recommend;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.entity.json.NewsSpecialInfoEntity;
import com.pelnetro.jihaipro.image.ImageLoader;
import com.pelnetro.jihaipro.utils.DisplayUtils;

/**
 * Describe: 专栏Header View.
 */

public class NewsSpecialHeaderView extends BaseBannerView {
    private ImageView imageView;
    private TextView introView;
    /**
     * Image height as a share of the screen's short side. For example, a short side of 1080 px
     * gives 432 px.
     */
    private static final float IMAGE_RATIO = 0.4f;

    public NewsSpecialHeaderView(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    protected void initViews(View contentView) {
        imageView = (ImageView) contentView.findViewById(R.id.iv_image);
        introView = (TextView) contentView.findViewById(R.id.tv_intro);

        // 设置图片比例
        int imageHeight = (int)(DisplayUtils.getScreenShortSide() * IMAGE_RATIO);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // The height is left as it is when it works out to 0 or already matches.
        if (imageHeight > 0 && params.height != imageHeight) {
            params.height = imageHeight;
            imageView.setLayoutParams(params);
        }
    }

    /**
     * 绑定专栏信息.
     *
     * @param data - 专栏信息实体.
     */
    public void bindSpecialInfo(NewsSpecialInfoEntity.NewsSpecialInfoData data) {
        // Uses the detail picture and falls back to the list picture when it is empty. The default
        // big image is the placeholder.
        String coverUrl = data.getPicture_detail();
        if (TextUtils.isEmpty(coverUrl)) {
            coverUrl = data.getPicture_list();
        }
        ImageLoader.loadImage(imageView, coverUrl, R.drawable.default_image_big, false);
        if (introView != null) {
            introView.setText(data.getBrief());
        }
    }

    @Override
    protected void bindData(Object data) {
        // Expects column info data. Any other type fails the cast with a ClassCastException.
        bindSpecialInfo((NewsSpecialInfoEntity.NewsSpecialInfoData) data);
    }

    /**
     * 获取布局id.
     *
     * @return - 布局 id.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.view_news_special_header_layout;
    }
}
