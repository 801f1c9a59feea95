/*
 * Encodes a Bitmap as lossless PNG bytes and can recycle it, but only after compression has
 * finished reading its pixels.
 */
package cn.lanlelin.quicklibrary.util.image;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

    public static byte[] toByteArray(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Recycling must come after compress, because a recycled bitmap can no longer be encoded.
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
