package app.heartrate.model

import com.lib.heartrate.db.HeartRateInfo

/** A row of the heart-rate history: [type] 0 = day header ([title]), 1 = record ([info]), 2 = ad slot. */
data class RecordListItem(val type: Int, val title: String, val info: HeartRateInfo?)
