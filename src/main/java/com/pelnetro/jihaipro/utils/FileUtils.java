/*
 * Static helpers for the app's file work: reading gzip or plain streams into text, downloading
 * images into a Bitmap or Drawable, writing byte arrays and bitmaps to paths, checking and
 * creating files and directories, measuring sizes, deleting, and opening the system installer for
 * an APK. Most methods report failure through a return value (false, null or 0) and catch
 * exceptions themselves. readGzipString, getFileSize and deleteFiles declare checked exceptions
 * instead. getStorageRoot picks external storage when it is writable and otherwise the internal
 * files directory. deleteFiles and the two-argument deleteFile are instance methods; the rest are
 * static.
 */
package com.pelnetro.jihaipro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.util.zip.GZIPInputStream;

/**
 * 文件操作辅助类, 操作文件和目录, 在 sd 卡或 data 中
 * 另有安装包安装等
 */
public class FileUtils {
    public static final String TEMP_DIR_NAME = "temp";
    public static final String CACHE_DIR_NAME = "cache";
    public static final String IMAGE_DIR_NAME = "image";
    private static final String LOG_DIR_NAME = "log";
    private static final String APP_NAME = "JiHai";

    /**
     * 读取压缩过的字符串
     */
    public static String readGzipString(InputStream inputStream) throws IOException {
        // Decompressed text shaped like a JSON object or array is returned as is.
        GZIPInputStream gzipInputStream = new GZIPInputStream(inputStream);
        // The GZIPInputStream constructor has already read the gzip header, so a stream without
        // one fails there with an IOException to the caller. This call reads the rest as text and,
        // by closing the gzip stream, also closes inputStream.
        String decompressed = readStreamToString(gzipInputStream);
        if (decompressed == null) {
            return decompressed;
        } else if (decompressed.trim().startsWith("{") && decompressed.trim().endsWith("}")) {
            return decompressed;
        } else if (decompressed.trim().startsWith("[") && decompressed.trim().endsWith("]")) {
            return decompressed;
        }
        //不是json数据时再按原始流读取
        try {
            String raw = readStreamToString(inputStream);
            // A non-empty raw read replaces the decompressed text; an empty one keeps it.
            return raw.isEmpty() ? decompressed : raw;
        } catch (IllegalStateException e) {
            return decompressed;
        }
    }

    /**
     * Appends "\n" after every line, the last one included, so "\r\n" endings become "\n". Uses
     * the default charset, always closes in, and on an IOException returns what was read so far.
     */
    public static String readStreamToString(InputStream in){
        BufferedReader reader = new BufferedReader(new InputStreamReader(in), 8*1024);
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            LogUtil.logError("convertStreamToString error");
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }

        return sb.toString();
    }

    /**
     * Downloads bitmap from url
     *
     * @param url URL of image to download
     * @return bitmap, or null on failure
     */
    public static Bitmap loadBitmap(URL url) {
        // The whole image is buffered in memory before decoding; decodeByteArray gives null for
        // data it cannot decode.
        InputStream is = null;
        BufferedOutputStream out = null;
        try {
            is = new BufferedInputStream(url.openStream(), 4096);
            final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            out = new BufferedOutputStream(dataStream, 4096);
            // Copies the whole response into memory through a 4 KB buffer on each side.
            copyStream(is, out);
            // The flush must come before toByteArray: up to 4096 bytes can still sit in the
            // BufferedOutputStream buffer and would be cut from the image.
            out.flush();
            final byte[] data = dataStream.toByteArray();
            // Default options decode at full size with no sampling, so a large image costs its
            // full pixel memory.
            BitmapFactory.Options options = new BitmapFactory.Options();
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (IOException e) {
            return null;
        } finally {
            // Both streams are closed on every path, even after a failed openStream where is
            // remains null, because closeQuietly skips nulls.
            closeQuietly(is);
            closeQuietly(out);
        }
    }

    /**
     * Load drawable
     *
     * @param url URL of image to download
     * @return drawable, or null on failure
     */
    public static Drawable loadDrawable(URL url) {
        try {
            // An IOException while opening the URL gives null, and createFromStream itself gives
            // null for data it cannot decode; "src" is only the source name passed to the decoder.
            return Drawable.createFromStream(url.openStream(), "src");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Copies until end of stream. Neither stream is closed here; callers own them.
     */
    private static void copyStream(InputStream is, OutputStream os) throws IOException {
        final int buffer_size = 4096;
        byte[] bytes = new byte[buffer_size];
        while (true) {
            // read on a non-empty array blocks until at least one byte arrives or the stream ends,
            // so count is positive or -1, and only that many bytes are written.
            int count = is.read(bytes);
            if (count == -1) {
                return;
            }
            os.write(bytes, 0, count);
        }
    }


    /**
     * Close failures are swallowed so that closing in a finally block never replaces the method's
     * result or its original exception.
     */
    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            // ignore
        }
    }


    /**
     * 把字节内容写入文件中
     *
     * @param fd
     * @param path
     * @return
     */
    public static boolean writeBytes(byte[] fd, String filename, String path) {
        ByteArrayOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            bos = new ByteArrayOutputStream();
            // Copies fd byte by byte into a memory buffer before a single write. A null fd throws
            // here and ends in the catch, which returns false.
            for (int i = 0; i < fd.length; i++) {
                bos.write(fd[i]);
            }
            // The target is path, separator, filename: path "/data/x" with filename "a.png" gives
            // "/data/x/a.png". An existing file is overwritten, and a missing directory gives
            // false.
            fos = new FileOutputStream(path + File.separator  + filename);
            fos.write(bos.toByteArray());

            bos.close();
            fos.close();

        } catch (Exception e) {
            return false;
        } finally {
            // Runs on both paths, so garbage collection is requested even when false is returned.
            System.gc();
        }
        return true;
    }

    public static boolean writeBytes(byte[] fd, String path) {
        ByteArrayOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            bos = new ByteArrayOutputStream();
            for (int i = 0; i < fd.length; i++) {
                bos.write(fd[i]);
            }
            // Writes to path itself and overwrites any existing file. Unlike the three-argument
            // overload, it requests no garbage collection.
            fos = new FileOutputStream(path);
            fos.write(bos.toByteArray());

            bos.close();
            fos.close();

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 将图片保存到指定目录
     *
     * @param context
     * @param bitmap
     * @param compressFormat
     * @param fileName
     * @param directory
     * @return
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap,
                                     Bitmap.CompressFormat compressFormat, String fileName, String directory) {
        // A null bitmap returns false before any file or directory is touched.
        if (bitmap == null) {
            return false;
        }
        // The parent directory is created first because FileOutputStream does not create missing
        // directories.
        File photoFile = new File(directory + File.separator + fileName);
        // The result of mkdirs is not checked. If it fails, the FileOutputStream below throws and
        // the method returns false.
        if (!photoFile.getParentFile().exists()) {
            photoFile.getParentFile().mkdirs();
        }
        try {
            OutputStream outputStream = new FileOutputStream(photoFile);
            // Quality 100 means best quality for lossy formats; PNG ignores it.
            bitmap.compress(compressFormat, 100, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 将图片保存到指定目录
     *
     * @param context
     * @param bitmap
     * @param compressFormat
     * @param fileName
     * @param directory
     * @return
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap,
                                     Bitmap.CompressFormat compressFormat, String fileName, String directory, int quality) {
        if (bitmap == null) {
            return false;
        }
        File photoFile = new File(directory + File.separator + fileName);
        if (!photoFile.getParentFile().exists()) {
            photoFile.getParentFile().mkdirs();
        }
        try {
            OutputStream outputStream = new FileOutputStream(photoFile);
            // Bitmap.compress throws IllegalArgumentException for a quality outside 0 to 100. The
            // catch turns it into false, though the stream above has already created the file.
            bitmap.compress(compressFormat, quality, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 返回 sd 卡是否有效
     *
     * @return
     */
    public static boolean isExternalStorageMounted() {
        String status = Environment.getExternalStorageState();
        // A read-only card counts as not mounted, since callers write to this root.
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            return true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(status)) {
            return false;
        }
        // Every other state, such as removed, unmounted or shared, also counts as not mounted.
        return false;
    }

    /**
     * 返回 sd 卡的根目录
     *
     * @return .
     */
    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 检查文件是否存在
     *
     * @param filePath
     * @return
     */
    public static boolean isFile(String filePath) {
        File file = new File(filePath);
        return file.exists() && file.isFile();
    }

    /**
     * 检查目录是否存在
     *
     * @param filePath
     * @return
     */
    public static boolean isDirectory(String filePath) {
        File file = new File(filePath);
        return file.exists() && file.isDirectory();
    }

    /**
     * 创建文件目录
     *
     * @param filePath
     * @return
     */
    public static boolean createDirectory(String filePath) {
        // Creates missing parent directories too, and returns false both when creation fails and
        // when the directory already exists.
        return new File(filePath).mkdirs();
    }

    /**
     * 返回文件存储的根目录, 在 sd 卡优先, data 目录次之
     */
    public static String getStorageRoot(Context context) {
        // Falls back to the app's internal files directory when the card is not writable.
        return isExternalStorageMounted() ? getExternalStoragePath()
                : context.getFilesDir().getAbsolutePath();
    }


    /**
     * Returns 0 when the file cannot be opened. available() only estimates the bytes readable
     * without blocking.
     */
    public static int getAvailableBytes(File dir) {
        FileInputStream fis = null;
        int bytes = 0;
        try {
            // Opening a directory or a missing path throws FileNotFoundException, which leaves
            // bytes at 0.
            fis = new FileInputStream(dir);
            bytes = fis.available();
        } catch (FileNotFoundException fnfe) {
            fnfe.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }

        return bytes;
    }

    /**
     * A null name gives 0.
     */
    public static long getFileSize(String fileName) throws Exception {
        long size = 0;
        if (fileName != null) {
            File file = new File(fileName);
            size = getFileSize(file);
        }
        return size;
    }

    /**
     * 取得文件大小
     *
     * @param f
     * @return
     * @throws Exception
     */
    public static long getFileSize(File f) throws Exception {
        long size = 0;
        // A regular file returns its own length at once. A directory is walked recursively and the
        // lengths of all files beneath it are summed, and a missing path gives 0.
        if (f.isFile()) {
            return f.length();
        }
        if (f.exists()) {
            File flist[] = f.listFiles();
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    // Example: a directory holding a.txt of 10 bytes and sub/b.txt of 5 bytes
                    // gives 10 + 5 = 15; the directory entries themselves add nothing.
                    size = size + getFileSize(flist[i]);
                } else {
                    size = size + flist[i].length();
                }
            }
        }
        return size;
    }

    /**
     * 插入图片到系统相册
     *
     * @param activity
     * @param path
     * @param fileName
     * @return
     */
    public static boolean insertImageToGallery(Activity activity,
                                               String path, String fileName) {
        if (activity == null) {
            return false;
        }
        try {
            // Copies the image into the system gallery, with fileName as both title and
            // description. A missing file gives false.
            MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                    path, fileName, fileName);
            return true;
        } catch (FileNotFoundException e) {
            return false;
        }
    }

    /**
     * 确保目录存在, 不存在则创建; 创建失败返回 null
     *
     * @param dirPath
     * @return
     */
    public static String ensureDirectory(String dirPath) {
        // mkdirs returns false for an existing directory, so the existence check must come first.
        if (!isDirectory(dirPath) && !createDirectory(dirPath)) {
            return null;
        }
        // Example: a directory that already exists is returned unchanged, a creatable one is
        // created and returned, and otherwise the result is null.
        return dirPath;
    }

    /**
     * 重命名文件
     *
     * @param oldPath
     * @param newPath
     * @return
     */
    public static boolean renameFile(String oldPath, String newPath) {
        // Returns the result of renameTo; a move across file systems is commonly refused and gives
        // false.
        return new File(oldPath).renameTo(new File(newPath));
    }

    /**
     * 写文件, 失败时返回 null
     *
     * @param dir
     * @param fileName
     * @param data
     * @return
     */
    public static File writeFile(String dir, String fileName, byte[] data) {
        File file = null;
        try {
            file = new File(dir, fileName);
            // An existing file is deleted and then created empty. A missing dir makes
            // createNewFile throw, and the catch returns null.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            // A null data array throws here and also ends in null.
            fos.write(data);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

   /**
    * Deletes at most fileCount entries, in whatever order listFiles returns them. fileCount is
    * capped at the entry count, and a count of zero or less deletes nothing. A non-empty
    * subdirectory is not removed.
    */
   public boolean deleteFiles(String path, int fileCount) throws IOException{

    if (TextUtils.isEmpty(path)) {
        return false;
    }

    File file = new File(path);
    // A path that is not a directory, such as a regular file, is deleted itself, and fileCount is
    // ignored.
    if (file.isDirectory()) {
        File[] fileList = file.listFiles();
        // Example: with 5 entries, a fileCount of 3 deletes the first 3 listed, while a fileCount
        // of 8 is capped to 5 and deletes them all.
        if (fileCount >= fileList.length){
            fileCount = fileList.length;
        }
        for (int i = 0; i < fileCount; i++) {
           fileList[i].delete();
        }
    } else {
        file.delete();
    }
    return false;
}

    /**
     * A missing file is silently ignored.
     */
    public void deleteFile(String dir, String fileName) {
        try {
            File file = new File(dir, fileName);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean fileExists(String filePath) {
        // Null and empty paths count as absent without touching the file system.
        return !TextUtils.isEmpty(filePath) && new File(filePath).exists();
    }

    /**
     * 删除文件，文件不存在时忽略
     */
    public static boolean deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        // True only when the file existed and delete succeeded; a missing file, or a null or empty
        // path, gives false.
        return file.exists() && file.delete();
    }

    /**
     * 文件的uri，用于通知媒体库扫描
     */
    public static Uri getFileUri(Context context, File file) {
        return Uri.fromFile(file);
    }

    /**
     * 打开系统安装界面安装apk，7.0起通过FileProvider授权读取
     */
    public static void installApk(Context context, File file) {
        if (context == null || file == null || !file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer start from a context that is not an activity, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus ".fileprovider". getUriForFile throws
            // IllegalArgumentException when no FileProvider with that authority covers the file's
            // directory.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            // Grants the installer temporary read access to the content Uri; without it the
            // installer cannot open the file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Throws ActivityNotFoundException if no app handles the APK type.
        context.startActivity(intent);
    }
}
