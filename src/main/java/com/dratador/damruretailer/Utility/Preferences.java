package com.dratador.damruretailer.Utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's one private SharedPreferences file. Every load returns the given
 * default when the key is absent. Only Context API is used, so an Application context works too.
 */
public final class Preferences {

    private static final String PREFS_NAME = "retailer_prefs";

    // Keys of the selected supplier and the refresh flags shared between screens.
    public static final String supplier_id = "supplier_id";
    public static final String supplier_name = "supplier_name";
    public static final String supplier_image = "supplier_image";
    public static final String refresh_cart = "refresh_cart";
    public static final String refresh_designs = "refresh_designs";

    private Preferences() {
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String loadStringValue(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void saveStringValue(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static boolean loadBooleanValue(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void saveBooleanValue(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }
}
