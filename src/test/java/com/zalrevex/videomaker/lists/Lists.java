// Shared steps of the list-screen tests (not a test): caches, a dead API address, started screens.
package com.zalrevex.videomaker.lists;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrevex.videomaker.stub.Phone;
import com.zalrevex.videomaker.utils.PrefsHelper;

import common.storage.helper.StorageHelper;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.robolectric.RuntimeEnvironment;

final class Lists {
    private Lists() {
    }

    static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    static String root() {
        return new StorageHelper(ctx()).getRootPath();
    }

    /** Writes a cache file and its expiry (hours from now, negative for already expired). */
    static void cache(String file, String key, String json, float hours) {
        new StorageHelper(ctx()).createFile(root() + "/" + file, json);
        new PrefsHelper(ctx()).saveExpiry(key, hours);
    }

    static String cached(String file) {
        return new StorageHelper(ctx()).readTextFile(root() + "/" + file);
    }

    /** Hours left until the expiry stored under the key. */
    static double hoursLeft(String key) throws Exception {
        new PrefsHelper(ctx());
        Field field = PrefsHelper.class.getDeclaredField("prefs");
        field.setAccessible(true);
        long at = ((SharedPreferences) field.get(null)).getLong(key, 0L);
        return (at - System.currentTimeMillis()) / 3600000.0;
    }

    /** A base URL on a loopback port nothing listens on. */
    static String deadUrl() throws Exception {
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int port = socket.getLocalPort();
        socket.close();
        return "http://127.0.0.1:" + port + "/";
    }

    /** The next activity the given one started, of the given class (ads may start others). */
    static Intent next(Activity from, Class<?> type) {
        Intent intent = Phone.next(from, type);
        if (intent == null) {
            throw new AssertionError("no " + type.getSimpleName() + " started");
        }
        return intent;
    }

    /** The shown view whose text is the given one, or null. */
    static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the text's nearest clickable view, as a finger on it would. */
    static void tap(View root, String text) {
        View view = withText(root, text);
        if (view == null) {
            throw new AssertionError("\"" + text + "\" not shown");
        }
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
