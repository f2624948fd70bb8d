package bloodpressure.data

import com.lib.bloodpressure.db.BloodPressureInfo

/** A row of the BP history list: type 0 day title, 1 record, 2 ad. */
data class BPListItem(val type: Int, val title: String, val info: BloodPressureInfo?)
