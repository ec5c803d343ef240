package com.zalrevex.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalrevex.videomaker.stub.ApiServer;
import com.zalrevex.videomaker.stub.Phone;
import com.zalrevex.videomaker.utils.Constants;

import common.storage.helper.StorageHelper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The home screen's cached campaign list, and the cache clean-up on exit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeCacheRulesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void campaignListWithoutDataKeepsCachedFile() throws Exception {
        MainActivity home = HomeJobsTest.home();
        StorageHelper storage = new StorageHelper(home);
        String file = storage.getRootPath() + "/affi_ad_list.json";
        String cached = storage.readTextFile(file);
        // A server whose campaign answer has no DATA: the list serializes to "null".
        File data = tmp.newFolder("data");
        new File(data, "app").mkdirs();
        Files.write(new File(data, "app/campaigns.json").toPath(), "{}".getBytes("UTF-8"));
        ApiServer server = ApiServer.start(data);
        String baseUrl = Constants.baseUrl;
        Constants.baseUrl = server.baseUrl();
        try {
            home.loadCampaignList();
            Phone.idleUntil(SettingsRulesTest.after(1500), 5000);
        } finally {
            Constants.baseUrl = baseUrl;
            server.stop();
        }
        assertEquals(cached, storage.readTextFile(file));
    }

    @Test
    public void deleteRecursivelyRemovesTheTree() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a");
        assertTrue(new File(dir, "b/c").mkdirs());
        assertTrue(new File(dir, "b/c/f").createNewFile() && new File(dir, "g").createNewFile());
        assertTrue(MainActivity.deleteRecursively(dir));
        assertFalse(dir.exists());
    }

    @Test
    public void deleteRecursivelyStopsAtTheFirstEntryItCannotDelete() throws Exception {
        File dir = tmp.newFolder("cache");
        for (String name : new String[]{"a", "b", "c"}) {
            assertTrue(new File(dir, name).mkdir());
        }
        String[] order = dir.list();
        // In the first folder listed, a link to nothing: neither a file nor a directory.
        File first = new File(dir, order[0]);
        Files.createSymbolicLink(new File(first, "link").toPath(), new File(first, "gone").toPath());
        assertFalse(MainActivity.deleteRecursively(dir));
        for (String name : order) {
            assertTrue(new File(dir, name).isDirectory());
        }
    }
}
