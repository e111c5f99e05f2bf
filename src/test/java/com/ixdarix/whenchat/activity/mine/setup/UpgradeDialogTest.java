/*
 * Checks the update offer that appears once the member has signed in and the main screen starts.
 * The test server is given a release whose package is a stored file, and the offer dialog is
 * confirmed. The test then follows the login screen that this starts, through to the installer
 * intent. The package bytes travel from the server's file store, through the DownloadUrl extra,
 * into a local file that is compared byte for byte.
 */
package com.ixdarix.whenchat.activity.mine.setup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.guard.LoginActivity;
import com.ixdarix.whenchat.config.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/**
 * The update check at the main frame's start: taking the offered update signs out, and the login
 * screen downloads the package and hands it to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeDialogTest {

    private AppRun run;

    @After
    public void stop() {
        // Each AppRun starts its own server, so it is stopped after every test to keep tests
        // apart.
        run.server.stop();
    }

    @Test
    public void takenUpdateIsDownloadedAndInstalled() throws Exception {
        run = new AppRun();
        // The content is arbitrary; it only has to come back unchanged in the downloaded file.
        byte[] apk = "package 9.9.9".getBytes("UTF-8");
        String url = run.server.storeFile("whenchat-9.9.9.apk", apk);
        run.server.core.setRelease("9.9.9", url);
        run.signIn("ann@example.com", 1);
        assertTrue(run.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog));

        run.clickInDialog(R.id.tvUpgradeConfirmBtn);
        // Confirming the update signs the member out first: loginState is already 0 when the login
        // screen is started.
        assertEquals(0, AppConfig.loginState);
        Intent login = run.nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(url, login.getStringExtra("DownloadUrl"));

        // Opening the login screen with the url extra starts the download, and the installer
        // intent follows once the file is written.
        LoginActivity screen = run.open(login);
        Intent install = run.nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer's data path names the downloaded file, which must hold exactly the stored
        // bytes.
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        // The login screen finishes itself after handing over to the installer.
        assertTrue(run.waitFor(screen::isFinishing));
    }
}
