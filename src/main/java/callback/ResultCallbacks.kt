package callback

import android.content.Intent
import com.google.gson.internal.e_2
import com.lib.heartrate.feature.measure.result.HRResultActivity

/** "Save changes?" answered no: the changes are dropped with the screen. */
class DiscardChangesCallback(private val activity: HRResultActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}

/** "Save changes?" answered yes: saves as the save button does. */
class SaveChangesCallback(private val activity: HRResultActivity) : () -> Unit {
    override fun invoke() {
        activity.binding.tvSave.callOnClick()
    }
}

/** "Measure again?" answered yes: opens the measure screen in place of this one. */
class RetakeConfirmCallback(private val activity: HRResultActivity) : () -> Unit {
    override fun invoke() {
        // HRMeasureActivity.start(activity, DEFAULT_STATE), by name while the measure screen is out of the build
        activity.startActivity(Intent().setClassName(activity, "com.lib.heartrate.feature.HRMeasureActivity").putExtra(e_2.l("", ""), 0))
        activity.finish()
    }
}
