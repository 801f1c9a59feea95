/*
 * Reads a bitmap from a file path and writes one back to a path as PNG.
 */
package cn.lanlelin.quicklibrary.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.lanlelin.quicklibrary.util.Logger;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapLoader {

    /**
     * 文件不存在或无法解码时为null
     */
    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 以png写入文件，成功时为true
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // The quality 100 has no effect on lossless PNG. try-with-resources closes the stream
            // whether compress succeeds or fails.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Logger.logException(e);
            return false;
        }
    }
}
