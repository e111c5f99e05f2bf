/*
 * Opens the web screen with a page URL and a title as intent extras and checks the title bar. It
 * then taps share, waits for the success toast and checks that the recorded shares contain the
 * page URL.
 */
package com.ixdarix.whenchat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.config.AppConfig;
import com.umeng.socialize.ShareAction;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The web screen shows the page it is opened with under the given title and shares it.
 */
@RunWith(RobolectricTestRunner.class)
public class H5ActivityTest {

    /**
     * Created inside the test; stop reads it after the test to shut the server down.
     */
    private AppRun run;

    @After
    public void stop() {
        run.server.stop();
    }

    @Test
    public void pageIsShownAndShared() throws Exception {
        run = new AppRun();
        Intent intent = new Intent(run.app, H5Activity.class);
        intent.putExtra("WebUrl", AppConfig.userAgreementUrl);
        // The title asserted below is the one passed in the TitleName extra.
        intent.putExtra("TitleName", "User Agreement");
        H5Activity screen = run.open(intent);
        assertEquals("User Agreement", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());

        run.click(R.id.vShare);
        // Sharing ends asynchronously, so the toast is awaited before its text is read; assertTrue
        // fails the test if waitFor gives up.
        assertTrue(run.waitFor(() -> ShadowToast.getLatestToast() != null));
        assertEquals(run.app.getString(R.string.wc_share_success), ShadowToast.getTextOfLatestToast());
        // The shared content is checked only by whether its recorded text contains the page URL.
        assertTrue(ShareAction.standInShares.toString().contains(AppConfig.userAgreementUrl));
    }
}
