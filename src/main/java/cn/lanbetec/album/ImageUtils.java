/*
 * Helpers for the album code: a hex MD5 of a text, the album directory under the app cache, and a
 * conversion from dp to pixels.
 */
package cn.lanbetec.album;

import android.content.Context;

import java.io.File;
import java.security.MessageDigest;

public class ImageUtils {

    /**
     * MD5 of the text as hex, used to name the disk copies.
     */
    public static String hash(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Or-ing 0x100 makes each byte three hex digits, and substring(1) keeps the last
                // two, so 0x0A becomes "10a" and then "0a".
                sb.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1));
            }
            return sb.toString();
        } catch (Exception e) {
            // If hashing or the encoding fails, the decimal String.hashCode of the text is
            // returned as the name.
            return String.valueOf(text.hashCode());
        }
    }

    public static String cacheDir(Context context) {
        return context.getCacheDir().getAbsolutePath() + File.separator + "album" + File.separator;
    }

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
