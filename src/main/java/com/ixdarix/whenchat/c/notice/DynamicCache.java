/*
 * Keeps cached dynamic posts in the DynamicDetail table of the database named by CacheDbConfig,
 * through one lazily built instance that owns a SchemaOpenHelper. saveCells upserts a batch in one
 * transaction, queryCells pages through rows newest first using a time cursor, readCell maps each
 * row back to a DynamicCell, and clearAll empties the table. The data methods are synchronized on
 * the instance, so they run one at a time.
 */
package com.ixdarix.whenchat.c.notice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixdarix.whenchat.db.SchemaOpenHelper;
import com.ixdarix.whenchat.entity.dynamic.DynamicCell;
import com.ixdarix.whenchat.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DynamicCache extends CacheDbConfig {

    private static DynamicCache instance;
    /**
     * 数据库操作帮助类
     */
    private SchemaOpenHelper dbHelper;

    /**
     * 数据表中的表数据
     */
    private final String createSql = "create table if not exists DynamicDetail(" +
            "DynamicID TEXT PRIMARY KEY NOT NULL," +//动态ID
            "MemberID TEXT," +//动态发布者的会员ID
            "NickName TEXT," +//动态发布者的昵称
            "IconImage TEXT," +//动态发布者的头像URL
            "Introduction TEXT," +//动态的内容简介
            "IssueDateTime TEXT," +//动态发布时的系统时间
            "ImageUrl1 TEXT," +//动态中照片的URL
            "ImageUrl2 TEXT," +//动态中照片的URL
            "ImageUrl3 TEXT," +//动态中照片的URL
            "CityName TEXT," +//动态发布者所在城市名称
            "BePraisedNumber INT," +//动态被点赞的总次数
            "HasPraised INT" +
            ");";

    /**
     * Only the first caller's Context builds the instance, and later calls return it and ignore
     * their argument. The inner null test repeats the check while holding the class lock.
     */
    public static DynamicCache getInstance(Context context) {
        if (instance == null) {
            synchronized (DynamicCache.class) {
                if (instance == null) {
                    instance = new DynamicCache(context);
                }
            }
        }
        return instance;
    }

    private DynamicCache(Context context) {
        dbHelper = new SchemaOpenHelper(context, this, true);
    }

    @Override
    public void createTables(SQLiteDatabase db) {
        // A null database is skipped, and "if not exists" lets the statement run again without
        // error.
        if (db != null)
            db.execSQL(createSql);
    }

    @Override
    public void upgradeTables(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * replace works as insert-or-replace on the DynamicID primary key, so a cell whose id is
     * already cached overwrites that row in full. If any row fails, setTransactionSuccessful is
     * skipped and endTransaction rolls back the whole batch. The exception is only printed, so the
     * caller gets no signal.
     */
    public synchronized void saveCells(List<DynamicCell> message) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            for (DynamicCell cell : message) {
                ContentValues values = new ContentValues();
                values.put("DynamicID", cell.dynamicId);
                values.put("MemberID", cell.memberId);
                values.put("NickName", cell.nickName);
                values.put("IconImage", cell.iconImage);
                values.put("IssueDateTime", cell.issueDateTime);
                values.put("Introduction", cell.introduction);
                values.put("ImageUrl1", cell.imageUrl1);
                values.put("ImageUrl2", cell.imageUrl2);
                values.put("ImageUrl3", cell.imageUrl3);
                values.put("CityName", cell.cityName);
                values.put("BePraisedNumber", cell.bePraisedNumber);
                values.put("HasPraised", cell.hasPraised);
                db.replace("DynamicDetail", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }
    /**
     * When StringUtils.isEmpty(before) holds, the query starts at the newest row. Otherwise it
     * returns only rows whose IssueDateTime is strictly below before, compared as text, so passing
     * the last cell's IssueDateTime fetches the next older page. On an error the rows read so far
     * are returned.
     */
    public synchronized List<DynamicCell> queryCells(String before, int size) {
        String sql;
        String[] params;
        if (StringUtils.isEmpty(before)) {
            sql = "SELECT * FROM DynamicDetail ORDER BY IssueDateTime DESC limit 0,?;";
            // size is bound as text: a size of 20 gives {"20"} and at most 20 rows.
            params = new String[]{"" + size};
        } else {
            sql = "SELECT * FROM DynamicDetail WHERE  IssueDateTime<? ORDER BY IssueDateTime DESC limit 0,?;";
            params = new String[]{before, "" + size};
        }
        SQLiteDatabase db = null;
        Cursor cursor = null;
        ArrayList<DynamicCell> result = new ArrayList<>();
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(sql, params);
            while (cursor != null && cursor.moveToNext()) {
                result.add(readCell(cursor));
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
     * Removes all rows but keeps the table, and returns what execSql reports.
     */
    public synchronized boolean clearAll() {
        String sql = "DELETE FROM DynamicDetail;";
        String[] params = {};
        return dbHelper.execSql(sql, params);
    }

    /**
     * Looks each column up by name, so it relies on SELECT * returning every DynamicDetail column.
     * MemberID, BePraisedNumber and HasPraised are read with getInt.
     */
    private synchronized DynamicCell readCell(Cursor cursor) {
        DynamicCell result = new DynamicCell();
        result.dynamicId = cursor.getString(cursor.getColumnIndex("DynamicID"));
        result.memberId = cursor.getInt(cursor.getColumnIndex("MemberID"));
        result.nickName = cursor.getString(cursor.getColumnIndex("NickName"));
        result.iconImage = cursor.getString(cursor.getColumnIndex("IconImage"));
        result.issueDateTime = cursor.getString(cursor.getColumnIndex("IssueDateTime"));
        result.introduction = cursor.getString(cursor.getColumnIndex("Introduction"));
        result.imageUrl1 = cursor.getString(cursor.getColumnIndex("ImageUrl1"));
        result.imageUrl2 = cursor.getString(cursor.getColumnIndex("ImageUrl2"));
        result.imageUrl3 = cursor.getString(cursor.getColumnIndex("ImageUrl3"));
        result.cityName = cursor.getString(cursor.getColumnIndex("CityName"));
        result.bePraisedNumber = cursor.getInt(cursor.getColumnIndex("BePraisedNumber"));
        result.hasPraised = cursor.getInt(cursor.getColumnIndex("HasPraised"));
        return result;
    }
}
