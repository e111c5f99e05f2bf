package com.ixdarix.whenchat.c.notice;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixdarix.whenchat.db.DatabaseSchema;
import com.ixdarix.whenchat.db.SchemaOpenHelper;
import com.ixdarix.whenchat.entity.notice.NoticeDisplay;
import com.ixdarix.whenchat.entity.notice.NoticeMessage;

import java.util.ArrayList;

/**
 * 功能描述：微聊组件 - 和我聊天用户列表数据库
 */

public class NoticeMainDatabase extends DatabaseSchema {
    private static final String dbName = "NoticeMain.db";// 数据库名称
    private static final int version = 1;// 数据库版本号
    /**
     * Every column is declared TEXT, so MemberID, SendState and UnreadCount are stored by value
     * affinity; reads below go through getInt, and SQL comparisons such as MemberID<>? and
     * SendState=? rely on SQLite converting the bound values to the column's text affinity.
     */
    private static final String createSql = "CREATE TABLE IF NOT EXISTS NoticeMain(" +
            "MemberID TEXT PRIMARY KEY NOT NULL," + // 对方用户唯一标识
            "MemberType TEXT," + // 对方用户身份
            "IconImage TEXT," + // 头像地址
            "NickName TEXT," + // 昵称
            "NoticeID TEXT NOT NULL," + // 会话唯一标识号
            "NoticeTime TEXT," + // 内容变动时间戳
            "NoticeRemark TEXT," + // 内容变动备注简述
            "SendState TEXT," + // 发送状态
            "UnreadCount TEXT" + // 未读消息数
            ");";// 创建表结构Sql代码

    private static NoticeMainDatabase instance = null;

    /**
     * 数据库操作帮助器
     */
    private SchemaOpenHelper helper;

    /**
     * The context is handed on as given, unlike the other two databases, which keep only the
     * application context.
     */
    private NoticeMainDatabase(Context context) {
        this.helper = new SchemaOpenHelper(context, this);
    }

    /**
     * 本类单例获取方法
     *
     * @param context 应用环境上下文
     */
    public static NoticeMainDatabase getInstance(Context context) {
        // Double-checked creation: only the first caller builds the instance under the class lock.
        // The field is not volatile, so visibility across threads rests on the lock alone.
        if (instance == null) {
            synchronized (NoticeMainDatabase.class) {
                if (instance == null) instance = new NoticeMainDatabase(context);
            }
        }
        return instance;
    }

    @Override
    public String getSchemaName() {
        return dbName;
    }

    @Override
    public int getVersion() {
        return version;
    }

    @Override
    public void createTables(SQLiteDatabase db) {
        if (db != null) db.execSQL(createSql);// 创建表
    }

    @Override
    public void upgradeTables(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 获取所有的Notice列表
     */
    public synchronized ArrayList<NoticeDisplay> getAllNotices() {
        SQLiteDatabase db = null;
        ArrayList<NoticeDisplay> alNotices = new ArrayList<>();// 数据总列表
        try {
            db = helper.getReadableDatabase();
            StringBuffer sbQueryAllNotices = new StringBuffer();// 查询所有Notice基础表列表的Sql语句
            // Sorting on NoticeTime as TEXT is lexical, so newest-first holds only while
            // timestamps share one width and format.
            sbQueryAllNotices.append("SELECT * FROM NoticeMain ORDER BY ");
            sbQueryAllNotices.append("NoticeTime DESC;");

            Cursor cursor = db.rawQuery(sbQueryAllNotices.toString(), null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    NoticeDisplay notice = new NoticeDisplay();// 每一条数据列表
                    // The id is read first so the two reserved members can be filtered before any
                    // other column is read; their rows stay stored and are only hidden from this
                    // list.
                    notice.memberId = cursor.getInt(cursor.getColumnIndex("MemberID"));
                    if (notice.memberId != 1001 && notice.memberId != 1002) {// 忽略1001和1002两个特殊用户
                        notice.memberType = cursor.getInt(cursor.getColumnIndex("MemberType"));
                        notice.iconImage = cursor.getString(cursor.getColumnIndex("IconImage"));
                        notice.nickName = cursor.getString(cursor.getColumnIndex("NickName"));
                        notice.noticeId = cursor.getString(cursor.getColumnIndex("NoticeID"));
                        notice.time = cursor.getString(cursor.getColumnIndex("NoticeTime"));
                        notice.body = cursor.getString(cursor.getColumnIndex("NoticeRemark"));
                        notice.sendState = cursor.getInt(cursor.getColumnIndex("SendState"));
                        notice.unreadCount = cursor.getInt(cursor.getColumnIndex("UnreadCount"));

                        alNotices.add(notice);
                    }
                }
            }
        } catch (Exception e) {
            // DO NOTHING
        } finally {
            // Runs on both paths, so an exception mid-read still closes the database and returns
            // the rows gathered so far, possibly none.
            closeDatabase(db);
        }
        return alNotices;
    }

    /**
     * 获取所有用户编号列表
     */
    public synchronized ArrayList<String> getMemberIds() {
        SQLiteDatabase db = null;
        ArrayList<String> alMemberIds = new ArrayList<>();// 数据总列表
        try {
            db = helper.getReadableDatabase();
            StringBuffer sbQueryAllNotices = new StringBuffer();// 查询所有用户编号的Sql语句
            sbQueryAllNotices.append("SELECT MemberID FROM NoticeMain;");

            Cursor cursor = db.rawQuery(sbQueryAllNotices.toString(), null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int memberId = cursor.getInt(cursor.getColumnIndex("MemberID"));
                    // Only ids above 100000 are returned, which also drops 1001 and 1002; the int
                    // is turned back into a string for callers.
                    if (memberId > 100000) alMemberIds.add("" + memberId);
                }
            }
        } catch (Exception e) {
            // DO NOTHING
        } finally {
            closeDatabase(db);
        }
        return alMemberIds;
    }

    /**
     * 获取指定用户的未读数
     *
     * @param memberId 要获取的用户
     * @return 指定用户的未读数
     */
    public synchronized int getUnreadCount(int memberId) {
        // Stays 0 when the member has no row or the query fails, so "no record" and "nothing
        // unread" look the same to the caller.
        int unreadCount = 0;
        String[] selectionArgs = {"" + memberId};
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            Cursor cursor = db.rawQuery(
                    "SELECT UnreadCount FROM NoticeMain WHERE MemberID=?;", selectionArgs);
            if (cursor != null && cursor.moveToNext()) unreadCount = cursor.getInt(0);
        } catch (Exception e) {
            // DO NOTHING
        } finally {
            closeDatabase(db);
        }
        return unreadCount;
    }

    /**
     * 把未读数增加指定数量
     *
     * @param memberId 用户号码
     * @param count    要增加的次数
     */
    public synchronized boolean addUnreadCount(int memberId, int count) {
        // The order matches the placeholders: count first, then memberId. A missing row changes
        // nothing. Because the column is TEXT, the SQL addition goes through SQLite's numeric
        // conversion.
        Object[] bindArgs = {count, memberId};
        return helper.execSql("UPDATE NoticeMain SET UnreadCount=UnreadCount+? WHERE MemberID=?;", bindArgs);
    }

    /**
     * 清除指定用户的未读数
     *
     * @param memberId 指定用户
     * @return 是否成功
     */
    public synchronized boolean clearUnread(int memberId) {
        boolean result = true;
        String[] selectionArgs = {"" + memberId};
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            Cursor cursor = db.rawQuery(
                    "SELECT NoticeID FROM NoticeMain WHERE MemberID=?;", selectionArgs);
            // The NoticeID lookup only checks that a row exists; the counter is reset to 0 only
            // then. A missing member still returns true.
            if (cursor != null && cursor.moveToNext()) updateUnreadCount(db, 0, memberId);
        } catch (Exception e) {
            result = false;
        } finally {
            closeDatabase(db);
        }
        return result;
    }

    /**
     * 获取所有未读数总和
     *
     * @return 未读数总和
     */
    public synchronized int getTotalUnreadCount() {
        SQLiteDatabase db = null;
        int unreadCount = 0;
        try {
            db = helper.getWritableDatabase();
            // SUM over an empty table yields NULL, which getInt reads as 0, so an empty table
            // gives a total of 0.
            Cursor cursor = db.rawQuery("SELECT SUM(UnreadCount) FROM NoticeMain;", null);
            if (cursor != null && cursor.moveToNext()) unreadCount = cursor.getInt(0);
        } catch (Exception e) {
            // DO NOTHING
        } finally {
            closeDatabase(db);
        }
        return unreadCount;
    }

    /**
     * 移除指定用户
     *
     * @param memberId 指定用户
     * @return 是否成功
     */
    public synchronized boolean deleteNotice(int memberId) {
        Object[] bindArgs = {memberId};
        return this.helper.execSql("DELETE FROM NoticeMain WHERE MemberID=?;", bindArgs);
    }

    /**
     * 全部删除除1001和1002以外的其他用户
     */
    public synchronized boolean deleteAllExceptSystem() {
        // 1001 and 1002 are bound as strings to match the TEXT key, so the two reserved rows
        // survive the purge.
        return this.helper.execSql("DELETE FROM NoticeMain WHERE MemberID<>? AND MemberID<>?;", new String[]{"1001", "1002"});
    }


    /**
     * 更新指定用户的会话信息
     */
    public synchronized boolean updateNoticeInfo(int memberId, String noticeId, String noticeTime, String noticeRemark, int sendState) {
        // The array order must follow the placeholder order in the statement below, with memberId
        // last for the WHERE clause.
        Object[] bindArgs = new Object[5];
        bindArgs[0] = noticeId;
        bindArgs[1] = noticeTime;
        bindArgs[2] = noticeRemark;
        bindArgs[3] = sendState;
        bindArgs[4] = memberId;

        return this.helper.execSql("UPDATE NoticeMain SET NoticeID=?,NoticeTime=?,NoticeRemark=?," +
                "SendState=? WHERE MemberID=?;", bindArgs);
    }

    /**
     * 更新指定用户的头像和昵称
     *
     * @param memberId  指定用户
     * @param iconImage 头像地址
     * @param nickName  用户昵称
     */
    public synchronized boolean updateIconAndNick(int memberId, String iconImage, String nickName) {
        Object[] bindArgs = new Object[3];
        bindArgs[0] = iconImage;
        bindArgs[1] = nickName;
        bindArgs[2] = memberId;

        return this.helper.execSql("UPDATE NoticeMain SET IconImage=?,NickName=? WHERE MemberID=?;", bindArgs);
    }

    /**
     * 把所有发送状态为2的记录都置为0
     */
    public synchronized boolean resetSendingState() {
        // Only rows whose state is exactly 2 are set back to 0; other states are left alone.
        Object[] bindArgs = new Object[2];
        bindArgs[0] = 0;
        bindArgs[1] = 2;

        return this.helper.execSql("UPDATE NoticeMain SET SendState=? WHERE SendState=?;", bindArgs);
    }

    /**
     * 依照MemberID，插入或更新Notice记录，会分别根据NoticeID和NoticeTime，确定未读数是否调整和覆盖
     *
     * @param notice 要保存的Notice
     */
    public synchronized boolean mergeNotice(NoticeDisplay notice) {
        boolean result = false;

        if (notice != null) {
            String[] selectionArgs = {"" + notice.memberId};
            SQLiteDatabase db = null;
            try {
                db = helper.getWritableDatabase();
                Cursor cursor = db.rawQuery(
                        "SELECT NoticeID,NoticeTime,UnreadCount FROM NoticeMain WHERE MemberID=?;", selectionArgs);
                if (cursor != null && cursor.moveToNext()) {
                    // 消息记录存在
                    String oldNoticeID = cursor.getString(cursor.getColumnIndex("NoticeID"));
                    String oldNoticeTime = cursor.getString(cursor.getColumnIndex("NoticeTime"));
                    // The stored unread count is added to the incoming one before either branch,
                    // so the caller passes a delta. For example, 3 stored plus 2 incoming gives 5,
                    // written either by the replace or by the count-only update.
                    notice.unreadCount = cursor.getInt(cursor.getColumnIndex("UnreadCount")) + notice.unreadCount;

                    // A matching NoticeID or a timestamp that is not older overwrites the whole
                    // row; an older message keeps the stored text and time and changes only the
                    // count. Equal timestamps count as newer. A null noticeId throws here and
                    // makes the method return false.
                    if (notice.noticeId.equals(oldNoticeID) || NoticeMessage.compareTimestamps(notice.time, oldNoticeTime) >= 0) {
                        // 对应过的会话消息 或 消息发生较新的时候，会覆盖
                        replaceNotice(db, notice);
                    } else {
                        // 消息较旧，只更新未读数
                        updateUnreadCount(db, notice.unreadCount, notice.memberId);
                    }
                } else {
                    // 消息记录还未存在，插入新的
                    insertNotice(db, notice);
                }
                // Reached whether the row was replaced, inserted or given only a new count, so
                // true means the statement ran, not that the content changed.
                result = true;
            } catch (Exception e) {
                result = false;
            } finally {
                closeDatabase(db);
            }
        }
        return result;
    }

    /**
     * 依照MemberID，插入或更新Notice记录，不和未读数发生关联
     *
     * @param notice 要保存的Notice
     */
    public synchronized boolean updateNotice(NoticeDisplay notice) {
        boolean result = false;

        if (notice != null) {
            String[] selectionArgs = {"" + notice.memberId};
            SQLiteDatabase db = null;

            try {
                db = helper.getWritableDatabase();

                Cursor cursor = db.rawQuery(
                        "SELECT NoticeID,NoticeTime FROM NoticeMain WHERE MemberID=?;", selectionArgs);
                if (cursor != null && cursor.moveToNext()) {
                    // 消息记录存在
                    String oldNoticeID = cursor.getString(cursor.getColumnIndex("NoticeID"));
                    String oldNoticeTime = cursor.getString(cursor.getColumnIndex("NoticeTime"));

                    // Same rule as mergeNotice, but the row's unread count is taken from the
                    // argument as is, not added to the stored value, and an older message is
                    // dropped without any write.
                    if (notice.noticeId.equals(oldNoticeID) || NoticeMessage.compareTimestamps(notice.time, oldNoticeTime) >= 0) {
                        // 对应过的会话消息 或 消息发生较新的时候，会覆盖
                        replaceNotice(db, notice);
                    }
                } else {
                    // 消息记录还未存在，插入新的
                    insertNotice(db, notice);
                }
                result = true;
            } catch (Exception e) {
                result = false;
            } finally {
                closeDatabase(db);
            }
        }
        return result;
    }

    /**
     * 更新指定用户的未读消息数
     *
     * @param db       数据库操作对象
     * @param count    未读数
     * @param memberId 指定用户
     */
    private void updateUnreadCount(SQLiteDatabase db, int count, int memberId) {
        db.execSQL("UPDATE NoticeMain SET UnreadCount=? WHERE MemberID=?;",
                new Object[]{count, memberId});
    }

    /**
     * 完全覆盖存在的消息记录
     *
     * @param db         数据库操作对象
     * @param noticeInfo 要覆盖的信息
     */
    private void replaceNotice(SQLiteDatabase db, NoticeDisplay noticeInfo) {
        // REPLACE deletes the conflicting row on the MemberID key and inserts a new one, so every
        // column, including those left null in noticeInfo, is overwritten.
        db.execSQL("REPLACE INTO NoticeMain(MemberID,MemberType,IconImage,NickName,NoticeID," +
                        "NoticeTime,NoticeRemark,SendState,UnreadCount)" +
                        " VALUES(?,?,?,?,?,?,?,?,?);",
                new Object[]{
                        noticeInfo.memberId,
                        noticeInfo.memberType,
                        noticeInfo.iconImage,
                        noticeInfo.nickName,
                        noticeInfo.noticeId,
                        noticeInfo.time,
                        noticeInfo.body,
                        noticeInfo.sendState,
                        noticeInfo.unreadCount
                });
    }

    /**
     * 插入记录
     *
     * @param db         数据库操作对象
     * @param noticeInfo 要插入的信息
     */
    private void insertNotice(SQLiteDatabase db, NoticeDisplay noticeInfo) {
        // Used only once no row was found for the member; a key clash here throws and is reported
        // as failure by the caller.
        db.execSQL("INSERT INTO NoticeMain(MemberID,MemberType,IconImage,NickName,NoticeID," +
                        "NoticeTime,NoticeRemark,SendState,UnreadCount)" +
                        " VALUES(?,?,?,?,?,?,?,?,?);",
                new Object[]{
                        noticeInfo.memberId,
                        noticeInfo.memberType,
                        noticeInfo.iconImage,
                        noticeInfo.nickName,
                        noticeInfo.noticeId,
                        noticeInfo.time,
                        noticeInfo.body,
                        noticeInfo.sendState,
                        noticeInfo.unreadCount
                });
    }
}
