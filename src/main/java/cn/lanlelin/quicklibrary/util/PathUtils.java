/*
 * Resolves app directories, preferring the app's external files area when storage is mounted and
 * falling back to internal files otherwise. getFilesDirPath is the core: it creates the directory,
 * logs the path and places an empty .nomedia file in it. The cache, download, image cache and log
 * paths are built on it, and getLogFilePath also creates the log file so writers can append to it.
 */
package cn.lanlelin.quicklibrary.util;

import android.content.Context;
import android.os.Environment;

import cn.lanlelin.quicklibrary.base.app.AppContext;

import java.io.File;
import java.io.IOException;

public class PathUtils {
    public static final String TAG = "cn.lanlelin.quicklibrary.f.f.j";

    public static String getAppCacheDir() {
        // Needs AppContext's activity context, as getImageCacheDir does.
        String path = getFilesDirPath(AppContext.getActivityContext(), "AppCache");
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    public static String getFclogDir() {
        // Ends with a separator, which getLogFilePath relies on when it appends the file name
        // directly.
        String dirPath = PathUtils.getAppCacheDirPath() + File.separator + "fclog" + File.separator;
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        createNoMediaFile(dirPath);
        return dirPath;
    }

    public static String getDirPath(Context context, String module) {
        return getFilesDirPath(context, module);
    }

    public static String getAlternateDirPath(Context context, String module) {
        return getFilesDirPath(context, module);
    }

    public static String getDownloadsDir(Context context) {
        return getFilesDirPath(context, "Downloads");
    }

    public static String getFilesDirPath(Context context, String dirName) {
        String path;
        String sdStatus = Environment.getExternalStorageState();
        // getExternalFilesDir can return null even when storage reports mounted, and then the
        // internal path is used as well.
        if (sdStatus != null && sdStatus.equals(Environment.MEDIA_MOUNTED))
            if (context.getExternalFilesDir(dirName) == null) {
                path = context.getFilesDir() + File.separator + dirName;
            } else {
                path = context.getExternalFilesDir(dirName).getAbsolutePath();
            }
        else {
            path = context.getFilesDir() + File.separator + dirName;
        }
        if (path.endsWith(File.separator)) {
            path = path + File.separator;
        }
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        Logger.logWithTag(TAG,"getFilesDirPath: "+path);
        // A .nomedia file tells the Android media scanner to skip the directory, so cached images
        // and downloads stay out of galleries.
        createNoMediaFile(path);
        return path;
    }

    public static String getAppCacheDirPath() {
        return getAppCacheDir();
    }

    public static String getLogFilePath(String fileName) {
        String dir = getFclogDir();
        File file = new File(dir);
        if (!file.exists())
            file.mkdirs();
        String filePath = dir + fileName;
        file = new File(filePath);
        // A failure to create the file is only logged; the path is returned either way.
        if (!file.exists())
            try {
                file.createNewFile();
            } catch (IOException e) {
                Logger.logException(e);
            }
        createNoMediaFile(dir);
        return filePath;
    }

    public static File getImageCacheDir() {
        return new File(getAlternateDirPath(AppContext.getActivityContext(), "UniversalImageloader"));
    }



    private static void createNoMediaFile(String dirPath) {
        File noMediaFile = new File(dirPath + "/.nomedia");
        if (!noMediaFile.exists()) {
            try {
                noMediaFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
