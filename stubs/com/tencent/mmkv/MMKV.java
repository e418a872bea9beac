package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for MMKV, whose served AAR carries only native libraries built for Android devices: a
 * small key-value store on the SharedPreferences of the context given to initialize.
 */
public class MMKV {

    private static SharedPreferences fvPreferences;

    public static void initialize(Context context) {
        fvPreferences = context.getSharedPreferences("mmkv", Context.MODE_PRIVATE);
    }

    public static MMKV defaultMMKV() {
        return new MMKV();
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return fvPreferences.getBoolean(key, defaultValue);
    }

    public int decodeInt(String key, int defaultValue) {
        return fvPreferences.getInt(key, defaultValue);
    }

    public boolean encode(String key, boolean value) {
        return fvPreferences.edit().putBoolean(key, value).commit();
    }

    public boolean encode(String key, int value) {
        return fvPreferences.edit().putInt(key, value).commit();
    }
}
