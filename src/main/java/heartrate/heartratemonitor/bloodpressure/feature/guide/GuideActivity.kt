package heartrate.heartratemonitor.bloodpressure.feature.guide

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** The first-run guide after the language choice: hands on to the main screen. */
class GuideActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(Intent().setClassName(this, MAIN))
        finish()
    }

    private companion object {
        const val MAIN = "heartrate.heartratemonitor.bloodpressure.feature.MainActivity"
    }
}
