/*
 * Renders text as a QR code bitmap with ZXing's QRCodeWriter, can write it to a JPEG file, and can
 * read that file back. The shorter createQrCodeBitmap overloads fill in defaults and delegate to
 * the full one. writeQrCodeFile builds the bitmap with those defaults, lays an optional image over
 * its centre through overlayBitmap, and compresses the result to saveImagePath. Failures caught
 * here come back as null or false.
 */
package com.pelnetro.jihaipro.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

/**
 * 生成二维码工具类
 */
public class QrCodeUtils {

    private QrCodeUtils() {
    }

    public static Bitmap createQrCodeBitmap(String content, int widthPixels, int heightPixels) {
        return createQrCodeBitmap(content, widthPixels, heightPixels, 0);
    }

    public static Bitmap createQrCodeBitmap(String content, int widthPixels, int heightPixels, int marginPixels) {
        // Defaults are UTF-8 text, error correction level M, and black modules on a white
        // background.
        return createQrCodeBitmap(content, widthPixels, heightPixels, "UTF-8", ErrorCorrectionLevel.M, marginPixels,
                Color.BLACK, Color.WHITE);
    }

    public static Bitmap createQrCodeBitmap(String content, int widthPixels, int heightPixels, String encode,
            ErrorCorrectionLevel errorCorrectionLevel, int marginPixels, int foregroundColor, int backgroundColor) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // Empty content or a negative size gives null; a zero size is passed on to the encoder.
        if (widthPixels < 0 || heightPixels < 0) {
            return null;
        }

        try {
            Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();

            // An empty encode leaves the character-set hint out, so the writer uses its own
            // default.
            if (!TextUtils.isEmpty(encode)) {
                hst.put(EncodeHintType.CHARACTER_SET, encode);
            }
            hst.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel);
            hst.put(EncodeHintType.MARGIN, marginPixels);

            QRCodeWriter writer = new QRCodeWriter();

            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, widthPixels, heightPixels, hst);

            // The matrix is copied into a row-major array, with column j of row i at index i *
            // widthPixels + j; in a 3-wide image, row 1 column 2 lands at index 5.
            int[] pixels = new int[widthPixels * heightPixels];
            for (int i = 0; i < heightPixels; i++) {
                for (int j = 0; j < widthPixels; j++) {
                    if (matrix.get(j, i)) {
                        pixels[i * widthPixels + j] = foregroundColor;
                    } else {
                        pixels[i * widthPixels + j] = backgroundColor;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPixels, 0, 0, widthPixels, heightPixels);

            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap saveQrCodeImage(String content, int widthPixels, int heightPixels, Bitmap overlayBitmap,
            String saveImagePath) {
        // The file is decoded back from disk only when writing succeeded; otherwise the result is
        // null.
        if (writeQrCodeFile(content, widthPixels, heightPixels, overlayBitmap, saveImagePath)) {
            return BitmapFactory.decodeFile(saveImagePath);
        } else {
            return null;
        }
    }

    public static boolean writeQrCodeFile(String content, int widthPixels, int heightPixels, Bitmap overlayBitmap,
            String saveImagePath) {
        boolean saveFlag = false;
        try {
            // Always uses the margin-0 default overload, so colours, charset and error level
            // cannot be chosen here.
            Bitmap bm = createQrCodeBitmap(content, widthPixels, heightPixels);

            if (overlayBitmap != null) {
                bm = overlayBitmap(bm, overlayBitmap);
            }
            if (bm != null) {
                FileOutputStream out = new FileOutputStream(saveImagePath);
                boolean compressed;
                // The stream is closed even if compression throws, and the result is true only
                // when JPEG compression at quality 100 reports success. A null bitmap writes
                // nothing and returns false.
                try {
                    compressed = bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } finally {
                    out.close();
                }
                if (compressed) {
                    saveFlag = true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return saveFlag;
    }

    /**
     * Returns null for a null or zero-sized source, and returns the source itself when the overlay
     * is null or zero-sized.
     */
    private static Bitmap overlayBitmap(Bitmap source, Bitmap overlayBitmap) {
        if (source == null) {
            return null;
        }
        if (overlayBitmap == null) {
            return source;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int overlayWidth = overlayBitmap.getWidth();
        int overlayHeight = overlayBitmap.getHeight();
        if (width == 0 || height == 0) {
            return null;
        }
        if (overlayWidth == 0 || overlayHeight == 0) {
            return source;
        }

        // 覆盖图缩放到二维码宽度的20%
        float scale = width * 0.2f / overlayWidth;
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        try {
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(source, 0, 0, null);
            canvas.scale(scale, scale, width / 2, height / 2);
            canvas.drawBitmap(overlayBitmap, (width - overlayWidth) / 2, (height - overlayHeight) / 2, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        } catch (Exception e) {
            result = null;
            e.getStackTrace();
        }
        return result;

    }

}
