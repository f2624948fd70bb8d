/*
 * Sets up one database session for BMI records, handing out a single BMIDataBeanDao tied to this
 * session and its own identity cache.
 */
package dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.lib.bmi.db.BMIDataBean;
import com.lib.bmi.db.BMIDataBeanDao;

/** The BMI database session, written as the greenDAO generator writes it. */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig bMIDataBeanDaoConfig;

    private final BMIDataBeanDao bMIDataBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so that this session's identity scope is separate from any other
        // session built from the same map.
        bMIDataBeanDaoConfig = daoConfigMap.get(BMIDataBeanDao.class).clone();
        bMIDataBeanDaoConfig.initIdentityScope(type);

        bMIDataBeanDao = new BMIDataBeanDao(bMIDataBeanDaoConfig, this);

        registerDao(BMIDataBean.class, bMIDataBeanDao);
    }

    /**
     * Emptying the identity scope makes later loads read rows again instead of returning cached
     * records.
     */
    public void clear() {
        bMIDataBeanDaoConfig.clearIdentityScope();
    }

    public BMIDataBeanDao getBMIDataBeanDao() {
        return bMIDataBeanDao;
    }
}
