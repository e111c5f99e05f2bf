/*
 * Connects SQLiteOpenHelper's lifecycle to a DatabaseSchema. The file name and version come from
 * the schema, and creation, upgrades and, for shared files, every writable open call back into it.
 */
package com.ixdarix.whenchat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLiteOpenHelper that takes the file name and version from a DatabaseSchema and calls back into
 * it to create and upgrade the tables.
 */
public class SchemaOpenHelper extends SQLiteOpenHelper {

    private final DatabaseSchema schema;

    /**
     * A shared database is one file that several schemas use (see CacheDbConfig), so each of them
     * makes its own tables when it opens the file.
     */
    private final boolean shared;

    public SchemaOpenHelper(Context context, DatabaseSchema schema) {
        this(context, schema, false);
    }

    /**
     * @param shared true puts the file in DatabasePathContext.sharedDatabaseDir
     */
    public SchemaOpenHelper(Context context, DatabaseSchema schema, boolean shared) {
        // A non-shared name is a plain file name, which SQLiteOpenHelper places in the app's
        // default database folder.
        super(context, shared ? DatabasePathContext.sharedDatabaseDir(context) + schema.getSchemaName()
                : schema.getSchemaName(), null, schema.getVersion());
        this.schema = schema;
        this.shared = shared;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        schema.createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        schema.upgradeTables(db, oldVersion, newVersion);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // SQLiteOpenHelper calls onOpen after onCreate as well. For a shared file, createTables
        // therefore runs twice on first creation and again on every writable open, so its SQL must
        // cope with tables that already exist.
        if (shared && !db.isReadOnly()) {
            schema.createTables(db);
        }
    }

    /**
     * Runs one statement with its bound values on the writable database and closes it.
     *
     * @return true when the statement ran
     */
    public boolean execSql(String sql, Object[] bindArgs) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.execSQL(sql, bindArgs);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // The database is closed in every case, including after a failed statement.
            if (db != null) {
                db.close();
            }
        }
    }
}
