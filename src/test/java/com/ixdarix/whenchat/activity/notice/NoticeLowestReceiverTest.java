package com.ixdarix.whenchat.activity.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;

import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.R;
import com.ixdarix.whenchat.c.notice.NoticeMainDatabase;
import com.ixdarix.whenchat.service.NimMsgService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import standin.server.AccountPorts;

/**
 * Messages that come while the app is in the background or the member is signed out.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeLowestReceiverTest {

    private AppRun run;
    private NotificationManager notifications;

    @Before
    public void start() throws Exception {
        run = new AppRun();
        run.clearNoticeStores();
        notifications = (NotificationManager) run.app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void stop() {
        run.stop();
    }

    /** Makes the app's screen the top of the running tasks (the app is in the foreground). */
    private void bringToFront() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(run.app, run.current.getClass());
        shadowOf((ActivityManager) run.app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    @Test
    public void textInTheBackgroundBecomesTheNotification() throws Exception {
        run.signIn("ann@example.com", 1);
        AccountPorts.Account ann = run.server.accounts.accountByEmail("ann@example.com");
        AccountPorts.Account bob = run.server.accounts.addEmailAccount("bob@example.com", "secret12", "Bob");
        run.server.accounts.addFriend(ann.userId, bob.userId, "");
        run.startService(NimMsgService.class);

        run.server.notices.sendText(bob.userId, ann.userId, "Are you free tonight?");
        run.idle();
        Notification notification = shadowOf(notifications).getNotification(16);
        assertEquals("Bob", shadowOf(notification).getContentTitle().toString());
        assertEquals("Are you free tonight?", shadowOf(notification).getContentText().toString());
        assertEquals(NoticeActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // In the foreground, with the chat open, the text shows there and nothing is notified.
        run.click(R.id.ivTabNotice);
        run.follow();
        assertNull(shadowOf(notifications).getNotification(16));
        run.clickText("Bob");
        NoticePersonActivity chat = (NoticePersonActivity) run.follow();
        bringToFront();
        run.server.notices.sendText(bob.userId, ann.userId, "At eight?");
        assertTrue(run.waitFor(() -> chat.notices.size() == 2));
        assertNull(shadowOf(notifications).getNotification(16));
    }

    @Test
    public void catchUpAtSignInFetchesWhatCameWhileSignedOut() throws Exception {
        AccountPorts.Account ann = run.server.accounts.addEmailAccount("ann@example.com", "secret12", "Ann");
        AccountPorts.Account bob = run.server.accounts.addEmailAccount("bob@example.com", "secret12", "Bob");
        run.server.accounts.addFriend(ann.userId, bob.userId, "");
        run.server.notices.sendText(bob.userId, ann.userId, "Call me when you are back");
        assertEquals(1, run.server.notices.waiting(ann.userId).size());

        run.signIn("ann@example.com", 1);

        assertTrue(run.waitFor(() -> NoticeMainDatabase.getInstance(run.app).getUnreadCount(bob.userId) == 1));
        assertTrue(run.server.notices.waiting(ann.userId).isEmpty());
        assertEquals("Call me when you are back", NoticeMainDatabase.getInstance(run.app).getAllNotices().get(0).body);
        assertEquals("Call me when you are back",
                shadowOf(shadowOf(notifications).getNotification(16)).getContentText().toString());
    }
}
