package heartrate.heartratemonitor.bloodpressure.feature

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.debugpanel.ImageResourcePrefetchJob
import app.debugpanel.SplashUpdateCheckJob
import app.filter.AppSettings
import heartrate.heartratemonitor.bloodpressure.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The launcher: runs the start-up jobs, then hands on to the language guide (first run) or the main screen. */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        lifecycleScope.launch {
            withContext(Dispatchers.IO) { SplashUpdateCheckJob(this@SplashActivity).checkUpData() }
            withContext(Dispatchers.IO) { ImageResourcePrefetchJob(this@SplashActivity).prefetchImages() }
            handOn()
        }
    }

    private fun handOn() {
        if (AppSettings.mainEntered) {
            // the extras BridgeActivity passed (from a notification) go on to the main screen
            startActivity(Intent().setClassName(this, MAIN).putExtras(intent))
        } else {
            startActivity(Intent(this, GuideLanguageActivity::class.java))
        }
        finish()
    }

    private companion object {
        const val MAIN = "heartrate.heartratemonitor.bloodpressure.feature.MainActivity"
    }
}
