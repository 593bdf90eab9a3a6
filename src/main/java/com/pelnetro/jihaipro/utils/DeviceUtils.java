/*
 * Supplies device facts: a persistent device id, brand, model, OS release, locale data and whether
 * a package is installed. getDeviceId looks first in AppPreferences, then in a .DEVICE file on
 * external storage or, when that is not mounted, in the app's files directory. Only when both are
 * empty does it take the IMEI, or a random UUID when there is none, MD5-encode it through
 * StringUtils and store the result in both places. An id found in the file is returned as read,
 * without being encoded again.
 */
package com.pelnetro.jihaipro.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.MainApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Locale;
import java.util.UUID;

/**
 * 设备辅助类
 */
public class DeviceUtils {
    private final static String EMPTY_DIR_NAME = "";//当前文件夹
    private final static String DEVICE_FILE_NAME = ".DEVICE";
    /**
     * Overwritten from AppPreferences on each getDeviceId call, so it holds the last resolved id
     * and does not cut the lookup short.
     */
    private static String cachedDeviceId = null;

    /**
     * 获取不会变的设备Id
     */
    public static String getDeviceId() {
        cachedDeviceId = AppPreferences.getDeviceId();
        if(!TextUtils.isEmpty(cachedDeviceId)) {
            return cachedDeviceId;
        }
        cachedDeviceId = readDeviceFile();
        if(!TextUtils.isEmpty(cachedDeviceId)) {
            return cachedDeviceId;
        }
        //尝试获取IMEI
        String imei = getPhoneImei();
        //如果未生成UUID并且保存
        if (TextUtils.isEmpty(imei)) {
            cachedDeviceId = UUID.randomUUID().toString();
        } else {
            cachedDeviceId = imei;
        }
        cachedDeviceId = StringUtils.md5Encode(cachedDeviceId);
        AppPreferences.setDeviceId(cachedDeviceId);
        // Written to the file as well as to preferences, so readDeviceFile can still supply the id
        // when preferences are empty.
        writeDeviceFile(cachedDeviceId);
        return cachedDeviceId;
    }

    /**
     * 获取手机IMEI
     * request the READ_PHONE_STATE permission
     */
    private static String getPhoneImei() {
        String imei = "";
        Context context = MainApplication.getAppContext();

        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            try {
                if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
                        context, Manifest.permission.READ_PHONE_STATE)) {
                    imei = telephonyManager.getDeviceId();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return imei;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    //获取所有语言
    public static Locale[] getAvailableLocales() {
        return Locale.getAvailableLocales();
    }

    //获取语言
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static boolean isPackageInstalled(String packageName) {
        PackageInfo packageInfo;
        try {
            // getPackageInfo throws when the package is not installed, and the catch turns that
            // into false.
            packageInfo = MainApplication.getAppContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch(Exception e) {
            return false;
        }
        return packageInfo != null;
    }

    /**
     * 获取保存DeviceId的File
     */
    private static File getDeviceFile() {
        // Picks the external storage root when it is mounted and the app's internal files
        // directory otherwise, so which file is read or written depends on the storage state at
        // the time of the call.
        File file;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File appDir = new File(Environment.getExternalStorageDirectory(), EMPTY_DIR_NAME);
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
            file = new File(appDir, DEVICE_FILE_NAME);
        } else {
            File appCacheDir = new File(MainApplication.getAppContext().getFilesDir(), EMPTY_DIR_NAME);
            if (!appCacheDir.exists()) {
                appCacheDir.mkdirs();
            }
            file = new File(appCacheDir, DEVICE_FILE_NAME);
        }

        return file;
    }

    /**
     * 读取DeviceId文件
     */
    private static String readDeviceFile() {
        String res = "";
        File file = getDeviceFile();
        StringBuffer fileData = new StringBuffer();
        if (file.exists()) {
            FileInputStream input = null;
            InputStreamReader reader = null;
            try {
                input = new FileInputStream(file);
                reader = new InputStreamReader(input, "UTF-8");
                BufferedReader bufferReader = new BufferedReader(reader);
                int data = 0;
                // Reads one char at a time until the end of the stream, so the whole file,
                // including any trailing newline, becomes the id.
                while ((data = bufferReader.read()) > -1) {
                    fileData.append((char) data);
                }
                bufferReader.close();

                // Stays empty when the file is absent or reading fails, and getDeviceId treats
                // that as no stored id.
                res = fileData.toString();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (input != null) {
                        input.close();
                    }
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return res;
    }

    /**
     * 写入DeviceId文件
     */
    @SuppressWarnings("WeakerAccess")
    public static boolean writeDeviceFile(String deviceId) {
        boolean res = false;
        File file = getDeviceFile();
        FileOutputStream fos = null;
        OutputStreamWriter out = null;
        try {
            // Opening without append truncates any earlier id.
            fos = new FileOutputStream(file);
            out = new OutputStreamWriter(fos, "UTF-8");
            out.write(deviceId);
            out.flush();
            out.close();

            // True only if write, flush and close all succeeded; getDeviceId ignores the result.
            res = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return res;
    }
}
