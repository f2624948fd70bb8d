package callback

import com.lib.heartrate.feature.HRMeasureActivity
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
        HRMeasureActivity.start(activity, HRMeasureActivity.DEFAULT_STATE)
        activity.finish()
    }
}
