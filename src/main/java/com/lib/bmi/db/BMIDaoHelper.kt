/*
 * Opens one greenDAO session over bmi_data.db on first use and offers suspend helpers that read
 * and write BMI records on the IO dispatcher. Every query gets the session through getDaoSession,
 * so no setup call is needed first. loadAllData turns any query failure into an empty list, while
 * queryRecordRange lets exceptions reach the caller.
 */
package com.lib.bmi.db

import android.util.Log
import app.core.AppContextHolder
import dao.DaoSession
import org.greenrobot.greendao.identityscope.IdentityScopeType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object BMIDaoHelper {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls from IO threads still open
     * the database only once.
     */
    private val daoSessionLazy = lazy { createDaoSession() }

    fun getDaoSession(): DaoSession = daoSessionLazy.value

    private fun createDaoSession(): DaoSession {
        val application = AppContextHolder.getContext()
        val helper = DaoMaster.DevOpenHelper(application, "bmi_data.db")
        val db = helper.writableDatabase
        val daoMaster = DaoMaster(db)
        // No identity scope: the lists rewrite loaded records in place (unit conversion), so each
        // load returns fresh objects.
        return daoMaster.newSession(IdentityScopeType.None)
    }

    /** Records kept (not deleted) with recordTime in [start, end], newest first. */
    suspend fun queryRecordRange(start: Long, end: Long): List<BMIDataBean> {
        return withContext(Dispatchers.IO) {
            getDaoSession().bmiDataBeanDao.queryBuilder()
                .where(BMIDataBeanDao.Properties.RecordTime.between(start, end),
                    BMIDataBeanDao.Properties.IsDeleted.eq(false))
                .orderDesc(BMIDataBeanDao.Properties.RecordTime).list()
        }
    }

    /**
     * Same as loadAllData(asc = false, notDeleted = true): only kept records, newest record time
     * first, equal times with the higher id first.
     */
    suspend fun queryAllRecords(): List<BMIDataBean> = loadAllData(false, true)

    suspend fun saveRecordFlow(bean: BMIDataBean) {
        // insertOrReplace overwrites any existing row with the same primary key, so saving a bean
        // with a stored id updates that row instead of adding another.
        withContext(Dispatchers.IO) { getDaoSession().bmiDataBeanDao.insertOrReplace(bean) }
    }

    suspend fun loadAllData(
        asc: Boolean,
        notDeleted: Boolean
    ): List<BMIDataBean> {
        return withContext(Dispatchers.IO) {
            try {
                val queryBuilder = getDaoSession().bmiDataBeanDao.queryBuilder()
                if (notDeleted) {
                    queryBuilder.where(BMIDataBeanDao.Properties.IsDeleted.eq(false))
                }
                if (asc) {
                    queryBuilder.orderAsc(BMIDataBeanDao.Properties.RecordTime)
                } else {
                    queryBuilder.orderDesc(BMIDataBeanDao.Properties.RecordTime)
                }
                // Secondary sort applied after the record-time order, so records sharing a
                // recordTime come out highest id first whichever way asc points.
                queryBuilder.orderDesc(BMIDataBeanDao.Properties.Id)
                queryBuilder.list()
            } catch (e: Exception) {
                Log.e("BmiDao", "loadAllData : ${e.message} ")
                emptyList()
            }
        }
    }
}
