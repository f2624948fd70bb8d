/*
 * Refreshes the heart-rate notes list when a launched activity returns: only RESULT_OK reloads
 * heart-rate notes from DisplayFlags and replaces the adapter's items with a new mutable list, and
 * any other result changes nothing.
 */
package measure.result.support

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.filter.AnalyticsEvents
import prefs.DisplayFlags
import com.lib.heartrate.feature.measure.result.HRResultActivity

class ActivityResultListener(private val activity: HRResultActivity) :
    ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val items = DisplayFlags.getNotes(AnalyticsEvents.HEART_RATE)
            activity.notesAdapter.setItems(items.toMutableList())
        }
    }
}
