/*
 * Builds QR code bitmaps with ZXing and can draw a logo onto a copy of one. createQrCode encodes
 * text at high error correction with no margin into a square black-and-white ARGB_8888 bitmap,
 * which addLogo can then take as its base. Both methods can return null, so callers must check the
 * result.
 */
package cn.ixsatro.applibrary.support;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import cn.lanlelin.quicklibrary.util.Logger;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QrCodeHelper {

    public static Bitmap addLogo(Bitmap qr, Bitmap logo, int padding) {
        // A null or zero-sized QR gives null, while a missing or zero-sized logo returns the
        // original QR itself, not a copy.
        if (qr == null) return null;

        if (logo == null) {
            return qr;
        }
        int qrWidth = qr.getWidth();
        int qrHeight = qr.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        if (qrWidth == 0 || qrHeight == 0) {
            return null;
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return qr;
        }

        // Drawing goes onto a new bitmap of the QR's size, so the input QR bitmap is not drawn on.
        Bitmap bitmap = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(qr, 0, 0, null);
            // logo sits at the given left offset, near the bottom edge
            float top = (float) (qrHeight * 0.98 - logoHeight);
            // Example: a 400-pixel-tall QR with an 80-pixel-tall logo gives top = 400 * 0.98 - 80
            // = 312, leaving 8 pixels below the logo; a logo taller than 98% of the QR gets a
            // negative top and is clipped.
            canvas.drawBitmap(logo, padding, top, null);
            canvas.save();

            canvas.restore();
        } catch (Exception e) {
            // Any drawing failure drops the partial bitmap, so the caller gets null.
            bitmap = null;
            e.getStackTrace();
            Logger.logTest("addLogo :" + e.toString());
        }

        return bitmap;
    }

    /**
     * 生成二维码图片
     * @param content 文本
     * @param qrSize 二维码尺寸
     * @return bitmap
     */
    public static Bitmap createQrCode(String content, int qrSize) {
        try {
            Hashtable<EncodeHintType, Object> hintTable = new Hashtable<>();
            hintTable.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hintTable.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // Margin 0 lets the code fill the whole square with no quiet zone, and level H is
            // ZXing's highest error correction level.
            hintTable.put(EncodeHintType.MARGIN, 0);
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, qrSize, qrSize, hintTable);

            // Pixels are laid out row by row at index y * qrSize + x; with qrSize 200 the cell (5,
            // 2) lands at index 405.
            int[] pixels = new int[qrSize * qrSize];
            for (int y = 0; y < qrSize; y++) {
                for (int x = 0; x < qrSize; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * qrSize + x] = Color.BLACK;
                    } else {
                        pixels[y * qrSize + x] = Color.WHITE;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(qrSize, qrSize, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, qrSize, 0, 0, qrSize, qrSize);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Encoding errors are only printed, and the method then returns null.
        return null;
    }
}
