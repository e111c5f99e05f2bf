/*
 * Runs the app end to end through run: Ann signs in, becomes Bob's friend on the server, gets one
 * image notice from him, and opens it from the notice tab into the chat. The viewer opened from
 * the chat image must receive the path stored as the notice's thumbnail path in its BigImageUrl
 * extra and then load that picture. It must show the save button, write exactly one non-empty file
 * into the public DCIM directory with the saved-locally text on screen, and finish when the
 * picture is tapped. start() empties the notice stores so that the chat holds only this notice.
 */
package com.ixdarix.whenchat.activity.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.service.NimMsgService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;

import proto.NoticeProtos;
import standin.server.AccountPorts;

/**
 * The picture viewer, opened from a picture in the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleLargePictureActivityTest {

    private AppRun run;

    @Before
    public void start() throws Exception {
        run = new AppRun();
        run.clearNoticeStores();
    }

    @After
    public void stop() {
        run.stop();
    }

    @Test
    public void pictureOfTheChatShowsLargeAndIsSaved() throws Exception {
        run.signIn("ann@example.com", 1);
        AccountPorts.Account ann = run.server.accounts.accountByEmail("ann@example.com");
        AccountPorts.Account bob = run.server.accounts.addEmailAccount("bob@example.com", "secret12", "Bob");
        run.server.accounts.addFriend(ann.userId, bob.userId, "");
        run.startService(NimMsgService.class);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // An 800x600 bitmap compressed to JPEG at quality 90 gives real image bytes, so the viewer
        // can later decode a width of 800.
        Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // Both stored files hold the same JPEG and only their paths differ, so the BigImageUrl
        // check can tell which of the two reaches the viewer.
        String small = run.server.storeFile("small.jpg", jpeg.toByteArray()) + "?800x600";
        String large = run.server.storeFile("large.jpg", jpeg.toByteArray()) + "?800x600";
        // The thumbnail path is given the file stored as large, and the viewer is expected to open
        // that one.
        run.server.notices.send(bob.userId, ann.userId, 7, NoticeProtos.ImageBody.newBuilder().setOriginalPath(small)
                .setThumbnailPath(large).build().toByteArray(), "2026-01-01 10:00:00.000");
        run.idle();
        run.click(R.id.ivTabNotice);
        run.follow();
        run.clickText("Bob");
        NoticePersonActivity chat = (NoticePersonActivity) run.follow();
        // The chat fills its notices after it opens, so the test waits for exactly the one notice
        // sent before it clicks the image.
        assertTrue(run.waitFor(() -> chat.notices.size() == 1));

        chat.findViewById(R.id.ivContentImage).performClick();
        SingleLargePictureActivity viewer = (SingleLargePictureActivity) run.follow();
        assertEquals(large, viewer.getIntent().getStringExtra("BigImageUrl"));
        // The bitmap is set after the viewer starts, so the test waits for it before checking its
        // width.
        assertTrue(run.waitFor(() -> viewer.bitmap != null));
        assertEquals(800, viewer.bitmap.getWidth());
        assertEquals(View.VISIBLE, viewer.saveButton.getVisibility());

        run.click(R.id.ivSaveFile);
        // listFiles gives null for a directory that does not exist, so the null check comes first,
        // and a count of 1 holds only if nothing else saved into DCIM during the run.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
        assertNotNull(saved);
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        assertTrue(run.texts().contains(run.app.getString(R.string.wc_saved_locally)));

        // Tapping the large picture closes the viewer.
        run.click(R.id.ivPicShow);
        assertTrue(viewer.isFinishing());
    }
}
