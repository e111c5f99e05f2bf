/*
 * Puts one word config, id 3, on the server and fetches it with WordConfigRequest.fetchConfigs.
 * getWordConfig must then answer from the static cache, and after that cache is cleared it must
 * answer from the AppWordConfigs file in the app's files directory.
 */
package com.ixdarix.whenchat.entity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixdarix.whenchat.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The word configs are fetched from the server (AppWordConfigBrowse), kept in memory and in their
 * file, and read back from the file after a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class WordConfigRequestTest {

    private AppRun run;

    @After
    public void stop() {
        run.server.stop();
    }

    @Test
    public void configsAreFetchedKeptAndReadBackAfterRestart() throws Exception {
        run = new AppRun();
        run.server.core.putWordConfig(3, "Invite friends", "Earn diamonds", "http://img/i.png", "http://site/invite");
        new WordConfigRequest(0).fetchConfigs(run.app);
        // The test waits for the file to appear as its sign that the fetch has finished, and only
        // then reads the entry from memory.
        assertTrue(run.waitFor(() -> new File(run.app.getFilesDir(), "AppWordConfigs").exists()));
        assertEquals("Invite friends", WordConfigRequest.getWordConfig(run.app, 3).title);

        WordConfigRequest.cache.clear(); // a new start: nothing in memory
        assertEquals("http://site/invite", WordConfigRequest.getWordConfig(run.app, 3).linkUrl);
    }
}
