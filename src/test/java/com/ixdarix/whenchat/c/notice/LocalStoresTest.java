/*
 * Writes rows into each of the app's local stores and reads them back. Four stores are reached
 * through their getInstance singletons and the call log through the DAO from DbManager. The stores
 * outlast a test, so each test either cleans up its own rows or deletes them up front. The notice
 * test shows the merge rule: a notice older than the stored row leaves the newer body in place and
 * only adds to the unread count.
 */
package com.ixdarix.whenchat.c.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixdarix.whenchat.db.DbManager;
import com.ixdarix.whenchat.entity.nimcall.CallRecord;
import com.ixdarix.whenchat.entity.notice.FriendInfo;
import com.ixdarix.whenchat.entity.notice.NoticeDisplay;
import com.ixdarix.whenchat.entity.pay.increase.PurchaseProcessor;
import com.ixdarix.whenchat.greendao.AChatCallMainDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The app's local stores keep and return their rows.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalStoresTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void friendIsKeptAndDeleted() {
        FriendInfo friend = new FriendInfo(100002);
        friend.nickname = "Ann";
        friend.remark = "colleague";
        // getInstance returns a store shared across tests, so the friend is deleted at the end to
        // leave no row behind.
        FriendDatabase db = FriendDatabase.getInstance(context);
        assertTrue(db.saveFriend(friend));
        assertEquals("Ann", db.getFriend(100002).nickname);
        assertEquals("colleague", db.getRemarkName(100002));
        db.deleteFriend(100002);
        assertNull(db.getFriend(100002));
    }

    @Test
    public void olderNoticeOnlyAddsToTheUnreadCount() {
        NoticeMainDatabase db = NoticeMainDatabase.getInstance(context);
        // The store outlasts a test; a chat test run before this one may have left member 100003's row.
        db.deleteNotice(100003);
        NoticeDisplay notice = new NoticeDisplay();
        notice.memberId = 100003;
        notice.noticeId = "n1";
        notice.body = "hello";
        notice.time = "2026-12-01 10:00:00.000";
        notice.unreadCount = 2;
        // The first merge stores n1 with time 2026-12-01 and 2 unread.
        assertTrue(db.mergeNotice(notice));
        NoticeDisplay older = new NoticeDisplay();
        older.memberId = 100003;
        older.noticeId = "n0";
        older.body = "earlier";
        older.time = "2026-11-30 10:00:00.000";
        older.unreadCount = 1;
        // This notice is one day older than the stored row, so the row keeps the body hello and
        // its unread count grows by 1, from 2 to 3, as the next two checks expect.
        assertTrue(db.mergeNotice(older));
        assertEquals(3, db.getUnreadCount(100003));
        assertEquals("hello", db.getAllNotices().get(0).body);
    }

    @Test
    public void ringStatusIsKeptPerMember() {
        RingStatusDatabase db = RingStatusDatabase.getInstance(context);
        // The status is read once before any update, and then updateRing must overwrite it both
        // ways: first 0, then 1.
        db.getRingStatus(7);
        db.updateRing(7, 0);
        assertEquals(0, db.getRingStatus(7).ring);
        db.updateRing(7, 1);
        assertEquals(1, db.getRingStatus(7).ring);
    }

    @Test
    public void pendingPurchaseIsKeptUntilDeleted() {
        GooglePayOrderDatabase db = GooglePayOrderDatabase.getInstance(context);
        // The third constructor argument, sig, is read back as price and the fifth, diamond, as
        // type.
        assertTrue(db.saveOrder(new PurchaseProcessor("order-1", "{\"productId\":\"d100\"}", "sig", "gp", "diamond")));
        List<PurchaseProcessor> orders = db.getOrders();
        assertEquals(1, orders.size());
        assertEquals("sig", orders.get(0).price);
        assertEquals("diamond", orders.get(0).type);
        db.deleteOrder("order-1");
        assertTrue(db.getOrders().isEmpty());
    }

    @Test
    public void callLogRowIsKeptAndDeleted() {
        // The call log has no store class of its own and goes through the greendao DAO. The count
        // of 1 holds only if the table is empty when the test starts.
        AChatCallMainDao dao = (AChatCallMainDao) DbManager.getInstance().getDao(context, DbManager.DbTarget.ACHATCALLMAIN);
        CallRecord record = new CallRecord();
        record.title = "call-9";
        record.duration = 30;
        dao.insert(record);
        List<CallRecord> rows = dao.loadAll();
        assertEquals(1, rows.size());
        assertEquals("call-9", rows.get(0).title);
        // The row is deleted through the loaded copy, which leaves the table empty again for the
        // other tests that share it.
        dao.delete(rows.get(0));
        assertTrue(dao.loadAll().isEmpty());
    }
}
