/*
 * Wraps one private SharedPreferences file behind a shared instance. Reads never return null: a
 * missing string comes back as "" and a missing int as 0. Every write is saved to disk before the
 * call returns.
 */
package com.main.trucksoft.pref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings (driver, company, chat and dispatch counters) in one SharedPreferences file.
 * A missing string reads as "", since callers trim it at once.
 */
public class Preference {
    private static final String PREF_NAME = "trucksoft_pref";
    private static Preference instance;
    private final Context appContext;
    private final SharedPreferences sharedPreferences;

    private Preference(Context context) {
        appContext = context.getApplicationContext();
        sharedPreferences = appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized Preference getInstance(Context context) {
        // A new instance is built when the application context differs, so the shared instance
        // never holds a stale one.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new Preference(context);
        }
        return instance;
    }

    public String getString(String key) {
        return sharedPreferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // commit writes synchronously, so a value is on disk before the next screen reads it.
        sharedPreferences.edit().putString(key, value).commit();
    }

    public int getInt(String key) {
        return sharedPreferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).commit();
    }
}
