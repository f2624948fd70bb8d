package callback

import androidx.fragment.app.Fragment
import app.heartrate.model.MeasureSession
import com.lib.heartrate.db.HeartRateInfo
import com.lib.heartrate.feature.measure.result.HRResultActivity

/** A tapped record of a heart-rate list: the result screen opens it to view. */
class AdapterClickListener(private val fragment: Fragment, private val kind: Int) : (HeartRateInfo) -> Unit {
    override fun invoke(info: HeartRateInfo) {
        HRResultActivity.start(fragment.requireActivity(), info, MeasureSession.FROM_TRENDS.type)
    }
}
