/*
 * Robolectric tests of how the home screen reads appsetting.json from the storage root and applies
 * its keys to Constants' statics. startHome stores the from_splash_activity preference, which
 * decides whether the home screen also fetches the settings. Before each test, every public field
 * of Constants is recorded through reflection. After each test, every field is written back and
 * the shared dialog is cleared. after builds a time-based condition that Phone.idleUntil polls.
 */
package com.zalrevex.videomaker;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.zalrevex.videomaker.stub.Phone;
import com.zalrevex.videomaker.utils.Constants;
import com.zalrevex.videomaker.utils.PrefsHelper;
import com.zalrevex.videomaker.utils.ProgressDialogHelper;

import common.storage.helper.StorageHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The settings the home screen applies from appsetting.json, and when it fetches them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsRulesTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final StorageHelper storage = new StorageHelper(app);
    private final String file = storage.getRootPath() + "/appsetting.json";
    private final Map<Field, Object> saved = new HashMap<>();

    // Constants are statics that other tests read: each test here puts them back.
    @Before
    public void saveConstants() throws Exception {
        // getFields returns only public fields, so only those are saved and restored.
        for (Field f : Constants.class.getFields()) {
            saved.put(f, f.get(null));
        }
    }

    @After
    public void restoreConstants() throws Exception {
        for (Map.Entry<Field, Object> e : saved.entrySet()) {
            e.getKey().set(null, e.getValue());
        }
        // Cleared so the next test does not see a dialog made for this test's activity.
        ProgressDialogHelper.dialog = null;
    }

    private MainActivity startHome(String fromSplash) throws Exception {
        // The stored "true" or "false" is read when MainActivity starts.
        new PrefsHelper(app).saveString("from_splash_activity", fromSplash);
        return (MainActivity) Phone.start(new Intent(app, MainActivity.class));
    }

    @Test
    public void cachedFileAppliesPresentKeysWithoutNetwork() throws Exception {
        storage.createFile(file, "{\"pc_link\":\"http://cached/privacy.html\"}");
        // adTimeoutMillis is set here to show that a key missing from the file leaves its
        // Constants field alone.
        Constants.adTimeoutMillis = 1234;
        Constants.baseUrl = "http://127.0.0.1:9/"; // nothing answers there: the fetch fails
        startHome("true");
        // Waits half a second of real time so the failed fetch has a chance to run before the
        // checks.
        Phone.idleUntil(after(500), 5000);
        assertEquals("http://cached/privacy.html", Constants.privacyPolicyUrl);
        assertEquals(1234, Constants.adTimeoutMillis);
        // The file is unchanged because the fetch failed.
        assertEquals("{\"pc_link\":\"http://cached/privacy.html\"}", storage.readTextFile(file));
    }

    @Test
    public void wrongTypedValueStopsAtThatKey() throws Exception {
        Constants.nativeAdPriority1 = 5;
        Constants.nativeAdPriority2 = 5;
        // ad_n_p_1 holds a string where a number is expected. pc_link before it is applied;
        // ad_n_p_2 after it stays at 5 and not 7.
        storage.createFile(file, "{\"pc_link\":\"http://typed/\",\"ad_n_p_1\":\"many\",\"ad_n_p_2\":7}");
        // With "false" there is no fetch, so only the cached file is read.
        startHome("false");
        assertEquals("http://typed/", Constants.privacyPolicyUrl);
        assertEquals(5, Constants.nativeAdPriority1);
        assertEquals(5, Constants.nativeAdPriority2);
    }

    @Test
    public void splashFlagFetchesAtMostOnce() throws Exception {
        Phone.startServer();
        Phone.launchHome();
        // The first home screen, coming from the splash, leaves the flag at "false".
        assertEquals("false", new PrefsHelper(app).getString("from_splash_activity"));
        String local = "{\"pc_link\":\"http://local/\"}";
        storage.createFile(file, local);
        final File moreApps = new File(storage.getRootPath(), "moreappdata.json");
        // Deleted so its return signals that the second home screen has loaded its lists.
        moreApps.delete();
        // A second home screen, not from the splash: it loads the lists again but not the settings.
        Phone.start(new Intent(app, MainActivity.class));
        Phone.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return moreApps.exists();
            }
        }, 20000);
        // Another half second for a settings fetch to land, if one was started.
        Phone.idleUntil(after(500), 5000);
        assertEquals(local, storage.readTextFile(file));
        assertEquals("http://local/", Constants.privacyPolicyUrl);
    }

    static Callable<Boolean> after(long millis) {
        // The deadline is fixed when after is called, not when the condition is first polled. For
        // example, after(500) returns false until 500 ms after that call.
        final long end = System.currentTimeMillis() + millis;
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        };
    }
}
