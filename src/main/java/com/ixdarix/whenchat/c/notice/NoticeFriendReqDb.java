/*
 * Stores friend-request notices in their own SQLite database with one NoticeFriendReq table keyed
 * by MemberID, through one shared instance that passes itself to a SchemaOpenHelper.
 * saveNoticeFriendReq writes a NoticeItem, updateReqAgreeState and the delete methods change rows
 * through the helper's execSql, and getNoticeFriendReqs pages through rows newest first using
 * queryNoticeFriendReqs. The table is created from the column-name fields, but the delete and
 * select statements and the row reader spell the same names as literals, so renaming a column
 * means changing both places.
 */
package com.ixdarix.whenchat.c.notice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixdarix.whenchat.db.DatabaseSchema;
import com.ixdarix.whenchat.db.SchemaOpenHelper;
import com.ixdarix.whenchat.entity.notice.NoticeItem;
import com.ixdarix.whenchat.utils.StringUtils;

import java.util.ArrayList;

/**
 * 好友请求消息
 */
public class NoticeFriendReqDb extends DatabaseSchema {
    private SchemaOpenHelper dbHelper;

    private static NoticeFriendReqDb instance = null;

    /**
     * Instance fields used to build CREATE_TABLE_SQL; they are declared above it so they are
     * already set when it is initialized.
     */
    private final String TABLE_NAME = "NoticeFriendReq";
    private final String COLUMN_MEMBER_ID = "MemberID"; // 好友ID
    private final String COLUMN_NICK_NAME = "NickName"; // 好友昵称
    private final String COLUMN_ICON_IMAGE = "IconImage"; // 好友头像
    private final String COLUMN_NOTICE_ID = "NoticeID"; // 消息ID
    private final String COLUMN_NOTICE_TIME = "NoticeTime"; // 消息时间
    private final String COLUMN_COUNTRY_FLAG_URL = "CountryFlagUrl"; // 国家国旗url
    private final String COLUMN_EXPIRATION_TIME = "ExpirationTime"; // 过期时间
    private final String COLUMN_REQ_AGREE_STATE = "ReqAgreeState"; // 是否同意


    private static final String DB_NAME = "NoticeFriendReq.db";
    private static final int DB_VERSION = 1;
    /**
     * MemberID is the primary key, so a member holds at most one row and a newer request from that
     * member replaces the older one.
     */
    private final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            COLUMN_MEMBER_ID + " TEXT PRIMARY KEY NOT NULL," +
            COLUMN_NICK_NAME + " TEXT," +
            COLUMN_ICON_IMAGE + " TEXT," +
            COLUMN_NOTICE_ID + " TEXT," +
            COLUMN_NOTICE_TIME + " TEXT," +
            COLUMN_COUNTRY_FLAG_URL + " TEXT," +
            COLUMN_EXPIRATION_TIME + " TEXT," +
            COLUMN_REQ_AGREE_STATE + " TEXT" +
            ");";

    /**
     * The first call builds the instance; later calls return it and ignore their context.
     */
    public static NoticeFriendReqDb getInstance(Context context) {
        if (instance == null) {
            synchronized (NoticeFriendReqDb.class) {
                // Rechecked under the lock so that racing threads still create only one instance.
                if (instance == null) {
                    instance = new NoticeFriendReqDb(context);
                }
            }
        }
        return instance;
    }

    private NoticeFriendReqDb(Context context) {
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
        if (db != null) {
            db.execSQL(CREATE_TABLE_SQL);
        }
    }

    @Override
    public void upgradeTables(SQLiteDatabase db, int olderVersion, int newVersion) {

    }

    /**
     * 保存好友请求
     */
    public synchronized boolean saveNoticeFriendReq(NoticeItem item) {
        // Stays false unless replace succeeds; a null item returns false without opening the
        // database.
        boolean isSaveSuccess = false;
        if (item != null) {
            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                // Entity fields map to the columns of the same name; the reader in
                // queryNoticeFriendReqs must use the same pairing.
                values.put(COLUMN_MEMBER_ID, item.memberId);
                values.put(COLUMN_NICK_NAME, item.nickName);
                values.put(COLUMN_ICON_IMAGE, item.iconImage);
                values.put(COLUMN_NOTICE_ID, item.noticeId);
                values.put(COLUMN_NOTICE_TIME, item.time);
                values.put(COLUMN_COUNTRY_FLAG_URL, item.countryFlagUrl);
                values.put(COLUMN_EXPIRATION_TIME, item.expirationTime);
                values.put(COLUMN_REQ_AGREE_STATE, item.agreeState);
                // replace returns -1 when the write fails and otherwise swaps out any existing row
                // with the same MemberID.
                if (db.replace(TABLE_NAME, null, values) != -1) {
                    isSaveSuccess = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (db != null) {
                    // The handle is closed in finally on both success and failure.
                    db.close();
                }
            }
        }
        return isSaveSuccess;
    }

    /**
     * 修改回应状态。
     *
     * @param memberId 好友ID
     * @param kind     状态
     */
    public synchronized void updateReqAgreeState(int memberId, int kind) {
        String sql = "UPDATE " + TABLE_NAME + " SET " + COLUMN_REQ_AGREE_STATE + "=? WHERE " + COLUMN_MEMBER_ID + "=?;";
        // Bound in placeholder order, state first and member second. For example,
        // updateReqAgreeState(7, 1) sets ReqAgreeState to 1 on the row with MemberID 7.
        Object[] bindArgs = new Object[]{kind, memberId};
        this.dbHelper.execSql(sql, bindArgs);
    }

    /**
     * 删除消息
     */
    public synchronized boolean deleteByMemberId(int memberId) {
        String sql = "DELETE FROM NoticeFriendReq WHERE MemberID=?;";
        String[] bindArgs = new String[1];
        // The ID is bound as a string to match the TEXT MemberID column.
        bindArgs[0] = memberId + "";
        return this.dbHelper.execSql(sql, bindArgs);
    }

    /**
     * 删除多条消息。
     *
     * @return 是否删除成功
     */
    public synchronized boolean deleteAll() {
        String sql = "DELETE FROM NoticeFriendReq;";
        return this.dbHelper.execSql(sql, new String[0]);
    }

    /**
     * 获取消息集合。
     *
     * @param noticeTime 当前最后显示的时间
     * @param GetLimit   需要获取的数据量
     * @return 消息集合
     */
    public synchronized ArrayList<NoticeItem> getNoticeFriendReqs(String noticeTime, int GetLimit) {
        String sql;
        String[] selectionArgs;
        // An empty noticeTime gives the newest GetLimit rows. Otherwise only rows whose NoticeTime
        // sorts before it as text are returned. For example, passing the last shown time with
        // GetLimit 20 loads the next 20 older requests.
        if (StringUtils.isEmpty(noticeTime)) {
            sql = "SELECT * FROM NoticeFriendReq ORDER BY NoticeTime DESC limit 0,?;";
            selectionArgs = new String[1];
            selectionArgs[0] = GetLimit + "";
        } else {
            sql = "SELECT * FROM NoticeFriendReq WHERE NoticeTime<? ORDER BY NoticeTime DESC limit 0,?;";
            selectionArgs = new String[2];
            selectionArgs[0] = noticeTime;
            selectionArgs[1] = GetLimit + "";
        }
        return queryNoticeFriendReqs(sql, selectionArgs);
    }

    private ArrayList<NoticeItem> queryNoticeFriendReqs(String sql, String[] selectionArgs) {
        // Never null; no rows or an error both give an empty list.
        ArrayList<NoticeItem> groups = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(sql, selectionArgs);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    NoticeItem item = new NoticeItem();
                    // MemberID and ReqAgreeState are TEXT columns read with getInt, which relies
                    // on their stored text being numeric.
                    item.memberId = cursor.getInt(cursor.getColumnIndex("MemberID"));
                    item.nickName = cursor.getString(cursor.getColumnIndex("NickName"));
                    item.iconImage = cursor.getString(cursor.getColumnIndex("IconImage"));
                    item.noticeId = cursor.getString(cursor.getColumnIndex("NoticeID"));
                    item.time = cursor.getString(cursor.getColumnIndex("NoticeTime"));
                    item.countryFlagUrl = cursor.getString(cursor.getColumnIndex("CountryFlagUrl"));
                    item.expirationTime = cursor.getString(cursor.getColumnIndex("ExpirationTime"));
                    item.agreeState = cursor.getInt(cursor.getColumnIndex("ReqAgreeState"));
                    groups.add(item);
                }
            }
        } catch (Exception e) {
            // An exception mid-loop ends it, and the items read so far are still returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase(db);
        }
        return groups;
    }
}
