package merchant.meicheng.com.mcmerchant.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Images for upload: a picked file decoded at a reduced size, and a Bitmap as Base64 JPEG text.
 */
public class ImageUtils {

    private static final int MAX_SIDE = 1024;

    /**
     * Decodes the file at path, halving its size until its longer side is at most MAX_SIDE; the
     * JPEG quality of Bitmap2StrByBase64 then keeps the upload small.
     */
    public static Bitmap compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the size, so no pixels of a large file are held.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Integer division; 4000x3000 gives 4, as 4000/2 = 2000 > 1024 and 4000/4 = 1000. An
        // unreadable file reports -1 sides and keeps 1.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // Null when the file cannot be decoded.
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The bitmap as JPEG (quality 80) in Base64 text, without line breaks.
     */
    public static String Bitmap2StrByBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        // NO_WRAP leaves out the line breaks DEFAULT adds every 76 characters.
        return android.util.Base64.encodeToString(out.toByteArray(), android.util.Base64.NO_WRAP);
    }
}
