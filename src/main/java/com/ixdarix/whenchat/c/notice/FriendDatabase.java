/*
 * Keeps a local SQLite copy of the friend list in the one Friend table of Friend.db, reached
 * through a single shared instance that gives SchemaOpenHelper its name, version and createTables.
 * createTables seeds a row with MemberID 0. isInitialized looks for that row, and the other read
 * methods leave it out of their results, so the table never holds only friends. saveFriends swaps
 * the whole list in one transaction, while saveFriend, deleteFriend and the two update methods
 * change single rows. Every public method except getInstance and isInitialized is synchronized on
 * the instance, and each read opens a database from the helper and closes it in a finally block.
 */
package com.ixdarix.whenchat.c.notice;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixdarix.whenchat.db.DatabaseSchema;
import com.ixdarix.whenchat.db.SchemaOpenHelper;
import com.ixdarix.whenchat.entity.notice.FriendInfo;
import com.ixdarix.whenchat.utils.StringUtils;

import friendproto.FriendPullProto.FriendEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 好友关系数据表
 */
public class FriendDatabase extends DatabaseSchema {

    private static final String databaseName = "Friend.db"; // 数据库名称

    private static final int version = 1; // 数据库版本

    private static FriendDatabase instance = null;

    /**
     * Creates the instance on the first call and returns that same object afterwards; the Context
     * passed on later calls is ignored.
     */
    public static FriendDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (FriendDatabase.class) {
                if (instance == null) {
                    instance = new FriendDatabase(context);
                }
            }
        }
        return instance;
    }

    /**
     * Held as the application context, so the long-lived singleton does not keep the caller's
     * Activity or Service alive.
     */
    private Context context;

    /**
     * Built with this object as its schema, which supplies the database name, version and table
     * callbacks below.
     */
    private SchemaOpenHelper helper;

    /**
     * 构造方法
     */
    private FriendDatabase(Context context) {
        this.context = context.getApplicationContext();
        helper = new SchemaOpenHelper(this.context, this);
    }

    /**
     * 功能描述: 获取数据库名
     *
     * @return 返回当前数据库名
     */
    @Override
    public String getSchemaName() {
        return databaseName;
    }

    /**
     * 功能描述: 获取数据库版本号
     *
     * @return 返回当前数据库版本
     */
    @Override
    public int getVersion() {
        return version;
    }

    /**
     * 功能描述: 创建数据表
     *
     * @param db 数据库实例
     */
    @Override
    public void createTables(SQLiteDatabase db) {
        if (db != null) {
            // 好友表
            /**
             * MemberID 成员编号
             * NickName 成员昵称
             * IconImage 成员头像
             * CountryFlagUrl 成员国旗
             * RemarkName 成员备注名称
             * AddTime 成员添加时间
             */
            String sql = "CREATE TABLE IF NOT EXISTS Friend(MemberID TEXT PRIMARY KEY NOT NULL,NickName TEXT,IconImage TEXT,CountryFlagUrl TEXT,RemarkName TEXT,AddTime TEXT);";
            // IF NOT EXISTS here and REPLACE below let this run again on an existing file without
            // failing or adding a second marker row.
            db.execSQL(sql);

            // 插入MemberID为0的标记记录，用于判断是否已初始化
            db.execSQL("REPLACE INTO Friend(MemberID,NickName,IconImage,CountryFlagUrl,RemarkName,AddTime) VALUES(?,?,?,?,?,?);",
                    new Object[] {0, "0", "", "", "", ""});
        }
    }

    /**
     * 功能描述: 更新数据表
     *
     * @param db 数据库实例
     * @param oldVersion 当前本地数据库版本
     * @param newVersion 目标数据库版本
     */
    @Override
    public void upgradeTables(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 保存所有好友信息
     *
     * @param friends FriendEntry
     * @return 保存成功返回true, 否则返回false
     */
    public synchronized boolean saveFriends(List<FriendEntry> friends) {
        // 参数验证
        if (friends == null || friends.size() <= 0) {
            // A null or empty list counts as success and leaves the stored friends untouched, so
            // an empty list can never clear the table.
            return true;
        }

        // 保存
        SQLiteDatabase db = null;
        try {
            // The delete and every insert share one transaction. If any insert throws, for example
            // when two entries carry the same user id and hit the primary key, endTransaction runs
            // without setTransactionSuccessful, and the previous friend list is kept.
            db = helper.getWritableDatabase();
            db.beginTransaction();
            // This clears every row except the MemberID 0 marker from createTables, so
            // isInitialized() stays true after a successful save.
            String sql = "DELETE FROM Friend WHERE MemberID!=0;";
            db.execSQL(sql);
            sql = "INSERT INTO Friend(MemberID,NickName,IconImage,CountryFlagUrl,RemarkName,AddTime) VALUES(?,?,?,?,?,?);";
            Object[] bindArgs;
            // Columns are filled by position, not by name: IconImage holds the avatar URL,
            // CountryFlagUrl the signature and AddTime the update time. queryFriends and getFriend
            // map them back the same way.
            for (FriendEntry friend : friends) {
                // 保存
                bindArgs = new Object[] {friend.getUserId(), friend.getNickname(), friend.getAvatarUrl(),
                        friend.getSignature(), friend.getRemark(), friend.getUpdateTime()};
                db.execSQL(sql, bindArgs);
            }
            // Only marks the transaction for commit; the changes are applied when endTransaction
            // runs in the finally block.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // The finally block still ends the transaction, which rolls it back, and closes the
            // database before this false reaches the caller.
            return false;
        } finally {
            // db stays null if getWritableDatabase throws, and then there is no transaction to
            // end.
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
        return true;
    }

    /**
     * 保存好友信息
     *
     * @param friend FriendInfo
     * @return 保存成功返回true, 否则返回false
     */
    public synchronized boolean saveFriend(FriendInfo friend) {
        boolean result = false;
        // 参数验证
        if (friend != null) {

            // 保存
            Object[] bindArgs = {friend.userId, friend.nickname, friend.avatarUrl, friend.signature,
                    friend.remark, friend.updateTime};
            // REPLACE keyed on MemberID inserts a new friend or overwrites every column of an
            // existing one; a null friend returns false without touching the table.
            String sql = "REPLACE INTO Friend(MemberID,NickName,IconImage,CountryFlagUrl,RemarkName,AddTime) VALUES(?,?,?,?,?,?);";
            result = helper.execSql(sql, bindArgs);
        }
        return result;
    }


    /**
     * 删除好友记录
     *
     * @param friendId 好友id
     */
    public synchronized void deleteFriend(int friendId) {
        // 删除
        Object[] bindArgs = {friendId};
        String sql = "DELETE FROM Friend WHERE MemberID=?;";
        // The execSql result is dropped, so callers cannot tell whether a row was removed.
        helper.execSql(sql, bindArgs);
    }

    /**
     * 是否已经初始化
     *
     * @return 初始化返回true, 否则返回false
     */
    public boolean isInitialized() {
        SQLiteDatabase db = null;
        boolean result = false;
        try {
            // Returns false both when the marker row is missing and when the query throws.
            db = helper.getReadableDatabase();
            // The MemberID 0 row is written only by createTables, and saveFriends keeps it.
            String sql = "SELECT COUNT(*) FROM Friend WHERE MemberID=0;";
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToNext()) {
                int count = cursor.getInt(0);
                result = count != 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 关闭数据库
            closeDatabase(db);
        }
        return result;
    }

    /**
     * 更新好友备注名称
     *
     * @param memberID 好友ID
     * @param remarkName 备注名称
     * @return 成功返回true, 否则返回false
     */
    public synchronized boolean updateRemarkName(int memberID, String remarkName) {

        // sql语句，以下是占位符
        Object[] bindArgs = {remarkName, memberID};
        // Only changes an existing row and never creates a friend, so an unknown memberID leaves
        // the table as it was.
        String sql = "UPDATE Friend SET RemarkName=? WHERE MemberID=?;";
        return helper.execSql(sql, bindArgs);
    }

    /**
     * 更新好友昵称和头像
     *
     * @param memberID 好友ID
     * @param nickName 昵称
     * @param iconImg 头像图片名
     * @return 成功返回true, 否则返回false
     */
    public synchronized boolean updateNickAndIcon(int memberID, String nickName, String iconImg) {

        // sql语句，以下是占位符
        Object[] bindArgs = {nickName, iconImg, memberID};
        // Leaves the other columns as they are; like updateRemarkName, it does not insert a
        // missing member.
        String sql = "UPDATE Friend SET NickName=?,IconImage=? WHERE MemberID=?;";
        return helper.execSql(sql, bindArgs);
    }

    /**
     * 获取备注名称
     *
     * @param memberID 好友id
     * @return 好友备注名称
     */
    public synchronized String getRemarkName(int memberID) {
        SQLiteDatabase db = null;
        String remark = null;
        try {
            db = helper.getReadableDatabase();
            String sql = "SELECT RemarkName FROM Friend WHERE MemberID=?;";
            // MemberID is a TEXT column and the id is bound as its decimal string, for example
            // 12345 becomes "12345".
            String[] selectionArgs = new String[] {"" + memberID};
            Cursor cursor = db.rawQuery(sql, selectionArgs);
            if (cursor != null && cursor.moveToNext()) {
                remark = cursor.getString(0);
                // An empty stored remark, such as the marker row's "", is reported as null, the
                // same as a missing row or a failed query.
                if (StringUtils.isEmpty(remark)) {
                    remark = null;
                }
            }
        } catch (Exception e) {
            // 查询失败时返回已读取的结果
        } finally {
            // 关闭数据库
            closeDatabase(db);
        }
        return remark;
    }

    /**
     * 获取备注名称MAP集合
     *
     * @return 好友备注名称集合
     */
    public synchronized HashMap<Integer, String> getRemarkNames() {
        SQLiteDatabase db = null;
        HashMap<Integer, String> remarks = new HashMap<>();
        try {
            db = helper.getReadableDatabase();
            // Reads every row, including the marker; the marker is left out only because its
            // RemarkName is empty.
            String sql = "SELECT MemberID,RemarkName FROM Friend;";
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                int memberID;
                String remark;
                while (cursor.moveToNext()) {
                    memberID = cursor.getInt(cursor.getColumnIndex("MemberID"));
                    remark = cursor.getString(cursor.getColumnIndex("RemarkName"));
                    // Friends without a remark get no entry, so looking them up in the map returns
                    // null.
                    if (StringUtils.isNotEmpty(remark)) {
                        remarks.put(memberID, remark);
                    }
                }
            }
        } catch (Exception e) {
            // 查询失败时返回已读取的结果
        } finally {
            // 关闭数据库
            closeDatabase(db);
        }
        return remarks;
    }

    /**
     * 查询好友信息
     *
     * @param lastTime 查询开始时间
     * @param step 步长 0表示查询所有
     * @return ArrayList<FriendInfo> not null
     */
    public synchronized ArrayList<FriendInfo> queryFriends(String lastTime, int step) {
        SQLiteDatabase db = null;
        ArrayList<FriendInfo> friends = new ArrayList<>();
        String sql;
        String[] selectionArgs = null;

        // sql语句
        if (step > 0) {
            // Pages by AddTime, newest first. An empty lastTime gives the first step rows;
            // otherwise the caller passes the AddTime of the last friend already shown and gets
            // the next step older rows. With step 20, each call returns at most 20. AddTime is
            // TEXT, so both < and ORDER BY compare strings.
            if (StringUtils.isEmpty(lastTime)) {
                sql = "SELECT * FROM Friend ORDER BY AddTime DESC limit 0,?;";
                selectionArgs = new String[] {step + ""};
            } else {
                sql = "SELECT * FROM Friend WHERE AddTime<? ORDER BY AddTime DESC limit 0,?;";
                selectionArgs = new String[] {lastTime, step + ""};
            }
        } else {
            // A step of 0 or less returns every row with no LIMIT.
            sql = "SELECT * FROM Friend ORDER BY AddTime DESC;";
        }
        try {
            db = helper.getReadableDatabase();
            int memberID;
            Cursor cursor = db.rawQuery(sql, selectionArgs);
            if (cursor != null) {
                FriendInfo info;
                while (cursor.moveToNext()) {
                    memberID = cursor.getInt(cursor.getColumnIndex("MemberID"));
                    // 添加
                    if (memberID != 0) {
                        info = new FriendInfo(memberID);
                        info.nickname = cursor.getString(cursor.getColumnIndex("NickName"));
                        info.avatarUrl = cursor.getString(cursor.getColumnIndex("IconImage"));
                        info.signature = cursor.getString(cursor.getColumnIndex("CountryFlagUrl"));
                        info.remark = cursor.getString(cursor.getColumnIndex("RemarkName"));
                        info.updateTime = cursor.getString(cursor.getColumnIndex("AddTime"));
                        friends.add(info);
                    }
                }
            }
        } catch (Exception e) {
            // 查询失败时返回已读取的结果
        } finally {
            // 关闭数据库
            closeDatabase(db);
        }
        // On a failed query the friends read so far are returned; the list is never null.
        return friends;
    }

    /**
     * 获取好友id集合
     *
     * @return ArrayList<String> Friend Ids.
     */
    public synchronized ArrayList<String> getFriendIds() {
        SQLiteDatabase db = null;
        ArrayList<String> ids = new ArrayList<>();
        try {
            db = helper.getReadableDatabase();
            String sql = "SELECT MemberID FROM Friend;";
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                int memberID;
                while (cursor.moveToNext()) {
                    memberID = cursor.getInt(cursor.getColumnIndex("MemberID"));
                    // 添加成员编号
                    if (memberID > 100000) {
                        ids.add("" + memberID);
                    }
                }
            }
        } catch (Exception e) {
            // 查询失败时返回已读取的结果
        } finally {
            // 关闭数据库
            closeDatabase(db);
        }
        return ids;
    }

    /**
     * 查询好友信息
     *
     * @param memberId 好友编号
     * @return FriendInfo or null
     */
    public synchronized FriendInfo getFriend(int memberId) {
        SQLiteDatabase db = null;
        FriendInfo friend = null;
        String sql;
        String[] selectionArgs = new String[] {"" + memberId};

        // sql语句
        sql = "SELECT * FROM Friend WHERE MemberID=?;";
        try {
            db = helper.getReadableDatabase();
            Cursor cursor = db.rawQuery(sql, selectionArgs);
            if (cursor != null && cursor.moveToNext()) {
                // Asking for memberId 0 finds the marker row, which yields null just like a
                // missing member.
                int id = cursor.getInt(cursor.getColumnIndex("MemberID"));
                // 好友存在
                if (id != 0) {
                    friend = new FriendInfo(id);
                    friend.nickname = cursor.getString(cursor.getColumnIndex("NickName"));
                    friend.avatarUrl = cursor.getString(cursor.getColumnIndex("IconImage"));
                    friend.signature = cursor.getString(cursor.getColumnIndex("CountryFlagUrl"));
                    friend.remark = cursor.getString(cursor.getColumnIndex("RemarkName"));
                    friend.updateTime = cursor.getString(cursor.getColumnIndex("AddTime"));
                }
            }
        } catch (Exception e) {
            // 查询失败时返回已读取的结果
        } finally {
            // 关闭数据库
            closeDatabase(db);
        }
        // null means no such friend, the marker row, or a failed query.
        return friend;
    }
}
