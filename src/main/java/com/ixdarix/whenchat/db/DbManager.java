/*
 * A single lazily built DbManager opens CallLog.db through greenDAO the first time any DAO is
 * asked for, then serves both call-log DAOs from that one session.
 */
package com.ixdarix.whenchat.db;

import android.content.Context;

import com.ixdarix.whenchat.greendao.DaoMaster;
import com.ixdarix.whenchat.greendao.DaoSession;

import org.greenrobot.greendao.AbstractDao;

/**
 * Holds the greenDAO session of the call-log database and hands out its DAOs.
 */
public class DbManager {

    /**
     * The call-log tables, one per DAO.
     */
    public enum DbTarget {
        ACHATCALLMAIN,
        WHENCALLMAIN
    }

    private static final String DATABASE_NAME = "CallLog.db";

    private static DbManager instance;

    private DaoSession daoSession;

    private DbManager() {
    }

    public static synchronized DbManager getInstance() {
        if (instance == null) {
            instance = new DbManager();
        }
        return instance;
    }

    /**
     * Opens the database on first use and returns the DAO of the target table; callers cast it to
     * AChatCallMainDao or WhenCallMainDao.
     */
    public synchronized AbstractDao<?, ?> getDao(Context context, DbTarget target) {
        // Both methods are synchronized, so concurrent first calls open the database only once.
        if (daoSession == null) {
            // The application context is used, so the session does not hold on to the first
            // caller's activity.
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DATABASE_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        // Once the session exists, the context passed by later callers is ignored.
        switch (target) {
            case ACHATCALLMAIN:
                return daoSession.getAChatCallMainDao();
            case WHENCALLMAIN:
                return daoSession.getWhenCallMainDao();
            default:
                return null;
        }
    }
}
