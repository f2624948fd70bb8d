/*
 * Opens a session that holds a single HeartRateInfoDao, built from the master's config for that
 * class.
 */
package app.heartrate.db;

import com.lib.heartrate.db.HeartRateInfo;
import com.lib.heartrate.db.HeartRateInfoDao;

import java.util.HashMap;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public final class HeartRateDaoSession extends AbstractDaoSession {

    public final HeartRateInfoDao heartRateInfoDao;

    public HeartRateDaoSession(Database database, HashMap configMap) {
        super(database);
        DaoConfig config = (DaoConfig) configMap.get(HeartRateInfoDao.class);
        // Throws NullPointerException here when HeartRateInfoDao was not registered in the master,
        // before any session state is built.
        config.getClass();
        // Works on a copy, so giving it a session identity scope leaves the master's config
        // untouched.
        DaoConfig configCopy = new DaoConfig(config);
        configCopy.initIdentityScope(IdentityScopeType.Session);
        HeartRateInfoDao heartRateInfoDao = new HeartRateInfoDao(configCopy);
        this.heartRateInfoDao = heartRateInfoDao;
        registerDao(HeartRateInfo.class, heartRateInfoDao);
    }
}
