package app.store

import android.content.Context
import app.core.AppContextHolder
import org.greenrobot.greendao.database.Database
import org.greenrobot.greendao.database.DatabaseOpenHelper
import org.greenrobot.greendao.internal.DaoConfig

/** greenDAO storage of the blood-sugar records (database "blood_sugar.db", table BSRECORD). */
object BloodSugarDaoHelper {

    private class OpenHelper(context: Context) : DatabaseOpenHelper(context, "blood_sugar.db", 1) {
        override fun onCreate(db: Database) = BSRecordDao.createTable(db, true)
    }

    private var openedFor: Context? = null
    private var dao: BSRecordDao? = null

    @Synchronized
    private fun dao(): BSRecordDao {
        val context = AppContextHolder.get()
        if (dao == null || openedFor !== context) {
            dao = BSRecordDao(DaoConfig(OpenHelper(context).writableDb, BSRecordDao::class.java))
            openedFor = context
        }
        return dao!!
    }

    /** Every record not deleted, newest first. */
    fun loadRecordsBetween(): List<BSRecord> = dao().queryBuilder()
        .where(BSRecordDao.Properties.IsDeleted.eq(false))
        .orderDesc(BSRecordDao.Properties.RecordTime)
        .list()

    /** The records not deleted whose time lies in [start, end], newest first. */
    fun loadRecordsBetween(start: Long, end: Long): List<BSRecord> = dao().queryBuilder()
        .where(BSRecordDao.Properties.IsDeleted.eq(false), BSRecordDao.Properties.RecordTime.between(start, end))
        .orderDesc(BSRecordDao.Properties.RecordTime)
        .list()

    /** Inserts a new record (its id is its insert time) or replaces the stored one. */
    fun saveRecord(record: BSRecord) {
        val now = System.currentTimeMillis()
        if (record.idByInsertTime == null) {
            // two records saved within one millisecond get consecutive ids
            var id = now
            while (dao().load(id) != null) id++
            record.idByInsertTime = id
        }
        record.dataChangesTime = now
        dao().insertOrReplace(record)
    }
}
