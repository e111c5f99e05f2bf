/*
 * Supplies the shared cache database file name and version 1 that every subclass reports; creating
 * and upgrading tables is left to subclasses.
 */
package com.ixdarix.whenchat.c.notice;

import com.ixdarix.whenchat.db.DatabaseSchema;

/**
 * 动态缓存数据库的名称与版本
 */
public abstract class CacheDbConfig extends DatabaseSchema {

    private final String databaseName = "DynamicCache.db";

    private final int databaseVersion = 1;

    @Override
    public String getSchemaName() {

        return databaseName;
    }

    @Override
    public int getVersion() {

        return databaseVersion;
    }

}
