/*
 * Signs in through the Facebook button on the login screen, taking the platform profile from
 * UMShareAPI.standInUser, which platformUser sets and stop clears so that no profile carries into
 * the next test. A new user is registered, has its avatar fetched from the icon URL and uploaded,
 * and the server account and saved preferences are checked. A known user signs in directly, and
 * with no profile at all the sign-in fails with a toast. Native graphics mode makes the PNG avatar
 * really encode and decode.
 */
package com.ixdarix.whenchat.activity.guard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.activity.mainframe.MainFrameActivity;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.config.PrefKeys;
import com.ixdarix.whenchat.utils.PreferenceUtils;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import standin.server.AccountPorts;
import standin.server.CorePorts;

/**
 * Facebook sign-in through the sign-in stand-in: a new user is registered and gets the platform's
 * avatar, a known one signs in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThirdPartyLoginTest {

    /** The platform type of Facebook. */
    private static final int FACEBOOK = 3;

    private AppRun run;

    @Before
    public void start() throws Exception {
        run = new AppRun();
    }

    @After
    public void stop() {
        run.server.stop();
        // The field is static, so it must be cleared here; the failure test relies on it being
        // null because it never calls platformUser.
        UMShareAPI.standInUser = null;
    }

    /**
     * Builds a platform profile from the given uid and icon URL, with a fixed name and gender.
     */
    private void platformUser(String uid, String iconUrl) {
        Map<String, String> user = new HashMap<>();
        user.put("uid", uid);
        user.put("name", "Fay");
        user.put("iconurl", iconUrl);
        user.put("gender", "female");
        UMShareAPI.standInUser = user;
    }

    private String nextScreen() {
        Intent next = run.nextStarted();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void newUserRegistersWithItsAvatarAndTheNextStartSignsInSilently() throws Exception {
        // A 40 by 40 solid blue PNG stored on run.server gives an icon URL whose uploaded bytes
        // can be checked by their width.
        Bitmap avatar = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        avatar.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        avatar.compress(Bitmap.CompressFormat.PNG, 100, png);
        platformUser("fb-100", run.server.storeFile("fay.png", png.toByteArray()));

        run.open(new Intent(run.app, LoginActivity.class));
        run.click(R.id.vLoginFacebook);
        // The new user has no gender, so registration leads to the gender screen.
        assertEquals(PerfectGenderActivity.class.getName(), nextScreen());
        AccountPorts.Account fay = run.server.accounts.accountByOpenId("fb-100", FACEBOOK);
        assertNotNull(fay);
        assertEquals(fay.userId, AppConfig.loginState);

        // The avatar upload happens after sign-in and asynchronously, so the test waits until the
        // account's icon is set.
        assertTrue(run.waitFor(() -> !fay.iconImage1.isEmpty()));
        CorePorts.Upload upload = run.server.core.uploads().get(0);
        assertEquals("IconImageClip", upload.tag);
        assertEquals(upload.url, fay.iconImage1);
        // Decoding the uploaded file back to a bitmap 40 pixels wide shows that the avatar image
        // itself was uploaded.
        Bitmap uploaded = BitmapFactory.decodeByteArray(run.server.file(upload.url), 0, run.server.file(upload.url).length);
        assertEquals(40, uploaded.getWidth());
        // The saved icon preference is updated separately from the server account, so it gets its
        // own wait.
        assertTrue(run.waitFor(() -> upload.url.equals(PreferenceUtils.getString(run.app, PrefKeys.iconImage1Key))));

        fay.gender = 2;
        run.open(new Intent(run.app, SplashActivity.class));
        assertEquals(MainFrameActivity.class.getName(), nextScreen());
        // Two AuthorizeUserLogin calls were made: one from the button and one from the silent
        // sign-in when the splash reopens.
        assertEquals(2, java.util.Collections.frequency(run.server.calls, "AuthorizeUserLogin"));
    }

    @Test
    public void knownUserSignsInWithoutRegistering() throws Exception {
        run.server.accounts.addAuthorizedAccount("fb-200", FACEBOOK).gender = 1;
        platformUser("fb-200", "");
        run.open(new Intent(run.app, LoginActivity.class));
        run.click(R.id.vLoginFacebook);
        assertEquals(MainFrameActivity.class.getName(), nextScreen());
        assertFalse(run.server.calls.contains("AuthorizeUserRegister"));
        // With an empty icon URL and an existing account, neither registration nor an upload
        // happens.
        assertTrue(run.server.core.uploads().isEmpty());
    }

    @Test
    public void failedPlatformSignInShowsWhyAndStaysOnTheLoginScreen() throws Exception {
        LoginActivity login = run.open(new Intent(run.app, LoginActivity.class));
        run.click(R.id.vLoginFacebook);
        assertTrue(run.waitFor(() -> ShadowToast.getLatestToast() != null));
        // The toast starts with the platform name, a space and the failure text; whatever follows
        // is the reason and is not checked.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(run.app.getString(R.string.wc_facebook) + " "
                + run.app.getString(R.string.wc_authorize_fail)));
        assertEquals(View.GONE, login.loadingView.getVisibility());
        // The failure stops before the server is asked whether the user exists.
        assertFalse(run.server.calls.contains("AuthorizeUserExist"));
    }
}
