/*
 * Renders a string as a QR code into an ImageView with ZXing.
 */
package com.mibevia.app.utils;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeUtils {
    /**
     * Draws content as a black-and-white bitmap sized by the view's layout params; a WRAP_CONTENT
     * or MATCH_PARENT side takes the 200-pixel size. Null or empty content leaves the view unchanged.
     */
    public static void showQrCode(ImageView imageView, String content){
        // 用于显示二维码的imageview的宽度
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // WRAP_CONTENT and MATCH_PARENT are negative constants, so a width or height that is not
        // an explicit size fails the greater-than-zero test below.
        int w = layoutParams.width;
        // 用于显示二维码的imageview的高度
        int h = layoutParams.height;
        Bitmap bitmap = null;
        try {
            QRCodeWriter writer = new QRCodeWriter();
            if (content != null && !"".equals(content) && content.length() >= 1) {
                // 获得二维码信息
                BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE,
                        200, 200);
                System.out.println("w:" + matrix.getWidth() + "h:" + matrix.getHeight());
                // The first 200 by 200 encode only supplies fallback sizes. For example, width 300
                // with height WRAP_CONTENT gives a 300 by 200 bitmap when that first matrix is 200
                // square.
                w = w > 0 ? w : matrix.getWidth();
                h = h > 0 ? h : matrix.getHeight();
                // 设置二维码字符集
                Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
                // Only this second encode gets the UTF-8 hint; the first pass, used just for
                // sizing, has none.
                hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
                // 按imageview的宽高获得二维码信息
                matrix = new QRCodeWriter().encode(content,
                        BarcodeFormat.QR_CODE, w, h, hst);
                // Row-major layout with index y*w+x; for w=300, the module at x=5, y=2 lands at
                // 605. Set modules become opaque black and the rest opaque white.
                int[] pixels = new int[w * h];
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        if (matrix.get(x, y)) {
                            pixels[y * w + x] = 0xff000000;
                        } else {
                            pixels[y * w + x] = 0xffffffff;
                        }
                    }
                }
                bitmap = Bitmap.createBitmap(w, h,
                        Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
                imageView.setImageBitmap(bitmap);
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
}
