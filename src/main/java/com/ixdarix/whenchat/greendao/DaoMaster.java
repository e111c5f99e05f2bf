/*
 * Entry point of the greenDAO call-log schema. It registers the two DAO classes, creates or drops
 * their tables, and hands out DaoSession objects that share its database and DAO configs.
 * OpenHelper creates the tables when the file is first made, and DevOpenHelper handles any version
 * change by dropping and re-creating them.
 */
package com.ixdarix.whenchat.greendao;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the call-log schema (version 1): knows the DAO classes and creates their tables.
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Raising this makes the open helper call onUpgrade on existing databases, and with
     * DevOpenHelper that wipes both tables.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates the tables of all DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true, tables that already exist are skipped; with false, creation fails
        // if a table is already present.
        AChatCallMainDao.createTable(db, ifNotExists);
        WhenCallMainDao.createTable(db, ifNotExists);
    }

    /** Drops the tables of all DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        AChatCallMainDao.dropTable(db, ifExists);
        WhenCallMainDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registered class gets a DaoConfig in daoConfigMap, and DaoSession looks it up there
        // by class.
        registerDaoClass(AChatCallMainDao.class);
        registerDaoClass(WhenCallMainDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The default session uses a session-wide identity scope, so loading the same key twice in
        // one session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables when the database file is made.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /**
     * Drops and re-creates all tables on a schema upgrade, losing the stored rows.
     */
    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true keeps a missing table from failing the drop, so the upgrade still
            // reaches onCreate.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
