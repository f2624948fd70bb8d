package account

import android.net.ConnectivityManager
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.bmi.util.BmiUtils
import app.core.AppContextHolder
import common.AccountUtils
import login.SyncTracker
import heartrate.heartratemonitor.bloodpressure.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AccountSyncViewTest {

    @Test
    fun signInThenSyncUploadsTheZip() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.attach(app)
        val dir = File(app.cacheDir, "storage").apply { deleteRecursively() }
        System.setProperty("firebase.storage.dir", dir.path)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val row = AccountSyncView(activity)
        activity.setContentView(row)
        row.bind(AccountSyncItem())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        row.findViewById<android.view.View>(R.id.rView).performClick()
        assertTrue(AccountUtils.isLoggedIn())

        row.bind(AccountSyncItem())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        row.findViewById<android.view.View>(R.id.vSync).performClick()
        val zip = File(dir, BmiUtils.getUserDataZipPath())
        val end = System.currentTimeMillis() + 15000
        while (!zip.exists() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertTrue(zip.exists())
    }

    @Test
    fun syncWhileOfflineShowsTheProblem() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.attach(app)
        AccountUtils.signIn("me")
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val row = AccountSyncView(activity)
        activity.setContentView(row)
        row.bind(AccountSyncItem())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        row.findViewById<android.view.View>(R.id.vSync).performClick()
        row.bind(AccountSyncItem().apply { updateState(SyncTracker.status) })
        assertEquals(app.getString(2131952291), row.findViewById<TextView>(R.id.tvDes).text.toString())
    }
}
