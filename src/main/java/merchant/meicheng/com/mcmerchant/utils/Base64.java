package merchant.meicheng.com.mcmerchant.utils;

import android.graphics.Bitmap;

/**
 * Bitmap to Base64 JPEG text; the work is done by ImageUtils.Bitmap2StrByBase64.
 */
public class Base64 {

    /**
     * Shares its name with android.util.Base64, so ImageUtils names the platform class in full.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        return ImageUtils.Bitmap2StrByBase64(bitmap);
    }
}
