package app.heartrate.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.internal.e_2;
import com.lib.heartrate.db.HeartRateInfoDao;

import v7.m_2;

public final class HeartRateDaoMaster extends yq.b_2 {
    public HeartRateDaoMaster(SQLiteDatabase database) {
        super(new m_2(database));
        a(HeartRateInfoDao.class);
    }

    public static abstract class HeartRateOpenHelper extends org.greenrobot.greendao.database.b_2 {
        @Override
        public final void a(org.greenrobot.greendao.database.a_2 database) {
            Log.i(e_2.l("", ""), e_2.l("", ""));
            String str = HeartRateInfoDao.TABLENAME;
            database.b(e_2.l("", "") + e_2.l("", ""));
        }

        public HeartRateOpenHelper(Context context, String str) {
            super(context, str);
        }
    }

    public static final class HeartRateUpgradeHelper extends HeartRateOpenHelper {
        @Override
        public final void b(org.greenrobot.greendao.database.a_2 database, int oldVersion, int newVersion) {
            Log.i(e_2.l("", ""), e_2.l("", "") + oldVersion + e_2.l("", "") + newVersion + e_2.l("", ""));
            String str = HeartRateInfoDao.TABLENAME;
            database.b(e_2.l("", "") + e_2.l("", "") + e_2.l("", ""));
            a(database);
        }

        public HeartRateUpgradeHelper(Context context, String str) {
            super(context, str);
        }
    }
}
