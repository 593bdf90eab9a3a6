package com.pelnetro.jihaipro.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.pelnetro.jihaipro.MainApplication;
import com.pelnetro.jihaipro.file.SDCardManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 位图处理工具类。
 */
public class BitmapUtils {

    /**
     * The four mode values are read by scaleBitmapByMode; any other int falls through to width
     * scaling.
     */
    public static final int SCALE_SHORT_SIDE = 1;//缩放短边
    public static final int SCALE_LONG_SIDE = 2;//缩放长边
    public static final int SCALE_WIDTH = 3;//缩放到指定宽度
    public static final int SCALE_HEIGHT = 4;//缩放到指定高度
    /**默认的解码宽度阈值及缩放尺寸*/
    private static final int DEFAULT_DECODE_SIZE = 640;
    /**默认的需要对图片进行压缩的比例*/
    private static final float DEFAULT_SCALE = 0.8f;

    /**
     * Passed as maxSize by scaleBitmapToMax, so that entry point caps the chosen side at 200
     * pixels.
     */
    private static final int DEFAULT_THUMB_SIZE = 200;

    /*****************************************************************************************************
     * 从文件中采样加载位图，使用默认的宽度阈值。
     * 
     * @param context 上下文
     * @param scale 缩放比例
     * @param filePath 图片地址，本地路径
     * @return
     *****************************************************************************************************/
    public static Bitmap decodeFileScaled(Context context, float scale, String filePath) {
        // The scale argument is forwarded as is, with DEFAULT_DECODE_SIZE as the width threshold
        // at which sampling starts.
        return decodeFileSampled(context, filePath, scale, DEFAULT_DECODE_SIZE);
    }

    /*****************************************************************************************************
     * 从文件中采样加载位图，使用默认的缩放比例和宽度阈值。
     * 
     * @param context 上下文
     * @param filePath 图片地址，本地路径
     * @return
     *****************************************************************************************************/
    public static Bitmap decodeFile(Context context, String filePath) {
        // Same as decodeFileScaled but with the class defaults for both scale and width threshold.
        return decodeFileSampled(context, filePath, DEFAULT_SCALE, DEFAULT_DECODE_SIZE);
    }

	/**
	 * 按默认尺寸缩放位图，缩放模式为长边，短边，宽或高。
	 * 
	 * @param bitmap 需要缩放的原位图
	 * @param scaleMode 缩放模式，缩放长边，短边，宽，高
	 * @return
	 */
	public static Bitmap scaleBitmapToMax(Bitmap bitmap, int scaleMode, Context context) {
		// Result and recycling follow scaleBitmapSafely, so the caller must not use the passed
		// bitmap afterwards when a new one comes back.
		return scaleBitmapSafely(bitmap, DEFAULT_THUMB_SIZE, scaleMode, context);
	}

	/**
	 * 缩放位图。生成新位图时回收原图；缩放失败时回收原图并返回null。
	 * 
	 * @param bitmap 需要缩放的原位图
	 * @param scaleMode 缩放模式，缩放长边，短边
	 * @param maxSize 指定的最大尺寸，根据缩放模式进行判断
	 * @return
	 */
	public static Bitmap scaleBitmapSafely(Bitmap bitmap, int maxSize, int scaleMode, Context context) {

        try
        {
            // scaleBitmapByMode may return the same instance when no scaling is needed, so the
            // reference check below decides whether anything is recycled.
            Bitmap ret = scaleBitmapByMode(bitmap, maxSize, scaleMode);

            // The original is recycled only when a distinct bitmap was produced; recycling when
            // ret equals bitmap would destroy the result being returned.
            if (ret != bitmap) {
                bitmap.recycle();
                bitmap = ret;
            }

            return bitmap;
        }
        catch (OutOfMemoryError e)
        {
            // OutOfMemoryError and ordinary exceptions both drop through to the recycle block
            // after the try, so the caller gets null and loses the input bitmap.
            System.gc();
        }
        catch (Exception e) {
        }
        catch (Throwable e) {
            if (bitmap != null) {
                bitmap.recycle();
            }
            throw e;
        }

        // Reached only after a caught failure; the input is recycled and null is returned, as the
        // class comment of this method states.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }

        return bitmap;
	}
    /**
     * @param fileName 缩放后保存的地址，jpeg格式
     * @param quality 输出JPEG图像的图像质量，0-100
     * @param scaleMode 缩放模式
     */
    public static boolean saveScaledJpeg(String fileName, Bitmap src, int quality, int scaleMode, Context context) {
        return saveScaledJpegQuality(fileName, src, DEFAULT_DECODE_SIZE, quality, scaleMode, context);
    }

    /**
     * @param fileName 缩放后保存的地址，jpeg格式
     * @param quality 输出JPEG图像的图像质量，0-100
     */
    public static boolean saveScaledJpegQuality(String fileName, Bitmap src, int maxSize, int quality, int scaleMode, Context context) {

        // Stays false unless compress itself reports success, so a failed scale, open or write all
        // yield false.
        boolean isSucc = false;
        // 缩放失败时保持为原图，避免回收时出现空指针
        Bitmap dst = src;
        FileOutputStream outStream = null;

        try
        {
            // If scaling throws, dst keeps pointing at src, which the finally block relies on to
            // avoid recycling the caller's bitmap; a null src returns null here and the compress
            // call below fails into the Exception handler.
            dst = scaleBitmapByMode(src, maxSize, scaleMode);

            File file = new File(fileName);
            outStream = new FileOutputStream(file);
            // For example 1280x960 with maxSize 640 and SCALE_WIDTH writes a 640x480 JPEG at the
            // given quality.
            isSucc = dst.compress(Bitmap.CompressFormat.JPEG, quality, outStream);
        }
        catch (OutOfMemoryError e)
        {
            System.gc();
        }
        catch (Exception e) {
        }
        finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Only a bitmap created by scaling is recycled; src always stays owned and usable by
            // the caller.
            if (dst != src) {
                dst.recycle();
                System.gc();
            }
        }

        return isSucc;
    }

    public static Bitmap scaleBitmapByMode(Bitmap src, int maxSize, int sacleMode) throws Exception {

        Bitmap ret;
        // Each branch returns either src itself or a new bitmap; none of them recycles src.
        if (sacleMode == SCALE_HEIGHT) {
            ret = scaleBitmapToHeight(src, maxSize);
        } else if (sacleMode == SCALE_WIDTH) {
            ret = scaleBitmapToWidth(src, maxSize);// 按宽度拉伸
        } else if (sacleMode == SCALE_SHORT_SIDE) {
            ret = scaleBitmapToShortSide(src, maxSize);// 按短边拉伸
        } else if (sacleMode == SCALE_LONG_SIDE) { // 按长边拉伸
            ret = scaleBitmapToLongSide(src, maxSize);
        } else { // 默认按宽度拉伸
            // Unknown mode values take the width path, the same as SCALE_WIDTH.
            ret = scaleBitmapToWidth(src, maxSize);
        }

        return ret;
    }

    /**
     * 按宽度拉伸，高度变化成比例，拉伸需要生成新的图片.<br>
     * 如果原图的宽高均不大于指定宽度，则不进行压缩，直接返回原图。<br>
     * 原图不会被回收。
     * 
     * @param bitmap 需要缩放的原位图
     * @param width 新位图的目标宽度
     * @return 新位图
     * @throws Exception
     */
    public static Bitmap scaleBitmapToWidth(Bitmap bitmap, int width) throws Exception {
        
        if (null == bitmap) {
            return null;
        }
        
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // The early return checks both sides against the target width, so an image that fits in a
        // width-by-width square is returned untouched, while a tall narrow one such as 500x1000
        // with width 640 is scaled up to 640x1280.
        if (bitmapWidth <= width && bitmapHeight <= width) {
            return bitmap;
        }
        
        float scaleWidth = ((float) width) / bitmapWidth;
        // The target height is truncated to a whole pixel before turning it into a factor; e.g.
        // 1280x960 to width 640 gives (int)(0.75*640)=480 and scaleHeight 480/960=0.5.
        float scaleHeight = ((float) ((int) ((float) bitmapHeight / bitmapWidth * width))) / bitmapHeight;
        
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        
        // With filter true the scaled pixels are bilinearly filtered.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
    }

    /**
     * 按高度拉伸，宽度变化成比例，拉伸需要生成新的图片.<br>
     * 如果原图的宽高均不大于指定高度，则不进行压缩，直接返回原图。<br>
     * 原图不会被回收。
     * 
     * @param bitmap 需要缩放的原位图
     * @param height 新位图的目标高度
     * @return 新位图
     * @throws Exception
     */
    public static Bitmap scaleBitmapToHeight(Bitmap bitmap, int height) throws Exception {
        
        if (null == bitmap) {
            return null;
        }
        
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        if (bitmapWidth <= height && bitmapHeight <= height) {
            return bitmap;
        }
        
        // Mirror of scaleBitmapToWidth: the target width is truncated to int, e.g. 1200x1600 to
        // height 800 gives (int)(0.75*800)=600 and scaleWidth 0.5.
        float scaleWidth = ((float) (int) ((float) bitmapWidth / bitmapHeight * height)) / bitmapWidth;
        float scaleHeight = ((float) height) / bitmapHeight;
        
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        
        return Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
    }

    /**
     * 根据短边拉伸，另一边成比例变化，拉伸需要生成新的图片.<br>
     * 原图不会被回收。
     * 
     * @param bitmap 需要缩放的原位图
     * @param shortSide 指定的最短边
     * @return 新位图
     * @throws Exception
     */
    public static Bitmap scaleBitmapToShortSide(Bitmap bitmap, int shortSide) throws Exception {

        if (null == bitmap) {
            return null;
        }
        
        float scaleWidth = 1.0F;
        float scaleHeight = 1.0F;
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        
        // No size check precedes this, so the shorter side is always brought to shortSide,
        // enlarging small images as well as shrinking large ones; a square image takes the first
        // branch.
        if (bitmapWidth <= bitmapHeight) {
            scaleWidth = ((float) shortSide) / bitmapWidth;
            // Example: 600x900 with shortSide 300 gives scaleWidth 0.5 and height
            // (int)(1.5*300)=450, so the result is 300x450.
            scaleHeight = ((float) ((int) ((float) bitmapHeight / bitmapWidth * shortSide))) / bitmapHeight;
        } else {
            scaleWidth = ((float) ((int) ((float) bitmapWidth / bitmapHeight * shortSide))) / bitmapWidth;
            scaleHeight = ((float) shortSide) / bitmapHeight;
        }
        
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // Because a new bitmap is made in every non-null case here, callers compare references
        // before recycling the source.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
    }

    /**
     * 根据长边拉伸，另一边成比例变化，拉伸需要生成新的图片.<br>
     * 如果原图的宽高均不大于指定长边，则不进行压缩，直接返回原图。<br>
     * 原图不会被回收。
     * 
     * @param bitmap 需要缩放的原位图
     * @param longSide 指定的最长边
     * @return 新位图
     * @throws Exception
     */
    public static Bitmap scaleBitmapToLongSide(Bitmap bitmap, int longSide) throws Exception {
        
        if (null == bitmap) {
            return null;
        }
        
        float scaleWidth = 1.0F;
        float scaleHeight = 1.0F;
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // Images whose both sides already fit within longSide come back as the same instance.
        if (bitmapWidth <= longSide && bitmapHeight <= longSide) {
            return bitmap;
        }
        
        // A square image takes the width branch; e.g. 2000x1000 with longSide 1000 gives
        // scaleWidth 0.5 and height (int)(0.5*1000)=500.
        if (bitmapWidth >= bitmapHeight) {
            scaleWidth = ((float) longSide) / bitmapWidth;
            scaleHeight = ((float) ((int) ((float) bitmapHeight / bitmapWidth * longSide))) / bitmapHeight;
        } else {
            scaleWidth = ((float) ((int) ((float) bitmapWidth / bitmapHeight * longSide))) / bitmapWidth;
            scaleHeight = ((float) longSide) / bitmapHeight;
        }
        
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
    }

    /**
     * 旋转图片.<br>
     * 如果位图为null或者已经被回收，则直接返回null。<br>
     * 如果没有进行任何的转换则直接返回原图<br>
     * 如果生成新图片成功则返回新图片，并回收原图，注意此时原图已经无法使用。
     * 
     * @param src 原图
     * @param degree 需要旋转的角度
     * @return 新位图
     */
    public static Bitmap rotateBitmap(Bitmap src, float degree) {
        
        if (null == src) {
            return null;
        }
        
        if (src.isRecycled()) {
            return null;
        }
        
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The rotated bitmap's bounds grow to hold the turned image, so 90 or 270 degrees swap
        // width and height.
        Bitmap resizeBmp = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        
        // The source is recycled only when a different bitmap came back, so callers must switch to
        // the returned reference.
        if (resizeBmp != src) {
            src.recycle();
            src = resizeBmp;
        }
        
        return src;
    }

    /*****************************************************************************************************
     * 从文件解析图片
     * 
     * @param path 图片路径
     * @param screenScale 缩放比例
     * @param maxSize 最大宽高
     * @param afitScreen 解析完毕是否调整至适应当前屏幕
     * @return
     *****************************************************************************************************/
    public static Bitmap decodeFileToScreen(Context context, String path, float screenScale, int maxSize,
            boolean afitScreen) {

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the size into opts; outHeight and outWidth are then used to
        // pick the sample size.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        opts.inJustDecodeBounds = false;

        int inSampleSize = 1;
        int height = opts.outHeight;
        int width = opts.outWidth;
        int max = height > width ? height : width;

        // A screenScale of exactly 1 skips sampling and decodes at full size.
        if (screenScale != 1F) {
            float scaledSize = computeScreenSampleSize(context, screenScale, maxSize);
            // The longer image side divided by the target length gives the sample; e.g. 3000x2000
            // on a 1080x1920 screen with scale 0.5 and maxSize 640 gives target min(540,640)=540
            // and sample (int)(3000/540)=5.
            int sample = (int) ((float) max / scaledSize);

            inSampleSize = sample > 0 ? sample : 1;
        }
        opts.inSampleSize = inSampleSize;

        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(path, opts);
        } catch (OutOfMemoryError e) {
            System.gc();// 垃圾回收
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fitting to the screen may recycle the decoded bitmap and return a new one.
        if (afitScreen && bitmap != null) {
            bitmap = fitBitmapToScreen(context, bitmap);
        }

        return bitmap;
    }

    /**
     * 从文件中采样加载位图，宽度小于quality时按原图加载，否则按宽度比例采样
     * 
     * @param context 上下文
     * @param filePath 文件路径
     * @param scale 缩放比例
     * @param quality 宽度阈值
     * @return
     */
    public static Bitmap decodeFileSampled(Context context, String filePath, float scale, int quality) {
        Bitmap originBitmap = null;
        Options options = new Options();

        try {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            options.inJustDecodeBounds = false;

            // 图片的源宽度和高度
            int oriWidth = options.outWidth;
            int oriHeight = options.outHeight;

            // Only the width is compared; e.g. with quality 640 a 600-pixel-wide image is decoded
            // at full size whatever its height.
            if (oriWidth < quality) {
                originBitmap = BitmapFactory.decodeFile(filePath);
            } else {
                // Integer division, so 1920/640 gives 3 and 1500/640 gives 2.
                int sampleWidth = oriWidth / quality;
                // 根据实际情况，重新计算
                options.inSampleSize = sampleWidth;
                originBitmap = BitmapFactory.decodeFile(filePath, options);
            }
        } catch (OutOfMemoryError e) {
            System.gc();// 垃圾回收
        } catch (Exception e) {
        }

        return originBitmap;
    }

    /**
     * 从文件中采样加载位图，宽高均小于指定值时按原图加载，否则按较大的比例采样
     * 
     * @param context 上下文
     * @param filePath 文件路径
     * @param width 宽度阈值
     * @param height 高度阈值
     * @return
     */
    public static Bitmap decodeFileWithinBounds(Context context, String filePath, int width, int height) {
        Bitmap originBitmap = null;
        Options options = new Options();

        try {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            options.inJustDecodeBounds = false;

            // 图片的源宽度和高度
            int oriWidth = options.outWidth;
            int oriHeight = options.outHeight;

            // Full size is used only when both sides are strictly below their thresholds.
            if (oriWidth < width && oriHeight < height) {
                originBitmap = BitmapFactory.decodeFile(filePath);
            } else {
                // The larger of the two truncated ratios is used; e.g. 3000x2000 against 1000x1000
                // gives 3 and 2, so the sample is 3, while 800x1200 gives 0 and 1, so the sample
                // is 1.
                int widthScale = oriWidth / width;
                int heightScale = oriHeight / height;

                // 根据实际情况，重新计算
                options.inSampleSize = widthScale >= heightScale ? widthScale : heightScale;
                originBitmap = BitmapFactory.decodeFile(filePath, options);
            }
        } catch (OutOfMemoryError e) {
            System.gc();// 垃圾回收
        } catch (Exception e) {
        }

        return originBitmap;
    }

    /**
     * 计算缩放比例
     * 
     * @param context
     * @param scale 屏幕宽高的缩放比例
     * @param width 图片宽度
     * @param height 图片高度
     * @return
     */
    private static int computeSampleSize(Context context, float scale, int width, int height) {

        int sampleSize = 1;

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        // The screen size is shrunk by scale first, so a smaller scale yields a larger sample.
        float screenWidth = dm.widthPixels * scale;
        float screenHeight = dm.heightPixels * scale;

        // Example: a 1080x1920 screen with scale 0.5 gives 540x960; a 2160x2880 image then gives
        // width ratio 4 and height ratio 3.
        int widthScale = (int) ((float) width / screenWidth);
        int heightScale = (int) ((float) height / screenHeight);

        // The larger ratio wins so that both sides fit within the scaled screen; it can be 0 for
        // an image smaller than the scaled screen.
        sampleSize = widthScale >= heightScale ? widthScale : heightScale;

        return sampleSize;
    }

    /**
     * 按屏幕尺寸采样解码图片，并根据EXIF角度旋转
     */
    public static Bitmap decodeFileUpright(String imagePath) {

        Bitmap decodeBmp = null;
        Options opts = null;
        try {
            opts = new Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, opts);
            opts.inJustDecodeBounds = false;
            float scaledMinSide = ResUtils.getMinScreenSide();
            // Sampling is keyed to the image width against the screen's short side; when the width
            // does not exceed it the sample stays 0, which BitmapFactory handles like 1, decoding
            // at full size.
            int screenSample = scaledMinSide < opts.outWidth ? (int) (opts.outWidth / scaledMinSide) : 0;
            opts.inSampleSize = screenSample;
            decodeBmp = BitmapFactory.decodeFile(imagePath, opts);
            int rotation = 0;
            rotation = readExifRotation(imagePath);
            // rotateBitmapByDegrees does not recycle the unrotated bitmap, so the pre-rotation
            // bitmap is simply dropped here.
            if (rotation != 0) {
                decodeBmp = rotateBitmapByDegrees(rotation, decodeBmp);
            }
        } catch (OutOfMemoryError e) {
            System.gc();// 垃圾回收
        } catch (Exception e) {
            e.printStackTrace();
        }

        return decodeBmp;
    }

    /*****************************************************************************************************
     * 从字节数组中采样加载位图，采样率最大为10。
     * 
     * @param context 上下文
     * @param imageBytes 图像字节数据
     * @param imageSize 图像字节数据的大小
     * @param quality 目标尺寸上限
     * @param scale 屏幕宽高的缩放比例，等于1.0f时不采样
     * @param fixSize 解析完毕是否调整至适应当前屏幕
     * @return
     *****************************************************************************************************/
    public static Bitmap decodeByteArrayScaled(Context context, byte[] imageBytes, int imageSize, int quality,
            float scale, boolean fixSize) {
        int inSampleSize = 1;

        Options opts = new Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(imageBytes, 0, imageSize, opts);

        opts.inJustDecodeBounds = false;

        int height = opts.outHeight;
        int width = opts.outWidth;

        int max = height > width ? height : width;

        if (scale != 1F) {
            float scaledSize = computeScreenSampleSize(context, scale, quality);
            // The longer side divided by the target length, then clamped to the range 1 to 10;
            // e.g. a 6000-pixel side against a 540 target gives 11, capped to 10.
            int sample = (int) ((float) max / scaledSize);
            inSampleSize = sample > 0 ? sample : 1;
            if (inSampleSize >= 10) {
                inSampleSize = 10;
            }
        }

        opts.inSampleSize = inSampleSize;

        Bitmap bitmap = null;

        try {
            bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageSize, opts);
        } catch (OutOfMemoryError e) {
            System.gc();// 垃圾回收
            bitmap = null;
        } catch (Exception e) {
            // 解码失败时返回null
        } finally {
            // 调整至适应当前屏幕
            if (fixSize && bitmap != null) {
                // Runs from finally, after any caught failure too, but only when a bitmap was
                // actually decoded.
                bitmap = fitBitmapToScreen(context, bitmap);
            }
        }

        return bitmap;
    }

    /**
     * 返回按比例缩放后的屏幕短边与quality中的较小值
     */
    private static int computeScreenSampleSize(Context context, float scale, int quality) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        // Both screen sides are scaled and truncated to whole pixels before comparison.
        int screenWidth = (int) (dm.widthPixels * scale);
        int screenHeight = (int) (dm.heightPixels * scale);
        // After this, screenHeight holds the shorter scaled side, e.g. 540 for a 1080x1920 screen
        // at scale 0.5.
        if (screenHeight > screenWidth) {
            screenHeight = screenWidth;
        }

        // Returns min(shorter scaled side, quality) as a pixel length, which callers divide into
        // the image's longer side to get a sample count.
        return screenHeight > quality ? quality : screenHeight;
    }

    /**
     * 根据屏幕大小按比例调整位图大小，生成新位图时回收原图
     * 
     * @param context 上下文
     * @param src 原位图
     * @return
     */
    private static Bitmap fitBitmapToScreen(Context context, Bitmap src) {

        if (null == src) {
            return null;
        }
        
        Bitmap bitmap = null;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        
        // 原图宽高
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();

        // 屏幕宽高
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // 获得图片缩放比例
        float scaleWidth = ((float) srcWidth) / screenWidth;
        // Ratios above 1 mean the image is larger than the screen in that direction, below 1
        // smaller.
        float scaleHeight = ((float) srcHeight) / screenHeight;
        Matrix matrix = new Matrix();

        // 情况1：宽高比例均不大于1
        if (scaleWidth <= 1 && scaleHeight <= 1) {
            // Both sides fit: the side with the larger ratio is stretched to the screen edge, e.g.
            // 540x960 on 1080x1920 has ratios 0.5 and 0.5 and is scaled by 2 to 1080x1920.
            if (scaleWidth >= scaleHeight) {
                // 按宽度拉伸
                float scalePercent = ((float) screenWidth) / srcWidth;
                matrix.postScale(scalePercent, scalePercent);
            } else if (scaleWidth < scaleHeight) {
                // 按高度拉伸
                float scalePercent = ((float) screenHeight) / srcHeight;
                matrix.postScale(scalePercent, scalePercent);
            }
        } else if (scaleWidth > 1 && scaleHeight < 1) { // 仅宽度比例大于1
            // 按宽度拉伸
            float scalePercent = ((float) screenWidth) / srcWidth;
            matrix.postScale(scalePercent, scalePercent);
        } else if (scaleWidth < 1 && scaleHeight > 1) { // 仅高度比例大于1
            // 按高度拉伸
            float scalePercent = ((float) screenHeight) / srcHeight;
            matrix.postScale(scalePercent, scalePercent);
        } else if (scaleWidth > 1 && scaleHeight > 1) { // 均大于1
            // 按宽度拉伸
            if (scaleWidth >= scaleHeight) {
                float scalePercent = ((float) screenWidth) / srcWidth;
                matrix.postScale(scalePercent, scalePercent);
            } else { // 按高度拉伸
                float scalePercent = ((float) screenHeight) / srcHeight;
                matrix.postScale(scalePercent, scalePercent);
            }
        }

        // When a ratio equals exactly 1 while the other is above 1, no branch above matches and
        // the matrix stays identity, e.g. 2160x1000 on 1080x1920 goes to the width branch and
        // becomes 1080x500, but 1080x3840 keeps its size.
        bitmap = Bitmap.createBitmap(src, 0, 0, srcWidth, srcHeight, matrix, true);

        // The source is recycled when a new bitmap was created; callers must use only the return
        // value.
        if (src != bitmap) {
            src.recycle();
        } else {
            bitmap = src;
        }

        return bitmap;
    }

    /**
     * 将Drawable转化为Bitmap
     * @param drawable
     * @return
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        
        // Opaque drawables get RGB_565 at two bytes per pixel; anything with transparency needs
        // ARGB_8888 to keep alpha.
        Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        // The drawable must report positive intrinsic width and height, as createBitmap rejects
        // zero or negative sizes.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        
        return bitmap;
    }

    public static int getBitmapByteCount(Bitmap bitmap) {
        
        if(null == bitmap){
            return 0;
        }
        
        if(bitmap.isRecycled()){
            return 0;
        }

        // Row stride times height; e.g. a 100x50 ARGB_8888 bitmap has 400 row bytes and counts
        // 20000; null or recycled bitmaps count 0.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * 裁减bitmap
     * @param src
     * @param x
     * @param y
     * @param width
     * @param height
     * @return
     */
    public static Bitmap cropBitmap(Bitmap src, int x, int y, int width, int height) {
        if (null == src) {
            return null;
        }
        
        if (src.isRecycled()) {
            return null;
        }
        
        // The rectangle must lie inside src or createBitmap throws before anything is recycled.
        Bitmap resizeBmp = Bitmap.createBitmap(src, x, y, width, height);
        if (resizeBmp != src) {
            src.recycle();
            src = resizeBmp;
        }
        
        return src;
    }

    /* 
     * 将位图数据转换成PNG格式的字节数组
     *
     * @param recycle  是否回收位图
     * */
    public static byte[] bitmapToPngBytes(final Bitmap bitmap, final boolean recycle){

        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        // Recycling happens after compress has written all bytes into the buffer, so the returned
        // array stays valid.
        if(recycle) bitmap.recycle();

        final byte[] byteArray = outputStream.toByteArray();
        try {

            outputStream.close();
        } catch (Exception e) {

            e.printStackTrace();
        }

        return byteArray;
    }

    /**
     * 路径不为空时从文件中加载位图
     */
    public static Bitmap decodeFileIfNotEmpty(String path){

        // Empty or null paths return null without touching the file system.
        if (TextUtils.isEmpty(path)) {
            return null;
        } else {
            return BitmapFactory.decodeFile(path);
        }
    }

    /**
     * 保存Bitmap至SD卡中png
     *
     * @param path 路径全称
     * @param bitmap 位图
     * @param isRecycle 是否回收位图
     * @return 保存是否成功
     */
    public static boolean saveBitmapPng(String path, Bitmap bitmap, boolean isRecycle){

        if(null == bitmap){

            return false;
        }
        File file = new File(path);

        FileOutputStream outputStream = null;
        try {

            // Opening the stream truncates any existing file at path.
            outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            // true is returned once compress finishes without throwing; the finally block still
            // runs afterwards to close the stream and, when isRecycle is set, recycle the bitmap
            // whether saving worked or not.
            return true;
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(null != outputStream)
            {
                try
                {

                    outputStream.close();
                } catch (IOException e) {

                    e.printStackTrace();
                }
            }

            // 是否需要回收位图
            if (isRecycle) bitmap.recycle();
        }

        return false;
    }

    /**
     * 按2的幂次采样解码图片文件
     *
     * @param pathName 图片文件路径
     * @param maxSize 最大边不能超过的值
     *
     * @return 缩放后的位图
     */
    public static Bitmap decodeFileSubsampled(String pathName, int maxSize){

        try
        {
            // The first stream is fully consumed by the bounds pass and closed, so a second stream
            // is opened for the real decode.
            BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(new File(pathName)));
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The loop after this finds the smallest power-of-two shift k so that both sides
            // shifted right by k are at most maxSize; maxSize must be zero or more, otherwise the
            // condition stays true.
            BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
            // 设置默认值
            int sampleSize = 0;
            // 找到使宽高都不超过maxSize的最小2的幂次
            for(; options.outWidth >> sampleSize > maxSize
                    || options.outHeight >> sampleSize > maxSize; sampleSize++){}
            // 解析图片
            inputStream = new BufferedInputStream(new FileInputStream(new File(pathName)));
            // Example: 4000x3000 with maxSize 1024 fails at k=0 (4000) and k=1 (2000) and stops at
            // k=2 (1000 and 750), so inSampleSize is 4.
            options.inSampleSize = (int) Math.pow(2, sampleSize);
            // RGB_565 uses two bytes per pixel and drops alpha, halving memory against ARGB_8888.
            options.inPreferredConfig = Config.RGB_565;
            options.inJustDecodeBounds = false;
            Bitmap bitmap =  BitmapFactory.decodeStream(inputStream, null, options);
            // 关闭流
            inputStream.close();

            return bitmap;
        }
        catch (OutOfMemoryError e)
        {
            System.gc();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 根据图片的EXIF属性读取保存下的图片旋转角度
     *
     * @param pathName 图片文件路径
     *
     * @return 返回旋转角度
     */
    public static int readExifRotation(String pathName){

        int degree = 0;
        try
        {
            ExifInterface exif = new ExifInterface(pathName);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotation tags map to degrees; normal, flipped, transposed or
            // missing orientation all give 0, as does a failed read.
            switch (orientation) {

                case ExifInterface.ORIENTATION_ROTATE_90:

                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:

                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:

                    degree = 270;
                    break;
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return degree;
    }

    /**
     * 根据角度旋转位图
     *
     *
     * @param bitmap
     * @return
     */
    public static Bitmap rotateBitmapByDegrees(int degree, Bitmap bitmap)
    {
        if (bitmap == null) {

            return null;
        }

        Bitmap newBmp;
        try {

            // 根据旋转角度，生成旋转矩阵
            Matrix matrix = new Matrix();

            // Positive degrees rotate clockwise in screen coordinates, matching the EXIF values
            // from readExifRotation.
            matrix.postRotate(degree);
            // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
            newBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError ex) {

            ex.printStackTrace();
            // On OutOfMemoryError the unrotated input is returned; the input is never recycled by
            // this method in either case.
            newBmp = bitmap;
        }

        return newBmp;
    }

    /**
     * 压缩位图并保存至SD卡中
     *
     * @param path 待保存的JPEG文件路径包括文件名
     * @param bitmap 位图
     * @return JPEG路径
     */
    public static String saveBitmapAsJpegFile(String path, Bitmap bitmap)
    {
        try
        {
            File file = new File(path);
            file.mkdirs();

            if (!file.exists())
            {
                file.createNewFile();
            }
            else
            {
                file.delete();
                file.createNewFile();
            }

            FileOutputStream out = new FileOutputStream(file);
            // Quality is fixed at 80; the stream is flushed and closed before the bitmap is
            // recycled.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();
            // The caller's bitmap is recycled after a successful write; on failure the empty
            // string below is returned.
            bitmap.recycle();

            return file.getAbsolutePath();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 该方法执行时请另开子线程
     * 按EXIF角度旋转后以JPEG压缩，逐步降低质量直至不超过maxSize
     *
     * @param maxSize 输出字节数组的最大大小（KB）
     * @param path 按路径解码图片文件
     * @return 图片压缩字节数组
     */
    public static byte[] compressFileToMaxSize(String path, int maxSize)
    {
        byte[] rst = null;
        // The rotation is read from the file first because the decoded bitmap no longer carries
        // EXIF data.
        int degree = readExifRotation(path);
        // Decoded with a sample chosen against 480x800; a null result passes through rotation as
        // null and yields a null array.
        Bitmap bitmap = decodeFileByBounds(path, 480, 800);
        bitmap = rotateBitmapByDegrees(degree, bitmap);
        if(null != bitmap)
        {
            // Starts at full quality and steps down by 20 per round.
            int quality = 100;
            Bitmap.CompressFormat outputFormat = Bitmap.CompressFormat.JPEG;
            if (outputFormat != null)
            {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                bitmap.compress(outputFormat, quality, outputStream);
                // maxSize is in kilobytes with integer division, so 103000 bytes counts as 100 KB
                // and passes a limit of 100; quality runs 100, 80, 60, 40, 20, 0 at most, so the
                // result can still exceed the limit at quality 0.
                while (quality >= 20 && outputStream.size() / 1024 > maxSize)
                {
                    // reset clears the buffer before each new attempt so sizes are not
                    // accumulated.
                    quality -= 20;
                    outputStream.reset();
                    bitmap.compress(outputFormat, quality, outputStream);
                }
                rst = outputStream.toByteArray();
            }
        }
        return  rst;
    }

    /**
     * 按目标宽高采样解码位图，取宽高比例中的较小值作为采样率
     *
     * @param path 按路径解码图片文件
     * @param width 目标宽度
     * @param height 目标高度
     * @return 处理完成的位图
     */
    public static Bitmap decodeFileByBounds(String path, int width, int height){

        try
        {
            Options options = new Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inJustDecodeBounds = false;
            // Truncated ratios against the target size, e.g. 4000x3000 against 480x800 gives 8 and
            // 3.
            int widthScale = options.outWidth / width;
            int heightScale = options.outHeight / height;
            // The smaller ratio is used so neither side is sampled below its target; in the
            // example above the sample is 3.
            int sampleSize = widthScale < heightScale ? widthScale : heightScale;
            // A zero ratio from an image smaller than the target is raised to 1; BitmapFactory may
            // round the sample down to a power of two.
            options.inSampleSize = sampleSize > 0 ? sampleSize : 1;
            return BitmapFactory.decodeFile(path, options);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
            System.gc();
        }

        return null;
    }

    /**
     * 生成缩略图
     * @param path 按路径解码图片文件
     * @param width 需要截取的宽度
     * @param height 需要截取的高度
     * @return 生成的缩略图
     */
    public static Bitmap extractThumbnailFile(String path, int width, int height)
    {
        // Decoding at a sample keyed to the target keeps the intermediate bitmap small before
        // cropping.
        Bitmap bitmap = decodeFileByBounds(path, width, height);
        // extractThumbnail scales and center-crops to exactly width by height, and
        // OPTIONS_RECYCLE_INPUT makes it recycle the intermediate bitmap.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    /**
     * 测试文件路径是否可解码的图片
     *
     * @param path 需要测试的图片文件路径
     * @return 返回true则为可解码的文件，该方法耗时
     */
    public static boolean isDecodableImage(String path)
    {

        // Decodes the whole image at full size just to test it, which is why the method is slow on
        // large files.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        return null != bitmap;
    }

    /**
     * 判断图片是否GIF动图
     *
     * @param filePath
     * @return true则说明是GIF动图
     */
    public static boolean isGifFile(String filePath)
    {
        try
        {
            // Only the extension is checked, not the file content; with no dot lastIndexOf gives
            // -1 and the whole string is compared, and a null path throws into the handler below
            // and gives false.
            String type = filePath.substring(filePath.lastIndexOf(".") + 1);
            // Case-insensitive, so "a.GIF" and "a.gif" both match.
            if ("gif".equalsIgnoreCase(type))
            {
                return true;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 保存Bitmap到本地（JPEG格式）
     *
     * @param src 位图
     * @param path 本地路径
     *
     * @return 保存成功返回true，否则返回false
     */
    public static boolean saveBitmapAsJpeg(Bitmap src, String path)
    {

        return saveBitmapWithFormat(src, path, Bitmap.CompressFormat.JPEG);
    }

    /**
     * 以指定的格式保存Bitmap到本地
     *
     * @param src 位图
     * @param path 本地路径
     * @param format 格式
     *
     * @return 保存成功返回true，否则返回false
     */
    public static boolean saveBitmapWithFormat(Bitmap src, String path, Bitmap.CompressFormat format)
    {

        // Null bitmaps and null or empty paths return false without creating a file.
        if(null == src || TextUtils.isEmpty(path))
        {
            return false;
        }

        File file = new File(path);
        OutputStream os = null;
        try
        {
            os = new FileOutputStream(file);
            // Quality 100; for PNG it is ignored, for JPEG it means least compression; the boolean
            // comes straight from compress.
            return src.compress(format, 100, os);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(null != os)
            {
                try
                {

                    os.close();
                } catch (IOException e) {

                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    public static boolean writeBytesToFile(String path, byte[] contents)
    {

        // A null or empty array returns false without opening the file.
        if(null == contents || 0 >= contents.length)
        {
            return false;
        }

        File f = new File(path);
        OutputStream oStream = null;

        try
        {
            // FileOutputStream truncates any existing file; the buffered wrapper is flushed before
            // success is reported.
            oStream = new BufferedOutputStream(new FileOutputStream(f));
            oStream.write(contents);
            oStream.flush();

            return true;
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }finally {

            if(null != oStream)
            {
                try {
                    oStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    /**
     * 从文件中加载位图
     */
    public static Bitmap decodeFileIfNotEmptyAlt(String bitmapPath)
    {
        if (TextUtils.isEmpty(bitmapPath))
        {
            return null;
        }
        else
        {
            return BitmapFactory.decodeFile(bitmapPath);
        }
    }

    /**
     * 创建圆角Bitmap
     */
    public static Bitmap createRoundedBitmap(String bitmapPath, int roundPixels)
    {
        // The decoded bitmap is not recycled after the rounded copy is drawn.
        Bitmap bitmap = decodeFileIfNotEmptyAlt(bitmapPath);
        if (bitmap ==null)
        {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        try
        {
            Bitmap output = Bitmap.createBitmap(w, h, Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, w, h);
            final RectF rectF = new RectF(rect);
            paint.setAntiAlias(true);
            // Clears the new bitmap to fully transparent so only the rounded shape drawn next is
            // opaque.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(0xFF000000);
            // roundPixels is used as both the x and y corner radius; any opaque color works here
            // since only the alpha acts as the mask.
            canvas.drawRoundRect(rectF, roundPixels, roundPixels, paint);
            // SRC_IN keeps source pixels only where the canvas already has alpha, so the image
            // shows inside the rounded rectangle and the corners stay transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, new Rect(0, 0, w, h), rect, paint);
            return output;
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            // On any failure, including running out of memory, the plain unrounded bitmap is
            // returned instead of null.
            return bitmap;
        }
    }

    /**
     * 截取Activity区域图像
     */
    public static Bitmap captureActivityScreen(Activity activity, boolean include, int physicalBarHeight)
    {
        if (activity != null && !activity.isFinishing())
        {
            // 获取到Activity的Window DecorView，其中包括了屏幕整个画面
            View view = activity.getWindow().getDecorView();

            // Enabling and building the drawing cache renders the decor view into a bitmap that
            // can be copied.
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            Bitmap drawingCache = view.getDrawingCache();

            // 不包含状态栏时，从可见区域顶部开始截取
            int beginY = 0;
            // When the status bar is excluded, the top of the visible display frame is used as the
            // start row.
            if (!include)
            {
                Rect frame = new Rect();
                view.getWindowVisibleDisplayFrame(frame);
                beginY = frame.top;
            }
            // physicalBarHeight is added in both cases, so it shifts the crop down further.
            beginY = beginY + physicalBarHeight;

            // 按屏幕宽高截取画面
            Display display = activity.getWindowManager().getDefaultDisplay();
            int viewWidth = display.getWidth();
            int viewHeight = display.getHeight();
            // The crop spans the full display width and the display height minus the start row,
            // e.g. a 1920 display with start row 72 gives 1848 rows; the cache must be at least
            // that large or createBitmap throws.
            Bitmap bitmap = Bitmap.createBitmap(drawingCache, 0, beginY, viewWidth, viewHeight - beginY);
            // 清理系统截图缓存，以释放内存空间
            view.setDrawingCacheEnabled(false);
            // The copy made above stays valid after the cache is destroyed.
            view.destroyDrawingCache();

            return bitmap;
        }
        else
        {
            return null;
        }
    }

    public static Bitmap captureViewSized(View view, int width, int height)
    {
        if(view == null)
        {

            return null;
        }

        // A view that has not been laid out yet is measured and laid out here so the capture has a
        // size.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            // A width of zero or less lets the view choose its own width; a positive one forces
            // exactly that width; height works the same way.
            int widthMeasureSpec = width <= 0 ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED) : View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            int heightMeasureSpec = height <= 0 ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED) : View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
            view.measure(widthMeasureSpec, heightMeasureSpec);
            // Layout at the origin with the measured size, which sets getWidth and getHeight for
            // captureView.
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            if (view.getWidth() <= 0 || view.getHeight() <= 0) {

                return null;
            }
        }
        
        return captureView(view);
    }

    /**
     * Take a screenshot of current View.
     */
    public static Bitmap captureView(View view)
    {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // A copy of the cache is taken at the view's current size before the cache is destroyed
        // below.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(), 0, 0, view.getWidth(), view.getHeight());

        // Turning the cache off again stops the view from keeping its rendered bitmap around.
        view.setDrawingCacheEnabled(false);
        view.destroyDrawingCache();

        return bitmap;
    }

    /**
     * 拼接两张位图
     *
     * @param top
     * @param bottom
     * @return 新位图
     */
    public static Bitmap concatBitmapsVertically(Bitmap top, Bitmap bottom)
    {

        if ((null == top) || (null == bottom))
        {
            return null;
        }

        // The result has the top bitmap's width; a wider bottom bitmap is clipped and a narrower
        // one leaves transparent pixels.
        final int width = top.getWidth();
        final int height = top.getHeight() + bottom.getHeight();
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        canvas.drawBitmap(top, 0.0f, 0.0f, null);
        // The bottom bitmap starts right below the top one, e.g. tops of 300 and 200 rows give a
        // 500-row result with the bottom drawn from row 300.
        canvas.drawBitmap(bottom, 0.0f, (float) top.getHeight(), null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();

        return bitmap;
    }

    /**
     * 位图插入图库并返回Url
     *
     * @param context 上下文
     * @param path 文件路径
     * @param title 位图名称
     * @param description 位图描述
     * @param needScanToGallery 是否需要刷新MediaStore
     * @return
     */
    public static String insertImageIntoGallery(Context context, String path, String title, String description, boolean needScanToGallery)
    {
        if(null == context || TextUtils.isEmpty(path))
        {
            return null;
        }

        String storeUrl = null;

        try
        {
            // Every occurrence of ".jpg" is removed, so "photo.jpg" becomes "photo".
            if (!TextUtils.isEmpty(title)) {
                title = title.replace(".jpg", "");
            }

            // 插入图库
            ContentResolver resolver = context.getContentResolver();
            // insertImage copies the file into the media store and returns the new content URI as
            // a string, or null when the insert fails.
            storeUrl = MediaStore.Images.Media.insertImage(resolver, path, title, description);

            // The scan is optional and only attempted when an entry was created.
            if(needScanToGallery && !TextUtils.isEmpty(storeUrl))
            {
                Cursor cursor = null;
                try
                {
                    String[] proj = {MediaStore.Images.Media.DATA};
                    // The DATA column gives the file system path of the inserted image, which the
                    // media scanner needs.
                    cursor = resolver.query(Uri.parse(storeUrl), proj, null, null, null);
                    if (cursor != null)
                    {
                        // Only the first row is read, since the URI names a single image.
                        cursor.moveToFirst();
                        String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        // 通知媒体库扫描该文件
                        MediaScannerConnection.scanFile(context, new String[]{filePath}, null, null);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                finally
                {
                    if (cursor != null)
                    {
                        cursor.close();
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return storeUrl;
    }

    /**
     * Built on first use and then shared by every call to applyGrayscale.
     */
    private static ColorMatrixColorFilter grayFilter;

    /**
     * 给Icon (ImageView)去除颜色，为灰色
     * @param imageView
     */
    public static void applyGrayscale(ImageView imageView)
    {
        if (imageView ==null)
        {
            return;
        }
        // The filter is created once and reused; the check is not synchronized.
        if (grayFilter == null)
        {
            ColorMatrix colorMatrix = new ColorMatrix();
            // Saturation 0 maps each color to its luminance, giving a grayscale image.
            colorMatrix.setSaturation(0);
            grayFilter = new ColorMatrixColorFilter(colorMatrix);
        }
        imageView.setColorFilter(grayFilter);
    }

    public static byte[] loadResourcePng(int resId)
    {
        // Resources come from the application context, so no caller context is needed; the decoded
        // bitmap is not recycled after encoding.
        Bitmap bitmap = BitmapFactory.decodeResource(MainApplication.getAppContext().getResources(), resId);

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

        return outputStream.toByteArray();
    }

    /***************************************************************
     * 截取分享的Activity的整个界面,保存缓存文件，并返回地址
     */
    public String captureActivityToPath(final Activity act)
    {
        if (act == null)
        {
            return null;
        }
        // Non-static like the next two methods, so an instance of BitmapUtils is needed to call
        // it; it hands off to captureWindowToPath.
        return captureWindowToPath(act.getWindow());
    }

    /***************************************************************
     * 截取分享的窗口,保存缓存文件，并返回地址
     */
    public String captureWindowToPath(final Window window)
    {
        if (window == null)
        {
            return null;
        }
        // The decor view covers the whole window, so the full window content is captured.
        return saveViewScreenshot(window.getDecorView());
    }

    /***************************************************************
     * 截取View并保存为缓存文件，返回文件路径
     *
     * @param view
     * @return
     */
    public String saveViewScreenshot(final View view)
    {
        if (view == null)
        {
            return null;
        }
        // The cache is built before it is enabled; the bitmap below is copied from it with an
        // identity matrix and filtering on.
        view.buildDrawingCache();
        view.setDrawingCacheEnabled(true);
        // Capture screenshot
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(), 0, 0, view.getWidth(), view.getHeight(), new Matrix(), true);
        view.destroyDrawingCache();
        // Save to cache directory
        String path = SDCardManager.getInstance().getImageCacheDirPath() + "share_screen_shot.png";
        // The file name is fixed, so each call overwrites the previous screenshot in the image
        // cache directory.
        final File temp = new File(path);
        FileOutputStream outputStream = null;
        try
        {
            outputStream = new FileOutputStream(temp);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (outputStream != null)
            {
                try
                {
                    outputStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            // The screenshot bitmap is private to this method and is recycled once written or
            // after a failed write.
            bitmap.recycle();

        }

        // The path is returned even when the write failed, so callers cannot tell success from it.
        return temp.getPath();
    }

}
