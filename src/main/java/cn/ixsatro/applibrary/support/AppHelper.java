/*
 * Static helpers for app startup and images. They read manifest meta-data for the URL scheme and
 * the channel, fetch app and business configuration into GlobalInfoManager, and act on incoming
 * URLs. loadImage keys each image by the MD5 of its URL plus its watermark text and returns the
 * bitmap at once on a cache hit. Otherwise it downloads the image, and ImageDownloadCallback
 * writes the stream to disk on ThreadPool, may overlay a QR code, and posts the bitmap to the main
 * thread. The path of each cached file is kept in PrefsHelper under its key.
 */
package cn.ixsatro.applibrary.support;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.lanlelin.quicklibrary.base.dialog.LoadingDialogHelper;
import cn.lanlelin.quicklibrary.base.app.AppContext;
import cn.lanlelin.quicklibrary.net.RequestBuilder;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseListener;
import cn.lanlelin.quicklibrary.common.CommonUtils;
import cn.lanlelin.quicklibrary.util.thread.ThreadPool;
import cn.lanlelin.quicklibrary.imageloader.BitmapLoader;
import cn.lanlelin.quicklibrary.util.AppUtil;
import cn.lanlelin.quicklibrary.util.DownloadUtils;
import cn.lanlelin.quicklibrary.util.Logger;
import cn.lanlelin.quicklibrary.util.Md5Util;
import cn.lanlelin.quicklibrary.util.PathUtils;
import cn.lanlelin.quicklibrary.util.ToastUtil;
import cn.ixsatro.applibrary.api.AccountApi;
import cn.ixsatro.applibrary.api.InviteApi;
import cn.ixsatro.applibrary.data.bean.AppResponseDto;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * 抽取应用基础库逻辑
 *
 */
public class AppHelper {


    /**
     * 处理连接
     */
    public static void handleUrlScheme(final Activity activity, String url) {
        // Null or empty URLs are ignored, and URLs matching neither branch below do nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // When the APP_SCHEME_KEY meta-data is missing the scheme is empty, so the prefix is just
        // "://".
        if (url.startsWith(getAppScheme(activity) + "://")) {//动态url，关闭当前的activity
            CommonUtils.closeActivity(activity);
        } else if (url.contains("#register|") && url.endsWith("#")) {
            // The code starts 10 characters past the marker, which is the marker's length, and
            // stops before the final '#'. For "abc#register|XY12#" the marker is at 3, so
            // substring(13, 17) gives "XY12".
            String inviteCode = url.substring(url.indexOf("#register|") + 10, url.length() - 1);
            // 注册用户
            AccountApi.sendClipboardMsg(activity, inviteCode, url);
            CommonUtils.closeActivity(activity);
        }
    }

    /**
     * 获取应用启动配置
     */
    public static void fetchGlobalInfo(Context context, final ResponseListener listener) {
        // Passes the application context on to the request, not the caller's context.
        AccountApi.fetchGlobalInfo(context.getApplicationContext(), new ResponseListener() {
            @Override
            public void onErrorResponse(ResponseBean errorBean) {
                if (listener != null) {
                    listener.onErrorResponse(errorBean);
                }
            }

            @Override
            public void onSuccessResponse(Object data) {
                // The response map is saved before the caller's listener runs, so the listener
                // already sees the new values in GlobalInfoManager. Null data skips the save but
                // is still forwarded.
                if (data != null) {
                    AppResponseDto appResponseDto = (AppResponseDto) data;
                    GlobalInfoManager.getInstance().
                            saveAppGlobalInfoMap((Map) appResponseDto.data);
                }
                if (listener != null) {
                    listener.onSuccessResponse(data);
                }
            }
        });
    }

    public static String getAppScheme(Context appContext) {
        Object appScheme = AppUtil.getMetaData(appContext, "APP_SCHEME_KEY");
        return appScheme == null ? "" : appScheme.toString();
    }

    /**
     * 获取业务参数
     */
    public static void fetchBusinessInfo(Context context) {
        // Errors are dropped and no caller is notified; a success replaces the stored business
        // info map.
        InviteApi.fetchInviteGlobalInfo(context, new ResponseListener() {

            @Override
            public void onErrorResponse(ResponseBean errorBean) {

            }

            @Override
            public void onSuccessResponse(Object data) {
                AppResponseDto appResponseDto = (AppResponseDto) data;
                GlobalInfoManager.getInstance().saveBusinessGlobalInfoMap(
                        (Map) appResponseDto.data);
            }

        });
    }

    private static String getUmengChannel(Context appContext) {
        Object umengChannel = AppUtil.getMetaData(appContext, "UMENG_CHANNEL");
        return umengChannel == null ? "" : umengChannel.toString();
    }

    public static void loadImage(final Activity activity, String url, final String waterMarkText, final ResponseListener listener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The watermark text is part of the key, so one URL with two watermarks gives two cached
        // files. A null text is concatenated as "null".
        final String cacheKey = Md5Util.md5(url + waterMarkText);

        String imageAddress = PrefsHelper.getPhoneBoundValue(activity, cacheKey);
        // A hit needs both a stored path and the file on disk; a deleted file falls through to a
        // fresh download.
        boolean localExists = DownloadUtils.fileExists(imageAddress);
        if (localExists) {//本地存在，直接加载bitmap
            // A hit calls the listener synchronously on the caller's thread, with no loading
            // dialog.
            Bitmap bitmap = BitmapLoader.loadBitmap(imageAddress);
            if (listener != null) {
                listener.onSuccessResponse(bitmap);
            }
            return;
        }
        // ImageDownloadCallback dismisses this dialog on both success and error.
        LoadingDialogHelper.showLoading(activity, false);
        RequestBuilder builder = RequestBuilder.create();
        builder.setUrl(url);//下载图片
        builder.setResponseListener(new ImageDownloadCallback(activity, cacheKey, url, waterMarkText, listener));
        builder.setTag(activity.toString());
        builder.setShowErrorToast(true);
        builder.executeWithCallback();
    }

    public static String getChannel(Context context) {
        String umengChannel = getUmengChannel(context);
        String appChannel = com.bytedance.hume.readapk.a_2.e(context);
        // The a_2.e value is used only when the manifest channel is "ByteDance" and that value is
        // non-empty. For example, "ByteDance" with "x" gives "x", "ByteDance" with "" gives
        // "ByteDance", and any other channel is returned as is.
        return isByteDanceUmengChannel(context, umengChannel) && !TextUtils.isEmpty(appChannel) ? appChannel : umengChannel;
    }

    public static boolean isDebuggable(Context context) {
        boolean debuggable = false;
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Tests the FLAG_DEBUGGABLE bit of the application flags; any exception leaves the
            // result false.
            debuggable = (0 != (info.flags & ApplicationInfo.FLAG_DEBUGGABLE));

        } catch (Exception e) {

        }
        return debuggable;
    }

    public static boolean isByteDanceChannel(Context context) {
        return isByteDanceUmengChannel(context, getUmengChannel(context));
    }

    private static boolean isByteDanceUmengChannel(Context context, String umengChannel) {
        // Exact, case-sensitive match against ByteDance; a missing channel is "" and does not
        // match.
        return "ByteDance".equals(umengChannel);
    }

    static void saveImageStream(Context context, String cacheKey, String url, InputStream inputStream) {
        FileOutputStream fos = null;
        // Copies in 2048-byte chunks until read returns -1 at end of stream.
        final int BUFFER_SIZE = 2048;
        byte[] buf = new byte[BUFFER_SIZE];
        int size = 0;
        try {
            String cacheDirs = PathUtils.getDirPath(context, "Downloads");
            String fileSuffix = DownloadUtils.getFileExtension(url);
            // The file is named by the cache key plus the URL's extension in the Downloads
            // directory, so the same key overwrites the same file.
            String fileName = cacheKey + "." + fileSuffix;
            String address = cacheDirs + File.separator + fileName;
            Logger.logTest("fileName: " + fileName + ",address: " + address);
            File file = new File(address);
            // 创建文件输出流
            fos = new FileOutputStream(file);
            while ((size = inputStream.read(buf)) != -1) {
                fos.write(buf, 0, size);
            }
            fos.flush();
            // The key-to-path mapping is stored only after the whole stream is written and
            // flushed. Any exception skips it, so a failed copy is not registered.
            PrefsHelper.setPhoneBoundValue(context, cacheKey, address);
            //下载成功
        } catch (Exception e) {
        } finally {
            // Each stream is closed in its own try, so a failure closing one still lets the other
            // close.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
            }
        }
    }

    static Bitmap addWatermark(String address, Bitmap bitmap, String waterMarkText) {
        // Overlays a QR code built from the text on the bitmap and overwrites the cached file with
        // the result. Later cache hits in loadImage then return the watermarked image without
        // redoing this.
        Bitmap qrCodeBitmap = QrCodeHelper.createQrCode(waterMarkText, 250);
        Bitmap newBitmap = QrCodeHelper.addLogo(bitmap, qrCodeBitmap, 35);
        BitmapLoader.saveBitmap(newBitmap, address);
        return newBitmap;
    }

    /**
     * Carries the request values from loadImage to the background save and on to the main-thread
     * delivery.
     */
    static final class ImageDownloadCallback implements ResponseListener {

        final Activity activity;
        final String cacheKey;
        final String url;
        final String waterMarkText;
        final ResponseListener listener;

        ImageDownloadCallback(Activity activity, String cacheKey, String url, String waterMarkText, ResponseListener listener) {
            this.activity = activity;
            this.cacheKey = cacheKey;
            this.url = url;
            this.waterMarkText = waterMarkText;
            this.listener = listener;
        }

        @Override
        public void onErrorResponse(ResponseBean errorBean) {
            // On error only the dialog is dismissed; the caller's listener gets no call.
            LoadingDialogHelper.dismissLoading();
        }

        @Override
        public void onSuccessResponse(Object data) {
            LoadingDialogHelper.dismissLoading();
            // 开启线程
            ThreadPool.getInstance().execute(new ImageSaveTask(this, data));
        }

        class ImageSaveTask implements Runnable {
            final ImageDownloadCallback callback;
            final Object data;

            ImageSaveTask(ImageDownloadCallback callback, Object data) {
                this.callback = callback;
                this.data = data;
            }

            @Override
            public void run() {
                InputStream inputStream = (InputStream) data;
                saveImageStream(callback.activity, callback.cacheKey, callback.url, inputStream);
                // The path is read back from preferences. If the save stored no path to an
                // existing file, nothing is delivered.
                String address = PrefsHelper.getPhoneBoundValue(callback.activity, cacheKey);
                boolean localExists = DownloadUtils.fileExists(address);
                if (localExists) {//本地存在，直接加载bitmap
                    Bitmap oldBitmap = BitmapLoader.loadBitmap(address);
                    Bitmap finalBitmap;
                    // Without watermark text the downloaded bitmap is passed on unchanged and the
                    // saved file is left as is.
                    if (!TextUtils.isEmpty(callback.waterMarkText)) {
                        finalBitmap = addWatermark(address, oldBitmap, callback.waterMarkText);
                    } else {
                        finalBitmap = oldBitmap;
                    }
                    // Posting to the main handler makes the listener run on the main thread.
                    AppContext.getMainHandler().post(new BitmapDeliverTask(this, finalBitmap));
                }
            }

            class BitmapDeliverTask implements Runnable {
                final ImageSaveTask saveTask;
                final Bitmap finalBitmap;

                BitmapDeliverTask(ImageSaveTask saveTask, Bitmap finalBitmap) {
                    this.saveTask = saveTask;
                    this.finalBitmap = finalBitmap;
                }

                @Override
                public void run() {
                    if (saveTask.callback.listener != null) {
                        saveTask.callback.listener.onSuccessResponse(finalBitmap);
                    }
                }
            }

        }

    }

    public static void showToast(String message) {
        // Toasts appear only in debug or dev builds; otherwise the message is dropped.
        if (AppContext.isDebugOrDev()) {
            ToastUtil.show(message);
        }
    }

}
