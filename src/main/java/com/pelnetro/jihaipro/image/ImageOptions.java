/*
 * Holds the settings the image layer reads when it starts a Glide request: placeholder and error
 * drawables, sizing, cropping, transformations, caching, animation, priority and retry. Instances
 * are made only by the nested Builder, whose build() passes itself to the private constructor,
 * which copies every field. The static factories start from a common base (center crop, one
 * resource as both placeholder and error image, SOURCE disk caching, HIGH priority, a retry count
 * of 0 unless one is passed) and add their own switches. toBuilder goes the other way: it copies a
 * built instance back into a fresh Builder so a variant can be derived. The nested enums wrap
 * Glide's own priority and disk-cache types.
 */
package com.pelnetro.jihaipro.image;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.request.target.NotificationTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.image.transformation.ImageTransformations;

/**
 * 图片加载配置选项实体，用于统一管理图片加载配置。
 * <p/>
 * 提供了一个Builder来构建一个ImageOptions实体。
 * 还有一系列公用的设置方法，例如圆角或圆边设置
 */
public class ImageOptions {

    /**
     * Shared default returned by getDefaultOptions, built once when the class loads with the same
     * presets as withPlaceholder(R.drawable.default_img). ImageOptions has setEnableRetry and
     * setRetryDelay, so calling either on this instance changes it for every caller that holds it.
     */
    private final static ImageOptions DEFAULT_OPTIONS = new Builder()
            .setRetryCount(0)
            .setCenterCrop(true)
            .setPlaceholderResId(R.drawable.default_img)
            .setErrorResId(R.drawable.default_img)
            .setDiskStrategy(DiskStrategy.SOURCE)
            .setPriority(Priority.HIGH)
            .build();

    public final static int MODE_NONE = -1;
    public final static int MODE_AUTO = 0;
    public final static int MODE_FIXED = 1;

    //retry
    private boolean enableRetry;
    /**
     * Every factory sets this: 0, or the count passed to withRoundedCornersBorder or
     * withSizedRounded.
     */
    private int retryCount;
    /**
     * Of the factories, only withSizedRounded sets this, from its cacheTimeout argument. It can
     * still change after build through setRetryDelay.
     */
    private int retryDelay;

    //placeholder
    private Integer placeholderResId; //占位资源
    private Integer errorResId; //错误资源

    //size & position
    private boolean fitCenter; //(+)居中适应
    /**
     * Starts at the Builder default of -1. withRoundedCornersBorder sets it only for a positive
     * multiplier, so a value of zero or below means no factory set one.
     */
    private float sizeMultiplier; //(+)大小倍率
    /**
     * withRoundedCornersBorder stores its sizeAsPixel argument here, and only together with a
     * positive sizeMultiplier; otherwise it stays 0.
     */
    private int cacheTimeout;
    private int overrideWidth;
    /**
     * Null unless set; withSizedRounded fills it from its width and height arguments.
     */
    private ImageSize overrideSize; //(+)限制图片大小
    private float thumbnailMultiplier; //缩略图倍率
    private boolean useOriginalSize; //使用原图大小

    //crop
    private boolean centerCrop; //(+)中置裁切

    //transform
    private boolean skipMemoryCache; //不启用内存缓存
    private SimpleTarget<Bitmap> transformation; //(+)图片变换
    private boolean grayscale; //灰度变换
    private ImageTransformations.TransformMode transform; //自定义变换
    private int borderWidth; //边框宽度
    private boolean blur; //模糊变换
    private int blurRadius;
    private boolean dither;

    //cache
    private DiskStrategy diskStrategy; //(+)磁盘缓存策略
    private String cacheKey; //指定征的图片缓存key
    private boolean forceDownload; //强制重新下载图片

    //animation
    private boolean crossFade; //(+)淡入淡出
    private ViewTarget<? extends View, com.bumptech.glide.load.resource.drawable.GlideDrawable> animation; //自定义动画
    private boolean noAnimation; //不启用动画

    //event & callback
    private Priority priority; //(+)优先级
    private boolean ignoreErrors; //忽略错误
    private NotificationTarget target; //(+)目标
    private com.bumptech.glide.request.target.AppWidgetTarget animator;
    private Integer fallbackResId; //(+)识别错误资源
    private com.bumptech.glide.request.animation.ViewPropertyAnimation.Animator requestListener; //(+)返回监听

    //signature
    private String signatureKey; //(+)签名key

    /**
     * Copies each Builder field in turn. A field added to ImageOptions must also be added to
     * Builder, here and in toBuilder, or it keeps its Java default (false, 0 or null).
     */
    private ImageOptions(Builder builder) {
        this.placeholderResId = builder.placeholderResId;
        this.errorResId = builder.errorResId;
        this.fitCenter = builder.fitCenter;
        this.overrideWidth = builder.overrideWidth;
        this.overrideSize = builder.overrideSize;
        this.retryCount = builder.retryCount;
        this.crossFade = builder.crossFade;
        this.centerCrop = builder.centerCrop;
        this.grayscale = builder.grayscale;
        this.diskStrategy = builder.diskStrategy;
        this.thumbnailMultiplier = builder.thumbnailMultiplier;
        this.signatureKey = builder.signatureKey;
        this.transformation = builder.transformation;
        this.animation = builder.animation;
        this.target = builder.target;
        this.animator = builder.animator;
        this.fallbackResId = builder.fallbackResId;
        this.requestListener = builder.requestListener;
        this.priority = builder.priority;
        this.useOriginalSize = builder.useOriginalSize;
        this.skipMemoryCache = builder.skipMemoryCache;
        this.cacheTimeout = builder.cacheTimeout;
        this.sizeMultiplier = builder.sizeMultiplier;
        this.ignoreErrors = builder.ignoreErrors;
        this.transform = builder.transform;
        this.borderWidth = builder.borderWidth;
        this.blur = builder.blur;
        this.dither = builder.dither;
        this.blurRadius = builder.blurRadius;
        this.cacheKey = builder.cacheKey;
        this.forceDownload = builder.forceDownload;
        this.noAnimation = builder.noAnimation;
        this.enableRetry = builder.enableRetry;
        this.retryDelay = builder.retryDelay;
    }

    /**
     * Returns the Builder rather than a built instance, so callers can add settings before
     * build(). The one resource id becomes both the placeholder and the error image.
     */
    public static Builder withPlaceholder(int placeholderResId) {
        return new Builder()
                .setRetryCount(0)
                .setCenterCrop(true)
                .setPlaceholderResId(placeholderResId)
                .setErrorResId(placeholderResId)
                .setDiskStrategy(DiskStrategy.SOURCE)
                .setPriority(Priority.HIGH);
    }

    /**
     * Delegates to withPlaceholder, so the error resource is also shown as the placeholder; this
     * factory cannot set the error image alone.
     */
    public static Builder withError(int errorResId) {
        return withPlaceholder(errorResId);
    }

    /**
     * Same as withRoundedCornersBorder with a retry count of 0.
     */
    public static Builder withRoundedCorners(int placeholderResId, int sizeAsPixel, float sizeMultiplier) {
        return withRoundedCornersBorder(placeholderResId, 0, sizeAsPixel, sizeMultiplier);
    }

    /**
     * Adds skipMemoryCache to the common presets and takes the retry count from the caller instead
     * of using 0.
     */
    public static Builder withRoundedCornersBorder(int placeholderResId, int retryCount, int sizeAsPixel, float sizeMultiplier) {
        Builder builder = new Builder()
                .setRetryCount(retryCount)
                .setCenterCrop(true)
                .setPlaceholderResId(placeholderResId)
                .setErrorResId(placeholderResId)
                .setDiskStrategy(DiskStrategy.SOURCE)
                .setPriority(Priority.HIGH)
                .setSkipMemoryCache(true);
        // Both values are set only for a positive multiplier. With sizeMultiplier 1.5 and
        // sizeAsPixel 40, cacheTimeout becomes 40 and sizeMultiplier 1.5. With 0 or a negative
        // multiplier, cacheTimeout stays 0 and sizeMultiplier keeps the Builder default of -1.
        if (sizeMultiplier > 0) {
            builder.setCacheTimeout(sizeAsPixel)
                    .setSizeMultiplier(sizeMultiplier);
        }
        return builder;
    }

    /**
     * Returns the same instance on every call, not a copy. Use toBuilder(getDefaultOptions()) to
     * derive a changed variant without touching the shared one.
     */
    public static ImageOptions getDefaultOptions() {
        return DEFAULT_OPTIONS;
    }

    /**
     * 获取圆形图片的配置
     */
    public static ImageOptions asCircle() {
        // Builds a new instance on each call: the withPlaceholder presets with the circle
        // placeholder, plus skipMemoryCache.
        return ImageOptions.withPlaceholder(R.drawable.default_img_circle).setSkipMemoryCache(true).build();
    }

    /**
     * 获取圆形图片的配置
     *
     * @param placeholderResId 占位资源id
     */
    public static ImageOptions asCirclePlaceholder(int placeholderResId) {
        // Same as asCircle, but the caller chooses the resource, which also serves as the error
        // image.
        return ImageOptions.withPlaceholder(placeholderResId).setSkipMemoryCache(true).build();
    }

    /**
     * 获取无动画状态的图片配置
     */
    public static ImageOptions dontAnimate(int placeholderResId) {
        // Repeats the withPlaceholder presets inline and adds noAnimation, so the result matches
        // withPlaceholder(placeholderResId).setNoAnimation(true).build().
        return new Builder()
                .setRetryCount(0)
                .setCenterCrop(true)
                .setPlaceholderResId(placeholderResId)
                .setErrorResId(placeholderResId)
                .setDiskStrategy(DiskStrategy.SOURCE)
                .setPriority(Priority.HIGH)
                .setNoAnimation(true)
                .build();
    }

    /**
     * 获取自定义变换的图片配置
     */
    public static ImageOptions withTransformation(int placeholderResId, int borderWidth, ImageTransformations.TransformMode transformMode) {
        // Adds ignoreErrors, the border width and the transform mode to the withPlaceholder
        // presets. Neither argument is checked, so a null mode or a 0 width is stored as given.
        return ImageOptions.withPlaceholder(placeholderResId)
                .setIgnoreErrors(true)
                .setBorderWidth(borderWidth)
                .setTransform(transformMode)
                .build();
    }

    /**
     * Besides the common presets with the given retry count, turns on enableRetry, stores the
     * cacheTimeout argument as retryDelay and sets overrideSize; cacheTimeout itself stays 0. For
     * example, arguments (id, 500, 200, 100, 3) give retryCount 3, retryDelay 500 and a 200 by 100
     * overrideSize.
     */
    public static ImageOptions withSizedRounded(int placeholderResId, int cacheTimeout, int imageWidth, int imageHeight, int retryCount) {
        return new Builder()
                .setRetryCount(retryCount)
                .setCenterCrop(true)
                .setPlaceholderResId(placeholderResId)
                .setErrorResId(placeholderResId)
                .setDiskStrategy(DiskStrategy.SOURCE)
                .setPriority(Priority.HIGH)
                .setEnableRetry(true)
                .setRetryDelay(cacheTimeout)
                .setOverrideSize(new ImageSize(imageWidth, imageHeight))
                .build();
    }

    /**
     * Copies each field of source into a new Builder, so changing the Builder and building again
     * leaves source as it was. Object fields such as the targets, the listener and overrideSize
     * are copied by reference, so both instances share those objects. A null source throws
     * NullPointerException on the first field read.
     */
    public static Builder toBuilder(ImageOptions source) {
        Builder builder = new Builder();
        builder.placeholderResId = source.placeholderResId;
        builder.errorResId = source.errorResId;
        builder.fitCenter = source.fitCenter;
        builder.overrideWidth = source.overrideWidth;
        builder.overrideSize = source.overrideSize;
        builder.retryCount = source.retryCount;
        builder.crossFade = source.crossFade;
        builder.centerCrop = source.centerCrop;
        builder.grayscale = source.grayscale;
        builder.diskStrategy = source.diskStrategy;
        builder.thumbnailMultiplier = source.thumbnailMultiplier;
        builder.signatureKey = source.signatureKey;
        builder.transformation = source.transformation;
        builder.animation = source.animation;
        builder.target = source.target;
        builder.animator = source.animator;
        builder.fallbackResId = source.fallbackResId;
        builder.requestListener = source.requestListener;
        builder.priority = source.priority;
        builder.skipMemoryCache = source.skipMemoryCache;
        builder.cacheTimeout = source.cacheTimeout;
        builder.sizeMultiplier = source.sizeMultiplier;
        builder.ignoreErrors = source.ignoreErrors;
        builder.transform = source.transform;
        builder.borderWidth = source.borderWidth;
        builder.blur = source.blur;
        builder.useOriginalSize = source.useOriginalSize;
        builder.dither = source.dither;
        builder.blurRadius = source.blurRadius;
        builder.cacheKey = source.cacheKey;
        builder.forceDownload = source.forceDownload;
        builder.noAnimation = source.noAnimation;
        builder.enableRetry = source.enableRetry;
        builder.retryDelay = source.retryDelay;
        return builder;
    }

    public Integer getPlaceholderResId() {
        return placeholderResId;
    }

    public Integer getErrorResId() {
        return errorResId;
    }

    public boolean isFitCenter() {
        return fitCenter;
    }

    public float getSizeMultiplier() {
        return sizeMultiplier;
    }

    public int getCacheTimeout() {
        return cacheTimeout;
    }

    public int getOverrideWidth() {
        return overrideWidth;
    }

    public ImageSize getOverrideSize() {
        return overrideSize;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isCrossFade() {
        return crossFade;
    }

    public boolean isCenterCrop() {
        return centerCrop;
    }

    public boolean isGrayscale() {
        return grayscale;
    }

    public DiskStrategy getDiskStrategy() {
        return diskStrategy;
    }

    /**
     * Returns the nested enum; call getPriority() on it to get com.bumptech.glide.Priority.
     */
    public Priority getPriority() {
        return priority;
    }

    public float getThumbnailMultiplier() {
        return thumbnailMultiplier;
    }

    public String getSignatureKey() {
        return signatureKey;
    }

    public SimpleTarget<Bitmap> getTransformation() {
        return transformation;
    }

    public ViewTarget<? extends View, com.bumptech.glide.load.resource.drawable.GlideDrawable> getAnimation() {
        return animation;
    }

    public NotificationTarget getTarget() {
        return target;
    }

    public com.bumptech.glide.request.target.AppWidgetTarget getAnimator() {
        return animator;
    }

    public Integer getFallbackResId() {
        return fallbackResId;
    }

    public com.bumptech.glide.request.animation.ViewPropertyAnimation.Animator getRequestListener() {
        return requestListener;
    }

    public boolean isSkipMemoryCache() {
        return skipMemoryCache;
    }

    public boolean isIgnoreErrors() {
        return ignoreErrors;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public ImageTransformations.TransformMode getTransform() {
        return transform;
    }

    public boolean isBlur() {
        return blur;
    }

    public boolean isUseOriginalSize() {
        return useOriginalSize;
    }

    public boolean isDither() {
        return dither;
    }

    public int getBlurRadius() {
        return blurRadius;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public boolean isForceDownload() {
        return forceDownload;
    }

    public boolean isNoAnimation() {
        return noAnimation;
    }

    public boolean isEnableRetry() {
        return enableRetry;
    }

    /**
     * Together with setRetryDelay below, this changes a built instance in place, including the
     * shared DEFAULT_OPTIONS.
     */
    public void setEnableRetry(boolean enableRetry) {
        this.enableRetry = enableRetry;
    }

    public int getRetryDelay() {
        return retryDelay;
    }

    public void setRetryDelay(int retryDelay) {
        this.retryDelay = retryDelay;
    }

    /**
     * Mutable collector in which each setter returns this for chaining. build() can be called more
     * than once; each call copies the current values into a new ImageOptions.
     */
    public static class Builder {
        private Integer placeholderResId; //占位资源
        private Integer errorResId; //错误资源
        private boolean fitCenter; //居中适应
        private int cacheTimeout;
        private int overrideWidth;
        private ImageSize overrideSize; //限制图片大小
        private int retryCount = 0;
        private boolean crossFade; //淡入淡出
        private boolean centerCrop; //中置裁切
        private boolean grayscale;
        /**
         * The default ALL applies only when neither a factory nor setDiskStrategy sets the
         * strategy; every factory shown here sets SOURCE.
         */
        private DiskStrategy diskStrategy = DiskStrategy.ALL; //磁盘缓存策略
        private Priority priority = Priority.HIGH; //优先级
        private float thumbnailMultiplier; //缩略图倍率
        private String signatureKey; //签名key
        private SimpleTarget<Bitmap> transformation; //图片变换
        private ViewTarget<? extends View, com.bumptech.glide.load.resource.drawable.GlideDrawable> animation; //自定义动画
        private NotificationTarget target; //目标
        private com.bumptech.glide.request.target.AppWidgetTarget animator;
        private Integer fallbackResId; //识别错误资源
        private com.bumptech.glide.request.animation.ViewPropertyAnimation.Animator requestListener; //返回监听
        private boolean skipMemoryCache = false; //不启用内存缓存
        /**
         * Default of -1; see the positive check in withRoundedCornersBorder.
         */
        private float sizeMultiplier = -1; //尺寸倍率
        private boolean ignoreErrors = false;
        private ImageTransformations.TransformMode transform;
        private boolean useOriginalSize; //使用原图大小
        private boolean dither;
        /**
         * Default of 90, kept whether or not blur is turned on.
         */
        private int blurRadius = 90;
        private String cacheKey;
        private boolean forceDownload = false;
        private boolean noAnimation = false;
        private int borderWidth;
        private boolean blur;
        private boolean enableRetry;
        private int retryDelay;


        public Builder setPlaceholderResId(Integer placeholderResId) {
            this.placeholderResId = placeholderResId;
            return this;
        }

        public Builder setErrorResId(Integer errorResId) {
            this.errorResId = errorResId;
            return this;
        }

        public Builder setFitCenter(boolean fitCenter) {
            this.fitCenter = fitCenter;
            return this;
        }

        public Builder setOverrideWidth(int overrideWidth) {
            this.overrideWidth = overrideWidth;
            return this;
        }

        public Builder setOverrideSize(ImageSize overrideSize) {
            this.overrideSize = overrideSize;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder setCrossFade(boolean crossFade) {
            this.crossFade = crossFade;
            return this;
        }

        public Builder setCenterCrop(boolean centerCrop) {
            this.centerCrop = centerCrop;
            return this;
        }

        public Builder setGrayscale(boolean grayscale) {
            this.grayscale = grayscale;
            return this;
        }

        public Builder setDiskStrategy(DiskStrategy diskStrategy) {
            this.diskStrategy = diskStrategy;
            return this;
        }

        public Builder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public Builder setThumbnailMultiplier(float thumbnailMultiplier) {
            this.thumbnailMultiplier = thumbnailMultiplier;
            return this;
        }

        public Builder setSignatureKey(String signatureKey) {
            this.signatureKey = signatureKey;
            return this;
        }

        public Builder setTransformation(SimpleTarget<Bitmap> transformation) {
            this.transformation = transformation;
            return this;
        }

        public Builder setAnimation(ViewTarget<? extends View, com.bumptech.glide.load.resource.drawable.GlideDrawable> animation) {
            this.animation = animation;
            return this;
        }

        public Builder setTarget(NotificationTarget target) {
            this.target = target;
            return this;
        }

        public Builder setAnimator(com.bumptech.glide.request.target.AppWidgetTarget animator) {
            this.animator = animator;
            return this;
        }

        public Builder setFallbackResId(Integer fallbackResId) {
            this.fallbackResId = fallbackResId;
            return this;
        }

        public Builder setRequestListener(com.bumptech.glide.request.animation.ViewPropertyAnimation.Animator requestListener) {
            this.requestListener = requestListener;
            return this;
        }

        public Builder setSkipMemoryCache(boolean skipMemoryCache) {
            this.skipMemoryCache = skipMemoryCache;
            return this;
        }

        public Builder setIgnoreErrors(boolean ignoreErrors) {
            this.ignoreErrors = ignoreErrors;
            return this;
        }

        public Builder setTransform(ImageTransformations.TransformMode transform) {
            this.transform = transform;
            return this;
        }

        public Builder setBorderWidth(int borderWidth) {
            this.borderWidth = borderWidth;
            return this;
        }

        public Builder setBlur(boolean blur) {
            this.blur = blur;
            return this;
        }

        public Builder setUseOriginalSize(boolean useOriginalSize) {
            this.useOriginalSize = useOriginalSize;
            return this;
        }

        public Builder setDither(boolean dither) {
            this.dither = dither;
            return this;
        }

        public Builder setForceDownload(boolean forceDownload) {
            this.forceDownload = forceDownload;
            return this;
        }

        public Builder setNoAnimation(boolean noAnimation) {
            this.noAnimation = noAnimation;
            return this;
        }

        public Builder setEnableRetry(boolean enableRetry) {
            this.enableRetry = enableRetry;
            return this;
        }

        public boolean isEnableRetry() {
            return enableRetry;
        }

        public Builder setBlurRadius(int blurRadius) {
            this.blurRadius = blurRadius;
            return this;
        }

        public int getRetryDelay() {
            return retryDelay;
        }

        public Builder setRetryDelay(int retryDelay) {
            this.retryDelay = retryDelay;
            return this;
        }

        public Builder setCacheKey(String cacheKey) {
            this.cacheKey = cacheKey;
            return this;
        }

        public Builder setCacheTimeout(int cacheTimeout) {
            this.cacheTimeout = cacheTimeout;
            return this;
        }

        public Builder setSizeMultiplier(float sizeMultiplier) {
            this.sizeMultiplier = sizeMultiplier;
            return this;
        }

        /**
         * Later setter calls on this Builder do not change an instance already built, because the
         * constructor copies the fields.
         */
        public ImageOptions build() {
            return new ImageOptions(this);
        }
    }

    /**
     * Each constant maps to the app-level com.bumptech.glide.Priority of the same name.
     * Declaration order runs from LOW to IMMEDIATE, and ordinal() and compareTo follow it.
     */
    public enum Priority {
        LOW(com.bumptech.glide.Priority.LOW),
        NORMAL(com.bumptech.glide.Priority.NORMAL),
        HIGH(com.bumptech.glide.Priority.HIGH),
        IMMEDIATE(com.bumptech.glide.Priority.IMMEDIATE);

        com.bumptech.glide.Priority priority;

        Priority(com.bumptech.glide.Priority priority) {
            this.priority = priority;
        }

        public com.bumptech.glide.Priority getPriority() {
            return priority;
        }
    }

    /**
     * Each constant wraps Glide's DiskCacheStrategy of the same name, and getStrategy hands that
     * value to Glide. In Glide 3, SOURCE caches the original downloaded data, RESULT the
     * transformed result, ALL both and NONE neither.
     */
    public enum DiskStrategy {
        NONE(DiskCacheStrategy.NONE),
        SOURCE(DiskCacheStrategy.SOURCE),
        RESULT(DiskCacheStrategy.RESULT),
        ALL(DiskCacheStrategy.ALL);

        private DiskCacheStrategy strategy;

        DiskStrategy(DiskCacheStrategy strategy) {
            this.strategy = strategy;
        }

        public DiskCacheStrategy getStrategy() {
            return strategy;
        }
    }

    /**
     * Immutable pair of target dimensions. Nothing checks the range, so 0 or negative values are
     * stored as given.
     */
    public static class ImageSize {
        private final int width;
        private final int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
