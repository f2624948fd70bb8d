package app.heartrate.db;

import com.lib.heartrate.db.HeartRateInfo;
import com.lib.heartrate.db.HeartRateInfoDao;

import java.util.HashMap;

import s0.f3_2;

public final class HeartRateDaoSession extends f3_2 {

    public final HeartRateInfoDao heartRateInfoDao;

    public HeartRateDaoSession(org.greenrobot.greendao.database.a_2 database, HashMap configMap) {
        super(database);
        ar.a_2 config = (ar.a_2) configMap.get(HeartRateInfoDao.class);
        config.getClass();
        ar.a_2 configCopy = new ar.a_2(config);
        configCopy.a();
        HeartRateInfoDao heartRateInfoDao = new HeartRateInfoDao(configCopy);
        this.heartRateInfoDao = heartRateInfoDao;
        f(HeartRateInfo.class, heartRateInfoDao);
    }
}
