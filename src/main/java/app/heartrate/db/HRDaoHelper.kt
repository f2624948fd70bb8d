package app.heartrate.db

import android.util.Log
import app.core.AppContextHolder
import com.lib.heartrate.db.HeartRateInfo
import com.lib.heartrate.db.HeartRateInfoDao
import kotlinx.coroutines.Dispatchers
import org.greenrobot.greendao.database.Database
import org.greenrobot.greendao.database.DatabaseOpenHelper
import kotlinx.coroutines.withContext

/** The heart-rate record store (greenDAO); also named `data.HeartRateDbHelper` and `HeartRateDatabase` by callers. */
object HRDaoHelper {

    private var sessionContext: android.content.Context? = null
    private var openSession: HeartRateDaoSession? = null

    /** The session over the database of the app context (opened on first use, again if the app context changed). */
    @JvmStatic
    @Synchronized
    fun getSession(): HeartRateDaoSession {
        val context = AppContextHolder.get()
        if (openSession == null || sessionContext !== context) {
            openSession = createSession()
            sessionContext = context
        }
        return openSession!!
    }

    private fun createSession(): HeartRateDaoSession {
        // HeartRateDaoMaster's own open helpers run their hidden create/drop SQL, which is empty
        // here; this one runs the DAO's createTable, as greenDAO's generated open helper does.
        val helper = object : DatabaseOpenHelper(AppContextHolder.get(), DB_NAME, HeartRateDaoMaster.SCHEMA_VERSION) {
            override fun onCreate(db: Database) {
                HeartRateInfoDao.createTable(db, false)
            }

            override fun onUpgrade(db: Database, oldVersion: Int, newVersion: Int) {
                HeartRateInfoDao.dropTable(db, true)
                onCreate(db)
            }
        }
        val db = helper.writableDatabase
        return HeartRateDaoMaster(db).newSession()
    }

    /** Inserts the record, or replaces the stored one with the same id; returns the row id. */
    suspend fun insertRecord(info: HeartRateInfo): Long = withContext(Dispatchers.IO) {
        InsertRecordCoroutine(info, null).invokeSuspend(Unit) as Long
    }

    /** Soft delete: the records stay in the table, marked deleted. */
    suspend fun delete(records: List<HeartRateInfo>) {
        withContext(Dispatchers.IO) { DeleteRecordsCoroutine(records, null).invokeSuspend(Unit) }
    }

    /** Records (not deleted) whose time falls in the same minute as [time]. */
    suspend fun getRecordsAt(time: Long): List<HeartRateInfo> = withContext(Dispatchers.IO) {
        val minute = time - time % 60_000L
        getSession().heartRateInfoDao.queryBuilder()
            .where(
                HeartRateInfoDao.Properties.RecordTime.between(minute, minute + 59_999L),
                HeartRateInfoDao.Properties.IsDeleted.eq(false)
            )
            .list()
    }

    /** The newest record that is not deleted, or null. */
    suspend fun getLatestRecord(): HeartRateInfo? = withContext(Dispatchers.IO) {
        getSession().heartRateInfoDao.queryBuilder()
            .where(HeartRateInfoDao.Properties.IsDeleted.eq(false))
            .orderDesc(HeartRateInfoDao.Properties.RecordTime)
            .limit(1)
            .list()
            .firstOrNull()
    }

    /** All records that are not deleted, newest first. */
    suspend fun getAllRecords(): List<HeartRateInfo> = queryRecords(0L, Long.MAX_VALUE, true, true)

    /** Records with a time in [start]..[end], deleted ones left out if [excludeDeleted], newest first if [newestFirst]. */
    suspend fun queryRecords(start: Long, end: Long, excludeDeleted: Boolean, newestFirst: Boolean): List<HeartRateInfo> =
        withContext(Dispatchers.IO) {
            try {
                val queryBuilder = getSession().heartRateInfoDao.queryBuilder()
                    .where(HeartRateInfoDao.Properties.RecordTime.between(start, end))
                if (excludeDeleted) {
                    queryBuilder.where(HeartRateInfoDao.Properties.IsDeleted.eq(false))
                }
                if (newestFirst) {
                    queryBuilder.orderDesc(HeartRateInfoDao.Properties.RecordTime)
                } else {
                    queryBuilder.orderAsc(HeartRateInfoDao.Properties.RecordTime)
                }
                queryBuilder.list()
            } catch (e: Exception) {
                Log.e("HRDaoHelper", "queryRecords : ${e.message}")
                emptyList()
            }
        }

    private const val DB_NAME = "heart_rate.db"
}
