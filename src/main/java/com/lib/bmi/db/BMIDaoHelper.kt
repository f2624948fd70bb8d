package com.lib.bmi.db

import android.util.Log
import app.bmidata.HealthDataPrefs
import app.core.AppContextHolder
import dao.DaoSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object BMIDaoHelper {

    /**
     * The session is created only on first use, and lazy's default locking means only one caller
     * creates it.
     */
    private val daoSessionLazy = lazy { createDaoSession() }

    fun getDaoSession(): DaoSession = daoSessionLazy.value

    private fun createDaoSession(): DaoSession {
        val application = AppContextHolder.getContext()
        val helper = ResultStepCountListener.DevOpenHelper(application)
        val db = helper.writableDatabase
        val daoMaster = ResultStepCountListener(db)
        return daoMaster.newSession()
    }

    suspend fun queryRecordRange(): Any? {
        val prefs = HealthDataPrefs
        val min = prefs.getMinTime()
        val max = prefs.getMaxTime()
        return withContext(Dispatchers.IO) { FilterConditionsListener(min, max) }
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
                // Rows with equal RecordTime come back newest id first, whichever direction asc
                // picks.
                queryBuilder.orderDesc(BMIDataBeanDao.Properties.Id)
                queryBuilder.list()
            } catch (e: Exception) {
                Log.e("BmiDao", "loadAllData : ${e.message} ")
                emptyList()
            }
        }
    }
}
