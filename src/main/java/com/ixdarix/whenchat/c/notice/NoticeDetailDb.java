/*
 * Keeps notice records in a local SQLite database with one NoticeDetail table keyed by NoticeID,
 * reached through a single shared instance per process that passes itself to a SchemaOpenHelper as
 * its schema. Saves copy a NoticeDetail's fields into columns and its full body into a blob, and
 * reads turn each row back into an entity through cursorToNoticeDetail. The paged queries build
 * their SQL and string arguments, then share queryNoticeDetails for the cursor loop. Every method
 * that reads or writes rows is synchronized on the instance or is called only from one that is, so
 * these calls run one at a time.
 */
package com.ixdarix.whenchat.c.notice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.protobuf.ByteString;
import com.ixdarix.whenchat.db.DatabaseSchema;
import com.ixdarix.whenchat.db.SchemaOpenHelper;
import com.ixdarix.whenchat.entity.notice.NoticeDetail;
import com.ixdarix.whenchat.utils.StringUtils;

import java.util.ArrayList;

/**
 * 本地存储的消息
 */
public class NoticeDetailDb extends DatabaseSchema {
    /**
     * Helper built once in the constructor with this object as its schema; all reads and writes go
     * through it.
     */
    private SchemaOpenHelper dbHelper;

    /**
     * Shared instance, created lazily by getInstance on first use.
     */
    private static NoticeDetailDb instance = null;

    private static final String DB_NAME = "NoticeDetail.db" ;
    private static final int DB_VERSION = 1;
    /**
     * NoticeID is the primary key, so a second save with the same ID replaces the row. NoticeTime
     * is TEXT, so ORDER BY and the "<" paging comparisons below compare it as text, and keys must
     * sort correctly as strings to come out in time order.
     */
    private static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS NoticeDetail(" +
            "NoticeID TEXT PRIMARY KEY NOT NULL," +             // 通知 ID
            "Sender TEXT NOT NULL," +                           // 发送人 ID
            "Picker TEXT NOT NULL," +                           // 接收人 ID
            "NoticeType TEXT NOT NULL," +                       // 消息类型
            "NickName TEXT," +                                  // 昵称
            "IconImage TEXT," +                                 // 头像
            "MemberType TEXT," +                                // 发送人类型
            "NoticeTime TEXT," +                                // 消息时间
            "NoticeBody BLOB," +                                // 完整消息内容
            "CommonField1 TEXT," +                              // 通用字段1
            "CommonField2 TEXT," +                              // 通用字段2
            "SendState TEXT," +                                 // 发送状态
            "ReadState TEXT" +                                  // 已读状态
            ");";

    /**
     * The first call builds the instance with its context; later calls return that same object and
     * ignore the context they pass.
     */
    public static NoticeDetailDb getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (NoticeDetailDb.class)
            {
                // Checked again inside the lock so that two threads that both passed the outer
                // check still create only one instance.
                if (instance == null)
                {
                    instance = new NoticeDetailDb(context);
                }
            }
        }
        return instance;
    }

    private NoticeDetailDb(Context context) {
        dbHelper = new SchemaOpenHelper(context, this);
    }

    @Override
    public String getSchemaName() {
        return DB_NAME;
    }

    @Override
    public int getVersion() {
        return DB_VERSION;
    }

    @Override
    public void createTables(SQLiteDatabase db) {
        // A null handle is skipped, and IF NOT EXISTS makes a repeated call leave an existing
        // table and its rows alone.
        if (db != null) {
            db.execSQL(CREATE_TABLE_SQL);
        }
    }

    @Override
    public void upgradeTables(SQLiteDatabase db, int olderVersion, int newVersion) {
    }

    /**
     * 保存消息
     *
     * @param detail 消息详情
     * @return 是否保存成功
     */
    public synchronized boolean saveNoticeDetail(NoticeDetail detail)
    {
        SQLiteDatabase db = null ;
        try{
            // The handle is closed in the finally block after every save, whether the write worked
            // or threw.
            db = dbHelper.getWritableDatabase() ;

            ContentValues values = new ContentValues();
            values.put("NoticeID",       detail.noticeId);                  //	通知 ID
            // Entity fields go into differently named columns, so type goes to Sender, subType to
            // Picker, bodyType to NoticeType, and so on down the list. cursorToNoticeDetail reads
            // them back with exactly this pairing, so a change here must be matched there.
            values.put("Sender",         detail.type);                      //	发送人 ID
            values.put("Picker",         detail.subType);                   //	接收人 ID
            values.put("NoticeType",     detail.bodyType);                  //	消息类型
            values.put("NickName",       detail.title);                     //	昵称
            values.put("IconImage",      detail.content);                   //	头像
            values.put("MemberType",     detail.priority);                  //	发送人类型
            values.put("NoticeTime",     detail.sortKey);                   //	消息时间
            // A null detail or a null body throws here, and the catch turns that into a false
            // result.
            values.put("NoticeBody",     detail.getBodyBytes().toByteArray());  //  完整消息内容
            values.put("CommonField1",   detail.extraInfo);                 //	通用字段1
            values.put("CommonField2",   detail.extraCount);                //	通用字段2
            values.put("SendState",      detail.source);                    //	发送状态
            values.put("ReadState",      detail.flag);                      //	已读状态
            // Replace on the NoticeID key removes any existing row with the same ID and inserts
            // the new one.
            db.replace("NoticeDetail",null,values);
        }catch (Exception e){
            e.printStackTrace();
            return false ;
        }finally {
            if (db != null) {
                db.close() ;
            }
        }
        // The result reflects only whether an exception was thrown; the row id that replace
        // returns is not consulted.
        return true ;
    }

    /**
     * 删除单条消息。
     *
     * @param noticeId 消息 ID
     * @return 是否删除成功
     */
    public synchronized boolean deleteNoticeDetail(String noticeId) {
        // A null or empty ID returns false without opening the database.
        if (StringUtils.isEmpty(noticeId)) {
            return false;
        }

        String sql = "DELETE FROM NoticeDetail WHERE NoticeID=?;" ;
        String[] bindArgs = new String[1] ;
        bindArgs[0] = noticeId ;
        return dbHelper.execSql(sql, bindArgs) ;
    }

    /**
     * 删除多条消息。
     *
     * @param userId 用户ID
     * @return 是否删除成功
     */
    public synchronized boolean deleteByUserId(int userId) {
        // Removes every row in which the user is either the Sender or the Picker.
        String sql = "DELETE FROM NoticeDetail WHERE Sender=? OR Picker=?;";
        Object[] bindArgs = new Object[]{userId, userId};
        return this.dbHelper.execSql(sql, bindArgs);
    }

    /**
     * 删除多条消息。
     *
     * @return 是否删除成功
     */
    public synchronized boolean deleteAll() {
        String sql = "DELETE FROM NoticeDetail;";
        return this.dbHelper.execSql(sql, new String[0]);
    }

    /**
     * 将发送状态为 2 的消息重置为 0。
     */
    public synchronized void resetSendState() {
        String sql = "UPDATE NoticeDetail SET SendState=? WHERE SendState=?;";
        // Bound in placeholder order, so the new value 0 comes first and the matched value 2
        // second. A row with SendState 2 becomes 0, and rows in any other state are untouched.
        Object[] bindArgs = new Object[]{0, 2};
        this.dbHelper.execSql(sql, bindArgs);
    }

    /**
     * 修改消息时间与状态。
     *
     * @param messageId      消息ID
     * @param messageSortKey 新时间
     * @param sendState      新的发送状态
     */
    public synchronized void updateNoticeTimeAndSendState(String messageId, String messageSortKey, int sendState) {
        String sql = "UPDATE NoticeDetail SET NoticeTime=?,SendState=? WHERE NoticeID=?;";
        // The argument order matches the placeholders: time, then state, then the ID in the WHERE
        // clause.
        Object[] bindArgs = new Object[]{messageSortKey, sendState, messageId};
        this.dbHelper.execSql(sql, bindArgs);
    }

    /**
     * 修改消息已读状态。
     *
     * @param messageId 消息ID
     * @param readState 状态
     */
    public synchronized void updateReadState(String messageId, int readState) {
        String sql = "UPDATE NoticeDetail SET ReadState=? WHERE NoticeID=?;";
        Object[] bindArgs = new Object[]{readState, messageId};
        this.dbHelper.execSql(sql, bindArgs);
    }

    /**
     * 查看消息是否存在。
     *
     * @param noticeId 消息ID
     * @return 是否存在
     */
    public synchronized boolean hasNoticeDetail(String noticeId) {
        if (StringUtils.isEmpty(noticeId)) {
            return false;
        }

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.dbHelper.getReadableDatabase();
            // COUNT(*) always yields exactly one row, and because NoticeID is the primary key the
            // count here is 0 or 1.
            String sql = "SELECT COUNT(*) FROM NoticeDetail WHERE NoticeID=?;";
            String[] selectionArgs = new String[1];
            selectionArgs[0] = noticeId;
            cursor = db.rawQuery(sql, selectionArgs);
            if (cursor != null && cursor.moveToNext() && cursor.getInt(0) > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any error is reported the same way as an absent notice.
            return false;
        } finally {
            // The cursor is closed first, then the database.
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase(db);
        }
        return false;

    }

    /**
     * 获取指定ID消息。
     *
     * @param noticeId 消息ID
     * @return 消息详情
     */
    public synchronized NoticeDetail getNoticeDetail(String noticeId) {
        if (StringUtils.isEmpty(noticeId)) {
            return null;
        }

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.dbHelper.getReadableDatabase();
            String sql = "SELECT * FROM NoticeDetail WHERE NoticeID=?;";
            String[] selectionArgs = new String[1];
            selectionArgs[0] = noticeId;
            cursor = db.rawQuery(sql, selectionArgs);

            // The primary key allows at most one matching row.
            if (cursor != null && cursor.moveToNext()) {
                // Returning inside try still runs the finally block, so the cursor is closed after
                // the row has been mapped.
                return cursorToNoticeDetail(cursor);
            }
        } catch (Exception e) {
            // On an exception the method falls through to return null, which callers cannot tell
            // apart from a missing notice.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase(db);
        }
        return null;
    }

    /**
     * 获取某种类型最新消息。
     *
     * @param bodyType 消息类型
     * @return 最新消息
     */
    public synchronized NoticeDetail getLatestNoticeDetail(int bodyType) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            // Newest row of the type by text order of NoticeTime; "limit 0,1" means offset 0 and
            // one row. For example, bodyType 3 is bound as "3".
            String sql = "SELECT * FROM NoticeDetail WHERE NoticeType=? ORDER BY NoticeTime DESC limit 0,1;";
            String[] selectionArgs = new String[1];
            selectionArgs[0] = bodyType + "";
            cursor = db.rawQuery(sql, selectionArgs);

            if (cursor != null && cursor.moveToNext()) {
                return cursorToNoticeDetail(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase(db);
        }
        return null;
    }

    /**
     * 获取特定发送人的消息。
     *
     * @param noticeTime 当前最后消息时间
     * @param firstLimit 当noticeTime为空时的查询条数
     * @param moreLimit  当noticeTime不为空时的查询条数
     * @param senderId   发送人ID
     * @return 消息详情集合
     */
    public synchronized ArrayList<NoticeDetail> getNoticeDetailsBySender(String noticeTime, int firstLimit, int moreLimit, int senderId) {
        String sql;
        String[] selectionArgs;
        // Paging: an empty noticeTime loads the first page of firstLimit rows, newest first.
        // Passing the last row's NoticeTime then loads up to moreLimit strictly older rows. For
        // example, with firstLimit 20 and moreLimit 10, calls return 20 rows, then 10, then 10
        // more, until a page comes back empty.
        if (StringUtils.isEmpty(noticeTime)) {
            sql = "SELECT * FROM NoticeDetail WHERE Sender=? ORDER BY NoticeTime DESC limit 0,?;";
            selectionArgs = new String[2];
            selectionArgs[0] = senderId + "";
            selectionArgs[1] = firstLimit + "";
        } else {
            sql = "SELECT * FROM NoticeDetail WHERE Sender=? AND NoticeTime<? ORDER BY NoticeTime DESC limit 0,?;";
            selectionArgs = new String[3];
            selectionArgs[0] = senderId + "";
            selectionArgs[1] = noticeTime;
            selectionArgs[2] = moreLimit + "";
        }
        return queryNoticeDetails(sql, selectionArgs);
    }

    /**
     * 获取UID相关的消息。
     *
     * @param userId     用户ID
     * @param noticeTime 当前最后消息时间
     * @param moreLimit  查询条数
     * @return 消息详情集合
     */
    public synchronized ArrayList<NoticeDetail> getNoticeDetailsByUser(int userId, String noticeTime, int moreLimit) {
        String sql;
        String[] selectionArgs;
        if (StringUtils.isEmpty(noticeTime)) {
            // The parentheses keep "Sender OR Picker" grouped, so that in the second query the AND
            // on NoticeTime applies to both sides of the OR.
            sql = "SELECT * FROM NoticeDetail WHERE (Sender=? OR Picker=?) ORDER BY NoticeTime DESC limit 0,?;";
            selectionArgs = new String[3];
            selectionArgs[0] = userId + "";
            selectionArgs[1] = userId + "";
            selectionArgs[2] = moreLimit + "";
        } else {
            sql = "SELECT * FROM NoticeDetail WHERE (Sender=? OR Picker=?) AND NoticeTime<? ORDER BY NoticeTime DESC limit 0,?;";
            selectionArgs = new String[4];
            selectionArgs[0] = userId + "";
            selectionArgs[1] = userId + "";
            selectionArgs[2] = noticeTime;
            selectionArgs[3] = moreLimit + "";
        }
        return queryNoticeDetails(sql, selectionArgs);
    }

    /**
     * 根据查询条件获取消息详情集合。
     *
     * @param sql           查询条件
     * @param selectionArgs 查询条件占位符的值
     * @return 消息详情集合
     */
    private ArrayList<NoticeDetail> queryNoticeDetails(String sql, String[] selectionArgs) {
        // Never returns null; no matching rows or an error both give an empty list.
        ArrayList<NoticeDetail> details = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.dbHelper.getReadableDatabase();
            cursor = db.rawQuery(sql, selectionArgs);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    NoticeDetail detail = cursorToNoticeDetail(cursor);
                    details.add(detail);
                }
            }
        } catch (Exception e) {
            // An exception in the middle of the loop stops it, and the rows mapped up to that
            // point are still returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase(db);
        }
        return details;
    }

    /**
     * 将查询结果转化成消息详情。
     *
     * @param cursor 查询结果
     * @return 消息详情
     */
    private NoticeDetail cursorToNoticeDetail(Cursor cursor) {
        // Columns are looked up by name, so the column order in the table does not matter here.
        NoticeDetail detail = new NoticeDetail();
        detail.noticeId = cursor.getString(cursor.getColumnIndex("NoticeID"));          //	通知 ID
        // Sender, Picker and the other TEXT columns are read with getInt, which relies on their
        // stored text being numeric.
        detail.type = cursor.getInt(cursor.getColumnIndex("Sender"));                   //	发送人 ID
        detail.subType = cursor.getInt(cursor.getColumnIndex("Picker"));                //	接收人 ID
        detail.bodyType = cursor.getInt(cursor.getColumnIndex("NoticeType"));           //	消息类型
        detail.title = cursor.getString(cursor.getColumnIndex("NickName"));             //	昵称
        detail.content = cursor.getString(cursor.getColumnIndex("IconImage"));          //	头像
        detail.priority = cursor.getInt(cursor.getColumnIndex("MemberType"));           //	发送人类型
        detail.sortKey = cursor.getString(cursor.getColumnIndex("NoticeTime"));         //	消息时间
        // A null NoticeBody blob makes copyFrom throw; getNoticeDetail then returns null, and
        // queryNoticeDetails stops at that row.
        detail.setBodyBytes(ByteString.copyFrom(cursor.getBlob(cursor.getColumnIndex("NoticeBody"))));        //  完整消息内容
        detail.extraInfo = cursor.getString(cursor.getColumnIndex("CommonField1"));     //	通用字段1
        detail.extraCount = cursor.getInt(cursor.getColumnIndex("CommonField2"));       //	通用字段2
        detail.source = cursor.getInt(cursor.getColumnIndex("SendState"));              //	发送状态
        detail.flag = cursor.getInt(cursor.getColumnIndex("ReadState"));                //	已读状态
        return detail;
    }

}
