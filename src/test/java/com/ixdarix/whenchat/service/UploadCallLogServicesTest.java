/*
 * Stores call logs in the WHENCALLMAIN and ACHATCALLMAIN tables, asks the upload services for
 * TOUCH, and runs each service by hand. WhenCall logs go to CAChatCallTouchVerify and both are
 * removed. An AChat log refused with status '1' shows a toast and stays, and once the reply is
 * reset to null a second run removes it. startUpload must always come before startService, because
 * startService takes the intent that startUpload queued.
 */
package com.ixdarix.whenchat.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.db.DbManager;
import com.ixdarix.whenchat.entity.nimcall.CallRecord;
import com.ixdarix.whenchat.entity.nimcall.ChatRecord;
import com.ixdarix.whenchat.greendao.AChatCallMainDao;
import com.ixdarix.whenchat.greendao.WhenCallMainDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * "TOUCH" sends every stored call log to its port; a row the server accepts is deleted, a row it
 * refuses is kept for the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadCallLogServicesTest {

    private AppRun run;

    @Before
    public void start() throws Exception {
        run = new AppRun();
    }

    @After
    public void stop() {
        // The tables are not cleared here because each test passes only when the service has
        // emptied its table.
        run.server.stop();
    }

    @Test
    public void whenCallLogsAreSentAndDeleted() throws Exception {
        WhenCallMainDao dao = (WhenCallMainDao) DbManager.getInstance().getDao(run.app, DbManager.DbTarget.WHENCALLMAIN);
        ChatRecord first = new ChatRecord();
        first.setTitle("call-1");
        ChatRecord second = new ChatRecord();
        second.setTitle("call-2");
        dao.insert(first);
        dao.insert(second);

        UploadWhenCallLogService.startUpload(run.app, "TOUCH");
        startService(UploadWhenCallLogService.class);

        assertTrue(run.waitFor(() -> dao.loadAll().isEmpty()));
        // Each of the two rows reached the port as its own request.
        assertEquals(2, run.server.core.callLogs("CAChatCallTouchVerify").size());
    }

    @Test
    public void aChatLogRefusedByTheServerIsKept() throws Exception {
        AChatCallMainDao dao = (AChatCallMainDao) DbManager.getInstance().getDao(run.app, DbManager.DbTarget.ACHATCALLMAIN);
        CallRecord record = new CallRecord();
        record.title = "call-3";
        dao.insert(record);
        // Status '1' on AChatCallTouchVerify makes the server refuse the only row.
        run.server.setStatusReply("AChatCallTouchVerify", (byte) '1');

        UploadAChatCallLogService.startUpload(run.app, "TOUCH");
        startService(UploadAChatCallLogService.class);

        assertTrue(run.waitFor(() -> ShadowToast.getLatestToast() != null));
        assertEquals(1, dao.loadAll().size());

        // With the reply reset to null the same row is sent again and accepted, which shows that a
        // refused row is still there to be sent on a later run.
        run.server.setStatusReply("AChatCallTouchVerify", null);
        UploadAChatCallLogService.startUpload(run.app, "TOUCH");
        startService(UploadAChatCallLogService.class);
        assertTrue(run.waitFor(() -> dao.loadAll().isEmpty()));
    }

    private void startService(Class<? extends android.app.Service> type) {
        // getNextStartedService removes and returns the intent that startUpload queued, and gives
        // null if none was queued.
        Intent intent = shadowOf(run.app).getNextStartedService();
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }
}
