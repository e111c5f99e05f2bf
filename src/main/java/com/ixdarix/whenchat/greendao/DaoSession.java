/*
 * Per-session holder that clones each DAO config from the master's map and gives the clone its own
 * identity scope. It then builds the two DAOs and registers them by entity class.
 */
package com.ixdarix.whenchat.greendao;

import com.ixdarix.whenchat.entity.nimcall.CallRecord;
import com.ixdarix.whenchat.entity.nimcall.ChatRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * One session of the call-log schema, holding one DAO per table.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig aChatCallMainDaoConfig;
    private final DaoConfig whenCallMainDaoConfig;

    private final AChatCallMainDao aChatCallMainDao;
    private final WhenCallMainDao whenCallMainDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope per session, whereas initIdentityScope on the shared
        // config would make all sessions share one cache.
        aChatCallMainDaoConfig = daoConfigMap.get(AChatCallMainDao.class).clone();
        aChatCallMainDaoConfig.initIdentityScope(type);

        whenCallMainDaoConfig = daoConfigMap.get(WhenCallMainDao.class).clone();
        whenCallMainDaoConfig.initIdentityScope(type);

        aChatCallMainDao = new AChatCallMainDao(aChatCallMainDaoConfig, this);
        whenCallMainDao = new WhenCallMainDao(whenCallMainDaoConfig, this);

        // ChatRecord maps to WhenCallMainDao and CallRecord to AChatCallMainDao, so session-level
        // calls pick the DAO by the entity's class.
        registerDao(CallRecord.class, aChatCallMainDao);
        registerDao(ChatRecord.class, whenCallMainDao);
    }

    public AChatCallMainDao getAChatCallMainDao() {
        return aChatCallMainDao;
    }

    public WhenCallMainDao getWhenCallMainDao() {
        return whenCallMainDao;
    }
}
