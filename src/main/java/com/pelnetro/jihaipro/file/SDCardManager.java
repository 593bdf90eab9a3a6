/*
 * Resolves and creates the app's storage folders. An instance fixes a root folder named JiHai,
 * under external storage when it is mounted and under the internal cache otherwise, and hands out
 * ImageCache and Pictures subfolders beneath it. Static helpers return platform cache, files and
 * public directories without touching the instance. Each path getter recreates missing folders
 * before returning, so a deleted directory comes back on the next call.
 */
package com.pelnetro.jihaipro.file;

import android.content.Context;
import android.os.Environment;

import com.pelnetro.jihaipro.MainApplication;
import com.pelnetro.jihaipro.utils.LogUtil;

import java.io.File;

/**
 * SDCard管理类.
 */
public class SDCardManager {
    private final String APP_DIR_NAME = "JiHai";

    //图片缓存目录
    private final String IMAGE_CACHE_DIR_NAME = "ImageCache";
    private static final String PICTURES_DIR_NAME = "Pictures";

    private String rootDir = null;
    private String imageCacheDir = null;

    private static SDCardManager instance = null;

    public SDCardManager(Context context) {
        // The mount state is read only once, so the root stays on whichever side was chosen for
        // the life of the instance.
        if (isSdCardMounted()) {
            rootDir = Environment.getExternalStorageDirectory() + File.separator + APP_DIR_NAME;
        } else {
            //sdcard不存在时使用cache目录
            rootDir = context.getCacheDir() + File.separator + APP_DIR_NAME;
        }

        File rootFile = new File(rootDir);
        if(!rootFile.exists()){
            // File.mkdir creates only the last level, so the ImageCache folder below depends on
            // this succeeding; neither result is checked here.
            rootFile.mkdir();
        }
        imageCacheDir = rootDir + File.separator + IMAGE_CACHE_DIR_NAME;
        File cacheFile = new File(imageCacheDir);
        if(!cacheFile.exists()){
            cacheFile.mkdir();
        }
    }

    public static SDCardManager getInstanceWithContext(Context context) {
        if(context == null){
            context = MainApplication.getAppContext();
        }

        // The instance is built on the first call only; later calls return it and ignore the
        // context they pass.
        if (instance == null) {
            instance = new SDCardManager(context.getApplicationContext());
        }

        return instance;
    }

    public static SDCardManager getInstance() {
        return getInstanceWithContext(MainApplication.getAppContext());
    }

    public static String getCacheDirPath(Context context){
        File file = getCacheDir();
        return file != null ? file.getPath() : null;
    }

    public static File getCacheDir(){
        // External cache is used when storage is mounted or is built in rather than removable;
        // getExternalCacheDir can return null, which getCacheDirPath turns into a null path.
        if (isSdCardMounted() || !Environment.isExternalStorageRemovable()) {
            return MainApplication.getAppContext().getExternalCacheDir();
        }else{
            return MainApplication.getAppContext().getCacheDir();
        }
    }

    public static File getPublicDirectory(String type){
        return Environment.getExternalStoragePublicDirectory(type);
    }

    public static File getInternalCacheDir(){
        return MainApplication.getAppContext().getCacheDir();
    }

    public static File getInternalFilesDir(){
        return MainApplication.getAppContext().getFilesDir();
    }

    public static boolean isSdCardMounted() {
        // Only MEDIA_MOUNTED counts, so a read-only mount returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 每次使用前确保跟目录存在
     */
    private void ensureRootDir(){
        File rootFile = new File(rootDir);
        if(!rootFile.exists()){
            rootFile.mkdir();
        }
    }

    public String getImageCacheDirPath(){
        ensureRootDir();
        imageCacheDir = rootDir + File.separator + IMAGE_CACHE_DIR_NAME;
        File cacheFile = new File(imageCacheDir);
        if(!cacheFile.exists()){
            cacheFile.mkdir();
        }
        return imageCacheDir;
    }

    public String getPicturesDirPath(){
        ensureRootDir();
        String picturesDir = rootDir + File.separator + PICTURES_DIR_NAME;
        File file = new File(picturesDir);
        if(!file.exists()){
            boolean result = file.mkdir();
            // A failed mkdir is only logged; the path is still returned, so a later write into it
            // can fail.
            if(!result){
                LogUtil.logError(SDCardManager.class.getSimpleName(), "sdcard pictures dir make failed");
            }
        }

        return picturesDir;
    }

    public String getPicturesFilePath(String picturesName){
        // For picturesName a.jpg this yields the root, then Pictures, then a.jpg, joined by
        // File.separator.
        return getPicturesDirPath() + File.separator + picturesName;
    }

    public File getImageCacheDir(){
        return new File(getImageCacheDirPath());
    }

    public String getImageCacheFilePath(String fileName){
        return getImageCacheDirPath() + File.separator + fileName;
    }
}
