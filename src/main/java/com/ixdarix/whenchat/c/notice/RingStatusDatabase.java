/*
 * Keeps each member's ring and vibrate notification flags in a one-table SQLite store, reached
 * through one shared, lazily built instance that hands itself to SchemaOpenHelper as the source of
 * schema name, version and create SQL. Reads open the database, turn rows into RingStatus objects
 * and close it in finally. Errors are swallowed, so callers get an empty list or a default object.
 * getRingStatus inserts a default row for an unknown member, and the update methods only change
 * rows that already exist, since an UPDATE whose MemberID matches nothing changes nothing.
 */
package com.ixdarix.whenchat.c.notice;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixdarix.whenchat.db.DatabaseSchema;
import com.ixdarix.whenchat.db.SchemaOpenHelper;
import com.ixdarix.whenchat.entity.notice.RingStatus;

import java.util.ArrayList;

/**
 * 功能描述：微聊组件 - 微聊通知设置数据库
 */

public class RingStatusDatabase extends DatabaseSchema {
    private static final String dbName = "RingStatus.db";// 数据库名称
    private static final int version = 1;// 数据库版本号
    private static final String createSql = "CREATE TABLE IF NOT EXISTS NoticeRingStatus(" +
            "MemberID TEXT PRIMARY KEY NOT NULL," + // 对方用户唯一标识
            "Ring TEXT," + // 是否提示铃声
            "Shake TEXT" + // 是否震动提示
            ");";// 创建表结构Sql代码

    /**
     * 本类单实例化对象
     */
    private static RingStatusDatabase instance = null;

    /**
     * 应用环境上下文
     */
    private Context context;

    /**
     * 数据库操作帮助器
     */
    private SchemaOpenHelper helper;

    private RingStatusDatabase(Context context) {
        // The application context lets the long-lived singleton avoid holding on to whatever
        // Activity or Service called getInstance first.
        this.context = context.getApplicationContext();// 获取应用级别的环境上下文
        this.helper = new SchemaOpenHelper(this.context, this);
    }

    /**
     * 本类单例获取方法
     *
     * @param context 应用环境上下文
     */
    public static RingStatusDatabase getInstance(Context context) {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each building one. The context passed on later calls is
        // ignored.
        if (instance == null) {
            synchronized (RingStatusDatabase.class) {
                if (instance == null) instance = new RingStatusDatabase(context);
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
        // IF NOT EXISTS makes a repeated create call leave an existing table and its rows alone.
        if (db != null) db.execSQL(createSql);// 创建表
    }

    @Override
    public void upgradeTables(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 获取所有RingStatus记录列表
     */
    public synchronized ArrayList<RingStatus> getAllRingStatuses() {
        SQLiteDatabase db = null;
        ArrayList<RingStatus> alRingStatuses = new ArrayList<>();// 数据总列表
        try {
            db = helper.getReadableDatabase();
            StringBuffer sbQueryAllRingStatuses = new StringBuffer();// 查询所有RingStatus记录的Sql语句
            sbQueryAllRingStatuses.append("SELECT * FROM NoticeRingStatus;");

            Cursor cursor = db.rawQuery(sbQueryAllRingStatuses.toString(), null);

            // The loop ends when the cursor passes the last row; with no rows the returned list is
            // empty.
            while (cursor.moveToNext()) {
                // All three columns are read as ints, with SQLite converting the stored values, so
                // a member saved as 42 comes back as 42.
                int memberId = cursor.getInt(cursor.getColumnIndex("MemberID"));
                int ring = cursor.getInt(cursor.getColumnIndex("Ring"));
                int shake = cursor.getInt(cursor.getColumnIndex("Shake"));

                alRingStatuses.add(new RingStatus(memberId, ring, shake));
            }
        } catch (Exception e) {
            // DO NOTHING
        } finally {
            closeDatabase(db);
        }
        return alRingStatuses;
    }

    /**
     * 获取指定用户的设置信息，如果为空会自动插入一条默认记录
     *
     * @param memberId 要获取的用户识别号码
     * @return 设置信息实体
     */
    public synchronized RingStatus getRingStatus(int memberId) {
        // This default object for the member is returned unchanged when no row exists or when any
        // step throws.
        RingStatus result = new RingStatus(memberId);
        // rawQuery takes only String arguments, so the int ID is turned into text, e.g. 42 becomes
        // "42".
        String[] selectionArgs = {"" + memberId};
        SQLiteDatabase db = null;

        try {
            // Writable rather than readable because the missing-row branch inserts.
            db = helper.getWritableDatabase();
            Cursor cursor = db.rawQuery(
                    "SELECT * FROM NoticeRingStatus WHERE MemberID=?;", selectionArgs);
            if (cursor.moveToNext()) {// 记录存在
                int ring = cursor.getInt(cursor.getColumnIndex("Ring"));
                int shake = cursor.getInt(cursor.getColumnIndex("Shake"));

                result = new RingStatus(memberId, ring, shake);
            } else {// 记录不存在，插入默认记录
                // The inserted values are taken from result, so the stored default row matches the
                // object this call returns.
                db.execSQL("INSERT INTO NoticeRingStatus(MemberID,Ring,Shake) VALUES(?,?,?);",
                        new Object[]{
                                result.memberId, result.ring, result.shake
                        });
            }
        } catch (Exception e) {
            // DO NOTHING
        } finally {
            closeDatabase(db);
        }

        return result;
    }

    /**
     * 更新指定用户的铃声开关状态
     *
     * @param memberId 指定用户
     * @param ring     铃声开关状态
     */
    public synchronized boolean updateRing(int memberId, int ring) {
        Object[] bindArgs = new Object[2];
        // Arguments follow placeholder order: the new value for SET first, then the member ID for
        // WHERE.
        bindArgs[0] = ring;
        bindArgs[1] = memberId;

        return this.helper.execSql("UPDATE NoticeRingStatus SET Ring=? WHERE MemberID=?;", bindArgs);
    }

    /**
     * 更新指定用户的震动开关状态
     *
     * @param memberId 指定用户
     * @param shake    震动开关状态
     */
    public synchronized boolean updateShake(int memberId, int shake) {
        Object[] bindArgs = new Object[2];
        bindArgs[0] = shake;
        bindArgs[1] = memberId;

        return this.helper.execSql("UPDATE NoticeRingStatus SET Shake=? WHERE MemberID=?;", bindArgs);
    }

    /**
     * 更新通知类型
     *
     * @param ringStatus 要更新的设置实体
     */
    public synchronized boolean updateRingStatus(RingStatus ringStatus) {
        // Three placeholders, filled in order: ring, shake, then memberId for the WHERE clause.
        Object[] bindArgs = new Object[3];
        bindArgs[0] = ringStatus.ring;
        bindArgs[1] = ringStatus.shake;
        bindArgs[2] = ringStatus.memberId;

        return this.helper.execSql("UPDATE NoticeRingStatus SET Ring=?,Shake=? WHERE MemberID=?;", bindArgs);
    }
}
