/*
 * Hosts one trends page, chosen by the type extra that start writes as an enum name. On first
 * creation it picks the page, wires the page's dismiss and select callbacks to open the history
 * and detail screens for that type, and adds the page to the container; when there is saved state,
 * the page is left to the fragment manager. The trends view model is fed and loaded on every
 * creation.
 */
package heartrate.heartratemonitor.bloodpressure.feature

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import app.bloodpressure.history.BPTrendsFragment
import app.filter.AnalyticsEvents
import app.heartrate.tracker.TrendsFragment
import app.settings.TrendsViewModel
import bottomsheet.OptionsSheetAdapter
import com.lib.bloodsugar.ui.BSTrendsFragment
import com.lib.bmi.ui.BMITrendsFragment
import heartrate.heartratemonitor.bloodpressure.R
import app.settings.TrendsFragment as TrendsTab

/**
 * The tracker page of one record type (heart rate, blood pressure, blood sugar, weight), opened from the Home cards,
 * with the Tracker tab's handlers (history link, article rows) and article suggestions.
 */
class TrackerActivity : AppCompatActivity() {

    private val trends by viewModels<TrendsViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tracker)
        if (savedInstanceState == null) {
            // A missing type falls back to Rt; a name that is not in the enum makes valueOf throw.
            val type = AnalyticsEvents.valueOf(intent.getStringExtra(EXTRA_TYPE) ?: AnalyticsEvents.Rt.name)
            val page: OptionsSheetAdapter = when (type) {
                AnalyticsEvents.Bp -> BPTrendsFragment()
                AnalyticsEvents.Bs -> BSTrendsFragment()
                AnalyticsEvents.Wg -> BMITrendsFragment()
                else -> TrendsFragment()
            }
            // The openHistory and openInfoDetail calls come from TrendsTab's scope, which with
            // brings in.
            with(TrendsTab) {
                page.setOnDismissed { page.openHistory(type) }
                page.setOnSelected { page.openInfoDetail(it, type) }
            }
            supportFragmentManager.beginTransaction().add(R.id.trackerContainer, page).commit()
        }
        trends.feed(this, this)
        trends.load(this)
    }

    companion object {
        private const val EXTRA_TYPE = "type"

        @JvmStatic
        fun start(activity: Activity, type: AnalyticsEvents) {
            activity.startActivity(Intent(activity, TrackerActivity::class.java).putExtra(EXTRA_TYPE, type.name))
        }
    }
}
