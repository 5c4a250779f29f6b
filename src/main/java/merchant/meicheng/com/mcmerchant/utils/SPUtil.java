/*
 * Reads and writes the private "config" preferences file. put picks the typed setter that matches
 * the value's runtime class. The readers return "" or 0 for a missing key, so a stored "" or 0
 * cannot be told apart from an absent one.
 */
package merchant.meicheng.com.mcmerchant.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences ("config"): values are stored by their type and read back with
 * "" or 0 when missing.
 */
public class SPUtil {

    private static final String NAME = "config";

    /**
     * A null value, or one of any other type, matches no branch; nothing is written, yet apply
     * still runs.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read straight after put already sees the value.
        editor.apply();
    }

    public static String getString(Context context, String key) {
        // A key stored by put as another type makes SharedPreferences throw ClassCastException
        // here.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static int getInt(Context context, String key) {
        // Likewise, an Integer must have been stored for this key; a Long or String under it
        // throws ClassCastException.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getInt(key, 0);
    }
}
