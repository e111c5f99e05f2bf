/*
 * Subclasses supply the name, the version and the table SQL. The helper calls createTables when
 * the file is first created and upgradeTables when the version rises.
 */
package com.ixdarix.whenchat.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Describes one local SQLite database: its file name, its version and how its tables are made and
 * upgraded. SchemaOpenHelper calls back into it.
 */
public abstract class DatabaseSchema {

    public abstract String getSchemaName();

    public abstract int getVersion();

    public abstract void createTables(SQLiteDatabase db);

    /**
     * Called with the stored version and getVersion's value whenever the latter is higher.
     */
    public abstract void upgradeTables(SQLiteDatabase db, int oldVersion, int newVersion);

    /**
     * Closes a database handle taken from the helper; null or already closed handles are skipped.
     */
    protected void closeDatabase(SQLiteDatabase db) {
        if (db != null && db.isOpen()) {
            db.close();
        }
    }
}
