/*
 * Stores user labels in one SQLite table keyed by label ID plus simplified text, through a shared,
 * lazily built instance that plugs its schema into SchemaOpenHelper. Rows split into two groups by
 * Unid: Unid -1 rows are read back by their text, and rows above -1 by their ID. Each read method
 * filters on one group. saveLabels replaces the whole table in one transaction, saveLabel upserts
 * one row, and the delete and update methods find a row by the (Unid, TextSCN) pair. AddTime is
 * the sort key for the list queries, so they return labels in the order they were written. Reads
 * swallow errors and return whatever rows they had collected.
 */
package com.ixdarix.whenchat.c.notice;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixdarix.whenchat.db.DatabaseSchema;
import com.ixdarix.whenchat.db.SchemaOpenHelper;
import com.ixdarix.whenchat.entity.api.UserLabel;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：用户标签数据库
 */
public class UserLabelDatabase extends DatabaseSchema {
    private static final String dbName = "UserLabel.db";// 数据库名称
    private static final int version = 1;// 数据库版本号
    /**
     * The composite key lets one Unid appear with different texts, e.g. several Unid -1 rows. The
     * same pair twice is refused on INSERT and overwritten by REPLACE.
     */
    private static final String createSql = "CREATE TABLE IF NOT EXISTS UserLabel(" +
            "Unid TEXT NOT NULL," + // 标签标识号
            "TextSCN TEXT NOT NULL," + // 标签信息简写文字
            "TextTCN TEXT," + // 标签信息繁写文字
            "TextENG TEXT," + // 标签信息英文文字
            "Selected TEXT," + // 标签选中状态
            "AddTime TEXT," + // 增加时间
            "PRIMARY KEY(Unid,TextSCN)" + // 联合主键，避免同一个标签重复
            ");";// 创建表结构Sql代码

    /**
     * 本类单实例化对象
     */
    private static UserLabelDatabase instance = null;

    /**
     * 应用环境上下文
     */
    private Context context;

    /**
     * 数据库操作帮助器
     */
    private SchemaOpenHelper helper;

    private UserLabelDatabase(Context context) {
        // The application context lets the long-lived singleton avoid holding on to the Activity
        // or Service that first called getInstance.
        this.context = context.getApplicationContext();// 获取应用级别的环境上下文
        this.helper = new SchemaOpenHelper(this.context, this);
    }

    /**
     * 本类单例获取方法
     *
     * @param context 应用环境上下文
     */
    public static UserLabelDatabase getInstance(Context context) {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each building one. Later context arguments are ignored.
        if (instance == null) {
            synchronized (UserLabelDatabase.class) {
                if (instance == null) instance = new UserLabelDatabase(context);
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
     * 批量保存标签信息，先删除原来记录，然后重新插入所有新标签信息
     *
     * @param dataList 标签信息列表
     */
    public synchronized boolean saveLabels(List<UserLabel> dataList) {
        // A null or empty list returns true without touching the table, so the old labels stay
        // rather than being cleared.
        if (dataList != null && dataList.size() > 0) {
            SQLiteDatabase db = null;
            try {
                db = helper.getWritableDatabase();

                // The delete and all inserts commit together. If anything throws,
                // setTransactionSuccessful is never reached, endTransaction rolls back, and the
                // previous labels survive.
                db.beginTransaction();

                db.execSQL("DELETE FROM UserLabel;");

                // addTime++ gives every row its own rising stamp, so the AddTime sort keeps list
                // order. Three labels saved at time t get t, t+1 and t+2.
                long addTime = System.currentTimeMillis();
                for (UserLabel s : dataList) {
                    // Two entries with the same labelId and simplified text break the primary key.
                    // execSQL then throws, the whole batch rolls back, and the method returns
                    // false.
                    db.execSQL("INSERT INTO UserLabel(Unid,TextSCN,TextTCN,TextENG,Selected,AddTime) " +
                                    "VALUES(?,?,?,?,?,?);",
                            new Object[]{
                                    s.labelId,
                                    s.textSimplified,
                                    s.textTraditional,
                                    s.textEnglish,
                                    s.selected,
                                    addTime++
                            });
                }

                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                // The return inside catch still runs finally, so the transaction is ended and the
                // database closed before false goes back.
                return false;
            } finally {
                // db stays null when getWritableDatabase throws, and there is then no transaction
                // to end.
                if (db != null) {
                    db.endTransaction();
                    db.close();
                }
            }
        }
        return true;
    }

    /**
     * 保存用户的标签
     *
     * @param labelInfo 要保存的标签实体信息
     */
    public synchronized boolean saveLabel(UserLabel labelInfo) {
        // A null label skips the write and returns false.
        boolean result = false;

        if (labelInfo != null) {
            Object[] bindArgs = new Object[6];
            bindArgs[0] = labelInfo.labelId;
            bindArgs[1] = labelInfo.textSimplified;
            bindArgs[2] = labelInfo.textTraditional;
            bindArgs[3] = labelInfo.textEnglish;
            bindArgs[4] = labelInfo.selected;
            // A fresh timestamp is written, so a replaced label moves to the end of the
            // AddTime-sorted lists.
            bindArgs[5] = System.currentTimeMillis();

            // REPLACE removes any row with the same (Unid, TextSCN) key and inserts this one, so
            // it both adds new labels and overwrites existing ones.
            result = this.helper.execSql("REPLACE INTO UserLabel(Unid,TextSCN,TextTCN,TextENG," +
                    "Selected,AddTime) VALUES(?,?,?,?,?,?);", bindArgs);
        }
        return result;
    }

    /**
     * 删除用户的标签
     *
     * @param unid    标签标识符
     * @param textSCN 标签文字
     */
    public synchronized void deleteLabel(int unid, String textSCN) {
        Object[] bindArgs = {unid, textSCN};
        // The helper's return value is dropped, so callers cannot tell whether the delete worked.
        this.helper.execSql("DELETE FROM UserLabel WHERE Unid=? AND TextSCN=?;", bindArgs);
    }

    /**
     * 更新标签选中状态信息
     *
     * @param unid     标签标识符
     * @param textSCN  标签文字
     * @param selected 选中状态
     */
    public synchronized boolean updateSelected(int unid, String textSCN, int selected) {
        Object[] bindArgs = new Object[3];
        // Arguments follow placeholder order: the new Selected value first, then the two key
        // columns for WHERE.
        bindArgs[0] = selected;
        bindArgs[1] = unid;
        bindArgs[2] = textSCN;

        return this.helper.execSql("UPDATE UserLabel SET Selected=? WHERE Unid=? AND TextSCN=?;", bindArgs);
    }

    /**
     * 获取Unid大于-1的标签
     *
     * @return Unid大于-1的标签列表
     */
    public ArrayList<UserLabel> getUserLabels() {
        // Rows come back in AddTime order, which is the order they were written.
        return queryLabels("SELECT * FROM UserLabel WHERE Unid>-1 ORDER BY AddTime ASC;", null);
    }

    /**
     * 获取Unid为-1的标签
     *
     * @return Unid为-1的标签列表
     */
    public ArrayList<UserLabel> getSpecialLabels() {
        return queryLabels("SELECT * FROM UserLabel WHERE Unid=-1 ORDER BY AddTime ASC;", null);
    }

    /**
     * 依照Sql语句从数据库中查询标签信息记录
     *
     * @param sql           查询Sql语句
     * @param selectionArgs 查询变量代换参数值列表
     * @return 标签信息列表
     */
    private synchronized ArrayList<UserLabel> queryLabels(String sql, String[] selectionArgs) {
        // Both public list getters run through this method, so each row is mapped to a UserLabel
        // the same way. Any exception ends the loop early, and the rows read so far are returned.
        ArrayList<UserLabel> alLabels = new ArrayList<>();// 数据总列表
        SQLiteDatabase db = null;
        try {
            db = helper.getReadableDatabase();
            Cursor cursor = db.rawQuery(sql, selectionArgs);

            // Each column is looked up by name, which works because callers select all columns
            // with SELECT *.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    UserLabel labelInfo = new UserLabel();// 每一条数据列表
                    labelInfo.labelId = cursor.getInt(cursor.getColumnIndex("Unid"));
                    labelInfo.textSimplified = cursor.getString(cursor.getColumnIndex("TextSCN"));
                    labelInfo.textTraditional = cursor.getString(cursor.getColumnIndex("TextTCN"));
                    labelInfo.textEnglish = cursor.getString(cursor.getColumnIndex("TextENG"));
                    labelInfo.selected = cursor.getInt(cursor.getColumnIndex("Selected"));

                    alLabels.add(labelInfo);
                }
            }
        } catch (Exception e) {
            // DO NOTHING
        } finally {
            closeDatabase(db);
        }
        return alLabels;
    }

    /**
     * 获取所有已选中的标签的标识符列表
     *
     * @return 所有已选中的标签的标识符列表
     */
    public synchronized ArrayList<Integer> getSelectedUnids() {
        // Only rows from the Unid-above-minus-one group with Selected equal to 1 are returned,
        // with no ORDER BY.
        SQLiteDatabase db = null;
        ArrayList<Integer> alSelectedUnids = new ArrayList<>();// 数据总列表
        try {
            db = helper.getReadableDatabase();
            StringBuilder sbQuerySelectedUserLabels = new StringBuilder();// 查询已选中的Unid大于-1的标签的Sql语句
            sbQuerySelectedUserLabels.append("SELECT Unid FROM UserLabel WHERE ");
            sbQuerySelectedUserLabels.append("Unid>-1 AND ");
            sbQuerySelectedUserLabels.append("Selected=1;");
            Cursor cursor = db.rawQuery(sbQuerySelectedUserLabels.toString(), null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int unid = cursor.getInt(cursor.getColumnIndex("Unid"));
                    alSelectedUnids.add(unid);
                }
            }
        } catch (Exception e) {
            // DO NOTHING
        } finally {
            closeDatabase(db);
        }
        return alSelectedUnids;
    }

    /**
     * 获取所有已选中的标签的文字列表
     *
     * @return 所有已选中的标签的文字列表
     */
    public synchronized ArrayList<String> getSelectedTexts() {
        // All rows in this group share Unid -1, so their text rather than their ID tells them
        // apart, and only selected ones are returned.
        SQLiteDatabase db = null;
        ArrayList<String> alSelectedTexts = new ArrayList<>();// 数据总列表
        try {
            db = helper.getReadableDatabase();
            // 查询已选中的Unid为-1的标签的Sql语句
            String querySelectedUserLabels = "SELECT TextSCN FROM UserLabel WHERE Unid=-1 AND Selected=1;";
            Cursor cursor = db.rawQuery(querySelectedUserLabels, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    alSelectedTexts.add(cursor.getString(cursor.getColumnIndex("TextSCN")));
                }
            }
        } catch (Exception e) {
            // DO NOTHING
        } finally {
            closeDatabase(db);
        }
        return alSelectedTexts;
    }
}
