/*
 * Starts APK downloads through the system DownloadManager and appends timestamped lines to monthly
 * log files in the fclog directory from PathUtils. downloadApk derives the file name from the URL
 * and saves the enqueued download id with SpUtils under "downloadId". On any failure it writes a
 * crash log line and opens the URL externally instead. The log writers share writeLogLine, which
 * opens, appends to and closes the file on each call.
 */
package cn.lanlelin.quicklibrary.util;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import cn.lanlelin.quicklibrary.R;
import cn.lanlelin.quicklibrary.base.app.AppContext;
import cn.lanlelin.quicklibrary.tools.date.TimeFormat;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public class DownloadUtils {

    /**
     * 下载apk
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void downloadApk(Context context, String downLoadUrl) {
        // Any exception here, from the service lookup to a badly shaped URL, takes the catch path,
        // which hands the URL to AppUtil.openExternalUrl as a fallback.
        try {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(downLoadUrl);
            int subIndex = downLoadUrl.lastIndexOf('/');
            int apkIndex = downLoadUrl.indexOf(".apk");
            String fileName = downLoadUrl.substring(subIndex + 1, apkIndex + 4);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setDestinationUri(Uri.parse("file://" + PathUtils.getDownloadsDir(context) + File.separator + fileName));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setMimeType("application/vnd.android.package-archive");
            request.allowScanningByMediaScanner();
            request.setVisibleInDownloadsUi(true);
            long downId = downloadManager.enqueue(request);
            // The id returned by enqueue is persisted under "downloadId" in the preferences
            // written by SpUtils.putLong.
            SpUtils.putLong(context, "downloadId", downId);
            ToastUtil.show(AppContext.getAppString(R.string.start_update_notice));
        } catch (Exception e) {
            Logger.logException(e);
            DownloadUtils.writeCrashLog("downloadApk: " + e.toString());
            AppUtil.openExternalUrl(context, downLoadUrl);
        }
    }

    /**
     * Returns true only if the path exists; a failure while checking, such as a null filename, is
     * logged and counted as missing.
     */
    public static boolean fileExists(String filename) {
        try {
            File file = new File(filename);
            if (!file.exists()) {
                return false;
            }
        } catch (Exception e) {
            Logger.logException(e);
            return false;
        }
        return true;
    }

    /**
     * 获得文件的扩展名
     *
     * @param fileName
     * @return String
     */
    public static String getFileExtension(String fileName) {
        // Returns the text after the last dot, e.g. "a.tar.gz" gives "gz"; a name with no dot or
        // ending in a dot ("readme", "name."), an empty string and null are returned unchanged.
        if (fileName != null && fileName.length() > 0) {
            int index = fileName.lastIndexOf('.');
            if (index > -1 && index < fileName.length() - 1) {
                return fileName.substring(index + 1);
            }
        }
        return fileName;
    }


    public static void writeLogLine(String filePath, String str) {
        // Each line is the current time in TimeFormat.DEFAULT_FORMAT, a comma and a space, then
        // the message.
        String line = String.format("%s, %s", TimeFormat.formatNow(TimeFormat.DEFAULT_FORMAT), str);
        try {
            File file = new File(filePath);
            // The true flag opens the file in append mode, and try-with-resources closes the
            // writer even when a write fails; failures are only logged.
            try (BufferedWriter out = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(file, true)))) {
                out.write(line);
                out.newLine();
                out.flush();
            }
        } catch (Exception e) {
            Logger.logException(e);
            Logger.logError("file write error");
        }
    }

    public static void writeCrashLog(String str) {
        // The file name starts with the current year and month, so each month's crash lines go to
        // a new file; getLogFilePath creates that file if needed.
        String filePath = PathUtils.getLogFilePath(String.format("%s_crash.log", TimeFormat.formatNow("yyyy-MM")));
        writeLogLine(filePath, str);
    }

    public static void writeHttpLog(String str) {
        String filePath = PathUtils.getLogFilePath(String.format("%s_http.log", TimeFormat.formatNow("yyyy-MM")));
        writeLogLine(filePath, str);
    }

    public static void write401Log(String str) {
        String filePath = PathUtils.getLogFilePath(String.format("%s_401.log", TimeFormat.formatNow("yyyy-MM")));
        writeLogLine(filePath, str);
    }

}
