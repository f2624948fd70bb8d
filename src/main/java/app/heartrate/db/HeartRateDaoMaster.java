/*
 * Builds the greenDAO master for the heart-rate database at schema version 1 and hands out
 * HeartRateDaoSession objects. The nested open helpers run table setup when the database is first
 * opened. The upgrade helper runs one statement and then calls onCreate again, so any version
 * change goes back through table setup.
 */
package app.heartrate.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.internal.e_2;
import com.lib.heartrate.db.HeartRateInfoDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public final class HeartRateDaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public HeartRateDaoMaster(SQLiteDatabase database) {
        super(new StandardDatabase(database), SCHEMA_VERSION);
        // Registration creates the DaoConfig that newSession later looks up by
        // HeartRateInfoDao.class.
        registerDaoClass(HeartRateInfoDao.class);
    }

    @Override
    public HeartRateDaoSession newSession() {
        // The map is copied, so the session gets its own map rather than the master's.
        return new HeartRateDaoSession(db, new java.util.HashMap(daoConfigMap));
    }

    @Override
    public HeartRateDaoSession newSession(IdentityScopeType type) {
        // The requested scope type is ignored, because HeartRateDaoSession always sets a session
        // identity scope.
        return newSession();
    }

    public static abstract class HeartRateOpenHelper extends DatabaseOpenHelper {
        @Override
        public final void onCreate(Database database) {
            Log.i(e_2.l("", ""), e_2.l("", ""));
            String str = HeartRateInfoDao.TABLENAME;
            database.execSQL(e_2.l("", "") + e_2.l("", ""));
        }

        public HeartRateOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }
    }

    public static final class HeartRateUpgradeHelper extends HeartRateOpenHelper {
        @Override
        public final void onUpgrade(Database database, int oldVersion, int newVersion) {
            Log.i(e_2.l("", ""), e_2.l("", "") + oldVersion + e_2.l("", "") + newVersion + e_2.l("", ""));
            String str = HeartRateInfoDao.TABLENAME;
            database.execSQL(e_2.l("", "") + e_2.l("", "") + e_2.l("", ""));
            // Setup runs only after the statement above has completed.
            onCreate(database);
        }

        public HeartRateUpgradeHelper(Context context, String name) {
            super(context, name);
        }
    }
}
