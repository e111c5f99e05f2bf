/*
 * Puts two call logs in the WHENCALLMAIN table and starts UploadWhenCallLogService for HANG with
 * the id CALL-H1, driving the service by hand. The first try is refused with status '1': a toast
 * appears and both rows stay. The second try is accepted: only CALL-H1 is removed, and the request
 * sent carries its title and cover url. stop() empties the table afterwards.
 */
package com.ixdarix.whenchat.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ixdarix.whenchat.AppRun;
import com.ixdarix.whenchat.db.DbManager;
import com.ixdarix.whenchat.entity.nimcall.ChatRecord;
import com.ixdarix.whenchat.greendao.WhenCallMainDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import proto.CAChatCallHangVerify;

/**
 * "HANG" with a call id (the end of a paid call) sends only that call's log; the server's
 * acceptance deletes the row, a refusal keeps it for the next start's upload.
 */
@RunWith(RobolectricTestRunner.class)
public class HangLogUploadTest {

    private AppRun run;

    @Before
    public void start() throws Exception {
        run = new AppRun();
    }

    @After
    public void stop() {
        // The call logs live in a database that outlasts the test.
        DbManager.getInstance().getDao(run.app, DbManager.DbTarget.WHENCALLMAIN).deleteAll();
        run.server.stop();
    }

    @Test
    public void hangLogOfOneCallIsSentAndDeletedUnlessRefused() throws Exception {
        WhenCallMainDao dao = (WhenCallMainDao) DbManager.getInstance().getDao(run.app, DbManager.DbTarget.WHENCALLMAIN);
        ChatRecord ended = new ChatRecord();
        ended.setTitle("CALL-H1");
        ended.setCoverUrl("DialHang");
        ChatRecord other = new ChatRecord();
        other.setTitle("CALL-H2");
        dao.insert(ended);
        dao.insert(other);

        // Status '1' makes the server refuse the upload.
        run.server.setStatusReply("CAChatCallHangVerify", (byte) '1');
        hang("CALL-H1");
        assertTrue(run.waitFor(() -> ShadowToast.getLatestToast() != null));
        assertEquals(2, dao.loadAll().size());

        // Resetting the reply to null lets the server accept this time.
        run.server.setStatusReply("CAChatCallHangVerify", null);
        hang("CALL-H1");
        assertTrue(run.waitFor(() -> dao.loadAll().size() == 1));
        // CALL-H2 is still in the table, so HANG removed only the named call.
        assertEquals("CALL-H2", dao.loadAll().get(0).getTitle());
        // The first request logged at the port carries CALL-H1's title and the cover url DialHang
        // set on that row.
        CAChatCallHangVerify.Request sent = (CAChatCallHangVerify.Request) run.server.core.callLogs("CAChatCallHangVerify").get(0);
        assertEquals("CALL-H1", sent.getTitle());
        assertEquals("DialHang", sent.getCoverUrl());
    }

    private void hang(String callId) {
        // Robolectric only records the service intent and does not run the service, so the intent
        // is taken from the queue and the service is created and started by hand with flags 0 and
        // start id 1.
        UploadWhenCallLogService.startUploadWithCallId(run.app, "HANG", callId);
        Robolectric.buildService(UploadWhenCallLogService.class, shadowOf(run.app).getNextStartedService())
                .create().startCommand(0, 1);
    }
}
