package heartrate.heartratemonitor.bloodpressure.feature

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.bloodpressure.history.BPTrendsFragment
import app.filter.AnalyticsEvents
import app.heartrate.tracker.TrendsFragment
import com.lib.bloodsugar.ui.BSTrendsFragment
import com.lib.bmi.ui.BMITrendsFragment
import heartrate.heartratemonitor.bloodpressure.R

/** The tracker page of one record type (heart rate, blood pressure, blood sugar, weight), opened from the Home cards. */
class TrackerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tracker)
        if (savedInstanceState == null) {
            val type = AnalyticsEvents.valueOf(intent.getStringExtra(EXTRA_TYPE) ?: AnalyticsEvents.Rt.name)
            val page: Fragment = when (type) {
                AnalyticsEvents.Bp -> BPTrendsFragment()
                AnalyticsEvents.Bs -> BSTrendsFragment()
                AnalyticsEvents.Wg -> BMITrendsFragment()
                else -> TrendsFragment()
            }
            supportFragmentManager.beginTransaction().add(R.id.trackerContainer, page).commit()
        }
    }

    companion object {
        private const val EXTRA_TYPE = "type"

        @JvmStatic
        fun start(activity: Activity, type: AnalyticsEvents) {
            activity.startActivity(Intent(activity, TrackerActivity::class.java).putExtra(EXTRA_TYPE, type.name))
        }
    }
}
