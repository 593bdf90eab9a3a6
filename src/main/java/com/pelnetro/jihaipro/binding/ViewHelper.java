/*
 * Binds data into the child views of a holder view through static helpers, so adapters and screens
 * can fill rows with one call per field. Every helper first resolves the child with findView.
 * findView keeps a per-holder SparseArray in the holder's tag, so repeated binds skip
 * findViewById. Each helper then does nothing when the child is missing, and otherwise sets text,
 * colour, visibility, background or image. Image helpers only choose arguments such as
 * placeholder, size, scale type or callback and hand the loading to ImageLoader.
 */
package com.pelnetro.jihaipro.binding;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.image.ImageLoader;
import com.pelnetro.jihaipro.image.ImageOptions;
import com.pelnetro.jihaipro.image.ScaleTypeImageTarget;
import com.pelnetro.jihaipro.image.transformation.ImageTransformations.TransformMode;
import com.pelnetro.jihaipro.utils.MatchTextUtils;
import com.pelnetro.jihaipro.utils.StringUtils;
import com.pelnetro.jihaipro.view.IconTextView;

/**
 * Description: View 数据绑定辅助类
 * 封装常用的 View 设置操作，包括文本、图片、可见性、背景等
 */
public class ViewHelper {

    /**
     * 获取子 View（使用 SparseArray 缓存查找结果）
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View holder, int viewId) {
        // A null holder yields null, and every setter below then skips its work.
        if (holder == null) {
            return null;
        }
        // The holder's tag is reserved for this cache: a tag of any other type makes this cast
        // throw ClassCastException, so callers must not store their own object in the tag.
        SparseArray<View> viewHolder = (SparseArray<View>) holder.getTag();
        // The cache is created lazily on the first lookup for this holder and lives as long as the
        // tag does.
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            holder.setTag(viewHolder);
        }
        View childView = viewHolder.get(viewId);
        // A view not found by findViewById is stored as null, and get returns null for it again,
        // so a missing id is searched for on every call rather than cached as absent.
        if (childView == null) {
            childView = holder.findViewById(viewId);
            viewHolder.put(viewId, childView);
        }
        // The cast is unchecked: if the id points at a view of another type, the
        // ClassCastException surfaces at the caller's assignment, not here.
        return (T) childView;
    }

    /**
     * 设置文本
     */
    public static void setText(View holder, int viewId, String text) {
        TextView textView = findView(holder, viewId);
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * 设置文本（带 compound drawables）
     */
    public static void setTextWithDrawables(View holder, int viewId, String text, int left, int top, int right, int bottom) {
        TextView textView = findView(holder, viewId);
        if (textView != null) {
            textView.setText(text);
            textView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        }
    }

    /**
     * 设置文本（带背景）
     */
    public static void setTextWithBackground(View holder, int viewId, String text, int background) {
        TextView textView = findView(holder, viewId);
        if (textView != null) {
            textView.setText(text);
            textView.setBackgroundResource(background);
        }
    }

    /**
     * 设置 SpannableString
     */
    public static void setSpannableText(View holder, int viewId, SpannableString text) {
        TextView textView = findView(holder, viewId);
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * 设置数字文本（保留两位小数）
     */
    public static void setPriceText(View holder, int viewId, float price) {
        // The price is formatted before the view lookup, so formatting runs even when the view is
        // absent.
        String priceString = StringUtils.formatDouble(price, 2, false);
        TextView textView = findView(holder, viewId);
        if (textView != null) {
            textView.setText(priceString);
        }
    }

    /**
     * 设置数字文本（保留两位小数，标志参数未使用）
     */
    public static void setPriceTextWithFlag(View holder, int viewId, float price, boolean hasDecimal) {
        String priceString = StringUtils.formatDouble(price, 2, false);
        TextView textView = findView(holder, viewId);
        if (textView != null) {
            textView.setText(priceString);
        }
    }

    /**
     * 设置 CharSequence 文本
     */
    public static void setCharSequenceText(View holder, int viewId, CharSequence text) {
        TextView textView = findView(holder, viewId);
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * 设置格式化数字文本
     */
    public static void setNumberText(View holder, int viewId, float number) {
        // Formatting of the float is left to MatchTextUtils.formatHandicapNumeric; this method
        // only writes the resulting string.
        String text = MatchTextUtils.formatHandicapNumeric(number);
        TextView textView = findView(holder, viewId);
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * 设置格式化数字文本及颜色
     */
    public static void setNumberTextColor(View holder, int viewId, float number, int colorId) {
        String text = MatchTextUtils.formatHandicapNumeric(number);
        TextView textView = findView(holder, viewId);
        if (textView != null) {
            textView.setText(text);
            // TextView.setTextColor(int) takes a resolved ARGB colour, not a colour resource id,
            // so colorId must already be a colour value.
            textView.setTextColor(colorId);
        }
    }

    /**
     * 设置文本及颜色
     */
    public static void setTextColor(View holder, int viewId, String text, int colorId) {
        TextView textView = findView(holder, viewId);
        if (textView != null) {
            textView.setText(text);
            textView.setTextColor(colorId);
        }
    }

    /**
     * 设置两位小数文本及颜色
     */
    public static void setPriceTextColor(View holder, int viewId, float price, int colorId) {
        String priceString = StringUtils.formatDouble(price, 2, false);
        TextView textView = findView(holder, viewId);
        if (textView != null) {
            textView.setText(priceString);
            textView.setTextColor(colorId);
        }
    }

    /**
     * 设置格式化数字文本及颜色
     */
    public static void setScaledTextColor(View holder, int viewId, float value, int colorId) {
        String text = MatchTextUtils.formatHandicapNumeric(value);
        TextView textView = findView(holder, viewId);
        if (textView != null) {
            textView.setText(text);
            textView.setTextColor(colorId);
        }
    }

    /**
     * 设置文本，为空时隐藏
     */
    public static void setTextOrHide(View holder, int viewId, String text) {
        TextView textView = findView(holder, viewId);
        if (textView != null) {
            // TextUtils.isEmpty is true for both null and "". When the text is empty the view is
            // hidden without clearing it, so its previous text stays in place until a non-empty
            // value arrives.
            if (TextUtils.isEmpty(text)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(text);
            }
        }
    }

    /**
     * 设置文本资源，强制可见
     */
    public static void setTextResourceVisible(View holder, int viewId, int resId) {
        TextView textView = findView(holder, viewId);
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(resId);
        }
    }

    /**
     * 设置文本，为空时设为 invisible
     */
    public static void setTextOrInvisible(View holder, int viewId, String text) {
        TextView textView = findView(holder, viewId);
        if (textView != null) {
            if (TextUtils.isEmpty(text)) {
                // INVISIBLE keeps the view's space in the layout, unlike GONE in setTextOrHide, so
                // neighbouring views do not shift when the text is empty.
                textView.setVisibility(View.INVISIBLE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(text);
            }
        }
    }

    /**
     * 设置文本，若与比较值相等则隐藏
     */
    public static void setTextOrHideIfEqual(View holder, int viewId, String text, String compareValue) {
        TextView textView = findView(holder, viewId);
        if (textView != null) {
            if (TextUtils.isEmpty(text)) {
                textView.setVisibility(View.GONE);
            } else {
                // The comparison is exact and case-sensitive. A null compareValue never matches,
                // so the text is shown. For example, text "0" with compareValue "0" hides the
                // view.
                if (text.equals(compareValue)) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(text);
                }
            }
        }
    }

    /**
     * 设置文本，同时控制 sibling 可见性
     */
    public static void setTextOrHideWithSibling(View holder, int viewId, String text, int siblingViewId) {
        TextView textView = findView(holder, viewId);
        // The sibling is looked up even when the text view is missing, but it is only shown or
        // hidden when the text view exists, keeping the two in step.
        View siblingView = findView(holder, siblingViewId);
        if (textView != null) {
            if (TextUtils.isEmpty(text)) {
                textView.setVisibility(View.GONE);
                if (siblingView != null) {
                    siblingView.setVisibility(View.GONE);
                }
            } else {
                textView.setText(text);
                textView.setVisibility(View.VISIBLE);
                if (siblingView != null) {
                    siblingView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 设置文本并控制可见性
     */
    public static void setTextWithVisibility(View holder, int viewId, String text, int visibility) {
        TextView textView = findView(holder, viewId);
        if (textView != null) {
            // visibility is passed straight to View.setVisibility, so it should be one of
            // View.VISIBLE, View.INVISIBLE or View.GONE.
            textView.setVisibility(visibility);
            textView.setText(text);
        }
    }

    /**
     * 设置文本，为空时使用默认资源
     */
    public static void setTextOrDefaultResource(View holder, int viewId, String text, int defaultResId) {
        TextView textView = findView(holder, viewId);
        if (textView != null) {
            if (TextUtils.isEmpty(text)) {
                // setText(int) resolves defaultResId as a string resource, so it must be a valid
                // string id.
                textView.setText(defaultResId);
            } else {
                textView.setText(text);
            }
        }
    }

    /**
     * 设置文本，为空时使用备用值
     */
    public static void setTextOrFallback(View holder, int viewId, String text, String fallback) {
        TextView textView = findView(holder, viewId);
        if (textView != null) {
            if (TextUtils.isEmpty(text)) {
                textView.setText(fallback);
            } else {
                textView.setText(text);
            }
        }
    }

    /**
     * 设置文本资源
     */
    public static void setTextResource(View holder, int viewId, int resId) {
        TextView textView = findView(holder, viewId);
        if (textView != null) {
            textView.setText(resId);
        }
    }

    /**
     * 设置整数文本
     */
    public static void setIntText(View holder, int viewId, int value) {
        TextView textView = findView(holder, viewId);
        if (textView != null) {
            // Converting to String first matters: setText(int) would treat the number as a string
            // resource id and fail or show an unrelated string.
            textView.setText(String.valueOf(value));
        }
    }

    /**
     * 设置浮点数文本
     */
    public static void setFloatAsText(View holder, int viewId, float value) {
        TextView textView = findView(holder, viewId);
        if (textView != null) {
            // String.valueOf gives Java's default float text with no fixed decimals; for example
            // 2f shows "2.0" and 1.25f shows "1.25".
            textView.setText(String.valueOf(value));
        }
    }

    /**
     * 设置 double 文本
     */
    public static void setDoubleText(View holder, int viewId, double value) {
        TextView textView = findView(holder, viewId);
        if (textView != null) {
            // Same default conversion for double; large or tiny values may appear in exponent form
            // such as "1.0E10".
            textView.setText(String.valueOf(value));
        }
    }

    /**
     * 设置 long 文本
     */
    public static void setLongText(View holder, int viewId, long value) {
        TextView textView = findView(holder, viewId);
        if (textView != null) {
            // A long has no setText overload, and the String conversion also keeps the value from
            // being read as a resource id.
            textView.setText(String.valueOf(value));
        }
    }

    /**
     * 设置 IconTextView 文本
     */
    public static void setIconText(View holder, int viewId, String text) {
        // The view behind viewId must be an IconTextView; any other TextView makes the unchecked
        // cast in findView throw here.
        IconTextView iconTextView = findView(holder, viewId);
        if (iconTextView != null) {
            iconTextView.setIconText(text);
        }
    }

    /**
     * 设置 IconTextView 资源
     */
    public static void setIconResource(View holder, int viewId, int resId) {
        IconTextView iconTextView = findView(holder, viewId);
        if (iconTextView != null) {
            // IconTextView.setIconText is called with the resource id, so lookup of the id happens
            // inside IconTextView.
            iconTextView.setIconText(resId);
        }
    }

    /**
     * 设置文本资源并设置颜色
     */
    public static void setTextResourceAndColor(View holder, int viewId, int resId, int colorId) {
        TextView textView = findView(holder, viewId);
        if (textView != null) {
            // The text comes from a string resource, while colorId again must be a resolved colour
            // value rather than a resource id.
            textView.setText(resId);
            textView.setTextColor(colorId);
        }
    }

    /**
     * 设置 IconTextView 文本和颜色
     */
    public static void setIconTextAndColor(View holder, int viewId, String text, int colorId) {
        IconTextView iconTextView = findView(holder, viewId);
        if (iconTextView != null) {
            iconTextView.setIconText(text);
            iconTextView.setTextColor(colorId);
        }
    }

    /**
     * 设置 IconTextView 资源和颜色
     */
    public static void setIconResourceAndColor(View holder, int viewId, int resId, int colorId) {
        IconTextView iconTextView = findView(holder, viewId);
        if (iconTextView != null) {
            iconTextView.setIconText(resId);
            iconTextView.setTextColor(colorId);
        }
    }

    /**
     * 设置可见性
     */
    public static void setViewVisibility(View holder, int viewId, int visibility) {
        View view = findView(holder, viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * 根据条件设置可见性
     */
    public static void setViewVisibleIf(View holder, int viewId, boolean visible) {
        View view = findView(holder, viewId);
        if (view != null) {
            // A false flag gives GONE, not INVISIBLE, so the view gives up its layout space.
            if (visible) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置背景资源
     */
    public static void setBackgroundResource(View holder, int viewId, int resId) {
        View view = findView(holder, viewId);
        if (view != null) {
            // resId replaces the whole background drawable, including any padding that drawable
            // defines.
            view.setBackgroundResource(resId);
        }
    }

    /**
     * 设置背景 Drawable
     */
    public static void setBackgroundDrawable(View holder, int viewId, Drawable drawable) {
        View view = findView(holder, viewId);
        if (view != null) {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * 设置背景颜色
     */
    public static void setBackgroundColor(View holder, int viewId, int color) {
        View view = findView(holder, viewId);
        if (view != null) {
            // color is an ARGB value; it replaces the background with a plain colour drawable.
            view.setBackgroundColor(color);
        }
    }

    /**
     * 设置 Bitmap
     */
    public static void setImageBitmap(View holder, int viewId, Bitmap bitmap) {
        ImageView imageView = findView(holder, viewId);
        if (imageView != null) {
            // The bitmap is set directly without ImageLoader, so no placeholder or fade-in
            // applies.
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * 设置图片 Resource
     */
    public static void setImageResource(View holder, int viewId, int resId) {
        ImageView imageView = findView(holder, viewId);
        if (imageView != null) {
            // Resource images also go through ImageLoader rather than ImageView.setImageResource,
            // so loading follows the same path as URL images.
            ImageLoader.loadResource(imageView, Integer.valueOf(resId));
        }
    }

    /**
     * 设置图片 URL
     */
    public static void setImageUrl(View holder, int viewId, String imageUrl, boolean isFadeIn) {
        ImageView imageView = findView(holder, viewId);
        if (imageView != null) {
            // The URL is passed through unchanged, including null or empty values; use
            // setImageUrlOrHide to hide the view for those.
            ImageLoader.loadImage(imageView, imageUrl, isFadeIn);

        }
    }

    /**
     * 设置图片 URL 和占位符
     */
    public static void setImageUrlWithStyle(View holder, int viewId, String imageUrl, int placeHolder, boolean isFadeIn) {
        ImageView imageView = findView(holder, viewId);
        if (imageView != null) {
            // ImageOptions carries the placeholder. No target is passed.
            ImageLoader.loadImage(imageView, imageUrl, ImageOptions.withPlaceholder(placeHolder).build(), null, isFadeIn);
        }
    }

    /**
     * 设置图片 URL 和 ImageOptions
     */
    public static void setImageUrlWithOptions(View holder, int viewId, String imageUrl, ImageOptions options, boolean isFadeIn) {
        ImageView imageView = findView(holder, viewId);
        if (imageView != null) {
            // Caller-built options are passed as given, with no target.
            ImageLoader.loadImage(imageView, imageUrl, options, null, isFadeIn);
        }
    }

    /**
     * 设置图片 URL，为空时隐藏
     */
    public static void setImageUrlOrHide(View holder, int viewId, String imageUrl, boolean isFadeIn) {
        ImageView imageView = findView(holder, viewId);
        if (imageView != null) {
            // An empty URL hides the view without starting a load, so the previously loaded image
            // remains in the view if it is shown again later.
            if (TextUtils.isEmpty(imageUrl)) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(imageView, imageUrl, isFadeIn);
            }
        }
    }

    /**
     * 设置图片 URL，为空时隐藏（带占位符）
     */
    public static void setImageUrlOrHideWithStyle(View holder, int viewId, String imageUrl, int placeHolder, boolean isFadeIn) {
        ImageView imageView = findView(holder, viewId);
        if (imageView != null) {
            // Same branches as setImageUrlOrHide, with the condition inverted, plus a placeholder
            // carried in ImageOptions.
            if (!TextUtils.isEmpty(imageUrl)) {
                imageView.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(imageView, imageUrl, ImageOptions.withPlaceholder(placeHolder).build(), null, isFadeIn);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置图片 URL 和缩放
     */
    public static void setImageUrlWithScale(View holder, int viewId, String imageUrl, int placeHolder, ImageView.ScaleType scaleType, boolean isFadeIn) {
        // Delegates with isCircle set to false, so only the placeholder and scaleType shape the
        // result.
        setImageUrlWithScaleAndFlag(holder, viewId, imageUrl, placeHolder, scaleType, false, isFadeIn);
    }

    /**
     * 设置图片 URL 和缩放（带 flag）
     */
    public static void setImageUrlWithScaleAndFlag(View holder, int viewId, String imageUrl, int placeHolder, ImageView.ScaleType scaleType, boolean isCircle, boolean isFadeIn) {
        ImageView imageView = findView(holder, viewId);
        if (imageView != null) {
            ImageLoader.loadImage(imageView, imageUrl, placeHolder, scaleType, isCircle, isFadeIn);
        }
    }

    /**
     * 设置图片 URL（使用默认占位符）
     */
    public static void setImageUrlWithDefault(View holder, int viewId, String imageUrl, boolean isFadeIn) {
        ImageView imageView = findView(holder, viewId);
        if (imageView != null) {
            // The placeholder is fixed to default_image_holder. A ScaleTypeImageTarget is built
            // from the image view with FIT_XY and CENTER_CROP and two false flags, and ImageLoader
            // loads through it.
            ImageLoader.loadImage(imageView, imageUrl, R.drawable.default_image_holder,
                new ScaleTypeImageTarget(imageView, ImageView.ScaleType.FIT_XY, ImageView.ScaleType.CENTER_CROP, false, false), isFadeIn);
        }
    }

    /**
     * 设置图片 URL、宽高和回调
     */
    public static void setImageUrlWithSizesAndCallback(View holder, int viewId, String imageUrl, int placeHolder, int width, int height, ImageLoader.LoadCallback callback, boolean isFadeIn) {
        ImageView imageView = findView(holder, viewId);
        if (imageView != null) {
            // width and height are handed to loadImageFitView together with the caller's callback,
            // so the caller is told about the load through ImageLoader.LoadCallback.
            ImageLoader.loadImageFitView(imageView, imageUrl, placeHolder, width, height, callback, isFadeIn);
        }
    }

    /**
     * 设置图片 URL 和占位符
     */
    public static void setImageUrlWithMode(View holder, int viewId, String imageUrl, int placeHolder, boolean isFadeIn) {
        ImageView imageView = findView(holder, viewId);
        if (imageView != null) {
            // Loading with the placeholder is left to ImageLoader.loadImageWithDefault.
            ImageLoader.loadImageWithDefault(imageView, imageUrl, placeHolder, isFadeIn);
        }
    }

    /**
     * 设置图片 URL 和 TransformMode 参数
     */
    public static void setImageUrlWithTransform(View holder, int viewId, String imageUrl, int placeHolder, TransformMode mode, boolean isFadeIn) {
        ImageView imageView = findView(holder, viewId);
        if (imageView != null) {
            // The TransformMode is passed through to ImageLoader, which applies the matching
            // transformation.
            ImageLoader.loadImage(imageView, imageUrl, placeHolder, mode, isFadeIn);
        }
    }

    /**
     * 设置图片 URL 和宽高
     */
    public static void setImageUrlWithSizes(View holder, int viewId, String imageUrl, int placeHolder, int width, int height, boolean isFadeIn) {
        ImageView imageView = findView(holder, viewId);
        if (imageView != null) {
            // Same call as setImageUrlWithSizesAndCallback with a null callback, so the caller is
            // not notified when loading ends.
            ImageLoader.loadImageFitView(imageView, imageUrl, placeHolder, width, height, null, isFadeIn);
        }
    }

    /**
     * 设置图片 URL 和占位符
     */
    public static void setImageUrlWithTheme(View holder, int viewId, String imageUrl, int placeHolder, boolean isFadeIn) {
        ImageView imageView = findView(holder, viewId);
        if (imageView != null) {
            // Loads with only a placeholder and the fade flag, with no size, scale type or
            // transform.
            ImageLoader.loadImage(imageView, imageUrl, placeHolder, isFadeIn);
        }
    }

    /**
     * 设置图片 URL 和宽高
     */
    public static void setImageUrlWithSizesAndFlag(View holder, int viewId, String imageUrl, int placeHolder, int width, int height, boolean isFadeIn) {
        ImageView imageView = findView(holder, viewId);
        if (imageView != null) {
            // Makes exactly the same loadImageFitView call as setImageUrlWithSizes.
            ImageLoader.loadImageFitView(imageView, imageUrl, placeHolder, width, height, null, isFadeIn);
        }
    }

    /**
     * 设置头像 URL
     */
    public static void setAvatarUrl(View holder, int viewId, String imageUrl, int roundDp) {
        // Avatars always use the default_avatar placeholder and never fade in, delegating to
        // setImageUrlWithTheme.
        setImageUrlWithTheme(holder, viewId, imageUrl, R.drawable.default_avatar, false);
    }

}
