/*
 * Runs a backup round trip through SyncHelper. One blood-sugar record is saved for a signed-in
 * account, and a first sync must write a zip into a local storage folder. The table is then
 * emptied with raw SQL, and a second sync must bring the record back. Each syncUntil starts a sync
 * and polls for up to 15 seconds.
 */
package heartrate.heartratemonitor.bloodpressure.feature.setting.sync

import account.SyncHelper
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import app.core.AppContextHolder
import app.store.BSRecord
import app.store.BloodSugarDaoHelper
import common.AccountUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MySyncWorkerTest {

    @Test
    fun aBackupRestoresTheRecordsIntoEmptyStorage() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.attach(app)
        // Wipes the storage folder first, so a zip left by an earlier run cannot satisfy the first
        // wait.
        System.setProperty("firebase.storage.dir", File(app.cacheDir, "storage").apply { deleteRecursively() }.path)
        AccountUtils.signIn("me")
        BloodSugarDaoHelper.saveRecord(BSRecord(101.0, 1).apply { recordTime = 1_000_000L })
        fun syncUntil(done: () -> Boolean) {
            SyncHelper.syncUserData(app, "test")
            val end = System.currentTimeMillis() + 15000
            while (!done() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
        }
        val storage = File(System.getProperty("firebase.storage.dir")!!)
        syncUntil { storage.walk().any { it.isFile && it.name.endsWith(".zip") } }

        // Raw SQL on the database file empties BSRECORD without going through the DAO helper,
        // leaving the backup as the only copy.
        SQLiteDatabase.openDatabase(app.getDatabasePath("blood_sugar.db").path, null, SQLiteDatabase.OPEN_READWRITE)
            .use { it.execSQL("DELETE FROM BSRECORD") }
        assertEquals(0, BloodSugarDaoHelper.loadRecordsBetween(0L, Long.MAX_VALUE).size)

        syncUntil { BloodSugarDaoHelper.loadRecordsBetween(0L, Long.MAX_VALUE).isNotEmpty() }
        // Only the value 101.0 is compared, so the restored record's time is not checked.
        assertEquals(listOf(101.0), BloodSugarDaoHelper.loadRecordsBetween(0L, Long.MAX_VALUE).map { it.bloodSugar })
    }
}
