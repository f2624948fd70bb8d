/*
 * Reads and writes blood-pressure records through one greenDAO session held by the object. Every
 * query goes through dao, which asks session; session reopens the database when the app context
 * differs from the one it was opened with. A deleted record stays in the table with its isDeleted
 * flag. Every read skips deleted records, except queryRecords called with excludeDeleted false.
 * Each call loads a fresh list from the database.
 */
package bloodpressure.repository

import android.content.Context
import app.core.AppContextHolder
import com.lib.bloodpressure.db.BloodPressureInfo
import com.lib.bloodpressure.db.BloodPressureInfoDao
import com.lib.bloodpressure.db.DaoMaster
import com.lib.bloodpressure.db.DaoSession

/** The stored blood-pressure records (greenDAO, database "blood_pressure.db"). */
object BloodPressureRepository {

    /**
     * This field and openSession change together, only inside the synchronized getter.
     */
    private var sessionContext: Context? = null
    private var openSession: DaoSession? = null

    /** The session over the database of the app context (opened on first use). */
    private val session: DaoSession
        @Synchronized get() {
            val context = AppContextHolder.get()
            // The test is by identity, so a different Context instance opens a new helper and
            // session.
            if (openSession == null || sessionContext !== context) {
                openSession = DaoMaster(DaoMaster.DevOpenHelper(context, "blood_pressure.db").writableDb).newSession()
                sessionContext = context
            }
            // The branch above ensures the value is set here.
            return openSession!!
        }

    private val dao: BloodPressureInfoDao get() = session.bloodPressureInfoDao

    /** Records between [start] and [end] (inclusive), newest first when [newestFirst]. */
    fun queryRecords(start: Long, end: Long, excludeDeleted: Boolean, newestFirst: Boolean): List<BloodPressureInfo> {
        // greenDAO's between is inclusive at both ends: with start 1000 and end 2000, records at
        // 1000 and at 2000 are both returned.
        val builder = dao.queryBuilder().where(BloodPressureInfoDao.Properties.RecordTime.between(start, end))
        // A second where is combined with the time condition by AND.
        if (excludeDeleted) builder.where(BloodPressureInfoDao.Properties.IsDeleted.eq(false))
        if (newestFirst) builder.orderDesc(BloodPressureInfoDao.Properties.RecordTime)
        else builder.orderAsc(BloodPressureInfoDao.Properties.RecordTime)
        return builder.list()
    }

    /**
     * Returns non-deleted records, newest first.
     */
    fun getRecordsBetween(start: Long, end: Long): List<BloodPressureInfo> = queryRecords(start, end, true, true)

    fun getAllRecords(): List<BloodPressureInfo> = queryAll()

    fun queryAll(): List<BloodPressureInfo> = dao.queryBuilder()
        .where(BloodPressureInfoDao.Properties.IsDeleted.eq(false))
        .orderDesc(BloodPressureInfoDao.Properties.RecordTime)
        .list()

    /**
     * limit(1) yields the newest non-deleted record, or null when there is none.
     */
    fun queryLatest(): BloodPressureInfo? = dao.queryBuilder()
        .where(BloodPressureInfoDao.Properties.IsDeleted.eq(false))
        .orderDesc(BloodPressureInfoDao.Properties.RecordTime)
        .limit(1)
        .list().firstOrNull()

    /**
     * The time must match to the millisecond. Several records sharing a time are all returned.
     */
    fun queryByRecordTime(recordTime: Long): List<BloodPressureInfo> = dao.queryBuilder()
        .where(BloodPressureInfoDao.Properties.RecordTime.eq(recordTime), BloodPressureInfoDao.Properties.IsDeleted.eq(false))
        .list()

    /** Inserts the record, or replaces the stored one with its id (a deletion is a saved isDeleted). */
    fun saveRecord(record: BloodPressureInfo) {
        // A record with a null id is inserted as a new row.
        dao.insertOrReplace(record)
    }
}
