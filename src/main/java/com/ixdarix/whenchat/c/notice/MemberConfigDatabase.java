/*
 * Stores settings as key-value rows, each with two extra flag columns, in the MemberConfig table
 * of MemberConfig.db, through a single shared instance that gives SchemaOpenHelper its name,
 * version and createTables. saveConfig and saveValues run the same REPLACE keyed on ConfigKey, so
 * saving a key again overwrites its other three columns together. findConfig returns the whole row
 * as an ExtraInfo, while getValue and getValueOrDefault return only its value. Every public method
 * except getInstance is synchronized on the instance.
 */
package com.ixdarix.whenchat.c.notice;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixdarix.whenchat.db.DatabaseSchema;
import com.ixdarix.whenchat.db.SchemaOpenHelper;
import com.ixdarix.whenchat.entity.ExtraInfo;

/**
 * 成员配置数据表
 */
public class MemberConfigDatabase extends DatabaseSchema {

    private static final String databaseName = "MemberConfig.db"; // 数据库名称

    private static final int version = 1; // 数据库版本

    private static MemberConfigDatabase instance = null;

    /**
     * Creates the instance on the first call; later calls return it and ignore their Context.
     */
    public static MemberConfigDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (MemberConfigDatabase.class) {
                if (instance == null) {
                    instance = new MemberConfigDatabase(context);
                }
            }
        }
        return instance;
    }

    private SchemaOpenHelper helper;

    /**
     * 构造方法
     */
    private MemberConfigDatabase(Context context) {

        helper = new SchemaOpenHelper(context, this);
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
            // 成员配置
            /**
             * ConfigKey 配置项
             * ConfigValue 配置值
             * Flag1 标记1
             * Flag2 标记2
             */
            String sql = "CREATE TABLE IF NOT EXISTS MemberConfig(ConfigKey TEXT PRIMARY KEY NOT NULL,ConfigValue TEXT,Flag1 TEXT,Flag2 TEXT);";
            // IF NOT EXISTS lets this run against an existing file without error.
            db.execSQL(sql);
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
     * 保存设置对象
     *
     * @param memberConfig ExtraInfo
     * @return 保存成功返回true, 否则返回false
     */
    public synchronized boolean saveConfig(ExtraInfo memberConfig) {
        // A null object returns false and writes nothing.
        boolean result = false;

        // 参数验证
        if (memberConfig != null) {
            // 保存
            String[] bindArgs = {memberConfig.key, memberConfig.value, memberConfig.extra1,
                                 memberConfig.extra2};
            // REPLACE swaps in a whole new row for the key, so columns are not merged with an
            // earlier save.
            String sql = "REPLACE INTO MemberConfig(ConfigKey,ConfigValue,Flag1,Flag2) VALUES(?,?,?,?);";
            result = helper.execSql(sql, bindArgs);
        }
        return result;
    }

    /**
     * 保存成员配置
     *
     * @param configKey 配置键
     * @param configValue  配置值
     * @param extra1 标志参数1
     * @param extra2 标志参数2
     * @return 保存成功返回true, 否则返回false
     */
    public synchronized boolean saveValues(String configKey, String configValue,
                                           String extra1, String extra2) {

        // 保存
        String[] bindArgs = {configKey, configValue, extra1, extra2};
        String sql = "REPLACE INTO MemberConfig(ConfigKey,ConfigValue,Flag1,Flag2) VALUES(?,?,?,?);";
        // Runs the same statement as saveConfig, for callers holding separate strings instead of
        // an ExtraInfo.
        return helper.execSql(sql, bindArgs);
    }

    /**
     * 删除配置记录
     *
     * @param configKey 配置键
     */
    public synchronized void deleteConfig(String configKey) {

        // 删除
        String[] bindArgs = {configKey};
        String sql = "DELETE FROM MemberConfig WHERE ConfigKey=?;";
        // The execSql result is dropped, so callers cannot tell whether a key existed.
        helper.execSql(sql, bindArgs);
    }

    /**
     * 查询成员配置
     *
     * @param configKey 配置键
     * @param create 是否创建
     * @return ExtraInfo or null
     */
    public synchronized ExtraInfo findConfig(String configKey, boolean create) {
        ExtraInfo memberConfig =null;

        // 查询
        SQLiteDatabase db = null;
        try {
            db = helper.getReadableDatabase();
            // 数据查询
            String sql = "SELECT * FROM MemberConfig WHERE ConfigKey=?;";
            String[] selectionArgs = new String[] {configKey};
            Cursor cursor = db.rawQuery(sql, selectionArgs);
            if (cursor != null && cursor.moveToNext()) {
                // 初始化
                memberConfig = new ExtraInfo();
                // The key comes from the argument rather than the row; the WHERE clause makes the
                // two equal.
                memberConfig.key = configKey;
                memberConfig.value = cursor.getString(cursor.getColumnIndex("ConfigValue"));
                memberConfig.extra1 = cursor.getString(cursor.getColumnIndex("Flag1"));
                memberConfig.extra2 = cursor.getString(cursor.getColumnIndex("Flag2"));
            }
        } catch (Exception e) {
            // 读取失败时丢弃未读完的配置
            memberConfig = null;
        } finally {
            // 关闭数据库
            closeDatabase(db);
        }
        // With create set, this never returns null. A missing key or a failed query gives a new
        // ExtraInfo built from the key alone, and nothing is written to the table here.
        if (create && memberConfig == null) {
            memberConfig = new ExtraInfo(configKey);
        }
        return memberConfig;
    }

    /**
     * 获取配置值
     *
     * @param configKey 配置键
     * @return 成员配置值, 失败时返回""
     */
    public synchronized String getValue(String configKey) {
        // Because the default is "", a missing key, a failed query and an empty stored value all
        // give the same result.
        return getValueOrDefault(configKey, "");
    }

    /**
     * 获取配置值
     *
     * @param configKey 配置键
     * @param defaultValue 默认值
     * @return 成员配置值, 失败时返回defaultValue
     */
    public synchronized String getValueOrDefault(String configKey, String defaultValue) {
        // 查询
        SQLiteDatabase db = null;
        try {
            db = helper.getReadableDatabase();
            // 数据查询
            String sql = "SELECT ConfigValue FROM MemberConfig WHERE ConfigKey=?;";
            String[] selectionArgs = new String[] {configKey};
            Cursor cursor = db.rawQuery(sql, selectionArgs);
            // If the row exists but ConfigValue is NULL, Cursor.getString yields null, and that
            // null replaces defaultValue. The default is kept only when no row matches or the
            // query throws.
            if (cursor != null && cursor.moveToNext()) {
                // 初始化
                defaultValue = cursor.getString(0);
            }
        } catch (Exception e) {
            // 查询失败时返回默认值
        } finally {
            // 关闭数据库
            closeDatabase(db);
        }
        return defaultValue;
    }
}
