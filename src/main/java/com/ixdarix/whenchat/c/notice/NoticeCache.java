/*
 * Stores notices in the DynamicNotice table, keyed by NoticeID, inside the same database file that
 * CacheDbConfig names for DynamicCache. A lazily built singleton owns a SchemaOpenHelper. The save
 * methods upsert NoticeDetail objects, the query methods read them back newest NoticeTime first
 * and filter on ReadState, and the delete methods run only after tableExists finds the table. The
 * save methods and readNotice pair each NoticeDetail field with a fixed column, and ReadFilter
 * supplies the 0 and 1 that the queries match in ReadState.
 */
package com.ixdarix.whenchat.c.notice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.IntDef;
import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.ixdarix.whenchat.db.SchemaOpenHelper;
import com.ixdarix.whenchat.entity.notice.NoticeDetail;
import com.ixdarix.whenchat.utils.StringUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态通告缓存
 */
public class NoticeCache extends CacheDbConfig {

    private static NoticeCache instance;
    /**
     * 数据库操作帮助类
     */
    private SchemaOpenHelper dbHelper;

    /**
     * 数据表中的表数据
     */
    private final String createSql = "create table if not exists DynamicNotice(" +
            "NoticeID TEXT PRIMARY KEY NOT NULL," +//通告ID
            "Sender TEXT NOT NULL," +//发送通告的会员ID
            "Picker TEXT NOT NULL," +//接收通告的会员ID
            "NoticeType TEXT NOT NULL," +//通告类别
            "NickName TEXT," +//发送通告的会员昵称
            "IconImage TEXT," +//发送通告的会员头像
            "MemberType TEXT," +//发送通告的会员等级
            "NoticeTime TEXT," +//通告发送时的系统时间
            "NoticeBody BLOB," +//通告内容
            "CommonField1 TEXT," +//通用1
            "CommonField2 TEXT," +//通用2
            "SendState TEXT," +//通告发送状态
            "ReadState TEXT" +//阅读状态
            ");";

    /**
     * Lazily builds the one instance, and only the first caller's Context is used.
     */
    public static NoticeCache getInstance(Context context) {
        if (instance == null) {
            synchronized (NoticeCache.class) {
                if (instance == null) {
                    instance = new NoticeCache(context);
                }
            }
        }
        return instance;
    }

    private NoticeCache(Context context) {
        dbHelper = new SchemaOpenHelper(context, this, true);
    }

    @Override
    public void createTables(SQLiteDatabase db) {
        if (db != null)
            db.execSQL(createSql);
    }

    @Override
    public void upgradeTables(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Upserts one notice. replace acts as insert-or-replace on NoticeID, so an existing row with
     * that id is overwritten in full, and ReadState takes message.flag as given. Returns true when
     * no exception is thrown, and false otherwise, for example if getBodyBytes() returns null.
     */
    public synchronized boolean saveNotice(NoticeDetail message) {
        boolean result = false;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("NoticeID", message.noticeId);//通告ID
            values.put("Sender", message.type);//发送通告的会员ID
            values.put("Picker", message.subType);//接收通告的会员ID
            // From here the column names do not describe what they hold: title goes to NickName,
            // content to IconImage, sortKey to NoticeTime, and so on. readNotice reverses exactly
            // this pairing, so the two must change together.
            values.put("NoticeType", message.bodyType);
            values.put("NickName", message.title);
            values.put("IconImage", message.content);
            values.put("MemberType", message.priority);
            values.put("NoticeTime", message.sortKey);
            values.put("NoticeBody", message.getBodyBytes().toByteArray());
            values.put("CommonField1", message.extraInfo);
            values.put("CommonField2", message.extraCount);
            values.put("SendState", message.source);
            values.put("ReadState", message.flag);
            db.replace("DynamicNotice", null, values);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.close();
        }
        return result;
    }
    /**
     * Writes only the entries whose flag is 0, in one transaction, and stores each with ReadState
     * 1, so readNotice returns them with flag 1. Null or empty input returns false without opening
     * the database. A non-empty list returns true even when no entry qualifies. Example: flags 0,
     * 1, 0 give two upserted rows, both with ReadState 1, and a result of true. Any failure rolls
     * back the batch and returns false.
     */
    public synchronized boolean saveNotices(List<NoticeDetail> message) {
        boolean result = false;
        SQLiteDatabase db = null;
        try {
            if (message != null && !message.isEmpty()) {
                db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                int size = message.size();
                for (int i = 0; i < size; i++) {
                    NoticeDetail noticeDetail = message.get(i);
                    if (noticeDetail.flag == 0) {
                        ContentValues values = new ContentValues();
                        values.put("NoticeID", noticeDetail.noticeId);//通告ID
                        values.put("Sender", noticeDetail.type);//发送通告的会员ID
                        values.put("Picker", noticeDetail.subType);//接收通告的会员ID
                        values.put("NoticeType", noticeDetail.bodyType);
                        values.put("NickName", noticeDetail.title);
                        values.put("IconImage", noticeDetail.content);
                        values.put("MemberType", noticeDetail.priority);
                        values.put("NoticeTime", noticeDetail.sortKey);
                        values.put("NoticeBody", noticeDetail.getBodyBytes().toByteArray());
                        values.put("CommonField1", noticeDetail.extraInfo);
                        values.put("CommonField2", noticeDetail.extraCount);
                        values.put("SendState", noticeDetail.source);
                        values.put("ReadState", 1);
                        db.replace("DynamicNotice", null, values);
                    }
                }
                db.setTransactionSuccessful();
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
        return result;
    }
    /**
     * Copies the entries whose flag is 0 into a new list and passes it to saveNotices, which
     * applies the same filter again. Example: flags 1, 1 leave an empty list, so saveNotices
     * returns false and nothing is written. The nested call takes the same monitor, which Java
     * allows for the thread that already holds it.
     */
    public synchronized boolean saveUnreadNotices(List<NoticeDetail> message) {
        boolean result = false;
        if (message != null && !message.isEmpty()) {
            List<NoticeDetail> noticeDetails = new ArrayList<>();
            int size = message.size();
            for (int i = 0; i < size; i++) {
                NoticeDetail noticeDetail = message.get(i);
                if (noticeDetail.flag == 0) {
                    noticeDetails.add(noticeDetail);
                }
            }
            result = saveNotices(noticeDetails);
        }
        return result;
    }
    /**
     * Returns up to size notices, newest NoticeTime first. READ matches ReadState 1 and ALL
     * applies no state filter. Any other value, UNREAD included, matches ReadState 0. An empty
     * before means no time bound. Otherwise only rows with NoticeTime strictly below before,
     * compared as text, are returned, so the sortKey of a page's last notice fetches the next
     * older page. On an error the rows read so far are returned.
     */
    public synchronized ArrayList<NoticeDetail> queryNotices(String before, int size, @ReadFilter.ReadFilterDef int readFilter) {
        String sql;
        String[] params;
        if (StringUtils.isEmpty(before)) {
            switch (readFilter) {
                case ReadFilter.READ:
                    sql = "SELECT * FROM DynamicNotice WHERE ReadState = 1 ORDER BY NoticeTime DESC limit 0,?;";
                    break;
                case ReadFilter.ALL:
                    sql = "SELECT * FROM DynamicNotice ORDER BY NoticeTime DESC limit 0,?;";
                    break;
                default:
                    sql = "SELECT * FROM DynamicNotice WHERE ReadState = 0 ORDER BY NoticeTime DESC limit 0,?;";
                    break;
            }
            params = new String[]{"" + size};
        } else {
            switch (readFilter) {
                case ReadFilter.READ:
                    sql = "SELECT * FROM DynamicNotice WHERE NoticeTime <? AND ReadState = 1 ORDER BY NoticeTime DESC limit 0,?;";
                    break;
                case ReadFilter.ALL:
                    sql = "SELECT * FROM DynamicNotice WHERE NoticeTime <? ORDER BY NoticeTime DESC limit 0,?;";
                    break;
                default:
                    sql = "SELECT * FROM DynamicNotice WHERE NoticeTime <? AND ReadState = 0 ORDER BY NoticeTime DESC limit 0,?;";
                    break;
            }
            // before binds to the first ? and size to the LIMIT count, in the order they appear in
            // the SQL.
            params = new String[]{before, "" + size};
        }
        SQLiteDatabase db = null;
        Cursor cursor = null;
        ArrayList<NoticeDetail> result = new ArrayList<>();
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(sql, params);
            while (cursor != null && cursor.moveToNext()) {
                result.add(readNotice(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            closeDatabase(db);
        }
        return result;
    }
    /**
     * Returns the newest notice with ReadState 0, or null when there is none or the query fails.
     * The SQL keywords are case-insensitive, and LIMIT 1 means at most one row is read.
     */
    public synchronized NoticeDetail queryLatestUnread() {
        String sql = "SELECT * FROM DynamicNotice WhERE ReadState = 0 ORDER BY NoticeTime DESC limit 0,1;";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        NoticeDetail result = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToNext()) {
                result = readNotice(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            closeDatabase(db);
        }
        return result;
    }

    /**
     * A null or empty id, or a missing table, returns false without running any SQL. Otherwise the
     * result is whatever execSql reports.
     */
    public synchronized boolean deleteNotice(String noticeId) {
        boolean result = false;
        if (!TextUtils.isEmpty(noticeId)) {
            if (tableExists()) {
                String sql = "DELETE FROM DynamicNotice WHERE NoticeID=?;";
                String[] params = {noticeId};
                return dbHelper.execSql(sql, params);
            }
        }
        return result;
    }
    /**
     * Empties the table when it exists and returns the execSql result. When the table is missing
     * it returns false.
     */
    public synchronized boolean deleteAll() {
        boolean result = false;
        if (tableExists()) {
            String sql = "DELETE FROM DynamicNotice;";
            String[] param = {};
            result = dbHelper.execSql(sql, param);
        }
        return result;
    }

    /**
     * Asks sqlite_master whether a table named DynamicNotice exists. Any exception, including a
     * failure to open the database, is swallowed and leaves the result false, so the delete
     * methods treat errors as a missing table.
     */
    public synchronized boolean tableExists() {
        Cursor cursor = null;
        SQLiteDatabase sqLiteDatabase = null;
        boolean exist = false;
        try {
            sqLiteDatabase = dbHelper.getWritableDatabase();
            cursor = sqLiteDatabase.rawQuery("SELECT COUNT(*)  FROM sqlite_master WHERE type='table' AND name = ?;", new String[]{"DynamicNotice"});
            // COUNT(*) always yields one row; the count itself tells whether the table exists
            exist = cursor.moveToNext() && cursor.getInt(0) > 0;
        } catch (Exception e) {
        } finally {

            if (cursor != null)
                cursor.close();
            closeDatabase(sqLiteDatabase);
        }
        return exist;
    }

    /**
     * Rebuilds a NoticeDetail from the current row by column name, reversing the save pairing. The
     * NoticeBody blob is copied into a ByteString.
     */
    private NoticeDetail readNotice(Cursor cursor) {
        NoticeDetail result = new NoticeDetail();
        result.noticeId = cursor.getString(cursor.getColumnIndex("NoticeID"));
        result.type = cursor.getInt(cursor.getColumnIndex("Sender"));
        result.subType = cursor.getInt(cursor.getColumnIndex("Picker"));
        result.bodyType = cursor.getInt(cursor.getColumnIndex("NoticeType"));
        result.title = cursor.getString(cursor.getColumnIndex("NickName"));
        result.content = cursor.getString(cursor.getColumnIndex("IconImage"));
        result.priority = cursor.getInt(cursor.getColumnIndex("MemberType"));
        result.sortKey = cursor.getString(cursor.getColumnIndex("NoticeTime"));
        result.setBodyBytes(ByteString.copyFrom(cursor.getBlob(cursor.getColumnIndex("NoticeBody"))));
        result.extraInfo = cursor.getString(cursor.getColumnIndex("CommonField1"));
        result.extraCount = cursor.getInt(cursor.getColumnIndex("CommonField2"));
        result.source = cursor.getInt(cursor.getColumnIndex("SendState"));
        result.flag = cursor.getInt(cursor.getColumnIndex("ReadState"));
        return result;
    }

    public static class ReadFilter {
        /**
         * This source-only IntDef lets lint flag ints other than these three constants where
         * ReadFilterDef annotates a parameter. Nothing checks the value at run time.
         */
        @IntDef({ReadFilter.ALL, ReadFilter.READ, ReadFilter.UNREAD})
        @Retention(RetentionPolicy.SOURCE)
        public @interface ReadFilterDef {
        }
        public static final int READ = 1;
        public static final int UNREAD = 0;
        public static final int ALL = 2;
    }

}
