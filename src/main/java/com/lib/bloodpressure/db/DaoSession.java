/*
 * Builds one BloodPressureInfoDao per session from the master's config for that class, using the
 * identity scope type the master passes in. The session owns that cloned config, so clear empties
 * only this session's entity cache.
 */
package com.lib.bloodpressure.db;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/** The blood-pressure DAO session (written as greenDAO's generator writes it). */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig bloodPressureInfoDaoConfig;

    private final BloodPressureInfoDao bloodPressureInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so that initIdentityScope gives this session its own cache and leaves the
        // master's shared config untouched.
        bloodPressureInfoDaoConfig = daoConfigMap.get(BloodPressureInfoDao.class).clone();
        bloodPressureInfoDaoConfig.initIdentityScope(type);

        bloodPressureInfoDao = new BloodPressureInfoDao(bloodPressureInfoDaoConfig, this);

        // Registered by entity class so that greenDAO's generic session calls on a
        // BloodPressureInfo reach this DAO.
        registerDao(BloodPressureInfo.class, bloodPressureInfoDao);
    }

    public void clear() {
        // Empties only the in-memory entity cache; rows in the database stay as they are.
        bloodPressureInfoDaoConfig.clearIdentityScope();
    }

    public BloodPressureInfoDao getBloodPressureInfoDao() {
        return bloodPressureInfoDao;
    }
}
