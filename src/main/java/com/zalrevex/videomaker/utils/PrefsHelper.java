/*
 * Wraps one SharedPreferences file that holds strings and expiry times measured in hours. The
 * preferences object is static, so the first constructor call opens it and every later instance
 * shares it. Each write commits synchronously before it returns.
 */
package com.zalrevex.videomaker.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

public class PrefsHelper {

    private static SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public PrefsHelper(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("app_svbuzz", Context.MODE_PRIVATE);
        }
    }

    public boolean isExpired(String name) {
        Long startTime = prefs.getLong(name, 0L);
        Long now = Calendar.getInstance().getTimeInMillis();
        // A name that was never saved reads as 0, so it counts as expired.
        return now > startTime;
    }

    // Stores the moment that lies the given number of hours from now
    public boolean saveExpiry(String name, float time) {
        Calendar calendar = Calendar.getInstance();
        // For a time of 2, the offset is 2 × 3600 × 1000 = 7,200,000 ms, and for 0.5 it is
        // 1,800,000 ms; the product is cast to int before it is added.
        calendar.setTimeInMillis(calendar.getTimeInMillis() + (int) (time * 60.0F * 60.0F * 1000.0F));
        editor = prefs.edit();
        editor.putLong(name, calendar.getTimeInMillis());
        editor.commit();
        return true;
    }

    public boolean saveString(String name, String s) {
        editor = prefs.edit();
        editor.putString(name, s);
        editor.commit();
        return true;
    }

    public String getString(String name) {
        // Returns null for a name that was never saved.
        String value = prefs.getString(name, null);
        return value;
    }
}
