/*
 * Gives callers one shared way to load images into an ImageView with Glide. Nearly every public
 * overload turns its arguments into an ImageOptions and passes it to loadInternal. loadInternal
 * either shows only the placeholder, or builds a Glide request whose type, transforms, caching,
 * signature and listeners come from those options, then hands it to the view or to a target taken
 * from the options. loadImageCore, loadFileResized, loadBitmap and loadBitmapInto build their own
 * Glide calls instead. The cache helpers clear or trim Glide's memory and disk caches and look up
 * single entries through SimpleGlideModule.diskCacheFactory, using the same StringSignature keys
 * that loadInternal sets.
 */
package com.pelnetro.jihaipro.image;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.GifTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.Priority;
import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.MainApplication;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.file.SDCardManager;
import com.pelnetro.jihaipro.image.transformation.BlurTransformation;
import com.pelnetro.jihaipro.image.transformation.CircleBitmapTransformation;
import com.pelnetro.jihaipro.image.transformation.ColorFilterTransformation;
import com.pelnetro.jihaipro.image.transformation.GrayscaleTransformation;
import com.pelnetro.jihaipro.image.transformation.ImageTransformations;
import com.pelnetro.jihaipro.image.transformation.ShieldBitmapTransformation;
import com.pelnetro.jihaipro.utils.permission.PermissionUtils;
import com.pelnetro.jihaipro.utils.NetworkUtils;

import java.io.File;

/**
 * 图片加载.<br>
 * 
 */
public class ImageLoader {
	
	//缩略图后缀，用于压缩资源
	private static final String THUMBNAIL_SUFFIX = "@100w_100h.src";
	/**
	 * Appended by loadThumbnailWithBorder to URLs that contain OSS_HOST, unless the URL already
	 * ends with it.
	 */
	private static final String OSS_STYLE_SUFFIX = "?x-oss-process=style/s_img";
	/**
	 * Both host fragments start at "://" and are matched with contains, so http and https URLs
	 * match alike.
	 */
	private static final String OSS_HOST = "://bucket.example";
	private static final String IMG_HOST = "://images.example";

	/**
	 * When handleNetwork is true, AppPreferences.getLoadImgIn3g() is false and wifi is not
	 * connected, loadInternal only sets the placeholder. The flag reaches loadInternal as its
	 * isLoadFileFullSize parameter.
	 */
	public static void loadImage(ImageView imageView, String url, boolean handleNetwork){
		Context ctx = imageView.getContext();
		loadInternal(ctx, imageView, url, null, null, handleNetwork);
	}

	public static void loadImage(ImageView imageView, String url, int placeholderDrawable, boolean handleNetwork){
		Context ctx = imageView.getContext();
		ImageOptions options = ImageOptions.withPlaceholder(placeholderDrawable).build();
		loadInternal(ctx, imageView, url, options, null, handleNetwork);
	}

	public static void loadImage(ImageView imageView, String url, LoadCallback callback, boolean handleNetwork){
		Context mContext = imageView.getContext();
		loadInternal(mContext, imageView, url, null, callback, handleNetwork);
	}

	public static void loadImage(ImageView imageView, String url, ImageOptions options, LoadCallback callback, boolean handleNetwork){
		Context mContext = imageView.getContext();
		loadInternal(mContext, imageView, url, options, callback, handleNetwork);
	}

	/**
	 * Builds the same options as loadImageWithDefault and adds the load callback.
	 */
	public static void loadImage(ImageView imageView, String url, int defaultResId, LoadCallback loadCallback, boolean handleNetwork) {
		Context mContext = imageView.getContext();
		ImageOptions options = ImageOptions.withTransformation(R.drawable.default_img, defaultResId, ImageTransformations.TransformMode.ALL);
		loadInternal(mContext, imageView, url, options, loadCallback, handleNetwork);
	}

	public static void loadImageWithDefault(ImageView imageView, String url, int defaultResId, boolean handleNetwork) {
		Context mContext = imageView.getContext();
		ImageOptions options = ImageOptions.withTransformation(R.drawable.default_img, defaultResId, ImageTransformations.TransformMode.ALL);
		loadInternal(mContext, imageView, url, options, null, handleNetwork);
	}

	/**
	 * Same as the default-image overloads, except that the caller chooses the TransformMode
	 * instead of ALL.
	 */
	public static void loadImage(ImageView view, String url, int defaultResId, ImageTransformations.TransformMode transformMode, LoadCallback loadCallback, boolean handleNetwork) {
		Context mContext = view.getContext();
		ImageOptions options = ImageOptions.withTransformation(R.drawable.default_img, defaultResId, transformMode);
		loadInternal(mContext, view, url, options, loadCallback, handleNetwork);
	}

	public static void loadImage(ImageView view, String url, int defaultResId, ImageTransformations.TransformMode transformMode, boolean handleNetwork) {
		Context mContext = view.getContext();
		ImageOptions options = ImageOptions.withTransformation(R.drawable.default_img, defaultResId, transformMode);
		loadInternal(mContext, view, url, options, null, handleNetwork);
	}

	public static void loadCircleImage(ImageView imageView, String url, int placeholderResId, boolean handleNetwork){
		Context ctx = imageView.getContext();
		ImageOptions options = ImageOptions.asCirclePlaceholder(placeholderResId);
		loadInternal(ctx, imageView, url, options, null, handleNetwork);
	}

	public static void loadCircleImage(ImageView imageView, String url, boolean handleNetwork){
		Context ctx = imageView.getContext();
		ImageOptions options = ImageOptions.asCircle();
		loadInternal(ctx, imageView, url, options, null, handleNetwork);
	}

	/**
	 * 加载缩略图，对已知图床地址追加压缩后缀
	 */
	public static void loadThumbnailWithBorder(ImageView imageView, String url, int placeholderResId, int borderColor, float borderWidth, boolean handleNetwork){
		ImageOptions options = ImageOptions.withRoundedCorners(placeholderResId, borderColor, borderWidth).build();
		if (!TextUtils.isEmpty(url)){
			if (url.contains(IMG_HOST) && !url.endsWith(THUMBNAIL_SUFFIX)){
				url = url + THUMBNAIL_SUFFIX;
			} else if (url.contains(OSS_HOST) && !url.endsWith(OSS_STYLE_SUFFIX)){
				url = url + OSS_STYLE_SUFFIX;
			}
		}
		loadInternal(imageView.getContext(), imageView, url, options, null, handleNetwork);
	}

	public static void loadImageWithBorder(ImageView imageView, String url, int placeholderResId, int borderColor, float borderWidth, boolean handleNetwork){
		ImageOptions options = ImageOptions.withRoundedCorners(placeholderResId, borderColor, borderWidth).build();
		loadInternal(imageView.getContext(), imageView, url, options, null, handleNetwork);
	}

	public static void loadImageWithError(ImageView imageView, String url, int placeholderResId, int errorResId, LoadCallback callback, boolean handleNetwork){
		// Passes border colour 0 and border width -1.0f to the bordered variant.
		loadImageWithErrorAndBorder(imageView, url, placeholderResId, errorResId, 0, -1.0f, callback, handleNetwork);
	}

	public static void loadImageWithErrorAndBorder(ImageView imageView, String url, int placeholderResId, int errorResId, int borderColor, float borderWidth, LoadCallback callback, boolean handleNetwork){
		// The second argument, 0, goes to withRoundedCornersBorder; the error image is set on the
		// builder afterwards.
		ImageOptions options = ImageOptions.withRoundedCornersBorder(placeholderResId, 0, borderColor, borderWidth).setErrorResId(errorResId).build();
		loadInternal(imageView.getContext(), imageView, url, options, callback, handleNetwork);
	}

	public static void loadImageSkipMemoryCache(ImageView imageView, String url, ImageOptions options, LoadCallback callback, boolean handleNetwork){
		Context ctx = imageView.getContext();
		// Unlike the other overloads, this one forces setSkipMemoryCache(true) on top of whatever
		// options the caller passes.
		options = ImageOptions.toBuilder(options).setSkipMemoryCache(true).build();
		loadInternal(ctx, imageView, url, options, callback, handleNetwork);
	}

	/**
	 * 图片加载
	 *
	 * @param view
	 * @param url
	 * @param callback
	 * @param handleNetwork true ：网络满足条件时自动加载网络图片，false ： 无条件加载网络图片
	 */
	public static void loadCircleImage(ImageView view, String url, LoadCallback callback, boolean handleNetwork) {
		Context mContext = view.getContext();
		loadInternal(mContext, view, url, ImageOptions.asCircle(), callback, handleNetwork);
	}

	/**
	 * Uses the same circle options as loadCircleImage, with no callback.
	 */
	public static void loadImage3(ImageView imageView, String url, boolean handleNetwork){
		Context ctx = imageView.getContext();
		loadInternal(ctx, imageView, url, ImageOptions.asCircle(), null, handleNetwork);
	}

	public static void loadImage(ImageView imageView, Integer resourceId, ImageOptions options, LoadCallback callback, boolean handleNetwork){
		Context ctx = imageView.getContext();
		loadInternal(ctx, imageView, resourceId, options, callback, handleNetwork);
	}

	public static void loadResourceWithBorder(ImageView imageView, Integer resourceId, int borderColor, float borderWidth, boolean handleNetwork){
		// resourceId serves as both the image and the placeholder; intValue() throws
		// NullPointerException if resourceId is null.
		ImageOptions options = ImageOptions.withRoundedCorners(resourceId.intValue(), borderColor, borderWidth).build();
		loadInternal(imageView.getContext(), imageView, resourceId, options, null, handleNetwork);
	}

	public static void loadResourceWithPlaceholderBorder(ImageView imageView, Integer resourceId, int placeholderResId, int borderColor, float borderWidth){
		ImageOptions options = ImageOptions.withRoundedCorners(placeholderResId, borderColor, borderWidth).build();
		// The network flag is fixed to false, so loading a local resource never falls back to the
		// placeholder because of the network state.
		loadInternal(imageView.getContext(), imageView, resourceId, options, null, false);
	}

	public static void loadImageDontAnimate(ImageView imageView, String url, int placeholderResId, LoadCallback callback, boolean handleNetwork){
		Context ctx = imageView.getContext();
		ImageOptions options = ImageOptions.dontAnimate(placeholderResId);
		loadInternal(ctx, imageView, url, options, callback, handleNetwork);
	}

	/**
	 * 按控件当前宽高加载图片
	 */
	public static void loadImageFitView(ImageView imageView, String url, int placeholderResId, int errorResId, int cornerRadius, LoadCallback callback, boolean handleNetwork){
		// The size is read when this is called; before the view has been laid out, getWidth() and
		// getHeight() both return 0.
		ImageOptions options = ImageOptions.withSizedRounded(placeholderResId, errorResId, imageView.getWidth(), imageView.getHeight(), cornerRadius);
		loadInternal(imageView.getContext(), imageView, url, options, callback, handleNetwork);
	}

	public static void loadFile(ImageView imageView, File file, ImageOptions options, LoadCallback callback, boolean handleNetwork){
		loadInternal(imageView.getContext(), imageView, file, options, callback, handleNetwork);
	}

	public static void loadImage(ImageView imageView, Integer resourceId, LoadCallback callback){
		Context ctx = imageView.getContext();
		loadInternal(ctx, imageView, resourceId, ImageOptions.asCircle(), callback, false);
	}

	public static void loadResource(ImageView imageView, Integer resourceId){
		// Bypasses Glide completely, so no placeholder, transform or callback applies.
		imageView.setImageResource(resourceId);
	}

	public static void loadUri(ImageView imageView, Uri uri, ImageOptions options, LoadCallback callback){
		loadInternal(imageView.getContext(), imageView, uri, options, callback, false);
	}

	public static void loadCircleUri(ImageView imageView, Uri uri, LoadCallback callback){
		loadInternal(imageView.getContext(), imageView, uri, ImageOptions.asCircle(), callback, false);
	}

	/**
	 * 不绑定控件加载图片
	 */
	public static void preload(Context context, Object model, ImageOptions options, LoadCallback callback, boolean handleNetwork){
		// With no view, loadInternal skips its placeholder steps. applyPlaceholders then gives the
		// request to a target from the options if one is set, and otherwise to the null view.
		loadInternal(context, null, model, options, callback, handleNetwork);
	}

	/**
	 * 加载图片
	 *
	 * @param imageView
	 * @param model
	 * @param placeholderResId 占位图
	 * @param scaleType
	 * @param isLoadFileFullSize 是否按图片比例调整控件高度
	 * @param handleNetwork true ：网络满足条件时自动加载网络图片，false ： 无条件加载网络图片
	 */
	public static void loadImage(ImageView imageView, Object model, int placeholderResId, ImageView.ScaleType scaleType, boolean isLoadFileFullSize, boolean handleNetwork){
		// The same scaleType is used for the placeholder and for the loaded bitmap;
		// isLoadFileFullSize turns on height adjustment only.
		ScaleTypeImageTarget target = new ScaleTypeImageTarget(imageView, scaleType, scaleType, isLoadFileFullSize, false);
		loadImage(imageView, model, placeholderResId, target, handleNetwork);
	}

	public static void loadImage(ImageView imageView, Object model, int resourceId, ScaleTypeImageTarget target, boolean handleNetwork){
		loadImageCore(imageView, model, resourceId, target, handleNetwork, null);
	}

	public static void loadImageCore(ImageView imageView, Object data, int placeholderResId, ScaleTypeImageTarget target, boolean handleNetwork, RequestListener<Object, Bitmap> listener) {
		// Uses the same network gate as loadInternal, but sets the target's placeholder scale type
		// before showing the placeholder, and starts no Glide request.
		if (!AppPreferences.getLoadImgIn3g() && !NetworkUtils.isWifiConnected() && handleNetwork) {
			imageView.setScaleType(target.getScaleType());
			imageView.setImageResource(placeholderResId);
			return;
		}
		// Using the application context ties the request to the application's lifecycle rather
		// than the view's screen.
		Context appContext = MainApplication.getAppContext();

		// placeholderResId also serves as the error image; DiskCacheStrategy.SOURCE keeps the
		// original downloaded data on disk.
		Glide.with(appContext)
				.load(data).asBitmap()
				.placeholder(placeholderResId)
				.error(placeholderResId)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.priority(Priority.HIGH)
				.dontAnimate()
				.listener(listener)
				.into(target);
	}

	/**
	 * glide加载本地图片，缩放
	 *
	 * @param imageView {@link ImageView}
	 * @param path 本地图片文件
	 * @param defaultImg 默认及加载失败显示的图片
	 * @param targetWidth
	 * @param targetHeight
	 */
	public static void loadFileResized(ImageView imageView, File path, int defaultImg,
									   int targetWidth, int targetHeight) {
		// Returns without touching the view when the view is null or either target size is
		// non-positive.
		if (imageView == null || targetWidth <= 0 || targetHeight <= 0) {
			return;
		}
		Context appContext = imageView.getContext();
		// override plus centerCrop decodes the file to exactly targetWidth by targetHeight,
		// cropping any overflow.
		Glide.with(appContext)
				.load(path)
				.placeholder(defaultImg)
				.error(defaultImg)
				.override(targetWidth, targetHeight).centerCrop()
				.dontAnimate().into(imageView);
	}

	private static void loadInternal(final Context context, 
			final ImageView view,
			final Object data,
			final ImageOptions options,
			final LoadCallback callback,
			final boolean isLoadFileFullSize){
		// When this gate applies, no request is made and any callback is never called.
		if(!AppPreferences.getLoadImgIn3g() && !NetworkUtils.isWifiConnected() && isLoadFileFullSize){//非WIFI网络且未开启非WIFI网络加载图片时，只显示占位图
			ImageOptions requestvOptions = options;
			if(requestvOptions == null){
				requestvOptions = ImageOptions.getDefaultOptions();
			}
			// -1 means no placeholder, and a null view (preload) leaves nothing to set.
			if(requestvOptions != null
					&& requestvOptions.getPlaceholderResId() != -1
					&& view != null){
				view.setImageResource(requestvOptions.getPlaceholderResId());					
			}
			return;
		}
		
		if(data == null){
			if(view != null){
				ImageOptions emptyOptions = options != null ? options : ImageOptions.getDefaultOptions();
				view.setImageResource(emptyOptions.getPlaceholderResId());
			}
			return;
		}
		
		ImageOptions requestvOptions = options;
		if(requestvOptions == null){
			requestvOptions = ImageOptions.getDefaultOptions();
		}

		// Declared as the raw GenericRequestBuilder so the three request types below can share the
		// common steps that follow.
		GenericRequestBuilder requestBuilder = null;

		try{
			// Exactly one of the three branches runs, picked in order by isCrossFade (asGif),
			// isCenterCrop (asBitmap) and isFitCenter (crossFade drawable). In each branch,
			// getRetryCount() == 0 selects centerCrop and any other value selects fitCenter.
			if (requestvOptions.isCrossFade()){
				GifTypeRequest drawableTypeRequest = Glide.with(context)
						.load(data).asGif();
				requestBuilder = drawableTypeRequest;
				if (requestvOptions.getRetryCount() == 0){
					drawableTypeRequest.centerCrop();
				}else {
					drawableTypeRequest.fitCenter();
				}
			} else if(requestvOptions.isCenterCrop()){
				com.bumptech.glide.BitmapTypeRequest bitmaTypeRequest = Glide.with(context)
						.load(data).asBitmap();
				requestBuilder = bitmaTypeRequest;
				if (requestvOptions.getRetryCount() == 0){
					bitmaTypeRequest.centerCrop();
				}else {
					bitmaTypeRequest.fitCenter();
				}
				// Only the first flag that is true in this chain applies its transformation. For
				// example, if isIgnoreErrors and isBlur are both true, only ImageTransformations
				// is used.
				if (requestvOptions.isIgnoreErrors()){
					BitmapTransformation transformation = new ImageTransformations(context, requestvOptions.getBorderWidth(), requestvOptions.getTransform());
					bitmaTypeRequest.transform(transformation);
				} else if (requestvOptions.isSkipMemoryCache()){
					// -1.0f selects the no-argument CircleBitmapTransformation; any other
					// multiplier is passed on together with getCacheTimeout().
					if (requestvOptions.getSizeMultiplier() == -1.0f){
						bitmaTypeRequest.transform(new CircleBitmapTransformation(context));
					}else {
						bitmaTypeRequest.transform(new CircleBitmapTransformation(context, requestvOptions.getCacheTimeout(), requestvOptions.getSizeMultiplier()));
					}
				} else if (requestvOptions.isBlur()){
					bitmaTypeRequest.transform((Transformation)new GrayscaleTransformation(context));
				} else if (requestvOptions.isDither()){
					BlurTransformation fastBluredTransform = new BlurTransformation(context, requestvOptions.getBlurRadius());
					bitmaTypeRequest.transform(fastBluredTransform);
				} else if (requestvOptions.isNoAnimation()){
					bitmaTypeRequest.transform(new ShieldBitmapTransformation(context));
				} else if (requestvOptions.isEnableRetry()){
					if (requestvOptions.getRetryCount() == 0){
						// The transforms run in the listed order: crop or fit first, then the
						// colour filter built from getRetryDelay().
						bitmaTypeRequest.transform((Transformation)new CenterCrop(context), (Transformation)new ColorFilterTransformation(context, requestvOptions.getRetryDelay()));
					}else {
						bitmaTypeRequest.transform((Transformation)new FitCenter(context), (Transformation)new ColorFilterTransformation(context, requestvOptions.getRetryDelay()));
					}
				}
			} else if (requestvOptions.isFitCenter()){
				DrawableRequestBuilder gifTypeRequest = Glide.with(context)
						.load(data).crossFade();
				requestBuilder = gifTypeRequest;
				if (requestvOptions.getRetryCount() == 0) {
					gifTypeRequest.centerCrop();
				}else {
					gifTypeRequest.fitCenter();
				}
			}
			// If none of the three flags is set, nothing is loaded, the view is left as it is and
			// the callback is never called.
			if (requestBuilder == null){
				return;
			}

			// The memory-cache skip is taken from isGrayscale(). The disk strategy set here is
			// replaced right after, depending on the storage permission.
			requestBuilder.diskCacheStrategy(requestvOptions.getDiskStrategy().getStrategy())
					.skipMemoryCache(requestvOptions.isGrayscale())
					.priority(requestvOptions.getPriority().getPriority());
			
			//无读取存储权限时不使用磁盘缓存
			if (PermissionUtils.isPermissionGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
				requestBuilder.diskCacheStrategy(requestvOptions.getDiskStrategy().getStrategy());
			} else {
				requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE);
			}

			// Applied to every request, after any crossFade chosen in the fit-center branch, so
			// the last animation setting is dontAnimate.
			requestBuilder.dontAnimate();

			// The signature becomes part of Glide's cache key. Without a cache key,
			// data.toString() is used, so two loads of the same URL string share entries.
			// clearCacheFor and getCacheFile rebuild the same StringSignature from a cache key.
			if (requestvOptions.getCacheKey() != null){
				requestBuilder.signature(new com.bumptech.glide.signature.StringSignature(requestvOptions.getCacheKey()));
			} else {
				requestBuilder.signature(new com.bumptech.glide.signature.StringSignature(data.toString()));
			}

			// The request listener from the options is passed to animate(); the fallback image is
			// set only when that listener is null.
			if (requestvOptions.getRequestListener() != null){
				requestBuilder.animate(requestvOptions.getRequestListener());
			}else if (requestvOptions.getFallbackResId() != null){
				requestBuilder.fallback(requestvOptions.getFallbackResId());
			}
			// For example, a multiplier of 0.1f first loads a preview at a tenth of the target
			// size.
			if (requestvOptions.getThumbnailMultiplier() > 0.0f){
				requestBuilder.thumbnail(requestvOptions.getThumbnailMultiplier());
			}

			if (requestvOptions.getErrorResId() != null){
				requestBuilder.error(requestvOptions.getErrorResId());
			}

			if (requestvOptions.getPlaceholderResId() != null){
				requestBuilder.placeholder(requestvOptions.getPlaceholderResId());
			}

			if (requestvOptions.getOverrideSize() != null){
				requestBuilder.override(requestvOptions.getOverrideSize().getWidth(), requestvOptions.getOverrideSize().getHeight());
			}
			// Attached after all other options, so callback results reflect the fully configured
			// request.
			if (callback != null){
				addListener(requestBuilder, callback);
			}
			if (requestvOptions.getSignatureKey() != null){
				// With a signature key, that key is loaded as a bitmap thumbnail and the request
				// goes straight into the view, so the targets that applyPlaceholders would choose
				// are skipped.
				requestBuilder.thumbnail(Glide.with(context).load(requestvOptions.getSignatureKey()).asBitmap()).into(view);
			}else {
				applyPlaceholders(requestBuilder, requestvOptions, view);
			}
		}catch (Exception e){
			// This catch covers only exceptions thrown while building or starting the request;
			// failures that Glide reports later go through addListener.
			if (view != null && requestvOptions.getErrorResId() != null){
				view.setImageResource(requestvOptions.getErrorResId());
			}
			if (callback != null){
				callback.onFailed();
			}
		}
	}

	/**
	 * Adapts LoadCallback to Glide's raw RequestListener; a SimpleLoadListener also receives the
	 * raw events, and its return value decides whether Glide treats the event as handled.
	 */
	private static void addListener(GenericRequestBuilder requestBuilder, final LoadCallback callback){
		requestBuilder.listener(new RequestListener() {
			@Override
			public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
				try {
					// onFailed is skipped when the exception is null or its message is exactly
					// "divide by zero"; errors thrown by the callback are printed and do not stop
					// the listener.
					if (e != null && !"divide by zero".equals(e.getMessage())){
						if (callback != null){
							callback.onFailed();
						}
					}
				}catch (Exception e1){
					e1.printStackTrace();
				}
				// Returning false lets Glide go on to show the error drawable; a
				// SimpleLoadListener can return true to stop that.
				if (callback instanceof SimpleLoadListener){
					return ((SimpleLoadListener) callback).onException(e, model, target, isFirstResource);
				}
				return false;
			}

			@Override
			public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemory, boolean isFirstResource) {
				// onSuccess runs before the SimpleLoadListener's raw onResourceReady.
				if (callback != null){
					callback.onSuccess();
				}
				if (callback instanceof SimpleLoadListener){
					return ((SimpleLoadListener) callback).onResourceReady(resource, model, target, isFromMemory, isFirstResource);
				}
				return false;
			}
		});
	}

	/**
	 * Picks the first non-null destination from the options, in the order animation, target,
	 * animator, transformation, and uses the view only when none of them is set.
	 */
	private static void applyPlaceholders(GenericRequestBuilder requestBuilder, ImageOptions options, ImageView view){
		if (options.getAnimation() != null){
			requestBuilder.into(options.getAnimation());
		} else if (options.getTarget() != null){
			requestBuilder.into(options.getTarget());
		} else if (options.getAnimator() != null){
			requestBuilder.into(options.getAnimator());
		} else if (options.getTransformation() != null){
			requestBuilder.into(options.getTransformation());
		} else {
			requestBuilder.into(view);
		}
	}

	/**
	 * A null model reports onFailed at once. Otherwise the bitmap reaches the callback through a
	 * SimpleTarget, which in Glide asks for the original size, so nothing is drawn into a view.
	 */
	public static void loadBitmap(final Context context,final Object model, final BitmapLoadCallback callback) {
		if(model == null){
			if(callback != null){
				callback.onFailed();
			}
		}else{
			Glide.with(context).load(model)
					.asBitmap()
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.priority(Priority.HIGH)
					.dontAnimate().into(new SimpleTarget<Bitmap>(){
		        @Override
		        public void onResourceReady(final Bitmap bitmap, final com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
					if(callback != null) {
						callback.onLoaded(bitmap);
					}
		        }
		        @Override
		        public void onLoadFailed(Exception e, Drawable drawable) {
		        	if(callback != null){
		        		callback.onFailed();
		        	}
		        }
		    });
		}
	}

	/**
	 * 加载图片，返回给调用者
	 *
	 * @param model		图片信息
	 * @param imageView
	 * @param callback
	 */
	public static void loadBitmapInto(final Object model, ImageView imageView, final LoadCallback callback) {
		// Uses LOW priority and no placeholder. Both listener methods return false, so Glide
		// itself puts the bitmap or the error into imageView.
		if(model == null){
			if(callback != null){
				callback.onFailed();
			}
		}else{
			Glide.with(imageView.getContext()).load(model)
					.asBitmap()
					.priority(Priority.LOW)
					.dontAnimate().listener(new RequestListener<Object, Bitmap>() {
						@Override
						public boolean onException(Exception e, Object model, Target<Bitmap> target, boolean isFirstResource) {
							if(callback != null) {
								callback.onFailed();
							}
							return false;
						}

						@Override
						public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, boolean
								isFromMemoryCache, boolean isFirstResource) {
							if (callback != null){
								callback.onSuccess();
							}
							return false;
						}
					}).into(imageView);
		}
	}

	public interface BitmapLoadCallback{
		void onFailed();
		void onLoaded(Bitmap bitmap);
	}

	public interface LoadCallback{
		void onSuccess();
		void onFailed();
	}

	/**
	 * onLowMemory clears Glide's memory caches; any exception is printed rather than passed to the
	 * caller.
	 */
	public static void clearMemory(Context context){
		try {
			Glide.with(context).onLowMemory();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Asks Glide to trim its memory caches at the TRIM_MEMORY_MODERATE level.
	 */
	public static void trimMemory(Context context){
		try {
			Glide.with(context).onTrimMemory(android.content.ComponentCallbacks2.TRIM_MEMORY_MODERATE);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Runs on a new thread because Glide's clearDiskCache must not run on the main thread.
	 */
	private static void clearDiskCacheAsync(final Context context){
		new Thread(new Runnable() {
			@Override
			public void run() {
				Glide.get(context).clearDiskCache();
			}
		}).start();
	}

	public static void clearAllCache(Context context) {
		clearDiskCacheAsync(context);
		// The memory cache is cleared on the caller's thread while the disk clear may still be
		// running, so the disk cache can be non-empty when this returns.
		Glide.get(context).clearMemory();
	}

	/**
	 * Sums the lengths of plain files directly inside the image cache directory; subdirectories
	 * are not counted. For example, files of 1000 and 2500 bytes give 3500. The result is 0 when
	 * the directory is missing or cannot be listed.
	 */
	public synchronized static long getCacheSize(Context context){
		long size = 0;

		File cacheDir = SDCardManager.getInstanceWithContext(context).getImageCacheDir();

		if (cacheDir != null && cacheDir.exists()){
			File[] file = cacheDir.listFiles();
			if (file != null){
				for (File file1 : file){
					if (file1.isFile()){
						size += file1.length();
					}
				}
			}
		}

		return size;
	}

	public static void clearCacheFor(Context context, String cacheKey){
		// Removes one disk entry, keyed the same way loadInternal signs a request that has a cache
		// key. The whole memory cache is then cleared, because single entries are not removed from
		// it here.
		if (SimpleGlideModule.diskCacheFactory != null && cacheKey != null){
			SimpleGlideModule.diskCacheFactory.delete(new com.bumptech.glide.signature.StringSignature(cacheKey));
			Glide.get(context).clearMemory();
		}
	}

	/**
	 * Cancels any pending Glide load for the view and releases its resources.
	 */
	public static void clearView(View view){
		Glide.clear(view);
	}

	public static File getCacheFile(Context context, String cacheKey){
		// Returns null when the disk cache factory has not been set or cacheKey is null.
		if (SimpleGlideModule.diskCacheFactory != null && cacheKey != null){
			return SimpleGlideModule.diskCacheFactory.get(new com.bumptech.glide.signature.StringSignature(cacheKey));
		}
		return null;
	}

	/**
	 * Gives empty onSuccess and onFailed so subclasses only implement the raw Glide events that
	 * addListener forwards.
	 */
	public abstract static class SimpleLoadListener implements LoadCallback{
		@Override
		public void onSuccess() {

		}

		@Override
		public void onFailed() {

		}

		public abstract boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource);

		public abstract boolean onException(Exception e, Object model, Target target, boolean isFirstResource);
	}
}
